/*
 * Finds the tab layout view under a root view and assigns it to PMTabActivity.tabLayout. unbind()
 * nulls that field again and can run only once. The one-argument constructor searches the
 * activity's window decor view, and findRequiredViewAsType throws if the id is absent or the view
 * is not a TabLayout.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;

public class PMTabActivity_ViewBinding implements Unbinder {
  private PMTabActivity target;

  @UiThread
  public PMTabActivity_ViewBinding(PMTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PMTabActivity_ViewBinding(PMTabActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.pm_activity_login_tab, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PMTabActivity target = this.target;
    // A repeated unbind() throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
  }
}
