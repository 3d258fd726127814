/*
 * Shows the devices found on the local network and lets the user ask the SDK to add one. onCreate
 * binds the views, creates and inits a DeviceAddRepository built with this activity as its view,
 * and wires the list and the two title buttons. The repository is registered in onResume and
 * unregistered in onPause. onNewList reloads mDeviceInfoList from the SDK cache into the adapter.
 * A list tap sends that entry's name and serial with requestAddDevice, and the outcome arrives
 * later in onAddDevice. onDestroy ends the LAN login.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseActivity;
import cn.com.bradevik.cloudintercom.component.adapter.LanDeviceAdapter;
import cn.com.bradevik.cloudintercom.component.ui.AddDeviceDialog;
import cn.com.bradevik.cloudintercom.presenter.iview.IDeviceAddView;
import cn.com.bradevik.cloudintercom.presenter.repository.DeviceAddRepository;
import cn.com.bradevik.cloudintercom.utils.DoorLog;

import com.ddclient.dongsdk.DeviceInfo;
import com.ddclient.dongsdk.DongSDKProxy;

import java.util.ArrayList;

public class DeviceAddActivity extends BaseActivity implements AddDeviceDialog.OnAddDeviceDialogClickListener, IDeviceAddView {
    private static final String TAG = "DeviceAddActivity";

    @BindView(R.id.activity_device_add_list)
    ListView lan_device_list;

    @BindView(R.id.activity_device_add_titleroom_backroom)
    View btn_back;

    @BindView(R.id.activity_device_add_titleroom_addroom)
    View btn_add;

    private DeviceAddRepository addRepository;
    private LanDeviceAdapter lanDeviceAdapter;
    private AddDeviceDialog dialog;

    /**
     * Set only by onNewList, so it is null until the first list notification; the click listener
     * indexes it by adapter position.
     */
    public ArrayList<DeviceInfo> mDeviceInfoList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add);
        ButterKnife.bind(this);

        // init runs once here, before the first register call, since onResume always follows
        // onCreate.
        addRepository = new DeviceAddRepository(this);
        addRepository.init();
        lanDeviceAdapter = new LanDeviceAdapter(this);
        lan_device_list.setAdapter(lanDeviceAdapter);
        lan_device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is used straight on mDeviceInfoList, which relies on the adapter
                // showing that same list in the same order.
                String devicename = mDeviceInfoList.get(position).deviceName;
                String deviceserial = mDeviceInfoList.get(position).deviceSerialNO;
                // Nothing is returned here: the add result comes back asynchronously through
                // onAddDevice, which shows the toast.
                DongSDKProxy.requestAddDevice(devicename, deviceserial);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                enterOut();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeviceDialog();
            }
        });
    }

    /**
     * Each tap builds a new dialog and the field keeps only the latest one, which is the one
     * onClickYes and onClickNo dismiss.
     */
    private void showDeviceDialog() {
        dialog = new AddDeviceDialog(this, R.style.PMDialog);
        dialog.show();
        dialog.setDialogClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        addRepository.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        addRepository.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The LAN logout happens on destroy, not on pause, so the LAN session survives the pause
        // and resume cycle in which the repository is unregistered and registered again.
        DongSDKProxy.requestLanLoginOut();
    }

    //实现AddDeviceDialog中点按钮时的回调方法，当点击确定或放弃按钮时dismiss对话框
    @Override
    public void onClickYes(String serial,String name) {
        dialog.dismiss();
    }
    @Override
    public void onClickNo() {
        dialog.dismiss();
    }

    //收到接口的onNewListInfo通知，更新设备列表并显示
    @Override
    public void onNewList(){
        // The whole list is replaced on each notification, and the adapter gets the same
        // reference, so the click lookup and the display stay in step.
        mDeviceInfoList = DongSDKProxy.requestLanGetDeviceListFromCache();
        lanDeviceAdapter.setLanDevices(mDeviceInfoList);
        lanDeviceAdapter.notifyDataSetChanged();
        DoorLog.i(TAG, "onNewListInfo........mDeviceInfoList:" + mDeviceInfoList);
    }

    //收到接口onAddDevice的回调，显示添加结果
    @Override
    public void onAddDevice(int nReason,String username) {
        DoorLog.i(TAG, "onAddDevice........nReason:"+nReason+";username:"+username);
        // Only codes 0 to 3 show a toast and any other reason is silent; for example, reason 3
        // with username "bob" appends "bob" to the already-added-by text.
        if (nReason == 0) {
            Toast.makeText(this, R.string.dialog_add_hint_added_finish, Toast.LENGTH_SHORT).show();
        } else if (nReason == 1) {
            Toast.makeText(this, R.string.dialog_add_hint_invalid_serial, Toast.LENGTH_SHORT).show();
        } else if (nReason == 2) {
            Toast.makeText(this, R.string.dialog_add_hint_already_added, Toast.LENGTH_SHORT).show();
        } else if (nReason == 3) {
            Toast.makeText(this, getResources().getString(R.string.dialog_add_hint_already_added_by)+username, Toast.LENGTH_SHORT).show();
        }
    }

    //登录被挤下线时显示 ToastLoginOtherPlace
    @Override
    public void onLoginOtherPlace(String time){
        showToastLoginOtherPlace(time);
    }
}
