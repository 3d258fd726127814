/*
 * Fills the view fields of a PMRegisterFragment from its inflated layout and clears them again on
 * unbind. The constructor looks up each of the eight views by id and stores it straight into the
 * fragment's package-visible fields. unbind nulls those same fields and drops the fragment
 * reference, so each binding can be undone only once.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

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

public class PMRegisterFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the binding as already cleared.
   */
  private PMRegisterFragment target;

  @UiThread
  public PMRegisterFragment_ViewBinding(PMRegisterFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent or the view
    // has another type, so every bound view must exist in pm_frag_register.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.pm_frag_register_etroom_usernameroom_et, "field 'et_name'", EditText.class);
    target.layout_name = Utils.findRequiredViewAsType(source, R.id.pm_frag_register_etroom_usernameroom, "field 'layout_name'", TextInputLayout.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.pm_frag_register_etroom_oldpwdroom_et, "field 'et_pwd'", EditText.class);
    target.layout_pwd = Utils.findRequiredViewAsType(source, R.id.pm_frag_register_etroom_oldpwdroom, "field 'layout_pwd'", TextInputLayout.class);
    target.et_confirmPwd = Utils.findRequiredViewAsType(source, R.id.pm_frag_register_etroom_newpwdroom_et, "field 'et_confirmPwd'", EditText.class);
    target.layout_confirmPwd = Utils.findRequiredViewAsType(source, R.id.pm_frag_register_etroom_newpwdroom, "field 'layout_confirmPwd'", TextInputLayout.class);
    target.btn_done = Utils.findRequiredViewAsType(source, R.id.pm_frag_register_btndone, "field 'btn_done'", Button.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.pm_frag_register_avloading, "field 'loading'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PMRegisterFragment target = this.target;
    // Clearing the reference first makes a repeated unbind throw instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;
    target.layout_name = null;
    target.et_pwd = null;
    target.layout_pwd = null;
    target.et_confirmPwd = null;
    target.layout_confirmPwd = null;
    target.btn_done = null;
    target.loading = null;
  }
}
