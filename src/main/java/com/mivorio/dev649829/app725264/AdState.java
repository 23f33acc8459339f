package com.mivorio.dev649829.app725264;

/** When an interstitial runs its pending action. */
public final class AdState {
    public static final int RUN_BEFORE = 0;
    public static final int RUN_AFTER_CLOSE = 1;
    /**
     * Unlike RUN_AFTER_CLOSE, a failed ad also runs the action.
     */
    public static final int RUN_AFTER_CLOSE_OR_FAIL = 2;
    public static final int RUN_WHILE_SHOWING = 3;
}
