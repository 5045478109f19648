/*
 * Settings screen for a Zigbee indoor siren, where the alarm volume is picked from a list dialog
 * and the alarm duration is set with a seek bar. Starting values come from the intent extras "vol"
 * and "timer". Each change shows a progress dialog with a 10-second timeout, then starts a
 * Smart2Thread that sends an operate command to the device over XMPP. When a matching ack arrives
 * in XmppConnectionEvent, the dialog is closed after 500 ms and, for volume, the label is
 * refreshed from selectVol.
 */
package com.brilavel.smartknorns.device.node_zigbee.indoor_siren

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceRootActivity
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean
import com.brilavel.smartknorns.base.interfaces.IMenu
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.NetUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.Smart2Thread
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.widget.ListDialog
import com.valvato.smartplugcronus.R
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class ZigbeeIndoorSirenSettingsActivity : ZigBeeDeviceRootActivity(), View.OnClickListener,ListDialog.OnItemClickListener {

    companion object{
        private const val TAG = "ZigbeeIndoorSirenSettingsActivity"
    }

    /**
     * Raw values from the launching intent, kept as strings; empty when the extra was absent.
     */
    private var defaultVol: String = ""
    private var defaultTimer: String = ""

    /**
     * Volume labels ordered from level 3 down to level 0, so index = 3 - level; the lookups need
     * at least four entries.
     */
    private lateinit var mVols:Array<String>

    /**
     * Level last chosen in the list dialog; the volume-ack handler reads it to refresh the label.
     */
    private var selectVol:String = ""
    private var selectTimer:String = ""

    private lateinit var mVolDialog:ListDialog
    /**
     * Reassigned on every send, so the ack handlers dismiss whichever dialog was shown most
     * recently.
     */
    private lateinit var mWaitingDialog: SuperProgressDialog

    override fun doReceive(intent: Intent?) {

    }

    override fun initMenu(iMenu: IMenu?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zigbee_indoor_siren_settings)
        init()
    }

    override fun onResume() {
        super.onResume()
        commonheadertitle.text = getString(R.string.zigbee_indoor_siren_settings_title)
    }

    private fun init() {
        initCommonHeader(-1)
        commonheaderrightbtn.visibility = View.GONE
        commonheaderleftbtn.setOnClickListener { finish() }

        val alarmVolRootView:LinearLayout = findViewById(R.id.alarmVolRootView)
        alarmVolRootView.setOnClickListener(this)

        val mSeekBar: IndicatorSeekBar = findViewById(R.id.seekBarView)
        mSeekBar.setOnSeekChangeListener(onSeekBarScrollViewChanged)

        mVolDialog = ListDialog(this, this)
        mVols = this.resources.getStringArray(R.array.zigbee_indoor_siren_vols)

        // getStringExtra returns null when the extra is absent; a missing "vol" or "timer" is
        // stored as an empty string.
        defaultVol = intent.getStringExtra("vol") ?: ""
        defaultTimer = intent.getStringExtra("timer") ?: ""

        selectVol = defaultVol
        selectTimer = defaultTimer

        val currentVolView:TextView = findViewById(R.id.currentVolView)

        // Empty maps to mVols[0] and levels above 3 are capped at 3, e.g. "1" gives mVols[2] and
        // "5" gives mVols[0]; a non-numeric value makes toInt throw.
        currentVolView.text = if(defaultVol == "") mVols[0] else mVols[3-(if(defaultVol.toInt() > 3) 3 else defaultVol.toInt())]

        // Same seek bar as mSeekBar; a missing "timer" extra starts it at 3. Setting progress here
        // does not send a command, because only onStopTrackingTouch sends.
        val mSeekBar2: IndicatorSeekBar = findViewById(R.id.seekBarView)
        mSeekBar2.progress = if(defaultTimer != "") defaultTimer.toInt() else 3;
    }

    override fun onClick(v: View?) {
        // Only alarmVolRootView registers this listener, so any non-null click opens the volume
        // list.
        if (v == null) return
        mVolDialog.show(mVols,3)
    }

    override fun onItemClick(dialog: ListDialog, position: Int) {
        mVolDialog.dismiss()
        // dialog entries run from level 3 down to 0
        selectVol = (3-position).toString()

        // If no ack closes this dialog within 10000 ms, the timeout listener shows a toast.
        mWaitingDialog = ShowDialogUtil.showSuperProgressDiaglog(
                this,
                this.resources.getString(R.string.common_tips),
                this.resources.getString(R.string.common_loading),
                10000,
                object : SuperProgressDialog.OnTimeOutListener{
                    override fun onTimeOut(dialog: SuperProgressDialog?) {
                        Toast.makeText(
                                this@ZigbeeIndoorSirenSettingsActivity,
                                this@ZigbeeIndoorSirenSettingsActivity.resources.getString(R.string.common_timeout),
                                Toast.LENGTH_LONG
                        ).show()
                    }
                }
        )
        setVol(selectVol.toInt())
    }

    /**
     * address targets the device MAC at the XMPP server. The payload carries the phone MAC, the
     * device password, mLongAddress, the "vol" key and the level, and ends with "%zigbee". For a
     * shared device the password comes from mShareModel and an extra true is passed; otherwise the
     * device record is looked up by MAC through DeviceDao.
     */
    private fun setVol(vol: Int) {
        val address = "$mDeviceMac@${CommonMap.XMPPSERVERADDRESS}"
        val macAddress = NetUtil.getMacAddress(this)
        if(mIsShare) {
            Smart2Thread("wan_phone%${macAddress}%${mShareModel.devicePassword}%operate#indoorsiren_zigbee#$mLongAddress#vol#${vol}%zigbee",
                    address,this,macAddress,null,mShareModel,"",null,true).start()
        }else{
            val deviceModel = DeviceDao.getDeviceByMac(this, mDeviceMac)
            Smart2Thread("wan_phone%${macAddress}%${deviceModel.password}%operate#indoorsiren_zigbee#$mLongAddress#vol#${vol}%zigbee",
                    address,this,macAddress,null,deviceModel,"",null).start()
        }
    }

    /**
     * Same command layout as setVol, but with the key "duration" and the seek bar's progress as
     * the value.
     */
    fun setTime(time:Int){
        val address = "$mDeviceMac@${CommonMap.XMPPSERVERADDRESS}"
        val macAddress = NetUtil.getMacAddress(this)
        if(mIsShare) {
            Smart2Thread("wan_phone%${macAddress}%${mShareModel.devicePassword}%operate#indoorsiren_zigbee#$mLongAddress#duration#${time}%zigbee",
                    address,this,macAddress,null,mShareModel,"",null,true).start()
        }else{
            val deviceModel = DeviceDao.getDeviceByMac(this, mDeviceMac)
            Smart2Thread("wan_phone%${macAddress}%${deviceModel.password}%operate#indoorsiren_zigbee#$mLongAddress#duration#${time}%zigbee",
                    address,this,macAddress,null,deviceModel,"",null).start()
        }
    }

    /**
     * Only the release of a drag sends anything, so one command goes out per gesture, carrying the
     * final progress.
     */
    private val onSeekBarScrollViewChanged = object : OnSeekChangeListener{
        override fun onSeeking(seekParams: SeekParams?) {

        }
        override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
            seekBar?.let {
                mWaitingDialog = ShowDialogUtil.showSuperProgressDiaglog(
                        this@ZigbeeIndoorSirenSettingsActivity,
                        this@ZigbeeIndoorSirenSettingsActivity.resources.getString(R.string.common_tips),
                        this@ZigbeeIndoorSirenSettingsActivity.resources.getString(R.string.common_loading),
                        10000,
                        object : SuperProgressDialog.OnTimeOutListener{
                            override fun onTimeOut(dialog: SuperProgressDialog?) {
                                Toast.makeText(
                                        this@ZigbeeIndoorSirenSettingsActivity,
                                        this@ZigbeeIndoorSirenSettingsActivity.resources.getString(R.string.common_timeout),
                                        Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                )
                setTime(it.progress)
            }
        }
        override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

        }
    }

    /**
     * These overrides only log: no disconnect or offline dialog is shown on this screen.
     */
    override fun showXMPPDisconnectDialog() {
        Log.d(TAG, "xmpp连接中断")
    }

    override fun hideXMPPDisconnectDialog() {
        Log.d(TAG, "xmpp恢复连接")
    }

    override fun hideOfflineDialog() {
        Log.d(TAG, "设备在线")
    }

    override fun showOfflineDialog() {

    }

    override fun hasNewVersion(hasNew: Boolean) {

    }

    override fun getCheckZigBeeStatusResponse(deviceNodeBean: DeviceNodeBean?) {

    }

    override fun initHongMiHeader() {

    }

    /**
     * Acks are matched by substring, so a message must contain both the setting key ("#vol#" or
     * "#duration#") and "%zigbeeack" to be handled. The handler switches to the UI thread, then
     * posts the update 500 ms later on the main looper.
     */
    override fun XmppConnectionEvent(event: XmppConnectionEvent?) {
        event?.let {
            if(it.msg.contains("#vol#") && it.msg.contains("%zigbeeack")){
                runOnUiThread {
                    Handler().postDelayed(
                            {
                                // Skips the update when the activity is closing, so no dialog or
                                // view of a finishing screen is touched.
                                if(!isFinishing) {
                                    if(mWaitingDialog.isShowing)
                                        mWaitingDialog.dismiss()
                                    val currentVolView: TextView = findViewById(R.id.currentVolView)
                                    // Applies the same index = 3 - level mapping as init, but
                                    // without the cap, e.g. selectVol "2" shows mVols[1].
                                    currentVolView.text = if(selectVol == "") mVols[0] else mVols[3 - selectVol.toInt()]
                                }
                            },
                            500
                    )
                }
            }else if(it.msg.contains("#duration#") && it.msg.contains("%zigbeeack")){
                runOnUiThread {
                    Handler().postDelayed(
                            {
                                // A duration ack only closes the dialog, because the seek bar
                                // already shows the value that was sent.
                                if(!isFinishing && mWaitingDialog.isShowing) {
                                    mWaitingDialog.dismiss()
                                }
                            },
                            500
                    )
                }
            }

        }
    }
}
