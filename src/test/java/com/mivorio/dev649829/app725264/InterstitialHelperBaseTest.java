/*
 * Drives InterstitialHelperBase through a subclass whose ad state and readiness are fixed. It
 * checks when the pending action runs and how many new ad loads are asked for. The subclass
 * installs itself as AdHelper.interstitial when built. Because that field, the paused flag and the
 * current item are static and shared, restore puts back the program's interstitial and clears the
 * other two after each test. A third test feeds intents to the base class's audio receiver to
 * check that it clears the item only on a Paused message while paused.
 */
package com.mivorio.dev649829.app725264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    private final InterstitialHelperBase program = AdHelper.interstitial;

    /** An interstitial whose state and readiness the test sets; it counts the loads asked of it. */
    private static final class Interstitial extends InterstitialHelperBase {
        final int state;
        final boolean ready;
        int loads;

        Interstitial(int state, boolean ready) {
            this.state = state;
            this.ready = ready;
            // From here on, any code that reaches AdHelper.interstitial, such as ActivityLauncher,
            // uses this subclass.
            AdHelper.interstitial = this;
        }

        /**
         * canShowAd, isAdLoaded and isAdReady all answer with the one ready flag, so a case is
         * either fully ready or not at all.
         */
        @Override
        protected boolean canShowAd(Activity activity) {
            return ready;
        }

        @Override
        protected int getAdState() {
            return state;
        }

        @Override
        protected boolean isAdLoaded() {
            return ready;
        }

        @Override
        protected boolean isAdReady() {
            return ready;
        }

        @Override
        protected void loadAd() {
            loads++;
        }
    }

    private static final class Action implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    @After
    public void restore() {
        AdHelper.interstitial = program;
        InterstitialHelperBase.paused = false;
        InterstitialHelperBase.currentItem = null;
    }

    @Test
    public void theActionRunsAtOnceOnlyBeforeWhileShowingOrWithNoAd() {
        // Each row is a state and whether an ad is ready, and the second value is also the
        // expected result of showInterstitial. With no ad ready, RUN_AFTER_CLOSE still runs the
        // action exactly once.
        int[][] atOnce = {{AdState.RUN_BEFORE, 1}, {AdState.RUN_WHILE_SHOWING, 1}, {AdState.RUN_AFTER_CLOSE, 0}};
        for (int[] c : atOnce) {
            Interstitial ad = new Interstitial(c[0], c[1] == 1);
            Action action = new Action();
            assertEquals(c[1] == 1, ad.showInterstitial(action));
            // Closing after an immediate run must not run the action again.
            ad.onAdClosed();
            assertEquals(1, action.runs);
            assertTrue(ad.loads > 0);
        }
    }

    @Test
    public void aShownAdRunsTheActionOnCloseOrOnFailureOnlyWhenSoSet() {
        Interstitial closeOnly = new Interstitial(AdState.RUN_AFTER_CLOSE, true);
        Action action = new Action();
        closeOnly.showInterstitial(action);
        assertEquals(0, action.runs);
        // Under RUN_AFTER_CLOSE, a failure asks for one new load but leaves the action waiting for
        // the close.
        closeOnly.onAdFailed();
        assertEquals(0, action.runs);
        assertEquals(1, closeOnly.loads);
        closeOnly.onAdClosed();
        // The second close finds no pending action, so the run count stays at 1.
        closeOnly.onAdClosed();
        assertEquals(1, action.runs);

        Interstitial closeOrFail = new Interstitial(AdState.RUN_AFTER_CLOSE_OR_FAIL, true);
        action = new Action();
        closeOrFail.showInterstitial(action);
        closeOrFail.onAdFailed();
        assertEquals(1, action.runs);
        assertEquals(1, closeOrFail.loads);
    }

    @Test
    public void audioReceiverTakesTheItemOnlyOnPausedWhilePaused() {
        AudioItem before = new AudioItem();
        Intent paused = new Intent("").putExtra("", "Paused");
        Intent playing = new Intent("").putExtra("", "Playing");
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();

        InterstitialHelperBase.currentItem = before;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(before, InterstitialHelperBase.currentItem);

        // While paused, a Playing message changes neither the flag nor the item; only Paused
        // clears both.
        InterstitialHelperBase.paused = true;
        receiver.onReceive(RuntimeEnvironment.getApplication(), playing);
        assertTrue(InterstitialHelperBase.paused);
        assertSame(before, InterstitialHelperBase.currentItem);

        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.paused);
        assertNull(InterstitialHelperBase.currentItem);
    }
}
