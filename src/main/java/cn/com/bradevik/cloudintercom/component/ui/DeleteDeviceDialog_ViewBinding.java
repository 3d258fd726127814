/*
 * Assigns DeleteDeviceDialog's two buttons and its main layout from the dialog's view tree by id
 * and type, and clears them again on unbind.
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

public class DeleteDeviceDialog_ViewBinding implements Unbinder {
  private DeleteDeviceDialog target;

  @UiThread
  public DeleteDeviceDialog_ViewBinding(DeleteDeviceDialog target) {
    // Searches the decor view, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeleteDeviceDialog_ViewBinding(DeleteDeviceDialog target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail.
    target.btn_yes = Utils.findRequiredViewAsType(source, R.id.dialog_delete_login_dialog_main_btnroom_yesroom, "field 'btn_yes'", TextView.class);
    target.btn_no = Utils.findRequiredViewAsType(source, R.id.dialog_delete_login_dialog_main_btnroom_noroom, "field 'btn_no'", TextView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.delete_device_dialog_main, "field 'main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteDeviceDialog target = this.target;
    // The reference is dropped before the fields are nulled; a repeated call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_yes = null;
    target.btn_no = null;
    target.main = null;
  }
}
