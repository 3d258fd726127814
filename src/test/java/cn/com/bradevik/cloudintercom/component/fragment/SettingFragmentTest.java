/*
 * Tests the settings tab reached from a signed-in TabActivity: user name and hands-free switch,
 * About, log out, language, ring tone and clear cache. openSettings must run first; it stores the
 * signed-in activity in tabs, and click, text and wheelRow then read its views or its dialogs.
 * Each click goes through click, which also calls idle so the posted work finishes before the next
 * check. The ring test also checks the saved choice where it is used, when a device call rings on
 * the device tab.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.DoorConst;
import cn.com.bradevik.cloudintercom.bean.ImageRecord;
import cn.com.bradevik.cloudintercom.bean.TalkRecord;
import cn.com.bradevik.cloudintercom.component.activity.AboutActivity;
import cn.com.bradevik.cloudintercom.component.activity.DeviceTalkActivity;
import cn.com.bradevik.cloudintercom.component.activity.IncomingCallTest;
import cn.com.bradevik.cloudintercom.component.activity.PMTabActivity;
import cn.com.bradevik.cloudintercom.component.activity.SplashActivity;
import cn.com.bradevik.cloudintercom.component.activity.TabActivity;
import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.utils.PreferenceUtils;
import cn.com.bradevik.cloudintercom.widget.SwitchButton;

import com.ddclient.dongsdk.DongStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingFragmentTest extends AppHost {
    /**
     * Base content Uri of the ringtones the registered provider serves; a single ringtone is this
     * base plus "/" and its row id.
     */
    private static final String RINGS = "content://media/internal/audio/media";
    /**
     * Signed-in activity set by openSettings and used by every click and lookup.
     */
    private TabActivity tabs;

    /** User name, hands-free switch kept, About, log out to the login screen. */
    @Test
    public void userNameHandsFreeAboutAndLogOut() {
        openSettings();
        assertEquals(USER, text(tabs, R.id.frag_setting_list_main_headroom_userroom_name));
        click(R.id.frag_setting_list_main_sound_room_toggle);
        assertTrue(PreferenceUtils.getBoolean(app, DoorConst.FREE_SOUND));
        // Leaving for the device tab and coming back rebuilds the settings view, so the switch
        // state below has to come from what was saved.
        click(R.id.view_pm_bar_deviceroom);
        click(R.id.view_pm_bar_settingroom);
        assertTrue(((SwitchButton) tabs.findViewById(R.id.frag_setting_list_main_sound_room_toggle)).isChecked());

        click(R.id.frag_setting_list_main_aboutroom);
        Activity about = follow(tabs);
        assertEquals(AboutActivity.class, about.getClass());
        assertEquals("Cloud Intercom", text(about, R.id.about_name));
        assertEquals("1.0", text(about, R.id.about_version));

        click(R.id.frag_setting_list_main_logoutroom);
        // Logging out stores an empty password rather than removing the key, while the user name
        // is still kept.
        assertEquals("", PreferenceUtils.getString(app, DoorConst.USER_PWD));
        assertEquals(PMTabActivity.class, follow(tabs).getClass());
    }

    /** Picking Simplified Chinese restarts the app in it. */
    @Test
    public void languagePickRestartsInChinese() {
        openSettings();
        click(R.id.frag_setting_list_main_mutilLanroom);
        Dialog picker = ShadowDialog.getLatestDialog();
        wheelRow(picker, R.id.language_pick_dialog_main_wheel, "简体中文").performClick();
        picker.findViewById(R.id.language_pick_dialog_main_btndone).performClick();
        idle();
        // The locale is saved as soon as done is tapped, before the restart prompt is confirmed.
        assertEquals("zh_CN", PreferenceUtils.getString(app, DoorConst.LOCALE));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Activity splash = follow(tabs);
        assertEquals(SplashActivity.class, splash.getClass());
        // The splash screen's resources already return the Chinese title, showing the restart
        // applied the saved locale.
        assertEquals("抓拍记录", splash.getString(R.string.snapshot_record_title));
    }

    /** Ring picker lists and previews the phone's ringtones, saves the whole Uri; calls ring with it. */
    @Test
    public void ringPickPreviewSavedAndUsedByCall() throws Exception {
        // Registers the ringtone provider under the "media" authority, so the picker's query of
        // RINGS reaches it.
        Robolectric.setupContentProvider(IncomingCallTest.Ringtones.class, "media");
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source gets a 1000 ms duration with no preparation delay, so any Uri the app
        // plays can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Collects every player the app creates; the last entry is always the most recent one,
        // which is how preview and ring are found.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        openSettings();
        click(R.id.frag_setting_list_main_ringroom);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The ring rows fill in after the dialog opens, so this polls up to 200 times 10 ms until
        // a "Chime" row exists; wheelRow returns null until then.
        for (int i = 0; i < 200 && wheelRow(picker, R.id.ring_pick_dialog_main_wheel, "Chime") == null; i++) {
            Thread.sleep(10);
            idle();
        }
        wheelRow(picker, R.id.ring_pick_dialog_main_wheel, "Chime").performClick();
        ShadowMediaPlayer preview = players.get(players.size() - 1);
        // The whole Uri is expected, for example RINGS plus "/2" for Chime, not just the
        // ringtone's name.
        assertEquals(DataSource.toDataSource(RINGS + "/2"), preview.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, preview.getState());
        picker.findViewById(R.id.ring_pick_dialog_main_btndone).performClick();
        idle();
        // Tapping done must stop the preview, so it is no longer STARTED.
        assertNotEquals(ShadowMediaPlayer.State.STARTED, preview.getState());
        assertEquals("Chime", PreferenceUtils.getString(app, DoorConst.RING_NAME));
        assertEquals(RINGS + "/2", PreferenceUtils.getString(app, DoorConst.RING_URI));
        assertEquals("Chime", text(tabs, R.id.frag_setting_list_main_ringroom_value));

        click(R.id.view_pm_bar_deviceroom);
        // The event counts only if it was delivered; DD100006 is the signed-in account's device,
        // shown as 1006 in the records elsewhere.
        assertTrue(DongStandIn.ring("DD100006"));
        idle();
        assertEquals(DeviceTalkActivity.class, follow(tabs).getClass());
        ShadowMediaPlayer ring = players.get(players.size() - 1);
        // The call's player uses the same data source as the preview, proving the saved Uri
        // reaches the ringing code.
        assertEquals(preview.getDataSource(), ring.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, ring.getState());
    }

    /** Clear cache removes settings, call records, snapshots and their files, then restarts. */
    @Test
    public void clearCacheRemovesSettingsAndRecordsThenRestarts() throws Exception {
        openSettings();
        // Values are stored after the settings tab opens, so clearing must remove data that
        // already existed rather than anything the tab itself wrote.
        PreferenceUtils.putString(app, DoorConst.RING_NAME, "Chime");
        TalkRecord call = new TalkRecord();
        call.setDeviceId(1006);
        DaoManager.getInstance().insertOrReplaceTalkRecord(call);
        File file = new File(DoorConst.IMAGE_PATH, "DD100006_1.jpg");
        file.getParentFile().mkdirs();
        // createNewFile returning true proves the file did not exist beforehand, so its removal
        // below is caused by clearing.
        assertTrue(file.createNewFile());
        ImageRecord snap = new ImageRecord();
        snap.setDeviceId(1006);
        snap.setPath(file.getName());
        DaoManager.getInstance().insertImageRecord(snap);

        click(R.id.frag_setting_list_main_cacheroom);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(PreferenceUtils.getString(app, DoorConst.RING_NAME));
        // Clearing keeps the user name while dropping the other stored settings.
        assertEquals(USER, PreferenceUtils.getString(app, DoorConst.USER_NAME));
        assertEquals(0, DaoManager.getInstance().getTalkRecordsLazy().size());
        assertEquals(0, DaoManager.getInstance().getImageRecordsLazy(null).size());
        assertFalse(file.exists());
        // The restart is read from the next intent tabs started, without launching the splash
        // activity.
        assertEquals(SplashActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    private void openSettings() {
        tabs = startSignedIn(USER, PWD);
        click(R.id.view_pm_bar_settingroom);
    }

    private void click(int id) {
        tabs.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View wheelRow(Dialog dialog, int wheel, String text) {
        // The wheel keeps its rows inside its first child; each row is read as a TextView.
        ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.findViewById(wheel)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(text)) {
                return rows.getChildAt(i);
            }
        }
        // Null when no row has the text, which the ring test's polling loop relies on.
        return null;
    }
}
