// Stand-in for the SlidingMenu library (not served by Maven Central): it holds the menu layout behind the
// activity's content, hidden, and shows it over the content when toggled. No drag gestures or effects.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout behind;
    private int behindWidth = LayoutParams.MATCH_PARENT;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(View.GONE);
    }

    /** Puts this menu over the activity's content view; the menu itself stays hidden until shown. */
    public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        removeAllViews();
        addView(behind, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT));
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(View.GONE);
    }

    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        if (behind.getLayoutParams() != null) behind.getLayoutParams().width = width;
    }

    public void setFadeDegree(float degree) { }

    public void setShadowWidthRes(int resId) { }

    public void setShadowDrawable(int resId) { }

    public void setTouchModeAbove(int mode) { }

    public void setSlidingEnabled(boolean enabled) { }

    public boolean isMenuShowing() { return behind.getVisibility() == View.VISIBLE; }

    public void showMenu() {
        setVisibility(View.VISIBLE);
        behind.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        behind.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    public void toggle() {
        if (isMenuShowing()) showContent(); else showMenu();
    }
}
