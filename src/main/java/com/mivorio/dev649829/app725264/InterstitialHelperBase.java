/*
 * Base for interstitial ad helpers. Subclasses load the ad and report whether it is ready and
 * which AdState applies. showInterstitial stores a callback and, depending on that state, runs it
 * before the ad, in place of an ad that is not ready, while the ad shows, or from the close or
 * failure callbacks. Every path that runs the callback also reports to
 * AdHelper.onInterstitialDone. The class also holds static audio fields that a nested broadcast
 * receiver updates.
 */
package com.mivorio.dev649829.app725264;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static AudioServiceReceiver audioServiceReceiver;
    static Context context;
    static AudioItem currentItem;
    static boolean paused;
    boolean enabled = true;
    private Runnable pendingAction;

    protected abstract boolean canShowAd(Activity activity);

    protected abstract int getAdState();

    protected abstract boolean isAdLoaded();

    protected abstract boolean isAdReady();

    protected abstract void loadAd();

    /**
     * The field is cleared after running, so the stored action runs at most once, even if several
     * branches try to run it.
     */
    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    /**
     * Subclasses call this when the ad closes. The action runs only for the two run-after-close
     * states.
     */
    protected final void onAdClosed() {
        if (getAdState() == AdState.RUN_AFTER_CLOSE || getAdState() == AdState.RUN_AFTER_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdHelper.onInterstitialDone();
    }

    /**
     * On failure, only RUN_AFTER_CLOSE_OR_FAIL runs the action. AdHelper is told in every case.
     */
    protected final void onAdFailed() {
        if (getAdState() == AdState.RUN_AFTER_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdHelper.onInterstitialDone();
    }

    protected void onAdDismissed() {
    }

    /**
     * Returns whether an ad was ready. When it was not, or under RUN_WHILE_SHOWING, the action has
     * already run by the time this returns.
     */
    public final boolean showInterstitial(Runnable onComplete) {
        this.pendingAction = onComplete;
        if (getAdState() == AdState.RUN_BEFORE) {
            runPendingAction();
            AdHelper.onInterstitialDone();
        }
        boolean ready = isAdReady();
        if (!ready || getAdState() == AdState.RUN_WHILE_SHOWING) {
            runPendingAction();
            AdHelper.onInterstitialDone();
        }
        return ready;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            // Only a paused state with the paused flag set stores the item extra and clears the
            // flag; all other states are ignored.
            if (intent != null && "".equals(intent.getAction())) {
                switch (AudioState.PlaybackState.valueOf(intent.getStringExtra(""))) {
                    case Paused:
                        if (InterstitialHelperBase.paused) {
                            InterstitialHelperBase.currentItem = (AudioItem) intent.getParcelableExtra("");
                            InterstitialHelperBase.paused = false;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
