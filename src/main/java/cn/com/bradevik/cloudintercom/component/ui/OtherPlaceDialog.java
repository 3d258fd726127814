/*
 * Shows a dialog, two thirds of the screen wide and closable by neither the back key nor an
 * outside tap, offering logout or relogin. Each button only calls the matching method on the
 * registered listener, so closing the dialog is left to the caller. setHint writes a two-part
 * styled message into the hint view: the given time text in one color at 15 dip, followed by a
 * localized hint string in another color at 13 dip.
 */
package cn.com.bradevik.cloudintercom.component.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.utils.DensityUtil;

public class OtherPlaceDialog extends Dialog implements View.OnClickListener{
    private OtherPlaceDialogListener listener;
    @BindView(R.id.other_place_login_dialog_main_btnroom_relogroom)
    TextView btn_relogin;
    @BindView(R.id.other_place_login_dialog_main_btnroom_logoutroom)
    TextView btn_logout;
    @BindView(R.id.other_place_login_dialog_main_hintroom_hint)
    TextView tv_hint;
    @BindView(R.id.other_place_login_dialog_main)
    LinearLayout main;
    private Context context;
    public OtherPlaceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_place_login_dialog);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        btn_logout.setOnClickListener(this);
        btn_relogin.setOnClickListener(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) main.getLayoutParams();
        int screenW = DensityUtil.getScreenSize(context)[0];
        params.width = screenW * 2 / 3;
        main.setLayoutParams(params);
    }
    @Override
    public void onClick(View v) {
        // Neither case dismisses, and both require a listener to have been set.
        switch (v.getId()){
            case R.id.other_place_login_dialog_main_btnroom_logoutroom:
                listener.onLogout();
                break;
            case R.id.other_place_login_dialog_main_btnroom_relogroom:
                listener.onRelogin();
                break;
        }
    }
    /**
     * tv_hint is bound in onCreate, so call this after the dialog is created; time must be
     * non-null since its length sets the span ranges.
     */
    public void setHint(String time) {
        String localHint = getContext().getResources().getString(R.string.dialog_other_place_login_hint);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(time);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2e2e")), 0,
                time.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes the size density-independent pixels rather than raw pixels.
        stringBuilder.setSpan(new AbsoluteSizeSpan(15, true), 0,
                time.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.append(localHint);
        // Hint spans start at time.length() and end at the builder's length after append: with a
        // 5-character time and a 20-character hint, the time spans cover 0 to 5 and the hint spans
        // cover 5 to 25.
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#565656")), time.length(),
                stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new AbsoluteSizeSpan(13, true), time.length(),
                stringBuilder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_hint.setText(stringBuilder);
    }
    public interface OtherPlaceDialogListener {
        void onLogout();
        void onRelogin();
    }
    public void setOtherPlaceListener(OtherPlaceDialogListener otherPlaceListener) {
        listener = otherPlaceListener;
    }
}
