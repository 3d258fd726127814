/*
 * A ListView adapter for devices found on the local network that marks each one whose id is
 * already in the SDK's cached device list. The cached ids are read into a set only once, in the
 * constructor, so a device cached later is not marked until a new adapter is made. setLanDevices
 * swaps in the list to show without notifying.
 */
package cn.com.bradevik.cloudintercom.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.bradevik.cloudintercom.R;

import com.ddclient.dongsdk.DeviceInfo;
import com.ddclient.dongsdk.DongSDKProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LanDeviceAdapter extends BaseAdapter {

    private ArrayList<DeviceInfo> mLanDevices;
    private Set<Integer> mDeviceIds;
    private LayoutInflater mLayoutInflater;

    public LanDeviceAdapter(Context context) {
        this.mLanDevices = new ArrayList<>();
        this.mLayoutInflater = LayoutInflater.from(context);
        // This is a snapshot taken at construction; for example, cached ids {5, 9} mark a LAN
        // device with id 9 as already added.
        ArrayList<DeviceInfo> deviceInfoList = DongSDKProxy.requestGetDeviceListFromCache();
        this.mDeviceIds = new HashSet<>();
        for (DeviceInfo dev : deviceInfoList) {
            mDeviceIds.add(dev.dwDeviceID);
        }
    }

    @Override
    public int getCount() {
        return mLanDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mLanDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceHolder deviceHolder;
        // Rows are inflated once and their TextViews kept in a DeviceHolder tag, so findViewById
        // runs only for new rows.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_lan_device, null);
            deviceHolder = new DeviceHolder();
            deviceHolder.name = (TextView) convertView.findViewById(R.id.item_lan_device_name);
            deviceHolder.state = (TextView) convertView.findViewById(R.id.item_lan_device_state);
            convertView.setTag(deviceHolder);
        } else {
            deviceHolder = (DeviceHolder) convertView.getTag();
        }
        deviceHolder.name.setText(mLanDevices.get(position).deviceName);
        if (mDeviceIds.contains(mLanDevices.get(position).dwDeviceID)){
            deviceHolder.state.setText(R.string.device_add_already);
        }else {
            // The text is cleared on purpose, since a recycled row may still show the
            // already-added label from another device.
            deviceHolder.state.setText("");
        }
        return convertView;
    }

    public void setLanDevices(ArrayList<DeviceInfo> lanDevices) {
        this.mLanDevices = lanDevices;
    }

    class DeviceHolder {
        TextView name;
        TextView state;
    }
}
