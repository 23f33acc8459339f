package com.mivorio.dev649829.app725264;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Banner areas and the program's interstitial. With no ad network the banner area is hidden.
 */
public final class AdHelper {
    /**
     * Not final: tests put their own interstitial here and restore this one afterwards.
     */
    static InterstitialHelperBase interstitial = new StandInInterstitial();

    /**
     * Every position hides the area. A null layout is ignored.
     */
    public static void setupBanner(Activity activity, LinearLayout layout, AdSettings.BannerPosition position) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    public static void setupAds(Activity activity, LinearLayout layout) {
        setupBanner(activity, layout, AdSettings.BannerPosition.CONTENT);
    }

    /** Asks the interstitial to load the next ad. */
    public static void onInterstitialDone() {
        interstitial.loadAd();
    }
}
