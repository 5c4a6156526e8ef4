/*
 * Links AncestorActivity's fields to views in its layout by ID and attaches click handlers to five
 * of them. Utils.findRequiredView and findRequiredViewAsType throw if an ID is missing, and
 * castView checks the type, so a layout change that drops or retypes one of these views fails at
 * bind time. Every handler is a DebouncingOnClickListener that forwards to a method on the target.
 * unbind nulls every field and removes those five listeners. A binding can be unbound only once.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AncestorActivity_ViewBinding implements Unbinder {
  private AncestorActivity target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View ivHeadView;
  private View etDeaddateView;
  private View etBirthdateView;
  private View etSexView;
  private View bnSaveView;

  public AncestorActivity_ViewBinding(AncestorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AncestorActivity_ViewBinding(final AncestorActivity target, View source) {
    this.target = target;

    // This variable is reused for each view that gets both a field and a listener.
    View view;
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClickSelectImage'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    ivHeadView = view;
    // A debounced listener, so rapid repeat taps lead to one onClickSelectImage call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectImage();
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etOtherName = Utils.findRequiredViewAsType(source, R.id.et_other_name, "field 'etOtherName'", EditText.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_deaddate, "field 'etDeaddate' and method 'onClickSelectDate'");
    target.etDeaddate = Utils.castView(view, R.id.et_deaddate, "field 'etDeaddate'", TextView.class);
    etDeaddateView = view;
    // Both date fields share onClickSelectDate and pass the tapped view, which is the only clue
    // the handler gets about which field was touched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectDate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_birthdate, "field 'etBirthdate' and method 'onClickSelectDate'");
    target.etBirthdate = Utils.castView(view, R.id.et_birthdate, "field 'etBirthdate'", TextView.class);
    etBirthdateView = view;
    // This is the same handler as the death date field, called here with the birth date view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectDate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_sex, "field 'etSex' and method 'onClickSex'");
    target.etSex = Utils.castView(view, R.id.et_sex, "field 'etSex'", TextView.class);
    etSexView = view;
    // Unlike the date fields, onClickSex gets no view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSex();
      }
    });
    target.etBirthPlace1 = Utils.findRequiredViewAsType(source, R.id.et_birth_place1, "field 'etBirthPlace1'", EditText.class);
    target.etCareer = Utils.findRequiredViewAsType(source, R.id.et_career, "field 'etCareer'", EditText.class);
    target.etBirthPlace2 = Utils.findRequiredViewAsType(source, R.id.et_birth_place2, "field 'etBirthPlace2'", EditText.class);
    target.etBackground = Utils.findRequiredViewAsType(source, R.id.et_background, "field 'etBackground'", EditText.class);
    target.etHonor = Utils.findRequiredViewAsType(source, R.id.et_honor, "field 'etHonor'", EditText.class);
    target.etFb = Utils.findRequiredViewAsType(source, R.id.et_fb, "field 'etFb'", EditText.class);
    target.etTwitter = Utils.findRequiredViewAsType(source, R.id.et_twitter, "field 'etTwitter'", EditText.class);
    target.etSina = Utils.findRequiredViewAsType(source, R.id.et_sina, "field 'etSina'", EditText.class);
    target.etVimeo = Utils.findRequiredViewAsType(source, R.id.et_vimeo, "field 'etVimeo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bn_save, "field 'bnSave' and method 'onClick'");
    target.bnSave = Utils.castView(view, R.id.bn_save, "field 'bnSave'", TextView.class);
    bnSaveView = view;
    // The save button calls onClick with no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.activityCreateAcestor = Utils.findRequiredViewAsType(source, R.id.activity_create_acestor, "field 'activityCreateAcestor'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AncestorActivity target = this.target;
    // After the first unbind, target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are set to null so the activity stops referring to views from its old layout.
    target.ivPic = null;
    target.ivHead = null;
    target.etName = null;
    target.etOtherName = null;
    target.etNickname = null;
    target.etDeaddate = null;
    target.etBirthdate = null;
    target.etSex = null;
    target.etBirthPlace1 = null;
    target.etCareer = null;
    target.etBirthPlace2 = null;
    target.etBackground = null;
    target.etHonor = null;
    target.etFb = null;
    target.etTwitter = null;
    target.etSina = null;
    target.etVimeo = null;
    target.bnSave = null;
    target.activityCreateAcestor = null;

    // Each listener is an anonymous class that keeps the final target, so removing it ends the
    // view's hold on the activity.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    etDeaddateView.setOnClickListener(null);
    etDeaddateView = null;
    etBirthdateView.setOnClickListener(null);
    etBirthdateView = null;
    etSexView.setOnClickListener(null);
    etSexView = null;
    bnSaveView.setOnClickListener(null);
    bnSaveView = null;
  }
}
