/*
 * Binds ModifyPasswordActivity's three password fields, its two layout containers and its save
 * button, and sends debounced save-button clicks to onClickSave. The constructor needs the content
 * view to be set already. unbind clears every bound field and the listener, and throws if called
 * twice.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  private View view7f0a00fb;

  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // The decor view is the search root, so this constructor works only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etOldPw = Utils.findRequiredViewAsType(source, R.id.et_old_pw, "field 'etOldPw'", EditText.class);
    target.etNewPw1 = Utils.findRequiredViewAsType(source, R.id.et_new_pw1, "field 'etNewPw1'", EditText.class);
    target.etNewPw2 = Utils.findRequiredViewAsType(source, R.id.et_new_pw2, "field 'etNewPw2'", EditText.class);
    target.layoutWholeModify = Utils.findRequiredViewAsType(source, R.id.ll_modify_passwd, "field 'layoutWholeModify'", LinearLayout.class);
    target.tableWholeModify = Utils.findRequiredViewAsType(source, R.id.tblModifyPassword, "field 'tableWholeModify'", TableLayout.class);
    // The save button is both stored as btnSave and kept in view7f0a00fb, so that unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.bn_save, "field 'btnSave' and method 'onClickSave'");
    target.btnSave = Utils.castView(view, R.id.bn_save, "field 'btnSave'", TextView.class);
    view7f0a00fb = view;
    // Debouncing drops a click that arrives while an earlier one is being dispatched, so a quick
    // double tap starts one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the nulled listener view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPw = null;
    target.etNewPw1 = null;
    target.etNewPw2 = null;
    target.layoutWholeModify = null;
    target.tableWholeModify = null;
    target.btnSave = null;

    view7f0a00fb.setOnClickListener(null);
    view7f0a00fb = null;
  }
}
