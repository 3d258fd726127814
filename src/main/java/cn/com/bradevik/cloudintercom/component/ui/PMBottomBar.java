/*
 * A four-tab bottom bar inflates its own layout, binds the tab containers and their icons, and
 * lets one tab be highlighted at a time. The tabs are indexed device 0, talk 1, snap 2 and setting
 * 3, and viewList, ivList, normal_ids and lightList all use that order. A click calls select with
 * the tab's index, which gives that tab a lighter background and a white-tinted icon and resets
 * the others to the dark background and the plain mipmap. The click then reports the index to the
 * listener.
 */
package cn.com.bradevik.cloudintercom.component.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;

import cn.com.bradevik.cloudintercom.R;

import java.util.ArrayList;
import java.util.List;

public class PMBottomBar extends LinearLayout implements View.OnClickListener {

    /**
     * Both colors are opaque ARGB values: the highlight for the selected tab's background, the
     * other for every tab that is not selected.
     */
    private static final int HIGHLIGHT_TAB_COLOR = 0xFF1F5F72;
    private static final int NORMAL_TAB_COLOR = 0xFF0A2C36;

    @BindViews({R.id.view_pm_bar_deviceroom, R.id.view_pm_bar_talkroom,
            R.id.view_pm_bar_snaproom, R.id.view_pm_bar_settingroom})
    List<View> viewList;
    @BindViews({R.id.view_pm_bar_deviceiv, R.id.view_pm_bar_talkiv,
            R.id.view_pm_bar_snapiv, R.id.view_pm_bar_settingiv})
    List<ImageView> ivList;

    private PMBottomBarSelectedListener listener;
    /**
     * Untinted icon resources, indexed like viewList; select restores these on tabs that are not
     * selected.
     */
    private int[] normal_ids = {R.mipmap.tab_device, R.mipmap.tab_talk, R.mipmap.tab_snap, R.mipmap.tab_setting};
    /**
     * White-tinted copies of the icons, filled by initDrawable and read by select at indices 0 to
     * 3.
     */
    private List<Drawable> lightList;

    public PMBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.view_pm_bar, this);
            ButterKnife.bind(this);
        }

        this.lightList = new ArrayList<>();
        // Each tab container shares this one listener, and onClick tells the tabs apart by view
        // id.
        for (View view : viewList) {
            view.setOnClickListener(this);
        }
        initDrawable(context, R.mipmap.tab_device, 0);
        initDrawable(context, R.mipmap.tab_talk, 1);
        initDrawable(context, R.mipmap.tab_snap, 2);
        initDrawable(context, R.mipmap.tab_setting, 3);

        // List.add(index, ...) inserts and shifts, so this second pass puts its four drawables at
        // indices 0 to 3, ahead of the four added above. select reads only indices 0 to 3, which
        // still map to device, talk, snap and setting.
        for (int i = 0; i < normal_ids.length; ++i) {
            initDrawable(context, normal_ids[i], i);
        }
    }

    private void initDrawable(Context context, int tab_id, int index) {
        // mutate gives this drawable its own state, so the white tint does not also change other
        // drawables loaded from the same resource; wrap allows DrawableCompat tinting on older
        // platforms.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, tab_id)).mutate();

        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.white));
        lightList.add(index, drawable);
    }

    /**
     * An index outside 0 to 3, such as -1, matches no tab, so every tab is drawn in the normal
     * state.
     */
    public void select(int index) {
        for (int i = 0; i < viewList.size(); ++i) {
            if (i == index) {
                viewList.get(i).setBackgroundColor(HIGHLIGHT_TAB_COLOR);
                ivList.get(i).setImageDrawable(lightList.get(i));
            } else {
                viewList.get(i).setBackgroundColor(NORMAL_TAB_COLOR);
                ivList.get(i).setImageResource(normal_ids[i]);
            }
        }
    }

    public void setBottomBarListener(PMBottomBarSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Each container id maps to the index of its position in viewList, and select runs before
        // the listener is told. A listener must be set before the first click, because it is
        // called without a null check.
        switch (view.getId()) {
            case R.id.view_pm_bar_deviceroom:
                select(0);
                listener.onSelected(0);
                break;
            case R.id.view_pm_bar_settingroom:
                select(3);
                listener.onSelected(3);
                break;
            case R.id.view_pm_bar_snaproom:
                select(2);
                listener.onSelected(2);
                break;
            case R.id.view_pm_bar_talkroom:
                select(1);
                listener.onSelected(1);
                break;
        }
    }

    public interface PMBottomBarSelectedListener {
        void onSelected(int position);
    }
}
