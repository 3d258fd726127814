/*
 * Shows the accounts authorized on the device held in DongConfiguration.mDeviceInfo and lets the
 * user add or remove them. Each onResume re-reads that device, registers the AuthRepository and
 * asks DongSDKProxy for the device's authorized accounts. A list delivered through
 * onGetDeviceUserInfo is stored and handed to UserAuthAdapter. The auth button sends the typed
 * name as an authorization request, and onAddDeviceUser reports the outcome and refetches the list
 * on success. Tapping a row asks for confirmation, then sends a removal through the SDK and drops
 * the row from the shown list at once.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseActivity;
import cn.com.bradevik.cloudintercom.component.adapter.UserAuthAdapter;
import cn.com.bradevik.cloudintercom.presenter.iview.IAuthView;
import cn.com.bradevik.cloudintercom.presenter.repository.AuthRepository;

import com.ddclient.configuration.DongConfiguration;
import com.ddclient.dongsdk.DeviceInfo;
import com.ddclient.dongsdk.DongSDKProxy;
import com.ddclient.jnisdk.InfoUser;

import java.util.ArrayList;

public class UserAuthActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IAuthView {
    private static final String TAG = "UserAuthActivity";

    @BindView(R.id.activity_device_auth_titleroom_backroom)
    View btn_back;
    @BindView(R.id.activity_device_auth_btn_auth)
    Button btn_auth;
    @BindView(R.id.activity_device_auth_et)
    EditText et_user;
    @BindView(R.id.activity_device_auth_userList)
    ListView userLisView;

    private UserAuthAdapter authAdapter;
    /**
     * Holds the same list object that the adapter shows, so removing an entry here changes the
     * rows after the next notify.
     */
    private ArrayList<InfoUser> localList;
    /**
     * Refreshed from DongConfiguration on every onResume; the click handlers read its dwDeviceID.
     */
    private DeviceInfo mDeviceInfo;
    private AuthRepository authRepository;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_auth);
        ButterKnife.bind(this);
        btn_back.setOnClickListener(this);
        btn_auth.setOnClickListener(this);

        authAdapter=new UserAuthAdapter(this);
        userLisView.setAdapter(authAdapter);
        userLisView.setOnItemClickListener(this);
        // Created once with this activity as its IAuthView, but registered and unregistered on
        // each resume and pause.
        authRepository=new AuthRepository(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDeviceInfo= DongConfiguration.mDeviceInfo;
        // The repository is registered before the request is sent, and stays registered until
        // onPause, so listening covers the visible period.
        authRepository.register();
        DongSDKProxy.requestGetDeviceAuthorizeAccounts(mDeviceInfo.dwDeviceID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        authRepository.unregister();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_device_auth_btn_auth:
                // The raw text is passed on as typed, with no trimming or emptiness check.
                String name=et_user.getText().toString();
                DongSDKProxy.requestAuthorize(name,mDeviceInfo.dwDeviceID);
                break;
            case R.id.activity_device_auth_titleroom_backroom:
                finish();
                enterOut();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into localList because the adapter shows that same list in
        // the same order.
        final InfoUser user=localList.get(position);
        // The string resource is a format that takes the user's name as its argument.
        String msg=getResources().getString(R.string.device_del_auth_message,user.userName);
        new AlertDialog.Builder(this).setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(R.string.device_del_auth_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The removal is sent with the user's id and the device id, and the local
                        // row is dropped right away without waiting for any reply.
                        DongSDKProxy.requestDeleteDevice(user.userID,mDeviceInfo.dwDeviceID);
                        // remove(Object) drops the first entry equal to this user.
                        localList.remove(user);
                        authAdapter.notifyDataSetChanged();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.setting_clear_cache_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    public void onGetDeviceUserInfo(ArrayList<InfoUser> list) {
        // The same reference goes to localList and to the adapter, keeping the two in step.
        localList=list;
        authAdapter.setUserData(list);
        authAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoginOtherPlace(String time) {
        showToastLoginOtherPlace(time);
    }

    @Override
    public void onAddDeviceUser(int nReason, int nUserID) {
        // Success needs reason 0 and a non-zero user id; for example, reason 0 with id 0 still
        // shows the failure toast.
        if (nReason==0 && nUserID!=0){
            Toast.makeText(this, R.string.device_auth_operation_success, Toast.LENGTH_SHORT).show();
            // The list is fetched again so that the new account appears.
            DongSDKProxy.requestGetDeviceAuthorizeAccounts(mDeviceInfo.dwDeviceID);
        }else {
            Toast.makeText(this, R.string.device_auth_operation_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
