/*
 * Looks up an activity's theme resource through the package manager's activity info.
 */
package com.mivorio.dev649829.app725264;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ThemeHelper {
    /** The theme the activity was declared with, else the application's. */
    public static int getThemeId(Context context) {
        try {
            // The context is cast to Activity, so any other context throws ClassCastException
            // instead of reaching the fallback.
            return context.getPackageManager()
                    .getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return context.getApplicationInfo().theme;
        }
    }
}
