/*
 * Drives the control screen for one light, one light group (a mac string that contains commas) or
 * one shared light. initData reads the intent, loads stored status into IlluminationControl,
 * builds the control object used by every later command and loads the saved mode; initView then
 * wires the views and applies that mode. Taps on the mode tabs, colour disk, brightness wheel,
 * speed bar and switch are sent through mIlluminationControl. switchToOpen and switchToClose swap
 * the two layouts and store the on/off state through updateHomeDeviceSwitchIcon. onDestroy writes
 * the mode and switch state back into the shortcut record that initData parses on the next launch.
 */
package com.brilavel.smartknorns.light.illumination.activity

import android.app.Activity
import android.content.Context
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.brilavel.smartknorns.activity.AuthDeviceListActivity
import com.brilavel.smartknorns.activity.DeviceDetailInfoNewActivity
import com.brilavel.smartknorns.base.interfaces.MenuOptionItem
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
import com.brilavel.smartknorns.component.dialog.model.CustomEditViewDialog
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
import com.brilavel.smartknorns.home.model.vo.status.LightOn
import com.brilavel.smartknorns.home.model.vo.status.LightStatus
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.SharedPreferenceUtil
import com.brilavel.smartknorns.util.StatusBarUtil
import com.brilavel.smartknorns.util.devicecontrol.DeviceControlUtil
import com.brilavel.smartknorns.util.devicecontrol.light.IlluminationControl
import com.brilavel.smartknorns.widget.ColourDiskAdjustView
import com.valvato.smartplugcronus.R
import com.ixnera.model.room_dao.db.Share
import com.ixnera.utils.room_dao.RoomDatabaseOperation

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * A single screen acts as listener for clicks, colour disk changes, the speed seek bar, the
 * brightness wheel and firmware version results. All of these callbacks read and write the mode
 * and switch fields below.
 */
class IlluminationControlActivity : AppCompatActivity(), View.OnClickListener,
                                    ColourDiskAdjustView.OnColourDiskChangedListener, SeekBar.OnSeekBarChangeListener,
                                    CycleWheelView.OnWheelItemSelectoedChangedListener, DeviceVersionInfo.GetDeviceVersionInfoListener {
    /**
     * For a group this holds several macs joined by commas, and mIsGroup is derived from that.
     */
    private var mDeviceMac = ""
    /**
     * Filled from the share record for shares, or from DeviceDao for owned devices, and passed on
     * to the music and operation screens.
     */
    private var mDevicePwd = ""

    /**
     * Set when a non-group open or close request is sent. It is cleared by switchToOpen,
     * switchToClose or handler message 100 after 2000 ms. While it is set, further switch taps are
     * ignored.
     */
    private var mIsWaitOpenOrClose = false
    private var mIsOpen = false
    private var mIsGroup = false
    internal var mIsShare = false
    private var mShareId: Int = 0
    internal var mIsUpdatingFirmware = false
    internal var mIsGetDeviceInfo = false
    /**
     * Mode read from preferences in initData; an empty stored value gives 1.
     */
    private var mInitMode = 1
    /**
     * Stays -1 until the first modeSwitch. Modes follow the tabs: 1 sun, 2 colour, 3 sleep, 4
     * music, 5 stream.
     */
    private var mCurrentMode = -1
    /**
     * Last brightness sent, from 1 to 100, so that a wheel stop on the same value sends nothing.
     */
    private var mLastBrightValue = 0
    /**
     * Holds 100 labels from "0" to "99" for the brightness wheel. The shown percent is position +
     * 1, so the range runs from 1% to 100%.
     */
    private val mNullDataArray = ArrayList<String>()
    private lateinit var mMenu: CustomMenu
    /**
     * True only between onResume and onPause. showUpdateFirmwareAlertPop refuses to show while it
     * is false.
     */
    private var mIsViewShow = false
    private var mDeviceGroupModel: DeviceGroupModel? = null
    internal var mDeviceModel: DeviceModel? = null
    internal lateinit var mShortcutVO: DeviceShortCutVO
    internal lateinit var superProgressDialog: SuperProgressDialog
    /**
     * Message 100 is the 2-second timeout that releases the open/close wait flag. The callback
     * returns false for every message.
     */
    private val mHandler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            100 -> {
                mIsWaitOpenOrClose = false
                false
            }
            else -> {
                false
            }
        }
    })
    /**
     * Assigned late in initData. onDestroy checks isInitialized because initData can finish the
     * activity before reaching that point.
     */
    internal lateinit var mIlluminationControl: IlluminationControl
    /**
     * Built on first use in initData, after the intent has been read, so it sees the real mIsShare
     * and mShareId.
     */
    private val mRequestCallback by lazy { IlluminationRequestCallback(this, this, mIsShare, mShareId) }
    /**
     * Non-null while an update prompt exists, which stops hasNewVersion from scheduling a second
     * one.
     */
    internal var mUpdateFirmwareAlertPop: PopupWindow? = null
    internal var mShareModel: Share? = null
    companion object {
        /**
         * Used for every startActivityForResult here, and onActivityResult ignores any other code.
         */
        const val REQUEST_CODE = 2020

        private const val TAG = "IlluminationControlActivity"
    }

    /**
     * An exception thrown from setup, such as a failed cast or a number parse, ends the activity
     * instead of crashing it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_illumination_control)
        try {
            initData()
            initView()
        } catch (e: Exception) {
            finish()
        }
    }

    /**
     * Stops the periodic timer check and the disk rotation, and marks the view hidden so no
     * firmware prompt appears in the background.
     */
    override fun onPause() {
        super.onPause()
        mIsViewShow = false
        mIlluminationControl.stopIlluminationTimerCheck()
        findViewById<ColourDiskAdjustView>(R.id.colourDiskAdjustView).stopRollColourDisk()
    }

    /**
     * onPause stopped the disk rotation, so stream mode restarts it here from the seek bar's
     * current progress.
     */
    override fun onResume() {
        super.onResume()
        mIsViewShow = true
        mIlluminationControl.checkIlluminationTimer(5)
        if (mCurrentMode == 5) {
            val streamModeSpeedSB = findViewById<SeekBar>(R.id.streamModeSpeedSB)
            setStreamSpeedByPosition(streamModeSpeedSB.progress)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // initData may have finished the activity before the control was created
        if (!::mIlluminationControl.isInitialized) {
            return
        }

        //关闭XMPP服务
        mIlluminationControl.closeXmppListener()

        // Encodes the current mode and switch state as a status string. initData hands this same
        // shortcut field to parseNewDataAndSave on the next launch.
        val statusInfo = mIlluminationControl.localModeToCMD(mCurrentMode, if (mIsOpen) "open" else "close")
        val shortCutModelByDeviceId = ShortcutDao.getShortCutModelByDeviceId(this, mDeviceMac)
        if (shortCutModelByDeviceId != null) {
            shortCutModelByDeviceId.statusInfo = statusInfo // 回写，但是不刷新UI
            ShortcutDao.updateShortcut(this, shortCutModelByDeviceId)
            Log.d(TAG, "onDestroy - 设置到shortCut的statusInfo数据：$statusInfo")
        }
    }

    /**
     * RESULT_OK with a non-empty "title" renames the header. Code 2021 restores the mode saved
     * before music mode was opened. It passes isUser=false, so the mode is reapplied even when it
     * equals mCurrentMode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == IlluminationControlActivity.REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val title = data?.getStringExtra("title")
                    if (!TextUtils.isEmpty(title)) {
                        findViewById<TextView>(R.id.titleTV).text = title
                    }
                }
                2021 -> {
                    this.modeSwitch(mIlluminationControl.getLastMode(), false)
                }
                else -> {
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Order matters here. The flags from the intent must be set before mRequestCallback is first
     * used, and stored status is parsed before the real control object is built. Each failure path
     * calls finish() and returns early.
     */
    private fun initData() {
        val deviceId = intent.getStringExtra("deviceId") ?: ""
        mIsShare = intent.getBooleanExtra("isShare", false)
        mShareId = intent.getIntExtra("shareId", 0)
        // The result is cast to CommonDeviceShortCutVO at the next line, so another shortcut type
        // throws, and onCreate then finishes the activity.
        mShortcutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(deviceId, mIsShare)

        mDeviceMac = (mShortcutVO as CommonDeviceShortCutVO).deviceMac
        if (mIsShare) {
            // A share id with no matching row ends the activity.
            mShareModel = RoomDatabaseOperation.getInstance(this).shareDao().getById(mShareId)
            if (mShareModel == null) {
                finish()
                return
            }
            mDevicePwd = mShareModel?.devicePassword ?: ""

            try {
                // This throwaway control has no callback and only parses the share's stored status
                // string and saves it.
                val illuminationControl = IlluminationControl(this, mIsShare, mShareId, null)
                illuminationControl.parseNewDataAndSave(mDeviceMac, mShareModel?.deviceStatusDesc
                                                                    ?: "")
            } catch (e: Exception) {
                finish()
                return
            }

        } else {
            val shortCutModelByDeviceId = ShortcutDao.getShortCutModelByDeviceId(this, mDeviceMac)
            // Unlike the share branch, these lookups return values that are used without a null
            // check.
            Log.d(TAG, "initData - 从shortCut的statusInfo获取到的数据：${shortCutModelByDeviceId.statusInfo}")
            mDevicePwd = DeviceDao.getDeviceByMac(this, mDeviceMac).password
            try {
                val illuminationControl = IlluminationControl(this, mIsShare, mShareId, null)
                // statusInfo!! throws when the shortcut has no status, and the catch turns that
                // into finish().
                illuminationControl.parseNewDataAndSave(mDeviceMac, shortCutModelByDeviceId.statusInfo!!)
            } catch (e: Exception) {
                finish()
                return
            }
        }
        // This is the control instance kept for the activity's lifetime. It receives the lazy
        // request callback, and checkIsLan decides the LAN flag passed to it along with the mac
        // and password.
        mIlluminationControl = IlluminationControl(this, mIsShare, mShareId, mRequestCallback).setBaseControlCMD(
                    mDeviceMac, mDevicePwd, DeviceControlUtil.checkIsLan(this, mDeviceMac)
            )
        mIsGroup = mDeviceMac.contains(",")
        if (mIsGroup) {
            // The group row is looked up by IlluminationControl.saveId converted to Int. A missing
            // row ends the activity.
            mDeviceGroupModel = KLightGroupDao.getDeviceById(this, IlluminationControl.saveId.toInt())
            if (mDeviceGroupModel == null) {
                finish()
                return
            }
        } else {
            // Shares skip the device lookup, so mDeviceModel stays null for them.
            // updateHomeDeviceSwitchIcon then writes only the share record.
            if (!mIsShare) {
                mDeviceModel = DeviceDao.getDeviceByMac(this, mDeviceMac)
                if (mDeviceModel == null) {
                    finish()
                    return
                }
            }
        }

        mIlluminationControl.openXmppListener()

        if (!mIsGroup) {
            // Firmware checks run only for single devices. Results arrive through
            // onGetDeviceVersionInfo and hasNewVersion.
            mIlluminationControl.checkDeviceFirmwareInfo(this)
        }

        // The key embeds saveId. A non-numeric stored value makes parseInt throw, which ends the
        // activity through onCreate's catch.
        mInitMode = SharedPreferenceUtil.getString(this, "light_illumination_info_${IlluminationControl.saveId}", "current_mode")
                .let {
                    if (it == "") 1 else Integer.parseInt(it)
                }

        for (x in 0..99) {
            mNullDataArray.add(x.toString())
        }

        // The initial switch state comes from the shortcut's cached status, not from the device.
        mIsOpen = (mShortcutVO.getDeviceStatus() as LightStatus).switchStat is LightOn
    }

    /**
     * Sets up the status bar, title, menu, wheel and listeners, then applies the initial mode, and
     * only after that the closed state.
     */
    @Throws(CycleWheelView.CycleWheelViewException::class)
    private fun initView() {
        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= 23) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            findViewById<RelativeLayout>(R.id.titleViewRL).setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        } else {
            com.jaeger.library.StatusBarUtil.setColor(this, this.resources.getColor(R.color.black))
        }
        // Groups show the group title and single devices show the shortcut's name.
        if (mIsGroup) {
            findViewById<TextView>(R.id.titleTV).text = mDeviceGroupModel!!.groupTitle
        } else {
            findViewById<TextView>(R.id.titleTV).text = mShortcutVO.getDeviceName()
        }

        mMenu = CustomMenu()
        mMenu.init(this)
        setMenuListener(mMenu)

        // The wheel shows 5 rows out of the 100 labels.
        findViewById<CycleWheelView>(R.id.brightAdjustView).setLabels(mNullDataArray)
        findViewById<CycleWheelView>(R.id.brightAdjustView).setWheelSize(5)
        findViewById<CycleWheelView>(R.id.brightAdjustView).setWheelItemLayout(R.layout.item_cyclewheel_custom, R.id.tv_label_item_wheel_custom, R.id.img)
        findViewById<CycleWheelView>(R.id.brightAdjustView).setOnWheelItemSelectoedChangedListener(this)
        findViewById<ImageView>(R.id.menuIV).setOnClickListener(this)
        findViewById<ImageView>(R.id.openCloseIV).setOnClickListener(this)
        findViewById<ImageView>(R.id.backIV).setOnClickListener(this)
        findViewById<TextView>(R.id.sunModeTV).setOnClickListener(this)
        findViewById<TextView>(R.id.colorModeTV).setOnClickListener(this)
        findViewById<TextView>(R.id.sleepModeTV).setOnClickListener(this)
        findViewById<TextView>(R.id.musicModeTV).setOnClickListener(this)
        findViewById<TextView>(R.id.streamModeTV).setOnClickListener(this)
        findViewById<ImageView>(R.id.changeColorAndBrightIV).setOnClickListener(this)
        findViewById<ColourDiskAdjustView>(R.id.colourDiskAdjustView).setOnColourDiskChangedListener(this)
        findViewById<SeekBar>(R.id.streamModeSpeedSB).setOnSeekBarChangeListener(this)

        // Progress 0 to 99 maps to a stream speed of 1 to 100, because onStopTrackingTouch adds 1.
        findViewById<SeekBar>(R.id.streamModeSpeedSB).max = 99

        // 选择默认的模式
        if (mInitMode == 4) {
            val intent = Intent(this, IlluminationMusicModeActivity::class.java)
            intent.putExtra("device_mac", mDeviceMac)
            intent.putExtra("device_pwd", mDevicePwd)
            intent.putExtra("isShare", mIsShare)
            intent.putExtra("shareId", mShareId)
            startActivityForResult(intent, IlluminationControlActivity.REQUEST_CODE)
        } else {
            modeSwitch(mInitMode, false)
        }

        // modeSwitch above ran while mIsOpen was false, so it sent no mode command before the UI
        // is switched to closed.
        if (!mIsOpen) {
            switchToClose()
        }

        updateHomeDeviceSwitchIcon(mIsOpen)
    }

    /**
     * Clears the wait flag, shows the control layout with dark header icons, then reapplies the
     * current mode. Because mIsOpen is already true at that point, modeSwitch also sends the mode
     * to the light.
     */
    internal fun switchToOpen() {
        mIsWaitOpenOrClose = false
        mIsOpen = true
        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= 23) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            com.jaeger.library.StatusBarUtil.setColor(this, this.resources.getColor(R.color.black))
        }

        findViewById<LinearLayout>(R.id.controlRootViewLL).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.taskLayoutLL).visibility = View.GONE
        findViewById<ImageView>(R.id.openCloseIV).visibility = View.GONE
        findViewById<ImageView>(R.id.closeBgIV).visibility = View.GONE
        findViewById<ImageView>(R.id.changeColorAndBrightIV).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.backIV).setColorFilter(Color.BLACK)
        findViewById<ImageView>(R.id.menuIV).setImageResource(R.drawable.selector_common_menu_black)
        findViewById<TextView>(R.id.titleTV).setTextColor(Color.BLACK)

        // isUser=false bypasses the same-mode check, so the mode's layout and command are
        // reapplied.
        modeSwitch(mCurrentMode, false)
        if (mCurrentMode == 5) {
            // Stream mode's param is its speed, from 1 to 100.
            val param = mIlluminationControl.getModeConfig(mCurrentMode).param.toInt()

            findViewById<ImageView>(R.id.streamModeCenterIV).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.streamModeSpeedLL).visibility = View.VISIBLE
            findViewById<CycleWheelView>(R.id.brightAdjustView).visibility = View.GONE
            findViewById<TextView>(R.id.currentLightPercentTV).visibility = View.GONE
            findViewById<ColourDiskAdjustView>(R.id.colourDiskAdjustView).setColourDiskImage(R.mipmap.img_light_illumination_colourdisk_color)

            // Both the roll speed and the seek bar get param - 1 as the position. A stored speed of
            // 50 therefore shows progress 49.
            setStreamSpeedByPosition(param - 1)
            findViewById<SeekBar>(R.id.streamModeSpeedSB).progress = param - 1
        }

        // Persists the on state into the shortcut, device and share records.
        updateHomeDeviceSwitchIcon(true)
    }

    /**
     * Clears the wait flag, shows the closed layout with white header icons, and stops the disk
     * rotation if stream mode was running.
     */
    internal fun switchToClose() {
        mIsWaitOpenOrClose = false
        mIsOpen = false
        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= 23) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            com.jaeger.library.StatusBarUtil.setColor(this, this.resources.getColor(R.color.white))
        }
        findViewById<LinearLayout>(R.id.controlRootViewLL).visibility = View.GONE
        findViewById<LinearLayout>(R.id.taskLayoutLL).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.openCloseIV).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.closeBgIV).visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        findViewById<ImageView>(R.id.changeColorAndBrightIV).visibility = View.INVISIBLE

        findViewById<ImageView>(R.id.backIV).setColorFilter(Color.WHITE)
        findViewById<ImageView>(R.id.menuIV).setImageResource(R.drawable.selector_common_menu_white)
        findViewById<TextView>(R.id.titleTV).setTextColor(Color.WHITE)
        if (mCurrentMode == 5) {
            findViewById<ColourDiskAdjustView>(R.id.colourDiskAdjustView).stopRollColourDisk()
        }

        // Persists the off state.
        updateHomeDeviceSwitchIcon(false)
    }

    /**
     * @param isUser 是否是用户触发的更改模式
     */
    private fun modeSwitch(newMode: Int, isUser: Boolean) {
        if (isUser && mCurrentMode == newMode) {
            return
        }
        mCurrentMode = newMode
        modeTextSelect(mCurrentMode)

        // modeConfig.w is the stored brightness, and param is either a disk degree or a stream
        // speed depending on the mode.
        val modeConfig = mIlluminationControl.getModeConfig(mCurrentMode)
        val brightness = modeConfig.w
        // While the light is off, only the UI changes, and switchToOpen sends the mode later.
        if (mIsOpen) {
            mIlluminationControl.setIlluminationMode(mCurrentMode)
        }
        when (newMode) {
            1 -> {
                findViewById<ColourDiskAdjustView>(R.id.colourDiskAdjustView).stopRollColourDisk()

                findViewById<ImageView>(R.id.streamModeCenterIV).visibility = View.GONE
                findViewById<LinearLayout>(R.id.streamModeSpeedLL).visibility = View.INVISIBLE
                findViewById<CycleWheelView>(R.id.brightAdjustView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.currentLightPercentTV).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.changeColorAndBrightIV).visibility = View.VISIBLE

                findViewById<ColourDiskAdjustView>(R.id.colourDiskAdjustView).setColourDiskImageAndDegree(R.mipmap.img_light_illumination_colourdisk_yellow_color, modeConfig.param)
                scrollerBrightAdjustToPosition(brightness)
            }
            2 -> {
                findViewById<ColourDiskAdjustView>(R.id.colourDiskAdjustView).stopRollColourDisk()

                findViewById<ImageView>(R.id.streamModeCenterIV).visibility = View.GONE
                findViewById<LinearLayout>(R.id.streamModeSpeedLL).visibility = View.INVISIBLE
                findViewById<CycleWheelView>(R.id.brightAdjustView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.currentLightPercentTV).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.changeColorAndBrightIV).visibility = View.VISIBLE

                findViewById<ColourDiskAdjustView>(R.id.colourDiskAdjustView).setColourDiskImageAndDegree(R.mipmap.img_light_illumination_colourdisk_color, modeConfig.param)
                scrollerBrightAdjustToPosition(brightness)
            }
            3 -> {
                findViewById<ColourDiskAdjustView>(R.id.colourDiskAdjustView).stopRollColourDisk()

                findViewById<ImageView>(R.id.streamModeCenterIV).visibility = View.GONE
                findViewById<LinearLayout>(R.id.streamModeSpeedLL).visibility = View.INVISIBLE
                findViewById<CycleWheelView>(R.id.brightAdjustView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.currentLightPercentTV).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.changeColorAndBrightIV).visibility = View.VISIBLE

                findViewById<ColourDiskAdjustView>(R.id.colourDiskAdjustView).setColourDiskImageAndDegree(R.mipmap.img_light_illumination_colourdisk_yellow_color, modeConfig.param)
                scrollerBrightAdjustToPosition(brightness)
            }
            4 -> {
                findViewById<ColourDiskAdjustView>(R.id.colourDiskAdjustView).stopRollColourDisk()
            }
            5 -> {
                val param = modeConfig.param.toInt()

                findViewById<ImageView>(R.id.streamModeCenterIV).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.streamModeSpeedLL).visibility = View.VISIBLE
                findViewById<CycleWheelView>(R.id.brightAdjustView).visibility = View.GONE
                findViewById<TextView>(R.id.currentLightPercentTV).visibility = View.GONE
                findViewById<ImageView>(R.id.changeColorAndBrightIV).visibility = View.GONE
                findViewById<ColourDiskAdjustView>(R.id.colourDiskAdjustView).setColourDiskImage(R.mipmap.img_light_illumination_colourdisk_color)

                setStreamSpeedByPosition(param - 1)
                findViewById<SeekBar>(R.id.streamModeSpeedSB).progress = param - 1
            }
            else -> {

            }
        }
    }

    /**
     * Converts brightness from 1 to 100 into a wheel index from 0 to 99. A brightness of 60
     * selects index 59, which the wheel listener shows as 60%.
     */
    private fun scrollerBrightAdjustToPosition(param: Int) {
        findViewById<CycleWheelView>(R.id.brightAdjustView).setSelection(param - 1)
    }

    /**
     * Maps progress from 0 to 99 onto a roll factor of (p + 1) / 100. For example, 49 gives 0.5,
     * and 99 gives 1.0.
     */
    private fun setStreamSpeedByPosition(progress: Int) {
        findViewById<ColourDiskAdjustView>(R.id.colourDiskAdjustView).startRollColourDisk((progress + 1) / 100.toFloat())
    }

    /**
     * Tab i is selected when i equals mode - 1, so the order of children in bottomModeMenuLL must
     * match the mode numbers. Every child must be a TextView or the cast throws.
     */
    private fun modeTextSelect(mCurrentMode: Int) {
        for (i in 0 until findViewById<LinearLayout>(R.id.bottomModeMenuLL).childCount) {
            (findViewById<LinearLayout>(R.id.bottomModeMenuLL).getChildAt(i) as TextView).isSelected = mCurrentMode - 1 == i
        }
    }

    /**
     * Each disk movement is sent straight to the light, tagged with the current mode.
     */
    override fun onColourDiskChanged(color: Int, degree: Float) {
        Log.d(TAG, "圆盘转动了 color = $color degree = $degree")
        mIlluminationControl.setIlluminationColorAndDegree(mCurrentMode, color, degree)
    }

    /**
     * While dragging in stream mode, only the local roll speed changes. The device command waits
     * for onStopTrackingTouch.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (mCurrentMode == 5) {
            if (fromUser) {
                setStreamSpeedByPosition(progress)
            }
        }
    }

    /**
     * Turns the light off. A group switches the UI at once. A single device only sets the wait
     * flag, with a 2-second release, and its UI changes happen when switchToClose is called.
     */
    override fun onSwitchClick() {
        if (mIsGroup) {
            switchToClose()
        } else {
            if (mIsWaitOpenOrClose) {
                return
            }
            mIsWaitOpenOrClose = true
            // Clears any pending timeout first, so only the newest 2-second window applies.
            mHandler.removeMessages(100)
            mHandler.sendEmptyMessageDelayed(100, 2000)
        }
        mIlluminationControl.setIlluminationIsOpen(false)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Progress 49 is sent as speed 50.
        mIlluminationControl.setIlluminationStreamSpeed(mCurrentMode, seekBar!!.progress + 1)
    }

    /**
     * The label follows every movement, but brightness is sent only when the wheel settles
     * (isScroll false) on a value different from the last one sent. Position 74 sends 75.
     */
    override fun onItemSelectoedChanged(position: Int, isScroll: Boolean) {
        findViewById<TextView>(R.id.currentLightPercentTV).text = "${position + 1}%"
        if (!isScroll && mLastBrightValue != position + 1) {
            mLastBrightValue = position + 1
            mIlluminationControl.setIlluminationBright(mCurrentMode, mLastBrightValue)
        }
    }

    /**
     * Marks version info as loaded, so the device-info menu item opens the detail screen instead
     * of the wait alert.
     */
    override fun onGetDeviceVersionInfo() {
        mIsGetDeviceInfo = true
    }

    /**
     * The UI update is posted to a Handler, which runs on the thread that created it. The menu
     * option index is two lower for shares because ModifyName and Share are not added there.
     */
    override fun hasNewVersion(hasNew: Boolean, newVersion: String?) {
        Handler().post {
            findViewById<ImageView>(R.id.menuIV).isSelected = hasNew
            if (mIsShare) {
                mMenu.switchOptionIcon(2, hasNew)
            } else {
                mMenu.switchOptionIcon(4, hasNew)
            }
        }
        // The prompt is scheduled only for a new version whose stored show flag for this mac and
        // version reads true, and only when no prompt exists yet. Dismissal stores false under
        // that key, so the same version is not offered again.
        if (hasNew && LocalInfoUtil.getBooleanValueFromSP(this, "update_device", "is_show_pop_" + mDeviceMac + "_" + newVersion)
                && mUpdateFirmwareAlertPop == null) {
            mHandler.postDelayed({
                showUpdateFirmwareAlertPop(newVersion!!)
            }, 1000)
        }
    }

    override fun onClick(v: View?) {
        // A null view returns without doing anything.
        when (v?.id ?: return) {
            R.id.sunModeTV -> { // 阳光
                modeSwitch(1, true)
            }
            R.id.colorModeTV -> { // 彩色
                modeSwitch(2, true)
            }
            R.id.sleepModeTV -> { // 睡眠
                modeSwitch(3, true)
            }
            R.id.musicModeTV -> { // 音乐
                // The mode is saved so that result code 2021 can restore it through getLastMode.
                mIlluminationControl.saveLastMode(mCurrentMode)

                val intent = Intent(this, IlluminationMusicModeActivity::class.java)
                intent.putExtra("device_mac", mDeviceMac)
                intent.putExtra("device_pwd", mDevicePwd)
                intent.putExtra("isShare", mIsShare)
                intent.putExtra("shareId", mShareId)
                startActivityForResult(intent, IlluminationControlActivity.REQUEST_CODE)
            }
            R.id.streamModeTV -> { // 流光
                modeSwitch(5, true)
            }
            // Opens the operation screen for the current mode, along with the device credentials
            // and share data.
            R.id.changeColorAndBrightIV -> { // 亮度切换至色环或色环切换至亮度
                val intent = Intent(this, IlluminationOperationActivity::class.java)
                intent.putExtra("device_mac", mDeviceMac)
                intent.putExtra("device_pwd", mDevicePwd)
                intent.putExtra("mode", mCurrentMode)
                intent.putExtra("isShare", mIsShare)
                intent.putExtra("shareId", mShareId)
                startActivityForResult(intent, IlluminationControlActivity.REQUEST_CODE)
            }
            R.id.menuIV -> { // 菜单
                mMenu.show(v)
            }
            R.id.backIV -> {
                finish()
            }
            R.id.openCloseIV -> {
                // Turning on mirrors onSwitchClick. Groups switch at once, and single devices are
                // debounced by the wait flag.
                if (mIsGroup) {
                    switchToOpen()
                } else {
                    if (mIsWaitOpenOrClose) {
                        return
                    }
                    mIsWaitOpenOrClose = true
                    mHandler.removeMessages(100)
                    mHandler.sendEmptyMessageDelayed(100, 2000)
                }
                mIlluminationControl.setIlluminationIsOpen(true)
            }
        }
    }

    /**
     * The options are added in the order ModifyName, Timer, Delay, Share, DeviceInfo, with
     * ModifyName and Share left out for shares. DeviceInfo is therefore index 4, or index 2 for
     * shares, which hasNewVersion relies on. All options share one Intent and Bundle: setClass
     * retargets the Intent on each click, and extras added earlier stay on it.
     */
    private fun setMenuListener(option: CustomMenu) {
        val bundle = Bundle()
        val intent = Intent()
        if (!mIsShare) {
            option.addOption(ModifyName(object : OnOptionClickListener {
                override fun onOptionItemClick() {
                    modifyName()
                }
            }) as MenuOptionItem)
        }

        // 定时器
        option.addOption(MenuTimer(object : OnOptionClickListener {
            override fun onOptionItemClick() {
                // Null timer data means it has not arrived yet, so the user is asked to wait
                // instead.
                val timerAndDelayMinaData = mIlluminationControl.getTimerAndDelayMinaData()
                if (timerAndDelayMinaData != null) {
                    mShortcutVO.timer = TimerAndDelayUtil.getTimerFromMinaRes(timerAndDelayMinaData)
                    intent.setClass(this@IlluminationControlActivity, TimerListActivity::class.java)
                    intent.putExtra("device", mShortcutVO as java.io.Serializable)
                    this@IlluminationControlActivity.startActivity(intent)
                } else {
                    AlertUtil.nomalAlert(resources.getString(R.string.title_alert), resources.getString(R.string.ddinfo_get_wait), this@IlluminationControlActivity)
                }
            }
        }) as MenuOptionItem)

        //延时
        option.addOption(MenuDelay(object : OnOptionClickListener {
            override fun onOptionItemClick() {
                val timerAndDelayMinaData = mIlluminationControl.getTimerAndDelayMinaData()
                if (timerAndDelayMinaData != null) {
                    // The delay is decoded from the same data as the timer and stored on the
                    // shortcut, which is passed on as a Serializable.
                    mShortcutVO.delay = TimerAndDelayUtil.getDelayFromMinaRes(timerAndDelayMinaData)
                    intent.setClass(this@IlluminationControlActivity, DelayDetailActivity::class.java)
                    intent.putExtra("device", mShortcutVO as java.io.Serializable)
                    this@IlluminationControlActivity.startActivity(intent)
                } else {
                    AlertUtil.nomalAlert(resources.getString(R.string.title_alert), resources.getString(R.string.ddinfo_get_wait), this@IlluminationControlActivity)
                }
            }
        }) as MenuOptionItem)
        if (!mIsShare) {
            // 分享
            option.addOption(MenuShare(object : OnOptionClickListener {
                override fun onOptionItemClick() {
                    // This option exists only for owned devices, where initData has loaded
                    // mDeviceModel for a single light.
                    bundle.putString("devicemac", mDeviceModel!!.mac)
                    bundle.putString("flag", mDeviceModel!!.version.toString() + "")
                    intent.setClass(this@IlluminationControlActivity, AuthDeviceListActivity::class.java)
                    intent.putExtras(bundle)
                    this@IlluminationControlActivity.startActivity(intent)
                }
            }) as MenuOptionItem)
        }

        // 设备信息
        option.addOption(DeviceInfo(object : OnOptionClickListener {
            override fun onOptionItemClick() {
                // Before version info has arrived, the user sees a wait alert and the firmware
                // query is sent again.
                if (!mIsGetDeviceInfo) {
                    AlertUtil.nomalAlert(resources.getString(R.string.common_tips), resources.getString(R.string.ddinfo_get_wait), this@IlluminationControlActivity)
                    mIlluminationControl.checkDeviceFirmwareInfo(this@IlluminationControlActivity)
                } else {
                    intent.setClass(this@IlluminationControlActivity, DeviceDetailInfoNewActivity::class.java)
                    intent.putExtra("isShare", mIsShare)
                    intent.putExtra("shareId", mShareId)
                    this@IlluminationControlActivity.startActivityForResult(intent, IlluminationControlActivity.REQUEST_CODE)
                }
            }
        }) as MenuOptionItem)
    }

    /**
     * Writes the switch state to three places. The shortcut's isOn gets "open" or "closed", the
     * device's status gets "open" or "close", and the share's switchStatus gets "open" or "close".
     * Each record is written only when it was loaded.
     */
    internal fun updateHomeDeviceSwitchIcon(open: Boolean) {
        if (mDeviceModel != null) {
            val shortcutByDeviceid = ShortcutDao.getShortcutByDeviceid(this, mDeviceModel!!.id)
            if (shortcutByDeviceid != null) {
                if (open) {
                    shortcutByDeviceid.isOn = "open"
                } else {
                    shortcutByDeviceid.isOn = "closed"
                }
                ShortcutDao.updateShortcut(this, shortcutByDeviceid)
            }

            mDeviceModel!!.status = if (open) "open" else "close"
            DeviceDao.updateDevice(this, mDeviceModel)
        }

        if (mShareModel != null) {
            mShareModel!!.switchStatus = if (open) "open" else "close"
            RoomDatabaseOperation.getInstance(this).shareDao().addOrUpdate(mShareModel!!)
        }
    }

    /**
     * Builds the bottom update prompt. Cancel dismisses it, and confirm hands its views to
     * UpdateConfirmListener, which switches the prompt into progress display.
     */
    private fun showUpdateFirmwareAlertPop(newVersion: String) {
        val macAddress = NetUtil.getMacAddress(this@IlluminationControlActivity)
        val contentView = LayoutInflater.from(this@IlluminationControlActivity).inflate(R.layout.pop_bottom_dialog, null)
        val buttonRootView = contentView.findViewById<LinearLayout>(R.id.button_layout)
        val content = contentView.findViewById<TextView>(com.v2.clsdk.R.id.content)
        val line = contentView.findViewById<View>(R.id.line)
        val progressBar = contentView.findViewById<ProgressBar>(R.id.update_progress)
        val contentUpdating = contentView.findViewById<TextView>(R.id.content_updating)
        val contentUpdatingProgress = contentView.findViewById<TextView>(R.id.content_updating_progress)
        contentView.findViewById<View>(R.id.btn_negative).setOnClickListener {
            if (mUpdateFirmwareAlertPop != null) {
                mUpdateFirmwareAlertPop!!.dismiss()
            }
        }
        contentView.findViewById<View>(R.id.btn_positive).setOnClickListener(
                IlluminationControlActivity.UpdateConfirmListener(this@IlluminationControlActivity, buttonRootView, content, line, contentUpdating, contentUpdatingProgress, macAddress, progressBar))
        // The window is dimmed to 70% alpha while the popup is up, and dismissal restores 1.0. It
        // is shown only if the root view exists and the activity is resumed; else it is cleared so
        // a later prompt can still show.
        mUpdateFirmwareAlertPop = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mUpdateFirmwareAlertPop!!.isOutsideTouchable = false
        mUpdateFirmwareAlertPop!!.isFocusable = false
        mUpdateFirmwareAlertPop!!.animationStyle = R.style.popupAnimation
        // Dismissal clears the updating flag, restores full window alpha and stores the
        // don't-show-again flag for this version.
        mUpdateFirmwareAlertPop!!.setOnDismissListener {
            mIsUpdatingFirmware = false
            // 改变透明度
            val params = window.attributes
            params.alpha = 1.0f
            window.attributes = params

            LocalInfoUtil.saveValue(this@IlluminationControlActivity, "update_device", "is_show_pop_" + mDeviceMac + "_" + newVersion, false)
        }
        val parent = findViewById<RelativeLayout>(R.id.rootView)
        if (parent != null && mIsViewShow) {
            // 改变透明度
            val params = window.attributes
            params.alpha = 0.7f
            window.attributes = params
            mUpdateFirmwareAlertPop!!.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        } else {
            mUpdateFirmwareAlertPop = null
        }
    }

    /**
     * Prefills the name dialog with the shortcut's title, or empty text when there is no shortcut.
     * ModifyNameCallback receives the result.
     */
    private fun modifyName() {
        val shortcutAllByMac = ShortcutDao.getShortcutAllByMac(this, mDeviceMac)
        val dialog = DeviceNameEditDialog()
        dialog.title = resources.getString(R.string.modify_device_name)
        dialog.setEditText(if (shortcutAllByMac != null) shortcutAllByMac.title else "")
        DialogUtils.showEditTextDialog(this, dialog, ModifyNameCallback(this))
    }

    /**
     * The confirm button hides the prompt's buttons and text, shows the progress views and then
     * ticks the bar once per second. It holds the activity only weakly, so the timer task cancels
     * itself once the activity has been collected.
     */
    internal class UpdateConfirmListener(illuminationControlActivity: IlluminationControlActivity, private val mButtonRootView: LinearLayout,
                                         private val mContent: TextView, private val mLine: View, private val mContentUpdatingTV: TextView,
                                         private val mContentUpdatingProgressTV: TextView, macAddress: String, private val mProgressBar: ProgressBar) : View.OnClickListener {
        /**
         * Advances 1 per tick from 0 and stops at 99. The first tick runs at once, so 99% is
         * reached after about 98 seconds, and the next tick cancels the task.
         */
        private var mProgress: Float = 0.toFloat()
        private val mTimer: Timer
        private val mTask: TimerTask
        private val theActivity = WeakReference(illuminationControlActivity)

        init {
            this.mTask = object : TimerTask() {

                // Runs on the Timer thread, so the view updates are posted to the UI thread.
                override fun run() {
                    if (theActivity.get() != null) {
                        if (mProgress < 99) {
                            mProgress += 1f
                            theActivity.get()!!.runOnUiThread { mProgressBar.progress = mProgress.toInt()
                                                                mContentUpdatingProgressTV.text = mProgress.toInt().toString() + "%" }
                        } else {
                            this.cancel()
                        }
                    } else {
                        this.cancel()
                    }
                }
            }
            this.mTimer = Timer()
        }

        override fun onClick(view: View) {
            if (theActivity.get() == null) {
                return
            }
            mLine.visibility = View.GONE
            mButtonRootView.visibility = View.GONE
            mContent.visibility = View.GONE
            mContentUpdatingTV.visibility = View.VISIBLE
            mProgressBar.visibility = View.VISIBLE
            mContentUpdatingProgressTV.visibility = View.VISIBLE
            // Marks an update in progress and keeps the popup from taking focus or closing on
            // outside touches while the bar runs.
            theActivity.get()!!.mIsUpdatingFirmware = true
            theActivity.get()!!.mUpdateFirmwareAlertPop!!.isFocusable = false
            theActivity.get()!!.mUpdateFirmwareAlertPop!!.isOutsideTouchable = false
            // Runs with no initial delay and a 1000 ms period.
            mTimer.schedule(mTask, 0, 1000)
        }
    }
}
