/*
 * Tests registration on the second tab of the sign-in screen, and the sign-in that the new account
 * then allows. openRegisterTab launches the screen and switches tabs, register fills the phone and
 * both password fields and taps done, and results are read from the latest toast. The first test
 * signs in with the new account on the first tab and waits for the screen to finish.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.component.activity.PMTabActivity;
import cn.com.bradevik.cloudintercom.component.activity.TabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class PMRegisterFragmentTest extends AppHost {

    /**
     * One phone number shared by both tests, so the refused-request case also runs against this
     * number.
     */
    private static final String NEW_PHONE = "13700000003";

    private PMTabActivity screen;

    /** Registering on the second tab makes an account that then signs in on the first. */
    @Test
    public void registerMakesAnAccountThatSignsIn() {
        openRegisterTab();
        register(NEW_PHONE, "secret", "secret");
        idle();
        assertEquals(app.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());

        // Going back to tab 0 brings up the login form that owns the fields filled next.
        tab(0).performClick();
        idle();
        ((EditText) screen.findViewById(R.id.pm_frag_login_etroom_usernameroom_et)).setText(NEW_PHONE);
        ((EditText) screen.findViewById(R.id.pm_frag_login_etroom_pwdroom_et)).setText("secret");
        screen.findViewById(R.id.pm_frag_login_btn_login).performClick();
        // Waits up to 500 times 10 ms for the screen to finish, because a successful sign-in
        // closes it on its way to TabActivity.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertEquals(TabActivity.class, follow(screen).getClass());
    }

    /** Register input checks in order: empty phone, empty passwords, mismatch; a refused request
     * shows the failure message. */
    @Test
    public void registerChecksInputsAndReportsFailure() {
        openRegisterTab();
        // Each row fails at a different check, in the order the checks run: empty phone, empty
        // first password, empty second password, passwords differing only by letter case, and a
        // blank phone of two spaces.
        String[][] inputs = {{"", "secret", "secret"}, {NEW_PHONE, "", "secret"}, {NEW_PHONE, "secret", ""},
                {NEW_PHONE, "secret", "secreT"}, {"  ", "secret", "secret"}};
        // Both empty-password rows expect the same message; the blank phone gets past the input
        // checks, so its failure comes from the refused request.
        int[] messages = {R.string.pwd_reset_empty_phone, R.string.pwd_reset_empty_pwd, R.string.pwd_reset_empty_pwd,
                R.string.pwd_reset_different_pwd, R.string.register_error};
        for (int i = 0; i < inputs.length; i++) {
            // Reset before each case so a toast from the previous row cannot satisfy this one.
            ShadowToast.reset();
            register(inputs[i][0], inputs[i][1], inputs[i][2]);
            idle();
            assertEquals("case " + i, app.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
    }

    private void openRegisterTab() {
        screen = launch(PMTabActivity.class, new Intent(app, PMTabActivity.class));
        tab(1).performClick();
        idle();
    }

    /**
     * A TabLayout keeps its tab views inside its first child, so position indexes that strip: 0 is
     * sign-in and 1 is register.
     */
    private android.view.View tab(int position) {
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.pm_activity_login_tab);
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(position);
    }

    private void register(String phone, String pwd, String again) {
        ((EditText) screen.findViewById(R.id.pm_frag_register_etroom_usernameroom_et)).setText(phone);
        ((EditText) screen.findViewById(R.id.pm_frag_register_etroom_oldpwdroom_et)).setText(pwd);
        ((EditText) screen.findViewById(R.id.pm_frag_register_etroom_newpwdroom_et)).setText(again);
        screen.findViewById(R.id.pm_frag_register_btndone).performClick();
    }
}
