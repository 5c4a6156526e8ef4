/*
 * Attaches the notice list view to NoticeActivity.mNoticeList, looking it up under the window
 * decor view unless a source view is given, and clears it again on unbind. A missing or wrongly
 * typed view throws during construction, and unbinding twice throws IllegalStateException.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
    this.target = target;

    target.mNoticeList = Utils.findRequiredViewAsType(source, R.id.activity_notice_list, "field 'mNoticeList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoticeList = null;
  }
}
