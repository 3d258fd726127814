/*
 * Binds DeviceAddActivity's three view fields to views found by id, and clears them again. The
 * one-argument constructor searches the window's decor view. Each lookup throws if its id is
 * absent, and the list lookup also throws if the view is not a ListView.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;

public class DeviceAddActivity_ViewBinding implements Unbinder {
  private DeviceAddActivity target;

  @UiThread
  public DeviceAddActivity_ViewBinding(DeviceAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceAddActivity_ViewBinding(DeviceAddActivity target, View source) {
    this.target = target;

    target.lan_device_list = Utils.findRequiredViewAsType(source, R.id.activity_device_add_list, "field 'lan_device_list'", ListView.class);
    target.btn_back = Utils.findRequiredView(source, R.id.activity_device_add_titleroom_backroom, "field 'btn_back'");
    target.btn_add = Utils.findRequiredView(source, R.id.activity_device_add_titleroom_addroom, "field 'btn_add'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAddActivity target = this.target;
    // unbind may run only once: target is nulled below, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lan_device_list = null;
    target.btn_back = null;
    target.btn_add = null;
  }
}
