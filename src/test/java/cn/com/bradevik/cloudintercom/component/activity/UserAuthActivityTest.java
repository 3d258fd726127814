/*
 * Tests the list of users authorised on the "Office Door" device: adding one by phone number,
 * removing one after a confirm dialog, and the failure toast. Each test signs in and opens the
 * device's settings through DeviceConfigActivityTest.openSettings. openUsers() then clicks the
 * authorise entry and follows to UserAuthActivity. names() reads the list rows back as one
 * comma-separated string for comparison.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class UserAuthActivityTest extends AppHost {

    /** The device's authorised users are listed, one is added by name, and removed after confirming. */
    @Test
    public void addAndRemoveAuthorisedUser() {
        DeviceConfigActivity config = DeviceConfigActivityTest.openSettings(startSignedIn(USER, PWD), "Office Door");
        UserAuthActivity auth = openUsers(config);
        ListView list = (ListView) auth.findViewById(R.id.activity_device_auth_userList);
        assertEquals("13800000001", names(list));
        authorise(auth, "13900000002");
        assertEquals("Authorization succeeded", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001, 13900000002", names(list));

        // Clicks the second row, at position 1, which asks for confirmation before removing
        // 13900000002.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove the authorization of 13900000002?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("13800000001", names(list));
        // Opening the users screen again from the same settings screen shows that the removal
        // holds beyond the old list.
        assertEquals("13800000001", names((ListView) openUsers(config).findViewById(R.id.activity_device_auth_userList)));
    }

    /** Rule: only reason 0 with a user id is success; an unknown or already authorised name reports failure. */
    @Test
    public void failedAuthorisationIsReported() {
        UserAuthActivity auth = openUsers(DeviceConfigActivityTest.openSettings(startSignedIn(USER, PWD), "Office Door"));
        // An unknown phone and the already authorised 13800000001 must both fail, and the list
        // stays at its single user.
        for (String name : new String[]{"13700000009", "13800000001"}) {
            ShadowToast.reset();
            authorise(auth, name);
            assertEquals(name, "Authorization failed", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("13800000001", names((ListView) auth.findViewById(R.id.activity_device_auth_userList)));
    }

    private static UserAuthActivity openUsers(DeviceConfigActivity config) {
        config.findViewById(R.id.activity_device_config_authorizeroom).performClick();
        return (UserAuthActivity) follow(config);
    }

    private static void authorise(UserAuthActivity auth, String name) {
        ((EditText) auth.findViewById(R.id.activity_device_auth_et)).setText(name);
        auth.findViewById(R.id.activity_device_auth_btn_auth).performClick();
        idle();
    }

    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        // Joins the name of each attached row with ", ", so two rows read "13800000001,
        // 13900000002". Only rows the ListView has laid out are counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(i > 0 ? ", " : "").append(((TextView) list.getChildAt(i).findViewById(R.id.item_user_auth_name)).getText());
        }
        return names.toString();
    }
}
