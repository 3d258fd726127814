/*
 * Covers SplashActivity at start-up: the wait before it leaves, signing in with a saved name and
 * password, the refused and offline cases of that sign-in, and the dialog shown when permissions
 * are refused. Saved credentials are put in place with PreferenceUtils before the activity is
 * launched. The permission test builds the activity through an ActivityController so it can pause
 * and resume the same instance later, and it answers the permission request itself through
 * answer().
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.DoorConst;
import cn.com.bradevik.cloudintercom.utils.PreferenceUtils;

import com.ddclient.configuration.DongConfiguration;
import com.ddclient.dongsdk.DongSDKProxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppHost {

    /**
     * The four permissions that the refused-permission test denies and later grants.
     */
    private static final String[] ASKED = {Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** With no saved password the splash waits 3 s, then opens the login/register screen. */
    @Test
    public void noSavedLoginOpensLoginScreenAfterTheWait() {
        SplashActivity splash = launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        // The 2900 ms step and the 200 ms step bracket the 3 s wait: nothing is started before it,
        // and the login screen is started after it.
        idleFor(2900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idleFor(200);
        assertEquals(PMTabActivity.class, follow(splash).getClass());
        assertTrue(splash.isFinishing());
    }

    /** A saved login signs in, fetches the account's devices and opens the tabs. */
    @Test
    public void savedLoginSignsInAndOpensTabs() {
        startSignedIn(USER, PWD);
        assertEquals(USER, DongConfiguration.mUserInfo.userName);
        assertFalse(DongSDKProxy.requestGetDeviceListFromCache().isEmpty());
    }

    /** A saved login that the cloud refuses shows the failure and opens the login screen. */
    @Test
    public void savedLoginRefusedOpensLoginScreen() {
        PreferenceUtils.putString(app, DoorConst.USER_NAME, USER);
        // "changed" differs from PWD, so the saved login is refused; the 3500 ms step runs past
        // the wait.
        PreferenceUtils.putString(app, DoorConst.USER_PWD, "changed");
        SplashActivity splash = launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        idleFor(3500);
        assertEquals(app.getString(R.string.login_error_login_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(PMTabActivity.class, follow(splash).getClass());
        assertTrue(splash.isFinishing());
    }

    /** A saved login without network shows the toast and schedules the exit 3 s later. */
    @Test
    public void savedLoginWithoutNetworkShowsToastAndSchedulesExit() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PreferenceUtils.putString(app, DoorConst.USER_NAME, USER);
        PreferenceUtils.putString(app, DoorConst.USER_PWD, PWD);
        SplashActivity splash = launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        idleFor(3000);
        assertEquals(app.getString(R.string.network_disconnectable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // mUserInfo is still null, so no sign-in took place without a network.
        assertNull(DongConfiguration.mUserInfo);
        // EntryApplication.exit() would end the test JVM: stop before the delayed exit runs.
        long exitIn = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue("exit in " + exitIn + " ms", exitIn > 2500 && exitIn <= 3000);
    }

    /** Refused permissions show the dialog; "go to settings" opens the app's details, and after
     * granting there the return to the splash continues to the login screen. */
    @Test
    public void refusedPermissionsShowDialogToSettings() {
        shadowOf(app).denyPermissions(ASKED);
        ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup();
        SplashActivity splash = controller.get();
        idleFor(3000);
        // After the wait the splash asks for permissions through an activity started for result;
        // answer() turns that request into a reply that refuses every permission.
        ShadowActivity.IntentForResult ask = shadowOf(splash).getNextStartedActivityForResult();
        shadowOf(splash).receiveResult(ask.intent, Activity.RESULT_OK, answer(ask.intent));
        // Clearing the started-activity queue drops the permission request, so the settings intent
        // is the next one read below.
        shadowOf(splash).clearNextStartedActivities();
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowAlertDialog shown = shadowOf(dialog);
        assertEquals(app.getString(R.string.no_permission_title), shown.getTitle().toString());
        assertEquals(app.getString(R.string.no_permission_msg), shown.getMessage().toString());
        assertFalse(shown.isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Settings must open on this package's details page, given as a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        shadowOf(app).grantPermissions(ASKED);
        // Pausing and resuming is the return from settings. With the permissions now granted, the
        // splash goes on to the login screen.
        controller.pause().resume();
        idle();
        assertEquals(PMTabActivity.class, follow(splash).getClass());
    }

    private static Intent answer(Intent request) {
        // Reads back the permission names the request carried and pairs each with
        // PERMISSION_DENIED; four names give a results array of four denials.
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        return new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
    }
}
