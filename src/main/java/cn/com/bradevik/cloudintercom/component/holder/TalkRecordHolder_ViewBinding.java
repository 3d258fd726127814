/*
 * Connects TalkRecordHolder's four view fields to the row layout: the constructor looks each id up
 * inside the given source view and casts it to the field's type, and unbind clears them and the
 * target reference so the holder stops pointing at those views.
 */
package cn.com.bradevik.cloudintercom.component.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;

public class TalkRecordHolder_ViewBinding implements Unbinder {
  private TalkRecordHolder target;

  @UiThread
  public TalkRecordHolder_ViewBinding(TalkRecordHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from source or has a different view type, so the row
    // layout must contain all four ids.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.item_talk_list_deviceName, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.item_talk_list_startTime, "field 'tv_time'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.item_talk_list_state, "field 'tv_state'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.item_talk_list_icon, "field 'iv_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkRecordHolder target = this.target;
    // The target is nulled before the fields, so a second unbind call throws here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_time = null;
    target.tv_state = null;
    target.iv_icon = null;
  }
}
