/*
 * Binds a UserLoginFragment to its layout. The constructor looks up each required view in source
 * by id, casts it to the field's type and stores it on the target. It also attaches debounced
 * click listeners that all forward to target.onClick. Views that get a listener are also kept in
 * private fields so that unbind can detach them. unbind nulls the target's view fields, removes
 * those listeners and releases the target, and a second call throws IllegalStateException.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;
import com.pelmevio.iveneration.R;

/**
 * The target is held only from construction until unbind.
 */
public class UserLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private UserLoginFragment target;

  /**
   * These fields hold only the views that received a click listener, so unbind can remove that
   * listener later.
   */
  private View bnLoginView;
  private View etBirthView;
  private View etSexView;
  private View tvForgetPwView;
  private View btnUseEmailForRegistrationView;
  private View txtLoginMobilePrefixView;
  private View txtRegisterMobilePrefixView;
  private View txtWeChatLoginTestView;
  private View bnRegView;
  private View tvUseSmsForRegistrationView;

  /**
   * source is the root view to search, and every lookup here is required: a missing id or a view
   * of the wrong class throws instead of leaving the field null.
   */
  public UserLoginFragment_ViewBinding(final UserLoginFragment target, View source) {
    this.target = target;

    // Reused holder for each view that needs both a field and a listener, so the looked-up
    // instance is stored and wired without a second search.
    View view;
    // The quoted description names the field in the exception raised when the id is absent or the
    // view's type does not match.
    target.registerRule = Utils.findRequiredViewAsType(source, R.id.register_rule, "field 'registerRule'", TextView.class);
    target.fdtEmail = Utils.findRequiredViewAsType(source, R.id.fdt_email, "field 'fdtEmail'", FormEditText.class);
    target.fdtPassword = Utils.findRequiredViewAsType(source, R.id.fdt_password, "field 'fdtPassword'", FormEditText.class);
    // The view is looked up once as a plain View, and castView then checks its type, so the stored
    // field and the clickable view are the same instance.
    view = Utils.findRequiredView(source, R.id.bn_login, "field 'bnLogin' and method 'onClick'");
    target.bnLogin = Utils.castView(view, R.id.bn_login, "field 'bnLogin'", TextView.class);
    bnLoginView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this class calls the same target.onClick, which has to tell the
        // controls apart by the view passed in.
        target.onClick(p0);
      }
    });
    target.rgLogin = Utils.findRequiredViewAsType(source, R.id.rg_login, "field 'rgLogin'", RadioGroup.class);
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    target.etMail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'etMail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    target.etFirstname = Utils.findRequiredViewAsType(source, R.id.et_firstname, "field 'etFirstname'", EditText.class);
    target.etLasttname = Utils.findRequiredViewAsType(source, R.id.et_lasttname, "field 'etLasttname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_birth, "field 'etBirth' and method 'onClick'");
    target.etBirth = Utils.castView(view, R.id.et_birth, "field 'etBirth'", TextView.class);
    etBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_sex, "field 'etSex' and method 'onClick'");
    target.etSex = Utils.castView(view, R.id.et_sex, "field 'etSex'", TextView.class);
    etSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.svReg = Utils.findRequiredViewAsType(source, R.id.sv_reg, "field 'svReg'", ScrollView.class);
    target.rbLogin = Utils.findRequiredViewAsType(source, R.id.rb_login, "field 'rbLogin'", RadioButton.class);
    target.rbReg = Utils.findRequiredViewAsType(source, R.id.rb_reg, "field 'rbReg'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_pw, "field 'tvForgetPw' and method 'onClick'");
    target.tvForgetPw = Utils.castView(view, R.id.tv_forget_pw, "field 'tvForgetPw'", TextView.class);
    tvForgetPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The privacy checkbox and its text exist in both an email and an SMS version, and each
    // version is bound to its own field.
    target.mCheckPrivacy = Utils.findRequiredViewAsType(source, R.id.activity_login_check, "field 'mCheckPrivacy'", CheckBox.class);
    target.mCheckPrivacyText = Utils.findRequiredViewAsType(source, R.id.activity_login_check_text, "field 'mCheckPrivacyText'", TextView.class);
    target.layoutSMS = Utils.findRequiredViewAsType(source, R.id.sv_reg_sms_parent, "field 'layoutSMS'", LinearLayout.class);
    target.etMobileSMS = Utils.findRequiredViewAsType(source, R.id.et_mobile_sms, "field 'etMobileSMS'", EditText.class);
    target.etPasswordSMS = Utils.findRequiredViewAsType(source, R.id.et_password_sms, "field 'etPasswordSMS'", EditText.class);
    target.registerRuleSMS = Utils.findRequiredViewAsType(source, R.id.register_rule_sms, "field 'registerRuleSMS'", TextView.class);
    target.layoutReg = Utils.findRequiredViewAsType(source, R.id.layoutRegTop, "field 'layoutReg'", RelativeLayout.class);
    target.mCheckPrivacySMS = Utils.findRequiredViewAsType(source, R.id.activity_login_check_sms, "field 'mCheckPrivacySMS'", CheckBox.class);
    target.mCheckPrivacyTextSMS = Utils.findRequiredViewAsType(source, R.id.activity_login_check_text_sms, "field 'mCheckPrivacyTextSMS'", TextView.class);
    // The field name differs from the view id; the field name is what appears in the error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_useEmailForRegistration, "field 'btnUseEmailForRegistrationClick' and method 'onClick'");
    target.btnUseEmailForRegistrationClick = Utils.castView(view, R.id.tv_useEmailForRegistration, "field 'btnUseEmailForRegistrationClick'", TextView.class);
    btnUseEmailForRegistrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The login and register mobile prefixes are separate views with separate listeners, although
    // both forward to the same handler.
    view = Utils.findRequiredView(source, R.id.mobile_number_login_prefix, "field 'txtLoginMobilePrefix' and method 'onClick'");
    target.txtLoginMobilePrefix = Utils.castView(view, R.id.mobile_number_login_prefix, "field 'txtLoginMobilePrefix'", TextView.class);
    txtLoginMobilePrefixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_number_register_prefix, "field 'txtRegisterMobilePrefix' and method 'onClick'");
    target.txtRegisterMobilePrefix = Utils.castView(view, R.id.mobile_number_register_prefix, "field 'txtRegisterMobilePrefix'", TextView.class);
    txtRegisterMobilePrefixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bnWeChatLogin, "field 'txtWeChatLoginTest' and method 'onClick'");
    target.txtWeChatLoginTest = Utils.castView(view, R.id.bnWeChatLogin, "field 'txtWeChatLoginTest'", TextView.class);
    txtWeChatLoginTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mLinearLayoutPrivacy is a field only and gets no listener, so unbind only nulls it.
    target.mLinearLayoutPrivacy = Utils.findRequiredViewAsType(source, R.id.sv_reg_ll_parent, "field 'mLinearLayoutPrivacy'", LinearLayout.class);
    // bn_reg and tv_useSMSForRegistration get a listener but no field on the target, so unbind
    // only detaches their listeners.
    view = Utils.findRequiredView(source, R.id.bn_reg, "method 'onClick'");
    bnRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_useSMSForRegistration, "method 'onClick'");
    tvUseSmsForRegistrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so the fields can still be
    // nulled through it.
    UserLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind call fail the null check above.
    this.target = null;

    // The view fields are nulled so the fragment no longer refers to the old view tree after
    // unbinding.
    target.registerRule = null;
    target.fdtEmail = null;
    target.fdtPassword = null;
    target.bnLogin = null;
    target.rgLogin = null;
    target.llLogin = null;
    target.etMail = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.etFirstname = null;
    target.etLasttname = null;
    target.etBirth = null;
    target.etSex = null;
    target.svReg = null;
    target.rbLogin = null;
    target.rbReg = null;
    target.tvForgetPw = null;
    target.mCheckPrivacy = null;
    target.mCheckPrivacyText = null;
    target.layoutSMS = null;
    target.etMobileSMS = null;
    target.etPasswordSMS = null;
    target.registerRuleSMS = null;
    target.layoutReg = null;
    target.mCheckPrivacySMS = null;
    target.mCheckPrivacyTextSMS = null;
    target.btnUseEmailForRegistrationClick = null;
    target.txtLoginMobilePrefix = null;
    target.txtRegisterMobilePrefix = null;
    target.txtWeChatLoginTest = null;
    target.mLinearLayoutPrivacy = null;

    // Each anonymous listener captured target, so removing the listeners ends the views'
    // references back to the fragment.
    bnLoginView.setOnClickListener(null);
    bnLoginView = null;
    etBirthView.setOnClickListener(null);
    etBirthView = null;
    etSexView.setOnClickListener(null);
    etSexView = null;
    tvForgetPwView.setOnClickListener(null);
    tvForgetPwView = null;
    btnUseEmailForRegistrationView.setOnClickListener(null);
    btnUseEmailForRegistrationView = null;
    txtLoginMobilePrefixView.setOnClickListener(null);
    txtLoginMobilePrefixView = null;
    txtRegisterMobilePrefixView.setOnClickListener(null);
    txtRegisterMobilePrefixView = null;
    txtWeChatLoginTestView.setOnClickListener(null);
    txtWeChatLoginTestView = null;
    // The views kept only for their listeners are detached the same way, which covers every
    // listener added in the constructor.
    bnRegView.setOnClickListener(null);
    bnRegView = null;
    tvUseSmsForRegistrationView.setOnClickListener(null);
    tvUseSmsForRegistrationView = null;
  }
}
