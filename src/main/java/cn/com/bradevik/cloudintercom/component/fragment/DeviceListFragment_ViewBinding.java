/*
 * Connects DeviceListFragment's six annotated view fields to views looked up by ID in the inflated
 * layout, and clears them again. ButterKnife.bind runs the constructor; each required lookup fails
 * at bind time if the ID is missing or has the wrong type, and the error names the field. unbind()
 * works once only.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;

public class DeviceListFragment_ViewBinding implements Unbinder {
  private DeviceListFragment target;

  @UiThread
  public DeviceListFragment_ViewBinding(DeviceListFragment target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.frag_device_list_titleroom_title, "field 'tv_title'", TextView.class);
    target.btn_title_add = Utils.findRequiredView(source, R.id.frag_device_list_titleroom_btnaddroom, "field 'btn_title_add'");
    target.btn_add = Utils.findRequiredView(source, R.id.frag_device_list_btnAdd, "field 'btn_add'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.frag_device_list_recycle, "field 'recyclerView'", RecyclerView.class);
    target.btn_title_qcode = Utils.findRequiredView(source, R.id.frag_device_list_titleroom_qcoderoom, "field 'btn_title_qcode'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.frag_device_list_swipe, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceListFragment target = this.target;
    // The target reference is dropped before the fields are nulled, so a second unbind throws here
    // and does not null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.btn_title_add = null;
    target.btn_add = null;
    target.recyclerView = null;
    target.btn_title_qcode = null;
    target.refreshLayout = null;
  }
}
