/*
 * Tests the add-device screen reached from a signed-in account's device list: the list of stations
 * found on the LAN, and the serial-number dialog. Both tests sign in with the host's credentials
 * and open the screen through openAdd. The expected names, serials and messages assume a fixed set
 * of stations visible to that account. rows flattens the list into "name|state" pairs joined by ",
 * " so a whole list can be compared as one string.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class DeviceAddActivityTest extends AppHost {

    /** The LAN scan lists the stations found, a tap adds one, and the next visit marks it as added. */
    @Test
    public void lanScanAddsTappedStation() {
        TabActivity tab = startSignedIn(USER, PWD);
        DeviceAddActivity add = openAdd(tab);
        ListView list = (ListView) add.findViewById(R.id.activity_device_add_list);
        // Only rows currently attached as ListView children are read, so this holds for a list
        // short enough to fit on screen. Nothing after "|" means the row shows no state text.
        assertEquals("Front Door|, Lobby Panel|, Neighbour Door|", rows(list));
        // Taps the first row, Front Door, at position 0 with id 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("Device added", ShadowToast.getTextOfLatestToast());

        // A fresh add screen is opened from the same tab, so the "Added" state must come from
        // stored data rather than from the earlier screen instance.
        DeviceAddActivity again = openAdd(tab);
        assertEquals("Front Door|Added, Lobby Panel|, Neighbour Door|",
                rows((ListView) again.findViewById(R.id.activity_device_add_list)));
    }

    /** Rule: the add results 0 added, 1 no such station, 2 already this account's, 3 another account's with its name. */
    @Test
    public void addDialogShowsEachResult() {
        DeviceAddActivity add = openAdd(startSignedIn(USER, PWD));
        // Each row is a serial and its expected toast. The same screen is used for every row, so
        // later rows run after DD100002 has already been added by the first.
        String[][] cases = {{"DD100002", "Device added"}, {"DD999999", "Invalid serial number"},
                {"DD100006", "This device has already been added"},
                {"DD100005", "This device has already been added by 13900000002"}};
        for (String[] c : cases) {
            add.findViewById(R.id.activity_device_add_titleroom_addroom).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.add_device_dialog_main_et_serial)).setText(c[0]);
            dialog.findViewById(R.id.add_device_dialog_main_btnroom_yesroom).performClick();
            idle();
            // The dialog must close after every result, success or failure.
            assertFalse(dialog.isShowing());
            // The serial is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    /** Taps the list's "add" and starts the add screen, the list paused behind it. */
    private static DeviceAddActivity openAdd(TabActivity tab) {
        tab.findViewById(R.id.frag_device_list_titleroom_btnaddroom).performClick();
        // Delivers only onPause to the tab, as happens when another screen covers it; the tab is
        // not stopped.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(tab);
        return (DeviceAddActivity) follow(tab);
    }

    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        // Two rows "A" with no state and "B" with "Added" give "A|, B|Added".
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(i > 0 ? ", " : "")
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.item_lan_device_name)).getText()).append('|')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.item_lan_device_state)).getText());
        }
        return rows.toString();
    }
}
