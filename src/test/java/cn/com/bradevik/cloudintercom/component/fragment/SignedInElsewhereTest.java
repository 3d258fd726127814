/*
 * Tests what the app does when the signed-in account signs in on another client. signInElsewhere
 * delivers that event for USER, lets it run and returns the OtherPlaceDialog it must raise on the
 * device list. The first two tests press the dialog's two buttons; the third pauses the list under
 * another screen and expects a toast instead of a dialog. TIME is a regular expression for the
 * moment shown to the user, so the text can be checked without knowing the exact clock value.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.DoorConst;
import cn.com.bradevik.cloudintercom.component.activity.DeviceAddActivity;
import cn.com.bradevik.cloudintercom.component.activity.PMTabActivity;
import cn.com.bradevik.cloudintercom.component.activity.TabActivity;
import cn.com.bradevik.cloudintercom.component.ui.OtherPlaceDialog;
import cn.com.bradevik.cloudintercom.utils.PreferenceUtils;

import com.ddclient.dongsdk.DongStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignedInElsewhereTest extends AppHost {
    /**
     * Matches a date and time such as yyyy-MM-dd HH:mm:ss, for example "2000-01-02 03:04:05" in
     * form.
     */
    private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

    private OtherPlaceDialog signInElsewhere() {
        // The event is asserted as delivered before any screen change is checked.
        assertTrue(DongStandIn.loginFromOtherClient(USER));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OtherPlaceDialog);
        assertTrue(dialog.isShowing());
        return (OtherPlaceDialog) dialog;
    }

    /** On the device list the dialog tells when it happened; "quit" closes the app's screens. */
    @Test
    public void deviceListShowsDialogAndQuitClosesApp() {
        TabActivity tab = startSignedIn(USER, PWD);
        OtherPlaceDialog dialog = signInElsewhere();
        String hint = ((TextView) dialog.findViewById(R.id.other_place_login_dialog_main_hintroom_hint))
                .getText().toString();
        // matches needs the whole text to fit: the time, a newline, then the hint string trimmed
        // of surrounding spaces.
        assertTrue(hint, hint.matches(TIME + "\n" + app.getString(R.string.dialog_other_place_login_hint).trim()));

        dialog.findViewById(R.id.other_place_login_dialog_main_btnroom_logoutroom).performClick();
        assertTrue(tab.isFinishing());
        // Quitting only finishes the screens and starts nothing else, unlike signing in again.
        assertNull(shadowOf(tab).getNextStartedActivity());
    }

    /** "sign in again" drops the saved password and opens the sign-in screen with the name filled in. */
    @Test
    public void signInAgainOpensLoginWithoutSavedPassword() {
        TabActivity tab = startSignedIn(USER, PWD);
        signInElsewhere().findViewById(R.id.other_place_login_dialog_main_btnroom_relogroom).performClick();
        assertTrue(tab.isFinishing());
        // The password becomes empty rather than absent, the same value logging out stores.
        assertEquals("", PreferenceUtils.getString(app, DoorConst.USER_PWD));
        Activity login = follow(tab);
        assertEquals(PMTabActivity.class, login.getClass());
        // The name field is filled in from the user still saved, so only the password has to be
        // typed.
        assertEquals(USER, ((EditText) login.findViewById(R.id.pm_frag_login_etroom_usernameroom_et)).getText().toString());
    }

    /** Another screen (the LAN add screen over the paused list) shows the toast instead of the dialog. */
    @Test
    public void otherScreenShowsToast() {
        TabActivity tab = startSignedIn(USER, PWD);
        tab.findViewById(R.id.frag_device_list_titleroom_btnaddroom).performClick();
        Activity add = follow(tab);
        assertEquals(DeviceAddActivity.class, add.getClass());
        // Pausing the list by hand makes it the background screen while the add screen is in
        // front.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(tab);
        // The latest dialog is recorded before the event so the check below proves no new dialog
        // appeared.
        Dialog before = ShadowDialog.getLatestDialog();

        assertTrue(DongStandIn.loginFromOtherClient(USER));
        idle();
        String toast = ShadowToast.getTextOfLatestToast();
        // Formatting the message with TIME puts the time pattern where the message's placeholder
        // is, so the toast must carry a time of that shape.
        assertTrue(toast, toast.matches(String.format(app.getString(R.string.account_on_login_other_place), TIME)));
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
