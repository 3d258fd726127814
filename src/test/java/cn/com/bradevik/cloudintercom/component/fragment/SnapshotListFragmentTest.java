/*
 * Tests the snapshot tab: sections by day, selecting whole days or single snapshots, deleting, and
 * opening the preview pager. Each test signs in, writes records and JPEG files through snap, then
 * opens the tab with openTab so the list is built from those records. The list puts a section
 * header first and the day's snapshots after it, newest first; the positions used below follow
 * that layout. snap is public and static because the call-record tests reuse it.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.DoorConst;
import cn.com.bradevik.cloudintercom.base.SectionedRecyclerViewAdapter;
import cn.com.bradevik.cloudintercom.bean.ImageRecord;
import cn.com.bradevik.cloudintercom.component.activity.SnapPreviewActivity;
import cn.com.bradevik.cloudintercom.component.activity.TabActivity;
import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.utils.TimeUtils;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SnapshotListFragmentTest extends AppHost {
    /**
     * One hour in milliseconds, used to place snapshots before or after local midnight.
     */
    private static final long HOUR = 3_600_000L;
    /**
     * Signed-in activity each test stores first; click, title and the pager checks read through
     * it.
     */
    private TabActivity tabs;

    /** Sections today / yesterday / date; "select all" of a day + delete removes its manual snapshots and files for good, not the automatic one. */
    @Test
    public void selectWholeDayAndDelete() throws IOException {
        tabs = startSignedIn(USER, PWD);
        long midnight = midnight();
        ImageRecord auto = snap(midnight + HOUR, true);
        ImageRecord today1 = snap(midnight + 2 * HOUR, false);
        ImageRecord today2 = snap(midnight + HOUR, false);
        snap(midnight - HOUR, false);
        ImageRecord old = snap(midnight - 120 * HOUR, false);
        // Layout here: 0 Today, 1 and 2 the two manual snapshots of today, 3 Yesterday, 4 its
        // snapshot, 5 the date header of the old one; the automatic snapshot is not listed.
        RecyclerView list = openTab();
        assertEquals("Today", header(list, 0));
        assertEquals("Yesterday", header(list, 3));
        assertEquals(TimeUtils.getTime(old.getTime(), TimeUtils.DATE_NO_TIME), header(list, 5));

        click(R.id.frag_snap_list_title_room_select);
        assertEquals("Select Items", title());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_main_snap_list_select).performClick();
        // Selecting the whole of today counts only its two manual snapshots, not the automatic
        // one.
        assertEquals("2 items selected", title());
        click(R.id.frag_snap_list_title_room_delete);
        // With today empty, Yesterday moves up to the first position.
        assertEquals("Yesterday", header(list, 0));
        assertFalse(new File(today1.getFullPath()).exists());
        assertFalse(new File(today2.getFullPath()).exists());
        assertTrue(new File(auto.getFullPath()).exists());
        // The automatic snapshot stays in the database as the device's auto-saved image.
        assertEquals(auto.getId(), DaoManager.getInstance().getAutoSaveImage(1006).getId());
        click(R.id.view_pm_bar_deviceroom);
        // Reopening the tab after another tab rebuilds the list, showing the deletion came from
        // the data and not just from the adapter.
        assertEquals("Yesterday", header(openTab(), 0));
    }

    /** A selected snapshot is deleted with its file, the rest keep their places; tap opens the pager with device and date. */
    @Test
    public void deleteOneThenPreview() throws IOException {
        tabs = startSignedIn(USER, PWD);
        long midnight = midnight();
        ImageRecord newest = snap(midnight + 2 * HOUR, false);
        ImageRecord second = snap(midnight + HOUR, false);
        ImageRecord older = snap(midnight - HOUR, false);
        RecyclerView list = openTab();

        click(R.id.frag_snap_list_title_room_select);
        // Position 2 is the second snapshot of today, after the header at 0 and the newest at 1.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_snap_list_room_iv).performClick();
        assertEquals("1 item selected", title());
        click(R.id.frag_snap_list_title_room_delete);
        assertFalse(new File(second.getFullPath()).exists());
        // Only the newest remains on that date after the single delete.
        assertEquals(1, DaoManager.getInstance().getImageRecordsLazy(newest.getDate()).size());
        click(R.id.frag_snap_list_title_room_cancel);
        assertEquals("Snapshots", title());

        SectionedRecyclerViewAdapter adapter = (SectionedRecyclerViewAdapter) list.getAdapter();
        int[] kinds = new int[adapter.getItemCount()];
        for (int i = 0; i < kinds.length; i++) {
            kinds[i] = adapter.getSectionItemViewType(i);
        }
        // After the delete, kinds read header, snapshot, header, snapshot: 0 marks a section
        // header and 2 a snapshot row, so newest is at 1 and older at 3.
        assertEquals("[0, 2, 0, 2]", Arrays.toString(kinds));
        assertPager(list, 1, newest);
        assertPager(list, 3, older);
    }

    /** "select all" of a day, then one unchecked: the count leaves it out and delete keeps it, with
     * records of the day not yet shown on screen. */
    @Test
    public void selectWholeDayUncheckOneAndDelete() throws IOException {
        tabs = startSignedIn(USER, PWD);
        long midnight = midnight();
        ImageRecord kept = null;
        // 100 snapshots one minute apart from midnight are all today; the last, at 99 minutes, is
        // the newest and is kept.
        for (int i = 0; i < 100; i++) {
            kept = snap(midnight + i * 60_000L, false);
        }
        RecyclerView list = openTab();
        click(R.id.frag_snap_list_title_room_select);
        // With 100 rows most are never bound, so selecting the whole day has to cover records that
        // have no view yet.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_main_snap_list_select).performClick();
        idle();
        assertEquals("100 items selected", title());
        // Position 1 is the newest snapshot, the one stored in kept, so unchecking it drops the
        // count by one.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_snap_list_room_iv).performClick();
        assertEquals("99 items selected", title());
        click(R.id.frag_snap_list_title_room_delete);
        assertEquals(1, DaoManager.getInstance().getImageRecordsLazy(kept.getDate()).size());
        assertEquals(kept.getId(), DaoManager.getInstance().getImageRecordsLazy(kept.getDate()).get(0).getId());
        assertTrue(new File(kept.getFullPath()).exists());
    }

    private void assertPager(RecyclerView list, int position, ImageRecord expected) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_snap_list_room_iv).performClick();
        // The intent is peeked so the snapshot sent to the pager can be checked before follow
        // consumes it.
        Intent next = shadowOf(tabs).peekNextStartedActivity();
        assertEquals(expected.getId(), ((ImageRecord) next.getSerializableExtra(SnapPreviewActivity.EXTRA_IMAGE_RECORD)).getId());
        Activity pager = follow(tabs);
        assertEquals("Office Door", text(pager, R.id.activity_image_preview_title));
        assertEquals(TimeUtils.getTime(expected.getTime()), text(pager, R.id.activity_image_preview_date));
    }

    private RecyclerView openTab() {
        click(R.id.view_pm_bar_snaproom);
        return (RecyclerView) tabs.findViewById(R.id.frag_snap_list_recycle);
    }

    private void click(int id) {
        tabs.findViewById(id).performClick();
        idle();
    }

    private String title() {
        return text(tabs, R.id.frag_snap_list_titleroom_title);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * idle runs before the lookup so the header view holder exists after any rebuild.
     */
    private static String header(RecyclerView list, int position) {
        idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.item_main_snap_list_label)).getText().toString();
    }

    private static long midnight() {
        Calendar c = Calendar.getInstance();
        // Sets today's date at 00:00:00; milliseconds are cleared next because this call leaves
        // the current ones in place.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A snapshot of DD100006 as the app stores one: a real JPEG under DoorConst.IMAGE_PATH and its record. */
    public static ImageRecord snap(long time, boolean auto) throws IOException {
        // 1006 is the device used by the signed-in account, shown as Office Door in these tests.
        return snap(1006, time, auto);
    }

    public static ImageRecord snap(int deviceId, long time, boolean auto) throws IOException {
        // The name joins device id, time and the auto flag, for example 1006_5000true.jpg, so an
        // automatic and a manual snapshot taken at the same time get different files.
        File file = new File(DoorConst.IMAGE_PATH, deviceId + "_" + time + auto + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 bitmap saved as JPEG at quality 90 gives a small file that decodes as a
            // real image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageRecord record = new ImageRecord();
        record.setPath(file.getName());
        record.setDeviceId(deviceId);
        record.setTime(time);
        record.setAuto(auto);
        DaoManager.getInstance().insertImageRecord(record);
        return record;
    }
}
