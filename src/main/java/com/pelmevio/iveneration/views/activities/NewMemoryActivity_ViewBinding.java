/*
 * Connects NewMemoryActivity's tab strip and view pager fields to views found under a source view,
 * and detaches them again later. The one-argument constructor searches the activity's window decor
 * view. Each lookup throws if its id is missing or the view has a different type. unbind may run
 * only once, and a second call throws.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class NewMemoryActivity_ViewBinding implements Unbinder {
  private NewMemoryActivity target;

  @UiThread
  public NewMemoryActivity_ViewBinding(NewMemoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMemoryActivity_ViewBinding(NewMemoryActivity target, View source) {
    this.target = target;

    target.viewpagertab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewpagertab'", SmartTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMemoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any repeat unbind call fail the null check
    // above.
    this.target = null;

    target.viewpagertab = null;
    target.viewpager = null;
  }
}
