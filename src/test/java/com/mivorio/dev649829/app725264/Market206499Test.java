/*
 * Runs Market206499.runIntent against store settings the test controls. It checks which view
 * intent starts for the google, amazon and custom stores, and when the code falls back or shows
 * the unable-to-open toast. StoreSettings wraps the application's Resources so that the store
 * name, custom store URL and sublink come from static fields, which defaults resets before each
 * test; every other string comes from the real resources. open makes activity resolution strict
 * and registers a browser activity for one URL, so only that URL can start.
 */
package com.mivorio.dev649829.app725264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Market206499Test.StoreSettings.class)
public class Market206499Test {

    /** The app, with store settings and a sublink that each test sets. */
    public static class StoreSettings extends MivorioApplication {
        /**
         * These are static because Robolectric builds the application itself; tests set them
         * before calling runIntent.
         */
        static String store;
        static String customStoreUrl;
        static String sublink;
        private Resources resources;

        @Override
        public Resources getResources() {
            // The wrapper is built once and reused, so every lookup through this application sees
            // the same overrides.
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.store ? store : id == R.string.custom_store_url ? customStoreUrl
                                : id == R.string.Market206499_sublink ? sublink : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void defaults() {
        // Reads past the wrapper to the build's real value, since the wrapper would only return
        // this same field.
        StoreSettings.store = app.getBaseContext().getResources().getString(R.string.store);
        StoreSettings.customStoreUrl = "";
        StoreSettings.sublink = "details?id=com.example.app";
    }

    /** Lets only the given URL open, then runs the store link and returns what it opened. */
    private String open(String sublink, String openable) {
        StoreSettings.sublink = sublink;
        // With checks on, startActivity throws ActivityNotFoundException for an unresolved intent,
        // which drives the fallback paths.
        shadowOf(app).checkActivities(true);
        if (openable != null) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "com.example.browser";
            browser.activityInfo.name = "Browser";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(openable)), browser);
        }
        new Market206499().runIntent(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getDataString();
    }

    @Test
    public void playStoreLinkFallsBackToTheWebAndThenToAToast() {
        // Activity checks are still off here, so the first market intent starts at once.
        assertEquals("google", StoreSettings.store);
        new Market206499().runIntent(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.app", started.getDataString());

        assertEquals("http://play.google.com/store/apps/details?id=com.example.app",
                open("details?id=com.example.app", "http://play.google.com/store/apps/details?id=com.example.app"));
        // Web fallbacks differ by sublink. Details and search links use http, while the dev page
        // uses https. Details and dev sit under store/apps, and search sits directly under store.
        assertEquals("https://play.google.com/store/apps/dev?id=42",
                open("dev?id=42", "https://play.google.com/store/apps/dev?id=42"));
        assertEquals("http://play.google.com/store/search?q=photo",
                open("search?q=photo", "http://play.google.com/store/search?q=photo"));
        // Nothing resolves, so both the market link and its fallback fail, nothing starts, and the
        // toast appears.
        assertNull(open("details?id=com.example.none", null));
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amazonStoreMapsDetailsLinksAndToastsForOthers() {
        StoreSettings.store = "amazon";
        new Market206499().runIntent(app);
        // A details sublink becomes the amzn scheme's android?p= form, which getAmazonAppId
        // builds.
        assertEquals("amzn://apps/android?p=com.example.app", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.example.app",
                open("details?id=com.example.app", "http://www.amazon.com/gp/mas/dl/android?p=com.example.app"));

        // With checks off, any start would succeed. A non-details sublink on amazon still starts
        // nothing and shows the toast, so it is turned away before any start.
        shadowOf(app).checkActivities(false);
        StoreSettings.sublink = "dev?id=42";
        new Market206499().runIntent(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customStoreOpensItsUrlWithTheSublinkAndNothingWithoutOne() {
        StoreSettings.store = "custom";
        new Market206499().runIntent(app);
        // With an empty custom URL, no activity is started at all.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The %s placeholder is replaced by the sublink, as getStoreUrl does.
        StoreSettings.customStoreUrl = "https://store.example.com/%s";
        new Market206499().runIntent(app);
        assertEquals("https://store.example.com/details?id=com.example.app",
                shadowOf(app).getNextStartedActivity().getDataString());
    }
}
