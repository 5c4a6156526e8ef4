/*
 * Drives LoginActivity as a user would: it opens the screen from the home button, fills fields
 * with typed text, taps views and dialog buttons, and then checks the preferences a login leaves
 * behind or the records in the server's store. Waits cover server replies, while checks made
 * before any request reads the latest toast at once. Each test starts from the server's seed data,
 * in which the demo member is user 1 with password demo123.
 */
package com.pelmevio.iveneration.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.LoginActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in from the home screen's button, sign up by e-mail with the free-plan page, and the login rules. */
public class LoginTest extends AccountsTestBase {

    /**
     * The screen counts as ready only once its free-plan info has arrived, because the sign-up
     * tests later open the plan page, which relies on it.
     */
    private LoginActivity open() {
        LoginActivity a = fromHome(R.id.buttonLoginLogout);
        waitFor(() -> a.getFreePlanInfoResult() != null);
        return a;
    }

    private void logIn(LoginActivity a, String user, String password) {
        type(a, R.id.fdt_email, user);
        type(a, R.id.fdt_password, password);
        click(a, R.id.bn_login);
    }

    /** Fills the e-mail sign-up form for new@mail.test (password secret1), ticks the terms and sends it. */
    private void signUpByEmail(LoginActivity a, String confirmPassword) {
        click(a, R.id.rb_reg);
        click(a, R.id.tv_useEmailForRegistration);
        type(a, R.id.et_mail, "new@mail.test");
        type(a, R.id.et_password, "secret1");
        type(a, R.id.et_confirm_password, confirmPassword);
        type(a, R.id.et_firstname, "Wing");
        type(a, R.id.et_lasttname, "Lee");
        click(a, R.id.activity_login_check);
        click(a, R.id.bn_reg);
    }

    @Test
    public void signUpByEmailThenLogIn() {
        LoginActivity a = open();
        signUpByEmail(a, "secret1");
        // The plan page appears only after the server accepts the sign-up, so its "not" button is
        // waited for before it is tapped.
        waitFor(() -> a.findViewById(R.id.fragment_user_registerplan_not) != null);
        click(a, R.id.fragment_user_registerplan_not);
        tapDialogButton(a.getString(R.string.general_ok));
        // The server's record of the new member holds the password typed in the form, which shows
        // the sign-up reached the store.
        assertEquals("secret1", user("email", "new@mail.test").get("password").getAsString());

        waitFor(() -> a.findViewById(R.id.fdt_email) != null);
        logIn(a, "new@mail.test", "secret1");
        // The member is logged in only after the dialog's OK is tapped, so the preferences are
        // read after that tap.
        tapDialogButton(a.getString(R.string.general_ok));
        assertTrue(Prefs.getBoolean("login_status", false));
        assertEquals(user("email", "new@mail.test").get("token").getAsString(), Prefs.getString("user_token", ""));
    }

    @Test
    public void logInByMobileNumberWithPrefix() {
        LoginActivity a = open();
        // The bare number, with no prefix typed, logs in as the seeded demo member.
        logIn(a, "91234567", "demo123");
        tapDialogButton(a.getString(R.string.general_ok));
        assertEquals(1, Prefs.getInt("user_id", -1));
    }

    @Test
    public void aPrefixPickedForSignUpLeavesTheLogInPrefix() {
        LoginActivity a = open();
        click(a, R.id.rb_reg);
        // Each try opens the prefix list afresh and dismisses it while it holds two entries or
        // fewer, so the next loop sees a newly built list.
        waitFor(() -> { // the server's prefixes may come after the page; until then the list holds the built-in one alone
            click(a, R.id.mobile_number_register_prefix);
            MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
            if (list.getRecyclerView().getAdapter().getItemCount() > 2) return true;
            list.dismiss();
            return false;
        });
        RecyclerView prefixes = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // Measuring and laying out the list makes it create its row views, so that getChildAt(2)
        // returns the third entry.
        prefixes.measure(0, 0);
        prefixes.layout(0, 0, 1000, 2000);
        prefixes.getChildAt(2).performClick();
        // Going back to the login tab after a sign-up prefix was picked must still let the bare
        // number log in as user 1.
        click(a, R.id.rb_login);
        logIn(a, "91234567", "demo123");
        tapDialogButton(a.getString(R.string.general_ok));
        assertEquals(1, Prefs.getInt("user_id", -1));
    }

    @Test
    public void logInByEmailWithALongDomainEnding() {
        // Renames the demo member's e-mail in the store, so that the login has to accept an
        // address whose domain ends in the seven letters "example".
        user("email", "demo@mail.test").addProperty("email", "demo@mail.example");
        LoginActivity a = open();
        logIn(a, "demo@mail.example", "demo123");
        tapDialogButton(a.getString(R.string.general_ok));
        assertEquals(1, Prefs.getInt("user_id", -1));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity a = open();
        logIn(a, "demo@mail.test", "wrong1");
        waitForToast("The password is wrong.");
        assertEquals(false, Prefs.getBoolean("login_status", false));
    }

    @Test
    public void emptyFieldShowsAppMessage() {
        LoginActivity a = open();
        logIn(a, "demo@mail.test", "");
        // The check runs before any request is sent, so the toast is read at once with no wait.
        assertEquals(a.getString(R.string.account_pls_input_star_column), toast());
    }

    @Test
    public void freePlanNeedsTheTermsTicked() {
        LoginActivity a = open();
        // Seven fields are set directly, and the page switch skips the form; the terms box is
        // never ticked.
        a.setRegisterParam(new String[]{"x@mail.test", "secret1", "secret1", "X", "Y", "", ""});
        a.changeContent(LoginActivity.PAGE_USER_REGISTER_PLAN, null);
        waitFor(() -> a.findViewById(R.id.fragment_user_registerplan_need) != null);
        click(a, R.id.fragment_user_registerplan_need);
        assertEquals(a.getString(R.string.account_not_read_and_agreed_terms_and_condition), toast());
    }

    @Test
    public void mismatchedPasswordsAreCaughtBeforeSignUp() {
        LoginActivity a = open();
        signUpByEmail(a, "secret2");
        // showedToast matches any toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast(a.getString(R.string.account_password_error_different)));
    }
}
