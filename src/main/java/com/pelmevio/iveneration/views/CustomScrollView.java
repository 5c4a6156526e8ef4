/*
 * A ScrollView that reverses downward scrolls not started by the user. While mIsTouchScroll is
 * false, onScrollChanged jumps straight back to the old position. A touch down or move sets the
 * flag. On release, a runnable polls every 200 ms and clears the flag only once scrollY stops
 * changing, so a fling after release can still move down. Upward scrolls are never reversed.
 */
package com.pelmevio.iveneration.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean mIsTouchScroll = false;

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {

        super.onScrollChanged(x, y, oldX, oldY);

        if (!mIsTouchScroll && y > oldY) scrollTo(oldX, oldY); //do not scroll down and y > oldY
    }

    /**
     * This is true while a finger is down. Pending polls read it to stop early.
     */
    private boolean mInertialScroll = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mIsTouchScroll = true;
                mInertialScroll = true;
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                mInertialScroll = false;
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    private int mLastY = getScrollY();

                    @Override
                    public void run() {
                        // A new touch began after this poll was posted, so the poll stops. The
                        // next release posts a fresh one.
                        if (mInertialScroll) return;
                        // For example, released at scrollY 400: at 200 ms it reads 560 and polls
                        // again; at 400 ms it still reads 560, so touch scrolling ends.
                        if (getScrollY() != mLastY) {
                            mLastY = getScrollY();
                            CustomScrollView.this.postDelayed(this, 200);
                            return;
                        }
                        mIsTouchScroll = false;
                    }
                }, 200);
                return super.onTouchEvent(ev);
        }
    }
}
