/*
 * Binds the views of a DeviceTalkActivity layout to the activity's fields and connects ten
 * clickable views to its handler methods. The constructor looks up each view under a root view and
 * stores it in the activity. For the clickable views it also keeps a private reference and
 * attaches a DebouncingOnClickListener that calls the matching handler. unbind() later nulls the
 * activity's fields and detaches those listeners. It must be called once, after the constructor,
 * on the UI thread.
 */
package cn.com.bradevik.cloudintercom.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;

public class DeviceTalkActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity that receives the views. It is set to null by unbind(), so a null here
   * means the bindings are already cleared.
   */
  private DeviceTalkActivity target;

  /**
   * Each view7f... field holds one clicked view so unbind() can remove its listener. Five of them
   * (snapshot, audio, speaker, lock-one and the stop-room hangup) have no matching activity field
   * and are reachable only through these references.
   */
  private View view7f080072;

  private View view7f080074;

  private View view7f08006e;

  private View view7f080062;

  private View view7f080064;

  private View view7f080066;

  private View view7f08005f;

  private View view7f080067;

  private View view7f08006c;

  private View view7f08006a;

  @UiThread
  public DeviceTalkActivity_ViewBinding(DeviceTalkActivity target) {
    // With no root given, the search starts from the window's decor view, so the activity's
    // content view must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceTalkActivity_ViewBinding(final DeviceTalkActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not a
    // TextView; the quoted text names the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.activity_device_talking_title_room_title, "field 'tv_title'", TextView.class);
    View view;
    // The same view goes into the activity field and the private field below. Clearing the
    // activity field in unbind() therefore still leaves a way to reach the view and remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.activity_device_talking_title_room_back, "field 'btn_back' and method 'onClickBackButton'");
    target.btn_back = view;
    view7f080072 = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick. The anonymous
    // class captures target, which is why unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_device_talking_title_room_setting, "field 'btn_setting' and method 'onClickDeviceSettingButton'");
    target.btn_setting = view;
    view7f080074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeviceSettingButton();
      }
    });
    target.video_room = Utils.findRequiredViewAsType(source, R.id.activity_device_talking_video_room, "field 'video_room'", FrameLayout.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.activity_device_talking_video_room_icon, "field 'iv_icon'", ImageView.class);
    target.tv_video_title = Utils.findRequiredViewAsType(source, R.id.activity_device_talking_video_room_title, "field 'tv_video_title'", TextView.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.activity_device_talking_video_room_video, "field 'mSurfaceView'", SurfaceView.class);
    target.iv_snap_pre = Utils.findRequiredViewAsType(source, R.id.activity_device_talking_video_room_snap_iv, "field 'iv_snap_pre'", ImageView.class);
    // area_traffic and switch_room are bound as plain View with no cast, so any view type under
    // these ids is accepted.
    target.area_traffic = Utils.findRequiredView(source, R.id.activity_device_talking_video_room_traffic, "field 'area_traffic'");
    target.tv_traffic_up = Utils.findRequiredViewAsType(source, R.id.activity_device_talking_video_room_traffic_upload, "field 'tv_traffic_up'", TextView.class);
    target.tv_traffic_down = Utils.findRequiredViewAsType(source, R.id.activity_device_talking_video_room_traffic_download, "field 'tv_traffic_down'", TextView.class);
    target.switch_room = Utils.findRequiredView(source, R.id.activity_device_talking_switch_room, "field 'switch_room'");
    target.iv_audio = Utils.findRequiredViewAsType(source, R.id.activity_device_talking_audio_iv, "field 'iv_audio'", ImageView.class);
    target.iv_speaker = Utils.findRequiredViewAsType(source, R.id.activity_device_talking_speaker_iv, "field 'iv_speaker'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_device_talking_stoproom_locktwo, "field 'btn_lock_two' and method 'onClickLockTwo'");
    target.btn_lock_two = view;
    view7f08006e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLockTwo();
      }
    });
    target.iv_lock_two = Utils.findRequiredViewAsType(source, R.id.activity_device_talking_stoproom_locktwo_iv, "field 'iv_lock_two'", ImageView.class);
    target.room_calling = Utils.findRequiredView(source, R.id.activity_device_talking_calling_room, "field 'room_calling'");
    view = Utils.findRequiredView(source, R.id.activity_device_talking_calling_room_accept, "field 'btn_pickup' and method 'onClickCallingAcceptButton'");
    target.btn_pickup = view;
    view7f080062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCallingAcceptButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_device_talking_calling_room_hangup, "field 'btn_hangup' and method 'onClickCallingHangupButton'");
    target.btn_hangup = view;
    view7f080064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCallingHangupButton();
      }
    });
    // This view backs only a handler, not an activity field, so its private reference is the sole
    // one this class keeps.
    view = Utils.findRequiredView(source, R.id.activity_device_talking_snapshot, "method 'onClickSnapButton'");
    view7f080066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSnapButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_device_talking_audio, "method 'onClickAudioButton'");
    view7f08005f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAudioButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_device_talking_speaker, "method 'onClickSpeakerButton'");
    view7f080067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSpeakerButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_device_talking_stoproom_lockone, "method 'onClickLockOne'");
    view7f08006c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLockOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_device_talking_stoproom_hangup, "method 'onClickHangUpButton'");
    view7f08006a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHangUpButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTalkActivity target = this.target;
    // A second unbind() fails here instead of touching views that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are nulled, so any later unbind() call sees the
    // cleared state.
    this.target = null;

    target.tv_title = null;
    target.btn_back = null;
    target.btn_setting = null;
    target.video_room = null;
    target.iv_icon = null;
    target.tv_video_title = null;
    target.mSurfaceView = null;
    target.iv_snap_pre = null;
    target.area_traffic = null;
    target.tv_traffic_up = null;
    target.tv_traffic_down = null;
    target.switch_room = null;
    target.iv_audio = null;
    target.iv_speaker = null;
    target.btn_lock_two = null;
    target.iv_lock_two = null;
    target.room_calling = null;
    target.btn_pickup = null;
    target.btn_hangup = null;

    // Detaching each listener drops the listener's captured reference to the activity. Nulling the
    // field then releases the view itself.
    view7f080072.setOnClickListener(null);
    view7f080072 = null;
    view7f080074.setOnClickListener(null);
    view7f080074 = null;
    view7f08006e.setOnClickListener(null);
    view7f08006e = null;
    view7f080062.setOnClickListener(null);
    view7f080062 = null;
    view7f080064.setOnClickListener(null);
    view7f080064 = null;
    view7f080066.setOnClickListener(null);
    view7f080066 = null;
    view7f08005f.setOnClickListener(null);
    view7f08005f = null;
    view7f080067.setOnClickListener(null);
    view7f080067 = null;
    view7f08006c.setOnClickListener(null);
    view7f08006c = null;
    view7f08006a.setOnClickListener(null);
    view7f08006a = null;
  }
}
