/*
 * Assigns LanguagePickDialog's wheel, done button and main layout from a view tree by id and type,
 * and nulls them and the target on unbind.
 */
package cn.com.bradevik.cloudintercom.component.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.bradevik.cloudintercom.R;

public class LanguagePickDialog_ViewBinding implements Unbinder {
  private LanguagePickDialog target;

  @UiThread
  public LanguagePickDialog_ViewBinding(LanguagePickDialog target) {
    // Uses the dialog's decor view, so it must run after setContentView has filled it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguagePickDialog_ViewBinding(LanguagePickDialog target, View source) {
    this.target = target;

    // The wheel id must resolve to a WheelView; any missing or mismatched view makes the lookup
    // fail.
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.language_pick_dialog_main_wheel, "field 'wheelView'", WheelView.class);
    target.btn_done = Utils.findRequiredViewAsType(source, R.id.language_pick_dialog_main_btndone, "field 'btn_done'", TextView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.language_pick_dialog_main, "field 'main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagePickDialog target = this.target;
    // Throws when called again after the bindings are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelView = null;
    target.btn_done = null;
    target.main = null;
  }
}
