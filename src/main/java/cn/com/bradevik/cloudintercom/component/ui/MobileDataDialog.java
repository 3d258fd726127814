/*
 * Offers a choice between switching to Wi-Fi and continuing on mobile data, in a dialog two thirds
 * of the screen wide that the back key and outside taps cannot close. Each of the two buttons
 * calls its own method on the registered MobileAlarmListener and then dismisses, so inside this
 * class those buttons are the only way it closes.
 */
package cn.com.bradevik.cloudintercom.component.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.utils.DensityUtil;

public class MobileDataDialog extends Dialog implements View.OnClickListener {
    private MobileAlarmListener listener;
    @BindView(R.id.mobile_alarm_dialog_main_btnroom_wifiroom)
    TextView btn_wifi;
    @BindView(R.id.mobile_alarm_dialog_main_btnroom_richroom)
    TextView btn_keepData;
    @BindView(R.id.mobile_alarm_dialog_main)
    LinearLayout main;
    private Context context;
    public MobileDataDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_alarm_dialog);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        btn_wifi.setOnClickListener(this);
        btn_keepData.setOnClickListener(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) main.getLayoutParams();
        int screenW = DensityUtil.getScreenSize(context)[0];
        // For a 1440-pixel screen: 1440 * 2 / 3 = 960 pixels; main's parent must be a LinearLayout
        // for the cast above.
        params.width = screenW * 2 / 3;
        main.setLayoutParams(params);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mobile_alarm_dialog_main_btnroom_wifiroom:
                // The listener is called before dismiss and must be set before show, since every
                // click here dereferences it.
                listener.turnOnWifi();
                dismiss();
                break;
            case R.id.mobile_alarm_dialog_main_btnroom_richroom:
                listener.keepUseData();
                dismiss();
                break;
        }
    }
    public interface MobileAlarmListener {
        void turnOnWifi();
        void keepUseData();
    }
    public void setMobileListener(MobileAlarmListener mobileListener) {
        listener = mobileListener;
    }
}
