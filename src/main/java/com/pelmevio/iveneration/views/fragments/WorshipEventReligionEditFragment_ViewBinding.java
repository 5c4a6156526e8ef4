/*
 * ButterKnife view binding for WorshipEventReligionEditFragment. The constructor finds the
 * required GridView by id in the inflated view and stores it in the fragment's field. unbind
 * clears both that field and the stored fragment reference.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class WorshipEventReligionEditFragment_ViewBinding implements Unbinder {
  private WorshipEventReligionEditFragment target;

  @UiThread
  public WorshipEventReligionEditFragment_ViewBinding(WorshipEventReligionEditFragment target,
      View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.fragment_worship_event_religion_grid, "field 'mGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorshipEventReligionEditFragment target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
  }
}
