/*
 * Binds the five views of RingPickerDialog (wheel, wheel container, loading indicator, Done button
 * and main layout) from the dialog's window into its fields, and nulls them again on unbind. The
 * dialog calls ButterKnife.bind(this) after setContentView, so these lookups find the inflated
 * layout.
 */
package cn.com.bradevik.cloudintercom.component.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.component.ui.loading.AVLoadingIndicatorView;

public class RingPickerDialog_ViewBinding implements Unbinder {
    private RingPickerDialog target;

    @UiThread
    public RingPickerDialog_ViewBinding(RingPickerDialog target) {
        // The window's decor view contains the content set by setContentView, so it serves as the
        // search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RingPickerDialog_ViewBinding(RingPickerDialog target, View source) {
        this.target = target;

        target.wheelView = Utils.findRequiredViewAsType(source, R.id.ring_pick_dialog_main_wheel, "field 'wheelView'", WheelView.class);
        // findRequiredView returns a plain View with no cast, which fits the wheelViewRoom field;
        // it only fails when the id is absent.
        target.wheelViewRoom = Utils.findRequiredView(source, R.id.ring_pick_dialog_main_wheelroom, "field 'wheelViewRoom'");
        target.loadView = Utils.findRequiredViewAsType(source, R.id.ring_pick_dialog_main_loading, "field 'loadView'", AVLoadingIndicatorView.class);
        target.btn_done = Utils.findRequiredViewAsType(source, R.id.ring_pick_dialog_main_btndone, "field 'btn_done'", TextView.class);
        target.main = Utils.findRequiredViewAsType(source, R.id.ring_pick_dialog_main, "field 'main'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RingPickerDialog target = this.target;
        // The target is cleared first, so a repeated unbind throws instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wheelView = null;
        target.wheelViewRoom = null;
        target.loadView = null;
        target.btn_done = null;
        target.main = null;
    }
}
