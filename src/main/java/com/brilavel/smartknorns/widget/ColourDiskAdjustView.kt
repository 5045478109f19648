/*
 * Draws a rotatable colour wheel scaled to fill the view, with a switch image near the bottom and
 * an optional centre rod, and reports the colour under the top of the wheel. Touch drags in the
 * ring change mDegree, which onDraw applies as a rotation about the view centre. On release the
 * pixel that the rotation brings to the top is read from the wheel bitmap and passed to the
 * listener together with the angle in radians. startRollColourDisk drives mDegree from a 10 ms
 * Handler loop and blocks touch rotation until stopRollColourDisk. Touch handling only starts once
 * a listener has been set.
 */
package com.brilavel.smartknorns.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.brilavel.smartknorns.util.Log
import com.valvato.smartplugcronus.R
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class ColourDiskAdjustView : View {

    /**
     * View size from onMeasure; every scale and hit-test uses it, so it stays 0 until the first
     * measure.
     */
    private var mViewWidth: Int = 0
    private var mViewHeight: Int = 0
    /**
     * Clockwise wheel rotation in degrees, measured from the top of the view; drags may leave it
     * outside 0–360 until dealDegree folds it back.
     */
    internal var mDegree: Float = 0.toFloat()
    private var mMatrix: Matrix? = null
    private var mColourDiskBitmap: Bitmap? = null
    private var mCenterBitmap: Bitmap? = null
    private var mSwitchBitmap: Bitmap? = null
    private var mPaint: Paint? = null

    /**
     * Whether the centre rod is drawn; the auto-roll start and stop methods clear and set it.
     */
    private var mIsShowIndicate: Boolean = false
    /**
     * Set on ACTION_DOWN and kept until the next down, so MOVE and UP only act on gestures that
     * began on the ring or the switch.
     */
    private var mIsPressColourDiskPosition: Boolean = false
    private var mIsPressSwitchPosition: Boolean = false
    private var mOnColourDiskChangedListener: OnColourDiskChangedListener? = null

    /**
     * Touch angle from the previous DOWN or MOVE event; each MOVE adds only the difference, so the
     * wheel turns by the drag and does not jump to the finger.
     */
    private var mLastTouchDegree: Float = 0.toFloat()
    internal var mSpeed: Float = 0.toFloat()

    /**
     * Stays false until setOnColourDiskChangedListener runs, and onTouchEvent ignores every event
     * until then.
     */
    private var mIsListener: Boolean = false
    private var mIsUserTouch: Boolean = false
    /**
     * True after a programmatic angle or image change; the next colour report only clears it and
     * does not call the listener.
     */
    private var mIsUserSet: Boolean = false
    private var mIsAutoRoll: Boolean = false

    // 自动旋转：每 10ms 按速度累加角度并重绘
    private val mHandler = Handler(Handler.Callback {
        // Each tick adds 0.3° plus mSpeed, so a speed of 0 still turns about 30° per second. The
        // message reposts itself every 10 ms until removeCallbacksAndMessages stops the loop.
        mDegree += 0.3f + mSpeed
        mDegree = dealDegree()
        invalidate()
        it.target.sendEmptyMessageDelayed(1, 10)
        false
    })

    // 计算转盘的缩放比例
    private val colourDiskScaleX: Float
        get() = mViewWidth / mColourDiskBitmap!!.width.toFloat()

    // 计算转盘的缩放比例
    private val colourDiskScaleY: Float
        get() = mViewHeight / mColourDiskBitmap!!.height.toFloat()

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
     * Paint filtering smooths the bitmaps when the matrix scales or rotates them. The three images
     * are decoded once here, and setColourDiskImage can replace the wheel later.
     */
    private fun init() {
        mPaint = Paint()
        mPaint!!.isAntiAlias = true
        mPaint!!.isFilterBitmap = true
        mMatrix = Matrix()
        // 加载转盘、开关和中心图片
        mColourDiskBitmap = BitmapFactory.decodeResource(resources, R.mipmap.img_light_illumination_colourdisk_yellow_color)
        mSwitchBitmap = BitmapFactory.decodeResource(resources, R.mipmap.img_light_illumination_colourdisk_switch)
        mCenterBitmap = BitmapFactory.decodeResource(resources, R.mipmap.img_light_illumination_colourdisk_center_rod)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 记录View的宽高
        mViewWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        mViewHeight = View.MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 依次画转盘、开关和中心指示
        drawColourDisk(canvas)
        drawSwitch(canvas)
        if (mIsShowIndicate) {
            drawCenter(canvas)
        }
    }

    /**
     * The wheel is stretched independently on each axis to fill the view, then rotated about the
     * view centre. Example: a 400 px bitmap in an 800 px view gives a scale of 2.
     */
    private fun drawColourDisk(canvas: Canvas) {
        val colourDiskScaleX = colourDiskScaleX
        val colourDiskScaleY = colourDiskScaleY
        val translateX = mViewWidth / 2f
        val translateY = mViewHeight / 2f
        mMatrix!!.setScale(colourDiskScaleX, colourDiskScaleY)
        mMatrix!!.postRotate(mDegree, translateX, translateY)
        canvas.drawBitmap(mColourDiskBitmap!!, mMatrix!!, mPaint)

        // After setDegree, the first redraw runs the report path only to clear mIsUserSet, so a
        // programmatic change does not echo back to the listener.
        if (mIsUserSet) {
            triggerColourDiskChangeListener()
        }
    }

    private fun drawSwitch(canvas: Canvas) {
        val colourDiskScaleX = colourDiskScaleX
        val colourDiskScaleY = colourDiskScaleY
        // The switch is centred horizontally and placed at the bottom of the wheel, raised 6 dp in
        // bitmap pixels, and the result is converted to view pixels with the wheel scale.
        val styleTranslateX = (mColourDiskBitmap!!.width / 2f - mSwitchBitmap!!.width / 2f) * colourDiskScaleX
        val switchTranslateY = (mColourDiskBitmap!!.height - mSwitchBitmap!!.height - dip2px(6f)) * colourDiskScaleY
        mMatrix!!.setScale(colourDiskScaleX, colourDiskScaleY)
        mMatrix!!.postTranslate(styleTranslateX, switchTranslateY)
        canvas.drawBitmap(mSwitchBitmap!!, mMatrix!!, mPaint)
    }

    private fun drawCenter(canvas: Canvas) {
        val colourDiskScaleX = colourDiskScaleX
        val colourDiskScaleY = colourDiskScaleY
        val styleTranslateX = (mColourDiskBitmap!!.width - mCenterBitmap!!.width) / 2f * colourDiskScaleX
        // The rod is centred horizontally. Vertically it sits half of 19 dp above the bitmap
        // centre.
        val styleTranslateY = (mColourDiskBitmap!!.height - mCenterBitmap!!.height - dip2px(19f)) / 2f * colourDiskScaleY
        mMatrix!!.setScale(colourDiskScaleX, colourDiskScaleY)
        mMatrix!!.postTranslate(styleTranslateX, styleTranslateY)
        canvas.drawBitmap(mCenterBitmap!!, mMatrix!!, mPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 如果不开启转轮监听，直接跳出
        if (!mIsListener) {
            return false
        }
        val touchX = event.x
        val touchY = event.y
        // Once a listener exists every event is consumed, because the method returns true, even
        // when the touch lands outside the ring.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 按下时判断切换开关位置处理点击事件
                mIsPressSwitchPosition = checkIsClickSwitchDistrict(touchX, touchY)
                if (!mIsAutoRoll) {
                    mIsUserTouch = true
                    // While auto-rolling, only the switch check runs, so the switch stays
                    // clickable but drags do nothing.
                    mIsPressColourDiskPosition = checkIsClickColourDiskDistrict(touchX, touchY)
                    if (mIsPressColourDiskPosition) {
                        val translateX = mViewWidth / 2f
                        val translateY = mViewHeight / 2f
                        mLastTouchDegree = getDegree(translateX, translateY, touchX, touchY)
                    }
                }
            }
            // Drags only apply when the press started on the ring and not on the switch.
            MotionEvent.ACTION_MOVE -> if (!mIsPressSwitchPosition && mIsPressColourDiskPosition && !mIsAutoRoll) {
                val translateX = mViewWidth / 2f
                val translateY = mViewHeight / 2f
                val currentRotateDegree = getDegree(translateX, translateY, touchX, touchY)
                val offsetDegree = currentRotateDegree - mLastTouchDegree
                mLastTouchDegree = currentRotateDegree
                mDegree += offsetDegree
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                // 抬起时，判断开关位置处理点击事件
                if (mIsPressSwitchPosition && checkIsClickSwitchDistrict(touchX, touchY)) {
                    mOnColourDiskChangedListener?.onSwitchClick()
                } else if (mIsPressColourDiskPosition && !mIsPressSwitchPosition && !mIsAutoRoll) {
                    triggerColourDiskChangeListener()
                }
                if (!mIsAutoRoll) {
                    // Brings the angle back to the 0–360 range after a drag; the auto-roll loop
                    // does this on every tick.
                    mDegree = dealDegree()
                    mIsUserTouch = false
                }
            }
        }

        return true
    }

    /**
     * 供外部设置色轮的初始角度，使用最后位置
     *
     * @param degree 设置转轮旋转角度
     */
    fun setDegree(degree: Float) {
        mDegree = degree
        mIsUserSet = true
        invalidate()
    }

    fun setIsShowIndicate(isShowIndicate: Boolean) {
        mIsShowIndicate = isShowIndicate
        invalidate()
    }

    /**
     * 转轮开始旋转
     *
     * @param speed 转轮旋转速度
     */
    fun startRollColourDisk(speed: Float) {
        mIsShowIndicate = false
        mIsAutoRoll = true
        mSpeed = speed
        mHandler.removeCallbacksAndMessages(null)
        mHandler.sendEmptyMessage(1)
    }

    fun stopRollColourDisk() {
        mIsShowIndicate = true
        mHandler.removeCallbacksAndMessages(null)
        mIsAutoRoll = false
        invalidate()
    }

    /**
     * 更换转轮底图图片
     *
     * @param resourceId 图片资源id
     */
    fun setColourDiskImage(resourceId: Int) {
        mColourDiskBitmap = BitmapFactory.decodeResource(resources, resourceId)
        invalidate()
    }

    fun setColourDiskImageAndDegree(resourceId: Int, degree: Float) {
        // Takes radians and stores degrees. Example: −π/2 becomes −90, then 270, which reverses
        // the mapping done before a report.
        mDegree = (degree * 180 / PI).toFloat()
        if (mDegree < 0) {
            mDegree += 360
        }
        Log.d(TAG, "setColourDiskImageAndDegree - degree = " + mDegree)
        mIsUserSet = true
        mColourDiskBitmap = BitmapFactory.decodeResource(resources, resourceId)
        invalidate()
    }

    fun setOnColourDiskChangedListener(onColourDiskChangedListener: OnColourDiskChangedListener) {
        this.mOnColourDiskChangedListener = onColourDiskChangedListener
        mIsListener = true
    }

    private fun triggerColourDiskChangeListener() {
        // The pixel is sampled on a circle at 94% of the bitmap's half-size, at angle −mDegree
        // from the top, in bitmap coordinates. This is the pixel that a clockwise rotation of
        // mDegree carries to the top. Example: at 90° it reads the left edge point (cx − 0.94·cx,
        // cy).
        if (mOnColourDiskChangedListener != null && (mIsUserTouch or mIsUserSet)) {
            val colourPosX = mColourDiskBitmap!!.width / 2
            val colourPosY = mColourDiskBitmap!!.height / 2
            val x = (colourPosX - sin(mDegree * RADIAN_TO_ANGLE) * colourPosX * RADIUS_RATE).toInt()
            val y = (colourPosY - cos(mDegree * RADIAN_TO_ANGLE) * colourPosY * RADIUS_RATE).toInt()
            val colour = mColourDiskBitmap!!.getPixel(x, y)
            // The angle is sent in radians in the range (−π, π]. Example: 270° becomes 3π/2, then
            // −π/2.
            var degree = (dealDegree() * Math.PI / 180).toFloat()
            if (degree > Math.PI) {
                degree -= Math.PI.toFloat() * 2
            }
            Log.d(TAG, "triggerColourDiskChangeListener - degree = " + degree + " color = " + Color.red(colour) + " " + Color.green(colour) + " " + Color.blue(colour))

            if (!mIsUserSet) {
                this.mOnColourDiskChangedListener?.onColourDiskChanged(colour, degree)
            }
            mIsUserSet = false
        }
    }

    private fun checkIsClickSwitchDistrict(mTouchX: Float, mTouchY: Float): Boolean {
        val colourDiskScaleX = colourDiskScaleX
        val colourDiskScaleY = colourDiskScaleY
        // 计算开关点击区域的四个边界
        val left = mViewWidth / 2f - mSwitchBitmap!!.width * colourDiskScaleX / 2 + dip2px(50f) * colourDiskScaleX
        val right = (mSwitchBitmap!!.width - dip2px(100f)) * colourDiskScaleX + left
        val bottom = mViewHeight - dip2px(5f)
        val top = bottom - mSwitchBitmap!!.height * colourDiskScaleY + dip2px(15f) * colourDiskScaleY
        return mTouchX > left && mTouchX < right && mTouchY > top && mTouchY < bottom
    }

    private fun checkIsClickColourDiskDistrict(mTouchX: Float, mTouchY: Float): Boolean {
        val centerX = mViewWidth / 2f
        val centerY = mViewHeight / 2f
        // Each absolute difference is multiplied by itself, so this is the Euclidean distance from
        // the view centre.
        val distance = sqrt(((Math.abs(centerX - mTouchX) * Math.abs(mViewWidth / 2f - mTouchX) + Math.abs(centerY - mTouchY) * Math.abs(mViewHeight / 2f - mTouchY)).toDouble())).toFloat()
        val radius5 = mViewWidth / 2f - dip2px(5f) * colourDiskScaleX
        val radius130 = mViewWidth / 2f - mCenterBitmap!!.width * colourDiskScaleX / 2
        // The hit area is a ring: outside the centre rod's half-width and inside the wheel edge
        // less 5 dp. Both radii come from the view width.
        return distance > radius130 && distance < radius5
    }

    /**
     * 计算点击位置相对圆心的角度
     */
    private fun getDegree(translateX: Float, translateY: Float, touchX: Float, touchY: Float): Float {
        val proX = touchX - translateX
        val proY = touchY - translateY
        val angle: Double
        if (proX != 0f) {
            val value = Math.abs((proY / proX).toDouble())
            angle = if (proX > 0) {
                if (proY >= 0)
                    Math.atan(value)
                else
                    Math.PI * 2 - Math.atan(value)
            } else {
                if (proY >= 0)
                    Math.PI - Math.atan(value)
                else
                    Math.PI + Math.atan(value)
            }
        } else {
            angle = if (proY > 0) Math.PI / 2 else -Math.PI / 2
        }
        // atan gives the angle clockwise from the +x axis; adding 90 moves zero to the top. A
        // touch directly above lands at −90 and becomes 0.
        var degree = (angle * 180 / Math.PI).toFloat() + 90
        if (degree > 360) {
            degree -= 360f
        }
        return degree
    }

    /**
     * Folds mDegree into one turn without changing it. Examples: 725 gives 5, and −30 gives 330.
     */
    internal fun dealDegree(): Float {
        var n = Math.abs((mDegree / 360).toInt())
        var degreeReal = mDegree
        if (degreeReal >= 0) {
            degreeReal -= (n * 360).toFloat()
        } else {
            degreeReal = degreeReal + (n + 1) * 360
        }
        return degreeReal
    }

    private fun dip2px(dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest pixel. Example: 6 dp at density 3 gives 18.5, which becomes 18.
        return (dpValue * scale + 0.5f).toInt()
    }

    interface OnColourDiskChangedListener {
        fun onColourDiskChanged(color: Int, degree: Float)

        fun onSwitchClick()
    }

    companion object {
        const val RADIAN_TO_ANGLE = Math.PI / 180
        private const val TAG = "ColourDiskAdjustView"
        // 取色点相对转盘半径的比例
        private const val RADIUS_RATE = 0.94
    }

}
