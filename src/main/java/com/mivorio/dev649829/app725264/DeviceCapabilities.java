package com.mivorio.dev649829.app725264;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.UserManager;
import android.widget.Toast;

/**
 * What the device and the build allow: the wallpaper restriction and the store the app links to.
 */
public final class DeviceCapabilities {

    public static boolean isWallpaperRestricted() {
        // This needs the application context, which is set in MivorioApplication.onCreate.
        UserManager userManager = (UserManager) MivorioApplication.getAppContext().getSystemService(Context.USER_SERVICE);
        return userManager.hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
    }

    private static String getStore() {
        // The store is read on every call, so a change to the resources takes effect at once.
        return MivorioApplication.getAppContext().getResources().getString(R.string.store);
    }

    public static boolean isAmazonBuild() {
        return "amazon".equals(getStore());
    }

    public static boolean usesCustomStoreLink() {
        return "custom".equals(getStore());
    }

    /** The custom store URL with the sublink in place of %s; empty when no URL is set. */
    public static String getStoreUrl(Context context, String sublink) {
        // An empty URL stays empty. replace puts the sublink in place of every %s.
        return context.getResources().getString(R.string.custom_store_url).replace("%s", sublink);
    }

    /** Maps a "details?id=PKG" sublink to Amazon's "android?p=PKG"; any other gives "". */
    public static String getAmazonAppId(String sublink) {
        // For example, "details?id=com.example.app" becomes "android?p=com.example.app".
        return sublink.startsWith("details?id=") ? "android?p=" + sublink.substring("details?id=".length()) : "";
    }

    /**
     * Tries the store URI, then the web fallback. The toast shows only when neither one resolves.
     */
    public static void openMarketLink(Context context, String uri, String fallbackUrl) {
        try {
            view(context, uri);
        } catch (ActivityNotFoundException e) {
            try {
                view(context, fallbackUrl);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static void view(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK lets a non-activity context, such as the application, start the view.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
