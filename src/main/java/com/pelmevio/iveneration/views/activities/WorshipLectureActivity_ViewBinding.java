/*
 * Fills the activity's view fields from a root view and sends clicks on both dropdown buttons to
 * WorshipLectureActivity.onClick. The constructor needs the content view already set, because
 * findRequiredView fails when an id is absent. unbind releases everything and may run only once.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class WorshipLectureActivity_ViewBinding implements Unbinder {
  private WorshipLectureActivity target;

  private View bnSelectReligionView;
  private View bnSelectArticleView;

  /**
   * Uses the window's decor view as the root, so the whole activity layout is searched.
   */
  public WorshipLectureActivity_ViewBinding(WorshipLectureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorshipLectureActivity_ViewBinding(final WorshipLectureActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bn_select_religion, "field 'bnSelectReligion' and method 'onClick'");
    target.bnSelectReligion = Utils.castView(view, R.id.bn_select_religion, "field 'bnSelectReligion'", RelativeLayout.class);
    bnSelectReligionView = view;
    // The debouncing listener guards against rapid repeated clicks before forwarding the view to
    // onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bn_select_article, "field 'bnSelectArticle' and method 'onClick'");
    target.bnSelectArticle = Utils.castView(view, R.id.bn_select_article, "field 'bnSelectArticle'", RelativeLayout.class);
    bnSelectArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ecvLecture = Utils.findRequiredViewAsType(source, R.id.ecv_lecture, "field 'ecvLecture'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    WorshipLectureActivity target = this.target;
    // A second call throws. Otherwise the fields are nulled and the listeners removed, so the
    // views no longer reference the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bnSelectReligion = null;
    target.bnSelectArticle = null;
    target.ecvLecture = null;

    bnSelectReligionView.setOnClickListener(null);
    bnSelectReligionView = null;
    bnSelectArticleView.setOnClickListener(null);
    bnSelectArticleView = null;
  }
}
