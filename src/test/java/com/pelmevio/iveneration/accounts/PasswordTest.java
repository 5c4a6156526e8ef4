/*
 * Drives the forgotten-password screen and the change-password screen, then checks toasts, whether
 * the screen finishes, and the password in user 1's record. forgetPW reaches the
 * forgotten-password screen from login. Its one input field takes either an e-mail, which ends on
 * that screen, or a local mobile number, which starts the SMS-code screen. changePassword logs in,
 * opens settings row 3, fills the old password and both new ones, and saves, leaving each test to
 * check the outcome.
 */
package com.pelmevio.iveneration.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.ForgetPWActivity;
import com.pelmevio.iveneration.views.activities.ForgetPWSmsActivity;
import com.pelmevio.iveneration.views.activities.LoginActivity;
import com.pelmevio.iveneration.views.activities.ModifyPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** From the login screen: forgotten password by e-mail and by SMS code, change password from the member settings. */
public class PasswordTest extends AccountsTestBase {

    /** The forgotten-password screen, reached from the login screen the home screen's button opens. */
    private static ForgetPWActivity forgetPW() {
        LoginActivity login = fromHome(R.id.buttonLoginLogout);
        click(login, R.id.tv_forget_pw);
        return follow(login);
    }

    @Test
    public void forgotPasswordByEmail() {
        ForgetPWActivity a = forgetPW();
        type(a, R.id.fdt_email, "demo@mail.test");
        click(a, R.id.bn_login);
        waitForToast("A link to reset your password has been sent to demo@mail.test.");
        assertTrue(a.isFinishing());
    }

    @Test
    public void forgotPasswordNeedsAnInput() {
        // The screen is built directly with nothing typed, so only its empty-input check runs, and
        // the toast is read at once.
        ForgetPWActivity a = Robolectric.buildActivity(ForgetPWActivity.class).setup().get();
        click(a, R.id.bn_login);
        assertEquals(a.getString(R.string.mobile_or_email_cannot_null), toast());
    }

    @Test
    public void forgotPasswordBySmsCode() {
        ForgetPWActivity a = forgetPW();
        type(a, R.id.fdt_email, "91234567");
        click(a, R.id.bn_login);
        Intent[] next = new Intent[1];
        // Polls until the screen has started the next screen, and keeps that intent in a
        // one-element array so the lambda can write it.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        // Starting the SMS screen from that intent gives it the extras the forgotten-password
        // screen put in.
        ForgetPWSmsActivity sms = Robolectric.buildActivity(ForgetPWSmsActivity.class, next[0]).setup().get();
        // The code is looked up under the full number with its prefix, while the field took the
        // bare local number.
        type(sms, R.id.user_pw_smscode_code, smsCode("+85291234567"));
        type(sms, R.id.sms_password, "newpass1");
        click(sms, R.id.bn_confirm);
        waitForToast(sms.getString(R.string.reset_pass_success));
        assertEquals("newpass1", user("userId", "1").get("password").getAsString());
    }

    @Test
    public void wrongSmsCodeKeepsThePassword() {
        // The number and prefix extras are supplied by hand, so this test needs no earlier screen.
        Intent intent = new Intent().putExtra("mobileNumber", "91234567").putExtra("codePrefix", "+852");
        ForgetPWSmsActivity sms = Robolectric.buildActivity(ForgetPWSmsActivity.class, intent).setup().get();
        type(sms, R.id.user_pw_smscode_code, "000000x");
        type(sms, R.id.sms_password, "newpass1");
        click(sms, R.id.bn_confirm);
        waitForToast("The SMS code is wrong.");
        // The seeded password is unchanged, so a wrong code left the server record alone.
        assertEquals("demo123", user("userId", "1").get("password").getAsString());
    }

    private ModifyPasswordActivity changePassword(String old, String new1, String new2) {
        logInDemo();
        ModifyPasswordActivity a = settingsRow(3);
        type(a, R.id.et_old_pw, old);
        type(a, R.id.et_new_pw1, new1);
        type(a, R.id.et_new_pw2, new2);
        click(a, R.id.bn_save);
        return a;
    }

    @Test
    public void changePassword() {
        ModifyPasswordActivity a = changePassword("demo123", "better1", "better1");
        waitForToast("Your password has been changed.");
        assertTrue(a.isFinishing());
        assertEquals("better1", user("userId", "1").get("password").getAsString());
    }

    @Test
    public void wrongOldPasswordShowsServerMessage() {
        changePassword("nope123", "better1", "better1");
        waitForToast("The old password is wrong.");
    }

    @Test
    public void differentNewPasswordsAreCaught() {
        ModifyPasswordActivity a = changePassword("demo123", "better1", "better2");
        assertEquals(a.getString(R.string.account_password_error_different), toast());
    }
}
