/*
 * Shows one Zigbee door lock: its battery level, a remote-open button, and a list of lock events
 * for one chosen day. To open the lock, a tap on the button leads to a password dialog, then a
 * 10-second progress dialog, and openDoor sends a %-separated command through Smart2Thread. The
 * lock's reply comes back in XmppConnectionEvent, which checks the node long address and sets the
 * button image, tip text and a timed re-enable. For the log list, initData sets the range to today
 * and the calendar popup replaces mStartTime/mEndTime; getDataByDayTime then fetches that day's
 * records and turns each status string into a LogListBean row. showOfflineDialog/hideOfflineDialog
 * set mDevIsOffline, which blocks the open flow, and mIsShare decides which menu options are
 * added.
 */
package com.brilavel.smartknorns.device.lock.control

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager

import com.brilavel.smartknorns.activity.account.model.AccountInfo
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent
import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceRootActivity
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean
import com.brilavel.smartknorns.base.interfaces.IMenu
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo
import com.brilavel.smartknorns.base.model.menu.items.DoorLockIdMenu
import com.brilavel.smartknorns.base.model.menu.items.ModifyName
import com.brilavel.smartknorns.base.model.menu.items.RemoveZigBeeDevice
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.DataUtil
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.Smart2Thread
import com.brilavel.smartknorns.commonutil.TimerUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.commonutil.mina.MinaHandler
import com.brilavel.smartknorns.commonutil.mina.MinaListener
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.database.dao.RoomDeviceDao
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.device.lock.manager.LockIDManagerActivity
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.home.model.vo.status.DoorLockStatus
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.TimeUtil
import com.brilavel.smartknorns.widget.LockDialog
import com.valvato.smartplugcronus.R
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_zigbee_lock.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.apache.mina.core.session.IoSession

class ZigbeeDoorLockActivity : ZigBeeDeviceRootActivity(), View.OnClickListener, MinaListener, MinaResponseTimeOutListener {

    /**
     * Holds the start of the queried day as "yyyy-MM-dd 00:00:00"; mEndTime holds the same day
     * ending "23:59:59". Both are set in initData to today and replaced when a calendar date is
     * picked; getDataByDayTime sends them as the log query range.
     */
    private var mStartTime: String = ""
    private var mEndTime: String = ""
    /**
     * Set by showOfflineDialog/hideOfflineDialog; onClick checks it before opening the password
     * dialog.
     */
    private var mDevIsOffline = false // 设备是否离线

    /**
     * showLoading creates a new one for each open attempt and the reply branches dismiss it; it
     * stays null until the first attempt, hence the ?. calls.
     */
    internal var mSuperProgressDialog: SuperProgressDialog? = null

    /**
     * Assigned in onCreate before initData runs, so it exists when the first log-query success
     * callback calls setListData.
     */
    internal lateinit var mAdapter: LockLogListAdapter
    /**
     * Built by initPopWindow at the end of onCreate; showDateSelectWindow and hideDataSelectWindow
     * depend on that having run.
     */
    private lateinit var mCalenderPopupWindow: PopupWindow

    /**
     * A fresh dialog is built on every button tap; the reference is kept so the sure-click
     * callback can dismiss it.
     */
    private lateinit var mLockDialog: LockDialog

    override fun initHongMiHeader() {

    }

    override fun getCheckZigBeeStatusResponse(deviceNodeBean: DeviceNodeBean?) {

    }

    override fun showXMPPDisconnectDialog() {

    }

    override fun hideXMPPDisconnectDialog() {

    }

    override fun receiveMsg(msg: Any?) {

    }

    /**
     * Does nothing, even though openDoor passes this activity to MinaHandler as its timeout
     * listener; a stalled open is handled only by the 10-second timeout in showLoading.
     */
    override fun doWhenTimeOut(ioSession: IoSession?) {

    }

    override fun doReceive(intent: Intent?) {

    }

    /**
     * Order matters: views and the adapter are set up before initData starts the first log fetch,
     * and the popup is built last because it is only needed when the date label is tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zigbee_lock)

        initCommonHeader(-1)

        commonheaderleftbtn.setOnClickListener {
            finish()
        }

        commonheaderrightbtn.setOnClickListener {
            // iMenu is filled by initMenu; the ?. means a tap before it exists does nothing.
            iMenu?.show(commonheaderrightbtn)
        }

        mAdapter = LockLogListAdapter(this)
        lockLogListView.layoutManager = LinearLayoutManager(this)
        lockLogListView.adapter = mAdapter

        lockBtn.setOnClickListener(this)

        refreshView.setColorSchemeResources(R.color.bamboo_green)
        // Makes the pull-to-refresh spinner stop 60 dp down, converted to pixels for the screen
        // density.
        refreshView.setProgressViewEndTarget(true, ScreenUtil.dip2px(this, 60f))

        refreshView.setOnRefreshListener {
            getDataByDayTime()
        }

        dateSwitchView.setOnClickListener {
            showDateSelectWindow()
        }

        // 初始化数据
        initData()

        layout_zigbee_offline.setOnClickListener {
            // The offline banner opens a help page bundled in the app assets.
            DataUtil.openWeb(this, "file:///android_asset/html/deviceoffline.html")
        }

        // 初始化WindowView
        initPopWindow()

    }

    /**
     * Sets the battery icon, sets the query range to today, and starts the first log fetch.
     */
    private fun initData() {
        // The cast below is only done when a status exists and its record is a DoorLockStatus;
        // otherwise the battery view keeps its layout default.
        if (shortCutVO.deviceStatus != null && shortCutVO.deviceStatus.recordStatus is DoorLockStatus) {
            val powerLevel = (shortCutVO.deviceStatus.recordStatus as DoorLockStatus).batteryLevel
            // Only levels 1 to 4 have icons (1 is the red one); 0, 5 or any other value leaves the
            // image unchanged.
            when (powerLevel) {
                1 -> batterLevelView.setImageResource(R.mipmap.ic_doorlock_battery_one_red)
                2 -> batterLevelView.setImageResource(R.mipmap.ic_doorlock_battery_two_green)
                3 -> batterLevelView.setImageResource(R.mipmap.ic_doorlock_battery_three_green)
                4 -> batterLevelView.setImageResource(R.mipmap.ic_doorlock_battery_four_green)
                else -> { }
            }
        }

        mStartTime = TimeUtil.long2String(System.currentTimeMillis(), "yyyy-MM-dd") + " 00:00:00"
        mEndTime = TimeUtil.long2String(System.currentTimeMillis(), "yyyy-MM-dd") + " 23:59:59"
        dateSwitchView.text = TimerUtil.getDateByTime(this, System.currentTimeMillis())

        // The spinner is switched on in code because this first fetch is not started by a pull
        // gesture; both callbacks of getDataByDayTime turn it off.
        refreshView.isRefreshing = true
        getDataByDayTime()
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            lockBtn.id -> {
                // While offline, only a toast is shown and no password dialog opens.
                if (mDevIsOffline) {
                    ToastUtils.show(this, getString(R.string.device_is_offline_322), 0)
                    return
                }

                mLockDialog = LockDialog(this)
                mLockDialog.setOnSureClickListener(object : LockDialog.OnSureClickListener {
                    // After a password is entered, the progress dialog and the "opening" tip go up
                    // before the command is sent. The outcome arrives later in
                    // XmppConnectionEvent, or the progress dialog times out after 10 s.
                    override fun onClicked(pwd: String) {
                        mLockDialog.dismiss()
                        showLoading()
                        mSuperProgressDialog?.setMessage(getString(R.string.doorlock_opening))
                        lockTipsView.text = getString(R.string.doorlock_opening)
                        openDoor(pwd)
                    }
                })

                mLockDialog.show()
            }
        }
    }

    /**
     * Re-reads the stored shortcut on every resume, so a lock that answered "disable" (saved as
     * isOn = "0") is still shown disabled when the user comes back.
     */
    override fun onResume() {
        super.onResume()

        // Uses the same "mac#longAddress" key that the disable branch of XmppConnectionEvent
        // updates.
        val shortcutModel = ShortcutDao.getShortCutModelByDeviceId(this, "$mDeviceMac#$mLongAddress")
        if (null != shortcutModel) {
            // "1" enables the button with the normal image; any other value disables it; if no
            // record exists, the current state is left as it is.
            if (shortcutModel.isOn == "1") {
                lockTipsView.visibility = View.VISIBLE
                lockBtn.setImageResource(R.mipmap.btn_doorlock_close_nor_green)
                lockBtn.isEnabled = true
            } else {
                lockTipsView.visibility = View.GONE
                lockBtn.setImageResource(R.mipmap.img_doorlock_l)
                lockBtn.isEnabled = false
            }
        }
    }

    private fun initPopWindow() {
        // Inflated with a null parent because it becomes the content of a PopupWindow, not part of
        // the activity layout.
        val datePickerView = LayoutInflater.from(this).inflate(R.layout.pop_calender, null)

        val mCalenderView: MaterialCalendarView = datePickerView.findViewById(R.id.calendarView)
        mCalenderView.setSelectedDate(java.util.Date(System.currentTimeMillis()))
        // The latest selectable date is now, so future days, which cannot have logs, cannot be
        // picked.
        mCalenderView.state().edit().setMaximumDate(java.util.Date(System.currentTimeMillis())).commit()
        // Picking a day sets the range to that whole day, updates the label, starts the spinner
        // and a new fetch, then closes the popup.
        mCalenderView.setOnDateChangedListener { widget, date, selected ->
            mStartTime = TimeUtil.long2String(date.date.time, "yyyy-MM-dd") + " 00:00:00"
            mEndTime = TimeUtil.long2String(date.date.time, "yyyy-MM-dd") + " 23:59:59"
            dateSwitchView.text = TimerUtil.getDateByTime(this, date.date.time)
            refreshView.isRefreshing = true
            getDataByDayTime()
            hideDataSelectWindow()
        }

        mCalenderPopupWindow = PopupWindow(datePickerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // An empty background drawable, together with outside-touchable and focusable, lets a tap
        // outside the popup or the back key close it.
        mCalenderPopupWindow.setBackgroundDrawable(BitmapDrawable())
        mCalenderPopupWindow.isOutsideTouchable = true
        mCalenderPopupWindow.isFocusable = true

        // Undoes the 40% dimming from showDateSelectWindow. It runs both when a date is picked and
        // when the popup is closed by an outside tap.
        mCalenderPopupWindow.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
    }

    private fun showDateSelectWindow() {
        val lp = window.attributes
        // Dims the whole activity window while the calendar is open.
        lp.alpha = 0.4f
        window.attributes = lp

        // The calendar drops down just below the common header.
        mCalenderPopupWindow.showAsDropDown(commonheaderview)
    }

    private fun hideDataSelectWindow() {
        mCalenderPopupWindow.dismiss()
    }

    /**
     * 获取日志记录
     */
    private fun getDataByDayTime() {
        // Asks for page 1 with up to 1000 records for "gatewayMac#nodeLongAddress" between
        // mStartTime and mEndTime, so at most 1000 events of a day can be listed. Both callbacks
        // do their UI work in a Main-dispatcher coroutine.
        AccountInfo.getInstance().getReportLogByDayTime(this@ZigbeeDoorLockActivity, mShareId, null, "$mDeviceMac#${mDeviceNodeModel.nodeLongAdress}", 1, 1000, mStartTime, mEndTime, object : AccountInfo.CallBack {
            override fun onBackFail(msg: String?) {
                // On failure the spinner stops and a network toast appears; the list keeps
                // whatever it showed before.
                GlobalScope.launch(Dispatchers.Main) {
                    refreshView.isRefreshing = false
                    ToastUtils.showOperateFailedNetwork(this@ZigbeeDoorLockActivity)
                }
            }

            override fun onBackSuccess(obj: Any?) {
                // If obj is not a ResponseContent, the list stays empty and the no-data view is
                // shown.
                val logList: ArrayList<LogListBean> = ArrayList()
                if (obj is ResponseContent) {
                    for (record in obj.pageObject.list) {
                        val bean = LogListBean()
                        var str = ""
                        val status = record.status
                        // The prefixes are tested in order and the first match wins; a status that
                        // matches none keeps an empty name and is dropped below.
                        if (status.startsWith("force")) {
                            bean.setIcon(R.mipmap.ic_doorlock_wrong_red)
                            str = getString(R.string.doorlock_locked_force)
                        } else if (status.startsWith("doorbell")) {
                            bean.setIcon(R.mipmap.ic_doorlock_doorbell_green)
                            str = getString(R.string.doorlock_doorbell)
                        } else if (status.startsWith("battery")) {
                            // Only an icon is set here, with no text, so these records end up with
                            // an empty name and are skipped by the check below.
                            bean.setIcon(R.drawable.ic_zigbee_low_power_log)
                        } else if (status.startsWith("open")) {
                            // The status is read as &-separated parts: part 1 is the open method
                            // and part 2 the user ID. For example "open&2&5" with no openName in
                            // the extras gives "ID5 " plus the password text. Part 1 must exist,
                            // and part 2 too when there is no name.
                            val data = record.extrasFormat as MutableMap
                            val name = data["openName"] as String?
                            val mInfo = status.split("&")
                            val type = mInfo[1]
                            // Methods 1 to 4 map to finger, password, card and remote; remote uses
                            // the password icon. Any other method leaves the name empty, so the
                            // row is dropped.
                            when (type) {
                                "1" -> {
                                    bean.setIcon(R.mipmap.ic_doorlock_fingerprint_green)
                                    if (null == name) {
                                        str = "ID" + mInfo[2] + " " + resources.getString(R.string.doorlock_open_with_finger)
                                    } else {
                                        str = name + " " + resources.getString(R.string.doorlock_open_with_finger)
                                    }
                                }
                                "2" -> {
                                    bean.setIcon(R.mipmap.ic_doorlock_password_green)
                                    if (null == name) {
                                        str = "ID" + mInfo[2] + " " + resources.getString(R.string.doorlock_open_with_pwd)
                                    } else {
                                        str = name + " " + resources.getString(R.string.doorlock_open_with_pwd)
                                    }
                                }
                                "3" -> {
                                    bean.setIcon(R.mipmap.ic_doorlock_cardkey_green)
                                    if (null == name) {
                                        str = "ID" + mInfo[2] + " " + resources.getString(R.string.doorlock_open_with_card)
                                    } else {
                                        str = name + " " + resources.getString(R.string.doorlock_open_with_card)
                                    }
                                }
                                "4" -> {
                                    bean.setIcon(R.mipmap.ic_doorlock_password_green)
                                    if (null == name) {
                                        str = "ID" + mInfo[2] + " " + resources.getString(R.string.doorlock_open_with_remote)
                                    } else {
                                        str = name + " " + resources.getString(R.string.doorlock_open_with_remote)
                                    }
                                }
                                else -> {
                                }
                            }
                        } else if (status == "2") {
                            // Only an exact status of "2" counts here; it is not treated as a
                            // prefix.
                            bean.setIcon(R.drawable.ic_zigbee_low_power_log)
                            str = resources.getString(R.string.zigbee_indoor_siren_log_low_power)
                        } else if (status.startsWith("tamper")) {
                            bean.setIcon(R.mipmap.ic_indoorsiren_red)
                            str = getString(R.string.zigbee_indoor_siren_being_removed)
                        }
                        bean.setName(str)

                        // Rows without text are left out of the list entirely.
                        if (bean.getName() == "") {
                            continue
                        }

                        // The row's second line is the record time, formatted by TimeUtil.
                        val time = TimeUtil.getAlarmLogTime(record.recordTimeFormat)
                        bean.setDesc(time)
                        logList.add(bean)
                    }
                }

                GlobalScope.launch(Dispatchers.Main) {
                    refreshView.isRefreshing = false
                    // An empty result hides the list and shows the no-data view; a non-empty one
                    // does the reverse.
                    refreshView.visibility = if (logList.isNullOrEmpty()) View.GONE else View.VISIBLE
                    noDataRootView.visibility = if (logList.isNullOrEmpty()) View.VISIBLE else View.GONE

                    mAdapter.setListData(logList)
                }
            }
        })
    }

    private fun openDoor(pwd: String) {
        GlobalScope.launch(Dispatchers.Main) {
            // The gateway record is read from the database to get its password; if no record is
            // found, nothing is sent and the progress dialog times out after 10 s.
            val device = DeviceDao.getDeviceByMac(this@ZigbeeDoorLockActivity, mDeviceMac)
            if (device != null) {
                val deviceMac = phoneMac
                val rdType = mDeviceNodeModel.nodeType
                val codeNumber = mDeviceNodeModel.nodeLongAdress
                // Builds the command from %-separated fields: phone MAC, gateway password, an
                // operate part and "zigbee". The operate part is #-separated: node type, node long
                // address, then "open&" and the typed password.
                val msg = "wan_phone%$deviceMac%${device.password}%operate#$rdType#$codeNumber#open&$pwd%zigbee"
                // The command goes to the gateway's MAC at the configured XMPP server address.
                val to = "$mDeviceMac@${CommonMap.XMPPSERVERADDRESS}"
                val mina = MinaHandler(this@ZigbeeDoorLockActivity, this@ZigbeeDoorLockActivity)
                // Sending happens on Smart2Thread; this coroutine returns at once.
                Smart2Thread(msg, to, this@ZigbeeDoorLockActivity, deviceMac, null, device, null, mina).start()
            }
        }
    }

    /**
     * Handles lock replies. The event text is split on %, and field 3 must start with
     * "operate#doorlockym_zigbee"; that field is split on #, where part 2 is the node long address
     * and part 3 the result. For example "…%…%…%operate#doorlockym_zigbee#A1#open%…" reaches the
     * "open" branch when A1 is this node. The message needs at least four %-fields.
     */
    override fun XmppConnectionEvent(event: XmppConnectionEvent?) {
        if (event == null) {
            return
        }

        val msg = event.msg.split("%")
        val resource = msg[3]
        if (resource.startsWith("operate#doorlockym_zigbee")) {
            val temp = resource.split("#")
            val codeNumber = temp[2]
            // Ignores replies for other nodes on the same gateway.
            if (codeNumber == mDeviceNodeModel.nodeLongAdress) {
                when (temp[3]) {
                    "open" -> {
                        // 开门成功
                        GlobalScope.launch(Dispatchers.Main) {
                            mSuperProgressDialog?.dismiss()
                            // On success the button shows the open image and stays disabled for 5
                            // s before going back to the normal image and tip.
                            lockBtn?.setImageResource(R.mipmap.btn_doorlock_close_open_green)
                            lockBtn?.isEnabled = false

                            lockBtn?.postDelayed( {
                                lockBtn?.isEnabled = true
                                lockBtn?.setImageResource(R.mipmap.btn_doorlock_close_nor_green)
                                lockTipsView?.text = resources.getString(R.string.doorlock_click_to_open)
                            }, 5000)

                            ToastUtils.showOperateSuccessToast(this@ZigbeeDoorLockActivity, getString(R.string.doorlock_open_success))
                            lockTipsView?.text = getString(R.string.doorlock_open_success)
                        }
                    }
                    "locked" -> {
                        // 门已上锁
                        GlobalScope.launch(Dispatchers.Main) {
                            mSuperProgressDialog?.dismiss()
                            // When the door is locked the button stays disabled for 60 s, longer
                            // than the 5 s used for other outcomes.
                            lockBtn?.setImageResource(R.mipmap.btn_doorlock_close_warn_orange)
                            lockBtn?.isEnabled = false

                            lockBtn?.postDelayed( {
                                lockBtn?.isEnabled = true
                                lockBtn?.setImageResource(R.mipmap.btn_doorlock_close_nor_green)
                                lockTipsView?.text = resources.getString(R.string.doorlock_click_to_open)
                            }, 60000)


                            ToastUtils.showOperateFailedToast(this@ZigbeeDoorLockActivity, getString(R.string.doorlock_locked))
                            lockTipsView?.text = getString(R.string.doorlock_locked)
                        }
                    }
                    "disable" -> {
                        // 未启用远程开锁
                        GlobalScope.launch(Dispatchers.Main) {
                            mSuperProgressDialog?.dismiss()
                            // Remote open is off for this lock: the button is disabled with no
                            // timer, and isOn = "0" is saved so onResume keeps it disabled later.
                            lockTipsView.visibility = View.GONE
                            lockBtn.setImageResource(R.mipmap.img_doorlock_l)
                            lockBtn.isEnabled = false

                            ToastUtils.show(this@ZigbeeDoorLockActivity, getString(R.string.doorlock_remote_unable_tips), 0)

                            val mShortcutModel = ShortcutDao.getShortCutModelByDeviceId(this@ZigbeeDoorLockActivity, "$mDeviceMac#$mLongAddress")
                            if (mShortcutModel != null) {
                                mShortcutModel.isOn = "0"
                                ShortcutDao.updateShortcut(this@ZigbeeDoorLockActivity, mShortcutModel)
                            }
                        }
                    }
                    "pwderror", "unknown" -> {
                        // 操作失败
                        GlobalScope.launch(Dispatchers.Main) {
                            mSuperProgressDialog?.dismiss()
                            // A wrong password or an unknown result gets the warning image and a
                            // 5-second lockout before the button returns to normal.
                            lockBtn?.setImageResource(R.mipmap.btn_doorlock_close_warn_orange)
                            lockBtn?.isEnabled = false

                            lockBtn?.postDelayed( {
                                lockBtn?.isEnabled = true
                                lockBtn?.setImageResource(R.mipmap.btn_doorlock_close_nor_green)
                                lockTipsView?.text = resources.getString(R.string.doorlock_click_to_open)
                            }, 5000)


                            ToastUtils.showOperateFailedToast(this@ZigbeeDoorLockActivity, getString(R.string.doorlock_open_failed))
                            lockTipsView?.text = getString(R.string.doorlock_open_failed)
                        }
                    }
                    "unsync" -> {
                        // 设备未同步
                        GlobalScope.launch(Dispatchers.Main) {
                            mSuperProgressDialog?.dismiss()
                            // When the lock is not in sync, the button is re-enabled at once and
                            // the toast tells the user to open it locally.
                            lockBtn?.isEnabled = true
                            lockBtn?.setImageResource(R.mipmap.btn_doorlock_close_nor_green)
                            lockTipsView?.text = resources.getString(R.string.doorlock_click_to_open)

                            ToastUtils.show(this@ZigbeeDoorLockActivity, getString(R.string.doorlock_try_open_to_local), 0)

                        }
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * The order in which options are added sets their indexes. When not shared: ModifyName 0,
     * DoorLockIdMenu 1, DeviceInfo 2, RemoveZigBeeDevice 3. When shared, only DeviceInfo at 0.
     * hasNewVersion relies on these indexes.
     */
    override fun initMenu(iMenu: IMenu?) {
        if (!mIsShare) {
            iMenu?.addOption(ModifyName(object : OnOptionClickListener {
                override fun onOptionItemClick() {
                    modifyNodeName()
                }
            }))

            iMenu?.addOption(DoorLockIdMenu(object : OnOptionClickListener {
                override fun onOptionItemClick() {
                    // Opens the lock-ID manager only when both the room-device entry and the
                    // gateway record exist, passing the node id, gateway MAC, gateway password and
                    // long address.
                    val node = RoomDeviceDao.findByDeviceId(this@ZigbeeDoorLockActivity, "$mDeviceMac#${mDeviceNodeModel.nodeLongAdress}")
                    if (node != null) {
                        val i = Intent(this@ZigbeeDoorLockActivity, LockIDManagerActivity::class.java)
                        val device = DeviceDao.getDeviceByMac(this@ZigbeeDoorLockActivity, mDeviceMac)
                        if (device != null) {
                            i.putExtra("deviceId", node.id)
                            i.putExtra("hostMac", mDeviceMac)
                            i.putExtra("hostPwd", device.password)
                            i.putExtra("longAddr", mLongAddress)
                            startActivity(i)
                        }
                    }
                }
            }))
        }

        iMenu?.addOption(DeviceInfo(object : OnOptionClickListener {
            override fun onOptionItemClick() {
                showZigBeeDeviceInfo()
            }
        }))

        if (!mIsShare) {
            iMenu?.addOption(RemoveZigBeeDevice(object : OnOptionClickListener {
                override fun onOptionItemClick() {
                    deleteDevice()
                }
            }))
        }
    }

    /**
     * Marks DeviceInfo, index 0 when shared and 2 otherwise, and puts a dot on the header menu
     * button when new firmware exists and updates are not ignored; otherwise both marks are
     * cleared.
     */
    override fun hasNewVersion(bool: Boolean) {

        if (mIsShare) {
            if (bool && !isIgnoreFirmwareUpdate()) {
                iMenu.switchOptionIcon(0, true)
                commonheaderrightbtn.setImageResource(R.mipmap.img_common_menu_dot_black)
            } else {
                iMenu.switchOptionIcon(0, false)
                commonheaderrightbtn.setImageResource(R.mipmap.img_common_menu_black)
            }
        } else {
            if (bool && !isIgnoreFirmwareUpdate()) {
                iMenu.switchOptionIcon(2, true)
                commonheaderrightbtn.setImageResource(R.mipmap.img_common_menu_dot_black)
            } else {
                iMenu.switchOptionIcon(2, false)
                commonheaderrightbtn.setImageResource(R.mipmap.img_common_menu_black)
            }
        }

    }

    override fun hideOfflineDialog() {
        // Clears the flag so the open button works again, and hides the offline banner.
        mDevIsOffline = false
        layout_zigbee_offline.visibility = View.GONE
    }

    override fun showOfflineDialog() {
        mDevIsOffline = true
        layout_zigbee_offline.visibility = View.VISIBLE
    }

    private fun showLoading() {
        // The progress dialog has a 10000 ms limit. If no reply dismisses it first, the timeout
        // puts back the "click to open" tip, closes the dialog and shows a failure toast.
        mSuperProgressDialog = ShowDialogUtil.showSuperProgressDiaglog(this, "", "", 10000, object: SuperProgressDialog.OnTimeOutListener {
            override fun onTimeOut(dialog: SuperProgressDialog?) {
                try {
                    lockTipsView?.text = resources.getString(R.string.doorlock_click_to_open)
                    dialog?.dismiss()
                    ToastUtils.showOperateFailedToast(this@ZigbeeDoorLockActivity)
                } catch (e: Exception) {
                    Log.d("", "")
                }
            }

        })
    }


}
