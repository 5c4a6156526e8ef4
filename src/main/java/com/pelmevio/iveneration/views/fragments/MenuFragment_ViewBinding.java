/*
 * Binds MenuFragment's list, login button, logo and version label to an inflated layout and
 * attaches two debouncing click handlers. The login button calls onClick and the rl_logo view
 * calls onClicLogo. Both clicked views are kept in fields so unbind can detach their listeners.
 * rl_logo has no fragment field, so that reference is the only handle to it.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  /**
   * The login button, kept so unbind can remove its listener.
   */
  private View view7f0a00f5;

  private View view7f0a03d2;

  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    View view;
    target.lstMenu = Utils.findRequiredViewAsType(source, R.id.lst_menu, "field 'lstMenu'", ListView.class);
    view = Utils.findRequiredView(source, R.id.bn_login, "field 'bnLogin' and method 'onClick'");
    target.bnLogin = Utils.castView(view, R.id.bn_login, "field 'bnLogin'", Button.class);
    view7f0a00f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mLogoView'", SimpleDraweeView.class);
    target.lblVersion = Utils.findRequiredViewAsType(source, R.id.lblVersion, "field 'lblVersion'", TextView.class);
    // Only a method is bound for rl_logo, so the view is never cast and may be any View type.
    view = Utils.findRequiredView(source, R.id.rl_logo, "method 'onClicLogo'");
    view7f0a03d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicLogo();
      }
    });
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lstMenu = null;
    target.bnLogin = null;
    target.mLogoView = null;
    target.lblVersion = null;

    // Both listeners capture target, so they are cleared here after the fields.
    view7f0a00f5.setOnClickListener(null);
    view7f0a00f5 = null;
    view7f0a03d2.setOnClickListener(null);
    view7f0a03d2 = null;
  }
}
