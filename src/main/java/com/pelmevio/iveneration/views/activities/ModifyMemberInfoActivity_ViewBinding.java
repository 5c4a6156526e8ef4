/*
 * Binds ModifyMemberInfoActivity's views to its fields and routes clicks on the avatar, birthdate,
 * sex and save views to a single onClick(View) on the activity, which receives the clicked view.
 * The constructor needs the activity's content view to be set already, because every lookup is
 * required. unbind reverses the binding in one pass: it clears the fields and detaches the
 * listeners.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ModifyMemberInfoActivity_ViewBinding implements Unbinder {
  private ModifyMemberInfoActivity target;

  private View view7f0a02dc;

  private View view7f0a019b;

  private View view7f0a01b2;

  private View view7f0a00fb;

  public ModifyMemberInfoActivity_ViewBinding(ModifyMemberInfoActivity target) {
    // The decor view is the search root, so this constructor works only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyMemberInfoActivity_ViewBinding(final ModifyMemberInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, naming the quoted field and method, so a
    // layout without this view fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    view7f0a02dc = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etMail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'etMail'", EditText.class);
    target.etFirstname = Utils.findRequiredViewAsType(source, R.id.et_firstname, "field 'etFirstname'", EditText.class);
    target.etLastname = Utils.findRequiredViewAsType(source, R.id.et_lastname, "field 'etLastname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_birthdate, "field 'etBirthdate' and method 'onClick'");
    target.etBirthdate = Utils.castView(view, R.id.et_birthdate, "field 'etBirthdate'", TextView.class);
    view7f0a019b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_sex, "field 'etSex' and method 'onClick'");
    target.etSex = Utils.castView(view, R.id.et_sex, "field 'etSex'", TextView.class);
    view7f0a01b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The save button has no field. Only view7f0a00fb keeps it, so that unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.bn_save, "method 'onClick'");
    view7f0a00fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyMemberInfoActivity target = this.target;
    // Fails fast on a second unbind instead of dereferencing views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.etMail = null;
    target.etFirstname = null;
    target.etLastname = null;
    target.etBirthdate = null;
    target.etSex = null;

    view7f0a02dc.setOnClickListener(null);
    view7f0a02dc = null;
    view7f0a019b.setOnClickListener(null);
    view7f0a019b = null;
    view7f0a01b2.setOnClickListener(null);
    view7f0a01b2 = null;
    view7f0a00fb.setOnClickListener(null);
    view7f0a00fb = null;
  }
}
