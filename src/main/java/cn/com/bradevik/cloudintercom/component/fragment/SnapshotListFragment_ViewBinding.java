/*
 * Connects SnapshotListFragment's annotated fields and click methods to views in an inflated
 * layout. The constructor looks up each required view by id, casts it, stores it in the fragment,
 * and hooks the select, cancel and delete buttons to onSelect, onCancel and onDelete through
 * debouncing listeners. unbind reverses all of this by nulling the fragment fields and detaching
 * the listeners, and it must be called only once.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;

public class SnapshotListFragment_ViewBinding implements Unbinder {
  private SnapshotListFragment target;

  /**
   * These view references are kept so that unbind can detach the click listeners it installed.
   */
  private View view2131296550;

  private View view2131296548;

  private View view2131296549;

  @UiThread
  public SnapshotListFragment_ViewBinding(final SnapshotListFragment target, View source) {
    this.target = target;

    View view;
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.frag_snap_list_titleroom_title, "field 'mTextTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.frag_snap_list_recycle, "field 'recyclerView'", RecyclerView.class);
    // The lookup fails if the view is missing, and its message names both the field and the method
    // bound to this view.
    view = Utils.findRequiredView(source, R.id.frag_snap_list_title_room_select, "field 'mBtnSelect' and method 'onSelect'");
    target.mBtnSelect = Utils.castView(view, R.id.frag_snap_list_title_room_select, "field 'mBtnSelect'", Button.class);
    view2131296550 = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_snap_list_title_room_cancel, "field 'mBtnCancel' and method 'onCancel'");
    target.mBtnCancel = Utils.castView(view, R.id.frag_snap_list_title_room_cancel, "field 'mBtnCancel'", Button.class);
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_snap_list_title_room_delete, "field 'mBtnDelete' and method 'onDelete'");
    target.mBtnDelete = Utils.castView(view, R.id.frag_snap_list_title_room_delete, "field 'mBtnDelete'", ImageButton.class);
    view2131296549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SnapshotListFragment target = this.target;
    // A second unbind throws because target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.recyclerView = null;
    target.mBtnSelect = null;
    target.mBtnCancel = null;
    target.mBtnDelete = null;

    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131296549.setOnClickListener(null);
    view2131296549 = null;
  }
}
