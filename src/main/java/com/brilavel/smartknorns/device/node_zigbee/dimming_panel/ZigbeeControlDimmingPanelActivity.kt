/*
 * Runs the control screen of a Zigbee dimming panel node. It shows the panel's on/off state and
 * brightness and turns switch taps and seek-bar drags into text commands. Each command goes out on
 * a Smart2Thread whose MinaHandler reports back to this activity. The starting state is parsed
 * from a stored status string, and a getZigbeeAuthState query on every restart refreshes it
 * through receiveMsg. The seek-bar listener, the switch button and receiveMsg all share mIsOpen,
 * mLightPercent and mLastLightPercent. Every command path branches on mIsShare: shared devices use
 * mShareModel, and owned devices read their password from DeviceDao.
 */
package com.brilavel.smartknorns.device.node_zigbee.dimming_panel

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceRootActivity
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean
import com.brilavel.smartknorns.base.interfaces.IMenu
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.Smart2Thread
import com.brilavel.smartknorns.commonutil.mina.MinaHandler
import com.brilavel.smartknorns.commonutil.mina.MinaListener
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.database.model.DeviceModel
import com.brilavel.smartknorns.database.model.DeviceNodeModel
import com.brilavel.smartknorns.database.model.ShortcutModel
import com.brilavel.smartknorns.device.node_zigbee.control.common.ZigbeeConfigSuccessAndControlActivity
import com.brilavel.smartknorns.event.DeleteDeviceEvent
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.widget.SeekBarView
import com.valvato.smartplugcronus.R
import com.ixnera.model.room_dao.dao.ShareDao
import com.ixnera.model.room_dao.db.Share
import com.ixnera.utils.room_dao.RoomDatabaseOperation

import org.apache.mina.core.session.IoSession
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Each MinaHandler it creates gets this activity as both of its listener arguments, so replies to
 * commands sent from here arrive in receiveMsg.
 */
class ZigbeeControlDimmingPanelActivity : ZigBeeDeviceRootActivity(),
        MinaListener, MinaResponseTimeOutListener {
    companion object {
        private val TAG = "ZigbeeControlDimmingPanelActivity"
    }

    /**
     * The on/off state the screen shows; the settings screen receives it as "is_open".
     */
    private var mIsOpen = false
    /**
     * Loaded only for devices that are not shared; in that case initView finishes the activity
     * when it is null, so later code can dereference it.
     */
    private var mShortcut: ShortcutModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zigbee_control_dimming_panel)
        initCommonHeader(-1)
        initView()
    }

    private fun initView() {
        if (!mIsShare) {
            // The shortcut key joins the gateway MAC and the node's long address with '#', for
            // example "AABB#0012" for MAC "AABB" and address "0012".
            mShortcut = ShortcutDao.getShortCutModelByDeviceId(this, mDeviceMac + "#" + mLongAddress)
            if (mShortcut == null) {
                this.finish()
                return
            }
        }
        commonheaderleftbtn.setOnClickListener {
            finish()
        }
        commonheaderrightbtn.setOnClickListener {
            // The deviceId is taken from this activity's own launch intent and passed on
            // unchanged, together with the current on/off state and the share fields.
            val deviceId = intent.getStringExtra("deviceId")
            val startConfigIntent = Intent(this, ZigbeeConfigSuccessAndControlActivity::class.java)
            startConfigIntent.putExtra("is_open", mIsOpen)
            startConfigIntent.putExtra("deviceId", deviceId)
            startConfigIntent.putExtra("isShare", mIsShare)
            startConfigIntent.putExtra("shareId", mShareId)
            startActivity(startConfigIntent)
        }
        findViewById<SeekBarView>(R.id.mSeekBar).onBarSeekListener = object : SeekBarView.OnBarSeekListener {
            // Remembers where the drag began and sets mIsTouchPanel, so status replies that arrive
            // mid-drag are ignored in receiveMsg and the bar does not jump under the finger.
            override fun onTouchStart(percent: Int) {
                mLastLightPercent = percent
                mIsTouchPanel = true
            }

            override fun onSeekChanged(percent: Int, offset: Float) {
                // Shows the "off" string at 0 and "N%" otherwise, and moves the label vertically
                // by the offset the seek bar reports.
                findViewById<TextView>(R.id.mPercentText).text = if (percent == 0) resources.getString(R.string.common_off_upcase) else percent.toString() + "%"
                findViewById<TextView>(R.id.mPercentText).translationY = offset
            }

            // Only the brightness (lum) command is sent on release; dragging to 0 or up from 0
            // flips mIsOpen and the button look locally without sending an on/off command.
            override fun onTouchFinish(percent: Int) {
                mIsTouchPanel = false
                mLightPercent = percent
                setPlugLight(mLightPercent)
                if (percent == 0) {
                    mIsOpen = false
                    switchUIStatus(mIsOpen)
                } else {
                    if (!mIsOpen) {
                        mIsOpen = true
                        switchUIStatus(mIsOpen)
                    }
                }
            }
        }

        //开关按钮
        findViewById<TextView>(R.id.mSwitchBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The switch toggles around mLastLightPercent. At 40%, turning off stores 40 and
                // sets the level to 0, and turning on restores 40. If the remembered value is 0,
                // turning on uses 100 and remembers that.
                if (!mIsOpen && mLightPercent == 0) {
                    findViewById<SeekBarView>(R.id.mSeekBar).setCurrentPercent(mLastLightPercent)
                }
                mIsOpen = !mIsOpen
                setPlugSwitchStatus(mIsOpen)
                switchUIStatus(mIsOpen)
                if (mIsOpen) {
                    mLightPercent = mLastLightPercent
                    if (mLightPercent == 0) {
                        mLightPercent = 100
                        mLastLightPercent = mLightPercent
                    }
                    findViewById<SeekBarView>(R.id.mSeekBar).setCurrentPercent(mLightPercent)
                } else {
                    mLastLightPercent = mLightPercent
                    mLightPercent = 0
                    findViewById<SeekBarView>(R.id.mSeekBar).setCurrentPercent(mLightPercent)
                }
            }
        })

        // The status comes from the share record for shared devices and from the shortcut
        // otherwise; an empty or null value falls back to on at 100%.
        val status = if (mIsShare) {
            mShareModel.deviceStatusDesc
        } else {
            mShortcut!!.statusInfo//详细状态描述
        }//获取插座状态
        if (status != null && status != "") {
            try {
                // Expects at least two '&'-separated parts, with a comma list after the first '&'.
                // For example, "x&on,40" gives on at 40%, and "x&off,30" gives level 0 while
                // remembering 30 for the next switch-on.
                val array = status.split("&")[1].split(",")
                mIsOpen = array[0] == "on"
                if (mIsOpen) {
                    mLightPercent = array[1].toInt()
                    mLastLightPercent = mLightPercent
                } else {
                    mLightPercent = 0
                    mLastLightPercent = array[1].toInt()
                }
            } catch (e: Exception) {
                // Any parse failure, such as a missing '&' or a non-numeric level, is treated like
                // a missing status: on at 100%.
                mLightPercent = 100
                mIsOpen = true
            }
        } else {
            mLightPercent = 100
            mIsOpen = true
        }
        // Applied after the listeners are attached; this shows the parsed level and the matching
        // button look.
        findViewById<SeekBarView>(R.id.mSeekBar).setCurrentPercent(mLightPercent)
        switchUIStatus(mIsOpen)
    }

    override fun initMenu(iMenu: IMenu?) {}

    override fun initHongMiHeader() {
    }

    /**
     * Asks the device for its live state each time the user comes back to this screen.
     */
    override fun onRestart() {
        super.onRestart()
        checkDeviceSwitchStatus()
    }

    /**
     * Changes only the switch button's colour, label and top icon; the seek bar is updated by the
     * callers.
     */
    private fun switchUIStatus(isOpen: Boolean) {
        if (isOpen) {
            findViewById<TextView>(R.id.mSwitchBtn).setTextColor(resources.getColor(R.color.bamboo_green))
            findViewById<TextView>(R.id.mSwitchBtn).text = resources.getString(R.string.common_on_upcase)
            findViewById<TextView>(R.id.mSwitchBtn).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.btn_light_on), null, null)
        } else {
            findViewById<TextView>(R.id.mSwitchBtn).setTextColor(Color.parseColor("#383838"))
            findViewById<TextView>(R.id.mSwitchBtn).text = resources.getString(R.string.common_off_upcase)
            findViewById<TextView>(R.id.mSwitchBtn).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.btn_light_off), null, null)
        }
    }

    //日志中隐藏命令里的设备密码
    private fun maskPassword(cmd: String): String {
        // Replaces the third '%'-separated field of a "wan_phone" command with "***", for example
        // "wan_phone%ab%pw%operate" becomes "wan_phone%ab%***%operate"; strings with any other
        // start are returned unchanged.
        return cmd.replaceFirst(Regex("^(wan_phone%[^%]*%)[^%]*"), "$1***")
    }

    /**
     * Sends the on/off command and then saves the new state as "open" or "closed" in the share
     * table or the shortcut. The save runs even when the owned device has no DeviceDao row and no
     * command goes out.
     */
    private fun setPlugSwitchStatus(isOpen: Boolean) {
        runOnUiThread(object : Runnable {
            override fun run() {
                if (mIsShare) {
                    // Command layout: "wan_phone%<phone MAC>%<device
                    // password>%operate#<type>#<long address>#on|off%zigbee". It is sent to the
                    // gateway's address "<gateway MAC>@" plus the XMPP server address.
                    val cmd = "wan_phone%$phoneMac%${mShareModel.devicePassword}%operate#${mShareModel.plugType}#$mLongAddress#${if (isOpen) "on" else "off"}%zigbee"
                    Log.d(TAG, "调光面板下发命令：${maskPassword(cmd)}")
                    val device = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS
                    Smart2Thread(cmd, device, this@ZigbeeControlDimmingPanelActivity, phoneMac,
                                            null, mShareModel, null, MinaHandler(this@ZigbeeControlDimmingPanelActivity, this@ZigbeeControlDimmingPanelActivity),
                                            true).start()
                } else {
                    val dbDevice = DeviceDao.getDeviceByMac(this@ZigbeeControlDimmingPanelActivity, mDeviceMac)
                    if (dbDevice != null) {
                        val cmd = "wan_phone%$phoneMac%${dbDevice.password}%operate#${mDeviceNodeModel.nodeType}#$mLongAddress#${if (isOpen) "on" else "off"}%zigbee"
                        Log.d(TAG, "调光面板下发命令：${maskPassword(cmd)}")
                        val device = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS
                        // The owned-device path passes dbDevice where the shared path passes
                        // mShareModel, and it omits the trailing true argument.
                        Smart2Thread(cmd, device, this@ZigbeeControlDimmingPanelActivity, phoneMac, null, dbDevice,
                                null, MinaHandler(this@ZigbeeControlDimmingPanelActivity, this@ZigbeeControlDimmingPanelActivity)).start()
                    }
                }
            }
        })

        if (mIsShare) {
            mShareModel!!.switchStatus = if (isOpen) "open" else "closed"
            RoomDatabaseOperation.getInstance(this).shareDao().addOrUpdate(mShareModel)
        } else {
            if (mShortcut != null) {
                mShortcut!!.setIsOn(if (isOpen) "open" else "closed")
                ShortcutDao.updateShortcut(this, mShortcut)
            }
        }
    }

    /**
     * Closes the screen on any DeleteDeviceEvent, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteEvent(event: DeleteDeviceEvent) {
        this.finish()
    }

    /** 设置发光强度 */
    private fun setPlugLight(percent: Int) {
        runOnUiThread(object : Runnable {
            override fun run() {
                if (mIsShare) {
                    // Same layout as the switch command, but the action is "lum&<percent>"; for
                    // example, 60% ends in "#lum&60%zigbee".
                    val cmd = "wan_phone%$phoneMac%${mShareModel.devicePassword}%operate#${mShareModel.plugType}#$mLongAddress#lum&$percent%zigbee"
                    Log.d(TAG, "调光下发命令：${maskPassword(cmd)}")
                    val device = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS
                    Smart2Thread(cmd, device, this@ZigbeeControlDimmingPanelActivity, phoneMac,
                            null, mShareModel, null, MinaHandler(this@ZigbeeControlDimmingPanelActivity, this@ZigbeeControlDimmingPanelActivity),
                            true).start()
                } else {
                    val dbDevice = DeviceDao.getDeviceByMac(this@ZigbeeControlDimmingPanelActivity, mDeviceMac)
                    if (dbDevice != null) {
                        val cmd = "wan_phone%$phoneMac%${dbDevice.password}%operate#${mDeviceNodeModel.nodeType}#$mLongAddress#lum&$percent%zigbee"
                        Log.d(TAG, "调光下发命令：${maskPassword(cmd)}")
                        val device = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS
                        Smart2Thread(cmd, device, this@ZigbeeControlDimmingPanelActivity, phoneMac, null, dbDevice,
                                null, MinaHandler(this@ZigbeeControlDimmingPanelActivity, this@ZigbeeControlDimmingPanelActivity)).start()
                    }
                }
            }
        })
    }

    //每次都获取当前的状态
    private fun checkDeviceSwitchStatus() {
        runOnUiThread(object : Runnable {
            override fun run() {
                if (mIsShare) {
                    // This query puts the gateway MAC in the second field and a user id in the
                    // third: the share's primary user id here, and the signed-in userid on the
                    // owned path. The "getZigbeeAuthState" tag is passed to Smart2Thread, and the
                    // response is matched by name in receiveMsg.
                    val cmd = "wan_phone%$mDeviceMac%${mShareModel.primaryUserId}%$mLongAddress#aaaa%getZigbeeAuthState"
                    Log.d(TAG, "获取调光面板当前的状态：" + cmd)
                    val device = "xx@getZigbeeAuthState." + CommonMap.XMPPSERVERADDRESS
                    Smart2Thread(cmd, device, this@ZigbeeControlDimmingPanelActivity, phoneMac,
                                            null, mShareModel, "getZigbeeAuthState", MinaHandler(this@ZigbeeControlDimmingPanelActivity, this@ZigbeeControlDimmingPanelActivity),
                                            true).start()
                } else {
                    val dbDevice = DeviceDao.getDeviceByMac(this@ZigbeeControlDimmingPanelActivity, mDeviceMac)
                    if (dbDevice != null) {
                        val cmd = "wan_phone%$mDeviceMac%$userid%$mLongAddress#aaaa%getZigbeeAuthState"
                        Log.d(TAG, "获取调光面板当前的状态：" + cmd)
                        val device = "xx@getZigbeeAuthState." + CommonMap.XMPPSERVERADDRESS
                        Smart2Thread(cmd, device, this@ZigbeeControlDimmingPanelActivity, phoneMac, null, dbDevice,
                                "getZigbeeAuthState", MinaHandler(this@ZigbeeControlDimmingPanelActivity, this@ZigbeeControlDimmingPanelActivity)).start()
                    }
                }
            }
        })
    }

    /**
     * Handles only string replies that contain "getZigbeeAuthStateRsp"; all other messages are
     * just logged.
     */
    override fun receiveMsg(message: Any?) {
        if (message == null) return
        Log.d(TAG, "获取调光面板当前的状态 响应数据：" + message)
        if (message is String) {
            if (message.contains("getZigbeeAuthStateRsp")) {
                if (mIsTouchPanel) return
                // Reads the fourth '%'-separated field as "<on|off>&<level>". For example, "on&60"
                // gives on at 60%, and "off&25" gives level 0 while remembering 25. Unlike the
                // stored status, the level here follows '&' instead of ','.
                val state = message.split("%")[3]
                if (state != "") {
                    val array = state.split("&")
                    mIsOpen = array[0] == "on"
                    if (mIsOpen) {
                        try {
                            // If the level cannot be parsed, an "on" state shows 100%; an "off"
                            // state remembers 0, so the next switch-on goes to 100%.
                            mLightPercent = array[1].toInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            mLightPercent = 100
                        }
                    } else {
                        try {
                            mLastLightPercent = array[1].toInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            mLastLightPercent = 0
                        }
                        mLightPercent = 0
                    }
                    // The state fields are set right away, but the view changes are posted to the
                    // seek bar so they run on the UI thread.
                    findViewById<SeekBarView>(R.id.mSeekBar).post(object : Runnable {
                        override fun run() {
                            findViewById<SeekBarView>(R.id.mSeekBar).setCurrentPercent(mLightPercent)
                            switchUIStatus(mIsOpen)
                        }
                    })
                } else {
                    // An empty state field is shown as off at level 0, and the remembered level is
                    // left as it was.
                    findViewById<SeekBarView>(R.id.mSeekBar).post(object : Runnable {
                        override fun run() {
                            findViewById<SeekBarView>(R.id.mSeekBar).setCurrentPercent(0)
                            mIsOpen = false
                            switchUIStatus(mIsOpen)
                        }
                    })
                }
            }
        }
    }

    /**
     * The level currently applied, from 0 to 100 as reported by the seek bar; it is 0 whenever the
     * panel is off.
     */
    private var mLightPercent = 0
    /**
     * The level to restore on the next switch-on; initView and receiveMsg seed it from the device
     * status.
     */
    private var mLastLightPercent = 0
    private var mIsTouchPanel = false    //是否正在滑动调光
    override fun XmppConnectionEvent(event: XmppConnectionEvent?) {
        if (event != null) {
            Log.d(TAG, "Xmpp操作响应回调：" + event.msg)
            if (event.msg.contains("lum")) {
            }
        }
    }

    override fun doReceive(intent: Intent?) {

    }

    override fun doWhenTimeOut(session: IoSession?) {

    }

    override fun hasNewVersion(hasNew: Boolean) {
        // Shows the alternate menu icon only when new firmware exists and the user has not chosen
        // to ignore updates.
        if (hasNew && !isIgnoreFirmwareUpdate()) {
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_red)
        } else {
            commonheaderrightbtn.setImageResource(R.mipmap.common_more_black)
        }
    }

    override fun getCheckZigBeeStatusResponse(deviceNodeBean: DeviceNodeBean?) {
    }

    override fun showXMPPDisconnectDialog() {

    }

    override fun hideXMPPDisconnectDialog() {

    }

    override fun showOfflineDialog() {

    }

    override fun hideOfflineDialog() {

    }
}
