/*
 * Runs a light's music and shake modes. Recorded sound levels from the wave view and strong
 * accelerometer readings both become messages on mHandler, which calls changeColor to set a random
 * color. The two mode labels toggle between these sources. Recording needs the RECORD_AUDIO
 * permission, so it only starts after the permission response reports a grant. Recording and
 * sensor listening stop in onStop and resume in onRestart.
 */
package com.brilavel.smartknorns.light.illumination.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.Vibrator
import android.view.View

import com.jaeger.library.StatusBarUtil
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.util.ActivitySkipUtil
import com.brilavel.smartknorns.util.devicecontrol.light.IlluminationControl
import com.brilavel.smartknorns.widget.WaveView
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R

import kotlinx.android.synthetic.main.activity_illumination_music_mode.*

import java.util.ArrayList

/**
 * Acts as its own click, sensor and record-level listener, so every input arrives through the
 * callbacks below.
 */
class IlluminationMusicModeActivity : BaseActivity(), View.OnClickListener, SensorEventListener, WaveView.OnRecordDataChangedListener {

    /**
     * Runs when the object is constructed, before any lifecycle callback, so the layout id is
     * already set when the base class starts up.
     */
    init {
        setLayoutId(R.layout.activity_illumination_music_mode)
    }

    private var mDeviceMac = ""
    private var mDevicePwd = ""
    private var mIsGroup = false
    private var mIlluminationControl: IlluminationControl? = null

    private lateinit var mSensorManager: SensorManager
    private lateinit var mVibrator: Vibrator

    /**
     * Time of the last color change made in music mode. It starts at 0, so the first loud enough
     * sample always passes the one-second gap check.
     */
    private var mLastChangeColorTime: Long = 0

    /**
     * Set only by the permission response. It gates starting recording from the music tab.
     */
    private var mPermissionIsGet = false

    /**
     * Sensor and vibrator services are fetched first, then the control is built from the extras,
     * then the views are wired. The permission request comes last, because its response may start
     * recording on musicWaveWV.
     */
    override fun init() {
        initSystemWidget()
        initData()
        initView()
        applyPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 10)
    }

    override fun onRestart() {
        super.onRestart()
        // Undoes the unregister done in onStop. Asking for the permission again lets the response
        // handler restart recording if the music tab is still selected.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)
        applyPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 10)
    }

    override fun onStop() {
        super.onStop()
        musicWaveWV.stopRecord()
        mSensorManager.unregisterListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        musicWaveWV.stopRecord()
        mSensorManager.unregisterListener(this)
    }

    private fun initData() {
        // Missing extras become empty strings, so the control is built even without them.
        mDeviceMac = intent.getStringExtra("device_mac") ?: ""
        mDevicePwd = intent.getStringExtra("device_pwd") ?: ""
        val isShare = intent.getBooleanExtra("isShare", false)
        val shareId = intent.getIntExtra("shareId", 0)

        mIsGroup = mDeviceMac.contains(",")
        mIlluminationControl = IlluminationControl(this, isShare, shareId, null).setBaseControlCMD(mDeviceMac, mDevicePwd, true)
    }

    private fun initSystemWidget() {
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        mVibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
    }

    private fun initView() {
        //初始化状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The layout is drawn under the status bar, so switchRL is padded down by the status
            // bar's height to stay below it.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            switchRL.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0)
        } else {
            StatusBarUtil.setColor(this, resources.getColor(R.color.white))
        }

        // Music mode is the starting mode.
        musicModeTV.isSelected = true
        shakeModeTV.isSelected = false

        musicModeTV.setOnClickListener(this)
        shakeModeTV.setOnClickListener(this)
        musicModeCancelIV.setOnClickListener(this)
        musicWaveWV.setOnRecordDataChangedListener(this)
    }


    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when(v.id){
            R.id.musicModeTV -> {
                // Clicking the tab that is already selected toggles nothing. The two labels always
                // flip together, so exactly one stays selected.
                if (!musicModeTV.isSelected) {
                    musicModeTV.isSelected = !musicModeTV.isSelected
                    shakeModeTV.isSelected = !shakeModeTV.isSelected
                    if(mPermissionIsGet) {
                        musicWaveWV.visibility = View.VISIBLE
                        musicWaveWV.startRecord()
                    }
                }
                if (musicModeTV.isSelected) {
                    musicModeIV.setImageResource(R.drawable.klight_music_img)
                }
            }
            R.id.shakeModeTV -> {
                if (!shakeModeTV.isSelected) {
                    musicModeTV.isSelected = !musicModeTV.isSelected
                    shakeModeTV.isSelected = !shakeModeTV.isSelected
                    musicWaveWV.visibility = View.GONE
                    musicWaveWV.stopRecord()
                }
                if (shakeModeTV.isSelected) {
                    musicModeIV.setImageResource(R.drawable.klight_shake_img)
                }
            }
            R.id.musicModeCancelIV -> {
                // The same result code is used for the back key, so the caller handles both exits
                // alike.
                setResult(2021, Intent())
                finish()
            }
        }
    }

    override fun onBackPressed() {
        setResult(2021, Intent())
        finish()
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) {
            return
        }

        // Readings are ignored unless shake mode is selected, even though the listener stays
        // registered.
        if (shakeModeTV.isSelected) {

            val sensorType = event.sensor.type
            val values = event.values
            val value_x = values[0]
            val value_y = values[1]
            val value_z = values[2]

            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                // Accelerometer values are in m/s², and gravity alone is about 9.8. A shake counts
                // only when one axis reaches 15 or more in either direction. For example, x = -16
                // triggers, while a phone at rest with z ≈ 9.8 does not.
                if ((value_x >= 15) || value_x <= -15 || (value_y >= 15) || value_y <= -15 || (value_z >= 15) || value_z <= -15) {
                    mVibrator.vibrate(500)
                    // The shake goes through mHandler as message 2. That path changes color
                    // without the one-second check.
                    mHandler.sendEmptyMessage(2)
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        //do nothing
    }

    override fun onRequestPermissionsResponse(permissionsCancel: ArrayList<String>, permissionsDenied: ArrayList<String>, requestCode: Int) {
        super.onRequestPermissionsResponse(permissionsCancel, permissionsDenied, requestCode)
        if(requestCode == 10){
            // Both lists empty means the permission was granted. A cancel leaves mPermissionIsGet
            // unchanged, and only an outright denial shows the settings dialog.
            if(permissionsCancel.size == 0 && permissionsDenied.size == 0){
                mPermissionIsGet = true
                if(musicModeTV.isSelected) {
                    musicWaveWV.startRecord()
                }
            }else if(permissionsCancel.size > 0){
                // 用户取消,不操作
            }else{
                mPermissionIsGet = false
                showNoPermissionDialog()
            }
        }
    }

    private var mNoPermissionDialog: AlertDialog? = null
    /**
     * The dialog is built once and reused. It is not shown again while already visible. It cannot
     * be dismissed by tapping outside, so the user must pick a button.
     */
    private fun showNoPermissionDialog() {
        val appName = resources.getString(com.v2.clsdk.R.string.app_name)
        if (mNoPermissionDialog == null) {
            mNoPermissionDialog = AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_light_music_mode_permission_title))
                    .setMessage(getString(R.string.dialog_light_music_mode_permission_content, appName, appName))
                    .setPositiveButton(getString(R.string.dialog_light_music_mode_permission_set_now)) { _, _ ->
                        ActivitySkipUtil.skipSystemSetting(this)
                    }
                    .setNegativeButton(getString(R.string.common_get_it)) { _, _ ->

                    }
                    .setCancelable(false)
                    .create()
        }
        if(mNoPermissionDialog != null){
            if(!mNoPermissionDialog!!.isShowing){
                mNoPermissionDialog?.show()
            }
        }
    }

    override fun onRecordDataChanged(dbValue: Float) {
        // The level is truncated to an Int for arg1. For example, 45.9 becomes 45.
        val message = Message.obtain()
        message.what = 1
        message.arg1 = dbValue.toInt()
        mHandler.sendMessage(message)
    }

    /**
     * Messages with what 1 are sound levels and messages with what 2 are shakes. Messages that
     * arrive after finish() are dropped.
     */
    private val mHandler = Handler(Handler.Callback { message ->
        if(isFinishing){
            return@Callback false
        }
        if (message.what == 1) {
            // Sound-driven changes are spaced at least 1000 ms apart. Levels of 31–39, 41–49 and
            // so on up to 101–109 change the color. Multiples of ten, and anything outside 31–109,
            // do nothing. For example, 45 changes the color if more than a second has passed,
            // while 50 or 120 never does.
            if (System.currentTimeMillis() - mLastChangeColorTime > 1000) {//大于1秒才变色
                when (message.arg1) {
                    in 31..39 -> {
                        changeColor()
                    }
                    in 41..49 -> {
                        changeColor()
                    }
                    in 51..59 -> {
                        changeColor()
                    }
                    in 61..69 -> {
                        changeColor()
                    }
                    in 71..79 -> {
                        changeColor()
                    }
                    in 81..89 -> {
                        changeColor()
                    }
                    in 91..99 -> {
                        changeColor()
                    }
                    in 101..109 -> {
                        changeColor()
                    }
                }
            }

        } else if (message.what == 2) {
            changeColor()
        }
        // Returning false lets the message also reach Handler.handleMessage.
        false
    })

    private fun changeColor() {
        // Only music mode records the time, so shake-triggered changes never delay the next
        // sound-triggered one.
        if (musicModeTV.isSelected) {//音乐模式变色
            mLastChangeColorTime = System.currentTimeMillis()
        }
        // mIlluminationControl is assigned in initData during init(), so it is set before any
        // message can arrive.
        mIlluminationControl!!.setIlluminationColorByRandom()
    }
}
