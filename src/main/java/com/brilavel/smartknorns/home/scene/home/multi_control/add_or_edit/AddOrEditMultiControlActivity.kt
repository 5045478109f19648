/*
 * Builds a new multi-control group or edits an existing one: a list of devices, an icon and a
 * name, saved through a network call and then copied into the local database. When the intent
 * carries a nonzero "multi_control_id", the group's icon, title and device rows are loaded, and a
 * snapshot of the loaded device ids is kept as the baseline. Devices are added one at a time from
 * the device picker (request 20), and the icon comes from the icon selector (request 10). Each
 * change goes through updateArrayMacs. That method refreshes mDevicesMacs, then calls
 * checkNeedSave, which compares the current ids with the baseline and turns the save button on or
 * off. Saving runs save button, then name dialog, then onSave, then
 * UserOperation.addOrEditMultiControl, then the database update, then an EventBus post, and
 * finally finish().
 */
package com.brilavel.smartknorns.home.scene.home.multi_control.add_or_edit

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.dialog.DialogUtils
import com.brilavel.smartknorns.component.dialog.model.CustomEditViewDialog
import com.brilavel.smartknorns.component.dialog.model.MultiControlNameEditDialog
import com.brilavel.smartknorns.database.dao.RoomDao
import com.brilavel.smartknorns.database.dao.RoomDeviceDao
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.home.scene.home.multi_control.device_list.MultiControlDeviceListActivity
import com.brilavel.smartknorns.home.scene.home.multi_control.multi_control_item_list.Device
import com.brilavel.smartknorns.home.scene.home.multi_control.multi_control_item_list.MultiControlDeviceListAdapter
import com.brilavel.smartknorns.home.scene.home.setting.selector_scene_icon.SceneIconSelectorActivity
import com.brilavel.smartknorns.util.CommonUtil
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import com.ixnera.model.event.HomeMultiControl
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.api_operation.UserOperation
import com.ixnera.model.network.response.MultiControlListResponse
import com.ixnera.utils.room_dao.RoomDatabaseOperation

import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own click listener for the save, add-device and icon views, and as the item listener
 * of the device adapter.
 */
class AddOrEditMultiControlActivity : BaseActivity(), View.OnClickListener, MultiControlDeviceListAdapter.OnItemClickListener {

    /**
     * Built in code rather than inflated, so it has no view id; onClick recognises it by
     * View.NO_ID plus its tag.
     */
    private lateinit var mSaveBtn: ImageView
    /**
     * Device ids (Device.deviceId) of the adapter's current list, in adapter order; only
     * updateArrayMacs rewrites it, after a worker-thread round trip, so it trails adapter edits
     * briefly. It is sent to the picker as the already-added list.
     */
    internal val mDevicesMacs = ArrayList<String>()

    /**
     * Device type of the group; 0 means not yet fixed. The first picked device sets it, loading
     * leaves it at the last loaded device's type, and it goes back to 0 whenever the list becomes
     * empty.
     */
    var mDeviceType = 0
    /**
     * 0 means a new group; any other value is the id of the group being edited and is sent to the
     * server as is.
     */
    var mMultiControlId = 0
    /**
     * Drawable resource id; it is converted to a resource name before being sent to the server,
     * and back from a name when loaded.
     */
    var mMultiControlIcon: Int = R.mipmap.multi_control_icon

    lateinit var mAdapter: MultiControlDeviceListAdapter

    /**
     * Device ids as loaded, used by checkNeedSave as the unchanged state; it stays empty for a new
     * group, so any selection counts as a change.
     */
    private val mBaseDeviceMacs = ArrayList<String>()

    /**
     * Assigned in the initializer block, so layoutId is already set at construction, before any
     * lifecycle callback of the activity runs.
     */
    init {
        layoutId = R.layout.activity_add_or_edit_multi_control
    }

    /**
     * Views come first because initData writes the title and icon views and calls mAdapter, a
     * lateinit that would throw if used before initViewAndListener assigns it.
     */
    override fun init() {
        initViewAndListener()
        initData()
    }

    private fun initViewAndListener() {
        // 标题
        val titleName = findViewById<TextView>(R.id.titleTV)
        // Default "add" title; initData replaces it with the group name when an existing group is
        // loaded.
        titleName.text = getString(R.string.home_scene_menu_add_multi_control)
        // 右边
        mSaveBtn =  ImageView(this)
        mSaveBtn.setImageResource(R.drawable.selector_common_save)
        mSaveBtn.scaleType = ImageView.ScaleType.CENTER
        mSaveBtn.minimumWidth = ScreenUtil.dip2px(this, 44f)
        mSaveBtn.minimumHeight = ScreenUtil.dip2px(this, 44f)
        mSaveBtn.isSelected = false
        // Starts disabled; checkNeedSave enables it once at least two devices are listed.
        mSaveBtn.isEnabled = false
        mSaveBtn.background = getSystemRippleDrawable()
        mSaveBtn.tag = "save_btn"
        mSaveBtn.setOnClickListener(this)
        addViewToRight(mSaveBtn)
        // 增加设备按钮
        findViewById<TextView>(R.id.addDeviceBtn).setOnClickListener(this)

        // 选择场景icon
        findViewById<RelativeLayout>(R.id.selectMultiControlIcon).setOnClickListener(this)

        mAdapter = MultiControlDeviceListAdapter(this, this)
        findViewById<RecyclerView>(R.id.deviceListView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.deviceListView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.deviceListView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.deviceListView).adapter = mAdapter
    }

    /**
     * 从数据库加载数据
     */
    private fun initData() {

        // A missing extra yields 0, which means add mode and skips all loading below.
        mMultiControlId = intent.getIntExtra("multi_control_id", 0)
        if (mMultiControlId != 0) {

            // edit
            val multiControl = RoomDatabaseOperation.getInstance(this).multiControlDao().getById(mMultiControlId)
            multiControl?.let {
                // The stored icon is a resource name, mapped back to an id so it can be compared
                // with selector results.
                mMultiControlIcon =  CommonUtil.getMipmapResourceByName(this, it.icon)
                findViewById<TextView>(R.id.titleTV).text = multiControl.multictlname
            }
            findViewById<ImageView>(R.id.multiControlIcon).setImageResource(mMultiControlIcon)

            // Device rows are resolved on a worker thread and the finished list is posted back; a
            // null result from the DAO is treated as an empty list.
            Thread {
                val multiControlDevices = RoomDatabaseOperation.getInstance(this).multiControlDeviceDao().getByMultiControlId(mMultiControlId) ?: ArrayList()

                val devices = ArrayList<Device>()
                multiControlDevices.forEach { multiControlDevice ->
                    mDeviceType = multiControlDevice.devicetype
                    val shortCutModel = ShortcutDao.getShortCutModelByDeviceId(this, multiControlDevice.devicemac)
                    // A row only counts as a known shortcut when the shortcut's relatedid equals
                    // the stored deviceId; otherwise it goes to the default branch and gets status
                    // 3.
                    if (shortCutModel != null && shortCutModel.relatedid == multiControlDevice.deviceId) {
                        var deviceRoomName: String
                        val roomDevice = RoomDeviceDao.findByDeviceId(this, multiControlDevice.devicemac)
                        val room = roomDevice
                                ?.let {
                                    RoomDao.findRoomByRoomId(this, it.roomId)
                                }
                        // Room label: no room link gives an empty label, a missing room or room id
                        // "kk01" gives the default room name, and any other room gives its own
                        // name.
                        if (roomDevice == null) {
                            deviceRoomName = ""
                        } else if (room == null || room.roomId == "kk01") {
                            deviceRoomName = getString(R.string.home_room_management_room_name_default)
                        } else {
                            deviceRoomName = room.name
                        }

                        // Types 204–206, 224–225 and 226 fall back to fixed bulb, curtain and
                        // pushing-device icons when the shortcut has no custom icon; all other
                        // types use CommonUtil.getDeviceIcon.
                        val deviceIcon = if (multiControlDevice.devicetype == 204 || multiControlDevice.devicetype == 205 || multiControlDevice.devicetype == 206) {
                            if (TextUtils.isEmpty(shortCutModel.deviceIcon)) {
                                R.mipmap.ic_common_light_bulb
                            } else {
                                CommonUtil.getMipmapResourceByName(this, shortCutModel.deviceIcon)
                            }
                        } else if (multiControlDevice.devicetype == 224 || multiControlDevice.devicetype == 225) {
                            if (TextUtils.isEmpty(shortCutModel.deviceIcon)) {
                                R.mipmap.ic_common_curtain_openingcurtain
                            } else {
                                CommonUtil.getMipmapResourceByName(this, shortCutModel.deviceIcon)
                            }
                        } else if (multiControlDevice.devicetype == 226) {
                            if (TextUtils.isEmpty(shortCutModel.deviceIcon)) {
                                R.mipmap.ic_common_curtain_pushingdevice
                            } else {
                                CommonUtil.getMipmapResourceByName(this, shortCutModel.deviceIcon)
                            }
                        } else {
                            CommonUtil.getDeviceIcon(multiControlDevice.devicetype, 0)
                        }
                        val deviceName = shortCutModel.title
                        // Status codes: 0 means authorised and online, 1 means authorised and
                        // offline, 2 means no auth. For example, isHasAuth true with isDevOnline
                        // false gives 1.
                        val status = if (shortCutModel.isHasAuth) {
                            if (shortCutModel.isDevOnline) {
                                0
                            } else {
                                1
                            }
                        } else {
                            2
                        }
                        devices.add(Device(deviceName, deviceRoomName, deviceIcon, status, multiControlDevice.devicemac, multiControlDevice.devicetype))
                    } else {
                        // 未在快捷方式里面的设备，就使用默认图标
                        val deviceIcon = if (multiControlDevice.devicetype == 204 || multiControlDevice.devicetype == 205 || multiControlDevice.devicetype == 206) {
                            R.mipmap.ic_common_light_bulb
                        } else if (multiControlDevice.devicetype == 224 || multiControlDevice.devicetype == 225) {
                            R.mipmap.ic_common_curtain_openingcurtain
                        }  else {
                            CommonUtil.getDeviceIcon(multiControlDevice.devicetype, 0)
                        }

                        val deviceName = CommonUtil.getDeviceDefaultName(this, multiControlDevice.devicetype, multiControlDevice.devicemac)
                        devices.add(Device(deviceName, "", deviceIcon, 3, multiControlDevice.devicemac, multiControlDevice.devicetype))
                    }
                }
                // Both update calls copy the adapter list right after setData, so the baseline and
                // the current ids come from the same loaded devices, and checkNeedSave finds no
                // difference.
                runOnUiThread {
                    mAdapter.setData(devices)
                    updateBaseArrayMacs()
                    updateArrayMacs()
                }
            }.start()
        }
    }

    override fun onClick(view: View?) {
        // A null view is ignored.
        view?: return

        when(view.id) {
            R.id.addDeviceBtn -> {
                val intent = Intent(this, MultiControlDeviceListActivity::class.java)
                intent.putExtra("multi_control_id", mMultiControlId)
                // 如果现在还没有选中任何的设备
                // mDeviceType的作用是保留上一次建立的 联动组 的类型，在清空所有设备之后，清空类型，重新选择设备；
                intent.putExtra("has_added_macs", mDevicesMacs)
                // Sends 0 whenever the list is empty, even if mDeviceType has not been reset yet.
                intent.putExtra("device_type", if (mDevicesMacs.size == 0) 0 else mDeviceType)
                // Request codes 20 and 10 are matched in onActivityResult.
                startActivityForResult(intent, 20)
            }

            R.id.selectMultiControlIcon -> {
                val intent = Intent(this, SceneIconSelectorActivity::class.java)
                intent.putExtra("select_type", 1)
                intent.putExtra("icon_id", mMultiControlIcon)
                startActivityForResult(intent, 10)
            }

            // 右边按钮
            View.NO_ID -> {
                // The tag separates the save button from any other id-less view; isSelected is
                // true only while checkNeedSave sees at least two devices.
                if (view.tag == "save_btn" && view.isSelected) {
                    // Copied so the worker thread does not iterate the list that updateArrayMacs
                    // clears and refills on the main thread.
                    val devicesMacs = ArrayList(mDevicesMacs)
                    Thread {

                        // Pre-filled name: the stored name when editing, empty for a new group.
                        var name = ""
                        if (mMultiControlId != 0) {
                            val multiControl = RoomDatabaseOperation.getInstance(this).multiControlDao().getById(mMultiControlId)
                            multiControl?.let {
                                name = multiControl.multictlname?: ""
                            }
                        }
                        val dialogTitle = if (mMultiControlId == 0) {
                            getString(R.string.multi_control_save)
                        } else {
                            getString(R.string.multi_control_rename_title)
                        }

                        // Ids are resolved through shortcuts, and macs without a shortcut are
                        // dropped. For example, three macs with only one shortcut give one id,
                        // which fails the size check below and shows the toast.
                        val deviceIds = ArrayList<Int>()
                        devicesMacs.forEach { deviceMac ->
                            val shortCutModel = ShortcutDao.getShortCutModelByDeviceId(this, deviceMac)
                            shortCutModel?.let {
                                deviceIds.add(it.relatedid)
                            }
                        }

                        runOnUiThread {
                            if (deviceIds.size < 2) {
                                Toast.makeText(this, R.string.operation_failed_scene_delete, Toast.LENGTH_SHORT).show()
                                return@runOnUiThread
                            }
                            showEditDialog(name, dialogTitle, false)
                        }

                    }.start()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled; a cancelled picker or selector changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                20 -> {
                    val device = data?.getSerializableExtra("select_device") as Device
                    // Only the first picked device fixes the group type; later picks keep it.
                    if (mDeviceType == 0) {
                        mDeviceType = device.deviceType
                    }
                    // Each picker round trip returns one device, so adding several takes repeated
                    // trips.
                    mAdapter.addData(device)
                    updateArrayMacs()
                }

                10 -> {
                    mMultiControlIcon = data?.getIntExtra("icon_id", R.mipmap.multi_control_icon)?: R.mipmap.multi_control_icon
                    findViewById<ImageView>(R.id.multiControlIcon).setImageResource(mMultiControlIcon)
                    // Re-run so checkNeedSave can compare the new icon with the stored one and
                    // update the save button.
                    updateArrayMacs()
                }
            }
        }
    }

    /**
     * Copies the adapter list on the caller's thread and maps it to ids on a worker. The main
     * thread then replaces mDevicesMacs, resets the type when the list is empty, and shows the add
     * button only below six devices. For example, six devices hide the button and removing one
     * shows it again. Finally it re-evaluates the save button through checkNeedSave.
     */
    fun updateArrayMacs() {
        val devices = ArrayList(mAdapter.getDevices())
        Thread{
            val macs = ArrayList<String>()
            devices.forEach { device ->
                macs.add(device.deviceId)
            }
            runOnUiThread {
                mDevicesMacs.clear()
                mDevicesMacs.addAll(macs)
                if (devices.size == 0) {
                    mDeviceType = 0
                }
                // Reads the live adapter count, not the copy taken before the thread started.
                if (mAdapter.getDevices().size >= 6) {
                    findViewById<TextView>(R.id.addDeviceBtn).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.addDeviceBtn).visibility = View.VISIBLE
                }
                checkNeedSave()
            }
        }.start()
    }

    /**
     * Same id mapping as updateArrayMacs, but it fills the baseline; in this file it is called
     * only once, after loading.
     */
    fun updateBaseArrayMacs() {
        val devices = ArrayList(mAdapter.getDevices())
        Thread{
            val macs = ArrayList<String>()
            devices.forEach { device ->
                macs.add(device.deviceId)
            }
            runOnUiThread {
                mBaseDeviceMacs.clear()
                mBaseDeviceMacs.addAll(macs)
                if (devices.size == 0) {
                    mDeviceType = 0
                }
            }
        }.start()
    }

    /**
     * Prompts only when checkNeedSave reports a change, which also refreshes the save button.
     * Choosing save calls performClick, which goes through onClick's NO_ID branch.
     */
    override fun onBackClick() {
        super.onBackClick()
        if (checkNeedSave()) {
            val dialog = AlertDialog.Builder(this)
                    .setMessage(getString(R.string.dialog_exits_multi_control_save_tips))
                    .setPositiveButton(R.string.common_save, { _ , _ ->
                        mSaveBtn.performClick()
                    })
                    .setNegativeButton(R.string.common_exit, { _, _ ->
                        finish()
                    })
                    .setCancelable(false)
                    .create()

            dialog.show()
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.bamboo_green))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.red))
        } else {
            finish()
        }
    }

    /**
     * Returns true in two cases: the device set differs from the baseline and has at least two
     * entries, or the set is unchanged but an existing group's icon differs from the stored one.
     * It also enables the save button whenever there are two or more devices.
     */
    fun checkNeedSave(): Boolean {

        // Order is ignored: baseline [A,B] against current [B,A] counts as the same. The check
        // uses size plus contains, so [A,A] against [A,B] also counts as the same.
        val sameDeviceMacs = mDevicesMacs.size == mBaseDeviceMacs.size && mDevicesMacs.all {
            mBaseDeviceMacs.contains(it)
        }
        if (mDevicesMacs.size >= 2) {
            mSaveBtn.isSelected = true
            mSaveBtn.isEnabled = true
        } else {
            mSaveBtn.isSelected = false
            mSaveBtn.isEnabled = false
        }
        if (sameDeviceMacs) {
            if (mMultiControlId != 0) {
                val multiControl = RoomDatabaseOperation.getInstance(this).multiControlDao().getById(mMultiControlId)
                multiControl?.let {
                    if (CommonUtil.getMipmapResourceByName(this, it.icon) != mMultiControlIcon) {
                        return true
                    }
                }
            }
        } else {
            // A changed set with fewer than two devices, for example baseline [A,B] and current
            // [A], is not reported as needing a save.
            if (mDevicesMacs.size >= 2) {
                return true
            }
        }
        return false
    }

    override fun onListItemClicked(view: View, device: Device) {
    }

    /**
     * Confirms, then removes the clicked device from the adapter's own list and recomputes the
     * ids; returning true consumes the long press.
     */
    override fun onListItemLongClicked(view: View, device: Device): Boolean {
        val alertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.common_delete)
                .setMessage(getString(R.string.dialog_delete_multi_control_tips))
                .setPositiveButton(R.string.common_delete) { _, _ ->
                    for (it in mAdapter.getDevices()) {
                        if (device.deviceId == it.deviceId) {
                            mAdapter.getDevices().remove(device)
                            break
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                    updateArrayMacs()
                }
                .setNegativeButton(R.string.common_cancel, null)
                .setCancelable(false)
                .create()
        alertDialog.show()
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.bamboo_green))
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.gray))

        return true
    }

  //==================================================================
  //---------------- 编辑框
  //==================================================================

    fun showEditDialog(name: String, dialogTitle: String, isUpdate: Boolean) {
        // Pre-filled with the current name; the title tells apart a first save and a rename.
        var editDialog: CustomEditViewDialog = MultiControlNameEditDialog()

        editDialog.setTitle(dialogTitle)

        editDialog.setEditText(name)
        DialogUtils.showEditTextDialog(this, editDialog, 1, object : DialogUtils.EditTextDialogCallback {
            // Counts keystrokes. Typing "a" then "ab" gives seq 1 and seq 2, so if the lookup for
            // "a" finishes last, its result is dropped.
            private var latestInput = 0

            override fun onInput(input: String, textView: TextView, btn_save: TextView) {
                val seq = ++latestInput
                Thread{
                    var isNameSame = false
                    val list = RoomDatabaseOperation.getInstance(this@AddOrEditMultiControlActivity).multiControlDao().getAll()
                    list?.forEach { multi ->
                        if (multi.multictlname == input && mMultiControlId != multi.id) {
                            isNameSame = true
                            return@forEach
                        }
                    }
                    runOnUiThread {
                        // Only the result for the latest keystroke decides whether saving is enabled.
                        if (seq != latestInput) return@runOnUiThread
                        if (isNameSame) {
                            textView.setText(R.string.multi_control_name_exits)
                            btn_save.isEnabled = false
                        } else {
                            btn_save.isEnabled = true
                        }
                    }
                }.start()
            }

            // Device ids are resolved again from the current mDevicesMacs on the main thread; the
            // icon is sent as a resource name, with id 0 for a new group.
            override fun onSave(dialog: Dialog, input: String) {
                dialog.dismiss()
                val loadingDialog = ShowDialogUtil.showLoadingDialog(this@AddOrEditMultiControlActivity, CommonMap.TIMEOUT_COMMON)

                val deviceIds = ArrayList<Int>()
                mDevicesMacs.forEach { deviceMac ->
                    val shortCutModel = ShortcutDao.getShortCutModelByDeviceId(this@AddOrEditMultiControlActivity, deviceMac)
                    shortCutModel?.let {
                        deviceIds.add(it.relatedid)
                    }
                }

                UserOperation.addOrEditMultiControl(this@AddOrEditMultiControlActivity, mMultiControlId, CommonUtil.getResourceNameByResId(this@AddOrEditMultiControlActivity, mMultiControlIcon), input, deviceIds, object : NetworkCallback<MultiControlListResponse>() {
                    // The loading dialog is dismissed on the UI thread in both cases; a failed
                    // call only shows a network toast and leaves the screen open.
                    override fun onFinish(response: MultiControlListResponse?, isError: Boolean, e: Throwable?) {
                        runOnUiThread {
                            loadingDialog.dismiss()
                        }
                        if (!isError && response != null) {
                            Thread {
                                // 更新数据库
                                RoomDatabaseOperation.getInstance(context!!).multiControlDao().addOrUpdate(response.content.multi)
                                // Existing device rows of an edited group are deleted before the
                                // server's trigger list is inserted, so devices dropped from the
                                // group do not remain.
                                if (mMultiControlId != 0) {
                                    RoomDatabaseOperation.getInstance(context!!).multiControlDeviceDao().deleteByMultiControlId(mMultiControlId)
                                }
                                response.content.multi.triggerList.forEach { device ->
                                    device.deviceId = device.deviceid
                                   RoomDatabaseOperation.getInstance(context!!).multiControlDeviceDao().addOrUpdate(device)
                                }
                                // Listeners of HomeMultiControl are notified once the database
                                // holds the saved group, and the activity then closes.
                                EventBus.getDefault().post(HomeMultiControl())
                                finish()
                            }.start()
                        } else {
                            runOnUiThread {
                                ToastUtils.showNetworkFailedToast(context)
                            }
                        }

                    }
                })
            }

            // Cancelling only closes the dialog; nothing is saved and the device list stays as it
            // was.
            override fun onCancel(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

}
