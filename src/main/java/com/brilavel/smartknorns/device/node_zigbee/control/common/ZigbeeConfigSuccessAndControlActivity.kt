/*
 * Shows a Zigbee device after it has just been configured, or when it is opened for editing. It
 * embeds a device-specific control panel and lets the user change the device's icon, name and
 * room, then save or delete the device. onCreate runs initData and then initView. initData finds
 * the ZigBeeDeviceShortCutVO and the edit strategy, which supplies both the control view and the
 * icon list that initView reads. mIconId, mRoomId and mRoomName are shared state: the icon list,
 * the room picker result and the name dialog change them, and the save button sends them. The
 * "is_from_config" flag and mIsShare decide which panels and actions are shown.
 */
package com.brilavel.smartknorns.device.node_zigbee.control.common

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceRootActivity
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean
import com.brilavel.smartknorns.base.interfaces.DeviceCore
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy
import com.brilavel.smartknorns.base.interfaces.IMenu
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.dialog.DialogUtils
import com.brilavel.smartknorns.component.dialog.model.DeviceNameEditDialog
import com.brilavel.smartknorns.database.dao.RoomDao
import com.brilavel.smartknorns.database.model.DeviceNodeModel
import com.brilavel.smartknorns.event.DeviceConfigSuccessEvent
import com.brilavel.smartknorns.event.DeviceShortCutFragmentEvent
import com.brilavel.smartknorns.event.HomeHouseEvent
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.home.house.room_management.RoomListActivity
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO
import com.brilavel.smartknorns.home.interefaces.DeviceStatus
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.brilavel.smartknorns.home.model.vo.RoomVO
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO
import com.brilavel.smartknorns.home.model.vo.status.PlugStatus
import com.brilavel.smartknorns.home.scene.home.model.SceneIconListBean
import com.brilavel.smartknorns.util.CommonUtil
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.widget.base.BaseAdapter
import com.valvato.smartplugcronus.R

import kotlinx.android.synthetic.main.activity_zigbee_config_success_and_edit_wall_switch.*

import org.greenrobot.eventbus.EventBus

class ZigbeeConfigSuccessAndControlActivity : ZigBeeDeviceRootActivity() {
    /**
     * Set from the "is_from_config" extra in initData. It chooses between the add-success flow and
     * the edit flow in onResume, initView, save and delete.
     */
    private var mIsFromConfigSuccess = false
    /**
     * Resource id of the selected icon. initData replaces it with the device's own icon, and taps
     * in the icon list change it. Each list item compares its icon with it to decide the
     * highlight.
     */
    private var mIconId = R.mipmap.ic_common_light_bulb
    /**
     * Reused on save only to carry mRoomId into saveDevice.
     */
    private val mRoomVO = RoomVO()
    private var mRoomName = ""
    /**
     * Room id sent on save. It starts as "kk01", which initView also shows under the default room
     * name. initData overwrites it with the device's room, and the room picker can change it
     * again.
     */
    private var mRoomId = "kk01"
    /**
     * Comes from the device's IZigBeeDeviceStatic. When it is null, there is no control view and
     * no icon list.
     */
    private var iEditDeviceInfoStrategy: IEditDeviceInfoStrategy? = null

    private lateinit var mAdapter: BaseAdapter<SceneIconListBean>
    /**
     * Assigned only in initData. initView and every click handler read it, so initData must run
     * first and must reach the assignment.
     */
    private lateinit var mZigBeeDeviceShortCutVO: ZigBeeDeviceShortCutVO
    /**
     * The layout must be set before the synthetic view references are touched. initData must
     * precede initView, because initView reads the strategy and the shortcut that initData sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zigbee_config_success_and_edit_wall_switch)
        initCommonHeader(-1)
        initData()
        initView()
    }

    /**
     * The title and panel visibility are recomputed on every resume. In config mode only the
     * control panel shows, and the info panel and its divider are hidden. In edit mode both panels
     * show.
     */
    override fun onResume() {
        super.onResume()
        if (mIsFromConfigSuccess) {
            commonheadertitle.text = getString(R.string.add_success)
        } else {
            commonheadertitle.text = getString(R.string.edit_device)
        }
        //不仅可以编辑。还需要展示控制面板

        if (mIsFromConfigSuccess) {
            mControlRootView.visibility = View.VISIBLE
            mDeviceInfoRootView.visibility = View.GONE
            mDevLineView.visibility = View.GONE
        } else {
            mDeviceInfoRootView.visibility = View.VISIBLE
            mControlRootView.visibility = View.VISIBLE
        }

    }

    /**
     * 获取传递过来的信息
     */
    private fun initData() {
        // Any exception inside the try ends initData silently before the strategy and control view
        // are set. Examples are a missing extra, a value of the wrong type, or a shortcut that is
        // not a ZigBeeDeviceShortCutVO.
        var deviceShortCutVOById: DeviceShortCutVO
        mIsFromConfigSuccess = intent.getBooleanExtra("is_from_config", false)
        try {
            if (mIsFromConfigSuccess) {
                //如果是配置成功进来的，就直接从上一个页面传递过来的数据中取值
                deviceShortCutVOById = intent.getSerializableExtra("device") as ZigBeeDeviceShortCutVO
            } else {
                //如果是从主界面快捷设备上点开进来的，就从数据中取值（如果已经不存在数据库中，则不做后面的初始化）
                val deviceId = intent.getSerializableExtra("deviceId") as String
                // The id is resolved through ShortCutManager, with mIsShare passed along with it.
                deviceShortCutVOById = ShortCutManager.getInstance()
                        .getDeviceShortCutVOById(deviceId, mIsShare)
            }

            mZigBeeDeviceShortCutVO = deviceShortCutVOById as ZigBeeDeviceShortCutVO
        } catch (ex: Exception) {
            return
        }
        mRoomId = mZigBeeDeviceShortCutVO.roomId
        mIconId = mZigBeeDeviceShortCutVO.getDeviceIcon(this)

        //内容可以自定义
        val deviceCore = mZigBeeDeviceShortCutVO.deviceCore
        // The device core's static description must be an IZigBeeDeviceStatic. Its edit strategy
        // provides the control view here and the icon list in initView.
        val iZigBeeDeviceStatic = deviceCore.getiDeviceStatic() as IZigBeeDeviceStatic
        iEditDeviceInfoStrategy = iZigBeeDeviceStatic.deviceEditViewStrategy
        // This stays null when there is no strategy or the strategy returns no view. In that case
        // mTestView is hidden at the end of this method.
        val deviceViewControlView = iEditDeviceInfoStrategy?.getDeviceViewControlView(this@ZigbeeConfigSuccessAndControlActivity, mZigBeeDeviceShortCutVO)
        // In config mode the control view is used exactly as returned. Only in edit mode is its
        // on/off indicator preset, across four branches: shared or own device, and dimmer switch
        // or any other type.
        if (!mIsFromConfigSuccess) {
            if (mIsShare) {
                // Shared devices are typed by mShareModel.plugType, and own devices by
                // mDeviceNodeModel.nodeType.
                if (mShareModel.plugType == "dimmerswitch_zigbee") {

                    //开关状态由上一个页面传入，默认显示关闭
                    var switchStatus = intent.getBooleanExtra("is_open", false)
                    // The control view must contain testView and testStatusView. For example, with
                    // "is_open" set to true, the status shows the upper-case on string in green,
                    // testView turns white, and testView is activated.
                    val testView = deviceViewControlView!!.findViewById<TextView>(R.id.testView)
                    val findViewById = deviceViewControlView.findViewById<TextView>(R.id.testStatusView)
                    if (switchStatus) {
                        findViewById.text = getString(R.string.common_on_upcase)
                        findViewById.setTextColor(ContextCompat.getColor(this, R.color.green_3fb9b7))
                        testView.setTextColor(ContextCompat.getColor(this, R.color.white))

                    } else {
                        findViewById.text = getString(R.string.common_off_upcase)
                        findViewById.setTextColor(ContextCompat.getColor(this, R.color.gray_38))
                        testView.setTextColor(ContextCompat.getColor(this, R.color.gray_38))
                    }
                    testView.isActivated = switchStatus

                } else {
                    // For non-dimmer types the indicator is preset only when the current status is
                    // a PlugStatus. Any other status, or null, leaves the control view untouched.
                    val pos_deviceStatus: DeviceStatus? = mZigBeeDeviceShortCutVO.getDeviceStatus()
                    if (pos_deviceStatus is PlugStatus) {
                        var switchStatus = pos_deviceStatus.switchStatus
                        val testView = deviceViewControlView!!.findViewById<TextView>(R.id.testView)
                        val findViewById = deviceViewControlView.findViewById<TextView>(R.id.testStatusView)
                        if (switchStatus) {
                            findViewById.text = getString(R.string.common_on_upcase)
                            findViewById.setTextColor(ContextCompat.getColor(this, R.color.green_3fb9b7))
                            testView.setTextColor(ContextCompat.getColor(this, R.color.white))

                        } else {
                            findViewById.text = getString(R.string.common_off_upcase)
                            findViewById.setTextColor(ContextCompat.getColor(this, R.color.gray_38))
                            testView.setTextColor(ContextCompat.getColor(this, R.color.gray_38))
                        }
                        testView.isActivated = switchStatus
                    }
                }
            } else {
                // If reading mDeviceNodeModel or setting up the views throws, the trace is printed
                // and initData returns before the control view is added.
                try {
                    val deviceNodeModel: DeviceNodeModel = mDeviceNodeModel
                    if (deviceNodeModel.nodeType == "dimmerswitch_zigbee") {

                        //开关状态由上一个页面传入，默认显示关闭
                        var switchStatus = intent.getBooleanExtra("is_open", false)
                        val testView = deviceViewControlView!!.findViewById<TextView>(R.id.testView)
                        val findViewById = deviceViewControlView.findViewById<TextView>(R.id.testStatusView)
                        if (switchStatus) {
                            findViewById.text = getString(R.string.common_on_upcase)
                            findViewById.setTextColor(ContextCompat.getColor(this, R.color.green_3fb9b7))
                            testView.setTextColor(ContextCompat.getColor(this, R.color.white))

                        } else {
                            findViewById.text = getString(R.string.common_off_upcase)
                            findViewById.setTextColor(ContextCompat.getColor(this, R.color.gray_38))
                            testView.setTextColor(ContextCompat.getColor(this, R.color.gray_38))
                        }
                        testView.isActivated = switchStatus

                    } else {
                        // This is the same PlugStatus handling as in the shared branch, applied to
                        // the user's own device.
                        val pos_deviceStatus: DeviceStatus? = mZigBeeDeviceShortCutVO.getDeviceStatus()
                        if (pos_deviceStatus is PlugStatus) {
                            var switchStatus = pos_deviceStatus.switchStatus
                            val testView = deviceViewControlView!!.findViewById<TextView>(R.id.testView)
                            val findViewById = deviceViewControlView.findViewById<TextView>(R.id.testStatusView)
                            if (switchStatus) {
                                findViewById.text = getString(R.string.common_on_upcase)
                                findViewById.setTextColor(ContextCompat.getColor(this, R.color.green_3fb9b7))
                                testView.setTextColor(ContextCompat.getColor(this, R.color.white))

                            } else {
                                findViewById.text = getString(R.string.common_off_upcase)
                                findViewById.setTextColor(ContextCompat.getColor(this, R.color.gray_38))
                                testView.setTextColor(ContextCompat.getColor(this, R.color.gray_38))
                            }
                            testView.isActivated = switchStatus
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    return
                }

            }
        }
        // The view is added only after its indicator has been preset, so it first appears in the
        // state decided above.
        if (deviceViewControlView != null) {

            mControlRootView.addView(deviceViewControlView)
        } else {
            mTestView.visibility = View.GONE
        }
    }

    /**
     * 初始化View
     */
    private fun initView() {
        // The save button is made visible as selected. Its handler persists the room in mRoomId
        // and the current name, which either the name dialog or an icon tap has set.
        commonheaderleftbtn.setOnClickListener { finish() }
        commonheaderrightbtn.setImageResource(R.drawable.selector_common_save)
        commonheaderrightbtn.isSelected = true
        commonheaderrightbtn.setOnClickListener {
            mRoomVO.roomId = mRoomId
            // The loading dialog stays up until one of the two callbacks closes it.
            val mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(this@ZigbeeConfigSuccessAndControlActivity, CommonMap.TIMEOUT_COMMON_LONG)
            mZigBeeDeviceShortCutVO.saveDevice(this@ZigbeeConfigSuccessAndControlActivity, mRoomVO, mZigBeeDeviceShortCutVO.deviceName, object : DeviceCore.IDeviceManagerCallback<Boolean> {
                override fun onResponse(resp: Boolean?) {
                    ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog)
                    // After configuration, the local shortcut cache is reloaded and listeners are
                    // told about the new device before the result is returned. When editing, only
                    // the cached name is updated. Both paths post HomeHouseEvent.UPDATE_TAB and close the
                    // screen.
                    if (mIsFromConfigSuccess) {
                        ShortCutManager.getInstance()
                                .getDataFromLocal(this@ZigbeeConfigSuccessAndControlActivity)
                        EventBus.getDefault()
                                .post(DeviceShortCutFragmentEvent(DeviceShortCutFragmentEvent.TYPE_LOAD_DATA, ""))
                        EventBus.getDefault()
                                .post(DeviceConfigSuccessEvent())
                        val intent = Intent()
                        intent.putExtra("device", mZigBeeDeviceShortCutVO)
                        // The caller receives the saved device under "device".
                        setResult(RESULT_OK, intent)
                        ToastUtils.showOperateSuccessToast(this@ZigbeeConfigSuccessAndControlActivity)
                    } else {
                        // In edit mode only the cached name is updated, under mDeviceId from the
                        // root activity; the icon and room rely on saveDevice alone.
                        ShortCutManager.getInstance()
                                .modifyDeviceNameById(mDeviceId, mZigBeeDeviceShortCutVO.deviceName)
                    }
                    EventBus.getDefault()
                            .post(HomeHouseEvent(HomeHouseEvent.UPDATE_TAB))
                    finish()
                }

                // On failure the screen stays open so the user can save again. A toast appears
                // only when error info is supplied.
                override fun onResponseFailed(errorInfo: ResponseErrorInfo?) {
                    ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog)
                    if (errorInfo != null) {
                        ToastUtils.showToast(this@ZigbeeConfigSuccessAndControlActivity, errorInfo.getErrorMessage(this@ZigbeeConfigSuccessAndControlActivity))
                    }
                }

            })
        }
        mDeviceInfoRootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //设备信息
                showZigBeeDeviceInfo()
            }
        })

        deviceNameRootView.setOnClickListener {
            modifyDeviceName()
        }
        // Opens the room picker with request code 1000 and the current room name as "default". Its
        // answer is handled in onActivityResult.
        deviceRoomRootView.setOnClickListener {
            val intent = Intent(this, RoomListActivity::class.java)
            intent.putExtra("default", mRoomName)
            startActivityForResult(intent, 1000)
        }

        deleteDeviceView.setOnClickListener {
            //删除
            if (mIsFromConfigSuccess) {
                //配置成功进来的设备，直接移除
                val mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(this@ZigbeeConfigSuccessAndControlActivity, CommonMap.TIMEOUT_COMMON)
                mZigBeeDeviceShortCutVO.removeDevice(this@ZigbeeConfigSuccessAndControlActivity, object : DeviceShortCutVO.RemoveDeviceCallback {
                    override fun onRemoved() {
                        ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog)
                        val intent = Intent()
                        intent.putExtra("device", mZigBeeDeviceShortCutVO)
                        setResult(RESULT_OK, intent)
                        finish()

                    }

                    override fun onRemoveFailed(msg: String) {
                        ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog)
                        ToastUtils.showToast(this@ZigbeeConfigSuccessAndControlActivity, msg)
                    }

                })
            } else {
                deleteDevice()
            }
        }
        // Items are bound by mAdapterDataAndViewManagerListener, which is declared further down as
        // a property.
        mAdapter = BaseAdapter(this, mAdapterDataAndViewManagerListener)

        iconListView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        iconListView.adapter = mAdapter
        // Index of the device's current icon in the list, or -1 when nothing matches. Only edit
        // mode fills it, keeping the last matching index.
        var currentSeleted = -1
        val selectList = iEditDeviceInfoStrategy?.getDeviceIconList(this)
        // In edit mode a null icon list is taken to mean the device no longer exists. A toast is
        // shown, the screen finishes, and the rest of the setup is skipped.
        if (selectList == null && !mIsFromConfigSuccess) {
            //如果是配置进来的，不需要判断空
            ToastUtils.toastDeviceHasDelete(this)
            finish()
            return
        }
        val arrayListData = selectList as ArrayList<SceneIconListBean>
        mAdapter.addDatas(arrayListData)
        // A new device takes its name from its icon. The list entry whose icon equals mIconId
        // gives its iconName to both the label and the shortcut. If several entries match, the
        // last one wins.
        if (mIsFromConfigSuccess) {
            //不需要设置选中
            for (model in arrayListData) {
                if (model.icon == mIconId) {
                    deviceNameView.text = model.iconName
                    mZigBeeDeviceShortCutVO.deviceName = model.iconName
                }
            }
        } else {
            for (i in 0 until arrayListData.size) {
                if (arrayListData[i].icon == mIconId) {
                    currentSeleted = i
                }
            }
            // In edit mode the stored name is shown, not an icon name.
            deviceNameView.text = mZigBeeDeviceShortCutVO.deviceName
        }


        // The room label uses the room found by the device's room id. The id "kk01" and a room
        // that cannot be found are both shown under the default room name.
        val roomModel = RoomDao.findRoomByRoomId(this, mZigBeeDeviceShortCutVO.roomId)
        if (roomModel != null) {
            if (roomModel.roomId == "kk01") {
                mRoomName = resources.getString(R.string.room_management_room_name_default)
                deviceRoomNameView.text = mRoomName
            } else {
                deviceRoomNameView.text = roomModel.name
                mRoomName = roomModel.name
            }
        } else {
            mRoomName = resources.getString(R.string.room_management_room_name_default)
            deviceRoomNameView.text = mRoomName
        }
        // Scrolls only when the selected index is above 4. For example, index 7 scrolls to
        // position 7, while index 3 leaves the list where it is.
        if (currentSeleted > 4) {
            iconListView.smoothScrollToPosition(currentSeleted)
        }
        // Hiding the save button and the name, room, icon and delete areas leaves a shared device
        // with only the control and info panels.
        if (mIsShare) {
            //如果是分享过来的就没有修改的权力
            iconSelectRootView.visibility = View.GONE
            deviceRoomRootView.visibility = View.GONE
            mDeleteRootView.visibility = View.GONE
            mDevLineView.visibility = View.GONE
            deviceNameRootView.visibility = View.GONE
            deviceNameLineView.visibility = View.GONE
            commonheaderrightbtn.visibility = View.GONE
        }
    }

    /**
     * Only the result code is checked, not the request code, so any RESULT_OK result carrying
     * "room_id" updates the room. A missing or empty id falls back to the room that RoomDao finds
     * by type 98. That room's id is used, but the label shows the default room name.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> if (data != null) {
                val gotRoomID = data.getStringExtra("room_id")
                if (gotRoomID != null && gotRoomID != "") {
                    val roomModel = RoomDao.findRoomByRoomId(this, gotRoomID)
                    deviceRoomNameView.text = roomModel.name
                    mRoomName = roomModel.name
                    mRoomId = gotRoomID

                } else {
                    val model = RoomDao.findRoomByRoomType(this, 98)
                    mRoomId = model.roomId
                    mRoomName = resources.getString(R.string.room_management_room_name_default)
                    deviceRoomNameView.text = mRoomName
                }
            }
        }
    }

    /**
     * The dialog opens with the current name. onSave changes only the in-memory name and the
     * label, so the new name is persisted only when the header save button is pressed. onInput
     * clears the given text view whenever the input becomes empty.
     */
    private fun modifyDeviceName() {
        val dialog = DeviceNameEditDialog()
        dialog.setTitle(resources.getString(R.string.modify_device_name))
        dialog.setEditText(mZigBeeDeviceShortCutVO.deviceName)
        DialogUtils.showEditTextDialog(this, dialog, object : DialogUtils.EditTextDialogCallback {
            override fun onInput(input: String, textView: TextView, btn_save: TextView) {
                if (input.isEmpty()) {
                    textView.text = ""
                }
            }

            override fun onSave(dialog: Dialog, input: String) {
                mZigBeeDeviceShortCutVO.deviceName = input
                deviceNameView.text = input
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            override fun onCancel(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    /**
     * Binds each icon item: its label, its top drawable and a highlight for the entry matching
     * mIconId. Devices whose node type is "doorlockym_zigbee" never get the highlight, even for
     * the selected icon.
     */
    private val mAdapterDataAndViewManagerListener = object : BaseAdapter.AdapterDataAndViewManagerListener<SceneIconListBean> {

        override fun populateDataIntoItemView(holder: BaseAdapter.ViewHolder, viewType: Int, position: Int, d: SceneIconListBean) {

            val sceneView = holder.itemView.findViewById<TextView>(R.id.sceneView)
            sceneView.text = d.iconName
            sceneView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this@ZigbeeConfigSuccessAndControlActivity, d.icon), null, null)
            val isDoorLock = mZigBeeDeviceShortCutVO.zigBeeDevice?.nodeType == "doorlockym_zigbee"
            if (mIconId == d.icon) {
                if (!isDoorLock) {
                    holder.itemView.setBackgroundColor(Color.parseColor("#F0F0F0"))
                } else {
                    holder.itemView.setBackgroundResource(0)
                }
            } else {
                holder.itemView.setBackgroundResource(0)
            }
            // Tapping the selected icon does nothing. Tapping another one updates mIconId and
            // redraws every item so the highlight moves. It also stores the icon's resource name
            // on the shortcut and replaces the device name with the icon's name, overwriting any
            // name typed earlier.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mIconId == d.icon)
                        return
                    mIconId = d.icon
                    mAdapter.notifyDataSetChanged()
                    mZigBeeDeviceShortCutVO.setDeviceIcon(CommonUtil.getResourceNameByResId(this@ZigbeeConfigSuccessAndControlActivity, mIconId))
                    deviceNameView.text = d.iconName
                    mZigBeeDeviceShortCutVO.deviceName = d.iconName
                }
            })
        }

        override fun getItemViewLayout(): Int {
            return R.layout.adapter_selector_icon_item
        }
    }

    /**
     * These root-activity hooks are left empty here, so offline, XMPP-disconnect, menu and
     * broadcast handling do nothing on this screen.
     */
    override fun initHongMiHeader() {}
    override fun doReceive(intent: Intent?) {}
    override fun initMenu(iMenu: IMenu?) {}
    override fun getCheckZigBeeStatusResponse(nodeBeanFromNetwork: DeviceNodeBean?) {}
    override fun showOfflineDialog() {}
    override fun hideOfflineDialog() {}
    override fun showXMPPDisconnectDialog() {}
    override fun hideXMPPDisconnectDialog() {}
    /**
     * XMPP connection events are only logged, under the tag "ControlOrConfig".
     */
    override fun XmppConnectionEvent(event: XmppConnectionEvent?) {
        event?.apply {
            Log.d("ControlOrConfig", msg)
        }
    }

    /**
     * The update dot shows only when a new firmware version exists and the firmware update has not
     * been ignored; otherwise it is hidden.
     */
    override fun hasNewVersion(hasNew: Boolean) {
        if (hasNew && !isIgnoreFirmwareUpdate()) {
            mPointView.visibility = View.VISIBLE
        } else
            mPointView.visibility = View.GONE
    }
}
