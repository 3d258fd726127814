/*
 * Tests the device settings screen opened from a device row's settings icon: renaming, deleting,
 * per-device switches and the entry to authorised users. Each test signs in, may add a station by
 * serial through DongSDKProxy.requestAddDevice, and opens settings through openSettings. Results
 * are checked in three places: the latest toast, the screen's own views, and stored state. Stored
 * state is read back from DongSDKProxy's cached device list and from DaoManager's settings for
 * device id 1006, which belongs to Office Door.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.component.fragment.DeviceListFragmentTest;
import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.widget.SwitchButton;

import com.ddclient.dongsdk.DongSDKProxy;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceConfigActivityTest extends AppHost {

    /** From the list's settings icon, rename the device, then delete it after confirming. */
    @Test
    public void renameThenDeleteDevice() {
        TabActivity tab = startSignedIn(USER, PWD);
        DeviceConfigActivity config = openSettings(tab, "Office Door");
        // The serial confirms that the screen opened for the intended device before anything is
        // changed.
        assertEquals("DD100006", text(config, R.id.activity_device_config_serialroom_value));
        rename(config, "Main Office");
        assertEquals("Name changed", ShadowToast.getTextOfLatestToast());
        assertEquals("Main Office", text(config, R.id.activity_device_config_titleroom_title));
        // get(0) relies on Office Door being first in the cache; the size check after the
        // cancelled delete shows it is the only device.
        assertEquals("Main Office", DongSDKProxy.requestGetDeviceListFromCache().get(0).deviceName);

        // Fish-eye is switched on before deleting, so flags of 0 afterwards show that deleting
        // clears the stored setting, not that it was never set.
        config.findViewById(R.id.activity_device_config_fisheyeroom_toggle).performClick();
        config.findViewById(R.id.activity_device_config_delroom).performClick();
        // The "no" button cancels; the cache still holds one device afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_login_dialog_main_btnroom_noroom).performClick();
        idle();
        assertEquals(1, DongSDKProxy.requestGetDeviceListFromCache().size());
        config.findViewById(R.id.activity_device_config_delroom).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_delete_login_dialog_main_btnroom_yesroom).performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertEquals("Device deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(DongSDKProxy.requestGetDeviceListFromCache().isEmpty());
        assertEquals(0, DaoManager.getInstance().getDeviceSetting(1006).getFlags());
    }

    /** Rule: a name over 62 bytes is refused (21 Chinese characters are 63 bytes, 20 are 60); an empty one is ignored. */
    @Test
    public void renameLimitIsCountedInBytes() {
        DeviceConfigActivity config = openSettings(startSignedIn(USER, PWD), "Office Door");
        // Twenty characters of 3 UTF-8 bytes each make 60 bytes, which is accepted; one more
        // character makes 63, which exceeds 62 and is refused, leaving "Office Door" in place.
        String twenty = "前门前门前门前门前门前门前门前门前门前门";
        rename(config, twenty + "门");
        assertEquals("The name is too long", ShadowToast.getTextOfLatestToast());
        assertEquals("Office Door", DongSDKProxy.requestGetDeviceListFromCache().get(0).deviceName);
        rename(config, twenty);
        assertEquals("Name changed", ShadowToast.getTextOfLatestToast());
        assertEquals(twenty, DongSDKProxy.requestGetDeviceListFromCache().get(0).deviceName);
        // Counting toasts, not reading the latest one, proves the empty name shows nothing at all.
        int toasts = ShadowToast.shownToastCount();
        rename(config, "");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(twenty, DongSDKProxy.requestGetDeviceListFromCache().get(0).deviceName);
    }

    /** Rule: fish-eye (flag 1) and double lock (flag 2) are stored per device through DaoManager and shown again. */
    @Test
    public void switchesAreKeptPerDevice() {
        TabActivity tab = startSignedIn(USER, PWD);
        // Adding a second station gives the test a device whose switches are never touched, to
        // show that settings do not leak between devices.
        DongSDKProxy.requestAddDevice("", "DD100001");
        idle();
        DeviceConfigActivity office = openSettings(tab, "Office Door");
        office.findViewById(R.id.activity_device_config_fisheyeroom_toggle).performClick();
        // Flags work as a bit set: fish-eye on gives 1, adding double lock gives 1|2 = 3, and
        // turning fish-eye off leaves 2.
        assertEquals(1, DaoManager.getInstance().getDeviceSetting(1006).getFlags());
        office.findViewById(R.id.activity_device_config_doublelockroom_toggle).performClick();
        assertEquals(3, DaoManager.getInstance().getDeviceSetting(1006).getFlags());
        office.findViewById(R.id.activity_device_config_fisheyeroom_toggle).performClick();
        assertEquals(2, DaoManager.getInstance().getDeviceSetting(1006).getFlags());

        // A device that was never touched shows both switches off; Office Door reopens showing
        // fish-eye off and double lock on, matching flags 2.
        assertEquals("false false", switches(openSettings(tab, "Front Door")));
        assertEquals("false true", switches(openSettings(tab, "Office Door")));
    }

    /** Authorised users open for an ordinary station and are refused for device type 23. */
    @Test
    public void authorisedUsersRefusedForType23() {
        TabActivity tab = startSignedIn(USER, PWD);
        // The station added here is the one listed as "Lobby Panel", which the test expects to be
        // refused.
        DongSDKProxy.requestAddDevice("", "DD100004");
        idle();
        DeviceConfigActivity lobby = openSettings(tab, "Lobby Panel");
        lobby.findViewById(R.id.activity_device_config_authorizeroom).performClick();
        assertEquals("You are not allowed to add users to this device", ShadowToast.getTextOfLatestToast());
        // On refusal, no screen is started.
        assertNull(shadowOf(lobby).getNextStartedActivity());
        DeviceConfigActivity office = openSettings(tab, "Office Door");
        office.findViewById(R.id.activity_device_config_authorizeroom).performClick();
        assertEquals(UserAuthActivity.class.getName(), shadowOf(office).getNextStartedActivity().getComponent().getClassName());
    }

    /** The settings icon of the named device in the list, and the screen it opens. */
    static DeviceConfigActivity openSettings(TabActivity tab, String device) {
        // DeviceListFragmentTest.row finds the named row. The cast fails if the tab started any
        // screen other than DeviceConfigActivity.
        DeviceListFragmentTest.row(tab, device).findViewById(R.id.item_cache_device_room_labelroom_set).performClick();
        return (DeviceConfigActivity) follow(tab);
    }

    private static void rename(DeviceConfigActivity config, String name) {
        ((EditText) config.findViewById(R.id.activity_device_config_nameroom_edit)).setText(name);
        config.findViewById(R.id.activity_device_config_nameroom_btnOK).performClick();
        idle();
    }

    private static String text(DeviceConfigActivity config, int id) {
        return ((TextView) config.findViewById(id)).getText().toString();
    }

    /**
     * Returns the two switch states as "fisheye doublelock", for example "false true".
     */
    private static String switches(DeviceConfigActivity config) {
        return ((SwitchButton) config.findViewById(R.id.activity_device_config_fisheyeroom_toggle)).isChecked() + " "
                + ((SwitchButton) config.findViewById(R.id.activity_device_config_doublelockroom_toggle)).isChecked();
    }
}
