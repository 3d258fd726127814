/*
 * Shows and edits one device's settings: serial, name, the fish-eye and double-lock toggles,
 * deletion, and user authorization. The device and user are read from DongConfiguration's static
 * fields by initData on every onResume, after the ConfigRepository is registered. The local
 * DeviceSetting is loaded from DaoManager by device ID and saved again on each toggle. Rename and
 * delete requests go to DongSDKProxy, and their outcomes return through onSetName and onDelDevice.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseActivity;
import cn.com.bradevik.cloudintercom.bean.DeviceSetting;
import cn.com.bradevik.cloudintercom.component.ui.DeleteDeviceDialog;
import cn.com.bradevik.cloudintercom.presenter.iview.IConfigView;
import cn.com.bradevik.cloudintercom.presenter.repository.ConfigRepository;
import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.utils.DoorLog;
import cn.com.bradevik.cloudintercom.widget.SwitchButton;

import com.ddclient.configuration.DongConfiguration;
import com.ddclient.dongsdk.DeviceInfo;
import com.ddclient.dongsdk.DongSDKProxy;
import com.ddclient.jnisdk.InfoUser;

public class DeviceConfigActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener, IConfigView {
    private static final String TAG = "DeviceConfigActivity";

    @BindView(R.id.activity_device_config_serialroom_value)
    TextView tv_serial_value;
    @BindView(R.id.activity_device_config_nameroom_btnOK)
    Button btn_OK;
    @BindView(R.id.activity_device_config_nameroom_edit)
    EditText et_name;
    @BindView(R.id.activity_device_config_delroom)
    View view_del;
    @BindView(R.id.activity_device_config_authorizeroom)
    View view_authorize;
    @BindView(R.id.activity_device_config_titleroom_title)
    TextView title;
    @BindView(R.id.activity_device_config_titleroom_backroom)
    View btn_back;

    @BindView(R.id.activity_device_config_fisheyeroom_toggle)
    SwitchButton switch_fishEye;
    @BindView(R.id.activity_device_config_doublelockroom_toggle)
    SwitchButton switch_lock2;

    private DeviceInfo deviceInfo;
    private InfoUser infoUser;

    /**
     * Toggles change this object in place and save it, so it must be the instance loaded in
     * initData.
     */
    private DeviceSetting deviceSetting;

    private ConfigRepository configRepository;
    /**
     * Remembers the name last sent to the SDK so that onSetName can apply it when the SDK reports
     * success.
     */
    private String newName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_config);
        ButterKnife.bind(this);
        btn_OK.setOnClickListener(this);
        view_del.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        view_authorize.setOnClickListener(this);
        switch_fishEye.setOnCheckedChangeListener(this);
        switch_lock2.setOnCheckedChangeListener(this);
        // Created once; register and unregister follow each resume and pause.
        configRepository = new ConfigRepository(this);
    }


    private void initData() {
        deviceInfo = DongConfiguration.mDeviceInfo;
        infoUser = DongConfiguration.mUserInfo;
        // A fresh default is kept when no device is configured, so the switch lines below still
        // have settings to read.
        deviceSetting  = new DeviceSetting();

        String deviceSerialNO = null;
        String deviceName = null;
        if(deviceInfo != null){
            deviceSerialNO = deviceInfo.deviceSerialNO;
            deviceName = deviceInfo.deviceName;
            deviceSetting = DaoManager.getInstance().getDeviceSetting(deviceInfo.dwDeviceID);
        }
        // With no device, the serial and name views are both set to null.
        tv_serial_value.setText(deviceSerialNO);
        et_name.setText(deviceName);
        et_name.selectAll();
        title.setText(deviceName);
        switch_fishEye.setChecked(deviceSetting.isFishEye());
        switch_lock2.setChecked(deviceSetting.isDoubleLock());
    }

    @Override
    protected void onResume() {
        super.onResume();
        configRepository.register();
        // initData runs on every resume, so coming back from UserAuthActivity reloads the device,
        // the user and the stored switch states.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        configRepository.unregister();
    }

    @Override
    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
        // Each branch saves the whole DeviceSetting, so every save also writes the other toggle's
        // current value.
        switch (buttonView.getId()) {
            case R.id.activity_device_config_doublelockroom_toggle:
                deviceSetting.setDoubleLock(isChecked);
                DaoManager.getInstance().updateDeviceSetting(deviceSetting);
                break;
            case R.id.activity_device_config_fisheyeroom_toggle:
                deviceSetting.setFishEye(isChecked);
                DaoManager.getInstance().updateDeviceSetting(deviceSetting);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_device_config_authorizeroom:
                // When isAuthDeviceType returns true for this device with 23, only a toast is
                // shown; otherwise UserAuthActivity opens.
                if (DeviceInfo.isAuthDeviceType(deviceInfo, 23)) {
                    Toast.makeText(this, R.string.device_config_hint_noright_to_add_user, Toast.LENGTH_SHORT).show();
                } else {
                    Intent toAuth = new Intent(this,UserAuthActivity.class);
                    startActivity(toAuth);
                    enterIn();
                }
                break;
            case R.id.activity_device_config_delroom:
                DeleteDeviceDialog deleteDeviceDialog = new DeleteDeviceDialog(this,R.style.PMDialog);
                deleteDeviceDialog.show();
                deleteDeviceDialog.setDeleteDeviceListener(new DeleteDeviceDialog.DeleteDeviceListener() {
                    @Override
                    public void onYes() {
                        // Uses the user and device read in the last initData; the result comes
                        // back through onDelDevice.
                        DongSDKProxy.requestDeleteDevice(infoUser.userID, deviceInfo.dwDeviceID);
                    }
                });
                break;
            case R.id.activity_device_config_nameroom_btnOK:
                String name = et_name.getText().toString();
                // The limit counts bytes in the platform charset, not characters: with UTF-8, 21
                // Chinese characters take 63 bytes and are refused, while 62 ASCII letters pass.
                if (name.getBytes().length > 62) {
                    Toast.makeText(this, R.string.device_config_hint_input_too_long, Toast.LENGTH_SHORT).show();
                } else {
                    // An empty name is dropped with no message; a name made only of spaces is
                    // still sent.
                    if (!TextUtils.equals("", name)) {
                        // Stored before the request so that the success callback can find it.
                        newName = name;
                        DongSDKProxy.requestSetDeviceName(deviceInfo.dwDeviceID, name);
                    }
                }
                break;
            case R.id.activity_device_config_titleroom_backroom:
                finish();
                enterOut();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDelDevice(int reason) {
        // Only success is handled: the stored local setting is removed and the screen stays open;
        // any other reason does nothing.
        if (reason == 0) {
            Toast.makeText(this, R.string.device_config_hint_delete_ok, Toast.LENGTH_SHORT).show();
            DaoManager.getInstance().deleteDeviceSetting(deviceInfo.dwDeviceID);
        }
    }

    @Override
    public void onSetName(int reason) {
        DoorLog.i(TAG, "set name reason : "+reason);
        if (reason == 0) {
            // Title and name take the name that was sent, whatever the edit box holds by now.
            title.setText(newName);
            // deviceInfo is the same object as DongConfiguration.mDeviceInfo, so other code
            // reading that field also sees the new name.
            deviceInfo.deviceName = newName;
            DoorLog.i(TAG, "len : "+newName.getBytes().length);
            Toast.makeText(this, R.string.device_config_hint_alter_name_ok, Toast.LENGTH_SHORT).show();
        }
    }

    //登录被挤下线时显示 ToastLoginOtherPlace
    @Override
    public void onLoginOtherPlace(String time){
        showToastLoginOtherPlace(time);
    }
}
