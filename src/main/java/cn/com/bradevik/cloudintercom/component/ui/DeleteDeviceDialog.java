/*
 * Asks the user to confirm removing a device in a dialog two thirds of the screen wide that
 * neither the back key nor an outside tap can close. Yes notifies the registered
 * DeleteDeviceListener and then dismisses; no only dismisses.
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

public class DeleteDeviceDialog extends Dialog implements View.OnClickListener {
    /**
     * Stays null until setDeleteDeviceListener is called.
     */
    private DeleteDeviceListener listener;
    @BindView(R.id.dialog_delete_login_dialog_main_btnroom_yesroom)
    TextView btn_yes;
    @BindView(R.id.dialog_delete_login_dialog_main_btnroom_noroom)
    TextView btn_no;
    @BindView(R.id.delete_device_dialog_main)
    LinearLayout main;
    private Context context;
    public DeleteDeviceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_device_dialog);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        btn_yes.setOnClickListener(this);
        btn_no.setOnClickListener(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) main.getLayoutParams();
        int screenW = DensityUtil.getScreenSize(context)[0];
        // With a 720-pixel-wide screen this gives 720 * 2 / 3 = 480 pixels; the cast above assumes
        // main sits inside a LinearLayout.
        params.width = screenW * 2 / 3;
        main.setLayoutParams(params);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_delete_login_dialog_main_btnroom_yesroom:
                // The listener runs before dismiss, so it sees the dialog still showing; it must
                // be set before yes is pressed, while no never touches it.
                listener.onYes();
                dismiss();
                break;
            case R.id.dialog_delete_login_dialog_main_btnroom_noroom:
                dismiss();
                break;
        }
    }
    public interface DeleteDeviceListener {
        void onYes();
    }
    public void setDeleteDeviceListener(DeleteDeviceListener deleteDeviceListener) {
        listener = deleteDeviceListener;
    }
}
