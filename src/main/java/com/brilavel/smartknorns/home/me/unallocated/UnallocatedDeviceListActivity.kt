/*
 * Lists devices the user has not yet placed in a room and lets them claim one. On each resume,
 * initData merges two sources into one list and hands it to the adapter on the UI thread. The
 * first source is cameras from CameraListManager that have no shortcut and no room link; the
 * second is shares fetched from the server. Tapping a camera stores it locally and opens
 * ConfigSuccessActivity. Tapping any other item accepts the share on the server, re-downloads the
 * share list into local storage, posts refresh and navigation events, and closes the screen. The
 * mIsReload flag links these paths by deciding whether a reload shows the waiting dialog.
 */
package com.brilavel.smartknorns.home.me.unallocated

import android.content.Intent
import android.os.SystemClock
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.brilavel.smartknorns.activity.config.ui.activity.ConfigSuccessActivity
import com.brilavel.smartknorns.base.model.CommonDeviceCore
import com.brilavel.smartknorns.base.model.DeviceStaticFactory
import com.brilavel.smartknorns.commonutil.DateUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.database.dao.RoomDeviceDao
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.database.model.DeviceModel
import com.brilavel.smartknorns.event.HomeHouseEvent
import com.brilavel.smartknorns.event.MainActivityEvent
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.brilavel.smartknorns.home.model.factory.ShortCutFactory
import com.brilavel.smartknorns.home.model.vo.shortcut.CommonDeviceShortCutVO
import com.brilavel.smartknorns.util.CommonUtil
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.api_operation.UserOperation
import com.ixnera.model.network.response.BaseResponse
import com.ixnera.model.network.response.SharedDeviceListResponse

import kotlinx.android.synthetic.main.activity_unallocated_device_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.brilavel.smartknorns.database.model.DeviceTypeModel

class UnallocatedDeviceListActivity: BaseActivity(), UnallocatedDeviceListAdapter.OnItemClickListener {

    init {
        layoutId = R.layout.activity_unallocated_device_list
    }

    /**
     * Assigned in initView; the list callback in initData calls setData on it, so initView must
     * run before that callback fires.
     */
    lateinit var mShareDeviceListAdapter: UnallocatedDeviceListAdapter
    /**
     * Holds the last successful share-list response, including the in-place reversal done below.
     */
    var mResponse: SharedDeviceListResponse? = null

    override fun init() {
        // Registration here is paired with unregister in onDestroy, so onSharePushEvent only
        // receives posts while the activity exists.
        EventBus.getDefault().register(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the list current after returning from another screen,
        // such as ConfigSuccessActivity opened by saveCameraDevice.
        initData()
    }

    private fun initView() {
        backIV.setOnClickListener { finish() }
        shareDeviceListView.layoutManager = LinearLayoutManager(this)
        mShareDeviceListAdapter = UnallocatedDeviceListAdapter(this, this, 0)
        shareDeviceListView.adapter = mShareDeviceListAdapter
    }

    /**
     * When true, initData skips its waiting dialog. Only the failed-accept branch sets it to true,
     * because that branch already has a dialog open. The success branch and onSharePushEvent reset
     * it to false.
     */
    var mIsReload = false
    fun initData() {
        //防止刷新的时候重复出现等待框
        if (!mIsReload) {
            showWaitingDialog(30000)
        }
        UserOperation.getSharedDeviceList(this, null, null, false,
                object : NetworkCallback<SharedDeviceListResponse>() {
                    override fun onFinish(t: SharedDeviceListResponse?, isError: Boolean, e: Throwable?) {
                        // The list is rebuilt from scratch on every call, with cameras added first
                        // so they appear above shared devices.
                        val list: ArrayList<UnallocatedDeviceInfoBean> = ArrayList()
                        //未配置云端设备
                        val unConfigCameraList = CameraListManager.getInstance().cameraList
                        // A camera is kept only when it has no camera shortcut, its shareState is
                        // 3, and it has no room-device record. Each kept camera becomes a bean
                        // keyed by srcId, with an empty name and password, type 500 and id 0.
                        for (cameraInfo in unConfigCameraList) {
                            val srcId = cameraInfo.srcId

                            val cameraShortcut = ShortcutDao.getCameraShortcutByDeviceMac(context, srcId)

                            if (cameraShortcut != null ) {
                                //已有配置过的快捷方式
                                continue
                            }

                            val roomDeviceModel = RoomDeviceDao.findByDeviceId(context, srcId)
                            if (cameraInfo.shareState == 3 &&
                                    roomDeviceModel == null) {
                                //成员邀请的摄像头
                                val device = UnallocatedDeviceInfoBean(0, srcId, "", "", 500, false, false)
                                list.add(device)
                            }
                        }
                        // Cameras are gathered even when this request fails, so on error the list
                        // still shows any qualifying cameras.
                        if (!isError && t != null) {
                            //已分享设备
                            mResponse = t
                            // reverse() flips the server order in place, inside the same object
                            // mResponse now holds. For example, server order A, B, C is shown as
                            // C, B, A.
                            t.content.deviceShareList.reverse()
                            for (shareBean in t.content.deviceShareList) {
                                // Shares whose MAC contains '#' are skipped entirely and never
                                // reach the list.
                                if (shareBean.roomDevice.device.devicemac.contains("#")) {
                                    continue
                                }
                                // Both sources always set isRemoteControl and isAgreement to
                                // false.
                                val device = UnallocatedDeviceInfoBean(
                                        shareBean.id,
                                        shareBean.roomDevice.device.devicemac,
                                        shareBean.shareName,
                                        shareBean.roomDevice.device.devpassswd,
                                        shareBean.roomDevice.device.devtype,
                                        false, false
                                )
                                list.add(device)
                            }
                        }
                        // The dialog, the empty-state text and the adapter are all touched inside
                        // runOnUiThread, not directly in the network callback.
                        runOnUiThread {
                            hideWaitingDialog()
                            //更新列表
                            if (list.isNotEmpty()) {
                                noMoreDeviceTV.visibility = View.GONE
                            } else {
                                noMoreDeviceTV.visibility = View.VISIBLE
                            }
                            mShareDeviceListAdapter.setData(list)
                        }
                    }
                })

        // 查询新的分享设备
        UserOperation.addShare2Account(this, null, null, true,
                object : NetworkCallback<BaseResponse>() {
                    // The response is ignored; the rows shown come only from the
                    // getSharedDeviceList call above.
                    override fun onFinish(t: BaseResponse?, isError: Boolean, e: Throwable?) {

                    }
                })
    }

    /**
     * MAIN thread mode lets initData open its dialog directly. The flag is reset for every event
     * code, so a push-driven reload shows the dialog, but only GET_SHARE_DATA actually reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSharePushEvent(event: MainActivityEvent) {
        mIsReload = false
        when (event.code) {
            //收到新的分享
            MainActivityEvent.GET_SHARE_DATA -> {
                initData()
            }
        }
    }

    /**
     * Camera types take the local-save path, which needs no server call. Every other type accepts
     * the share by its server id.
     */
    override fun onItemClick(bean: UnallocatedDeviceInfoBean) {
        if (bean.deviceType == DeviceTypeModel.DEVICE_TYPE_KCLOSELI || bean.deviceType == DeviceTypeModel.DEVICE_TYPE_KCLOSELI_360) {
            // 添加摄像头设备到房间
            saveCameraDevice(bean)
        } else {
            //接受分享
            showWaitingDialog(30000)
            // The dialog opened above stays up until the nested request chain finishes or this
            // request fails.
            UserOperation.addShare2Account(this, bean.id, true, null,
                    object : NetworkCallback<BaseResponse>() {
                        override fun onFinish(t: BaseResponse?, isError: Boolean, e: Throwable?) {
                            if (!isError) {
                                //获取成功，重新更新数据，跳转到下个页面
                                mIsReload = false
                                UserOperation.getSharedDeviceList(this@UnallocatedDeviceListActivity, null, null, true,
                                        object : NetworkCallback<SharedDeviceListResponse>() {
                                            override fun onFinish(t: SharedDeviceListResponse?, isError: Boolean, e: Throwable?) {
                                                // Local data is saved only when the refetch
                                                // succeeds, but the steps after it run regardless,
                                                // so the screen closes even if the refetch failed.
                                                if (!isError && t != null) {
                                                    t.saveData2Local(this@UnallocatedDeviceListActivity)
                                                }

                                                // Reloads shortcut data from local storage after
                                                // saveData2Local, so the accepted device is
                                                // included.
                                                val shortCutManager = ShortCutManager.getInstance()
                                                shortCutManager.getDataFromLocal(applicationContext)

                                                EventBus.getDefault().post(HomeHouseEvent(HomeHouseEvent.REFRESH_DATA))
                                                // These sleeps run on the callback's thread. They
                                                // space out the two posts so the home refresh is
                                                // posted before the navigation switch, and the
                                                // activity finishes about one second after the
                                                // response arrives.
                                                SystemClock.sleep(500)
                                                EventBus.getDefault().post(MainActivityEvent(MainActivityEvent.SWITCH_NAV))
                                                SystemClock.sleep(500)
                                                runOnUiThread {
                                                    hideWaitingDialog()
                                                    finish()
                                                }
                                            }
                                        })
                            } else {
                                //获取失败，在刷新一遍服务器
                                mIsReload = true
                                initData()
                                if (e != null) {
                                    hideWaitingDialog()
                                    ToastUtils.showNetworkFailedToast(this@UnallocatedDeviceListActivity)
                                }
                            }
                        }
                    })
        }
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }


    /**
     * Adds a camera row to local storage and opens the success screen with a shortcut for it; no
     * server call is made.
     */
    private fun saveCameraDevice(bean: UnallocatedDeviceInfoBean) {
        // 保存添加的设备到房间
        val deviceModel: DeviceModel? = DeviceDao.getDeviceByMac(this, bean.deviceMac)
        val savedDeviceModel: DeviceModel
        // Both branches build an identical new DeviceModel from the bean rather than starting from
        // the stored deviceModel. They differ only in calling saveDevice for an unknown MAC and
        // updateDevice for a known one.
        if (deviceModel == null) {
            // 保存到本地
            savedDeviceModel = DeviceModel()
            savedDeviceModel.mac = bean.deviceMac
            savedDeviceModel.status = "closed"
            savedDeviceModel.time = DateUtil.getTimestamp()
            savedDeviceModel.shortCutExists = "off"
            savedDeviceModel.isDirect = 0
            savedDeviceModel.flag = ""
            savedDeviceModel.isOnline = 1
            savedDeviceModel.version = bean.deviceType
            // Camera beans built in initData carry an empty password, so an empty password is
            // stored for them.
            savedDeviceModel.password = bean.devicePassword
            savedDeviceModel.shareFlag = "n"
            // The stored name comes from the default for the device type; bean.deviceName is not
            // used.
            savedDeviceModel.name = CommonUtil.getDeviceDefaultName(this, bean.deviceType)
            DeviceDao.saveDevice(this, savedDeviceModel)
        } else {
            savedDeviceModel = DeviceModel()
            savedDeviceModel.mac = bean.deviceMac
            savedDeviceModel.status = "closed"
            savedDeviceModel.time = DateUtil.getTimestamp()
            savedDeviceModel.shortCutExists = "off"
            savedDeviceModel.isDirect = 0
            savedDeviceModel.flag = ""
            savedDeviceModel.isOnline = 1
            savedDeviceModel.version = bean.deviceType
            savedDeviceModel.password = bean.devicePassword
            savedDeviceModel.shareFlag = "n"
            savedDeviceModel.name = CommonUtil.getDeviceDefaultName(this, bean.deviceType)
            DeviceDao.updateDevice(this, savedDeviceModel)
        }
        // The shortcut is looked up by MAC. When the factory returns null, a fallback view object
        // is built from the stored version through DeviceStaticFactory.
        val shortCutModel = ShortcutDao.getShortCutModelByDeviceId(this, bean.deviceMac)
        var shortCutVO = ShortCutFactory.createShortCutVOByModel(this, shortCutModel)
        if (shortCutVO == null) {
            shortCutVO = CommonDeviceShortCutVO(bean.deviceMac, null, CommonDeviceCore(DeviceStaticFactory.newInstance(savedDeviceModel.version)))
        }
        val intent = Intent(this, ConfigSuccessActivity::class.java)
        intent.putExtra("device", shortCutVO)
        // This activity is not finished here, so returning to it triggers onResume and reloads the
        // list.
        startActivity(intent)
    }


}
