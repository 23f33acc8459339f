// Stand-in for the Android support library's AlertDialog: its Builder is the builder in c.java.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {
    public static class Builder extends c.a {
        public Builder(Context context) {
            super(context);
        }
    }
}
