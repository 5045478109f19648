/*
 * Hosts a color and brightness control for one zapper light, or for a comma-joined set of them, in
 * the mode given by the launching intent. initData must run before initView, because initView asks
 * the ZapperControl built in initData for the starting brightness and angle. After that, each
 * change the user makes on the ColorAndBrightChangeView reaches onChanged and is forwarded to
 * ZapperControl together with the mode.
 */
package com.brilavel.smartknorns.light.zapper.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.brilavel.smartknorns.util.StatusBarUtil
import com.brilavel.smartknorns.util.devicecontrol.light.ZapperControl
import com.brilavel.smartknorns.widget.ColorAndBrightChangeView
import com.valvato.smartplugcronus.R

class ZapperOperationActivity : AppCompatActivity(), ColorAndBrightChangeView.OnColorAndBrightChangedListener{
    private lateinit var mZapperControl: ZapperControl
    private var mDeviceMac = ""
    private var mDevicePwd = ""
    /**
     * Falls back to 1 when the intent has no "mode" extra, and only the value 2 changes the slider
     * image in initView.
     */
    private var mMode = 1
    private var mIsGroup = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zapper_operation)
        initData()
        initView()
    }

    private fun initData() {
        mDeviceMac = intent.getStringExtra("device_mac")?:""
        mDevicePwd = intent.getStringExtra("device_pwd")?:""
        mMode = intent.getIntExtra("mode",1)
        val isShare = intent.getBooleanExtra("isShare", false)
        val shareId = intent.getIntExtra("shareId", 0)
        // A comma in the MAC extra marks a group, for example "AA,BB" gives true and "AA" gives
        // false.
        mIsGroup = mDeviceMac.contains(",")
        // No result listener is passed here, so this screen does not react to any reply from the
        // device.
        mZapperControl = ZapperControl(this, isShare,shareId,null)
        // The third argument is fixed to true here, while the UV screen computes it with
        // DeviceControlUtil.checkIsLan.
        mZapperControl.setBaseControlCMD(mDeviceMac, mDevicePwd, true)
    }

    private fun initView() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. Older versions paint the status
        // bar black instead of drawing behind it.
        if (Build.VERSION.SDK_INT >= 23) {
            // Draw behind the status bar with dark status bar icons
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            val params = findViewById<ImageView>(R.id.backIV).layoutParams as ViewGroup.MarginLayoutParams
            // The layout is drawn fullscreen, so the back icon is pushed down by the status bar
            // height to keep it clear of the bar.
            params.topMargin = StatusBarUtil.getStatusBarHeight(this)
        } else {
            com.jaeger.library.StatusBarUtil.setColor(this, resources.getColor(R.color.black))
        }
        findViewById<ImageView>(R.id.backIV).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<ColorAndBrightChangeView>(R.id.colorAndBrightAdjustView).setOnColorAndBrightChangedListener( this)
        if(mMode == 2) {
            findViewById<ColorAndBrightChangeView>(R.id.colorAndBrightAdjustView).setBitmapRes(R.mipmap.img_light_operation_color_line)
        }
        // The first element is converted with toInt and the second is used as the angle, and both
        // seed the view before any user change.
        val array = mZapperControl.getOperationBrightAndDegreeByMode(mMode)
        findViewById<ColorAndBrightChangeView>(R.id.colorAndBrightAdjustView).setBrightAndColorByDegree(array[0].toInt(),array[1])
    }

    override fun onChanged(color: Int, bright: Int, degree: Float) {
        // Runs on every change reported by the view, so each drag step can send a command.
        mZapperControl.setIlluminationColorAndBright(mMode,color,bright,degree)
    }

}
