/*
 * Lets the user pick the app language from a wheel inside a dialog two thirds of the screen wide.
 * onCreate fills the wheel with LanguageUtils' available language names and preselects the current
 * language index, and each wheel selection updates the shared index cur. Pressing done asks
 * LanguageUtils to apply that index and, only if it reports success, hands the listener the chosen
 * name and locale string; the dialog closes either way.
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
import cn.com.bradevik.cloudintercom.utils.LanguageUtils;

import java.util.List;

public class LanguagePickDialog extends Dialog implements View.OnClickListener {
    private LanguagePickListener listener;
    @BindView(R.id.language_pick_dialog_main_btndone)
    TextView btn_done;
    @BindView(R.id.language_pick_dialog_main_wheel)
    WheelView wheelView;
    @BindView(R.id.language_pick_dialog_main)
    LinearLayout main;
    /**
     * Starts as the current language index, so pressing done without scrolling re-applies the
     * current language.
     */
    private int cur;
    private Context context;
    private List<String> items;
    public LanguagePickDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_pick_dialog);
        ButterKnife.bind(this);
        btn_done.setOnClickListener(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) main.getLayoutParams();
        int screenW = DensityUtil.getScreenSize(context)[0];
        params.width = screenW * 2 / 3;
        // Margins are raw pixel values, not density-scaled.
        params.topMargin = 10;
        params.rightMargin = 10;
        params.leftMargin = 10;
        main.setLayoutParams(params);
        items = LanguageUtils.getAvailableLanguageNames(context);
        cur = LanguageUtils.getCurrentLanguageIndex(context);
        // Items are set before the selection so the preselected index refers to the loaded list.
        wheelView.setItems(items);
        wheelView.setSelection(cur);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                // cur holds selectedIndex minus one, and that value is used unchanged both to
                // index items and to look up the locale.
                cur = selectedIndex - 1;
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.language_pick_dialog_main_btndone:
                // A false result skips the listener, so it hears only about languages that were
                // applied; it must be set before done is pressed whenever that call succeeds.
                if (LanguageUtils.setCurrentLanguageByIndex(context, cur))
                    listener.onLanguagePicked(items.get(cur), LanguageUtils.getLocaleByResId(cur));
                dismiss();
                break;
        }
    }
    public interface LanguagePickListener {
        void onLanguagePicked(String languageName, String locale);
    }
    public void setLanguagePickListener(LanguagePickListener listener) {
        this.listener = listener;
    }
}
