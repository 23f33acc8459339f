// Stand-in for the Android support library's alert dialog builder, under the short names the app
// calls: a.b(CharSequence) message, a.a(listener) positive button, a.b(listener) negative button,
// a.a() creates the dialog. Handed on to the platform's AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {
    public static class a {
        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public a b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public a a(DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        public a b(DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(android.R.string.cancel, listener);
            return this;
        }

        public Dialog a() {
            return builder.create();
        }
    }
}
