/*
 * Binds PMBottomBar's four tab containers and four tab icons into two lists, in the device, talk,
 * snap, setting order that the bar's index logic depends on, and clears both lists on unbind. The
 * bar itself is the search root, because it inflates its layout into itself.
 */
package cn.com.bradevik.cloudintercom.component.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;

public class PMBottomBar_ViewBinding implements Unbinder {
    private PMBottomBar target;

    @UiThread
    public PMBottomBar_ViewBinding(PMBottomBar target) {
        // The bar is both the target and the source, since its inflated children are its own
        // descendants.
        this(target, target);
    }

    @UiThread
    public PMBottomBar_ViewBinding(PMBottomBar target, View source) {
        this.target = target;

        // Utils.listOf keeps argument order, so list position 0 is the device tab and position 3
        // the setting tab.
        target.viewList = Utils.listOf(
                Utils.findRequiredView(source, R.id.view_pm_bar_deviceroom, "field 'viewList'"),
                Utils.findRequiredView(source, R.id.view_pm_bar_talkroom, "field 'viewList'"),
                Utils.findRequiredView(source, R.id.view_pm_bar_snaproom, "field 'viewList'"),
                Utils.findRequiredView(source, R.id.view_pm_bar_settingroom, "field 'viewList'"));
        // These icon views pair with viewList by position, and each must really be an ImageView,
        // or the lookup fails.
        target.ivList = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.view_pm_bar_deviceiv, "field 'ivList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.view_pm_bar_talkiv, "field 'ivList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.view_pm_bar_snapiv, "field 'ivList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.view_pm_bar_settingiv, "field 'ivList'", ImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        PMBottomBar target = this.target;
        // Clearing target first makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewList = null;
        target.ivList = null;
    }
}
