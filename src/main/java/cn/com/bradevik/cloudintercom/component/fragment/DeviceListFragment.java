/*
 * Shows the signed-in account's intercom devices from the SDK cache, switching between an empty
 * screen with one large add button and a swipe-to-refresh list. onCreateView binds the views,
 * builds the repository, and calls its init() only when the SDK says the Dong account is not yet
 * set up. The repository is registered only between onResume and onPause, so its IDeviceListView
 * callbacks reach this fragment only in that window. A swipe asks the platform for the list, and
 * onRefreshList redraws from the cache and stops the spinner. Other callbacks turn add-device
 * results into toasts, record the first calling device, and offer logout or relogin when the
 * account signs in elsewhere.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseFragment;
import cn.com.bradevik.cloudintercom.base.DoorConst;
import cn.com.bradevik.cloudintercom.base.PageManager;
import cn.com.bradevik.cloudintercom.component.activity.DeviceAddActivity;
import cn.com.bradevik.cloudintercom.component.activity.PMTabActivity;
import cn.com.bradevik.cloudintercom.component.activity.TabActivity;
import cn.com.bradevik.cloudintercom.component.adapter.CacheDeviceAdapter;
import cn.com.bradevik.cloudintercom.component.ui.OtherPlaceDialog;
import cn.com.bradevik.cloudintercom.presenter.iview.IDeviceListView;
import cn.com.bradevik.cloudintercom.presenter.repository.DeviceListRepository;
import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.utils.DoorLog;
import cn.com.bradevik.cloudintercom.utils.PreferenceUtils;

import com.ddclient.configuration.DongConfiguration;
import com.ddclient.dongsdk.DeviceInfo;
import com.ddclient.dongsdk.DongSDKProxy;
import com.ddclient.push.DongPushMsgManager;

import java.util.ArrayList;

/**
 * Receives IDeviceListView callbacks from listRepository, and click events for the scan button
 * only; the two add buttons get their own listeners in showDeviceList.
 */
public class DeviceListFragment extends BaseFragment implements  View.OnClickListener, IDeviceListView {
    private static final String TAG = "DeviceListFragment";

    @BindView(R.id.frag_device_list_titleroom_title)
    TextView tv_title;
    @BindView(R.id.frag_device_list_titleroom_btnaddroom)
    View btn_title_add;
    @BindView(R.id.frag_device_list_btnAdd)
    View btn_add;
    @BindView(R.id.frag_device_list_recycle)
    RecyclerView recyclerView;
    @BindView(R.id.frag_device_list_titleroom_qcoderoom)
    View btn_title_qcode;
    @BindView(R.id.frag_device_list_swipe)
    SwipeRefreshLayout refreshLayout;


    /**
     * Created in every onCreateView because onResume and onPause always use it; only its init()
     * depends on the SDK's account state.
     */
    private DeviceListRepository listRepository;
    /**
     * Its data is replaced only on redraws that find a non-empty cache; an empty cache leaves the
     * old data in place behind a hidden list.
     */
    private CacheDeviceAdapter cacheDeviceAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View deviceView  = inflater.inflate(R.layout.frag_device_list,container,false);
        ButterKnife.bind(this,deviceView);

        listRepository = new DeviceListRepository(this);
        boolean isInit = DongSDKProxy.initCompleteDongAccount();
        DoorLog.i(TAG,"init dong account = " + isInit);
        if (!isInit) {
            listRepository.init();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        cacheDeviceAdapter = new CacheDeviceAdapter(getActivity());
        recyclerView.setAdapter(cacheDeviceAdapter);
        // Only the scan button goes through onClick; which add button is live depends on the list,
        // so showDeviceList wires those.
        btn_title_qcode.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing here redraws the list; onRefreshList is the only place that turns the
                // spinner off again.
                refreshLayout.setRefreshing(true);
                DongSDKProxy.requestGetDeviceListFromPlatform();
            }
        });

        return deviceView;

    }



    @Override
    public void onResume() {
        super.onResume();
        listRepository.register();
        // Redraws from the cache on every resume, so coming back from DeviceAddActivity shows
        // whatever the cache holds by then.
        showDeviceList();
    }

    /**
     * Reads the SDK's cached list and picks one of two layouts, then notifies the adapter in both
     * cases. With zero devices the large add button shows and the title add button, refresh layout
     * and list are hidden; otherwise the reverse, and the adapter gets the list. The click
     * listener is set again on each call and replaces the earlier one.
     */
    private void showDeviceList() {
        ArrayList<DeviceInfo> deviceList = DongSDKProxy.requestGetDeviceListFromCache();
        // drops DaoManager's device map, so records find the devices added or deleted since
        DaoManager.getInstance().setUserName(DongConfiguration.mUserInfo.userName);
        // An empty cache also hides the refresh layout, so swipe refresh is unavailable until the
        // cache holds a device.
        if(deviceList.size()==0){
            tv_title.setText(R.string.device_list_addtitle);
            btn_add.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            btn_title_add.setVisibility(View.GONE);
            btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent toAdd = new Intent(getActivity(), DeviceAddActivity.class);
                    startActivity(toAdd);
                    // The fade transition is applied only when the host is TabActivity; other
                    // hosts keep the default animation.
                    if (getActivity() instanceof TabActivity) {
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            });
        }else{
            tv_title.setText(R.string.device_list_title);
            btn_add.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            btn_title_add.setVisibility(View.VISIBLE);
            cacheDeviceAdapter.setDeviceData(deviceList);
            btn_title_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent toAdd = new Intent(getActivity(),DeviceAddActivity.class);
                    startActivity(toAdd);
                    if(getActivity() instanceof TabActivity){
                        getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                    }
                }
            });
        }
        // Runs in both branches; in the empty branch the adapter still holds its previous data,
        // but the list is hidden.
        cacheDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the register() in onResume; pairing them keeps exactly one registration while
        // the fragment is resumed.
        listRepository.unregister();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.frag_device_list_titleroom_qcoderoom:
                // Scanning is delegated to the host; under any other activity the tap does
                // nothing.
                if(getActivity() instanceof TabActivity){
                    TabActivity tab = (TabActivity) getActivity();
                    tab.gotoScan();
                }
                break;

        }
    }

    @Override
    public void onAddDevice(int nReason, String username) {
        DoorLog.i(TAG,"onAddDevice........nReason:"+nReason+";username:"+username);
        // Reasons 0 to 3 each map to a toast; any other value is only logged. For 3 the username
        // is appended to the text, so a device added by "alice" shows the "already added by"
        // string followed by "alice".
        if(nReason == 0){
            Toast.makeText(getActivity(),R.string.device_add_hint_added_finish,Toast.LENGTH_SHORT).show();
        }else if (nReason == 1) {
            Toast.makeText(getActivity(), R.string.device_add_hint_invalid_serial, Toast.LENGTH_SHORT).show();
        }else if  (nReason == 2) {
            Toast.makeText(getActivity(), R.string.device_add_hint_already_added, Toast.LENGTH_SHORT).show();
        }else if  (nReason == 3) {
            Toast.makeText(getActivity(), getResources().getString(R.string.device_add_hint_already_added_by)+username, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefreshList() {
        // Redraw first, then stop the spinner, so the spinner is cleared even when the list has
        // just emptied and the refresh layout is hidden.
        showDeviceList();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onCall(ArrayList<DeviceInfo> arrayList) {
        DoorLog.i(TAG,"ListActivity.clazz--->>>onCall........list.size():"+arrayList.size());
        // Only the first entry is used, and an empty list does nothing. The push text joins name,
        // ID and msg with no separators: name "Gate", ID 12 and msg "ring" give "Gate12ring".
        if(arrayList.size() >0){
            DeviceInfo deviceInfo = arrayList.get(0);
            String callMsg = deviceInfo.deviceName + deviceInfo.dwDeviceID + deviceInfo.msg;
            DongPushMsgManager.pushMessageChange(getActivity(),callMsg);
            if(deviceInfo!=null) {
                DoorLog.i(TAG,"deviceInfo :" + deviceInfo.msg);
                // Kept in the static DongConfiguration.mDeviceInfo, where code outside this
                // fragment can read it.
                DongConfiguration.mDeviceInfo = deviceInfo;
            }
        }
    }

    @Override
    public void onLoginOtherPlace(String msg) {
        DoorLog.i(TAG,"ListActivity.clazz--->>>onCall........list.size():"+msg);
        popLogoutDialog(msg);
    }

    private void popLogoutDialog(String msg) {
        final OtherPlaceDialog mOtherPlaceDialog = new OtherPlaceDialog(getActivity(), R.style.PMDialog);
        mOtherPlaceDialog.show();
        mOtherPlaceDialog.setHint(msg);
        mOtherPlaceDialog.setOtherPlaceListener(new OtherPlaceDialog.OtherPlaceDialogListener() {
            @Override
            public void onLogout() {
                // Logout only calls PageManager.removeAll(); unlike relogin, it neither signs out
                // of the SDK nor clears the saved password.
                PageManager.get().removeAll();
            }

            @Override
            public void onRelogin() {
                // Clears the saved password but keeps USER_NAME, which PMLoginFragment reads to
                // prefill its form. It then signs out, opens PMTabActivity and finishes the
                // current activity.
                PreferenceUtils.putString(getActivity(), DoorConst.USER_PWD, "");
                DongSDKProxy.loginOut();
                Intent toLogin = new Intent(getActivity(), PMTabActivity.class);
                getActivity().startActivity(toLogin);
                getActivity().finish();
            }
        });
    }
}
