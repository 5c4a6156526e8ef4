/*
 * Connects CelebrityReligionFragment's public view fields to the inflated layout and routes clicks
 * on the two mode icons and the filter box to the fragment's onClick. The constructor runs during
 * ButterKnife.bind, and unbind reverses it exactly once by nulling the fields and detaching the
 * listeners.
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

public class CelebrityReligionFragment_ViewBinding implements Unbinder {
  private CelebrityReligionFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the fragment
   * fields are cleared.
   */
  private View view7f0a01ff;

  private View view7f0a0200;

  private View view7f0a01fa;

  public CelebrityReligionFragment_ViewBinding(final CelebrityReligionFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, with a message naming the
    // field and the method bound to it.
    view = Utils.findRequiredView(source, R.id.fragment_celebrity_religion_show_grid, "field 'mShowGrid' and method 'onClick'");
    target.mShowGrid = Utils.castView(view, R.id.fragment_celebrity_religion_show_grid, "field 'mShowGrid'", ImageView.class);
    view7f0a01ff = view;
    // DebouncingOnClickListener drops a click that arrives right after another, then forwards to
    // the fragment's onClick with the clicked view, whose id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_celebrity_religion_show_list, "field 'mShowList' and method 'onClick'");
    target.mShowList = Utils.castView(view, R.id.fragment_celebrity_religion_show_list, "field 'mShowList'", ImageView.class);
    view7f0a0200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The grid and list only need a typed lookup; they get no click binding here.
    target.mReligionGrid = Utils.findRequiredViewAsType(source, R.id.fragment_celebrity_religion_grid, "field 'mReligionGrid'", GridView.class);
    target.mReligionList = Utils.findRequiredViewAsType(source, R.id.fragment_celebrity_religion_list, "field 'mReligionList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.fragment_celebrity_religion_function, "field 'mFunctionParent' and method 'onClick'");
    target.mFunctionParent = Utils.castView(view, R.id.fragment_celebrity_religion_function, "field 'mFunctionParent'", RelativeLayout.class);
    view7f0a01fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CelebrityReligionFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowGrid = null;
    target.mShowList = null;
    target.mReligionGrid = null;
    target.mReligionList = null;
    target.mFunctionParent = null;

    view7f0a01ff.setOnClickListener(null);
    view7f0a01ff = null;
    view7f0a0200.setOnClickListener(null);
    view7f0a0200 = null;
    view7f0a01fa.setOnClickListener(null);
    view7f0a01fa = null;
  }
}
