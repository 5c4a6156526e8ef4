package com.pelmevio.iveneration.g1b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.ContactActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J28: the contact form. */
public class ContactTest extends G1bTestBase {

    private ContactActivity fill(String email) {
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.fdt_username)).setText("Chan Tai Man");
        ((EditText) activity.findViewById(R.id.fdt_mail)).setText(email);
        ((EditText) activity.findViewById(R.id.fdt_subject)).setText("Hello");
        ((EditText) activity.findViewById(R.id.fdt_conent)).setText("A question about the app.");
        activity.findViewById(R.id.bn_send).performClick();
        return activity;
    }

    @Test
    public void contactFormIsSent() {
        ContactActivity activity = fill("chan@mail.example");
        waitFor(activity::isFinishing);
        assertTrue(json("contactMessages").contains("\"subject\":\"Hello\""));
        assertEquals("Thank you, we have received your message.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void malformedAddressIsNotSent() {
        ContactActivity activity = fill("chan");
        assertNotNull(((EditText) activity.findViewById(R.id.fdt_mail)).getError());
        assertFalse(activity.isFinishing());
        assertEquals("[]", json("contactMessages"));
    }
}
