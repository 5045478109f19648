/*
 * AppBarLayout that stops intercepting touches once a gesture turns mainly horizontal, so
 * horizontal drags reach its children. A down event records the start point and clears the flag.
 * Move events compare the travelled distance with the system touch slop. Up or cancel events clear
 * the flag again.
 */
package com.brilavel.smartknorns.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.google.android.material.appbar.AppBarLayout;

public class AppBar extends AppBarLayout {
    private float mStartX = 0;
    private float mStartY = 0;
    private boolean mIsViewPagerDrag;
    private int mTouchSlop;
    public AppBar(Context context) {
        super(context);
        init();
    }

    public AppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init() {
        // The touch slop is the scaled distance a finger must move before the motion counts as a
        // drag.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                // We can't determine whether the user is scrolling vertically or horizontally until they've
                // moved a certain amount in that direction so reset this to false.
                mIsViewPagerDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture has been judged horizontal, later moves skip the check, so
                // drifting vertically afterwards does not hand the gesture back to the app bar.
                if (mIsViewPagerDrag) {
                    return false;
                }
                float endX = event.getX();
                float endY = event.getY();
                float distanceX = Math.abs(endX - mStartX);
                float distanceY = Math.abs(endY - mStartY);

                //判断是否为横向移动,不允许AppBarLayout拦截事件
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    // For example, with a slop of 16 px, a move of dx 20 and dy 5 sets the flag,
                    // while dx 20 and dy 25 falls through to the default handling.
                    mIsViewPagerDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsViewPagerDrag = false;
                break;
        }
        // Any gesture not yet judged horizontal keeps AppBarLayout's normal interception.
        return super.onInterceptTouchEvent(event);
    }

}
