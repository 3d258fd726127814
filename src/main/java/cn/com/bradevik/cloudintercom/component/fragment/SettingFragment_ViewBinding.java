/*
 * Fills the ten view fields of a SettingFragment from its inflated layout and clears them again on
 * unbind. Rows used as plain click targets are looked up as View, while the text fields and the
 * switch are looked up with their type checked. unbind nulls every field and drops the fragment
 * reference, so a second call throws.
 */
package cn.com.bradevik.cloudintercom.component.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;
import cn.com.bradevik.cloudintercom.widget.SwitchButton;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    target.tv_username = Utils.findRequiredViewAsType(source, R.id.frag_setting_list_main_headroom_userroom_name, "field 'tv_username'", TextView.class);
    // Fetched without a type, so any View under this id fits; a missing id still fails with an
    // error naming the quoted field.
    target.btn_lang = Utils.findRequiredView(source, R.id.frag_setting_list_main_mutilLanroom, "field 'btn_lang'");
    target.tv_lang_value = Utils.findRequiredViewAsType(source, R.id.frag_setting_list_main_mutilLanroom_value, "field 'tv_lang_value'", TextView.class);
    target.btn_sound = Utils.findRequiredView(source, R.id.frag_setting_list_main_soundroom, "field 'btn_sound'");
    target.btn_ring = Utils.findRequiredView(source, R.id.frag_setting_list_main_ringroom, "field 'btn_ring'");
    target.tv_ring = Utils.findRequiredViewAsType(source, R.id.frag_setting_list_main_ringroom_value, "field 'tv_ring'", TextView.class);
    target.btn_cache = Utils.findRequiredView(source, R.id.frag_setting_list_main_cacheroom, "field 'btn_cache'");
    target.btn_about = Utils.findRequiredView(source, R.id.frag_setting_list_main_aboutroom, "field 'btn_about'");
    target.btn_logout = Utils.findRequiredView(source, R.id.frag_setting_list_main_logoutroom, "field 'btn_logout'");
    // The switch must be a SwitchButton, since SettingFragment sets a SwitchButton-specific
    // checked-change listener on it.
    target.switchSpeaker = Utils.findRequiredViewAsType(source, R.id.frag_setting_list_main_sound_room_toggle, "field 'switchSpeaker'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // Clearing the reference before nulling the fields makes a repeated unbind throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_username = null;
    target.btn_lang = null;
    target.tv_lang_value = null;
    target.btn_sound = null;
    target.btn_ring = null;
    target.tv_ring = null;
    target.btn_cache = null;
    target.btn_about = null;
    target.btn_logout = null;
    target.switchSpeaker = null;
  }
}
