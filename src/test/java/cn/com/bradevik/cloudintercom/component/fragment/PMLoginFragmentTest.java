/*
 * Tests the property-manager sign-in form end to end: successful sign-in, rejected input and the
 * answers to SDK error codes. The helpers open, signIn and awaitAnswer run in that order: open
 * stores the launched activity in screen, signIn fills both fields and taps the button, and
 * awaitAnswer waits for the button to reappear. That button is hidden while a sign-in is in
 * flight, so it being visible again marks a finished attempt. Input errors are read from the
 * TextInputLayouts and other failures from the latest toast.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.DoorConst;
import cn.com.bradevik.cloudintercom.component.activity.PMTabActivity;
import cn.com.bradevik.cloudintercom.component.activity.TabActivity;
import cn.com.bradevik.cloudintercom.presenter.iview.ILogin;
import cn.com.bradevik.cloudintercom.utils.PreferenceUtils;

import com.ddclient.dongsdk.DongSDKProxy;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PMLoginFragmentTest extends AppHost {

    /**
     * Activity from the latest open call; every helper and assertion reads its views through it,
     * so open must run first.
     */
    private PMTabActivity screen;

    /** Signing in saves the login, fetches the device list and opens the tabs. */
    @Test
    public void signInSavesLoginFetchesDevicesAndOpensTabs() {
        open();
        signIn(USER, PWD);
        awaitAnswer();
        assertEquals(USER, PreferenceUtils.getString(app, DoorConst.USER_NAME));
        assertEquals(PWD, PreferenceUtils.getString(app, DoorConst.USER_PWD));
        // A non-empty cached device list shows that the device list was fetched after sign-in, not
        // just that the credentials were saved.
        assertFalse(DongSDKProxy.requestGetDeviceListFromCache().isEmpty());
        assertEquals(TabActivity.class, follow(screen).getClass());
        assertTrue(screen.isFinishing());
    }

    /** Empty name, then empty password, then no network each stop the sign-in. */
    @Test
    public void emptyFieldsAndNoNetworkStopSignIn() {
        // Network is removed before the screen opens, so every attempt in this test runs offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open();
        signIn("", "");
        assertEquals(app.getString(R.string.login_error_empty_username),
                ((TextInputLayout) screen.findViewById(R.id.pm_frag_login_etroom_usernameroom)).getError());
        signIn(USER, "");
        assertEquals(app.getString(R.string.login_error_empty_pwd),
                ((TextInputLayout) screen.findViewById(R.id.pm_frag_login_etroom_pwdroom)).getError());
        // No toast yet proves the two empty-field checks ran before the network check and stopped
        // the attempt early.
        assertNull(ShadowToast.getTextOfLatestToast());
        signIn(USER, PWD);
        assertEquals(app.getString(R.string.login_error_no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pm_frag_login_btn_login).getVisibility());
        // Null, not empty, because the password was never written, which differs from the empty
        // string that logging out stores.
        assertNull(PreferenceUtils.getString(app, DoorConst.USER_PWD));
    }

    /** Sign-in error codes: unknown user (20002/40002), wrong password (20003/40003), failed (20007),
     * others silent; each restores the login button and saves nothing. */
    @Test
    public void signInErrorCodesShowTheirMessages() {
        open();
        signIn("13700000000", PWD);
        awaitAnswer();
        assertEquals(app.getString(R.string.login_error_username_not_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pm_frag_login_btn_login).getVisibility());
        signIn(USER, "wrong");
        awaitAnswer();
        assertEquals(app.getString(R.string.login_error_wrong_pwd), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pm_frag_login_btn_login).getVisibility());
        assertNull(PreferenceUtils.getString(app, DoorConst.USER_PWD));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The fragment is found by its container id and driven through ILogin, so the remaining
        // codes can be checked without a server that returns them.
        ILogin fragment = (ILogin) screen.getFragmentManager().findFragmentById(R.id.pm_activity_login_content);
        int[] codes = {DoorConst.WRONG_USERNAME_TWO, DoorConst.WRONG_PWD_TWO, DoorConst.LOGIN_PLATFORM_FAILED};
        int[] messages = {R.string.login_error_username_not_exist, R.string.login_error_wrong_pwd,
                R.string.login_error_login_failed};
        for (int i = 0; i < codes.length; i++) {
            // Clearing the toast first stops a message left by the previous code from passing the
            // next assertion.
            ShadowToast.reset();
            fragment.onError(codes[i]);
            assertEquals("code " + codes[i], app.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // A code outside the mapped ones must leave no toast at all.
        fragment.onError(10003);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private void open() {
        screen = launch(PMTabActivity.class, new Intent(app, PMTabActivity.class));
    }

    private void signIn(String user, String pwd) {
        ((EditText) screen.findViewById(R.id.pm_frag_login_etroom_usernameroom_et)).setText(user);
        ((EditText) screen.findViewById(R.id.pm_frag_login_etroom_pwdroom_et)).setText(pwd);
        screen.findViewById(R.id.pm_frag_login_btn_login).performClick();
    }

    /** The fragment signs in on its own thread; the SDK's answer is then posted to the main thread. */
    private void awaitAnswer() {
        View button = screen.findViewById(R.id.pm_frag_login_btn_login);
        // Polls at most 500 times with 10 ms sleeps, about five seconds, and stops as soon as the
        // button is visible again.
        for (int i = 0; i < 500 && button.getVisibility() != View.VISIBLE; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure instead of letting the wait end silently.
                throw new AssertionError(e);
            }
            idle();
        }
        // Reached with the button still hidden only when the wait ran out, so the message names
        // the missing answer.
        assertEquals("no answer to the sign-in", View.VISIBLE, button.getVisibility());
    }
}
