/*
 * Binds the settings list and the version label of MemberShipActivity by view id. A missing view,
 * or one of the wrong type, fails with a message naming the field. The one-argument constructor
 * searches the window's decor view.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.CustomListview;

public class MemberShipActivity_ViewBinding implements Unbinder {
  private MemberShipActivity target;

  public MemberShipActivity_ViewBinding(MemberShipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberShipActivity_ViewBinding(MemberShipActivity target, View source) {
    this.target = target;

    target.lstMemberSettings = Utils.findRequiredViewAsType(source, R.id.lst_member_settings, "field 'lstMemberSettings'", CustomListview.class);
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txtVersion, "field 'txtVersion'", TextView.class);
  }

  /**
   * May be called only once: target is cleared first, so a second call throws.
   */
  @Override
  public void unbind() {
    MemberShipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lstMemberSettings = null;
    target.txtVersion = null;
  }
}
