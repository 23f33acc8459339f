package com.mivorio.dev649829.app725264;

import android.content.Context;

public final class ScreenUtils {
    /** A smallest width of 600 dp or more. */
    public static boolean isTablet(Context context) {
        // This is the shortest side, so rotating the screen does not change the result.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The screen's width in dp. */
    public static int getScreenWidth(Context context) {
        // This changes with orientation, unlike smallestScreenWidthDp.
        return context.getResources().getConfiguration().screenWidthDp;
    }
}
