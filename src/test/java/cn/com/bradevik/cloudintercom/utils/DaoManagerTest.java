/*
 * Checks DaoManager's per-user storage. It covers call records pruned to the newest 500 per user
 * name, snapshot day lists and per-day queries, and the replacement of an automatic snapshot. Each
 * test signs in with startSignedIn, then switches dao.setUserName between OTHER and USER. Records
 * written under one name are read back only under that name.
 */
package cn.com.bradevik.cloudintercom.utils;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.bean.ImageRecord;
import cn.com.bradevik.cloudintercom.bean.TalkRecord;
import cn.com.bradevik.cloudintercom.component.fragment.SnapshotListFragmentTest;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DaoManagerTest extends AppHost {
    private static final String OTHER = "13900000002";
    /**
     * Milliseconds in a day, used to place snapshots on separate days.
     */
    private static final long DAY = 86_400_000L;

    /** Rule: call records are capped at the newest 500 per user; other users' records stay. */
    @Test
    public void callRecordsPrunedTo500PerUser() {
        startSignedIn(USER, PWD);
        DaoManager dao = DaoManager.getInstance();
        dao.setUserName(OTHER);
        // OTHER gets two records first; the later check shows USER's pruning left them, even the
        // start time of 1, which is older than all of USER's.
        call(1);
        call(5000);
        dao.setUserName(USER);
        // 501 records with start times 1001 to 1501, one over the cap.
        for (int i = 1; i <= 501; i++) {
            call(1000 + i);
        }
        List<TalkRecord> records = dao.getTalkRecordsLazy();
        assertEquals(500, records.size());
        assertEquals(1501, records.get(0).getStartTime());
        // Newest first: 1501 is at index 0 and 1002 at index 499, so only the oldest record, 1001,
        // was dropped.
        assertEquals(1002, records.get(499).getStartTime());
        dao.setUserName(OTHER);
        assertEquals(2, dao.getTalkRecordsLazy().size());
    }

    /** Rule: per-day queries give the user's manual snapshots, newest first; a new auto snapshot replaces the old one and its file. */
    @Test
    public void perDayQueriesManualOnlyNewestFirstPerUser() throws IOException {
        startSignedIn(USER, PWD);
        DaoManager dao = DaoManager.getInstance();
        long t = 1_520_000_000_000L;
        ImageRecord early = SnapshotListFragmentTest.snap(t, false);
        ImageRecord late = SnapshotListFragmentTest.snap(t + 60_000, false);
        ImageRecord next = SnapshotListFragmentTest.snap(t + DAY, false);
        ImageRecord auto = SnapshotListFragmentTest.snap(t + 3 * DAY, true);
        dao.setUserName(OTHER);
        ImageRecord others = SnapshotListFragmentTest.snap(t + 2 * DAY, false);
        assertEquals(Arrays.asList(others.getDate()), dao.getImageRecordDates());
        dao.setUserName(USER);

        // early and late share one day, giving a single entry for it. The automatic snapshot's day
        // is absent.
        assertEquals(Arrays.asList(next.getDate(), early.getDate()), dao.getImageRecordDates());
        assertEquals(Arrays.asList(late.getId(), early.getId()), ids(dao.getImageRecordsLazy(early.getDate())));
        // A null date returns all of USER's manual snapshots across days, newest first.
        assertEquals(Arrays.asList(next.getId(), late.getId(), early.getId()), ids(dao.getImageRecordsLazy(null)));

        ImageRecord newAuto = SnapshotListFragmentTest.snap(t + 4 * DAY, true);
        assertEquals(newAuto.getId(), dao.getAutoSaveImage(1006).getId());
        // The new automatic snapshot replaced the old record, and the old one's file was deleted.
        assertFalse(new File(auto.getFullPath()).exists());
        assertTrue(new File(newAuto.getFullPath()).exists());
    }

    /**
     * Every call record uses the same device and state; only the start time varies, and the record
     * is stored under whichever user name is set at that moment.
     */
    private static void call(long startTime) {
        TalkRecord record = new TalkRecord();
        record.setDeviceId(1006);
        record.setState(2);
        record.setStartTime(startTime);
        DaoManager.getInstance().insertOrReplaceTalkRecord(record);
    }

    private static List<Long> ids(List<ImageRecord> records) {
        List<Long> ids = new ArrayList<>();
        for (ImageRecord record : records) {
            ids.add(record.getId());
        }
        return ids;
    }
}
