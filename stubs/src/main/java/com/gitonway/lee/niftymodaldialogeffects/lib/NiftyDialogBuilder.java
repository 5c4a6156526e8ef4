// Stand-in for NiftyModalDialogEffects' NiftyDialogBuilder (not served by Maven Central): a plain dialog with a
// title, a message and up to two buttons, with the builder members the app calls.
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NiftyDialogBuilder extends Dialog {
    private final LinearLayout panel;
    private final TextView title;
    private final TextView message;
    private final View divider;
    private final Button button1;
    private final Button button2;

    public NiftyDialogBuilder(Context context) {
        super(context);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(32, 32, 32, 32);
        title = new TextView(context);
        title.setTextSize(18);
        divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        message = new TextView(context);
        message.setPadding(0, 16, 0, 16);
        LinearLayout buttons = new LinearLayout(context);
        button1 = new Button(context);
        button2 = new Button(context);
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        buttons.addView(button1);
        buttons.addView(button2);
        panel.addView(title);
        panel.addView(divider);
        panel.addView(message);
        panel.addView(buttons);
        setContentView(panel);
    }

    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context);
    }

    public NiftyDialogBuilder withTitle(CharSequence text) { title.setText(text); return this; }

    public NiftyDialogBuilder withTitleColor(String color) { title.setTextColor(Color.parseColor(color)); return this; }

    public NiftyDialogBuilder withMessage(CharSequence text) { message.setText(text); return this; }

    public NiftyDialogBuilder withMessageColor(String color) { message.setTextColor(Color.parseColor(color)); return this; }

    public NiftyDialogBuilder withDividerColor(String color) { divider.setBackgroundColor(Color.parseColor(color)); return this; }

    public NiftyDialogBuilder withDialogColor(String color) { panel.setBackgroundColor(Color.parseColor(color)); return this; }

    /**
     * The duration is ignored here, whereas the library uses it as the length of the dialog's
     * entry animation.
     */
    public NiftyDialogBuilder withDuration(int duration) { return this; }

    /**
     * The effect is ignored and the dialog opens with no animation, whereas the library plays the
     * chosen Effectstype animation when the dialog is shown.
     */
    public NiftyDialogBuilder withEffect(Effectstype type) { return this; }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) { setCanceledOnTouchOutside(cancelable); return this; }

    public NiftyDialogBuilder withButton1Text(CharSequence text) { button1.setText(text); button1.setVisibility(View.VISIBLE); return this; }

    public NiftyDialogBuilder withButton2Text(CharSequence text) { button2.setText(text); button2.setVisibility(View.VISIBLE); return this; }

    public NiftyDialogBuilder setButton1Click(View.OnClickListener listener) { button1.setOnClickListener(listener); return this; }

    public NiftyDialogBuilder setButton2Click(View.OnClickListener listener) { button2.setOnClickListener(listener); return this; }
}
