/*
 * Fills the five view fields of a CacheDeviceAdapter.CacheDeviceHolder from an item view, and
 * nulls them again on unbind. Every lookup throws if its id is absent or the view is not of the
 * requested type, so the item layout must contain all five views with these types.
 */
package cn.com.bradevik.cloudintercom.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;

public class CacheDeviceAdapter$CacheDeviceHolder_ViewBinding implements Unbinder {
  private CacheDeviceAdapter.CacheDeviceHolder target;

  @UiThread
  public CacheDeviceAdapter$CacheDeviceHolder_ViewBinding(CacheDeviceAdapter.CacheDeviceHolder target, View source) {
    this.target = target;

    // img_room is read as a FrameLayout, and the holder later resizes it by changing its layout
    // params.
    target.img_room = Utils.findRequiredViewAsType(source, R.id.item_cache_device_room_bottomroom, "field 'img_room'", FrameLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.item_cache_device_room_labelroom_label, "field 'tv_name'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_cache_device_room_bottomroom_iv, "field 'imageView'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_cache_device_room_labelroom_icon, "field 'icon'", ImageView.class);
    target.setting = Utils.findRequiredViewAsType(source, R.id.item_cache_device_room_labelroom_set, "field 'setting'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CacheDeviceAdapter.CacheDeviceHolder target = this.target;
    // After one unbind the target is null, so any further call throws IllegalStateException
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_room = null;
    target.tv_name = null;
    target.imageView = null;
    target.icon = null;
    target.setting = null;
  }
}
