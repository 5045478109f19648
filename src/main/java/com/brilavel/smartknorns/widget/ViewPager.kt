/*
 * A ViewPager whose swipe paging can be switched off through isEnableScroll. While it is off, the
 * pager neither intercepts nor handles touches, so they stay with children or pass up to parents.
 */
package com.brilavel.smartknorns.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class ViewPager : androidx.viewpager.widget.ViewPager{
    var isEnableScroll = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {

        return if (isEnableScroll) {
            super.onInterceptTouchEvent(ev)
        } else {
            // Not intercepting leaves the whole gesture to the page's child views.
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (isEnableScroll) {
            super.onTouchEvent(ev)
        } else {
            false
        }
    }
}
