/*
 * Binds the four checkboxes of MemoryPageDisplaySettingActivity by view id. Clicks on the name box
 * and the two year boxes go to the activity's onClick, through listeners that ignore rapid repeat
 * clicks. The views that hold these listeners are kept so that unbind can remove them.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class MemoryPageDisplaySettingActivity_ViewBinding implements Unbinder {
  private MemoryPageDisplaySettingActivity target;

  /**
   * Kept only so unbind can clear the click listeners set in the constructor.
   */
  private View nameViewClick;
  private View yearNewViewClick;
  private View yearOldViewClick;

  public MemoryPageDisplaySettingActivity_ViewBinding(MemoryPageDisplaySettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemoryPageDisplaySettingActivity_ViewBinding(final MemoryPageDisplaySettingActivity target,
                                                      View source) {
    this.target = target;

    View view;
    // findRequiredView and castView fail with the given description if the view is missing or is
    // not a CheckBox.
    view = Utils.findRequiredView(source, R.id.chk_name, "field 'chkName' and method 'onClick'");
    target.chkName = Utils.castView(view, R.id.chk_name, "field 'chkName'", CheckBox.class);
    nameViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chk_year_new, "field 'chkYearNew' and method 'onClick'");
    target.chkYearNew = Utils.castView(view, R.id.chk_year_new, "field 'chkYearNew'", CheckBox.class);
    yearNewViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chk_year_old, "field 'chkYearOld' and method 'onClick'");
    target.chkYearOld = Utils.castView(view, R.id.chk_year_old, "field 'chkYearOld'", CheckBox.class);
    yearOldViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The sort box gets no click listener, so clicking it never shows the permission alert.
    target.chkSort = Utils.findRequiredViewAsType(source, R.id.chk_sort, "field 'chkSort'", CheckBox.class);
  }

  @Override
  public void unbind() {
    MemoryPageDisplaySettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chkName = null;
    target.chkYearNew = null;
    target.chkYearOld = null;
    target.chkSort = null;

    // The listeners are removed so these views no longer call into the activity after unbinding; a
    // second unbind throws before it reaches this point.
    nameViewClick.setOnClickListener(null);
    nameViewClick = null;
    yearNewViewClick.setOnClickListener(null);
    yearNewViewClick = null;
    yearOldViewClick.setOnClickListener(null);
    yearOldViewClick = null;
  }
}
