/*
 * Connects MainFragment's view fields to the views of an inflated layout, and later disconnects
 * them. The constructor looks up twenty views by resource id in source and stores each one in a
 * field of the target fragment. unbind nulls those same twenty fields. No click listeners are
 * attached here, so unbind only has fields to clear. The fragment's fields hold views only between
 * construction and unbind.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private MainFragment target;

  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source. The quoted field name is used only
    // in that error message. These four landing views stay typed as plain View.
    target.mLanding1 = Utils.findRequiredView(source, R.id.fl_landing_1, "field 'mLanding1'");
    target.mLanding2 = Utils.findRequiredView(source, R.id.fl_landing_2, "field 'mLanding2'");
    target.mLanding5 = Utils.findRequiredView(source, R.id.fl_landing_5, "field 'mLanding5'");
    target.mLanding7 = Utils.findRequiredView(source, R.id.fl_landing_7, "field 'mLanding7'");
    // findRequiredViewAsType also casts the found view to the given class and fails if the layout
    // holds a different type. Changing a widget type in the layout therefore needs the matching
    // field type here.
    target.home_menu_item_1 = Utils.findRequiredViewAsType(source, R.id.home_menu_item_1, "field 'home_menu_item_1'", SimpleDraweeView.class);
    target.home_menu_item_2 = Utils.findRequiredViewAsType(source, R.id.home_menu_item_2, "field 'home_menu_item_2'", SimpleDraweeView.class);
    target.home_menu_item_3 = Utils.findRequiredViewAsType(source, R.id.home_menu_item_3, "field 'home_menu_item_3'", SimpleDraweeView.class);
    target.home_menu_item_4 = Utils.findRequiredViewAsType(source, R.id.home_menu_item_4, "field 'home_menu_item_4'", SimpleDraweeView.class);
    target.frameHeaderSection = Utils.findRequiredViewAsType(source, R.id.frameHeaderSection, "field 'frameHeaderSection'", ConstraintLayout.class);
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.imageViewLogo, "field 'mLogoView'", SimpleDraweeView.class);
    target.mButtonLoginLogout = Utils.findRequiredViewAsType(source, R.id.buttonLoginLogout, "field 'mButtonLoginLogout'", Button.class);
    target.mButtonNotification = Utils.findRequiredViewAsType(source, R.id.buttonNotification, "field 'mButtonNotification'", Button.class);
    target.mButtonSettings = Utils.findRequiredViewAsType(source, R.id.buttonSettings, "field 'mButtonSettings'", Button.class);
    target.constraintLayoutWhole = Utils.findRequiredViewAsType(source, R.id.constraintLayoutWhole, "field 'constraintLayoutWhole'", ConstraintLayout.class);
    target.layoutMenuLayer = Utils.findRequiredViewAsType(source, R.id.layoutMenuLayer, "field 'layoutMenuLayer'", ConstraintLayout.class);
    target.buttonCloseMenu = Utils.findRequiredViewAsType(source, R.id.buttonCloseMenu, "field 'buttonCloseMenu'", Button.class);
    target.imageButtonHamburgerMenu = Utils.findRequiredViewAsType(source, R.id.imageButtonHamburgerMenu, "field 'imageButtonHamburgerMenu'", ImageButton.class);
    // The layout id guideline feeds the field guidelineHeaderSection. Because the id and the field
    // name differ, renaming either one must keep this pairing.
    target.guidelineHeaderSection = Utils.findRequiredViewAsType(source, R.id.guideline, "field 'guidelineHeaderSection'", Guideline.class);
    target.mScrollContainer = Utils.findRequiredViewAsType(source, R.id.mainScrollContainer, "field 'mScrollContainer'", ScrollView.class);
    target.mainMenuLayoutContainer = Utils.findRequiredViewAsType(source, R.id.mainMenuLayoutContainer, "field 'mainMenuLayoutContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying the field into a local first lets the binding forget the fragment before its fields
    // are cleared. A second unbind call throws IllegalStateException instead of doing nothing.
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so the fragment keeps no views after its
    // view is gone. A field added to the constructor needs a matching line here.
    target.mLanding1 = null;
    target.mLanding2 = null;
    target.mLanding5 = null;
    target.mLanding7 = null;
    target.home_menu_item_1 = null;
    target.home_menu_item_2 = null;
    target.home_menu_item_3 = null;
    target.home_menu_item_4 = null;
    target.frameHeaderSection = null;
    target.mLogoView = null;
    target.mButtonLoginLogout = null;
    target.mButtonNotification = null;
    target.mButtonSettings = null;
    target.constraintLayoutWhole = null;
    target.layoutMenuLayer = null;
    target.buttonCloseMenu = null;
    target.imageButtonHamburgerMenu = null;
    target.guidelineHeaderSection = null;
    target.mScrollContainer = null;
    target.mainMenuLayoutContainer = null;
  }
}
