/*
 * A RecyclerView adapter that shows cached devices as cards, each with a saved image, a name, an
 * online or offline icon and a tinted settings button. setDeviceData replaces the list reference
 * without notifying, so the caller must call a notify method afterwards. Tapping the image of an
 * online device stores it in DongConfiguration.mDeviceInfo and opens DeviceTalkActivity in monitor
 * mode. Tapping settings stores the device the same way and opens DeviceConfigActivity. Both
 * actions set that shared field before the next screen starts.
 */
package cn.com.bradevik.cloudintercom.component.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.base.BaseActivity;
import cn.com.bradevik.cloudintercom.component.activity.DeviceConfigActivity;
import cn.com.bradevik.cloudintercom.component.activity.DeviceTalkActivity;
import cn.com.bradevik.cloudintercom.component.activity.TabActivity;
import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.utils.DensityUtil;

import com.bumptech.glide.Glide;
import com.ddclient.configuration.DongConfiguration;
import com.ddclient.dongsdk.DeviceInfo;

import java.util.ArrayList;

/**
 * 设备列表适配器
 */
public class CacheDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Starts empty and is replaced as a whole by setDeviceData; getItemCount reads its size.
     */
    private ArrayList<DeviceInfo> deviceInfoArrayList;
    private Context context;
    /**
     * A single tinted drawable, built in the constructor and shared by the settings icon of every
     * holder.
     */
    private Drawable mDrawableSetting;

    public CacheDeviceAdapter(Context context) {
        this.context = context;
        this.deviceInfoArrayList = new ArrayList<>();
        this.mDrawableSetting = generateTintedDrawable(R.mipmap.device_setting, R.color.colorAccent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater applies no layout params from the item's
        // root element.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cache_device, null);
        return new CacheDeviceHolder(context, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates CacheDeviceHolder, so this check passes for every
        // holder made here.
        if (holder instanceof CacheDeviceHolder){
            ((CacheDeviceHolder)holder).setData(deviceInfoArrayList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return deviceInfoArrayList.size();
    }

    public void setDeviceData(ArrayList<DeviceInfo> deviceInfoArrayList){
        // Keeps the caller's list itself, not a copy, so the caller's later changes show after a
        // notify.
        this.deviceInfoArrayList = deviceInfoArrayList;
    }

    class CacheDeviceHolder extends RecyclerView.ViewHolder{
        private Context context;
        @BindView(R.id.item_cache_device_room_bottomroom_iv)
        ImageView imageView;
        @BindView(R.id.item_cache_device_room_bottomroom)
        FrameLayout img_room;
        @BindView(R.id.item_cache_device_room_labelroom_icon)
        ImageView icon;
        @BindView(R.id.item_cache_device_room_labelroom_set)
        ImageView setting;
        @BindView(R.id.item_cache_device_room_labelroom_label)
        TextView tv_name;

        /**
         * The card height is computed once, when the holder is created, and is not recomputed on
         * each bind.
         */
        CacheDeviceHolder(Context context, View view) {
            super(view);
            this.context = context;
            ButterKnife.bind(this, view);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_room.getLayoutParams();
            // Height is two thirds of the first value from DensityUtil.getScreenSize minus twice
            // the left margin. For example, 1080 with a 30 margin gives (1080 - 60) * 2 / 3 = 680.
            // The cast needs img_room's parent to be a LinearLayout.
            params.height = (DensityUtil.getScreenSize(context)[0] - 2 * params.leftMargin) * 2 / 3;
            img_room.setLayoutParams(params);
        }

        public void setData(final DeviceInfo deviceInfo) {
            // A null entry leaves the holder's views and listeners exactly as a previous bind set
            // them.
            if (deviceInfo != null) {
                setting.setImageDrawable(mDrawableSetting);
                if (deviceInfo.isOnline) {
                    icon.setImageResource(R.mipmap.device_online);
                } else {
                    icon.setImageResource(R.mipmap.device_offline);
                }
                String deviceName = deviceInfo.deviceName;
                tv_name.setText(deviceName);
                // The image URI comes from DaoManager by device id; Glide shows the def mipmap
                // while loading and also if loading fails.
                Uri fileUri = DaoManager.getInstance().getAutoSaveImageUri(deviceInfo.dwDeviceID);
                Glide.with(context).load(fileUri).placeholder(R.mipmap.def).error(R.mipmap.def).into(imageView);

                // Listeners are set again on every bind, so a recycled holder's clicks always act
                // on the device bound most recently.
                img_room.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isOnline is read at click time from the captured object, not at bind
                        // time.
                        if (!deviceInfo.isOnline){
                            Toast.makeText(context, R.string.device_list_offline_device_chosen, Toast.LENGTH_SHORT).show();
                        }else {
                            // Set before startActivity, so the device is in place by the time the
                            // new screen starts.
                            DongConfiguration.mDeviceInfo = deviceInfo;
                            context.startActivity(DeviceTalkActivity.createIntent(context, DeviceTalkActivity.TYPE_MONITOR));
                            // The fade transition only applies when the context is a TabActivity;
                            // otherwise the default animation is used.
                            if(context instanceof TabActivity){
                                ((TabActivity)context).overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                            }
                        }
                    }
                });

                setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DongConfiguration.mDeviceInfo = deviceInfo;
                        Intent toConfig = new Intent(context, DeviceConfigActivity.class);
                        context.startActivity(toConfig);
                        // enterIn is called only when the context is a BaseActivity.
                        if(context instanceof BaseActivity){
                            ((BaseActivity)context).enterIn();
                        }
                    }
                });
            }
        }
    }

    /**
     * Wrapping and mutating keeps the tint from spreading to other drawables loaded from the same
     * resource. The color argument is a color resource id, not an ARGB value.
     */
    private Drawable generateTintedDrawable(int id, int color){
      Drawable temp = DrawableCompat.wrap(ContextCompat.getDrawable(context, id)).mutate();
      DrawableCompat.setTint(temp, ContextCompat.getColor(context, color));
      return temp;
    }
}
