/*
 * Looks up four required views of an OtherPlaceDialog by resource id and stores them in the
 * dialog's fields, then clears those fields again in unbind. The one-argument constructor passes
 * the dialog window's decor view as the search root, and the two-argument constructor does the
 * lookups. unbind can run only once per binding, because it clears the target reference before it
 * clears the fields.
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

public class OtherPlaceDialog_ViewBinding implements Unbinder {
    private OtherPlaceDialog target;

    @UiThread
    public OtherPlaceDialog_ViewBinding(OtherPlaceDialog target) {
        // The decor view is the root of the dialog's whole window, so every id below is searched
        // in the dialog's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OtherPlaceDialog_ViewBinding(OtherPlaceDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not of the given class,
        // and the quoted field name goes into that error message.
        target.btn_logout = Utils.findRequiredViewAsType(source, R.id.other_place_login_dialog_main_btnroom_logoutroom, "field 'btn_logout'", TextView.class);
        target.btn_relogin = Utils.findRequiredViewAsType(source, R.id.other_place_login_dialog_main_btnroom_relogroom, "field 'btn_relogin'", TextView.class);
        target.tv_hint = Utils.findRequiredViewAsType(source, R.id.other_place_login_dialog_main_hintroom_hint, "field 'tv_hint'", TextView.class);
        target.main = Utils.findRequiredViewAsType(source, R.id.other_place_login_dialog_main, "field 'main'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OtherPlaceDialog target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_logout = null;
        target.btn_relogin = null;
        target.tv_hint = null;
        target.main = null;
    }
}
