/*
 * Tests the live view screen for one seeded station, opened from a signed-in account's device
 * list. openLiveView clicks the Office Door row, builds DeviceTalkActivity from the intent the tab
 * started, runs setup, and idles. The tests then press buttons with click, which idles after each
 * tap so posted work and toasts have run before the assertions. Results are read from views,
 * toasts, DaoManager image records, files under external storage's Viewer/image folder, the system
 * AudioManager, and log lines under the DongSDKStandIn tag. Native graphics mode lets snapshots
 * and thumbnails be drawn into real bitmaps.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.NetworkStateTest;
import cn.com.bradevik.cloudintercom.bean.ImageRecord;
import cn.com.bradevik.cloudintercom.component.ui.MobileDataDialog;
import cn.com.bradevik.cloudintercom.utils.DaoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view (monitor) of the seeded online station DD100006 "Office Door" (id 1006). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceTalkActivityTest extends AppHost {
    /**
     * Device id under which DaoManager keeps Office Door's automatically saved thumbnail.
     */
    private static final int OFFICE = 1006;

    /** Tap the device, video and traffic, snapshot, audio, speaker, door one, hang up saves the thumbnail. */
    @Test
    public void liveViewFromTheDeviceList() {
        ActivityController<DeviceTalkActivity> live = openLiveView(startSignedIn(USER, PWD));
        DeviceTalkActivity talk = live.get();
        assertEquals("Office Door", text(talk, R.id.activity_device_talking_title_room_title));
        assertEquals(View.VISIBLE, talk.findViewById(R.id.activity_device_talking_video_room_video).getVisibility());
        // One second of looper time lets the traffic counters refresh. With only video flowing,
        // upload stays at "0 KB/s" and download must have one decimal place, for example "12.5
        // KB/s".
        idleFor(1000);
        assertEquals("0 KB/s", text(talk, R.id.activity_device_talking_video_room_traffic_upload));
        assertTrue(text(talk, R.id.activity_device_talking_video_room_traffic_download).matches("\\d+\\.\\d KB/s"));

        talk.findViewById(R.id.activity_device_talking_snapshot).performClick();
        assertEquals(View.VISIBLE, talk.findViewById(R.id.activity_device_talking_video_room_snap_iv).getVisibility());
        // 1.5 seconds let the snapshot be saved before its toast, its single record and its
        // non-empty file are checked.
        idleFor(1500);
        assertEquals("Snapshot saved to Snapshots", ShadowToast.getTextOfLatestToast());
        List<ImageRecord> snaps = DaoManager.getInstance().getImageRecordsLazy(null);
        assertEquals(1, snaps.size());
        assertTrue(imageFile(snaps.get(0)).length() > 0);

        click(talk, R.id.activity_device_talking_audio);
        idleFor(1000);
        // The rate is parsed from text such as "23.4 KB/s" by taking what comes before the space;
        // with audio added it must exceed 15, while upload stays 0.
        assertTrue(Float.parseFloat(text(talk, R.id.activity_device_talking_video_room_traffic_download).split(" ")[0]) > 15);
        assertEquals("0 KB/s", text(talk, R.id.activity_device_talking_video_room_traffic_upload));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        click(talk, R.id.activity_device_talking_speaker);
        assertEquals("Speaker on", ShadowToast.getTextOfLatestToast());
        // The speaker is checked on the system AudioManager; the check after destroy shows the
        // screen switches it off again.
        assertTrue(audio.isSpeakerphoneOn());

        click(talk, R.id.activity_device_talking_stoproom_lockone);
        // Door one is confirmed only by an exact message in the log under the DongSDKStandIn tag.
        assertTrue(standInSaid("Office Door: lock 1 opened"));

        click(talk, R.id.activity_device_talking_stoproom_hangup);
        assertTrue(talk.isFinishing());
        // Hang-up only marks the screen as finishing; the controller has to drive pause, stop and
        // destroy. The thumbnail is checked only after that, since it is expected to exist by
        // then.
        live.pause().stop().destroy();
        ImageRecord thumb = DaoManager.getInstance().getAutoSaveImage(OFFICE);
        assertNotNull(thumb);
        assertTrue(imageFile(thumb).length() > 0);
        assertFalse(audio.isSpeakerphoneOn());
    }

    /** Settings from the live view; rules: door two only with double lock, fish-eye crops the video. */
    @Test
    public void doubleLockAndFishEyeSetInSettings() {
        ActivityController<DeviceTalkActivity> live = openLiveView(startSignedIn(USER, PWD));
        DeviceTalkActivity talk = live.get();
        View lockTwo = talk.findViewById(R.id.activity_device_talking_stoproom_locktwo);
        View video = talk.findViewById(R.id.activity_device_talking_video_room_video);
        // Before settings change, door two is disabled and the video has no negative margin.
        assertFalse(lockTwo.isEnabled());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) video.getLayoutParams()).leftMargin);

        click(talk, R.id.activity_device_talking_title_room_setting);
        // The live view is paused while the settings screen covers it and resumed after back. The
        // checks after resume require the new switches to have reached it.
        live.pause();
        Activity config = follow(talk);
        assertEquals(DeviceConfigActivity.class, config.getClass());
        click(config, R.id.activity_device_config_doublelockroom_toggle);
        click(config, R.id.activity_device_config_fisheyeroom_toggle);
        click(config, R.id.activity_device_config_titleroom_backroom);
        assertTrue(config.isFinishing());
        live.resume();
        idle();

        assertTrue(lockTwo.isEnabled());
        click(talk, R.id.activity_device_talking_stoproom_locktwo);
        assertTrue(standInSaid("Office Door: lock 2 opened"));
        // The crop is a fifth of the display width; for example, a 720-pixel-wide display gives a
        // crop of 144 and margins of -144.
        int crop = app.getResources().getDisplayMetrics().widthPixels / 5;
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) video.getLayoutParams();
        assertEquals(-crop, margins.leftMargin);
        assertEquals(-crop, margins.bottomMargin);
    }

    /** Rule: no snapshot, manual or automatic, when the user taps it and leaves before the first frame arrives. */
    @Test
    public void noSnapshotBeforeTheVideoPlays() {
        TabActivity tab = startSignedIn(USER, PWD);
        deviceRow(tab).performClick();
        // Built without visible(), so the screen is resumed but the test can act before video has
        // started.
        final ActivityController<DeviceTalkActivity> live = Robolectric.buildActivity(DeviceTalkActivity.class,
                shadowOf(tab).getNextStartedActivity()).create().start().postCreate(null).resume();
        final DeviceTalkActivity talk = live.get();
        // postAtFrontOfQueue puts the snapshot tap, back press and pause ahead of everything
        // already queued on the main looper. They run the next time the looper is idled, during
        // the controller calls that follow.
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                talk.findViewById(R.id.activity_device_talking_snapshot).performClick();
                talk.onBackPressed();
                live.pause();
            }
        });
        // Stop and destroy complete the exit. Afterwards there must be no manual snapshot record
        // and no automatic thumbnail for OFFICE.
        live.visible().stop().destroy();
        assertEquals("Please open the video before taking a snapshot", ShadowToast.getTextOfLatestToast());
        assertTrue(DaoManager.getInstance().getImageRecordsLazy(null).isEmpty());
        assertNull(DaoManager.getInstance().getAutoSaveImage(OFFICE));
    }

    /** Turning to mobile data offers Wi-Fi in a dialog that back does not close; keeping the data keeps the video, "Wi-Fi" opens its settings. */
    @Test
    public void mobileDataOffersWifi() {
        DeviceTalkActivity talk = openLiveView(startSignedIn(USER, PWD)).get();
        // Baseline count of dialogs shown so far. Going from no network to Wi-Fi must add none.
        int shown = ShadowDialog.getShownDialogs().size();
        NetworkStateTest.changeNetwork(null);
        NetworkStateTest.changeNetwork(NetworkStateTest.info(ConnectivityManager.TYPE_WIFI, true));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        NetworkStateTest.changeNetwork(NetworkStateTest.info(ConnectivityManager.TYPE_MOBILE, true));
        MobileDataDialog dialog = (MobileDataDialog) ShadowDialog.getLatestDialog();
        // Back is sent to the dialog itself, which must stay open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.mobile_alarm_dialog_main_btnroom_richroom).performClick();
        assertFalse(dialog.isShowing());
        // After keeping mobile data, one second of looper time passes and the screen is still
        // open, video visible, with no other screen started.
        idleFor(1000);
        assertFalse(talk.isFinishing());
        assertEquals(View.VISIBLE, talk.findViewById(R.id.activity_device_talking_video_room_video).getVisibility());
        assertNull(shadowOf(talk).getNextStartedActivity());

        // A later change to mobile is answered with the Wi-Fi button, which closes the dialog and
        // starts the system Wi-Fi settings action.
        NetworkStateTest.changeNetwork(NetworkStateTest.info(ConnectivityManager.TYPE_MOBILE, true));
        dialog = (MobileDataDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mobile_alarm_dialog_main_btnroom_wifiroom).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(talk).getNextStartedActivity().getAction());
    }

    private ActivityController<DeviceTalkActivity> openLiveView(TabActivity tab) {
        deviceRow(tab).performClick();
        ActivityController<DeviceTalkActivity> live =
                Robolectric.buildActivity(DeviceTalkActivity.class, shadowOf(tab).getNextStartedActivity()).setup();
        idle();
        return live;
    }

    private static View deviceRow(TabActivity tab) {
        // Idling first lets the RecyclerView bind its rows. Only attached children are searched,
        // and an AssertionError is thrown if no Office Door row is on screen. The row's bottom
        // area is returned because that is what the tests click to open the live view.
        idle();
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.frag_device_list_recycle);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Office Door".equals(text(row, R.id.item_cache_device_room_labelroom_label))) {
                return row.findViewById(R.id.item_cache_device_room_bottomroom);
            }
        }
        throw new AssertionError("no Office Door row");
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static File imageFile(ImageRecord record) {
        // Resolves a record's stored relative path under Viewer/image on external storage; the
        // tests check its length to show an image was written.
        return new File(Environment.getExternalStorageDirectory(), "Viewer/image/" + record.getPath());
    }

    /**
     * Exact match on the whole message among log entries with the tag DongSDKStandIn; returns
     * false when none match.
     */
    private static boolean standInSaid(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DongSDKStandIn")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
