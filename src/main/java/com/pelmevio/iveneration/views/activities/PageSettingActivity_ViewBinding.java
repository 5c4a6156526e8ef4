/*
 * Fills PageSettingActivity's settings list and legal disclaimer text fields from views under a
 * source view, which defaults to the activity's window decor view, and nulls both on unbind. Each
 * lookup throws if its id is missing or the view is not of the expected type. The target reference
 * is cleared before the fields, so a second unbind call finds it null and throws.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class PageSettingActivity_ViewBinding implements Unbinder {
  private PageSettingActivity target;

  @UiThread
  public PageSettingActivity_ViewBinding(PageSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PageSettingActivity_ViewBinding(PageSettingActivity target, View source) {
    this.target = target;

    target.lstPageSettings = Utils.findRequiredViewAsType(source, R.id.lst_member_page_settings, "field 'lstPageSettings'", ListView.class);
    target.tvLegalDisclaimer = Utils.findRequiredViewAsType(source, R.id.tv_legalDisclaimer, "field 'tvLegalDisclaimer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lstPageSettings = null;
    target.tvLegalDisclaimer = null;
  }
}
