/*
 * Wires AddDeviceDialog's five view fields to its layout. The one-argument constructor searches
 * the dialog window's decor view, which holds the content only after setContentView, and delegates
 * to the two-argument form that assigns each field by id and type; unbind then nulls those fields
 * and the target.
 */
package cn.com.bradevik.cloudintercom.component.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;

public class AddDeviceDialog_ViewBinding implements Unbinder {
  private AddDeviceDialog target;

  @UiThread
  public AddDeviceDialog_ViewBinding(AddDeviceDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceDialog_ViewBinding(AddDeviceDialog target, View source) {
    this.target = target;

    // Any missing id or mismatched view type makes the lookup fail rather than leave a field null.
    target.et_serial = Utils.findRequiredViewAsType(source, R.id.add_device_dialog_main_et_serial, "field 'et_serial'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.add_device_dialog_main_et_name, "field 'et_name'", EditText.class);
    target.btn_yes = Utils.findRequiredViewAsType(source, R.id.add_device_dialog_main_btnroom_yesroom, "field 'btn_yes'", TextView.class);
    target.btn_no = Utils.findRequiredViewAsType(source, R.id.add_device_dialog_main_btnroom_noroom, "field 'btn_no'", TextView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.add_device_dialog_main, "field 'main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceDialog target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_serial = null;
    target.et_name = null;
    target.btn_yes = null;
    target.btn_no = null;
    target.main = null;
  }
}
