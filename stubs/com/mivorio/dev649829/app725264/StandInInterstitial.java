// Stand-in for the ad network's interstitial: the network is not rebuilt, so no ad ever loads and
// none is ever ready, and the pending action runs at once.
package com.mivorio.dev649829.app725264;

import android.app.Activity;

public class StandInInterstitial extends InterstitialHelperBase {
    @Override
    protected boolean canShowAd(Activity activity) {
        return false;
    }

    @Override
    protected int getAdState() {
        return AdState.RUN_AFTER_CLOSE_OR_FAIL;
    }

    @Override
    protected boolean isAdLoaded() {
        return false;
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected void loadAd() {
    }
}
