// Stand-in for com.andreabaccega.widget.FormEditText (android-edittext-validator is not served): an EditText
// whose testValidity() requires a value, and a well-formed address when its inputType is an e-mail address.
package com.andreabaccega.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Patterns;

import androidx.appcompat.widget.AppCompatEditText;

public class FormEditText extends AppCompatEditText {
    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Checks the text, shows the field's error when it fails, and tells whether it passed. */
    public boolean testValidity() {
        String text = getText() == null ? "" : getText().toString().trim();
        int variation = getInputType() & InputType.TYPE_MASK_VARIATION;
        String error = null;
        if (text.isEmpty()) {
            error = "This field is required";
        } else if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            error = "Invalid e-mail address";
        }
        setError(error);
        return error == null;
    }
}
