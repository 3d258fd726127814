/*
 * Finds the password-reset screen's twelve views under a root view and assigns them to the
 * matching PwdResetActivity fields. unbind() nulls the same twelve fields and can run only once.
 * This class attaches no click listeners; the activity sets them itself in onCreate after binding.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.component.ui.loading.AVLoadingIndicatorView;

public class PwdResetActivity_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind(), and that null marks the bindings as cleared.
   */
  private PwdResetActivity target;

  @UiThread
  public PwdResetActivity_ViewBinding(PwdResetActivity target) {
    // The one-argument form searches the window's decor view, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwdResetActivity_ViewBinding(PwdResetActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has the wrong type. A missing view
    // therefore fails here rather than causing a null field later.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.activity_pwd_reset_name_et, "field 'et_name'", EditText.class);
    target.layout_name = Utils.findRequiredViewAsType(source, R.id.activity_pwd_reset_namelayout, "field 'layout_name'", TextInputLayout.class);
    target.et_verifiedCode = Utils.findRequiredViewAsType(source, R.id.activity_pwd_reset_verified_et, "field 'et_verifiedCode'", EditText.class);
    target.layout_verifiedCode = Utils.findRequiredViewAsType(source, R.id.activity_pwd_reset_verifiedlayout, "field 'layout_verifiedCode'", TextInputLayout.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.activity_pwd_reset_oldpwd_et, "field 'et_pwd'", EditText.class);
    target.layout_pwd = Utils.findRequiredViewAsType(source, R.id.activity_pwd_reset_oldpwdlayout, "field 'layout_pwd'", TextInputLayout.class);
    target.et_confirmPwd = Utils.findRequiredViewAsType(source, R.id.activity_pwd_reset_newpwd_et, "field 'et_confirmPwd'", EditText.class);
    target.layout_confirmPwd = Utils.findRequiredViewAsType(source, R.id.activity_pwd_reset_newpwdlayout, "field 'layout_confirmPwd'", TextInputLayout.class);
    target.btn_verified = Utils.findRequiredViewAsType(source, R.id.activity_pwd_reset_verified_btn, "field 'btn_verified'", Button.class);
    target.btn_done = Utils.findRequiredViewAsType(source, R.id.activity_pwd_reset_btndone, "field 'btn_done'", Button.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.activity_pwd_reset_avloading, "field 'loading'", AVLoadingIndicatorView.class);
    // btn_back is bound as a plain View with no type check, so any view under this id is accepted.
    target.btn_back = Utils.findRequiredView(source, R.id.activity_pwd_reset_backroom, "field 'btn_back'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdResetActivity target = this.target;
    // Calling unbind() twice throws here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's references are dropped. The views keep whatever listeners the activity
    // attached.
    target.et_name = null;
    target.layout_name = null;
    target.et_verifiedCode = null;
    target.layout_verifiedCode = null;
    target.et_pwd = null;
    target.layout_pwd = null;
    target.et_confirmPwd = null;
    target.layout_confirmPwd = null;
    target.btn_verified = null;
    target.btn_done = null;
    target.loading = null;
    target.btn_back = null;
  }
}
