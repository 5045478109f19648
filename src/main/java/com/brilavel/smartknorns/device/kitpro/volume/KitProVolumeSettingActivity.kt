/*
 * Shows and edits three volume levels (prompt, alarm and doorbell) and the chosen doorbell
 * ringtone for one device, identified by the MAC passed in the launching intent. onCreate loads
 * either a shared-device record or an owned-device record, then sets each seek bar from per-device
 * shared preferences, or to 70 if nothing is stored. When the user releases a seek bar, the new
 * value goes to DeviceNodeInfo along with whichever record was loaded. XMPP replies ending in
 * volume_rsp, alarm_rsp or doorbell_rsp have a number parsed out and saved under the same
 * preference keys, so the screen shows the device-reported value the next time it opens. onResume
 * refreshes the ringtone label from preferences.
 */
package com.brilavel.smartknorns.device.kitpro.volume

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.brilavel.smartknorns.activity.kitpro.RingtoneActivity
import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo
import com.brilavel.smartknorns.base.RootActivity
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.valvato.smartplugcronus.R
import com.ixnera.model.room_dao.db.Share
import com.ixnera.utils.room_dao.RoomDatabaseOperation
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import kotlinx.android.synthetic.main.activity_kit_pro_volume_setting.*

class KitProVolumeSettingActivity: RootActivity() {

    // Empty if the intent has no "mac" extra. It also forms the preference file name
    // "device_kitpro_" + MAC, which every read and write on this screen uses, including for shared
    // devices.
    private var mDeviceMac = ""
    private var mShareId = 0
    // Decides which record initData loads and which one every seek-bar listener passes to
    // DeviceNodeInfo.
    private var mIsShare = false
    private var mDeviceModel: com.brilavel.smartknorns.database.model.DeviceModel? = null
    private var mShareModel: Share? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kit_pro_volume_setting)

        initCommonHeader(-1, 1)

        // initData sets progress on the layout's seek bars, so it has to run after setContentView.
        initData()
        initView()
    }

    override fun initHongMiHeader() {}

    private fun initData() {
        mDeviceMac = intent.getStringExtra("mac") ?: ""
        mShareId = intent.getIntExtra("shareId", 0)
        mIsShare = intent.getBooleanExtra("isShare", false)

        // A shared device is looked up in Room by share id and an owned one by MAC. The other
        // model stays null.
        if (mIsShare) {
            mShareModel = RoomDatabaseOperation.getInstance(this).shareDao().getById(mShareId)
        } else {
            mDeviceModel = DeviceDao.getDeviceByMac(this, mDeviceMac)
        }

        // -1 marks a value that was never stored. Any stored value, including 0, is shown as it
        // is.
        val storeSysVol = com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil.readInt(this, "device_kitpro_" + mDeviceMac, "sys_vol", -1 )
        if (storeSysVol != -1) {
            tipsVolumeSeekBarView.setProgress(storeSysVol.toFloat())
        } else {
            tipsVolumeSeekBarView.setProgress(70f)
        }

        val alarmSysVol = com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil.readInt(this, "device_kitpro_" + mDeviceMac, "alarm_vol", -1 )
        if (alarmSysVol != -1) {
            alarmVolumeSeekBarView.setProgress(alarmSysVol.toFloat())
        } else {
            alarmVolumeSeekBarView.setProgress(70f)
        }

        val doorbellSysVol = com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil.readInt(this, "device_kitpro_" + mDeviceMac, "doorbell_vol", -1 )
        if (doorbellSysVol != -1) {
            ringingVolumeSeekBarView.setProgress(doorbellSysVol.toFloat())
        } else {
            ringingVolumeSeekBarView.setProgress(70f)
        }
    }

    private fun initView() {
        commonheadertitle.text = resources.getString(R.string.common_settings)
        commonheaderrightbtn.visibility = View.GONE

        commonheaderleftbtn.setOnClickListener {
            finish()
        }

        // In right-to-left layouts each bar is mirrored with a 180-degree Y rotation, so it fills
        // from the right.
        if (ScreenUtil.isRtl(this)) {
            tipsVolumeSeekBarView.rotationY = 180f
            alarmVolumeSeekBarView.rotationY = 180f
            ringingVolumeSeekBarView.rotationY = 180f
        }

        // Only onStopTrackingTouch does any work, so one command is sent when the finger lifts
        // rather than one for each intermediate position.
        tipsVolumeSeekBarView.onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {}

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                // The call is the same in both branches except for the record passed, which is the
                // share record for a shared device and the device record otherwise.
                if (mIsShare) {
                    DeviceNodeInfo.getInstance().setKitProPromptVolume(this@KitProVolumeSettingActivity, phoneMac, mShareModel, seekBar.progress )
                } else {
                    DeviceNodeInfo.getInstance().setKitProPromptVolume(this@KitProVolumeSettingActivity, phoneMac, mDeviceModel, seekBar.progress )
                }
            }
        }

        alarmVolumeSeekBarView.onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {}

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                // Same pattern as the prompt volume, but it sends the alarm volume instead.
                if (mIsShare) {
                    DeviceNodeInfo.getInstance().setKitProAlarmVolume(this@KitProVolumeSettingActivity, phoneMac, mShareModel, seekBar.progress )
                } else {
                    DeviceNodeInfo.getInstance().setKitProAlarmVolume(this@KitProVolumeSettingActivity, phoneMac, mDeviceModel, seekBar.progress )
                }
            }
        }

        ringingVolumeSeekBarView.onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {}

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                // Same pattern again, for the doorbell volume.
                if (mIsShare) {
                    DeviceNodeInfo.getInstance().setKitProDoorbellVolume(this@KitProVolumeSettingActivity, phoneMac, mShareModel, seekBar.progress )
                } else {
                    DeviceNodeInfo.getInstance().setKitProDoorbellVolume(this@KitProVolumeSettingActivity, phoneMac, mDeviceModel, seekBar.progress )
                }
            }
        }

        // Opens the ringtone picker with the same identifying extras plus type_id "doorbellId".
        // When this screen resumes, onResume re-reads the stored ringtone index.
        mDoorBellVolumeView.setOnClickListener {
            val intent = Intent(this, RingtoneActivity::class.java)
            intent.putExtra("mac", mDeviceMac)
            intent.putExtra("isShare", mIsShare)
            intent.putExtra("shareId", mShareId)
            intent.putExtra("type_id", "doorbellId")
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // The stored value is used directly as an index into the ringtone string array, so it must
        // lie within the array's bounds. For example, a stored 2 shows the third entry.
        val selectedRingtoneId = com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil.readInt(this, "device_kitpro_" + mDeviceMac, "doorbell_set" )
        val ringtoneList = resources.getStringArray(R.array.kitpro_gateway_system_ringtone)
        mDoorBellVolumeTextView.text = ringtoneList[selectedRingtoneId]
    }

    override fun doReceive(intent: Intent?) {}

    override fun XmppConnectionEvent(event: XmppConnectionEvent?) {
        if (event != null) {

            // Parsing example: for "a%b%c%x#y#55%volume_rsp", splitting on "%" gives element 3 as
            // "x#y#55", and splitting that on "#" gives element 2 as "55", so 55 is stored. A
            // message with too few pieces or a non-numeric value returns without saving anything.
            // Only preferences change here, and the seek bars are left as they are.
            if (event.msg.endsWith("volume_rsp")) {
                try {
                    val sysVol = event.msg.split("%")[3].split("#")[2].toInt()
                    com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil.saveInt(this, "device_kitpro_" + mDeviceMac, "sys_vol", sysVol )
                } catch (e: Exception) {
                    return
                }
            } else {
                // Same parsing as the volume reply, but the result is stored under "alarm_vol".
                if (event.msg.endsWith("alarm_rsp")) {
                    try {
                        val alarmVol = event.msg.split("%")[3].split("#")[2].toInt()
                        com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil.saveInt(this, "device_kitpro_" + mDeviceMac, "alarm_vol", alarmVol )
                    } catch (e: Exception) {
                        return
                    }
                } else {
                    if (event.msg.endsWith("doorbell_rsp")) {
                        if (event.msg.contains("ringtone") ) {
                            // ringtone responses are ignored here
                        } else {
                            // Same parsing again, stored under "doorbell_vol". Only doorbell
                            // replies that do not mention a ringtone reach this point.
                            try {
                                val doorbellVol = event.msg.split("%")[3].split("#")[2].toInt()
                                com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil.saveInt(this, "device_kitpro_" + mDeviceMac, "doorbell_vol", doorbellVol )
                            } catch (e: Exception) {
                                return
                            }
                        }
                    }
                }
            }
        }
    }
}
