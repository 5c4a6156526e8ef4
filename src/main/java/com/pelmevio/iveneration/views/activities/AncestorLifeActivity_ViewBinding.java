/*
 * Connects AncestorLifeActivity's annotated fields to views found under a root view and routes
 * clicks on the year, month, text, link and save views to target.onClick. The one-argument
 * constructor uses the window's decor view as that root, so the activity's layout must already be
 * set. Each required lookup fails when its id or type is absent, which stops binding early.
 * Clickable views are kept in fields so that unbind can remove their listeners after nulling the
 * target's fields.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class AncestorLifeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private AncestorLifeActivity target;

  /**
   * These fields hold the clickable views so that unbind can detach their listeners.
   */
  private View view2131362233;
  private View view2131362217;
  private View view2131362968;
  private View view2131362971;
  private View view2131362043;

  public AncestorLifeActivity_ViewBinding(AncestorLifeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AncestorLifeActivity_ViewBinding(final AncestorLifeActivity target, View source) {
    this.target = target;

    View view;
    target.etSubject = Utils.findRequiredViewAsType(source, R.id.et_subject, "field 'etSubject'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_year, "field 'etYear' and method 'onClick'");
    target.etYear = Utils.castView(view, R.id.et_year, "field 'etYear'", TextView.class);
    view2131362233 = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_mon, "field 'etMon' and method 'onClick'");
    target.etMon = Utils.castView(view, R.id.et_mon, "field 'etMon'", TextView.class);
    view2131362217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.trContent = Utils.findRequiredViewAsType(source, R.id.tr_content, "field 'trContent'", LinearLayout.class);
    target.etLink = Utils.findRequiredViewAsType(source, R.id.et_link, "field 'etLink'", EditText.class);
    target.trLink = Utils.findRequiredViewAsType(source, R.id.tr_link, "field 'trLink'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_txt, "field 'tvTxt' and method 'onClick'");
    target.tvTxt = Utils.castView(view, R.id.tv_txt, "field 'tvTxt'", TextView.class);
    view2131362968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'tvVideo' and method 'onClick'");
    target.tvVideo = Utils.castView(view, R.id.tv_video, "field 'tvVideo'", TextView.class);
    view2131362971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mLinkHint = Utils.findRequiredViewAsType(source, R.id.activity_ancestor_life_hint, "field 'mLinkHint'", TextView.class);
    // The save button has a click handler only and is not stored in any target field.
    view = Utils.findRequiredView(source, R.id.bn_save, "method 'onClick'");
    view2131362043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AncestorLifeActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSubject = null;
    target.etYear = null;
    target.etMon = null;
    target.etContent = null;
    target.trContent = null;
    target.etLink = null;
    target.trLink = null;
    target.tvTxt = null;
    target.tvVideo = null;
    target.mLinkHint = null;

    // Listeners are removed so the views no longer keep a reference to the activity through them.
    view2131362233.setOnClickListener(null);
    view2131362233 = null;
    view2131362217.setOnClickListener(null);
    view2131362217 = null;
    view2131362968.setOnClickListener(null);
    view2131362968 = null;
    view2131362971.setOnClickListener(null);
    view2131362971 = null;
    view2131362043.setOnClickListener(null);
    view2131362043 = null;
  }
}
