/*
 * Runs the control screen for a zapper light, which can be a single device or a group. initData
 * reads the cached status from the shortcut table and parses it. It then builds a ZapperControl
 * bound to the MAC, password and LAN flag, and loads the device or group model. initView wires the
 * widgets and applies the start mode. After that, mode tabs, the brightness wheel, the colour
 * disk, the speed bar and the on/off buttons send commands through that ZapperControl, while
 * switchToOpen and switchToClose repaint the page. initData must finish before initView runs
 * because initView reads the models, mode and switch flags it fills. Sub-screens report back
 * through onActivityResult under REQUEST_CODE, and onDestroy writes the final mode and switch
 * states back into the shortcut record.
 */
package com.brilavel.smartknorns.light.zapper.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.brilavel.smartknorns.activity.AuthDeviceListActivity
import com.brilavel.smartknorns.activity.DeviceDetailInfoNewActivity
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener
import com.brilavel.smartknorns.base.model.menu.CustomMenu
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo
import com.brilavel.smartknorns.base.model.menu.items.MenuDelay
import com.brilavel.smartknorns.base.model.menu.items.MenuShare
import com.brilavel.smartknorns.base.model.menu.items.MenuTimer
import com.brilavel.smartknorns.base.model.menu.items.ModifyName
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo
import com.brilavel.smartknorns.commonutil.AlertUtil
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.NetUtil
import com.brilavel.smartknorns.component.CycleWheelView
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.component.dialog.DialogUtils
import com.brilavel.smartknorns.component.dialog.model.DeviceNameEditDialog
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.database.dao.KLightGroupDao
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.database.model.DeviceGroupModel
import com.brilavel.smartknorns.database.model.DeviceModel
import com.brilavel.smartknorns.device.timer_delay.TimerAndDelayUtil
import com.brilavel.smartknorns.device.timer_delay.delay.delay_detail.DelayDetailActivity
import com.brilavel.smartknorns.device.timer_delay.timer.timer_list.TimerListActivity
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.brilavel.smartknorns.home.model.vo.shortcut.CommonDeviceShortCutVO
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.SharedPreferenceUtil
import com.brilavel.smartknorns.util.StatusBarUtil
import com.brilavel.smartknorns.util.devicecontrol.DeviceControlUtil
import com.brilavel.smartknorns.util.devicecontrol.light.ZapperControl
import com.brilavel.smartknorns.widget.ColourDiskAdjustView
import com.valvato.smartplugcronus.R

import kotlinx.android.synthetic.main.activity_zapper_control.*

import java.io.Serializable

/**
 * Each listener interface matches a widget that initView registers this activity on, plus the
 * version callbacks requested through checkDeviceFirmwareInfo.
 */
class ZapperControlActivity : AppCompatActivity(), View.OnClickListener, ColourDiskAdjustView.OnColourDiskChangedListener, SeekBar.OnSeekBarChangeListener, CycleWheelView.OnWheelItemSelectoedChangedListener, DeviceVersionInfo.GetDeviceVersionInfoListener {


    /**
     * Set from ZapperControl in initData and initView, from the UV screen's result 3002, and
     * forced on or off by switchToOpen and switchToClose. It is mirrored onto the selection of
     * both UV buttons.
     */
    private var mIsZapperOpen = false    //uv开关状态

    /**
     * Derived in initData from a comma in the MAC string. Groups skip the firmware check and the
     * on/off wait lock, and they have no mDeviceModel.
     */
    private var mIsGroup = false    //该X杀菌灯是否为组

    /**
     * Holds the last 1-based percent sent to the device, so a wheel that settles on the same value
     * does not resend it.
     */
    private var mLastBrightValue: Int = 0    //上一次滑动滚轮后结算后亮度值

    /**
     * Illumination on/off state. It decides whether modeSwitch sends setIlluminationMode, and
     * which root view is visible.
     */
    private var mIsOpen = false

    internal lateinit var mShortcutVO: DeviceShortCutVO

    /**
     * Loaded only for a single device. updateHomeDeviceSwitchIcon and the share option depend on
     * it, so both are skipped or hidden for groups.
     */
    var mDeviceModel: DeviceModel? = null
    private var mDeviceGroupModel: DeviceGroupModel? = null    //只有设备为组才会有值,否则会NullPointerException

    private lateinit var mMenu: CustomMenu

    lateinit var superProgressDialog: SuperProgressDialog

    /**
     * The value 4 opens the music screen at start instead of calling modeSwitch.
     */
    private var mInitMode = 1 //进入页面时的初始模式，从本地配置读取，默认为1

    /**
     * Cleared either by switchToOpen or switchToClose, or by message 100 from mHandler 2000 ms
     * after the request.
     */
    private var isWaitOpenOrClose = false    //是否处于开启、关闭等待状态(避免用户快取开关操作)

    private var mIsViewShow = false    //根界面是否显示

    private var mIsShare = false    //设备是否是共享设备

    /**
     * Passed, together with mIsShare, to ZapperControl, the request callback and every sub-screen
     * this page opens.
     */
    private var mShareId = 0    //共享设备的share表主键id

    /**
     * 亮度滚轮的数据(0~99)
     */
    private val mNullDataArray = ArrayList<String>()

    /**
     * 设备控制工具类
     */
    internal lateinit var mZapperControl: ZapperControl

    /**
     * 设备获取完所有信息后置为 true
     */
    internal var mIsGetDeviceInfo = false

    /**
     * Checked only when the device is reached over LAN. Until it is true, tapping a UV button
     * shows a wait alert instead of opening the UV screen.
     */
    internal var mIsKillZapper = false

    /**
     * 今日使用次数
     */
    internal var mTodayCount = 0

    /**
     * 总使用次数
     */
    internal var mTotalCount = 0

    /**
     * 当前模式
     */
    private var mCurrentMode = -1

    /**
     * 固件升级提示pop
     */
    internal var mUpdateFirmwareAlertPop: PopupWindow? = null

    /**
     * 是否正在升级固件
     */
    internal var mIsUpdatingFirmware = false

    /**
     * 请求回调
     */
    private val mRequestCallback by lazy { ZapperControlActivityRequestCallback(this, this, mIsShare, mShareId) }

    /**
     * 设备MAC地址
     */
    internal var mDeviceMac = ""

    /**
     * 设备连接密码
     */
    private var mDevicePwd = ""

    /**
     * Serves only the on/off lock. onClick and onSwitchClick post message 100 with a 2000 ms
     * delay, so a missing reply cannot leave the buttons locked.
     */
    private val mHandler: Handler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            100 -> {
                isWaitOpenOrClose = false
            }
        }
        // Returning false lets the Handler's own handleMessage run afterwards, which the base
        // Handler leaves empty.
        false
    })

    /**
     * initData can call finish() when the cached status fails to parse or the model is missing.
     * The isFinishing check stops initView from touching state that was never loaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zapper_control)

        initData()
        if (isFinishing) {
            return
        }
        initView()

    }

    /**
     * Stops the illumination timer polling and the disk rotation while hidden. onResume starts
     * them again, and mIsViewShow blocks the firmware popup meanwhile.
     */
    override fun onPause() {
        super.onPause()
        mIsViewShow = false
        mZapperControl.stopIlluminationTimerCheck()
        colourDiskAdjustView.stopRollColourDisk()
    }

    override fun onResume() {
        super.onResume()
        mIsViewShow = true
        mZapperControl.checkIlluminationTimer(5)

        // Stream mode restarts the disk spin that onPause stopped, using the speed bar's current
        // progress.
        if (mCurrentMode == 5) {
            setStreamSpeedByPosition(streamModeSpeedSB.progress)
        }

        // Refreshes the UV usage counts that are handed to the UV screen as "today" and "total".
        mZapperControl.getZapperCount()
    }

    override fun onDestroy() {
        super.onDestroy()
        // When initData finished early because of a parse failure, mZapperControl was never
        // assigned. Reading an uninitialized lateinit would throw, so nothing is saved in that
        // case.
        if (!::mZapperControl.isInitialized) {
            return
        }
        mZapperControl.closeXmppListener()
        //最终数据保存同步，以便下次快速获取进行刷新
        val statusInfo = mZapperControl.localModeToCMD(mCurrentMode, if (mIsOpen) "open" else "close", if (mIsZapperOpen) "open" else "close")
        val shortCutModel = ShortcutDao.getShortCutModelByDeviceId(this, mDeviceMac)
        if (shortCutModel != null) {
            shortCutModel.statusInfo = statusInfo
            ShortcutDao.updateShortcut(this, shortCutModel)
            Log.d(TAG, "onDestroy - 设置到shortCut的statusInfo数据：" + statusInfo)
        }
    }

    /**
     * Only results under REQUEST_CODE are handled. RESULT_OK carries a possibly new title, 3001
     * restores a mode, and 3002 carries the UV state back from the UV screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val title = data!!.getStringExtra("title")
                    if (!TextUtils.isEmpty(title)) {
                        titleTV.text = title
                    }
                }
                3001 -> {
                    // The mode is the one saved by saveLastMode before the music screen opened.
                    // isUser is false, so it is reapplied even if it equals mCurrentMode.
                    modeSwitch(mZapperControl.getLastMode(), false)
                }
                3002 -> {
                    mIsZapperOpen = data!!.getBooleanExtra("uv_is_open", false)
                    closeViewZapperTV.isSelected = mIsZapperOpen
                    openViewZapperTV.isSelected = mIsZapperOpen
                }
            }
        }
    }

    /**
     * The order matters: the device id gives the shortcut VO, the VO gives the MAC, the MAC gives
     * the cached statusInfo and the password, and only then is the working ZapperControl built.
     */
    private fun initData() {
        val deviceId = intent.getStringExtra("deviceId")
        mIsShare = intent.getBooleanExtra("isShare", false)
        mShareId = intent.getIntExtra("shareId", 0)
        mShortcutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(deviceId, mIsShare)
        mDeviceMac = (mShortcutVO as CommonDeviceShortCutVO).deviceMac

        val shortCutModel = ShortcutDao.getShortCutModelByDeviceId(this, mDeviceMac)
        Log.d(TAG, "initData - 从shortCut的statusInfo获取到的数据：" + shortCutModel!!.statusInfo)

        // 数据初始化
        val tempModel = DeviceDao.getDeviceByMac(this, mDeviceMac)
        mDevicePwd = tempModel.password

        //解析本地保存的状态数据，解析失败时退出本页面
        try {
            // A throwaway instance with no callback, used only to parse and save the cached
            // status. Any exception ends the page before anything else is set up.
            val zapperControl = ZapperControl(this, mIsShare, mShareId, null)
            zapperControl.parseNewDataAndSave(mDeviceMac, shortCutModel.statusInfo)
        } catch (e: Exception) {
            finish()
            return
        }

        mZapperControl = ZapperControl(this, mIsShare, mShareId, mRequestCallback)
                .setBaseControlCMD(mDeviceMac, mDevicePwd, DeviceControlUtil.checkIsLan(this, mDeviceMac))
        // A group is stored as a comma-separated MAC list, so "A,B" counts as a group and "A" does
        // not.
        mIsGroup = mDeviceMac.contains(",")

        if (mIsGroup) {
            // The group row is looked up by ZapperControl.saveId parsed as an integer. A missing
            // row finishes the page.
            mDeviceGroupModel = KLightGroupDao.getDeviceById(this, Integer.parseInt(ZapperControl.saveId))
            if (mDeviceGroupModel == null) {
                finish()
                return
            }
        } else {
            mDeviceModel = DeviceDao.getDeviceByMac(this, mDeviceMac)
            if (mDeviceModel == null) {
                finish()
                return
            }
        }

        mZapperControl.openXmppListener()  //打开监听
        if (!mIsGroup) {
            //获取设备版本信息
            mZapperControl.checkDeviceFirmwareInfo(this)
        }

        //获取照明模式配置
        val currentMode = SharedPreferenceUtil.getString(this,
                "light_zapper_info_" + ZapperControl.saveId, "current_mode")
        // An empty preference falls back to mode 1. Otherwise the stored text is parsed, so "5"
        // starts in stream mode.
        mInitMode = if (currentMode == "") 1 else Integer.parseInt(currentMode)

        // Labels "0" to "99" fill the 100 wheel slots. The screen shows position + 1 as the
        // percent, so slot 0 reads 1% and slot 99 reads 100%.
        for (i in 0 until 100) {
            mNullDataArray.add(i.toString())
        }

        //状态数据设置
        mIsOpen = mZapperControl.getIlluminationIsOpen()
        mIsZapperOpen = mZapperControl.getZapperIsOpen()

    }

    private fun initView() {

        // On API 23 and above the layout draws under a light status bar, and the title bar is
        // padded by the bar height. Older versions get a solid black bar instead.
        if (Build.VERSION.SDK_INT >= 23) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            titleViewRL.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        } else {
            com.jaeger.library.StatusBarUtil.setColor(this, resources.getColor(R.color.black))
        }

        // Groups take their title from the group row, single devices from the shortcut VO.
        if (mIsGroup) {
            titleTV.text = mDeviceGroupModel!!.groupTitle
        } else {
            titleTV.text = mShortcutVO!!.deviceName
        }

        // Options are added in a fixed order. hasNewVersion relies on that order to find the
        // device info entry.
        mMenu = CustomMenu()
        mMenu!!.init(this)
        //注册各种选项监听
        setMenuListener(mMenu)

        //初始数据为 0~99 之间的数字，修改为1~100之间的数字
        brightAdjustView!!.setLabels(mNullDataArray)
        //设置lable的个数为5，达到修改滚轮的外观
        brightAdjustView!!.setWheelSize(5)
        //设置滚轮中间的item的layout和滚动的view的id。
        brightAdjustView!!.setWheelItemLayout(R.layout.item_cyclewheel_custom, R.id.tv_label_item_wheel_custom, R.id.img)
        //滚轮选中监听
        brightAdjustView!!.setOnWheelItemSelectoedChangedListener(this)

        // All these views go through the single onClick, dispatched on view id.
        menuIV.setOnClickListener(this)
        openCloseTV.setOnClickListener(this)
        backIV.setOnClickListener(this)
        sunModeTV.setOnClickListener(this)
        colorModeTV.setOnClickListener(this)
        sleepModeTV.setOnClickListener(this)
        musicModeTV.setOnClickListener(this)
        streamModeTV.setOnClickListener(this)
        changeColorAndBrightIV.setOnClickListener(this)
        closeViewZapperTV.setOnClickListener(this)
        openViewZapperTV.setOnClickListener(this)
        colourDiskAdjustView!!.setOnColourDiskChangedListener(this)
        streamModeSpeedSB.setOnSeekBarChangeListener(this)
        // A max of 99 gives progress 0 to 99. That progress is sent as speed 1 to 100 in
        // onStopTrackingTouch and spins the disk at 0.01 to 1.0.
        streamModeSpeedSB.max = 99

        //默认模式切换
        if (mInitMode == 4) {
            // Start mode 4 opens the music screen without calling modeSwitch, so mCurrentMode
            // stays -1 until a result or a tap switches it.
            val intent = Intent(this@ZapperControlActivity, ZapperMusicModeActivity::class.java)
            intent.putExtra("device_mac", mDeviceMac)
            intent.putExtra("device_pwd", mDevicePwd)
            intent.putExtra("isShare", mIsShare)
            intent.putExtra("shareId", mShareId)
            startActivityForResult(intent, REQUEST_CODE)
        } else {
            modeSwitch(mInitMode, false)
        }

        //开关设置
        if (!mIsOpen) {
            // modeSwitch above has already set up the open-state views, so only a closed device
            // needs to be switched here.
            switchToClose()
        }
        // Writes the switch state to the shortcut and device tables. This does nothing for a group
        // because mDeviceModel is null.
        updateHomeDeviceSwitchIcon(mIsOpen)

        //UV灯开关状态设置
        mIsZapperOpen = mZapperControl.getZapperIsOpen()
        closeViewZapperTV.isSelected = mIsZapperOpen
        openViewZapperTV.isSelected = mIsZapperOpen

    }

    /**
     * Also clears the wait lock and turns UV on. mIsOpen is set before modeSwitch so that
     * modeSwitch sends setIlluminationMode for the current mode.
     */
    internal fun switchToOpen() {
        isWaitOpenOrClose = false
        mIsOpen = true
        if (Build.VERSION.SDK_INT >= 23) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            com.jaeger.library.StatusBarUtil.setColor(this, resources.getColor(R.color.black))
        }
        backIV.setImageResource(R.drawable.header_return_icon_black)
        menuIV.setImageResource(R.drawable.selector_common_menu_black)
        titleTV.setTextColor(Color.BLACK)
        closeRootViewRL.visibility = View.GONE
        modeRootViewRL.visibility = View.VISIBLE
        changeColorAndBrightIV.visibility = View.VISIBLE
        closeViewZapperTV.isSelected = true
        openViewZapperTV.isSelected = true
        mIsZapperOpen = true
        modeSwitch(mCurrentMode, false)

        // The stored speed is 1-based, so a speed of 30 becomes progress 29 and a spin rate of
        // 0.30.
        if (mCurrentMode == 5) {
            val speed = mZapperControl.getModeConfig(mCurrentMode).param.toInt()
            streamModeCenterIV.visibility = View.VISIBLE
            streamModeSpeedLL.visibility = View.VISIBLE
            brightAdjustView.visibility = View.GONE
            currentLightPercentTV.visibility = View.GONE
            colourDiskAdjustView.setColourDiskImage(R.mipmap.img_light_illumination_colourdisk_color)
            setStreamSpeedByPosition(speed - 1)
            streamModeSpeedSB!!.progress = speed - 1
        }

        // Updates the shortcut VO so other screens see the device as on.
        mShortcutVO!!.updateSwitchStatus(this, true)
    }

    /**
     * Mirrors switchToOpen with light icons on the dark closed view, and forces UV off.
     */
    internal fun switchToClose() {
        isWaitOpenOrClose = false
        mIsOpen = false
        if (Build.VERSION.SDK_INT >= 23) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            com.jaeger.library.StatusBarUtil.setColor(this, resources.getColor(R.color.white))
        }
        backIV.setImageResource(R.drawable.header_return_icon)
        menuIV.setImageResource(R.drawable.selector_common_menu_white)
        titleTV.setTextColor(Color.WHITE)
        modeRootViewRL.visibility = View.GONE
        closeRootViewRL.visibility = View.VISIBLE
        changeColorAndBrightIV.visibility = View.GONE
        closeViewZapperTV.isSelected = false
        openViewZapperTV.isSelected = false
        mIsZapperOpen = false

        // Only stream mode needs this, because modes 1 to 4 already stop the disk inside
        // modeSwitch.
        if (mCurrentMode == 5) {
            colourDiskAdjustView.stopRollColourDisk()
        }

        mShortcutVO!!.updateSwitchStatus(this, false)
    }

    /**
     * 模式切换
     */
    private fun modeSwitch(newMode: Int, isUser: Boolean) {
        // A tap on the already active tab does nothing. Calls with isUser false, such as from
        // switchToOpen or a returning screen, always reapply the mode.
        if (isUser && mCurrentMode == newMode) {
            return
        }
        mCurrentMode = newMode
        modeTextSelect(newMode)

        // The mode config supplies w as the 1-based brightness, and param as the colour-disk angle
        // or, in mode 5, the stream speed.
        val config = mZapperControl.getModeConfig(mCurrentMode)
        val initBright = config.w

        // While off, only the page changes. The new mode reaches the device on the next
        // switchToOpen, which calls modeSwitch again.
        if (mIsOpen) {
            mZapperControl.setIlluminationMode(mCurrentMode)
        }

        // Modes 1 and 3 use the yellow disk and mode 2 the full-colour disk, each shown with the
        // wheel and set to its stored angle. Mode 4 only stops the spin.
        when (newMode) {
            1 -> {
                colourDiskAdjustView.stopRollColourDisk()
                streamModeCenterIV!!.visibility = View.GONE
                streamModeSpeedLL!!.visibility = View.INVISIBLE
                brightAdjustView!!.visibility = View.VISIBLE
                currentLightPercentTV!!.visibility = View.VISIBLE
                changeColorAndBrightIV!!.visibility = View.VISIBLE
                colourDiskAdjustView.setColourDiskImageAndDegree(R.mipmap.img_light_illumination_colourdisk_yellow_color, config.param)
                scrollerBrightAdjustToPosition(initBright)
            }
            2 -> {
                colourDiskAdjustView.stopRollColourDisk()
                streamModeCenterIV!!.visibility = View.GONE
                streamModeSpeedLL!!.visibility = View.INVISIBLE
                brightAdjustView!!.visibility = View.VISIBLE
                currentLightPercentTV!!.visibility = View.VISIBLE
                changeColorAndBrightIV!!.visibility = View.VISIBLE
                colourDiskAdjustView.setColourDiskImageAndDegree(R.mipmap.img_light_illumination_colourdisk_color, config.param)
                scrollerBrightAdjustToPosition(initBright)
            }
            3 -> {
                colourDiskAdjustView.stopRollColourDisk()
                streamModeCenterIV!!.visibility = View.GONE
                streamModeSpeedLL!!.visibility = View.INVISIBLE
                brightAdjustView!!.visibility = View.VISIBLE
                currentLightPercentTV!!.visibility = View.VISIBLE
                changeColorAndBrightIV!!.visibility = View.VISIBLE
                colourDiskAdjustView.setColourDiskImageAndDegree(R.mipmap.img_light_illumination_colourdisk_yellow_color, config.param)
                scrollerBrightAdjustToPosition(initBright)
            }
            4 -> {
                colourDiskAdjustView.stopRollColourDisk()
            }
            5 -> {   //流光模式：显示速度条，色盘转动
                val speed = config.param.toInt()
                streamModeCenterIV!!.visibility = View.VISIBLE
                streamModeSpeedLL!!.visibility = View.VISIBLE
                brightAdjustView!!.visibility = View.GONE
                currentLightPercentTV!!.visibility = View.GONE
                changeColorAndBrightIV!!.visibility = View.GONE
                colourDiskAdjustView.setColourDiskImage(R.mipmap.img_light_illumination_colourdisk_color)
                setStreamSpeedByPosition(speed - 1)
                streamModeSpeedSB!!.progress = speed - 1
            }
        }
    }

    /**
     * 根据position滚动数据布局
     */
    private fun scrollerBrightAdjustToPosition(position: Int) {
        // Converts a 1-based brightness to a wheel slot, so 50 selects slot 49, which
        // onItemSelectoedChanged shows as 50%.
        brightAdjustView!!.setSelection(position - 1)
    }

    private fun setStreamSpeedByPosition(position: Int) {
        // Maps seek bar progress 0..99 (max 99) to a spin rate of (progress + 1) / 100. For
        // example, progress 0 gives 0.01 and progress 99 gives exactly 1.0. Callers pass
        // progress, so a stored 1-based speed is passed as speed - 1.
        colourDiskAdjustView!!.startRollColourDisk((position + 1).toFloat() / 100)
    }

    /**
     * Tab i (0-based) is selected when mode equals i + 1, so the menu's children must be TextViews
     * in mode order. A mode of -1 selects none.
     */
    private fun modeTextSelect(mode: Int) {
        for (i in 0..bottomModeMenuLL!!.childCount - 1) {
            val child = bottomModeMenuLL!!.getChildAt(i) as TextView
            child.isSelected = mode - 1 == i
        }
    }

    /**
     * Sent with the current mode, so the device stores the colour under that mode's config.
     */
    override fun onColourDiskChanged(color: Int, degree: Float) {
        mZapperControl.setIlluminationColorAndDegree(mCurrentMode, color, degree)
    }

    /**
     * Handles a close request. A group repaints at once, while a single device takes the 2 s lock
     * and waits for its reply. Both then send the close command.
     */
    override fun onSwitchClick() {
        if (mIsGroup) {
            switchToClose()
        } else {
            if (isWaitOpenOrClose) {
                return
            }
            isWaitOpenOrClose = true
            mHandler!!.removeMessages(100)
            mHandler!!.sendEmptyMessageDelayed(100, 2000)
        }
        mZapperControl.setIlluminationIsOpen(false)
    }

    /**
     * The label follows every movement. The command is sent only once the wheel stops on a new
     * value, so stopping on slot 74 sends 75 once.
     */
    override fun onItemSelectoedChanged(position: Int, isScroll: Boolean) {
        currentLightPercentTV.text = "${position + 1}%"
        if (!isScroll && mLastBrightValue != position + 1) {
            mLastBrightValue = position + 1
            mZapperControl.setIlluminationBright(mCurrentMode, mLastBrightValue)
        }
    }

    /**
     * Only previews the spin speed while dragging. The command is sent when the drag ends.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (mCurrentMode == 5 && fromUser) {
            setStreamSpeedByPosition(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Sends progress + 1, so 0 to 99 becomes 1 to 100, matching the speed - 1 used when the
        // stored speed is shown.
        mZapperControl.setIlluminationStreamSpeed(mCurrentMode, seekBar!!.progress + 1)
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.backIV -> {
                finish()
            }
            R.id.menuIV -> {
                mMenu!!.show(v)
            }
            R.id.sunModeTV -> {
                modeSwitch(1, true)
            }
            R.id.colorModeTV -> {
                modeSwitch(2, true)
            }
            R.id.sleepModeTV -> {
                modeSwitch(3, true)
            }
            R.id.streamModeTV -> {
                modeSwitch(5, true)
            }
            R.id.musicModeTV -> {
                // Saved so that a 3001 result from the music screen can return to this mode.
                mZapperControl.saveLastMode(mCurrentMode)
                val musicIntent = Intent(this@ZapperControlActivity, ZapperMusicModeActivity::class.java)
                musicIntent.putExtra("device_mac", mDeviceMac)
                musicIntent.putExtra("device_pwd", mDevicePwd)
                musicIntent.putExtra("isShare", mIsShare)
                musicIntent.putExtra("shareId", mShareId)
                startActivityForResult(musicIntent, REQUEST_CODE)
            }
            R.id.openViewZapperTV, R.id.closeViewZapperTV -> {
                val uvIntent1 = Intent(this, ZapperUVControlActivity::class.java)
                uvIntent1.putExtra("device_mac", mDeviceMac)
                uvIntent1.putExtra("device_pwd", mDevicePwd)
                uvIntent1.putExtra("today", mTodayCount)
                uvIntent1.putExtra("total", mTotalCount)
                uvIntent1.putExtra("uv_is_open", mIsZapperOpen)
                uvIntent1.putExtra("isShare", mIsShare)
                uvIntent1.putExtra("shareId", mShareId)
                // Over LAN the UV screen opens only after mIsKillZapper is set. Remote devices
                // open it straight away.
                if (DeviceControlUtil.checkIsLan(this, mDeviceMac)) {
                    if (mIsKillZapper) {
                        startActivityForResult(uvIntent1, REQUEST_CODE)
                    } else {
                        AlertUtil.nomalAlert(resources.getString(R.string.title_alert), resources.getString(R.string.ddinfo_get_wait), this)
                    }
                } else {
                    startActivityForResult(uvIntent1, REQUEST_CODE)
                }
            }
            R.id.changeColorAndBrightIV -> {
                val operationIntent = Intent(this@ZapperControlActivity, ZapperOperationActivity::class.java)
                operationIntent.putExtra("device_mac", mDeviceMac)
                operationIntent.putExtra("device_pwd", mDevicePwd)
                operationIntent.putExtra("mode", mCurrentMode)
                operationIntent.putExtra("isShare", mIsShare)
                operationIntent.putExtra("shareId", mShareId)
                startActivityForResult(operationIntent, REQUEST_CODE)
            }
            // Handles an open request, mirroring onSwitchClick: groups repaint at once, while
            // single devices lock for 2 s and wait for the reply.
            R.id.openCloseTV -> {
                if (mIsGroup) {
                    switchToOpen()
                } else {
                    if (isWaitOpenOrClose) {
                        return
                    }
                    isWaitOpenOrClose = true
                    mHandler!!.removeMessages(100)
                    mHandler!!.sendEmptyMessageDelayed(100, 2000)
                }
                mZapperControl.setIlluminationIsOpen(true)
            }
        }
    }

    /**
     * 设置右上角菜单的监听
     */
    private fun setMenuListener(mDropMenu: CustomMenu) {
        // One Intent and one Bundle are shared by every option below. Each option sets its own
        // target class before starting.
        val intent = Intent()
        val bundle = Bundle()
        // Renaming is offered only for devices the user owns, not for shared ones.
        if (!mIsShare) {
            mDropMenu!!.addOption(ModifyName(OnOptionClickListener { modifyName() }))
        }

        mDropMenu!!.addOption(MenuTimer(OnOptionClickListener {
            // A null result means the timer and delay data has not arrived yet, so a wait alert is
            // shown instead of the timer screen.
            val minaRes = mZapperControl.getTimerAndDelayMinaData()
            if (minaRes != null) {
                mShortcutVO!!.setTimer(TimerAndDelayUtil.getTimerFromMinaRes(minaRes!!))
                intent.setClass(this@ZapperControlActivity, TimerListActivity::class.java)
                intent.putExtra("device", mShortcutVO!! as Serializable)
                startActivity(intent)
            } else {
                AlertUtil.nomalAlert(resources.getString(R.string.title_alert), resources.getString(R.string.ddinfo_get_wait), this@ZapperControlActivity)
            }
        }))
        mDropMenu!!.addOption(MenuDelay(OnOptionClickListener {
            // Uses the same data as the timer option, converted into a delay for the delay detail
            // screen.
            val minaRes = mZapperControl.getTimerAndDelayMinaData()
            if (minaRes != null) {
                mShortcutVO!!.setDelay(TimerAndDelayUtil.getDelayFromMinaRes(minaRes!!))
                intent.setClass(this@ZapperControlActivity, DelayDetailActivity::class.java)
                intent.putExtra("device", mShortcutVO!! as Serializable)
                startActivity(intent)
            } else {
                AlertUtil.nomalAlert(resources.getString(R.string.title_alert), resources.getString(R.string.ddinfo_get_wait), this@ZapperControlActivity)
            }
        }))
        if (!mIsShare && !mIsGroup) {
            mDropMenu!!.addOption(MenuShare(OnOptionClickListener {
                // Only offered for an owned single device. It depends on mDeviceModel, which stays
                // null for groups.
                bundle.putString("devicemac", mDeviceModel!!.getMac())
                bundle.putString("flag", mDeviceModel!!.getVersion().toString() + "")
                intent.setClass(this@ZapperControlActivity, AuthDeviceListActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }))
        }
        mDropMenu!!.addOption(DeviceInfo(OnOptionClickListener {
            // Until onGetDeviceVersionInfo has fired, the option shows a wait alert and asks for
            // the version info again.
            if (!mIsGetDeviceInfo) {
                AlertUtil.nomalAlert(resources.getString(R.string.common_tips), resources.getString(R.string.ddinfo_get_wait), this@ZapperControlActivity)

                //重新获取getVersion信息
                mZapperControl.checkDeviceFirmwareInfo(this@ZapperControlActivity)
            } else {
                intent.setClass(this@ZapperControlActivity, DeviceDetailInfoNewActivity::class.java)
                intent.putExtra("isShare", mIsShare)
                intent.putExtra("shareId", mShareId)
                startActivityForResult(intent, REQUEST_CODE)
            }
        }))

    }

    /**
     * 将设备开关的状态保存到数据库
     */
    internal fun updateHomeDeviceSwitchIcon(status: Boolean) {
        //更新家页设备开关状态
        if (mDeviceModel != null) {
            // The shortcut stores "open" or "closed", while the device row stores "open" or
            // "close". Both rows are updated together.
            val shortcutModel = ShortcutDao.getShortcutByDeviceid(this, mDeviceModel!!.id)
            if (shortcutModel != null) {
                if (status) {
                    shortcutModel.setIsOn("open")
                } else {
                    shortcutModel.setIsOn("closed")
                }
                ShortcutDao.updateShortcut(this, shortcutModel)
            }
            mDeviceModel!!.setStatus(if (!status) "close" else "open")
            DeviceDao.updateDevice(this, mDeviceModel)
        }
    }

    override fun onGetDeviceVersionInfo() {
        // This flag unlocks the device info menu option.
        mIsGetDeviceInfo = true
    }

    /**
     * Marks the menu button and the device info option when a newer firmware exists.
     */
    override fun hasNewVersion(hasNew: Boolean, newVersion: String?) {
        Handler().post {
            menuIV.isSelected = hasNew
            // The index is the DeviceInfo option's position in the menu built in setMenuListener,
            // two lower for shares because ModifyName and Share are not added there.
            mMenu!!.switchOptionIcon(if (mIsShare) 2 else 4, hasNew)
        }
        // The prompt appears 1000 ms later, and only when the preference for this MAC and version
        // is true and no popup exists yet. Dismissing it stores false, so the same version is not
        // prompted again.
        if (hasNew && LocalInfoUtil.getBooleanValueFromSP(this, "update_device", "is_show_pop_" + mDeviceMac + "_" + newVersion) && mUpdateFirmwareAlertPop == null) {
            Handler().postDelayed({ showUpdateFirmwareAlertPop(newVersion!!) }, 1000)
        }
    }

    /**
     * 固件升级提示框
     */
    private fun showUpdateFirmwareAlertPop(newVersion: String) {
        // The phone's MAC is handed to the confirm button's listener along with the views it
        // updates during the upgrade.
        val phoneMacAddress = NetUtil.getMacAddress(this)
        val view = LayoutInflater.from(this).inflate(R.layout.pop_bottom_dialog, null)
        val buttonLayout = view.findViewById(R.id.button_layout) as LinearLayout
        val content = view.findViewById(com.v2.clsdk.R.id.content) as TextView
        val line = view.findViewById<View>(R.id.line)
        val updateProgress = view.findViewById(R.id.update_progress) as ProgressBar
        val contentUpdating = view.findViewById(R.id.content_updating) as TextView
        val updatingProgress = view.findViewById(R.id.content_updating_progress) as TextView
        view.findViewById<View>(R.id.btn_negative).setOnClickListener {
            if (mUpdateFirmwareAlertPop != null) {
                mUpdateFirmwareAlertPop!!.dismiss()
            }
        }
        view.findViewById<View>(R.id.btn_positive).setOnClickListener(UpdateFirmwareAlertClickListener(this, buttonLayout, content, line, contentUpdating, updatingProgress, phoneMacAddress, updateProgress))
        // Built as focusable, then set to non-focusable and not dismissed by outside touches, so
        // only its buttons close it.
        mUpdateFirmwareAlertPop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mUpdateFirmwareAlertPop!!.isOutsideTouchable = false
        mUpdateFirmwareAlertPop!!.isFocusable = false
        mUpdateFirmwareAlertPop!!.animationStyle = R.style.popupAnimation
        // On any dismissal this clears the updating flag, restores full window opacity and records
        // that this version was shown.
        mUpdateFirmwareAlertPop!!.setOnDismissListener {
            mIsUpdatingFirmware = false
            //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
            //保存信息，该版本不再进行提示
            LocalInfoUtil.saveValue(this@ZapperControlActivity, "update_device", "is_show_pop_" + mDeviceMac + "_" + newVersion, false)
        }

        //设置pop的显示位置(页面不显示时不弹出)
        val rootView = findViewById<RelativeLayout>(R.id.rootView)
        // The popup is skipped when the page is not visible; the window is not dimmed and the
        // popup object is cleared so a later prompt can still show.
        if (rootView != null && mIsViewShow) {
            //设置背景透明度
            val lp = window.attributes
            lp.alpha = 0.7f
            window.attributes = lp
            mUpdateFirmwareAlertPop!!.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        } else {
            mUpdateFirmwareAlertPop = null
        }
    }

    /**
     * Prefills the name with the shortcut's title, or an empty string when no shortcut row exists
     * for the MAC.
     */
    private fun modifyName() {
        val model = ShortcutDao.getShortcutAllByMac(this, mDeviceMac)
        val dialog = DeviceNameEditDialog()
        dialog.setTitle(resources.getString(R.string.modify_device_name))
        dialog.setEditText(if (model != null) model.title else "")
        DialogUtils.showEditTextDialog(this, dialog, ZapperControlActivityModifyNameCallback(this))
    }

    companion object {

        private const val TAG = "ZapperControlActivity"

        /**
         * Every sub-screen is started with this code, and onActivityResult ignores results under
         * any other code.
         */
        const val REQUEST_CODE = 3000
    }
}
