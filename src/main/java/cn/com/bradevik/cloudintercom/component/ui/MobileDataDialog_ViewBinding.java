/*
 * Connects MobileDataDialog's two button fields and main layout to the views in its window,
 * resolving each id and checking its type, and lets unbind clear those references once.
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

/**
 * Binds btn_wifi, btn_keepData and main by id.
 */
public class MobileDataDialog_ViewBinding implements Unbinder {
  private MobileDataDialog target;

  @UiThread
  public MobileDataDialog_ViewBinding(MobileDataDialog target) {
    // Delegates with the dialog's decor view as the search root, which holds the views only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileDataDialog_ViewBinding(MobileDataDialog target, View source) {
    this.target = target;

    // A missing id or wrong view type fails the lookup here.
    target.btn_wifi = Utils.findRequiredViewAsType(source, R.id.mobile_alarm_dialog_main_btnroom_wifiroom, "field 'btn_wifi'", TextView.class);
    target.btn_keepData = Utils.findRequiredViewAsType(source, R.id.mobile_alarm_dialog_main_btnroom_richroom, "field 'btn_keepData'", TextView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.mobile_alarm_dialog_main, "field 'main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileDataDialog target = this.target;
    // Target is cleared before the fields, so a second unbind throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_wifi = null;
    target.btn_keepData = null;
    target.main = null;
  }
}
