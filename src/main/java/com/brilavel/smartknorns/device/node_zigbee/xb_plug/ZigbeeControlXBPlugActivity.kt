/*
 * Drives the control screen for one ZigBee plug node: power on/off, live power reading, timer and
 * delay summaries, and a key-enable switch. onCreate reads the starting state from the device's
 * static model and then starts a background loop. Each pass of the loop queues a timer query, a
 * power query (or a local zero when the plug is off) and a node-status query, then sleeps 5 s.
 * Each query is a %-separated command string handed to a Smart2Thread together with a MinaHandler
 * that calls back into this activity. Replies come back through receiveMsg, and power readings
 * also arrive through XmppConnectionEvent; both update the fields, the views and the stored share
 * or shortcut record. Shared devices take their password and plug type from the Room share record,
 * while owned devices take the password from DeviceDao and the type from
 * mDeviceNodeModel.nodeType.
 */
package com.brilavel.smartknorns.device.node_zigbee.xb_plug

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceRootActivity
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic
import com.brilavel.smartknorns.base.interfaces.IMenu
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo
import com.brilavel.smartknorns.base.model.menu.items.ModifyName
import com.brilavel.smartknorns.base.model.menu.items.RemoveZigBeeDevice
import com.brilavel.smartknorns.base.model.zigbee.XBPlug10A
import com.brilavel.smartknorns.base.model.zigbee.XBPlug16A
import com.brilavel.smartknorns.commonutil.AlertUtil
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.DataUtil
import com.brilavel.smartknorns.commonutil.Smart2Thread
import com.brilavel.smartknorns.commonutil.mina.MinaHandler
import com.brilavel.smartknorns.commonutil.mina.MinaListener
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.device.timer_delay.TimerAndDelayUtil
import com.brilavel.smartknorns.device.timer_delay.delay.delay_detail.DelayDetailActivity
import com.brilavel.smartknorns.device.timer_delay.timer.timer_list.TimerListActivity
import com.brilavel.smartknorns.event.RealTimePowerEvent
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.util.Log
import com.valvato.smartplugcronus.R
import com.ixnera.utils.room_dao.RoomDatabaseOperation

import java.io.Serializable

import org.apache.mina.core.session.IoSession
import org.greenrobot.eventbus.EventBus

/**
 * Each MinaHandler built here is given this activity for both of its arguments, so receiveMsg gets
 * the replies and doWhenTimeOut gets the timeouts.
 */
class ZigbeeControlXBPlugActivity : ZigBeeDeviceRootActivity(), View.OnClickListener,
    MinaListener, MinaResponseTimeOutListener {
    companion object {
        /**
         * Tag used for every Log.d call in this activity.
         */
        private val TAG = "ZigbeeControlXBPlugActivity"
    }

    /**
     * Set to true for 5 s after the user toggles power or the key-enable switch. While it is true,
     * receiveMsg drops node-status acks. Handler message 1 clears it.
     */
    private var mIsClickSwitch = false

    /**
     * Local view of the plug's power state. A tap flips it before any reply arrives, and status
     * acks overwrite it. When it is false the loop skips power queries and every reported power is
     * forced to "0".
     */
    private var mPlugIsOpen = false
    /**
     * Mirrors the testEnableView switch. The checked-change listener compares against it to tell
     * user changes apart from changes made in code.
     */
    private var mPlugKeyIsEnable = false
    /**
     * Last power value shown, kept as the raw reply text; it is "0" whenever the plug is believed
     * off.
     */
    private var mRealTimePower = "0"
    /**
     * Timer and delay strings taken from the last timer reply by TimerAndDelayUtil and copied into
     * shortCutVO.
     */
    private var mTimerData = ""
    private var mDelayData = ""
    //是否已获取定时和延时数据
    private var mIsGetTimerAndDelayData = false
    /**
     * Checked once at the top of each loop pass, so the loop ends after its current pass and sleep
     * finish.
     */
    private var mIsStopTimerThread = false
    /**
     * Built on the thread that creates the activity. Its only message, what == 1, ends the
     * mIsClickSwitch window. Returning true marks the message as handled.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = Handler(object : Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            when (message.what) {
                1 -> mIsClickSwitch = false
            }
            return true
        }
    })
    /**
     * Polling loop started once from init. The check methods only post their work to the UI
     * thread, so this thread mostly schedules and then sleeps.
     */
    private val mTimerThread = Thread(Runnable {
        while (!mIsStopTimerThread) {
            // The timer query is sent on every pass, even after timer data has already arrived.
            checkDeviceTimer()
            // Power is only queried while the plug is believed on. Otherwise zero is shown and
            // broadcast without any network call, so other RealTimePowerEvent subscribers also see
            // 0.
            if (mPlugIsOpen) {
                checkDevicePower()
            } else {
                mRealTimePower = "0"
                showCurrentPower(mRealTimePower)
                EventBus.getDefault()
                    .post(RealTimePowerEvent(mRealTimePower))
            }

            checkDeviceSwitchStatus()
            // Sleeps after the work, so passes start about 5 s apart plus the time the pass itself
            // takes.
            SystemClock.sleep(5 * 1000)
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_zigbee_control_xbplug)
        initCommonHeader(-1)
        init()
    }

    /**
     * 控制页面初始化
     */
    private fun init() {
        // Both header buttons and the content views share the single onClick dispatcher below.
        commonheaderleftbtn.setOnClickListener(this)
        commonheaderrightbtn.setOnClickListener(this)
        findViewById<ImageButton>(R.id.switchView).setOnClickListener(this)
        findViewById<TextView>(R.id.timerView).setOnClickListener(this)
        findViewById<TextView>(R.id.delayView).setOnClickListener(this)
        findViewById<TextView>(R.id.realTimePowerView).setOnClickListener(this)
        // The log button is hidden by default in the layout and is shown here for this plug type.
        findViewById<ImageView>(R.id.logView).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.logView).setOnClickListener(this)
        // Tapping the no-network banner opens a bundled HTML help page.
        findViewById<LinearLayout>(R.id.notWorkTipsView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DataUtil.openWeb(this@ZigbeeControlXBPlugActivity, "file:///android_asset/html/networkerror.html")
            }
        })
        // Tapping the offline overlay opens a different bundled HTML page.
        findViewById<RelativeLayout>(R.id.layout_zigbee_offline).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DataUtil.openWeb(this@ZigbeeControlXBPlugActivity, "file:///android_asset/html/deviceoffline.html")
            }
        })

        var xbPlugDevice: IDeviceStatic? = null

        // If the shortcut has no usable device core, any exception closes the screen. Returning
        // here stops the polling thread from starting.
        try {
            xbPlugDevice = shortCutVO.getDeviceCore().getiDeviceStatic()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
            return
        }

        // Only XBPlug10A and XBPlug16A are read. Any other type leaves both flags false. The
        // lookup key is "mac#long#short", the same key the shortcut record uses.
        when (xbPlugDevice) {
            is XBPlug10A -> {
                mPlugIsOpen = xbPlugDevice.getPlugIsOpen(this@ZigbeeControlXBPlugActivity, "$mDeviceMac#$mLongAddress#$mShortAddress")
                mPlugKeyIsEnable = xbPlugDevice.getSwitchIsEnable(this@ZigbeeControlXBPlugActivity, "$mDeviceMac#$mLongAddress#$mShortAddress")
            }
            is XBPlug16A -> {
                mPlugIsOpen = xbPlugDevice.getPlugIsOpen(this@ZigbeeControlXBPlugActivity, "$mDeviceMac#$mLongAddress#$mShortAddress")
                mPlugKeyIsEnable = xbPlugDevice.getSwitchIsEnable(this@ZigbeeControlXBPlugActivity, "$mDeviceMac#$mLongAddress#$mShortAddress")
            }
        }
        // isChecked is set before the listener is attached, so the initial value does not send a
        // switch_enable command. receiveMsg updates mPlugKeyIsEnable before isChecked, so its
        // changes do not send one either.
        findViewById<Switch>(R.id.testEnableView).isChecked = mPlugKeyIsEnable
        // Only a change that differs from mPlugKeyIsEnable counts as a user action. It sends
        // switch_enable and opens the same 5 s ignore window as a power tap.
        findViewById<Switch>(R.id.testEnableView).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked != mPlugKeyIsEnable) {
                    mPlugKeyIsEnable = isChecked
                    setPlugKeyEnable(isChecked)
                    mIsClickSwitch = true
                    // Removing any pending message first restarts the 5 s window instead of
                    // letting an older message end it early.
                    mHandler.removeMessages(1)
                    mHandler.sendEmptyMessageDelayed(1, 5 * 1000)
                }
            }
        })
        // Draws the starting power state before the first status ack arrives.
        showSwitchStatus(mPlugIsOpen)
        // Thread.start may only be called once per Thread, and init is only called from onCreate.
        mTimerThread.start()
        // The key-enable switch is only shown when the server address equals the url_test resource
        // string.
        if (CommonMap.XMPPSERVERADDRESS == resources.getString(R.string.url_test)) {
            findViewById<Switch>(R.id.testEnableView).visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loop may still run one more pass after this. showCurrentPower checks isFinishing for
        // that case.
        mIsStopTimerThread = true
    }

    override fun onClick(v: View?) {
        // Views are matched by comparing v.id with ids looked up again on each click.
        if (v == null) {
            return
        }
        when (v.id) {
            findViewById<ImageButton>(R.id.switchView).id -> {
                // Optimistic update: the icon changes and the command goes out at once. The 5 s
                // window keeps a stale status ack from flipping the icon back.
                mPlugIsOpen = !mPlugIsOpen
                showSwitchStatus(mPlugIsOpen)
                setPlugSwitchStatus(mPlugIsOpen)
                mIsClickSwitch = true
                mHandler.removeMessages(1)
                mHandler.sendEmptyMessageDelayed(1, 5 * 1000)
            }

            findViewById<TextView>(R.id.timerView).id -> {
                // Timer and delay screens open only after the first timer reply has arrived. Until
                // then an alert asks the user to wait.
                if (mIsGetTimerAndDelayData) {
                    // Reuses the Intent this activity was started with, changing its target class
                    // and adding the "device" extra to it.
                    intent.setClass(this@ZigbeeControlXBPlugActivity, TimerListActivity::class.java)
                    intent.putExtra("device", shortCutVO as Serializable)
                    startActivity(intent)
                } else {
                    AlertUtil.nomalAlert(resources.getString(R.string.title_alert), resources.getString(R.string.ddinfo_get_wait), this@ZigbeeControlXBPlugActivity)
                }
            }

            findViewById<TextView>(R.id.delayView).id -> {
                if (mIsGetTimerAndDelayData) {
                    intent.setClass(this@ZigbeeControlXBPlugActivity, DelayDetailActivity::class.java)
                    intent.putExtra("device", shortCutVO as Serializable)
                    startActivity(intent)
                } else {
                    AlertUtil.nomalAlert(resources.getString(R.string.title_alert), resources.getString(R.string.ddinfo_get_wait), this@ZigbeeControlXBPlugActivity)
                }
            }

            findViewById<TextView>(R.id.realTimePowerView).id -> {
                // The device id here is "mac#long", without the short address. The power passed is
                // "0" whenever the plug is believed off.
                val intentRealTimePower = Intent(this, ZigbeeXBPlugElectricityStatisticsActivity::class.java)
                intentRealTimePower.putExtra("deviceId", "$mDeviceMac#$mLongAddress")
                intentRealTimePower.putExtra("real_time_power", if (mPlugIsOpen) mRealTimePower else "0")
                intentRealTimePower.putExtra("shareId", mShareId)
                intentRealTimePower.putExtra("isShare", mIsShare)
                startActivity(intentRealTimePower)
            }

            commonheaderleftbtn.id -> {
                finish()
            }

            commonheaderrightbtn.id -> {
                // The menu contents come from initMenu.
                iMenu.show(commonheaderrightbtn)
            }

            findViewById<ImageView>(R.id.logView).id -> {
                // The log screen gets the same "mac#long" id and the share id.
                val mIntentLog = Intent(this@ZigbeeControlXBPlugActivity, ZigbeeLogXBPlugActivity::class.java)
                mIntentLog.putExtra("deviceId", "$mDeviceMac#$mLongAddress")
                mIntentLog.putExtra("shareId", mShareId)
                startActivity(mIntentLog)
            }
        }
    }

    /**
     * Changes only the icon, the label text and its colour. Callers set mPlugIsOpen and send
     * commands themselves.
     */
    private fun showSwitchStatus(isOpen: Boolean) {
        if (isOpen) {
            findViewById<ImageButton>(R.id.switchView).setImageResource(R.drawable.ic_power_on)
            findViewById<TextView>(R.id.switchStatusTextView).text = resources.getString(R.string.plug_power_on)
            findViewById<TextView>(R.id.switchStatusTextView).setTextColor(resources.getColor(R.color.bamboo_green))
        } else {
            findViewById<ImageButton>(R.id.switchView).setImageResource(R.drawable.ic_power_off)
            findViewById<TextView>(R.id.switchStatusTextView).text = resources.getString(R.string.plug_power_off)
            findViewById<TextView>(R.id.switchStatusTextView).setTextColor(resources.getColor(R.color.gray_38))
        }
    }

    override fun initMenu(iMenu: IMenu?) {
        if (iMenu == null) {
            return
        }

        // Shared users get only DeviceInfo. Owners get ModifyName, DeviceInfo and
        // RemoveZigBeeDevice, in that order, so DeviceInfo sits at index 0 or 1. hasNewVersion
        // relies on these indexes.
        if (!mIsShare) {
            iMenu.addOption(ModifyName(object : OnOptionClickListener {
                override fun onOptionItemClick() {
                    modifyNodeName()
                }
            }))
        }

        iMenu.addOption(DeviceInfo(object : OnOptionClickListener {
            override fun onOptionItemClick() {
                showZigBeeDeviceInfo()
            }
        }))

        if (!mIsShare) {
            iMenu.addOption(RemoveZigBeeDevice(object : OnOptionClickListener {
                override fun onOptionItemClick() {
                    deleteDevice()
                }
            }))
        }
    }

    override fun showXMPPDisconnectDialog() {
        // Shows the no-network banner. showOfflineDialog checks this banner's visibility.
        findViewById<LinearLayout>(R.id.notWorkTipsView).visibility = View.VISIBLE
    }

    override fun hideXMPPDisconnectDialog() {
        findViewById<LinearLayout>(R.id.notWorkTipsView).visibility = View.GONE
    }

    override fun XmppConnectionEvent(event: XmppConnectionEvent?) {
        if (event != null) {
            Log.d(TAG, "XmppConnectionEvent : ${event.msg}")
            // Only messages containing "%check#" plus this node's type are parsed; all other
            // messages are only logged.
            if (event.msg.contains("%check#${mDeviceNodeModel.nodeType}")) {
                val splits = event.msg.split("%")
                // Needs at least six %-fields and five #-fields in the fourth one. For example,
                // "a%b%c%check#N#x#y#7%d%e" gives a power of "7". Shorter messages are ignored.
                if (splits.size >= 6) {
                    // 功率值位于第四段按“#”拆分后的第五项
                    val subSplits = splits[3].split("#")
                    if (subSplits.size >= 5) {
                        var tmpRealTimePower = subSplits[4]
                        // A reading that arrives while the plug is believed off is still shown and
                        // broadcast as "0".
                        if (!mPlugIsOpen) {
                            tmpRealTimePower = "0"
                        }
                        mRealTimePower = tmpRealTimePower
                        showCurrentPower(mRealTimePower)
                        EventBus.getDefault()
                            .post(RealTimePowerEvent(mRealTimePower))
                    }
                }
            }
        }
    }

    /**
     * 是否有新版本
     */
    override fun hasNewVersion(hasNew: Boolean) {
        // Index 0 or 1 is the DeviceInfo option's position from initMenu. The header icon gets a
        // dot only when a new version exists and the update has not been ignored.
        if (mIsShare) {
            if (hasNew && !isIgnoreFirmwareUpdate()) {
                iMenu.switchOptionIcon(0, true)
                commonheaderrightbtn.setImageResource(R.mipmap.img_common_menu_dot_black)
            } else {
                iMenu.switchOptionIcon(0, false)
                commonheaderrightbtn.setImageResource(R.mipmap.img_common_menu_black)
            }
        } else {
            if (hasNew && !isIgnoreFirmwareUpdate()) {
                iMenu.switchOptionIcon(1, true)
                commonheaderrightbtn.setImageResource(R.mipmap.img_common_menu_dot_black)
            } else {
                iMenu.switchOptionIcon(1, false)
                commonheaderrightbtn.setImageResource(R.mipmap.img_common_menu_black)
            }
        }
    }

    override fun doReceive(intent: Intent?) {

    }

    override fun initHongMiHeader() {

    }

    /**
     * 隐藏离线弹框
     */
    override fun hideOfflineDialog() {
        // Hides the device-offline overlay.
        findViewById<RelativeLayout>(R.id.layout_zigbee_offline).visibility = View.GONE
    }

    /**
     * 显示离线弹框
     */
    override fun showOfflineDialog() {
        // The offline overlay stays hidden while the no-network banner is showing, so the network
        // banner takes precedence.
        if (findViewById<LinearLayout>(R.id.notWorkTipsView).visibility != View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.layout_zigbee_offline).visibility = View.VISIBLE
        }
    }

    /**
     * 获取设备定时
     */
    private fun checkDeviceTimer() {
        // Command layout: source, long address, password, "check#zigbee", "timer". It goes to the
        // timetask address on the XMPP server with the tag "timetask". Only shared devices pass
        // the extra trailing true.
        runOnUiThread {
            if (mIsShare) {
                val mShare = RoomDatabaseOperation.getInstance(this@ZigbeeControlXBPlugActivity).shareDao().getById(mShareId)
                // With no stored share record nothing is sent on this pass. The next pass tries
                // again.
                if (mShare == null) {
                    return@runOnUiThread
                }
                val mCheckDeviceCommand = "wan_phone%${mLongAddress}%${mShare.devicePassword}%check#zigbee%timer"
                val mReceiver = "$mDeviceMac@timetask.${CommonMap.XMPPSERVERADDRESS}"
                val mMinaHandler = MinaHandler(this@ZigbeeControlXBPlugActivity, this)
                val mCheckDeviceTimerThread = Smart2Thread(mCheckDeviceCommand, mReceiver, this@ZigbeeControlXBPlugActivity, phoneMac, null, mShare, "timetask", mMinaHandler, true)
                mCheckDeviceTimerThread.start()

            } else {
                // An owned device missing from DeviceDao sends no query on this pass.
                val mDevice = DeviceDao.getDeviceByMac(this, mDeviceMac)
                if (mDevice != null) {
                    val mCheckDeviceCommand = "wan_phone%${mLongAddress}%${mDevice.password}%check#zigbee%timer"
                    val mReceiver = "$mDeviceMac@timetask.${CommonMap.XMPPSERVERADDRESS}"
                    val mMinaHandler = MinaHandler(this@ZigbeeControlXBPlugActivity, this)
                    val mCheckDeviceTimerThread = Smart2Thread(mCheckDeviceCommand, mReceiver, this@ZigbeeControlXBPlugActivity, phoneMac, null, mDevice, "timetask", mMinaHandler)
                    mCheckDeviceTimerThread.start()
                }
            }
        }
    }

    /**
     * 获取设备实时功率
     */
    private fun checkDevicePower() {
        // Unlike the timer query, this command carries phoneMac as its second field and the plug
        // type inside a check#type#address#power token. It goes to the device's plain address on
        // the server with a null tag.
        runOnUiThread {
            if (mIsShare) {
                val mShare = RoomDatabaseOperation.getInstance(this@ZigbeeControlXBPlugActivity).shareDao().getById(mShareId)
                if (mShare == null) {
                    return@runOnUiThread
                }
                // Shared devices take the type from the share record's plugType, not from
                // mDeviceNodeModel.
                val mCheckDevicePowerCommand = "wan_phone%${phoneMac}%${mShare.devicePassword}%check#${mShare.plugType}#${mLongAddress}#power%zigbee"
                val mReceiver = "$mDeviceMac@${CommonMap.XMPPSERVERADDRESS}"
                val mMinaHandler = MinaHandler(this@ZigbeeControlXBPlugActivity, this)
                val mCheckDevicePowerThread = Smart2Thread(mCheckDevicePowerCommand, mReceiver, this@ZigbeeControlXBPlugActivity, phoneMac, null, mShare, null, mMinaHandler, true)
                mCheckDevicePowerThread.start()

            } else {
                val mDevice = DeviceDao.getDeviceByMac(this, mDeviceMac)
                if (mDevice != null) {
                    val mCheckDevicePowerCommand = "wan_phone%${phoneMac}%${mDevice.password}%check#${mDeviceNodeModel.nodeType}#${mLongAddress}#power%zigbee"
                    val mReceiver = "$mDeviceMac@${CommonMap.XMPPSERVERADDRESS}"
                    val mMinaHandler = MinaHandler(this@ZigbeeControlXBPlugActivity, this)
                    val mCheckDevicePowerThread = Smart2Thread(mCheckDevicePowerCommand, mReceiver, this@ZigbeeControlXBPlugActivity, phoneMac, null, mDevice, null, mMinaHandler)
                    mCheckDevicePowerThread.start()
                }
            }
        }
    }

    /**
     * 设置开关状态
     */
    private fun setPlugSwitchStatus(isOpen: Boolean) {
        // Called from the power tap after the icon has already flipped. If the share record is
        // missing, no command is sent and nothing is stored, yet the icon keeps its new state.
        if (mIsShare) {
            val device = RoomDatabaseOperation.getInstance(this@ZigbeeControlXBPlugActivity).shareDao().getById(mShareId)
            if (device == null) {
                return
            }
            runOnUiThread {
                // Same layout as the power query, but with operate#type#address#on or off.
                val mCheckDevicePowerCommand = "wan_phone%${phoneMac}%${device.devicePassword}%operate#${device.plugType}#${mLongAddress}#${if (isOpen) "on" else "off"}%zigbee"
                val mReceiver = "$mDeviceMac@${CommonMap.XMPPSERVERADDRESS}"
                val mMinaHandler = MinaHandler(this@ZigbeeControlXBPlugActivity, this)
                val mCheckDevicePowerThread = Smart2Thread(mCheckDevicePowerCommand, mReceiver, this@ZigbeeControlXBPlugActivity, phoneMac, null, device, null, mMinaHandler, true)
                mCheckDevicePowerThread.start()
            }
            // The stored state is written right away as "closed" or "open", without waiting for
            // the device to confirm.
            if (!isOpen) {
                device.switchStatus = "closed"
            } else {
                device.switchStatus = "open"
            }
            RoomDatabaseOperation.getInstance(this@ZigbeeControlXBPlugActivity).shareDao().addOrUpdate(device)

        } else {
            runOnUiThread {
                // For owned devices both the lookup and the send are posted to the UI thread,
                // while the shortcut update below runs at once on the calling thread.
                val mDevice = DeviceDao.getDeviceByMac(this, mDeviceMac)
                if (mDevice != null) {
                    val mCheckDevicePowerCommand = "wan_phone%${phoneMac}%${mDevice.password}%operate#${mDeviceNodeModel.nodeType}#${mLongAddress}#${if (isOpen) "on" else "off"}%zigbee"
                    val mReceiver = "$mDeviceMac@${CommonMap.XMPPSERVERADDRESS}"
                    val mMinaHandler = MinaHandler(this@ZigbeeControlXBPlugActivity, this)
                    val mCheckDevicePowerThread = Smart2Thread(mCheckDevicePowerCommand, mReceiver, this@ZigbeeControlXBPlugActivity, phoneMac, null, mDevice, null, mMinaHandler)
                    mCheckDevicePowerThread.start()
                }
            }
            // The owned-device state is kept in the shortcut record under "mac#long#short", using
            // the same "open" and "closed" values.
            val mShortcutModel = ShortcutDao.getShortCutModelByDeviceId(this@ZigbeeControlXBPlugActivity, "$mDeviceMac#$mLongAddress#$mShortAddress")
            if (mShortcutModel != null) {
                if (!isOpen) {
                    mShortcutModel.isOn = "closed"
                } else {
                    mShortcutModel.isOn = "open"
                }
                ShortcutDao.updateShortcut(this@ZigbeeControlXBPlugActivity, mShortcutModel)
            }
        }
    }

    /**
     * 设置开关按键是否被禁用
     */
    private fun setPlugKeyEnable(isEnable: Boolean) {
        // Only the command is sent here. The checked-change listener updates mPlugKeyIsEnable.
        if (mIsShare) {
            // Runs directly on the caller's thread, which is the UI thread because the switch
            // listener calls it. A missing share record sends nothing.
            val device = RoomDatabaseOperation.getInstance(this@ZigbeeControlXBPlugActivity).shareDao().getById(mShareId)
                    ?: return
            // Adds a switch_enable field after the address: "1" to enable the key, "0" to disable
            // it.
            val mCheckDevicePowerCommand = "wan_phone%${phoneMac}%${device.devicePassword}%operate#${device.plugType}#${mLongAddress}#switch_enable#${if (isEnable) "1" else "0"}%zigbee"
            val mReceiver = "$mDeviceMac@${CommonMap.XMPPSERVERADDRESS}"
            val mCheckDevicePowerThread = Smart2Thread(mCheckDevicePowerCommand, mReceiver, this@ZigbeeControlXBPlugActivity, phoneMac, null, device, null, MinaHandler(this, this), true)
            mCheckDevicePowerThread.start()

        } else {
            // Owned devices use the DeviceDao password and mDeviceNodeModel.nodeType; an unknown
            // device sends nothing.
            val mDevice = DeviceDao.getDeviceByMac(this@ZigbeeControlXBPlugActivity, mDeviceMac)
            if (mDevice != null) {
                val mCheckDevicePowerCommand = "wan_phone%${phoneMac}%${mDevice.password}%operate#${mDeviceNodeModel.nodeType}#${mLongAddress}#switch_enable#${if (isEnable) "1" else "0"}%zigbee"
                val mReceiver = "$mDeviceMac@${CommonMap.XMPPSERVERADDRESS}"
                val mCheckDevicePowerThread = Smart2Thread(mCheckDevicePowerCommand, mReceiver, this@ZigbeeControlXBPlugActivity, phoneMac, null, mDevice, null, MinaHandler(this, this))
                mCheckDevicePowerThread.start()
            }
        }
    }

    /**
     * 获取设备当前开关状态
     */
    private fun checkDeviceSwitchStatus() {
        // Status request layout: source, long address, password, type, "zigbee_node_status_req".
        // It goes to the queryZigbeeNodeStatus address with a matching tag, and its reply is
        // handled by the status-ack branch of receiveMsg.
        runOnUiThread {
            if (mIsShare) {
                val mShare = RoomDatabaseOperation.getInstance(this@ZigbeeControlXBPlugActivity).shareDao().getById(mShareId)
                if (mShare == null) {
                    return@runOnUiThread
                }
                val mCheckDevicePowerCommand = "wan_phone%${mLongAddress}%${mShare.devicePassword}%${mShare.plugType}%zigbee_node_status_req"
                val mReceiver = "xx@queryZigbeeNodeStatus.${CommonMap.XMPPSERVERADDRESS}"
                val mMinaHandler = MinaHandler(this@ZigbeeControlXBPlugActivity, this)
                val mCheckDeviceSwitchStatusThread = Smart2Thread(mCheckDevicePowerCommand, mReceiver, this@ZigbeeControlXBPlugActivity, phoneMac, null, mShare, "queryZigbeeNodeStatus", mMinaHandler, true)
                mCheckDeviceSwitchStatusThread.start()

            } else {
                val mDevice = DeviceDao.getDeviceByMac(this@ZigbeeControlXBPlugActivity, mDeviceMac)
                if (mDevice != null) {
                    // The type comes before the request name here, while the other commands embed
                    // it in a #-separated token.
                    val mCheckDevicePowerCommand = "wan_phone%${mLongAddress}%${mDevice.password}%${mDeviceNodeModel.nodeType}%zigbee_node_status_req"
                    val mReceiver = "xx@queryZigbeeNodeStatus.${CommonMap.XMPPSERVERADDRESS}"
                    val mMinaHandler = MinaHandler(this@ZigbeeControlXBPlugActivity, this)
                    val mCheckDeviceSwitchStatusThread = Smart2Thread(mCheckDevicePowerCommand, mReceiver, this@ZigbeeControlXBPlugActivity, phoneMac, null, mDevice, "queryZigbeeNodeStatus", mMinaHandler)
                    mCheckDeviceSwitchStatusThread.start()
                }
            }
        }
    }

    /**
     * 接收后台回复消息封装
     */
    override fun receiveMsg(message: Any?) {
        // Runs on whatever thread delivers the reply, so every view change below is posted with
        // runOnUiThread.
        if (message == null) {
            return
        }
        val res = message.toString()
        Log.d(TAG, "receiveMsg : $res")
        // Branches are tried in order, so a reply that contains both "check#" and "%tack" is
        // treated as timer data even if it also holds a status ack.
        when {
            res.contains("check#") && res.contains("%tack") -> {
                // Allows the timer and delay screens to open from onClick.
                mIsGetTimerAndDelayData = true
                mDelayData = TimerAndDelayUtil.getDelayFromMinaRes(res)
                mTimerData = TimerAndDelayUtil.getTimerFromMinaRes(res)
                Log.d(TAG, "延时：$mDelayData \t定时：$mTimerData")
                runOnUiThread {
                    findViewById<TextView>(R.id.timerTextView).text = TimerAndDelayUtil.getCurrentExecuteTimer(this, mTimerData)
                    // An empty delay string is shown as empty. Only a non-empty one is formatted.
                    findViewById<TextView>(R.id.delayTextView).text = if (mDelayData == "") mDelayData else TimerAndDelayUtil.getCurrentExecuteDelay(this, mDelayData)
                    // Icon and colour follow the formatted text: any non-empty summary means an
                    // active setting (green), an empty one means none (grey).
                    if (findViewById<TextView>(R.id.timerTextView).text.toString() != "") {
                        findViewById<TextView>(R.id.timerView).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.plug_timing_setting_on), null, null)
                        findViewById<TextView>(R.id.timerView).setTextColor(resources.getColor(R.color.bamboo_green))
                    } else {
                        findViewById<TextView>(R.id.timerView).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.plug_timing_setting_off), null, null)
                        findViewById<TextView>(R.id.timerView).setTextColor(Color.parseColor("#484848"))
                    }

                    if (findViewById<TextView>(R.id.delayTextView).text.toString() != "") {
                        findViewById<TextView>(R.id.delayView).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.plug_delay_setting_on), null, null)
                        findViewById<TextView>(R.id.delayView).setTextColor(resources.getColor(R.color.bamboo_green))
                    } else {
                        findViewById<TextView>(R.id.delayView).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.plug_delay_setting_off), null, null)
                        findViewById<TextView>(R.id.delayView).setTextColor(Color.parseColor("#484848"))
                    }
                }

                // Set on the calling thread so the "device" extra passed to the timer and delay
                // screens carries the latest data.
                shortCutVO.delay = mDelayData
                shortCutVO.timer = mTimerData
            }

            res.contains("%zigbee_node_status_ack") -> {
                // 刚点击开关时忽略状态回复，避免界面回跳
                if (mIsClickSwitch) {
                    return
                }

                // Needs at least four %-fields. The fourth field holds the state, for example
                // "on,1" means power on and key enabled, and "off,0" means power off and key
                // disabled.
                if (res.split("%").size > 3) {
                    val status = res.split("%")[3]
                    runOnUiThread {
                        // Any "on" substring in the field counts as powered on; everything else
                        // counts as off.
                        if (status.contains("on")) {
                            mPlugIsOpen = true
                            showSwitchStatus(mPlugIsOpen)
                            if (mIsShare) {

                                // Stores the confirmed state with the same values
                                // setPlugSwitchStatus writes, so the stored state follows the
                                // device.
                                val mShare = RoomDatabaseOperation.getInstance(this@ZigbeeControlXBPlugActivity).shareDao().getById(mShareId)
                                if (mShare != null) {
                                    mShare.switchStatus = "open"
                                    RoomDatabaseOperation.getInstance(this@ZigbeeControlXBPlugActivity).shareDao().addOrUpdate(mShare)
                                }
                            } else {
                                val mShortcutModel = ShortcutDao.getShortCutModelByDeviceId(this@ZigbeeControlXBPlugActivity,
                                        "$mDeviceMac#$mLongAddress#$mShortAddress")
                                if (mShortcutModel != null) {
                                    mShortcutModel.isOn = "open"
                                    ShortcutDao.updateShortcut(this@ZigbeeControlXBPlugActivity, mShortcutModel)
                                }
                            }
                        } else {
                            // Off branch: mirrors the on branch with "closed".
                            mPlugIsOpen = false
                            showSwitchStatus(mPlugIsOpen)
                            if (mIsShare) {
                                val mShare = RoomDatabaseOperation.getInstance(this@ZigbeeControlXBPlugActivity).shareDao().getById(mShareId)
                                if (mShare != null) {
                                    mShare.switchStatus = "closed"
                                    RoomDatabaseOperation.getInstance(this@ZigbeeControlXBPlugActivity).shareDao().addOrUpdate(mShare)
                                }

                            } else {
                                val mShortcutModel = ShortcutDao.getShortCutModelByDeviceId(this@ZigbeeControlXBPlugActivity,
                                        "$mDeviceMac#$mLongAddress#$mShortAddress")
                                if (mShortcutModel != null) {
                                    mShortcutModel.isOn = "closed"
                                    ShortcutDao.updateShortcut(this@ZigbeeControlXBPlugActivity, mShortcutModel)
                                }
                            }
                        }
                        // mPlugKeyIsEnable is updated first, so the checked-change listener sees
                        // no difference and does not send switch_enable back to the device.
                        if (status.contains(",1")) {
                            mPlugKeyIsEnable = true
                            findViewById<Switch>(R.id.testEnableView).isChecked = true
                        } else {
                            mPlugKeyIsEnable = false
                            findViewById<Switch>(R.id.testEnableView).isChecked = false
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示当前功率
     */
    private fun showCurrentPower(power: String) {
        // Skipped once the activity is finishing, because the polling thread and event handlers
        // can still call it after onDestroy has been triggered.
        if(!isFinishing){
            runOnUiThread {
                // The power value is inserted into a string resource that takes one argument.
                findViewById<TextView>(R.id.currentPowerTextView).text = resources.getString(R.string.zigbee_control_xb_plug_power_unit_w_xx, power)
            }

        }
    }

    /**
     * Timeouts are ignored. The next loop pass sends fresh queries anyway.
     */
    override fun doWhenTimeOut(session: IoSession?) {
    }

    /**
     * Status responses are not handled on this screen; switch state comes through receiveMsg
     * instead.
     */
    override fun getCheckZigBeeStatusResponse(deviceNodeBean: DeviceNodeBean?) {
    }
}
