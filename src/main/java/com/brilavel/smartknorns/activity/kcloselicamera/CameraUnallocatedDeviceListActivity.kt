/*
 * Shows the cameras from CameraListManager that have no shortcut and are not privately shared, and
 * lets the user pick one to register as a device. initData fills mDeviceList and sets the
 * empty-state text, then initView gives that list to the adapter, so init must call them in that
 * order. Tapping an entry writes a DeviceModel for it, then opens ConfigSuccessActivity with a
 * shortcut object passed in the intent under "device".
 */
package com.brilavel.smartknorns.activity.kcloselicamera

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.brilavel.smartknorns.activity.config.ui.activity.ConfigSuccessActivity
import com.brilavel.smartknorns.base.interfaces.DeviceCore
import com.brilavel.smartknorns.base.model.CommonDeviceCore
import com.brilavel.smartknorns.base.model.DeviceStaticFactory
import com.brilavel.smartknorns.commonutil.DateUtil
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.database.model.DeviceModel
import com.brilavel.smartknorns.home.me.unallocated.UnallocatedDeviceInfoBean
import com.brilavel.smartknorns.home.me.unallocated.UnallocatedDeviceListAdapter
import com.brilavel.smartknorns.home.model.vo.shortcut.CommonDeviceShortCutVO
import com.brilavel.smartknorns.util.CommonUtil
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import kotlinx.android.synthetic.main.activity_camera_unallocated_device_list.*

import java.io.Serializable

class CameraUnallocatedDeviceListActivity : BaseActivity(), UnallocatedDeviceListAdapter.OnItemClickListener {

    /**
     * Owned by this activity and filled only by initData, which runs before the adapter is created
     * and handed this list.
     */
    private val mDeviceList: ArrayList<UnallocatedDeviceInfoBean> = ArrayList()
    private lateinit var mListAdapter: UnallocatedDeviceListAdapter

    init {
        layoutId = R.layout.activity_camera_unallocated_device_list
    }

    override fun init() {
        initData()
        initView()
    }

    private fun initView() {
        titleTV.text = "待分配的Camera"
        mListAdapter = UnallocatedDeviceListAdapter(this, this, 1)
        deviceListRV.layoutManager = LinearLayoutManager(this)
        deviceListRV.adapter = mListAdapter
        mListAdapter.setData(mDeviceList)
    }

    private fun initData() {
        // Cleared first, so a second call does not add the same cameras twice.
        mDeviceList.clear()
        val list = CameraListManager.getInstance().cameraList

        // Cameras without a shortcut and not privately shared are still unallocated
        for (cameraItem in list) {
            val cameraId = cameraItem.srcId
            // Looked up by the camera's srcId, and a null result means the camera has no shortcut
            // yet.
            val shortCuts = ShortcutDao.getShortCutModelByDeviceId(this@CameraUnallocatedDeviceListActivity, cameraId)
            if (!cameraItem.isPrivateShare && shortCuts == null) {
                // Each entry differs only by the camera id, and the other arguments are fixed
                // values.
                mDeviceList.add(UnallocatedDeviceInfoBean(0,
                        cameraId, "", "", 500, false, false))
            }
        }

        // The empty-state text follows mDeviceList, so it shows
        // when every camera is already allocated or privately shared.
        if (mDeviceList.size == 0){
            text_no_device.visibility = View.VISIBLE
        }else{
            text_no_device.visibility = View.GONE
        }
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    override fun onItemClick(bean: UnallocatedDeviceInfoBean) {
        // Both branches build a new DeviceModel with the same fields. If a record already exists,
        // updateDevice overwrites it, otherwise saveDevice inserts it. Either way, data is
        // non-null after this block and holds the values just set.
        var data =  DeviceDao.getDeviceByMac(this, bean.deviceMac)
        if (data == null) {
            data = DeviceModel()
            data.mac = bean.deviceMac
            data.status = "closed"
            data.time = DateUtil.getTimestamp()
            data.shortCutExists = "off"
            data.isDirect = 0
            data.flag = "new"
            data.isOnline = 1
            data.version = bean.deviceType
            data.password = bean.devicePassword
            data.shareFlag = "y"
            val name = CommonUtil.getDeviceDefaultName(this, bean.deviceType)
            data.name = name
            DeviceDao.saveDevice(this, data)
        } else {
            data = DeviceModel()
            data.mac = bean.deviceMac
            data.status = "closed"
            data.time = DateUtil.getTimestamp()
            data.shortCutExists = "off"
            data.isDirect = 0
            data.flag = "new"
            data.isOnline = 1
            data.version = bean.deviceType
            data.password = bean.devicePassword
            data.shareFlag = "y"
            val name = com.brilavel.smartknorns.util.CommonUtil.getDeviceDefaultName(this, bean.deviceType)
            data.name = name
            DeviceDao.updateDevice(this, data)
        }
        // The device core is chosen from data.version, which was just set from bean.deviceType.
        // The shortcut object wraps it and is passed as a Serializable so the next screen can read
        // it from the "device" extra.
        val deviceCore = DeviceStaticFactory.newInstance(data.version)
        val vo = CommonDeviceShortCutVO(bean.deviceMac, null, CommonDeviceCore(deviceCore) as DeviceCore)

        val intent = Intent(this, ConfigSuccessActivity::class.java)
        intent.putExtra("device", vo as Serializable)
        startActivity(intent)
    }

}
