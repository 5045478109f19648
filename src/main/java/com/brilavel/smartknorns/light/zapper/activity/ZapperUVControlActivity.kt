/*
 * Shows the zapper's UV lamp state and its today and total kill counts, which are seeded from
 * intent extras. It lets the user switch the UV lamp through ZapperControl. initData builds the
 * control with the lazily created mRequestCallback and opens its XMPP listener, and onDestroy
 * closes that listener. Device replies arrive in mRequestCallback, which updates the fields and
 * views on the UI thread. Both back paths return the last known UV state to the caller under
 * result code 3002.
 */
package com.brilavel.smartknorns.light.zapper.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.brilavel.smartknorns.util.StatusBarUtil
import com.brilavel.smartknorns.util.devicecontrol.DeviceControlUtil
import com.brilavel.smartknorns.util.devicecontrol.light.OnIlluminationResultListener
import com.brilavel.smartknorns.util.devicecontrol.light.ZapperControl
import com.valvato.smartplugcronus.R

class ZapperUVControlActivity : AppCompatActivity(), View.OnClickListener{
    private var mZapperControl:ZapperControl? = null
    private var mDeviceMac = ""
    private var mDevicePwd = ""
    private var isShare = false
    private var shareId = 0
    /**
     * Starts from the "today" extra and is reset to 0 only when the device confirms a count clear.
     */
    var mTodayCount = 0
    var mTotalCount = 0
    /**
     * Stays true from the time a UV toggle is sent until onUVSwitchIsStatusResponse arrives, and
     * while it is true further taps on the switch are ignored.
     */
    var mIsOperationSwitch = false
    /**
     * Holds the last UV state the device confirmed, and it is handed back to the caller on exit.
     */
    var mIsUVOpen = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zapper_uvcontrol)
        initData()
        initView()
    }

    private fun initData() {
        mDeviceMac = intent.getStringExtra("device_mac")?:""
        mDevicePwd = intent.getStringExtra("device_pwd")?:""
        mTodayCount = intent.getIntExtra("today",0)
        mTotalCount = intent.getIntExtra("total",0)
        mIsUVOpen = intent.getBooleanExtra("uv_is_open",false)
        isShare = intent.getBooleanExtra("isShare", false)
        shareId = intent.getIntExtra("shareId", 0)
        val isShare = intent.getBooleanExtra("isShare", false)
        // This assignment relies on setBaseControlCMD returning the ZapperControl, since the call
        // is chained onto the constructor.
        mZapperControl = ZapperControl(this, isShare,shareId,mRequestCallback)
            .setBaseControlCMD(mDeviceMac, mDevicePwd,DeviceControlUtil.checkIsLan(this,mDeviceMac))
        // Opened only after the control exists, and paired with closeXmppListener in onDestroy.
        mZapperControl?.openXmppListener()

    }

    override fun onDestroy() {
        super.onDestroy()
        mZapperControl?.closeXmppListener()
    }

    /**
     * Matches the backIV branch in onClick, so the hardware back key and the back icon both report
     * the UV state with code 3002.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("uv_is_open",mIsUVOpen)
        setResult(3002,intent)
        finish()
    }

    private fun initView() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Draw behind the status bar with dark status bar icons
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            findViewById<RelativeLayout>(R.id.titleViewRL).setPadding(0, StatusBarUtil.getStatusBarHeight(this),0,0)
        } else {
            com.jaeger.library.StatusBarUtil.setColor(this, resources.getColor(R.color.black))
        }
        findViewById<TextView>(R.id.clearZapperCountTV).visibility = View.GONE
        findViewById<ImageView>(R.id.backIV).setOnClickListener(this)
        findViewById<TextView>(R.id.uvSwitchTV).setOnClickListener(this)
        findViewById<TextView>(R.id.clearZapperCountTV).setOnClickListener(this)

        // The first UV state shown comes from the "uv_is_open" extra and is not read from the
        // device.
        findViewById<TextView>(R.id.uvSwitchTV).isSelected = mIsUVOpen
        findViewById<TextView>(R.id.uvSwitchTV).text = if(mIsUVOpen) resources.getString(R.string.light_zapper_uv_control_uv_on) else resources.getString(R.string.light_zapper_uv_control_uv_off)
        findViewById<TextView>(R.id.todayCountTV).text = mTodayCount.toString()
        findViewById<TextView>(R.id.totalCountTV).text = mTotalCount.toString()
    }
    override fun onClick(v: View?) {
        if(v == null) return
        when(v.id) {
            R.id.backIV -> {
                val intent = Intent()
                intent.putExtra("uv_is_open",mIsUVOpen)
                setResult(3002,intent)
                finish()
            }
            R.id.clearZapperCountTV -> {
                //清除记录
                mZapperControl?.clearZapperCount()
                Toast.makeText(this,"灭蚊计数清除中...",Toast.LENGTH_SHORT).show()
            }
            R.id.uvSwitchTV -> {
                if(!mIsOperationSwitch) {
                    mIsOperationSwitch = true
                    // Asks for the opposite of the selected flag, which only changes when a reply
                    // is confirmed. If the screen shows on, for example, this sends false, and the
                    // view keeps showing on until the device answers.
                    mZapperControl!!.setZapperUVSwitchStatus(!findViewById<TextView>(R.id.uvSwitchTV).isSelected)
                }
            }
        }
    }
    /**
     * Built on first use in initData, after the intent has been read, so it sees the real isShare
     * and shareId.
     */
    private val mRequestCallback: OnIlluminationResultListener by lazy { object : OnIlluminationResultListener(this,isShare,shareId) {
        override fun onUVSwitchIsStatusResponse(isOpen: Boolean) {
            super.onUVSwitchIsStatusResponse(isOpen)
            runOnUiThread {
                // Clearing the flag here lets the next tap send a new toggle.
                mIsOperationSwitch = false
                mIsUVOpen = isOpen
                // The view changes only after the device confirms, and it always follows the
                // reported isOpen even if that differs from what was requested.
                findViewById<TextView>(R.id.uvSwitchTV).isSelected = isOpen
                findViewById<TextView>(R.id.uvSwitchTV).text = if(mIsUVOpen) resources.getString(R.string.light_zapper_uv_control_uv_on) else resources.getString(R.string.light_zapper_uv_control_uv_off)
            }
        }

        override fun onClearMosquitoKillCountResponse() {
            super.onClearMosquitoKillCountResponse()
            // Views are touched only through runOnUiThread, whichever thread delivers the
            // callback.
            runOnUiThread {
                Toast.makeText(this@ZapperUVControlActivity,"计数清除成功", Toast.LENGTH_SHORT).show()
                // Both counts are zeroed locally after the device confirms, without reading fresh
                // counts back.
                mTodayCount = 0
                mTotalCount = 0
                findViewById<TextView>(R.id.todayCountTV).text = mTodayCount.toString()
                findViewById<TextView>(R.id.totalCountTV).text = mTotalCount.toString()
            }
        }
        override fun onDeviceRetry() {
            super.onDeviceRetry()
            this@ZapperUVControlActivity.runOnUiThread {
                Toast.makeText(this@ZapperUVControlActivity,resources.getString(R.string.device_has_been_reset_248), Toast.LENGTH_SHORT).show()
                // Closes without setResult, so the caller receives RESULT_CANCELED and not the
                // 3002 result with the UV state.
                finish()
            }
        }
    } }
}
