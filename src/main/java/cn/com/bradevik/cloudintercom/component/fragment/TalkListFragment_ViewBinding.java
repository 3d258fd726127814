/*
 * Binds TalkListFragment's hint text and recycler fields to views looked up by id. unbind clears
 * both fields and, like the snapshot binding, fails on a second call.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;

public class TalkListFragment_ViewBinding implements Unbinder {
  private TalkListFragment target;

  @UiThread
  public TalkListFragment_ViewBinding(TalkListFragment target, View source) {
    this.target = target;

    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.frag_talk_list_hint, "field 'tv_hint'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.frag_talk_list_recycle, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkListFragment target = this.target;
    // Throws when the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_hint = null;
    target.recycleView = null;
  }
}
