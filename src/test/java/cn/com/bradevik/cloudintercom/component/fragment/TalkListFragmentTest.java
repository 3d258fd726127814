/*
 * Tests the call-record tab: the empty hint, row order and content, and records of a device added
 * after sign-in. Records are written straight to the database with record, then the tab is left
 * and reopened so it reloads them; click taps a view and calls idle. The second test also uses
 * SnapshotListFragmentTest.snap and previewTitle to check the device name that the snapshot pager
 * shows before and after the device is deleted.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.bean.TalkRecord;
import cn.com.bradevik.cloudintercom.component.activity.TabActivity;
import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.utils.TimeUtils;

import com.ddclient.configuration.DongConfiguration;
import com.ddclient.dongsdk.DongSDKProxy;

import org.junit.Test;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TalkListFragmentTest extends AppHost {

    /** Call records tab shows a hint when empty, then the records newest first with device, time and state icon. */
    @Test
    public void callRecordsNewestFirstWithHintWhenEmpty() {
        TabActivity tabs = startSignedIn(USER, PWD);
        tabs.findViewById(R.id.view_pm_bar_talkroom).performClick();
        idle();
        TextView hint = (TextView) tabs.findViewById(R.id.frag_talk_list_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("No call records", hint.getText().toString());

        long now = System.currentTimeMillis();
        // Records go in out of time order so the list must sort them; state 1 maps to Missed, 2 to
        // Answered and 3 to Rejected, as the checks below show.
        record(1006, 2, now - 60_000);
        record(1006, 3, now);
        record(1006, 1, now - 120_000);
        // Leaving for the device tab and coming back makes the tab reload the records just
        // written.
        tabs.findViewById(R.id.view_pm_bar_deviceroom).performClick();
        idle();
        tabs.findViewById(R.id.view_pm_bar_talkroom).performClick();
        idle();

        assertEquals(View.GONE, tabs.findViewById(R.id.frag_talk_list_hint).getVisibility());
        RecyclerView list = (RecyclerView) tabs.findViewById(R.id.frag_talk_list_recycle);
        assertEquals(3, list.getChildCount());
        // Newest first: row 0 is the record at now with state 3, row 1 at now minus a minute with
        // state 2, row 2 at now minus two minutes with state 1.
        String[] states = {"Rejected", "Answered", "Missed"};
        int[] icons = {R.mipmap.call_rejected, R.mipmap.call_answered, R.mipmap.call_missing};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals("Office Door", text(row, R.id.item_talk_list_deviceName));
            assertEquals(TimeUtils.getTime(now - i * 60_000), text(row, R.id.item_talk_list_startTime));
            assertEquals(states[i], text(row, R.id.item_talk_list_state));
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.item_talk_list_icon))
                    .getDrawable()).getCreatedFromResId());
        }
    }

    /** A device added after sign-in has its call listed and its snapshot opened with its name; deleted, its snapshot still opens, nameless. */
    @Test
    public void recordsOfDeviceAddedAfterSignIn() throws IOException {
        TabActivity tabs = startSignedIn(USER, PWD);
        // The call tab is opened once before the device is added, so it must pick up a device it
        // did not know when first built.
        click(tabs, R.id.view_pm_bar_talkroom);
        click(tabs, R.id.view_pm_bar_deviceroom);
        // DD100001 is then listed as device 1001 named Front Door, which the record and snapshot
        // below refer to.
        DongSDKProxy.requestAddDevice("", "DD100001");
        idle();
        long now = System.currentTimeMillis();
        record(1001, 2, now);
        SnapshotListFragmentTest.snap(1001, now, false);

        click(tabs, R.id.view_pm_bar_talkroom);
        RecyclerView list = (RecyclerView) tabs.findViewById(R.id.frag_talk_list_recycle);
        assertEquals(1, list.getChildCount());
        assertEquals("Front Door", text(list.getChildAt(0), R.id.item_talk_list_deviceName));
        assertEquals("Front Door", previewTitle(tabs, now));

        // After the device is deleted the snapshot still opens, but its pager title is empty.
        DongSDKProxy.requestDeleteDevice(DongConfiguration.mUserInfo.userID, 1001);
        click(tabs, R.id.view_pm_bar_deviceroom);
        assertEquals("", previewTitle(tabs, now));
    }

    /** Taps the newest snapshot: the pager's title, once its date is seen. */
    private static String previewTitle(TabActivity tabs, long time) {
        click(tabs, R.id.view_pm_bar_snaproom);
        RecyclerView snaps = (RecyclerView) tabs.findViewById(R.id.frag_snap_list_recycle);
        // Position 1 is the first snapshot under the first day header, the newest one.
        snaps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_snap_list_room_iv).performClick();
        View pager = follow(tabs).getWindow().getDecorView();
        // The date is checked first so the returned title is known to come from the snapshot
        // written at time.
        assertEquals(TimeUtils.getTime(time), text(pager, R.id.activity_image_preview_date));
        return text(pager, R.id.activity_image_preview_title);
    }

    private static void click(TabActivity tabs, int id) {
        tabs.findViewById(id).performClick();
        idle();
    }

    /**
     * insertOrReplaceTalkRecord may replace an existing record, and only the device, state and
     * start time are set here.
     */
    private static void record(int deviceId, int state, long time) {
        TalkRecord record = new TalkRecord();
        record.setDeviceId(deviceId);
        record.setState(state);
        record.setStartTime(time);
        DaoManager.getInstance().insertOrReplaceTalkRecord(record);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
