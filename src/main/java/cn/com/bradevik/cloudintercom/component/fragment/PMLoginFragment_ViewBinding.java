/*
 * Connects PMLoginFragment's seven annotated fields, the two input layouts, their edit texts, both
 * buttons and the loading indicator, to views found by ID in the inflated layout, each cast to the
 * field's type. ButterKnife.bind runs the constructor; a missing ID or wrong view type fails at
 * once with an error naming the field. unbind() nulls every field so the fragment holds no views
 * after teardown, and it works once only.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.component.ui.loading.AVLoadingIndicatorView;

public class PMLoginFragment_ViewBinding implements Unbinder {
  private PMLoginFragment target;

  @UiThread
  public PMLoginFragment_ViewBinding(PMLoginFragment target, View source) {
    this.target = target;

    target.layout_user = Utils.findRequiredViewAsType(source, R.id.pm_frag_login_etroom_usernameroom, "field 'layout_user'", TextInputLayout.class);
    target.et_user = Utils.findRequiredViewAsType(source, R.id.pm_frag_login_etroom_usernameroom_et, "field 'et_user'", EditText.class);
    target.layout_pwd = Utils.findRequiredViewAsType(source, R.id.pm_frag_login_etroom_pwdroom, "field 'layout_pwd'", TextInputLayout.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.pm_frag_login_etroom_pwdroom_et, "field 'et_pwd'", EditText.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.pm_frag_login_btn_login, "field 'btn_login'", Button.class);
    target.btn_forget = Utils.findRequiredViewAsType(source, R.id.pm_frag_login_btn_forget, "field 'btn_forget'", TextView.class);
    target.loadview = Utils.findRequiredViewAsType(source, R.id.pm_frag_login_avloading, "field 'loadview'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PMLoginFragment target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws IllegalStateException
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_user = null;
    target.et_user = null;
    target.layout_pwd = null;
    target.et_pwd = null;
    target.btn_login = null;
    target.btn_forget = null;
    target.loadview = null;
  }
}
