// Stand-in for com.afollestad.materialdialogs.AlertDialogWrapper (material-dialogs 0.8.x; the served 0.9.6 dropped it):
// a plain AlertDialog builder with the members the app calls.
package com.afollestad.materialdialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows a platform AlertDialog, where the library's Builder makes a MaterialDialog.
 */
public class AlertDialogWrapper {
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Activity activity) {
            builder = new AlertDialog.Builder(activity);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog show() {
            return builder.show();
        }
    }
}
