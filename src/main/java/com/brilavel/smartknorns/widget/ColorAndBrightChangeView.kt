/*
 * A custom view that picks a color from a horizontal strip image and a brightness from a vertical
 * strip image, and fills its whole area with a top-to-bottom gradient from white to the picked
 * color. Each draw samples the strip pixels under the two thumbs and stores the results in fields;
 * the first draw and every touch release report them through the listener. A drag moves only one
 * thumb, chosen by the dominant axis of its first move. Thumb positions are kept in strip-pixel
 * units, from 0 up to the strip's width or height.
 */
package com.brilavel.smartknorns.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.NumberUtil
import com.valvato.smartplugcronus.R

class ColorAndBrightChangeView : View {

    private val mMatrix = Matrix()
    private var mDownX: Float = 0.toFloat()
    private var mDownY: Float = 0.toFloat()
    private var mPaint: Paint? = null
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private var mLandscapeSize: Int = 0
    private var mPortraitSize: Int = 0
    private var mLandscapeBitmap: Bitmap? = null
    private var mPortraitBitmap: Bitmap? = null
    /**
     * Offset in pixels along the color strip, from 0 to its width; it maps linearly onto an angle
     * of 0 to 2*PI.
     */
    private var mCurrentPositionLandscape: Float = 0.toFloat()
    /**
     * Offset down the brightness strip, from 0 to its height; 0 means brightness 100 and the full
     * height means 1.
     */
    private var mCurrentPositionPortrait: Float = 0.toFloat()
    private var mListener: OnColorAndBrightChangedListener? = null
    private var mPointPaint: Paint? = null
    private var mLandscapeScale: Float = 0.toFloat()
    private var mPortraitScale: Float = 0.toFloat()
    private var mGradientPaint: Paint? = null
    private val mRectF = RectF()
    private var mLandscapeCurrentColorPoint: Int = 0
    private var mPortraitPointPosition: Int = 0
    /**
     * Makes sure the listener gets one report after the first draw, once the sampled values exist.
     */
    private var mIsInit = true
    //1表示水平 2表示垂直
    private var mScrollOrientation: Int = 0

    /**
     * Receives the color, the brightness of 1 to 100 and the angle when a drag ends and after the
     * first draw.
     */
    interface OnColorAndBrightChangedListener {
        /**
         * @param color  the landscape current color point
         * @param bright the portrait position percent, it`s share from 1 to 100
         * @param degree    range -PI - PI
         */
        fun onChanged(color: Int, bright: Int, degree: Float)
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Keeps the full spec sizes, which the drawing code uses to center the strips and size the
     * gradient.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        mHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    /**
     * Sets up the three paints and decodes both strip bitmaps; the brightness thumb starts at the
     * bottom of its strip, which is brightness 1.
     */
    private fun init() {
        mPaint = Paint()
        mPaint?.let {
            it.isAntiAlias = true
            it.isFilterBitmap = true
        }
        mPointPaint = Paint()
        mPointPaint?.let {
            it.isAntiAlias = true
            it.isFilterBitmap = true
        }
        mGradientPaint = Paint()
        mGradientPaint?.let {
            it.isAntiAlias = true
            it.isFilterBitmap = true
        }
        mLandscapeBitmap = BitmapFactory.decodeResource(resources, R.drawable.seekbar_color_day)
        mPortraitBitmap = BitmapFactory.decodeResource(resources, R.drawable.seekbar_bt)
        mLandscapeSize = mLandscapeBitmap!!.width
        mPortraitSize = mPortraitBitmap!!.height
        mCurrentPositionPortrait = mPortraitSize.toFloat()
    }

    /**
     * The order matters: the gradient step samples the current color and the brightness-thumb step
     * computes the brightness, and initDraw reports both values afterward.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawLinearGradient(canvas)
        mLandscapeScale = mLandscapeBitmap!!.width.toFloat() / mWidth
        mPortraitScale = mPortraitBitmap!!.height.toFloat() / mHeight
        drawLandscapeBitmap(canvas)
        drawLandscapeCirclePoint(canvas)
        drawPortraitBitmap(canvas)
        drawPortraitCirclePoint(canvas)
        initDraw()
    }

    /**
     * Turns the strip offset into radians and wraps it into -PI..PI. For example, an offset of
     * three quarters of the width gives 1.5*PI, which becomes -0.5*PI.
     */
    private fun initDraw() {
        if (mIsInit) {
            val inRadio = 2 * mCurrentPositionLandscape * Math.PI / mLandscapeBitmap!!.width
            val degree = if (inRadio > Math.PI) inRadio - 2 * Math.PI else inRadio
            if (null != mListener) {
                mListener!!.onChanged(mLandscapeCurrentColorPoint, mPortraitPointPosition, NumberUtil.floatSave2Bit(degree.toFloat()))
            }
            mIsInit = false
        }
    }

    /**
     * brightness input range:1~100  degree 0-2*PI
     */
    fun setBrightAndColorByDegree(bright: Int, degree: Float) {
        // Int arithmetic: with a height of 200 and a brightness of 50, this gives 50*200/99 = 101.
        mCurrentPositionPortrait = ((100 - bright) * mPortraitBitmap!!.height / 99).toFloat()
        // The radians are turned into degrees, and negative values are shifted by 360, so an input
        // of -PI/2 gives 270 and an offset of 0.75 of the width.
        val inRadio = 180 * degree / Math.PI
        val radio = if (inRadio < 0) inRadio + 360 else inRadio
        mCurrentPositionLandscape = (radio * mLandscapeBitmap!!.width.toDouble() / 360).toFloat()
        invalidate()
    }

    fun setOnColorAndBrightChangedListener(listener: OnColorAndBrightChangedListener) {
        mListener = listener
    }

    /**
     * Only swaps the color strip and its width; the change shows on the next draw.
     */
    fun setBitmapRes(landRes: Int) {
        mLandscapeBitmap = BitmapFactory.decodeResource(resources, landRes)
        mLandscapeSize = mLandscapeBitmap!!.width
    }

    /**
     * draw landscape bitmap
     */
    private fun drawLandscapeBitmap(canvas: Canvas) {
        // Centers the color strip horizontally, 100dp below the top.
        mMatrix.setTranslate((mWidth - mLandscapeSize).toFloat() / 2, dip2px(100f))
        canvas.drawBitmap(mLandscapeBitmap!!, mMatrix, mPaint)
    }

    /**
     * draw portrait bitmap
     */
    private fun drawPortraitBitmap(canvas: Canvas) {
        // The brightness strip sits 5% of the view width from the left edge and is centered
        // vertically.
        mMatrix.setTranslate(mWidth.toFloat() * 5 / 100, (mHeight - mPortraitSize).toFloat() / 2)
        canvas.drawBitmap(mPortraitBitmap!!, mMatrix, mPaint)
    }

    /**
     * draw landscape point
     */
    private fun drawLandscapeCirclePoint(canvas: Canvas) {
        // The thumb is centered on the strip's middle row at the current offset.
        val localX = mCurrentPositionLandscape + (mWidth - mLandscapeSize).toFloat() / 2
        val localY = dip2px(100f) + mLandscapeBitmap!!.height / 2f
        // At the full width the offset would index past the last pixel, so the sample is taken 5dp
        // inside the right edge.
        val currentX = if (mCurrentPositionLandscape.toInt() >= mLandscapeBitmap!!.width) mLandscapeBitmap!!.width - dip2px(5f).toInt() else mCurrentPositionLandscape.toInt()
        mPointPaint!!.color = Color.WHITE
        // A white ring of 10dp radius, with a disc of 8dp radius drawn on top in the sampled strip
        // color.
        canvas.drawCircle(localX, localY, dip2px(10f), mPointPaint!!)
        mPointPaint!!.color = mLandscapeBitmap!!.getPixel(currentX, mLandscapeBitmap!!.height / 2)
        canvas.drawCircle(localX, localY, dip2px(8f), mPointPaint!!)
    }

    /**
     * draw portrait point
     */
    private fun drawPortraitCirclePoint(canvas: Canvas) {
        // Maps the offset to 100..1: an offset of 0 gives 100, the full height gives 1, and an
        // offset of 100 on a 200 px strip gives 100 - 49 = 51.
        mPortraitPointPosition = 100 - (mCurrentPositionPortrait * 99 / mPortraitSize).toInt()
        val localX = mWidth.toFloat() * 5 / 100 + mPortraitBitmap!!.width.toFloat() / 2
        val localY = mCurrentPositionPortrait + (mHeight - mPortraitSize).toFloat() / 2
        // Clamped like the color thumb, so getPixel never reads the row at the bitmap's height.
        val currentY = if (mCurrentPositionPortrait.toInt() >= mPortraitBitmap!!.height) mPortraitBitmap!!.height - dip2px(5f).toInt() else mCurrentPositionPortrait.toInt()
        mPointPaint!!.color = Color.WHITE
        canvas.drawCircle(localX, localY, dip2px(10f), mPointPaint!!)
        mPointPaint!!.color = mPortraitBitmap!!.getPixel(mPortraitBitmap!!.width / 2, currentY)
        canvas.drawCircle(localX, localY, dip2px(8f), mPointPaint!!)
    }

    /**
     * draw gradient
     */
    private fun drawLinearGradient(canvas: Canvas) {
        // Keeps the sample column between 5dp and the width minus 5dp when the thumb sits at
        // either end; in between, it uses the thumb offset.
        val currentTranslateX = if (mCurrentPositionLandscape.toInt() >= mLandscapeBitmap!!.width) mLandscapeBitmap!!.width - dip2px(5f) else if (mCurrentPositionLandscape.toInt() > 0) mCurrentPositionLandscape else dip2px(5f)
        mLandscapeCurrentColorPoint = mLandscapeBitmap!!.getPixel(currentTranslateX.toInt(), mLandscapeBitmap!!.height / 2)
        mRectF.left = 0f
        mRectF.top = 0f
        mRectF.right = mWidth.toFloat()
        mRectF.bottom = mHeight.toFloat()
        // A vertical gradient from white at the top to the sampled color at the bottom, covering
        // the whole view behind the strips.
        val linearGradient = LinearGradient(0f, 0f, 0f, mHeight.toFloat(), Color.WHITE, mLandscapeCurrentColorPoint, Shader.TileMode.MIRROR)
        mGradientPaint!!.shader = linearGradient
        canvas.drawRect(mRectF, mGradientPaint!!)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a listener the view consumes no touch, including ACTION_DOWN, so it receives no
        // later events of that gesture.
        if (mListener == null) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.x
                mDownY = event.y
                // A new gesture clears the lock, so the next drag can pick either axis.
                mScrollOrientation = 0
                Log.d(TAG, "按下位置 = $mDownX $mDownY")
            }
            MotionEvent.ACTION_MOVE -> {
                // These deltas count from the previous event, not from the press, because mDownX
                // and mDownY are reset after each move.
                val deltaX = event.x - mDownX
                val deltaY = event.y - mDownY
                Log.d(TAG, event.x.toString() + " " + event.y)
                // The first move with unequal deltas locks the axis for the rest of the gesture.
                // While the deltas stay equal, neither thumb moves.
                if (mScrollOrientation == 0) {
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        mScrollOrientation = 1
                        // A drag to the right increases the offset, and the offset is clamped to
                        // 0..width.
                        mCurrentPositionLandscape += deltaX
                        if (mCurrentPositionLandscape <= 0) {
                            mCurrentPositionLandscape = 0f
                        } else if (mCurrentPositionLandscape >= mLandscapeBitmap!!.width) {
                            mCurrentPositionLandscape = mLandscapeBitmap!!.width.toFloat()
                        }
                    } else if (Math.abs(deltaX) < Math.abs(deltaY)) {
                        mScrollOrientation = 2
                        // A drag downward increases the offset, which lowers the brightness; the
                        // offset is clamped to 0..height.
                        mCurrentPositionPortrait += deltaY
                        if (mCurrentPositionPortrait <= 0) {
                            mCurrentPositionPortrait = 0f
                        } else if (mCurrentPositionPortrait >= mPortraitBitmap!!.height) {
                            mCurrentPositionPortrait = mPortraitBitmap!!.height.toFloat()
                        }
                    }
                } else if (mScrollOrientation == 1) {
                    mCurrentPositionLandscape += deltaX
                    if (mCurrentPositionLandscape <= 0) {
                        mCurrentPositionLandscape = 0f
                    } else if (mCurrentPositionLandscape >= mLandscapeBitmap!!.width) {
                        mCurrentPositionLandscape = mLandscapeBitmap!!.width.toFloat()
                    }
                } else if (mScrollOrientation == 2) {
                    mCurrentPositionPortrait += deltaY
                    if (mCurrentPositionPortrait <= 0) {
                        mCurrentPositionPortrait = 0f
                    } else if (mCurrentPositionPortrait >= mPortraitBitmap!!.height) {
                        mCurrentPositionPortrait = mPortraitBitmap!!.height.toFloat()
                    }
                }
                invalidate()
                // Moving the reference point makes the next delta cover only the distance since
                // this event.
                mDownX = event.x
                mDownY = event.y
            }
            // The listener is notified only on release, not during a drag. The values are
            // recomputed from the current positions, so they match the final move.
            MotionEvent.ACTION_UP -> {
                mScrollOrientation = 0
                // Repeats the brightness and color sampling from onDraw, so the report does not
                // rely on a redraw having run.
                mPortraitPointPosition = 100 - (mCurrentPositionPortrait * 99 / mPortraitSize).toInt()
                val currentTranslateX = if (mCurrentPositionLandscape.toInt() >= mLandscapeBitmap!!.width) mLandscapeBitmap!!.width - dip2px(5f) else if (mCurrentPositionLandscape.toInt() > 0) mCurrentPositionLandscape else dip2px(5f)
                mLandscapeCurrentColorPoint = mLandscapeBitmap!!.getPixel(currentTranslateX.toInt(), mLandscapeBitmap!!.height / 2)
                // Same wrap into -PI..PI as in initDraw; the value is then passed through
                // NumberUtil.floatSave2Bit before reporting.
                val inRadio = 2 * mCurrentPositionLandscape * Math.PI / mLandscapeBitmap!!.width
                val degree = if (inRadio > Math.PI) inRadio - 2 * Math.PI else inRadio
                if (null != mListener) {
                    mListener!!.onChanged(mLandscapeCurrentColorPoint, mPortraitPointPosition, NumberUtil.floatSave2Bit(degree.toFloat()))
                }
            }
        }
        return true
    }

    /**
     * Scales by the display density and adds 0.5; with a density of 2, 10dp gives 20.5 px. The
     * result is not rounded, because it stays a Float.
     */
    private fun dip2px(dpValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        return dpValue * scale + 0.5f
    }

    companion object {

        private const val TAG = "ColorAndBrightChangeView"
    }
}
