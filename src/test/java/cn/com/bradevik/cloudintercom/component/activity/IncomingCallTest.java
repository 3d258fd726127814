/*
 * Drives incoming calls from a door station through the app under Robolectric, checking the
 * ringing, the call screen and the single talk record each call leaves. Each test signs in, makes
 * DongStandIn ring the station, then reaches the call screen either by following the tab screen or
 * by launching the pushed intent. The @Before step runs first: it installs the Ringtones provider
 * under the media authority, and a create listener that puts every MediaPlayer shadow into
 * players, which ringing() later filters for started ones. onlyRecord() reads the talk records
 * back to check the state the call ended in.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.bean.TalkRecord;
import cn.com.bradevik.cloudintercom.utils.DaoManager;

import com.ddclient.dongsdk.DongStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls from the seeded station DD100006 "Office Door" (terminal 4020100000001) to the signed-in account. */
public class IncomingCallTest extends AppHost {
    private static final String ROOM = "Zone 2 Building 1 Door Station 1";
    /**
     * Shadows of every MediaPlayer created during one test, filled by the create listener. JUnit
     * makes a new instance per test method, so the list starts empty each time.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The phone's ringtones as its media store lists them: "Bell" (internal audio 1) and "Chime" (2). */
    public static class Ringtones extends ContentProvider {
        /**
         * Titles indexed by row: the row at index i gets media id i + 1, so "Bell" is id 1 and
         * "Chime" is id 2.
         */
        private static final String[] TITLES = {"Bell", "Chime"};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection == null ? new String[]{"_id", "title"} : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            // Rows come only for paths under /internal/audio/media; any other path gives an empty
            // cursor that still has the requested columns.
            for (int i = 0; i < TITLES.length && uri.getPath().startsWith("/internal/audio/media"); i++) {
                // A four-segment path names one item. For /internal/audio/media/2 the segments are
                // internal, audio, media, 2, so index 0 (id 1) is skipped and only the "Chime" row
                // is added. The three-segment list path returns both rows.
                if (uri.getPathSegments().size() == 4 && !uri.getLastPathSegment().equals(String.valueOf(i + 1))) {
                    continue;
                }
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    // "_id" gets the row's id, any column starting with "title" gets its title,
                    // and every other requested column is null.
                    row[c] = columns[c].equals("_id") ? (Object) (i + 1) : columns[c].startsWith("title") ? TITLES[i] : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "audio/ogg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The phone's part: its ringtones, a player for each sound, the ring volume up. */
    @Before
    public void setUpPhoneSounds() {
        Robolectric.setupContentProvider(Ringtones.class, MediaStore.AUTHORITY);
        // Every data source reports a 3000 ms duration and no preparation delay, so any sound the
        // app sets has media info to prepare and start with.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    /** A station calls, it rings and shows the room; accept = video, two-way audio, "answered". */
    @Test
    public void stationCallRingsAndIsAnswered() {
        TabActivity tab = startSignedIn(USER, PWD);

        assertTrue(DongStandIn.ring("DD100006"));
        idle();
        Activity call = follow(tab);
        // Exactly one started player is allowed while the call screen is up, so a second ringtone
        // or a missing one fails here.
        assertEquals(1, ringing().size());
        assertEquals(ROOM, text(call, R.id.activity_device_talking_video_room_title));
        assertEquals(1, onlyRecord().getState());

        click(call, R.id.activity_device_talking_calling_room_accept);
        // After accepting, 1000 ms of queued work runs before the ringing, the video view, the
        // switch and the upload rate are checked; the record then holds state 2.
        idleFor(1000);
        assertTrue(ringing().isEmpty());
        assertEquals(View.VISIBLE, call.findViewById(R.id.activity_device_talking_video_room_video).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.activity_device_talking_switch_room).getVisibility());
        assertEquals("15.6 KB/s", text(call, R.id.activity_device_talking_video_room_traffic_upload));
        assertEquals(2, onlyRecord().getState());
    }

    /** With the device list not showing the call comes as a push; reject records "rejected" and closes. */
    @Test
    public void pushedCallIsRejected() {
        TabActivity tab = startSignedIn(USER, PWD);
        // Opening the settings tab takes the device list off screen. The call then does not start
        // from tab but arrives as an activity started on the application, read through
        // shadowOf(app).
        click(tab, R.id.view_pm_bar_settingroom);
        assertTrue(DongStandIn.ring("DD100006"));
        idle();
        Intent pushed = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceTalkActivity.class.getName(), pushed.getComponent().getClassName());
        // The pushed intent is launched to get the call screen it describes, which must still show
        // the station's room.
        Activity call = launch(DeviceTalkActivity.class, pushed);
        assertEquals(ROOM, text(call, R.id.activity_device_talking_video_room_title));
        click(call, R.id.activity_device_talking_calling_room_hangup);
        assertTrue(call.isFinishing());
        assertEquals(3, onlyRecord().getState());
    }

    /** A call not answered in 60 s stops ringing, closes and stays "missed". */
    @Test
    public void unansweredCallClosesAfterAMinute() {
        TabActivity tab = startSignedIn(USER, PWD);
        assertTrue(DongStandIn.ring("DD100006"));
        idle();
        Activity call = follow(tab);
        assertEquals(1, ringing().size());
        // The 59000 ms and 1000 ms steps bracket the 60 s limit: the screen is still open just
        // before it and finishing just after, with ringing stopped and the record still at state
        // 1.
        idleFor(59000);
        assertFalse(call.isFinishing());
        idleFor(1000);
        assertTrue(call.isFinishing());
        assertTrue(ringing().isEmpty());
        assertEquals(1, onlyRecord().getState());
    }

    /**
     * Collects the data source of each collected player whose shadow is in the STARTED state; an
     * empty result means nothing is ringing.
     */
    private List<DataSource> ringing() {
        List<DataSource> sources = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                sources.add(player.getDataSource());
            }
        }
        return sources;
    }

    private static TalkRecord onlyRecord() {
        // Fails unless exactly one talk record exists, so a call that writes none, or writes a
        // duplicate, breaks every test that reads it.
        List<TalkRecord> records = DaoManager.getInstance().getTalkRecordsLazy();
        assertEquals(1, records.size());
        return records.get(0);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
