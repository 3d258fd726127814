/*
 * Fills TabActivity's mBottomBar and frameLayout fields from the view tree, by default the
 * window's decor view. Utils.findRequiredViewAsType requires each id to be present with the given
 * class. unbind sets both fields back to null and drops the activity reference.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.component.ui.PMBottomBar;

public class TabActivity_ViewBinding implements Unbinder {
  private TabActivity target;

  @UiThread
  public TabActivity_ViewBinding(TabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TabActivity_ViewBinding(TabActivity target, View source) {
    this.target = target;

    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.activity_tab_pmBottombar, "field 'mBottomBar'", PMBottomBar.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.activity_tab_content, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as used, so a repeated unbind hits the
    // check above.
    this.target = null;

    target.mBottomBar = null;
    target.frameLayout = null;
  }
}
