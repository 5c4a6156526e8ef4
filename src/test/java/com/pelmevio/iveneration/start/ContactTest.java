/*
 * Tests the contact form. fill types into all four fields, with only the subject varying, and taps
 * send. A complete form must reach the server's contactMessages list and close the screen. An
 * empty subject must set that field's error and post nothing.
 */
package com.pelmevio.iveneration.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.ContactActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The contact form. */
public class ContactTest extends StartTestBase {

    private ContactActivity fill(String subject) {
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.fdt_username)).setText("Chan Tai Man");
        ((EditText) activity.findViewById(R.id.fdt_mail)).setText("chan@mail.example");
        ((EditText) activity.findViewById(R.id.fdt_subject)).setText(subject);
        ((EditText) activity.findViewById(R.id.fdt_conent)).setText("A question about the app.");
        // Sending happens on this click, so the returned activity already reflects either the
        // validation or the started request.
        activity.findViewById(R.id.bn_send).performClick();
        return activity;
    }

    @Test
    public void contactFormIsSent() {
        ContactActivity activity = fill("Hello");
        // Finishing marks the end of the send, so the stored list is checked only after it.
        waitFor(activity::isFinishing);
        assertTrue(json("contactMessages").contains("\"subject\":\"Hello\""));
        assertEquals("Thank you, we have received your message.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldShowsTheFormsMessageAndIsNotSent() {
        ContactActivity activity = fill("");
        assertEquals("This field is required", ((EditText) activity.findViewById(R.id.fdt_subject)).getError().toString());
        assertFalse(activity.isFinishing());
        // An empty store list serialises as [], which shows that no message was posted.
        assertEquals("[]", json("contactMessages"));
    }
}
