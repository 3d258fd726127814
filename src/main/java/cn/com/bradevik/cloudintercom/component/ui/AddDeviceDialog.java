/*
 * Shows a dialog with serial and name text fields and yes/no buttons, sized to two thirds of the
 * screen width. onCreate inflates the layout and binds the views, so setSerial and setName only
 * work once the dialog has been created, for example after show(). Pressing yes passes both texts
 * to the registered listener and then asks DongSDKProxy to add a device with them, logging the
 * result code; pressing no only informs the listener. Neither button dismisses the dialog in this
 * class.
 */
package cn.com.bradevik.cloudintercom.component.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.utils.DensityUtil;
import cn.com.bradevik.cloudintercom.utils.DoorLog;

import com.ddclient.dongsdk.DongSDKProxy;

public class AddDeviceDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "AddDeviceDialog";
    private OnAddDeviceDialogClickListener listener;
    @BindView(R.id.add_device_dialog_main_btnroom_yesroom)
    TextView btn_yes;
    @BindView(R.id.add_device_dialog_main_btnroom_noroom)
    TextView btn_no;
    @BindView(R.id.add_device_dialog_main_et_serial)
    EditText et_serial;
    @BindView(R.id.add_device_dialog_main_et_name)
    EditText et_name;
    @BindView(R.id.add_device_dialog_main)
    LinearLayout main;
    private Context context;
    public AddDeviceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_dialog);
        // Binding must come after setContentView, since it looks the ids up in the window's view
        // tree.
        ButterKnife.bind(this);
        // Only outside taps are blocked; the dialog stays cancelable with the back key.
        setCanceledOnTouchOutside(false);
        btn_yes.setOnClickListener(this);
        btn_no.setOnClickListener(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) main.getLayoutParams();
        int screenW = DensityUtil.getScreenSize(context)[0];
        // Multiplying before dividing keeps integer precision: a 1080-pixel screen gives 1080 * 2
        // / 3 = 720. The cast above requires main's parent to be a LinearLayout.
        params.width = screenW * 2 / 3;
        main.setLayoutParams(params);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_device_dialog_main_btnroom_yesroom:
                String serial = et_serial.getText().toString();
                String name = et_name.getText().toString();
                // The listener is called before the SDK request and must have been set before any
                // click; the SDK call takes the name before the serial.
                listener.onClickYes(serial, name);
                DoorLog.i(TAG, "serial:" + serial+" mName : "+name);
                int res = DongSDKProxy.requestAddDevice(name, serial);
                DoorLog.i(TAG, "scanresult:" + res);
                break;
            case R.id.add_device_dialog_main_btnroom_noroom:
                listener.onClickNo();
                break;
        }
    }
    public void setDialogClickListener(OnAddDeviceDialogClickListener listener) {
        this.listener = listener;
    }
    public interface OnAddDeviceDialogClickListener {
        void onClickYes(String serial, String name);
        void onClickNo();
    }
    public void setSerial(String serial) {
        et_serial.setText(serial);
    }
    public void setName(String name) {
        et_name.setText(name);
        et_name.selectAll();
        et_name.requestFocus();
    }
}
