/*
 * Connects PublicReligionFragment's grid and list toggles, its grid, its list and its filter bar
 * to views in an inflated layout. It also routes clicks on the two toggles and the filter bar to
 * the fragment's onClick. unbind clears those fields and removes the three listeners, and it may
 * run only once.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class PublicReligionFragment_ViewBinding implements Unbinder {
  private PublicReligionFragment target;

  /**
   * These three views are kept apart from the target's fields so unbind can still reach them after
   * clearing those fields.
   */
  private View view2131362362;

  private View view2131362363;

  private View view2131362357;

  public PublicReligionFragment_ViewBinding(final PublicReligionFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, because it fills a field and also gets a click
    // listener.
    view = Utils.findRequiredView(source, R.id.fragment_public_religion_show_grid, "field 'mShowGrid' and method 'onClick'");
    target.mShowGrid = Utils.castView(view, R.id.fragment_public_religion_show_grid, "field 'mShowGrid'", ImageView.class);
    view2131362362 = view;
    // The debouncing listener ignores a second tap that comes before it re-enables itself on the
    // next main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_public_religion_show_list, "field 'mShowList' and method 'onClick'");
    target.mShowList = Utils.castView(view, R.id.fragment_public_religion_show_list, "field 'mShowList'", ImageView.class);
    view2131362363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The grid and list get fields only and no click binding; the fragment sets their item-click
    // listeners itself.
    target.mReligionGrid = Utils.findRequiredViewAsType(source, R.id.fragment_public_religion_grid, "field 'mReligionGrid'", GridView.class);
    target.mReligionList = Utils.findRequiredViewAsType(source, R.id.fragment_public_religion_list, "field 'mReligionList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.fragment_public_religion_function, "field 'mFunctionParent' and method 'onClick'");
    target.mFunctionParent = Utils.castView(view, R.id.fragment_public_religion_function, "field 'mFunctionParent'", RelativeLayout.class);
    view2131362357 = view;
    // The fragment later replaces this listener with its own, so this one handles taps only until
    // onCreateView sets that up.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublicReligionFragment target = this.target;
    // A second unbind throws here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowGrid = null;
    target.mShowList = null;
    target.mReligionGrid = null;
    target.mReligionList = null;
    target.mFunctionParent = null;

    view2131362362.setOnClickListener(null);
    view2131362362 = null;
    view2131362363.setOnClickListener(null);
    view2131362363 = null;
    view2131362357.setOnClickListener(null);
    view2131362357 = null;
  }
}
