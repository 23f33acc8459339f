/*
 * Asks the package manager whether an activity resolves for attaching image data or for the system
 * wallpaper picker, and starts that picker. The methods come in pairs that share one check.
 * supportsAttachData and hasFallbackPicker repeat the other two checks, and showFallbackPicker
 * launches the same SET_WALLPAPER intent.
 */
package com.mivorio.dev649829.app725264;

import android.app.Activity;
import android.content.Intent;

/**
 * Which wallpaper activities the device has.
 */
public final class WallpaperSupport {

    /** Whether an activity takes ATTACH_DATA for images. */
    public static boolean hasWallpaperChooser() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return resolves(intent);
    }

    public static boolean supportsAttachData() {
        return hasWallpaperChooser();
    }

    /** Whether the system wallpaper picker resolves. */
    public static boolean hasCustomSetter() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static boolean hasFallbackPicker() {
        return hasCustomSetter();
    }

    public static void launchCustomSetter(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallbackPicker(Activity activity) {
        launchCustomSetter(activity);
    }

    /**
     * This uses the application context, so MivorioApplication.onCreate must have run first.
     */
    private static boolean resolves(Intent intent) {
        return intent.resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
    }
}
