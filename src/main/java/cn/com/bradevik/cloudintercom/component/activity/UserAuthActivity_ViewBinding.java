/*
 * Connects UserAuthActivity's four view fields to the views with matching ids, and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view, and each
 * lookup throws if the id is missing or the view has the wrong type.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;

public class UserAuthActivity_ViewBinding implements Unbinder {
  private UserAuthActivity target;

  @UiThread
  public UserAuthActivity_ViewBinding(UserAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAuthActivity_ViewBinding(UserAuthActivity target, View source) {
    this.target = target;

    // btn_back is a plain View, so it is looked up without a type check.
    target.btn_back = Utils.findRequiredView(source, R.id.activity_device_auth_titleroom_backroom, "field 'btn_back'");
    target.btn_auth = Utils.findRequiredViewAsType(source, R.id.activity_device_auth_btn_auth, "field 'btn_auth'", Button.class);
    target.et_user = Utils.findRequiredViewAsType(source, R.id.activity_device_auth_et, "field 'et_user'", EditText.class);
    target.userLisView = Utils.findRequiredViewAsType(source, R.id.activity_device_auth_userList, "field 'userLisView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAuthActivity target = this.target;
    // Unbinding works only once; a second call finds target null and throws. The field nulling
    // below drops the activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.btn_auth = null;
    target.et_user = null;
    target.userLisView = null;
  }
}
