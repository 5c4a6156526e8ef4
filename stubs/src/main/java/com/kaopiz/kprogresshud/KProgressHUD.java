// Stand-in for KProgressHUD (not served by Maven Central): a plain progress dialog with the members the app calls.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {
    public enum Style { SPIN_INDETERMINATE, PIE_DETERMINATE, ANNULAR_DETERMINATE, BAR_DETERMINATE }

    private final Dialog dialog;
    private final TextView label;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(new ProgressBar(context));
        label = new TextView(context);
        label.setVisibility(View.GONE);
        content.addView(label);
        dialog.setContentView(content);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * The style, and the speed and dim amount below, are ignored in this stub, unlike
     * KProgressHUD, which applies them; this stub always shows an indeterminate spinner.
     */
    public KProgressHUD setStyle(Style style) { return this; }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        label.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) { dialog.setCancelable(cancellable); return this; }

    public KProgressHUD setAnimationSpeed(int speed) { return this; }

    public KProgressHUD setDimAmount(float dimAmount) { return this; }

    public KProgressHUD show() {
        if (!dialog.isShowing()) dialog.show();
        return this;
    }

    public boolean isShowing() { return dialog.isShowing(); }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
