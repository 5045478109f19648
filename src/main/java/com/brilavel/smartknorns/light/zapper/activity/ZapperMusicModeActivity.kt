/*
 * Drives a zapper light, or a group, from one of two modes. In music mode, a WaveView records
 * audio and reports levels that become what=1 messages on mHandler. Those change the color at
 * random, at most about once per second, and only for certain level bands. In shake mode, strong
 * accelerometer readings vibrate the phone and send what=2 messages that change the color without
 * any throttle. Recording starts only after RECORD_AUDIO is granted. The sensor listener is
 * registered in init and onRestart and removed in onStop and onDestroy.
 */
package com.brilavel.smartknorns.light.zapper.activity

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
import com.brilavel.smartknorns.util.devicecontrol.light.ZapperControl
import com.brilavel.smartknorns.widget.WaveView
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import kotlinx.android.synthetic.main.activity_zapper_music_mode.*

import java.util.ArrayList

class ZapperMusicModeActivity : BaseActivity(), View.OnClickListener, SensorEventListener, WaveView.OnRecordDataChangedListener {

    /**
     * Runs during construction, so the layout id is set before any lifecycle callback of
     * BaseActivity.
     */
    init {
        setLayoutId(R.layout.activity_zapper_music_mode)
    }

    private var mZapperControl: ZapperControl? = null
    /**
     * May hold several comma-separated addresses; initData derives mIsGroup from that.
     */
    private var mDeviceMac = ""
    private var mDevicePwd = ""
    private var mIsGroup = false

    private lateinit var mSensorManager: SensorManager
    private lateinit var mVibrator: Vibrator

    /**
     * Only changeColor in music mode updates this; it is the throttle reference for level
     * messages.
     */
    private var mLastChangeColorTime: Long = 0
    private var mPermissionIsGet = false
    /**
     * Built with the looper of the thread that constructs the activity. what=1 comes from
     * onRecordDataChanged with the level in arg1, and what=2 comes from onSensorChanged.
     */
    private val mHandler: Handler = Handler(Handler.Callback { msg ->
        if (isFinishing) {
            return@Callback false
        }
        if (msg.what == 1) {
            // Example: after a change at t=5000 ms, a level of 45 at t=5800 is ignored, but the
            // same level at t=6100 triggers a change.
            if (System.currentTimeMillis() - mLastChangeColorTime > 1000L) {
                // Only levels 31–39, 41–49, …, 101–109 qualify. So 40, 45 and 110 give no, yes and
                // no; tens and anything outside 31..109 never trigger.
                if ((31 <= msg.arg1 && 39 >= msg.arg1) || (41 <= msg.arg1 && 49 >= msg.arg1) || (51 <= msg.arg1 && 59 >= msg.arg1) || (61 <= msg.arg1 && 69 >= msg.arg1) || (71 <= msg.arg1 && 79 >= msg.arg1) || (81 <= msg.arg1 && 89 >= msg.arg1) || (91 <= msg.arg1 && 99 >= msg.arg1) || (101 <= msg.arg1 && 109 >= msg.arg1)) {
                    changeColor()
                }
            }
        } else if (msg.what == 2) {
            // Shake messages skip both the time throttle and the level bands.
            changeColor()
        }
        return@Callback false
    })

    /**
     * Widgets come first so the accelerometer is registered, and data comes before views. Request
     * code 10 is matched in onRequestPermissionsResponse.
     */
    override fun init() {
        initSystemWidget()
        initData()
        initView()
        applyPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 10)
    }

    /**
     * Re-registers the listener removed in onStop. The repeated permission request leads to a
     * response that restarts recording in music mode.
     */
    override fun onRestart() {
        super.onRestart()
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
        mDeviceMac = intent.getStringExtra("device_mac") ?: ""
        mDevicePwd = intent.getStringExtra("device_pwd") ?: ""
        val isShare = intent.getBooleanExtra("isShare", false)
        val shareId = intent.getIntExtra("shareId", 0)

        mIsGroup = mDeviceMac.contains(",")
        // isShare and shareId are passed to ZapperControl, and setBaseControlCMD returns the
        // control, which is stored.
        mZapperControl = ZapperControl(this, isShare, shareId, null).setBaseControlCMD(mDeviceMac, mDevicePwd, true)
    }

    private fun initSystemWidget() {
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val gSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        mSensorManager.registerListener(this, gSensor, SensorManager.SENSOR_DELAY_NORMAL)
        mVibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    private fun initView() {
        // On M and above, content is laid out under the status bar, so switchRL is padded by the
        // bar's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.decorView.systemUiVisibility = option
            switchRL.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0)
        } else {
            StatusBarUtil.setColor(this, resources.getColor(R.color.white))
        }
        // Music mode is the selected tab at start.
        musicModeTV.isSelected = true
        shakeModeTV.isSelected = false
        musicModeTV.setOnClickListener(this)
        shakeModeTV.setOnClickListener(this)
        musicModeCancelIV.setOnClickListener(this)
        musicWaveWV.setOnRecordDataChangedListener(this)
    }

    private fun changeColor() {
        // Only music-mode changes reset the throttle, so shake changes never delay level-driven
        // ones.
        if (musicModeTV.isSelected) {
            mLastChangeColorTime = System.currentTimeMillis()
        }
        // Relies on initData having created mZapperControl.
        mZapperControl!!.setIlluminationColorByRandom()
    }

    private fun showNoPermissionDialog() {
        val appName = resources.getString(com.v2.clsdk.R.string.app_name)
        // The dialog cannot be dismissed by touching outside it. The positive button opens system
        // settings so the user can grant the permission.
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_light_music_mode_permission_title))
                .setMessage(getString(R.string.dialog_light_music_mode_permission_content, appName, appName))
                .setPositiveButton(getString(R.string.dialog_light_music_mode_permission_set_now)) { _, _ -> ActivitySkipUtil.skipSystemSetting(this) }
                .setNegativeButton(getString(R.string.common_get_it)) { _, _ -> }
                .setCancelable(false)
                .create()
                .show()
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.musicModeCancelIV -> {
                val intent = Intent()
                // Result 3001 is returned both here and from onBackPressed.
                setResult(3001, intent)
                finish()
            }
            R.id.musicModeTV -> {
                if (!musicModeTV.isSelected) {
                    // Flipping both flags keeps exactly one tab selected. Recording resumes only
                    // if the audio permission was granted.
                    musicModeTV.isSelected = !musicModeTV.isSelected
                    shakeModeTV.isSelected = !shakeModeTV.isSelected
                    if (mPermissionIsGet) {
                        musicWaveWV.visibility = View.VISIBLE
                        musicWaveWV.startRecord()
                    }
                }
                // The image is set on every click of the tab, even one already selected.
                if (musicModeTV.isSelected) {
                    musicModeIV.setImageResource(R.drawable.klight_music_img)
                }
            }
            R.id.shakeModeTV -> {
                if (!shakeModeTV.isSelected) {
                    musicModeTV.isSelected = !musicModeTV.isSelected
                    shakeModeTV.isSelected = !shakeModeTV.isSelected
                    // Leaving music mode hides the wave and stops recording, so level messages
                    // stop.
                    musicWaveWV.visibility = View.GONE
                    musicWaveWV.stopRecord()
                }
                if (shakeModeTV.isSelected) {
                    musicModeIV.setImageResource(R.drawable.klight_shake_img)
                }
            }
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        setResult(3001, intent)
        finish()
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    /**
     * Events are ignored unless shake mode is selected.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null || !shakeModeTV.isSelected) {
            return
        }
        val sensor = event.sensor
        val type = sensor.type
        val valueX = event.values[0]
        val valueY = event.values[1]
        val valueZ = event.values[2]
        if (type == Sensor.TYPE_ACCELEROMETER) {
            // Accelerometer values are in m/s², and the threshold is 15 on any axis. At rest, Z is
            // about 9.8, which does not trigger; X=16 does.
            if (valueX >= 15f || valueX <= -15f || valueY >= 15f || valueY <= -15f || valueZ >= 15f || valueZ <= -15f) {
                // Vibrates for 500 ms and then queues an unthrottled color change.
                mVibrator.vibrate(500)
                mHandler.sendEmptyMessage(2)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onRequestPermissionsResponse(permissionsCancel: ArrayList<String>, permissionsDenied: ArrayList<String>, requestCode: Int) {
        super.onRequestPermissionsResponse(permissionsCancel, permissionsDenied, requestCode)
        if (requestCode == 10) {
            // All granted: set the flag and start recording if music mode is showing. Any cancel
            // with no full grant does nothing, even if some were denied. Denial alone clears the
            // flag and shows the settings dialog.
            if (permissionsCancel.size == 0 && permissionsDenied.size == 0) {
                mPermissionIsGet = true
                if (musicModeTV.isSelected) {
                    musicWaveWV.startRecord()
                }
            } else if (permissionsCancel.size > 0) {

            } else {
                mPermissionIsGet = false
                showNoPermissionDialog()
            }
        }
    }

    override fun onRecordDataChanged(dbValue: Float) {
        // The level is truncated to an int, so 45.9 becomes 45, and it is handed to mHandler for
        // the band and throttle checks.
        val msg = Message.obtain()
        msg.what = 1
        msg.arg1 = dbValue.toInt()
        mHandler.sendMessage(msg)
    }
}
