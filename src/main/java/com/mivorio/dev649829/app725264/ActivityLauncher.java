package com.mivorio.dev649829.app725264;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    /** Offers the interstitial first; starting the intent is its pending action. */
    public static void launch(final Activity activity, final Intent intent) {
        // When the activity starts depends on the interstitial's ad state; it may wait until the
        // ad closes.
        AdHelper.interstitial.showInterstitial(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
