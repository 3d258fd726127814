/*
 * Exercises the password-reset screen: reaching it from login, the checks on the phone number
 * before a code is sent, and the checks on the code and passwords before the reset. sendCode() and
 * fill() type into the screen's fields, click, then idle. Both act on the screen field, so a test
 * must set screen before calling them. The SMS code is never a constant: smsCode() reads the last
 * message logged under the DongSMS tag, and an empty DongSMS log lets tests assert that no code
 * was sent.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PwdResetActivityTest extends AppHost {

    /**
     * The reset activity that sendCode and fill act on; codeAndPasswordChecks replaces it with a
     * fresh launch partway through.
     */
    private PwdResetActivity screen;

    /** "forgot" opens the reset screen; the SMS code and a new password reset the account,
     * the screen closes and the new password signs in. */
    @Test
    public void forgotLinkResetsPasswordWithSmsCode() {
        PMTabActivity login = launch(PMTabActivity.class, new Intent(app, PMTabActivity.class));
        login.findViewById(R.id.pm_frag_login_btn_forget).performClick();
        screen = (PwdResetActivity) follow(login);
        sendCode(USER);
        assertEquals(app.getString(R.string.pwd_reset_vcode_send_ok), ShadowToast.getTextOfLatestToast());
        fill(smsCode(), "newpass", "newpass");
        assertEquals(app.getString(R.string.pwd_reset_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        ((EditText) login.findViewById(R.id.pm_frag_login_etroom_usernameroom_et)).setText(USER);
        ((EditText) login.findViewById(R.id.pm_frag_login_etroom_pwdroom_et)).setText("newpass");
        login.findViewById(R.id.pm_frag_login_btn_login).performClick();
        // The sign-in result is waited for in real time. The loop sleeps up to 500 times for 10
        // ms, about 5 s, and calls idle() after each sleep so posted work runs; it stops as soon
        // as login is finishing.
        for (int i = 0; i < 500 && !login.isFinishing(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertEquals(TabActivity.class, follow(login).getClass());
    }

    /** Reset phone checks before a code is sent: empty, bad format, unknown phone, no network. */
    @Test
    public void phoneChecksBeforeSendingCode() {
        screen = launch(PwdResetActivity.class, new Intent(app, PwdResetActivity.class));
        // Each phone pairs with the message at the same index: an empty phone, ten digits, eleven
        // digits starting with 2, and a well-formed number with no account.
        String[] phones = {"", "1380000000", "23800000001", "13700000009"};
        int[] messages = {R.string.pwd_reset_empty_phone, R.string.pwd_reset_phone_format_error,
                R.string.pwd_reset_phone_format_error, R.string.pwd_reset_phone_not_exist};
        for (int i = 0; i < phones.length; i++) {
            ShadowToast.reset();
            sendCode(phones[i]);
            assertEquals(phones[i], app.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // No DongSMS log entry means none of these inputs reached the code-sending step.
        assertTrue(ShadowLog.getLogsForTag("DongSMS").isEmpty());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // After the active network is cleared, the connectivity broadcast is sent and idled, so
        // listeners for network changes see the loss before the next send.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        sendCode(USER);
        assertEquals(app.getString(R.string.network_disconnectable), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("DongSMS").isEmpty());
    }

    /** Reset code and password checks in order; a refused new password shows the failure and keeps
     * the screen open. No code asked for on this screen yet, or a code sent to another phone, is a wrong code. */
    @Test
    public void codeAndPasswordChecks() {
        screen = launch(PwdResetActivity.class, new Intent(app, PwdResetActivity.class));
        sendCode(USER);
        // A second launch gives a screen that has not asked for a code itself, so its "0" must be
        // refused even though the first screen sent a code.
        screen = launch(PwdResetActivity.class, new Intent(app, PwdResetActivity.class));
        ((EditText) screen.findViewById(R.id.activity_pwd_reset_name_et)).setText(USER);
        fill("0", "newpass", "newpass");
        assertEquals(app.getString(R.string.pwd_reset_vcode_error), ShadowToast.getTextOfLatestToast());
        sendCode(USER);
        String code = smsCode();
        // The cases in order: an empty code, the real code with a 1 appended, an empty password,
        // an empty repeat, a repeat differing only in case, and a single space for both, which
        // passes the screen's checks but is refused.
        String[][] inputs = {{"", "newpass", "newpass"}, {code + "1", "newpass", "newpass"}, {code, "", "newpass"},
                {code, "newpass", ""}, {code, "newpass", "newPass"}, {code, " ", " "}};
        int[] messages = {R.string.pwd_reset_empty_vcode, R.string.pwd_reset_vcode_error, R.string.pwd_reset_empty_pwd,
                R.string.pwd_reset_empty_pwd, R.string.pwd_reset_different_pwd, R.string.pwd_reset_failed};
        for (int i = 0; i < inputs.length; i++) {
            ShadowToast.reset();
            fill(inputs[i][0], inputs[i][1], inputs[i][2]);
            assertEquals("case " + i, app.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // None of the six failures closes the screen or hides the done button.
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_pwd_reset_btndone).getVisibility());

        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.activity_pwd_reset_name_et)).setText("");
        fill(code, "newpass", "newpass");
        assertEquals(app.getString(R.string.pwd_reset_empty_phone), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.activity_pwd_reset_name_et)).setText("13900000002");
        fill(code, "newpass", "newpass");
        assertEquals(app.getString(R.string.pwd_reset_vcode_error), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    private void sendCode(String phone) {
        ((EditText) screen.findViewById(R.id.activity_pwd_reset_name_et)).setText(phone);
        screen.findViewById(R.id.activity_pwd_reset_verified_btn).performClick();
        idle();
    }

    /**
     * As the field ids stand, pwd goes into oldpwd_et and again goes into newpwd_et.
     */
    private void fill(String code, String pwd, String again) {
        ((EditText) screen.findViewById(R.id.activity_pwd_reset_verified_et)).setText(code);
        ((EditText) screen.findViewById(R.id.activity_pwd_reset_oldpwd_et)).setText(pwd);
        ((EditText) screen.findViewById(R.id.activity_pwd_reset_newpwd_et)).setText(again);
        screen.findViewById(R.id.activity_pwd_reset_btndone).performClick();
        idle();
    }

    private static String smsCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("DongSMS");
        String text = sms.get(sms.size() - 1).msg;
        // Returns the text after the last space, so a message ending " 4821" gives "4821". With no
        // DongSMS message, get(-1) throws IndexOutOfBoundsException.
        return text.substring(text.lastIndexOf(' ') + 1);
    }
}
