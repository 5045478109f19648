/*
 * Shows a color and brightness adjuster for a light, or for a comma-separated set of MACs. The
 * intent extras build an IlluminationControl for the chosen mode. The control's stored bright and
 * degree values then seed colorAndBrightAdjustView. After that, every change the user makes in the
 * view is sent back through the same control for that mode.
 */
package com.brilavel.smartknorns.light.illumination.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.brilavel.smartknorns.util.StatusBarUtil
import com.brilavel.smartknorns.util.devicecontrol.light.IlluminationControl
import com.brilavel.smartknorns.widget.ColorAndBrightChangeView
import com.valvato.smartplugcronus.R

import kotlinx.android.synthetic.main.activity_illumination_operation.*

class IlluminationOperationActivity : AppCompatActivity(), ColorAndBrightChangeView.OnColorAndBrightChangedListener {

    private var mDeviceMac = ""
    private var mDevicePwd = ""
    // The mode defaults to 1 when the extra is missing. Mode 2 switches the view to a different
    // color strip bitmap.
    private var mMode = 1
    private lateinit var mIlluminationControl: IlluminationControl

    private var mIsGroup = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_illumination_operation)
        initData()
        initView()
    }

    private fun initData() {
        mDeviceMac = intent.getStringExtra("device_mac") ?: ""
        mDevicePwd = intent.getStringExtra("device_pwd") ?: ""
        mMode = intent.getIntExtra("mode", 1)

        val isShare = intent.getBooleanExtra("isShare", false)
        val shareId = intent.getIntExtra("shareId", 0)

        mIsGroup = mDeviceMac.contains(",")
        mIlluminationControl = IlluminationControl(this, isShare, shareId, null)
        mIlluminationControl.setBaseControlCMD(mDeviceMac, mDevicePwd, true)
    }

    private fun initView() {
        //初始化状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The layout is drawn under a light status bar, so the back button's top margin is
            // pushed down by the status bar's height.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            (backIV.layoutParams as ViewGroup.MarginLayoutParams).topMargin = StatusBarUtil.getStatusBarHeight(this)
        } else {
            com.jaeger.library.StatusBarUtil.setColor(this, resources.getColor(R.color.black))
        }

        backIV.setOnClickListener { finish() }
        colorAndBrightAdjustView.setOnColorAndBrightChangedListener(this)
        if(mMode == 2){
            colorAndBrightAdjustView.setBitmapRes(R.mipmap.img_light_operation_color_line)
        }
        // The control returns a pair for this mode. The first element is truncated to an Int and
        // the second is passed through as the degree. This seeds the view before any user change.
        mIlluminationControl.getOperationBrightAndDegreeByMode(mMode).let {
            colorAndBrightAdjustView.setBrightAndColorByDegree(it[0].toInt(), it[1])
        }
    }

    override fun onChanged(color: Int, bright: Int, degree: Float) {
        // The mode is passed with every change, so the control knows which adjuster the color,
        // bright and degree values come from.
        mIlluminationControl.setIlluminationColorAndBright(mMode, color, bright, degree)
    }
}
