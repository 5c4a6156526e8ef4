/*
 * ButterKnife view binding for WorshipEventReligionFragment. The constructor looks up the required
 * GridView by id in the inflated view and assigns it to the fragment. unbind nulls that field and
 * drops the fragment reference.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class WorshipEventReligionFragment_ViewBinding implements Unbinder {
  private WorshipEventReligionFragment target;

  @UiThread
  public WorshipEventReligionFragment_ViewBinding(WorshipEventReligionFragment target,
      View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.fragment_worship_event_religion_grid, "field 'mGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorshipEventReligionFragment target = this.target;
    // Calling unbind a second time throws, since target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
  }
}
