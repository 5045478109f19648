/*
 * On the first move of each gesture, onTouchEvent classifies the gesture by its distance from the
 * down point. If it leans horizontal, the handler clears isIntercept and returns false, so
 * onInterceptTouchEvent stops claiming touches until a later down, up or vertical event sets the
 * flag again. Any exception during handling is swallowed and reported as not handled.
 */
package com.brilavel.smartknorns.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * RecyclerView that stops intercepting touches once a gesture turns out to be mostly horizontal.
 */
class RecyclerView: androidx.recyclerview.widget.RecyclerView {
    private var mTouchDownX = 0f
    private var mTouchDownY = 0f
    private var isIntercept = true
    private var isGetPosition = false
    private var isAxisX = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        if (!isIntercept) {
            return false
        }

        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return try {
            val action = e.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    mTouchDownX = e.x
                    mTouchDownY = e.y
                    isIntercept = true
                    isGetPosition = false

                }
                // Classification happens once per gesture; isGetPosition is cleared again on down
                // and up.
                MotionEvent.ACTION_MOVE -> if (!isGetPosition) {
                    val moveX = Math.abs(e.x - mTouchDownX)
                    val moveY = Math.abs(e.y - mTouchDownY)
                    // A gesture counts as horizontal unless vertical travel beats horizontal by
                    // more than 50 px. For example, moveX 10 and moveY 55 give 60 > 55, which is
                    // horizontal, while moveY 70 is vertical.
                    isAxisX = moveX + 50  > moveY
                    isGetPosition = true
                    if (isAxisX) {
                        isIntercept = false
                        return false
                    }
                }
                MotionEvent.ACTION_UP -> {
                    isIntercept = true
                    isAxisX = false
                    isGetPosition = false
                }
            }

            // Before classification, or for a vertical gesture, interception is restored so normal
            // scrolling works.
            if (!isGetPosition || !isAxisX) {
                isIntercept = true
            }
            super.onTouchEvent(e)
        } catch (e: Exception) {
            // Any failure in the base handling is swallowed and reported as not consumed.
            false
        }
    }

}
