/*
 * Shows the devices that can still be added to a multi-control group and returns the one the user
 * picks. At start the view and adapter are built first. Then the intent extras are read, and a
 * background thread loads candidate devices. It drops those already added or of an incompatible
 * type group, keeps only those whose shortcut model has authorisation, and hands the rows to the
 * adapter on the UI thread. A tap checks on another thread whether the device already belongs to a
 * different multi-control. If so a dialog is shown; otherwise the device is returned with
 * RESULT_OK and the screen closes.
 */
package com.brilavel.smartknorns.home.scene.home.multi_control.device_list

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.brilavel.smartknorns.database.dao.RoomDao
import com.brilavel.smartknorns.database.dao.RoomDeviceDao
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.home.scene.home.multi_control.multi_control_item_list.Device
import com.brilavel.smartknorns.home.scene.home.multi_control.multi_control_item_list.MultiControlDeviceListAdapter
import com.brilavel.smartknorns.util.CommonUtil
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import com.ixnera.utils.room_dao.RoomDatabaseOperation
import kotlinx.android.synthetic.main.activity_multi_control_device_list.*

class MultiControlDeviceListActivity : BaseActivity(), MultiControlDeviceListAdapter.OnItemClickListener {

    // Id of the group being edited, compared with a device's stored multiid on click; it stays 0
    // when the extra is missing.
    private var mMultiControlId: Int = 0

    // Entries passed in for devices already in the group; an entry may carry a suffix after "$",
    // which matching ignores.
    private val mDevicesMacs = ArrayList<String>()
    private lateinit var mAdapter: MultiControlDeviceListAdapter
    // Type of the group's existing devices; 0 means no type restriction is applied.
    private var mDeviceType = 0


    init {
        layoutId = R.layout.activity_multi_control_device_list
    }

    override fun init() {
        // initView must run before initData, because initData's UI callback calls mAdapter.setData
        // and mAdapter is lateinit.
        initView()
        initData()
    }

    private fun initData() {
        // Cleared so the list reflects only the current intent's entries.
        mDevicesMacs.clear()
        val macs = intent.getStringArrayListExtra("has_added_macs")
        mMultiControlId = intent.getIntExtra("multi_control_id", 0)
        mDeviceType = intent.getIntExtra("device_type", 0)
        macs?.let { mDevicesMacs.addAll(it) }
        // Database lookups run off the main thread, and the finished list is posted back with
        // runOnUiThread.
        Thread {
            val canUseMultiControlDevices = RoomDeviceDao.getAllCanUseMultiControlDevices(this)

            val datas = ArrayList<Device>()
            canUseMultiControlDevices.forEach { device ->
                val deviceId = device.deviceId


                //过滤
                val any = mDevicesMacs.any {
                    // Substring match: entry "abc$2" excludes any deviceId containing "abc", while
                    // an entry without "$" is matched whole.
                    if (it.contains("$")) {
                        deviceId.contains(it.split("$")[0])
                    } else {
                        deviceId.contains(it)
                    }
                }

                if (any) {
                    return@forEach
                }

                //灯灯只能和灯泡设备一起
                if(mDeviceType!=0){
                    if(mDeviceType==204||mDeviceType==205||mDeviceType==206){
                        if(device.deviceType<204||device.deviceType>206){
                            //不同类型的不能相加
                            return@forEach
                        }
                    }else{
                        if(device.deviceType==204||device.deviceType==205||device.deviceType==206){
                            //不同类型的不能相加
                            return@forEach
                        }
                    }
                }



                val model = ShortcutDao.getShortCutModelByDeviceId(this, device.deviceId)
                // Devices with no shortcut model, or whose model lacks authorisation, are left out
                // of the list.
                if (model != null && model.isHasAuth) {
                    val roomModel = RoomDao.findRoomByRoomId(this, device.roomId)
                    val roomName =
                        if (roomModel == null || roomModel.roomId == "kk01") {
                            getString(R.string.home_room_management_room_name_default)
                        } else {
                            roomModel.name
                        }
                    // In each branch the model's icon name is used when set, otherwise a fixed
                    // default for that type range. All other types take CommonUtil.getDeviceIcon
                    // with 0.
                    val deviceImgRes = if(device.deviceType==204||device.deviceType==205||device.deviceType==206){
                        if (TextUtils.isEmpty(model.deviceIcon)) {
                            R.mipmap.ic_common_light_bulb
                        } else {
                            CommonUtil.getMipmapResourceByName(
                                this,
                                model.deviceIcon
                            )
                        }
                    }else if(device.deviceType==224 || device.deviceType==225){
                        if (TextUtils.isEmpty(model.deviceIcon)) {
                            R.mipmap.ic_common_curtain_openingcurtain
                        } else {
                            CommonUtil.getMipmapResourceByName(
                                this,
                                model.deviceIcon
                            )
                        }
                    }else if(device.deviceType==226){
                        if (TextUtils.isEmpty(model.deviceIcon)) {
                            R.mipmap.ic_common_curtain_pushingdevice
                        } else {
                            CommonUtil.getMipmapResourceByName(
                                this,
                                model.deviceIcon
                            )
                        }
                    }

                    else {
                        CommonUtil.getDeviceIcon(device.deviceType, 0)
                    }

                    datas.add(
                        Device(
                            model.title,
                            roomName,
                            deviceImgRes,
                            if (model.isDevOnline) 0 else 1,
                            deviceId,
                            device.deviceType
                        )
                    )
                }
            }

            runOnUiThread {
                // With no candidates both the tips view and the list are hidden; the adapter still
                // receives the empty list.
                if (datas.isEmpty()) {
                    addTipsView.visibility = View.GONE
                    deviceListView.visibility = View.GONE

                }
                mAdapter.setData(datas)
            }


        }.start()


    }

    private fun initView() {
        titleTV.text = getString(R.string.add_multi_control_title)
        mAdapter = MultiControlDeviceListAdapter(this, this)
        deviceListView.layoutManager = LinearLayoutManager(this)
        deviceListView.adapter = mAdapter

    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }


    override fun onListItemClicked(view: View, device: Device) {
        Thread {
            val multiControlDeviceByDeviceId =
                RoomDatabaseOperation.getInstance(this).multiControlDeviceDao()
                    .getMultiControlDeviceByDeviceId(device.deviceId)
            // A device stored under a different multiid is refused with a dialog. A device not
            // stored yet, or already in this group, is returned to the caller.
            if (multiControlDeviceByDeviceId != null && mMultiControlId != multiControlDeviceByDeviceId.multiid) {
                runOnUiThread {
                    val alertDialog = AlertDialog.Builder(this)
                        .setMessage(getString(R.string.dialog_multi_control_has_added_other_message))
                        .setCancelable(false)
                        .setPositiveButton(
                            getString(R.string.common_get_it),
                            null
                        ).create()
                    alertDialog.show()
                    // The button is fetched after show(), since AlertDialog creates its buttons
                    // only once shown.
                    val button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    button.setTextColor(ContextCompat.getColor(this, R.color.bamboo_green))

                }

            } else {
                runOnUiThread {
                    val intent = Intent()
                    // The chosen row goes back under "select_device" with RESULT_OK before the
                    // activity finishes.
                    intent.putExtra("select_device", device)
                    setResult(RESULT_OK, intent)
                    finish()
                }

            }
        }.start()
    }

    override fun onListItemLongClicked(view: View, device: Device): Boolean {
        // Long clicks are not consumed.
        return false
    }
}
