/*
 * Binds the activity's switch and label fields to their views by id within a given root view.
 * unbind sets both fields to null and drops the activity reference, so a second unbind throws.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class MessageSettingActivity_ViewBinding implements Unbinder {
  private MessageSettingActivity target;

  public MessageSettingActivity_ViewBinding(MessageSettingActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MessageSettingActivity_ViewBinding(MessageSettingActivity target, View source) {
    this.target = target;

    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.activity_message_setting_switch, "field 'mSwitch'", ImageView.class);
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.activity_message_setting_text, "field 'mItemName'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitch = null;
    target.mItemName = null;
  }
}
