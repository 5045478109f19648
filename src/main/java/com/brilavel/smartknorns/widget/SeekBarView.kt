/*
 * Draws a vertical fill bar: a gradient rectangle from mSeekCurrentProgress down to the bottom
 * edge. An offset of 0 means 100% and an offset of mHeight means 0%. Dragging moves the offset by
 * the finger's vertical velocity, not its position, and reports the percent to the listener on
 * down, on each move and on up. setCurrentPercent sets the level from code after layout. The paint
 * is rebuilt in every onMeasure, so a draw before the first measure would hit the uninitialized
 * paint.
 */
package com.brilavel.smartknorns.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View

class SeekBarView : View {
    private lateinit var mPaint: Paint
    private lateinit var mLinearGradient: LinearGradient
    private var mHeight = 0
    private var mWidth = 0
    /**
     * Pixel offset from the top; percent = 100 - offset / height * 100. For example, height 200
     * and offset 50 give 75.
     */
    private var mSeekCurrentProgress = 0f
    private lateinit var mVelocityTracker: VelocityTracker

    var onBarSeekListener: OnBarSeekListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    fun setCurrentPercent(percent: Int) {
        post {
            // Posted so mHeight is measured first. For example, height 200 and percent 30 give 2 *
            // 70 = 140 px from the top.
            mSeekCurrentProgress = mHeight.toFloat() / 100 * (100 - percent)
            onBarSeekListener?.onSeekChanged(percent, mSeekCurrentProgress)
            invalidate()
        }
    }

    private fun init() {
        mVelocityTracker = VelocityTracker.obtain()
    }

    private fun initPaint() {
        // 初始化画笔
        mPaint = Paint()

        // The gradient runs from white at the bottom to teal at the top and is mirrored beyond the
        // view height.
        mLinearGradient = LinearGradient(
            0F,
            mHeight.toFloat(),
            0F,
            0F,
            Color.WHITE,
            Color.parseColor("#3FB9B7"),
            Shader.TileMode.MIRROR
        )

        mPaint.setShader(mLinearGradient)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        mHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Rebuilt here because the gradient depends on the measured height.
        initPaint()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawRect(0F,mSeekCurrentProgress, mWidth.toFloat(),mHeight.toFloat(),mPaint)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return true
        }
        mVelocityTracker.addMovement(event)
        when(event.action){
            MotionEvent.ACTION_DOWN -> {
                performClick()
                onBarSeekListener?.onTouchStart(100 - (mSeekCurrentProgress / mHeight * 100).toInt())
            }
            MotionEvent.ACTION_MOVE -> {
                // Units of 20 ms make yVelocity pixels per 20 ms, which is added straight to the
                // offset. A downward velocity of 15 lowers the fill by 15 px.
                mVelocityTracker.computeCurrentVelocity(20)
                val xVelocity = mVelocityTracker.yVelocity
                mSeekCurrentProgress += xVelocity
                // keep the offset within the view's height
                if (mSeekCurrentProgress <= 0) {
                    mSeekCurrentProgress = 0F
                }else if (mSeekCurrentProgress >= mHeight) {
                    mSeekCurrentProgress = mHeight.toFloat()
                }

                onBarSeekListener?.onSeekChanged(100 - (mSeekCurrentProgress / mHeight * 100).toInt(), mSeekCurrentProgress)

                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                onBarSeekListener?.onTouchFinish(100 - (mSeekCurrentProgress / mHeight * 100).toInt())
            }
        }
        // Consuming every event, down included, keeps the move and up events of the gesture coming
        // to this view.
        return true
    }

    override fun performClick(): Boolean {
        Log.d("","")

        return super.performClick()
    }


    interface OnBarSeekListener {
        fun onTouchStart(percent: Int)
        fun onSeekChanged(percent: Int, offset: Float)
        fun onTouchFinish(percent: Int)

    }
}
