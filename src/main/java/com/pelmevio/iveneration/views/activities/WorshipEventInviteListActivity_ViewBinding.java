/*
 * Binds the eight views of the invite-list layout, five header TextViews and three CustomListview
 * lists, to the activity's fields, and clears them again in unbind; no click listeners are
 * attached.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.CustomListview;

public class WorshipEventInviteListActivity_ViewBinding implements Unbinder {
  private WorshipEventInviteListActivity target;

  public WorshipEventInviteListActivity_ViewBinding(WorshipEventInviteListActivity target) {
    // Uses the window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  public WorshipEventInviteListActivity_ViewBinding(WorshipEventInviteListActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, quoting the field description, if an id
    // is missing or its view is not of the given class. A layout change that drops or retypes one
    // of these views therefore fails here, at bind time.
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.activity_worship_event_invite_list_status, "field 'mStatus'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.activity_worship_event_invite_list_name, "field 'mName'", TextView.class);
    target.mAncestor = Utils.findRequiredViewAsType(source, R.id.activity_worship_event_invite_list_ancestor, "field 'mAncestor'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.activity_worship_event_invite_list_time, "field 'mTime'", TextView.class);
    target.mCreator = Utils.findRequiredViewAsType(source, R.id.activity_worship_event_invite_list_creator, "field 'mCreator'", TextView.class);
    target.mAttendList = Utils.findRequiredViewAsType(source, R.id.activity_worship_event_invite_list_attend, "field 'mAttendList'", CustomListview.class);
    target.mNotAttendList = Utils.findRequiredViewAsType(source, R.id.activity_worship_event_invite_list_not_attend, "field 'mNotAttendList'", CustomListview.class);
    target.mUnresponseList = Utils.findRequiredViewAsType(source, R.id.activity_worship_event_invite_list_unresponse, "field 'mUnresponseList'", CustomListview.class);
  }

  @Override
  public void unbind() {
    WorshipEventInviteListActivity target = this.target;
    // Unbinding twice throws. Afterwards the activity's view fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatus = null;
    target.mName = null;
    target.mAncestor = null;
    target.mTime = null;
    target.mCreator = null;
    target.mAttendList = null;
    target.mNotAttendList = null;
    target.mUnresponseList = null;
  }
}
