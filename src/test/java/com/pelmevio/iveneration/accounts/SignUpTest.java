/*
 * Drives LoginActivity through sign-up and log-in: by SMS code onto the plan page, through a
 * Facebook profile handed to the login fragment, and through the WeChat button. open reaches the
 * login screen from home and waits for its free-plan info to load. askSmsCode switches to
 * registration, fills the number and password, ticks the check box and asks for a code.
 * confirmSmsCode does this for an unregistered number, then enters the code the server holds for
 * it. The @After method clears the static Facebook token, so no session carries into the next
 * test.
 */
package com.pelmevio.iveneration.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.entities.FBUser;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.views.activities.LoginActivity;
import com.pelmevio.iveneration.views.fragments.UserLoginFragment;
import com.pixplicity.easyprefs.library.Prefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** Sign up by SMS code (taking the free plan), through Facebook (its login) and through WeChat. */
public class SignUpTest extends AccountsTestBase {

    private LoginActivity open() {
        LoginActivity a = fromHome(R.id.buttonLoginLogout);
        waitFor(() -> a.getFreePlanInfoResult() != null);
        return a;
    }

    private void askSmsCode(LoginActivity a, String number, String password) {
        click(a, R.id.rb_reg);
        type(a, R.id.et_mobile_sms, number);
        type(a, R.id.et_password_sms, password);
        click(a, R.id.activity_login_check_sms);
        click(a, R.id.bn_reg);
    }

    /** Asks a code for a new number and confirms it, which leads to the plan page. */
    private void confirmSmsCode(LoginActivity a) {
        askSmsCode(a, "61234567", "secret1");
        waitFor(() -> a.findViewById(R.id.fragment_user_register_smscode_code) != null);
        // The code is fetched for the prefixed form of the number typed in askSmsCode.
        type(a, R.id.fragment_user_register_smscode_code, smsCode("+85261234567"));
        click(a, R.id.fragment_user_register_smscode_confirm);
    }

    @Test
    public void signUpBySmsCode() {
        LoginActivity a = open();
        confirmSmsCode(a);
        waitFor(() -> a.findViewById(R.id.fragment_user_registerplan_need) != null);
        RecyclerView plan = a.findViewById(R.id.fragment_user_registerplan_list);
        // Measuring and laying out at a fixed 480 by 2000 makes the list create its rows, which a
        // RecyclerView that was never laid out lacks. The last row's check box is then the choice
        // that the freePlan assertion below confirms.
        plan.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        plan.layout(0, 0, 480, 2000);
        plan.getChildAt(plan.getChildCount() - 1).findViewById(R.id.item_payment_header_check).performClick();
        click(a, R.id.fragment_user_registerplan_need);
        tapDialogButton(a.getString(R.string.general_ok));
        assertTrue(a.isFinishing());
        assertTrue(user("mobile", "+85261234567").get("verified").getAsBoolean());
        assertTrue(user("mobile", "+85261234567").get("freePlan").getAsBoolean());
        // The user id stored on the device equals the id the server gave the new member.
        assertEquals(user("mobile", "+85261234567").get("userId").getAsInt(), Prefs.getInt("user_id", -1));
    }

    /** A sign-up whose request cannot reach the server (the network is down) tells the user so. */
    @Test
    public void signUpWithoutANetworkIsTold() {
        LoginActivity a = open();
        confirmSmsCode(a);
        waitFor(() -> a.findViewById(R.id.fragment_user_registerplan_not) != null);
        String api = GlobalFunction.globalAPIURL;
        // The API base is static, so it is swapped for an unreachable local address and restored
        // in finally, which keeps a failed assertion from breaking later tests.
        GlobalFunction.globalAPIURL = "http://127.0.0.1:1/index.php/";
        try {
            click(a, R.id.fragment_user_registerplan_not);
            waitForToast(a.getString(R.string.general_api_result_error));
        } finally {
            GlobalFunction.globalAPIURL = api;
        }
    }

    @Test
    public void wrongSmsCodeShowsServerMessage() {
        LoginActivity a = open();
        askSmsCode(a, "61234567", "secret1");
        waitFor(() -> a.findViewById(R.id.fragment_user_register_smscode_code) != null);
        type(a, R.id.fragment_user_register_smscode_code, "x");
        click(a, R.id.fragment_user_register_smscode_confirm);
        waitForToast("The SMS code is wrong.");
    }

    @Test
    public void registeredNumberLogsInWithItsPrefix() {
        LoginActivity a = open();
        askSmsCode(a, "91234567", "demo123");
        // For a registered number a dialog appears instead of the code screen, and confirming it
        // logs in as user 1.
        tapDialogButton(a.getString(R.string.general_ok));
        assertEquals(1, Prefs.getInt("user_id", -1));
    }

    @Test
    public void signUpThroughFacebookThenLogIn() {
        LoginActivity a = open();
        // Installs a current Facebook token for id fb-42 with the email permission, so the app
        // sees an active Facebook session.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "000000000000000", "fb-42",
                Collections.singletonList("email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null));
        FBUser me = new FBUser("fb-42", "Ah Fat", "Ah", "Fat", "fat@mail.test", "[email]");
        ((UserLoginFragment) a.getSupportFragmentManager().findFragmentById(R.id.activity_login_frame)).onCompleted(me);
        waitForToast("This Facebook account has not signed up yet.");
        click(a, R.id.activity_login_check);
        click(a, R.id.bn_reg);
        waitFor(() -> a.findViewById(R.id.fragment_user_registerplan_not) != null);
        click(a, R.id.fragment_user_registerplan_not);
        tapDialogButton(a.getString(R.string.general_ok));
        assertEquals("Facebook", user("socialId", "fb-42").get("soc_ch_type").getAsString());

        // Marks the device logged out so the second pass starts at the login screen and logs in
        // with the same profile.
        Prefs.putBoolean("login_status", false);
        LoginActivity again = open();
        ((UserLoginFragment) again.getSupportFragmentManager().findFragmentById(R.id.activity_login_frame)).onCompleted(me);
        tapDialogButton(again.getString(R.string.general_ok));
        // The log-in stored the server's token for the Facebook member.
        assertEquals(user("socialId", "fb-42").get("token").getAsString(), Prefs.getString("user_token", ""));
    }

    @Test
    public void weChatReplyStillReachesTheLoginScreenWhileItIsStopped() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        Object screen = c.get().getSupportFragmentManager().findFragmentById(R.id.activity_login_frame);
        // After pausing and stopping, the login fragment must still be registered on the default
        // EventBus, so a posted reply still finds it.
        c.pause().stop();
        assertTrue(EventBus.getDefault().isRegistered(screen));
    }

    @After
    public void endFacebookSession() {
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void weChatLoginNeedsTheWeChatApp() {
        LoginActivity a = open();
        click(a, R.id.bnWeChatLogin);
        // Robolectric has no WeChat app installed, so the button shows the app's not-installed
        // message.
        assertEquals("您还未安装微信客户端！", toast());
    }
}
