/*
 * Binds the preview activity's pager and two labels by id, taking them from the window's decor
 * view or from a given root, and routes clicks on the back view to onClickBack. Every lookup is
 * required, so a missing id or a view of the wrong type fails while binding. unbind clears the
 * fields and the click listener.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;

public class SnapPreviewActivity_ViewBinding implements Unbinder {
    private SnapPreviewActivity target;

    private View backView;

    @UiThread
    public SnapPreviewActivity_ViewBinding(SnapPreviewActivity target) {
        // The decor view only holds the layout after setContentView, so binding must follow it, as
        // it does in the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SnapPreviewActivity_ViewBinding(final SnapPreviewActivity target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_image_preview_pager, "field 'mViewPager'", ViewPager.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.activity_image_preview_title, "field 'txtTitle'", TextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.activity_image_preview_date, "field 'txtDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_image_preview_back, "method 'onClickBack'");
        backView = view;
        // Butter Knife's debouncing listener drops further clicks that arrive before the first one
        // has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SnapPreviewActivity target = this.target;
        // Bindings can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.txtTitle = null;
        target.txtDate = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
