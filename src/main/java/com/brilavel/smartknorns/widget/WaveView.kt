/*
 * Records 16-bit mono audio from the microphone on a background thread and draws a scrolling level
 * trace, one vertical line per pixel column. startRecord opens an AudioRecord and starts
 * mRecordRunnable, which reads 160-sample blocks, scales them down and turns each block into one
 * decibel value. The runnable reports that value to the listener, appends it to mDBArray and posts
 * a redraw. onDraw reads the array on the UI thread, and stopRecord clears the flag, joins the
 * thread, zeroes the array and releases the recorder.
 */
package com.brilavel.smartknorns.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.AttributeSet
import android.view.View

/**********************
 * 功能：波浪动画显示的自定义UI view
 */
class WaveView : View {

    private val mPaint = Paint()
    private var mHalfHeight: Float = 0.toFloat()
    private var mWidth: Float = 0.toFloat()
    private var mHeight: Float = 0.toFloat()

    /**
     * Each 160-sample read at 16000 Hz covers 10 ms, so one column is added every 10 ms; the array
     * and index are reset at the start of every run, so a restart begins again at the left edge.
     */
    private var mRecordRunnable = Runnable {
        //从mic获取音频时的缓冲buffer,这里是短整型，因为后面的处理要用到正负数,所以是short
        val buffer = ShortArray(BUFFERSIZE)

        mDBArray = FloatArray(mArraySize)
        mDBArrayIndex = 0

        var readSize: Int

        while (mIsRecording) {
            readSize = mAudioRecord!!.read(buffer, 0, buffer.size)
            var db:Double

            // Called twice, each shifting right by 2, so samples are divided by 16 in total,
            // rounding toward negative infinity; for example 1600 becomes 100.
            noiseReductionDeal(buffer, 0, buffer.size)
            noiseReductionDeal(buffer, 0, buffer.size)
            //计算分贝值
            var v:Long = 0
            for (i in 0 until buffer.size) {
                v += (buffer[i] * buffer[i]).toLong()
            }
            //取音频采样的均方值计算db
            db = if (v > 0 && readSize > 0) 10 * Math.log10(v.toDouble() / readSize) else 0.0
            // Values above 15 are doubled, so the 40 in the example above is reported and stored
            // as 80.
            if (db > 15) {
                db *= 2.0
            }
            // The listener is called on the recording thread, not the UI thread.
            mListener?.onRecordDataChanged(db.toFloat())
            // Until the array fills, values go to successive columns; after that the index stays
            // on the last slot, and the older values move one place left first.
            if (mDBArrayIndex >= mArraySize) {
                mDBArrayIndex = mArraySize - 1
                dataShiftLeft(mDBArray)
            }
            mDBArray[mDBArrayIndex] = db.toFloat()
            mDBArrayIndex++
            postInvalidate()
        }
    }
    private var mArraySize = 1
    private var mDBArrayIndex: Int = 0
    private lateinit var mDBArray: FloatArray
    private var mListener: OnRecordDataChangedListener? = null
    private var mAudioRecord: AudioRecord? = null
    /**
     * Set by startRecord and stopRecord on the caller's thread and read by the loop on the
     * recording thread; volatile makes the change visible there.
     */
    @Volatile
    private var mIsRecording: Boolean = false
    private var mRecordThread: Thread? = null
    private var mMinBufferSize: Int = 0

    /**
     * 简单缩小，防止数字大于short型
     * @param dataBuffer    原始数据buffer
     * @param offset    原始buffer偏移量
     * @param length    需要处理的长度
     */
    private fun noiseReductionDeal(dataBuffer: ShortArray, offset: Int, length: Int) {
        for (i in 0 until length) {
            dataBuffer[i + offset] = (dataBuffer[i + offset].toInt() shr 2).toShort()
        }
    }

    /**
     * Swapping each neighbouring pair carries element 0 to the end while all the others move left
     * by one, so [a, b, c] becomes [b, c, a]; the caller then overwrites the last slot.
     */
    private fun dataShiftLeft(dataBuffer: FloatArray) {
        val length = dataBuffer.size
        for (i in 0 until length - 1) {
            val temp = dataBuffer[i]
            dataBuffer[i] = dataBuffer[i + 1]
            dataBuffer[i + 1] = temp
        }
    }

    interface OnRecordDataChangedListener {
        fun onRecordDataChanged(dbValue: Float)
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

    private fun init() {
        mPaint.isAntiAlias = true
        mPaint.color = Color.WHITE
        mMinBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT)
        mArraySize = getResources().displayMetrics.widthPixels
        mDBArray = FloatArray(mArraySize)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)
        mWidth = widthSpecSize.toFloat()
        mHeight = heightSpecSize.toFloat()
        mHalfHeight = mHeight / 2
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in mDBArray.indices) {
            // Half the value goes above the baseline and half below, so a stored 80 spans from 40
            // px above the middle to 40 px below it.
            val lineHeight = mDBArray[i] / 2
            canvas.drawLine(i.toFloat(), mHalfHeight + lineHeight, i.toFloat(), mHalfHeight - lineHeight, mPaint)
        }
    }

    fun setOnRecordDataChangedListener(onRecordDataChangedListener: OnRecordDataChangedListener) {
        mListener = onRecordDataChangedListener
    }

    @SuppressLint("MissingPermission")
    fun startRecord() {

        // A call made while already recording is ignored, so only one recorder and one thread
        // exist at a time.
        if (!mIsRecording) {
            mAudioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT,
                    mMinBufferSize * 10)
            mIsRecording = true
            mAudioRecord!!.startRecording()
            //开启一个线程
            mRecordThread = Thread(mRecordRunnable).also { it.start() }
        }
    }

    fun stopRecord() {
        // Clearing the flag ends the loop after its current read; joining the thread lets that
        // read finish before the release below.
        mIsRecording = false
        mRecordThread?.join()
        mRecordThread = null
        mDBArray = FloatArray(mArraySize)
        if (mAudioRecord != null) {

            try {
                //结束音频录制对象
                mAudioRecord!!.stop()
                //释放资源
                mAudioRecord!!.release()
                mAudioRecord = null
            } catch (e: Exception) {
                e.printStackTrace()

            }

        }
    }

    companion object {
        private const val BUFFERSIZE = 160
        //采样率
        private const val SAMPLE_RATE = 16000
    }
}
