// Stand-in for the Android support library's FragmentActivity: a platform activity whose support
// fragment manager holds the platform one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    /**
     * Makes a new wrapper on each call, unlike the support library, which keeps one manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
