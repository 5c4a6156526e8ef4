/*
 * Binds MemoryPageFragment's view fields to an inflated layout and wires one click handler, then
 * undoes both on unbind. The constructor fills twenty-four fields by id. One of them, the setting
 * button, also gets a debouncing listener that calls the fragment's onClickSet, and that button is
 * kept in view7f0a00f6. unbind throws if called twice, nulls every field, and only then clears the
 * listener through view7f0a00f6. That is why this reference must outlive the field clearing.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;

public class MemoryPageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is nulled first in unbind, so a repeated unbind call throws.
   */
  private MemoryPageFragment target;

  /**
   * Holds the setting button so unbind can remove its click listener after the fragment's mSetting
   * field has already been nulled.
   */
  private View view7f0a00f6;

  public MemoryPageFragment_ViewBinding(final MemoryPageFragment target, View source) {
    this.target = target;

    // Scratch holder for a view that needs both a field and a listener.
    View view;
    target.ivDead = Utils.findRequiredViewAsType(source, R.id.iv_dead, "field 'ivDead'", SimpleDraweeView.class);
    target.ivPage = Utils.findRequiredViewAsType(source, R.id.iv_page, "field 'ivPage'", SimpleDraweeView.class);
    target.tvDead = Utils.findRequiredViewAsType(source, R.id.tv_dead, "field 'tvDead'", TextView.class);
    target.memorypageName = Utils.findRequiredViewAsType(source, R.id.memorypage_name, "field 'memorypageName'", TextView.class);
    target.memorypageOthername = Utils.findRequiredViewAsType(source, R.id.memorypage_othername, "field 'memorypageOthername'", TextView.class);
    target.memorypageAlias = Utils.findRequiredViewAsType(source, R.id.memorypage_alias, "field 'memorypageAlias'", TextView.class);
    target.memorypageSex = Utils.findRequiredViewAsType(source, R.id.memorypage_sex, "field 'memorypageSex'", TextView.class);
    target.memorypageBirth = Utils.findRequiredViewAsType(source, R.id.memorypage_birth, "field 'memorypageBirth'", TextView.class);
    target.memorypageDead = Utils.findRequiredViewAsType(source, R.id.memorypage_dead, "field 'memorypageDead'", TextView.class);
    target.memorypagePlace1 = Utils.findRequiredViewAsType(source, R.id.memorypage_place1, "field 'memorypagePlace1'", TextView.class);
    target.memorypagePlace2 = Utils.findRequiredViewAsType(source, R.id.memorypage_place2, "field 'memorypagePlace2'", TextView.class);
    target.memorypageCareer = Utils.findRequiredViewAsType(source, R.id.memorypage_career, "field 'memorypageCareer'", TextView.class);
    target.memorypageEdu = Utils.findRequiredViewAsType(source, R.id.memorypage_edu, "field 'memorypageEdu'", TextView.class);
    target.memorypageHonor = Utils.findRequiredViewAsType(source, R.id.memorypage_honor, "field 'memorypageHonor'", TextView.class);
    target.memorypageFacebook = Utils.findRequiredViewAsType(source, R.id.memorypage_facebook, "field 'memorypageFacebook'", TextView.class);
    target.memorypageTwitter = Utils.findRequiredViewAsType(source, R.id.memorypage_twitter, "field 'memorypageTwitter'", TextView.class);
    target.memorypageSina = Utils.findRequiredViewAsType(source, R.id.memorypage_sina, "field 'memorypageSina'", TextView.class);
    target.memorypageVimeo = Utils.findRequiredViewAsType(source, R.id.memorypage_vimeo, "field 'memorypageVimeo'", TextView.class);
    // bnSelectFunction is bound as a TextView. The cast fails at bind time if the layout puts
    // another widget type under this id.
    target.bnSelectFunction = Utils.findRequiredViewAsType(source, R.id.bn_select_function, "field 'bnSelectFunction'", TextView.class);
    target.llMemoryContent = Utils.findRequiredViewAsType(source, R.id.ll_memory_content, "field 'llMemoryContent'", LinearLayout.class);
    target.mSCrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mSCrollView'", ScrollView.class);
    target.mHeadFrameParent = Utils.findRequiredViewAsType(source, R.id.fragment_memory_page_head_frame_parent, "field 'mHeadFrameParent'", RelativeLayout.class);
    // The view is looked up once and cast separately, so the same instance can be stored in the
    // field, kept in view7f0a00f6 and given the listener. The message names both the field and the
    // method, for the error thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.bn_memory_setting, "field 'mSetting' and method 'onClickSet'");
    target.mSetting = Utils.castView(view, R.id.bn_memory_setting, "field 'mSetting'", Button.class);
    view7f0a00f6 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a burst of
    // taps reaches onClickSet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target, so the button keeps a reference to the fragment
        // until the listener is removed.
        target.onClickSet();
      }
    });
    target.mDetailTable = Utils.findRequiredViewAsType(source, R.id.fragment_memory_page_detail_table, "field 'mDetailTable'", TableLayout.class);
  }

  @Override
  public void unbind() {
    MemoryPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDead = null;
    target.ivPage = null;
    target.tvDead = null;
    target.memorypageName = null;
    target.memorypageOthername = null;
    target.memorypageAlias = null;
    target.memorypageSex = null;
    target.memorypageBirth = null;
    target.memorypageDead = null;
    target.memorypagePlace1 = null;
    target.memorypagePlace2 = null;
    target.memorypageCareer = null;
    target.memorypageEdu = null;
    target.memorypageHonor = null;
    target.memorypageFacebook = null;
    target.memorypageTwitter = null;
    target.memorypageSina = null;
    target.memorypageVimeo = null;
    target.bnSelectFunction = null;
    target.llMemoryContent = null;
    target.mSCrollView = null;
    target.mHeadFrameParent = null;
    target.mSetting = null;
    target.mDetailTable = null;

    // The listener is removed after the fields are cleared. It captured target, so leaving it set
    // would keep the fragment reachable from the button.
    view7f0a00f6.setOnClickListener(null);
    view7f0a00f6 = null;
  }
}
