/*
 * Binds DeviceConfigActivity's nine view fields by id, and clears them again. The one-argument
 * constructor searches the window's decor view. Any missing id throws at bind time. Typed lookups
 * also check the class, so each id's widget must be the TextView, Button, EditText or SwitchButton
 * that its field expects.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.widget.SwitchButton;

public class DeviceConfigActivity_ViewBinding implements Unbinder {
  private DeviceConfigActivity target;

  @UiThread
  public DeviceConfigActivity_ViewBinding(DeviceConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceConfigActivity_ViewBinding(DeviceConfigActivity target, View source) {
    this.target = target;

    // The serial value is looked up as a TextView because initData calls setText on it.
    target.tv_serial_value = Utils.findRequiredViewAsType(source, R.id.activity_device_config_serialroom_value, "field 'tv_serial_value'", TextView.class);
    target.btn_OK = Utils.findRequiredViewAsType(source, R.id.activity_device_config_nameroom_btnOK, "field 'btn_OK'", Button.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.activity_device_config_nameroom_edit, "field 'et_name'", EditText.class);
    target.view_del = Utils.findRequiredView(source, R.id.activity_device_config_delroom, "field 'view_del'");
    target.view_authorize = Utils.findRequiredView(source, R.id.activity_device_config_authorizeroom, "field 'view_authorize'");
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_device_config_titleroom_title, "field 'title'", TextView.class);
    target.btn_back = Utils.findRequiredView(source, R.id.activity_device_config_titleroom_backroom, "field 'btn_back'");
    // Both toggles must be the app's SwitchButton, since the activity sets its own checked-change
    // listener on each.
    target.switch_fishEye = Utils.findRequiredViewAsType(source, R.id.activity_device_config_fisheyeroom_toggle, "field 'switch_fishEye'", SwitchButton.class);
    target.switch_lock2 = Utils.findRequiredViewAsType(source, R.id.activity_device_config_doublelockroom_toggle, "field 'switch_lock2'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceConfigActivity target = this.target;
    // A second unbind throws here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every field is null, so the activity's callbacks that touch these views must not
    // run once unbind has happened.
    target.tv_serial_value = null;
    target.btn_OK = null;
    target.et_name = null;
    target.view_del = null;
    target.view_authorize = null;
    target.title = null;
    target.btn_back = null;
    target.switch_fishEye = null;
    target.switch_lock2 = null;
  }
}
