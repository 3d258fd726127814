/*
 * Main screen that switches four fragments in one content frame from a bottom bar and runs a QR
 * scan flow for adding a device. Each tab id replaces the frame with a fragment created on first
 * use and kept in a field, so later switches reuse the same instance; an unknown id shows the
 * device list. A scan first checks the camera permission and then starts the capture activity. A
 * result code of 161 carries JSON with a serial number and a name, which fill an add-device
 * dialog. A refused permission offers the app settings, and coming back from there retries the
 * scan.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.Manifest;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseActivity;
import cn.com.bradevik.cloudintercom.component.fragment.DeviceListFragment;
import cn.com.bradevik.cloudintercom.component.fragment.SettingFragment;
import cn.com.bradevik.cloudintercom.component.fragment.SnapshotListFragment;
import cn.com.bradevik.cloudintercom.component.fragment.TalkListFragment;
import cn.com.bradevik.cloudintercom.component.ui.AddDeviceDialog;
import cn.com.bradevik.cloudintercom.component.ui.PMBottomBar;
import cn.com.bradevik.cloudintercom.utils.DoorLog;

import com.google.zxing.activity.CaptureActivity;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class TabActivity extends BaseActivity implements AddDeviceDialog.OnAddDeviceDialogClickListener {
    private static final String TAG = "TabActivity";
    private static final String KEY_NAME = "name";
    private static final String KEY_SERIAL_NUMBER = "serialNumber";
    /**
     * Request codes: REQUEST_SCAN_QR starts the scanner, REQUEST_CAMERA asks for the camera and
     * REQUEST_APP_SETTINGS opens the app's settings.
     */
    private static final int REQUEST_SCAN_QR = 0;
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_APP_SETTINGS = 125;
    /**
     * Compared with the result code rather than the request code; a result with this code carries
     * the scan text in the "qr_scan_result" extra.
     */
    private static final int RESULT_SCAN_QR = 161;

    @BindView(R.id.activity_tab_pmBottombar)
    PMBottomBar mBottomBar;
    @BindView(R.id.activity_tab_content)
    FrameLayout frameLayout;

    private AddDeviceDialog deviceDialog;
    private DeviceListFragment deviceListFragment;
    private TalkListFragment talkListFragment;
    private SnapshotListFragment snapshotListFragment;
    private SettingFragment settingFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        ButterKnife.bind(this);
        initTab();
    }

    private void initTab() {
        mBottomBar.setBottomBarListener(new PMBottomBar.PMBottomBarSelectedListener() {
            @Override
            public void onSelected(int id) {
                // The bar does not mark its own selection, so the listener selects the tab and
                // then swaps the fragment.
                mBottomBar.select(id);
                setTab(id);
            }
        });
        // The screen starts on tab 0, the device list, with the bar showing the same tab.
        mBottomBar.select(0);
        setTab(0);
    }

    private void setTab(int id) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (id) {
            case 0:
                if (deviceListFragment == null) {
                    deviceListFragment = new DeviceListFragment();
                }
                transaction.replace(R.id.activity_tab_content, deviceListFragment);
                break;
            case 1:
                if (talkListFragment == null) {
                    talkListFragment = new TalkListFragment();
                }
                transaction.replace(R.id.activity_tab_content, talkListFragment);
                break;
            case 2:
                if (snapshotListFragment == null) {
                    snapshotListFragment = new SnapshotListFragment();
                }
                transaction.replace(R.id.activity_tab_content, snapshotListFragment);
                break;
            case 3:
                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                }
                transaction.replace(R.id.activity_tab_content, settingFragment);
                break;
            // Any id outside 0 to 3 falls back to the device list.
            default:
                if (deviceListFragment == null) {
                    deviceListFragment = new DeviceListFragment();
                }
                transaction.replace(R.id.activity_tab_content, deviceListFragment);
                break;
        }
        // The transaction is queued on the main thread, so the new fragment is not attached when
        // setTab returns.
        transaction.commit();
    }

    public void gotoScan() {
        Consumer<Boolean> booleanConsumer = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolen) {
                if (aBoolen) {
                    //扫描二维码
                    Intent intent = new Intent(TabActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_SCAN_QR);
                } else {
                    // Shows the no-permission dialog; its settings screen is opened with
                    // REQUEST_APP_SETTINGS, which onActivityResult treats as a retry.
                    showDialogNoPermissionGoToAppSetting(R.string.no_permission_camera, REQUEST_APP_SETTINGS);
                }
            }
        };
        checkPermissionsConsumer(booleanConsumer, Manifest.permission.CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DoorLog.d(TAG, "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);
        if (requestCode == REQUEST_APP_SETTINGS) {
            // Coming back from the app's settings checks the permission again and, if granted,
            // opens the scanner.
            gotoScan();
            return;
        }
        // Only the scan result code is handled, whatever the request code was; every other result
        // is ignored.
        switch (resultCode) {
            case RESULT_SCAN_QR:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String s = bundle.getString("qr_scan_result");
                    if (s != null) {
                        try {
                            // A scan of {"serialNumber":"A1","name":"Door"} gives serial "A1" and
                            // name "Door"; optString returns an empty string for a key that is
                            // missing.
                            JSONObject jsonObject = new JSONObject(s);
                            String serial = jsonObject.optString(KEY_SERIAL_NUMBER);
                            String name = jsonObject.optString(KEY_NAME);
                            // The dialog is created and given its listener once, then shown again
                            // for later scans.
                            if (deviceDialog == null) {
                                deviceDialog = new AddDeviceDialog(TabActivity.this, R.style.PMDialog);
                                deviceDialog.setDialogClickListener(TabActivity.this);
                            }
                            deviceDialog.show();
                            deviceDialog.setSerial(serial);
                            deviceDialog.setName(name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty arrays
        if (requestCode == REQUEST_CAMERA && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && grantResults.length > 0) {
            // shouldShowRequestPermissionRationale returns false once the user has chosen not to
            // be asked again, and only then is the settings dialog shown.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showDialogNoPermissionGoToAppSetting(R.string.no_permission_camera, REQUEST_APP_SETTINGS);
                }
            } else {
                //扫描二维码
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_SCAN_QR);
            }
        }
    }

    @Override
    public void onClickYes(String serial, String nikeName) {
        deviceDialog.dismiss();
    }

    @Override
    public void onClickNo() {
        deviceDialog.dismiss();
    }
}
