/*
 * Tests the device list tab: the rows with their online state and snapshot, pull to refresh,
 * opening live view or settings, adding a device from a scanned QR code, and the camera permission
 * path to the scanner. Each test signs in and works on the TabActivity. row() finds a device's row
 * by its label, resId() tells which resource an icon was drawn from, and pull() plays a swipe
 * gesture and then ends the refresh. The QR test sets a system property naming an image for
 * CaptureActivity, and the @After step clears it so later tests in the same JVM start without it.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.bradevik.cloudintercom.AppHost;
import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.DoorConst;
import cn.com.bradevik.cloudintercom.bean.ImageRecord;
import cn.com.bradevik.cloudintercom.component.activity.DeviceAddActivity;
import cn.com.bradevik.cloudintercom.component.activity.DeviceConfigActivity;
import cn.com.bradevik.cloudintercom.component.activity.DeviceTalkActivity;
import cn.com.bradevik.cloudintercom.component.activity.TabActivity;
import cn.com.bradevik.cloudintercom.component.ui.AddDeviceDialog;
import cn.com.bradevik.cloudintercom.utils.DaoManager;

import com.ddclient.configuration.DongConfiguration;
import com.ddclient.dongsdk.DongSDKProxy;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceListFragmentTest extends AppHost {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearScanImage() {
        System.clearProperty(CaptureActivity.IMAGE_PROPERTY);
    }

    /** Devices with online/offline icon and last auto snapshot, pull to refresh, live view, offline message, settings. */
    @Test
    public void listShowsDevicesAndOpensThem() throws Exception {
        TabActivity tab = startSignedIn(USER, PWD);
        // Adds DD100003, which the settings click below shows is the Garage row, before the list
        // is refreshed.
        DongSDKProxy.requestAddDevice("", "DD100003");
        idle();
        // A 64 by 48 JPEG is written as auto.jpg under DoorConst.IMAGE_PATH, after creating the
        // parent folders; it is the file that the image record below names.
        File file = new File(DoorConst.IMAGE_PATH, "auto.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DaoManager.getInstance().insertImageRecord(new ImageRecord(null, 0, 1006, "auto.jpg", true, 0, 0));

        pull((SwipeRefreshLayout) tab.findViewById(R.id.frag_device_list_swipe));
        View office = row(tab, "Office Door");
        View garage = row(tab, "Garage");
        // The snapshot is waited for in real time. The loop sleeps up to 50 times for 100 ms,
        // about 5 s, and idles after each sleep, until the office image is no longer R.mipmap.def.
        for (int i = 0; i < 50 && resId(office, R.id.item_cache_device_room_bottomroom_iv) == R.mipmap.def; i++) {
            Thread.sleep(100);
            idle();
        }
        assertNotEquals(R.mipmap.def, resId(office, R.id.item_cache_device_room_bottomroom_iv));
        // Garage must still show R.mipmap.def, and the label icons must show Office Door online
        // and Garage offline.
        assertEquals(R.mipmap.def, resId(garage, R.id.item_cache_device_room_bottomroom_iv));
        assertEquals(R.mipmap.device_online, resId(office, R.id.item_cache_device_room_labelroom_icon));
        assertEquals(R.mipmap.device_offline, resId(garage, R.id.item_cache_device_room_labelroom_icon));

        garage.findViewById(R.id.item_cache_device_room_bottomroom).performClick();
        // Clicking an offline device's image only shows a toast and starts nothing; clicking the
        // online one starts DeviceTalkActivity.
        assertEquals("The device is offline", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).getNextStartedActivity());
        office.findViewById(R.id.item_cache_device_room_bottomroom).performClick();
        assertEquals(DeviceTalkActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        // Opening a row also stores that row's device in DongConfiguration.mDeviceInfo: DD100006
        // for Office Door here, then DD100003 after Garage's settings button.
        assertEquals("DD100006", DongConfiguration.mDeviceInfo.deviceSerialNO);
        garage.findViewById(R.id.item_cache_device_room_labelroom_set).performClick();
        assertEquals(DeviceConfigActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        assertEquals("DD100003", DongConfiguration.mDeviceInfo.deviceSerialNO);
    }

    /** An empty list offers "add"; a scanned QR code fills the add dialog, and the added device is listed. */
    @Test
    public void scannedQrCodeAddsDeviceToEmptyList() throws Exception {
        // requestSetSecret receives pw3 and 13700000003, the same pair the next line signs in
        // with. This account's list is empty, so the add button is visible.
        DongSDKProxy.requestSetSecret("pw3", "13700000003");
        TabActivity tab = startSignedIn("13700000003", "pw3");
        View add = tab.findViewById(R.id.frag_device_list_btnAdd);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals(DeviceAddActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

        File png = new File(tmp.getRoot(), "qr.png");
        // Encodes a JSON text with serialNumber DD100001 and name Porch into a 300 by 300 QR code,
        // written as a PNG in the temporary folder.
        MatrixToImageWriter.writeToPath(new QRCodeWriter().encode(
                "{\"serialNumber\":\"DD100001\",\"name\":\"Porch\"}", BarcodeFormat.QR_CODE, 300, 300), "png", png.toPath());
        System.setProperty(CaptureActivity.IMAGE_PROPERTY, png.getPath());
        tab.findViewById(R.id.frag_device_list_titleroom_qcoderoom).performClick();
        Intent scan = shadowOf(tab).getNextStartedActivity();
        // The scanner is only created, not resumed. Its result code and intent are then handed
        // back to the tab as the reply to the scan request.
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).create().get();
        shadowOf(tab).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        AddDeviceDialog dialog = (AddDeviceDialog) ShadowDialog.getLatestDialog();
        assertEquals("DD100001", ((EditText) dialog.findViewById(R.id.add_device_dialog_main_et_serial)).getText().toString());
        assertEquals("Porch", ((EditText) dialog.findViewById(R.id.add_device_dialog_main_et_name)).getText().toString());

        dialog.findViewById(R.id.add_device_dialog_main_btnroom_yesroom).performClick();
        idle();
        assertEquals("Device added", ShadowToast.getTextOfLatestToast());
        // After the add, the add button is gone and the recycler is shown; row() throws if no row
        // reads "Porch".
        assertEquals(View.GONE, add.getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.frag_device_list_recycle).getVisibility());
        row(tab, "Porch");
    }

    /** With the camera refused, the scan icon leads to a dialog that opens the app's settings; granted there, the scanner opens on return. */
    @Test
    public void refusedCameraLeadsToSettingsAndBackToScanner() throws Exception {
        TabActivity tab = startSignedIn(USER, PWD);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        tab.findViewById(R.id.frag_device_list_titleroom_qcoderoom).performClick();
        idle();
        Intent ask = shadowOf(tab).getNextStartedActivity();
        // The literal extra keys are the values of PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES
        // and EXTRA_REQUEST_PERMISSIONS_RESULTS, and the reply marks CAMERA as denied.
        Intent refused = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(tab).receiveResult(ask, Activity.RESULT_OK, refused);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no_permission_camera), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(tab).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Returning from settings with RESULT_CANCELED and no data still leads to the scanner,
        // because the camera is now granted.
        shadowOf(tab).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(CaptureActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    /** The list's row showing this device name. */
    public static View row(TabActivity tab, String name) {
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.frag_device_list_recycle);
        // Searches only the rows the RecyclerView has attached and matches the label text exactly;
        // a missing name throws an AssertionError that names it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.item_cache_device_room_labelroom_label)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static int resId(View row, int imageId) {
        // Returns the resource id the ImageView's drawable was created from, read from the
        // drawable's Robolectric shadow.
        return shadowOf(((ImageView) row.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    /** A pull gesture; then the end of the spinner's animation, which the platform signals from its draw pass. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        // The touch goes down at y 10, moves in 30 px steps up to 600 (twenty moves, each at t + y
        // ms), then lifts at t + 700; the layout must be refreshing afterwards.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipe.isRefreshing());
        idleFor(500);
        // onAnimationEnd is a protected View method, so it is looked up by reflection and made
        // accessible before it is called on child 1.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(swipe.getChildAt(1));
        idle();
        assertFalse(swipe.isRefreshing());
    }
}
