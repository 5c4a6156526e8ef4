/*
 * Binds HamburgerMenuActivity's grid and close button to views found by id under a given root
 * view, and clears them on unbind.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class HamburgerMenuActivity_ViewBinding implements Unbinder {
  private HamburgerMenuActivity target;

  public HamburgerMenuActivity_ViewBinding(HamburgerMenuActivity target) {
    // The one-argument form searches the window's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public HamburgerMenuActivity_ViewBinding(HamburgerMenuActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.ecvHamburgerMenu = Utils.findRequiredViewAsType(source, R.id.ecv_hamburgerMenu, "field 'ecvHamburgerMenu'", EasyRecyclerView.class);
    target.imageButtonHamburgerMenuClose = Utils.findRequiredViewAsType(source, R.id.imageButtonHamburgerMenuClose, "field 'imageButtonHamburgerMenuClose'", ImageButton.class);
  }

  @Override
  public void unbind() {
    HamburgerMenuActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ecvHamburgerMenu = null;
    target.imageButtonHamburgerMenuClose = null;
  }
}
