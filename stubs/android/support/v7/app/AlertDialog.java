// Stand-in for the Android support library's AlertDialog builder, handed on to the platform's
// AlertDialog.Builder: only the members the app calls.
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /**
         * Returns the platform dialog from android.app.AlertDialog.Builder, unlike the support
         * library, whose create gives a support AlertDialog.
         */
        public Dialog create() {
            return builder.create();
        }
    }
}
