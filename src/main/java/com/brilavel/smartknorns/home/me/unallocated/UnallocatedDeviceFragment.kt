/*
 * Shows the account's devices that have no room yet and lets the user place one. Each resume asks
 * AccountInfo for the list, and the reply comes back through onComplete, which fills the adapter
 * and toggles the empty-list text. A tap on a remote-control item builds a PayloadSaveDevice from
 * its device, infrared and default-room ("kk01") data and sends it with a waiting dialog shown. On
 * success, the item is dropped, local room and shortcut records are written, and the list is
 * reloaded. A tap on any other item writes a DeviceModel locally and opens ConfigSuccessActivity.
 */
package com.brilavel.smartknorns.home.me.unallocated

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilavel.smartknorns.activity.account.model.AccountInfo
import com.brilavel.smartknorns.activity.account.model.AccountInfo.CallBack
import com.brilavel.smartknorns.activity.account.model.AccountInfo.UnallocatedDeviceCallback
import com.brilavel.smartknorns.activity.account.model.cloudsync.CloudDataFactory
import com.brilavel.smartknorns.activity.account.model.dto.DeviceInfoDTO
import com.brilavel.smartknorns.activity.account.model.dto.PayloadSaveDevice
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlButtonDTO
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlDTO
import com.brilavel.smartknorns.activity.account.model.dto.RoomDTO
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigSuccessActivity
import com.brilavel.smartknorns.base.model.CommonDeviceCore
import com.brilavel.smartknorns.base.model.DeviceStaticFactory
import com.brilavel.smartknorns.commonutil.DateUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.database.dao.RemoteControlDao
import com.brilavel.smartknorns.database.dao.RoomDeviceDao
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.database.model.DeviceModel
import com.brilavel.smartknorns.database.model.RoomDeviceModel
import com.brilavel.smartknorns.database.model.ShortcutModel
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO
import com.brilavel.smartknorns.home.model.factory.ShortCutFactory
import com.brilavel.smartknorns.home.model.vo.shortcut.CommonDeviceShortCutVO
import com.brilavel.smartknorns.util.CommonUtil
import com.brilavel.smartknorns.widget.base.BaseFragment
import com.valvato.smartplugcronus.R
import java.io.Serializable

class UnallocatedDeviceFragment : BaseFragment(),UnallocatedDeviceListAdapter.OnItemClickListener,UnallocatedDeviceCallback{

    init {
        // The layout id is registered at construction time, so it is in place before any lifecycle
        // callback of this fragment runs.
        setLayoutId(R.layout.fragment_unallocated_device)
    }

    private lateinit var mDataAdapter: UnallocatedDeviceListAdapter

    /**
     * Assigned only on the remote-control tap path; both save callbacks and the timeout listener
     * read it after that assignment.
     */
    private lateinit var mWaitingDialog : SuperProgressDialog

    /**
     * The MAC and type of the last non-remote item tapped, written just before
     * ConfigSuccessActivity is opened.
     */
    private var mClickDeviceMac : String = ""
    private var mClickDeviceType : Int = 0
    /**
     * The shortcut order picked at tap time, kept in a field so the success callback stores the
     * same value that was sent, for example a max order of 5 gives 6.
     */
    private var mAllDeviceMaxCount : Int = 0
    private lateinit var mNoMoreDeviceView : TextView

    override fun onResume() {
        super.onResume()

        // Runs on every return to the foreground, so the list is fetched again each time; the
        // result arrives in onComplete on this fragment.
        AccountInfo.getInstance().getUnallocatedDeviceList(context, this)

    }

    override fun init(view: View) {
        mNoMoreDeviceView = view.findViewById(R.id.noMoreDeviceTV);
        //初始化adapter
        mDataAdapter = UnallocatedDeviceListAdapter(context!!,this, 1)
        //初始化rv
        val unallocatedDeviceListRV : RecyclerView = view.findViewById(R.id.unallocatedDeviceListRV)

        val mLayoutManger = LinearLayoutManager(context)
        unallocatedDeviceListRV.layoutManager = mLayoutManger
        unallocatedDeviceListRV.adapter = mDataAdapter
    }

    /**
     * Splits on isRemoteControl: remote controls are saved to the account remotely, and other
     * devices are written only to the local database.
     */
    override fun onItemClick(bean: UnallocatedDeviceInfoBean) {

        if(bean.isRemoteControl) {
            // The device MAC serves as the lookup key for the remote control and, below, for the
            // shortcut.
            val remoteControlInfo = RemoteControlDao.getRemoteControlByDeviceId(context, bean.deviceMac)
            val payloadSaveDevice = PayloadSaveDevice()

            //保存快捷键
            val shortCutModel: ShortcutModel = ShortcutDao.getShortCutModelByDeviceId(context, bean.deviceMac)

            val deviceInfoDTO = DeviceInfoDTO()
            // One past the highest shortcut order across all devices, sent as a string, for
            // example a max of 5 gives "6".
            mAllDeviceMaxCount = ShortcutDao.getMaxOrder(context) + 1
            deviceInfoDTO.allDevicePos = (mAllDeviceMaxCount).toString()
            deviceInfoDTO.devPasspwd = ""
            deviceInfoDTO.setDevType(bean.deviceType.toString())

            deviceInfoDTO.deviceMac = bean.deviceMac
            deviceInfoDTO.deviceName = shortCutModel.title
            deviceInfoDTO.roomId = "kk01"

            val devicePos = RoomDeviceDao.getMaxOrderByRoomId(context, "kk01")
            // A max order of -1 means room "kk01" holds no device yet, so the first position is
            // "0". Otherwise one past the current max is sent, for example 3 gives "4".
            deviceInfoDTO.devicePos = if (devicePos == -1) "0" else (devicePos + 1).toString() + ""
            payloadSaveDevice.setDeviceInfo(deviceInfoDTO)

            //保存红外
            val cloudRemoteControl = CloudDataFactory.createCloudRemoteControl(remoteControlInfo)
            // The converted cloud object is copied field by field into a fresh DTO, with rcid
            // turned into a string.
            val remoteControlDTO1 = cloudRemoteControl.trans2CloudData(context, remoteControlInfo)
            val remoteControlDTO = RemoteControlDTO()
            remoteControlDTO.brand = remoteControlDTO1.brand
            remoteControlDTO.brand_type = remoteControlDTO1.brand_type
            remoteControlDTO.deviceMac = remoteControlDTO1.deviceMac
            remoteControlDTO.plugname = remoteControlDTO1.plugname
            remoteControlDTO.rcid = remoteControlDTO1.rcid.toString()
            remoteControlDTO.rcinfoname = remoteControlDTO1.rcinfoname
            remoteControlDTO.rcparentname = remoteControlDTO1.rcparentname
            remoteControlDTO.rcname = remoteControlDTO1.rcname
            remoteControlDTO.rctype = remoteControlDTO1.rctype
            // The array matches the source button count and every slot is filled in the loop. Only
            // icontype is carried over per button, so the other button fields keep their defaults.
            val buttons = Array<RemoteControlButtonDTO?>(remoteControlDTO1.buttons.size) { null }
            for (i in buttons.indices) {
                val remoteControlButtonDTO = RemoteControlButtonDTO()
                val buttonSub = remoteControlDTO1.buttons[i]
                remoteControlButtonDTO.icontype = buttonSub.icontype
                buttons[i] = remoteControlButtonDTO
            }
            remoteControlDTO.buttons = buttons
            payloadSaveDevice.setRemoteDevice(remoteControlDTO)

            //保存房间
            val roomDTO = RoomDTO()
            roomDTO.roomId = "kk01"
            roomDTO.roomName = context!!.getString(R.string.home_room_management_room_name_default)
            // The default room is sent with position "2147483647", the largest Int.
            roomDTO.roomPos = Int.MAX_VALUE.toString() + ""
            payloadSaveDevice.setRoom(roomDTO)

            //显示等待框
            mWaitingDialog = ShowDialogUtil.showSuperProgressDiaglog(context, resources.getString(R.string.common_tips), resources.getString(R.string.common_loading),50*1000, object : SuperProgressDialog.OnTimeOutListener{
                // Called when the 50*1000 = 50,000 ms limit given to the dialog runs out; it only
                // shows the timeout message.
                override fun onTimeOut(dialog: SuperProgressDialog?) {
                    Toast.makeText(context,resources.getString(R.string.common_timeout),Toast.LENGTH_LONG).show()
                }
            })

            // Both callbacks move onto the UI thread before touching views or the adapter. Nothing
            // runs if the fragment is no longer attached to an activity.
            AccountInfo.getInstance().saveDevice(context,payloadSaveDevice,object : CallBack{

                override fun onBackSuccess(resp: Any?) {
                    activity?.runOnUiThread{
                        if (!activity!!.isFinishing()) {
                            // Dismissal waits 500 ms. The isShowing check skips a dialog that has
                            // already closed, for example after a timeout.
                            Handler().postDelayed(Runnable {
                                if(mWaitingDialog.isShowing){
                                    mWaitingDialog.dismiss()
                                }
                            },500)

                            // The item leaves the list at once, before the refreshed list below
                            // arrives.
                            mDataAdapter.removeData(bean)

                            var roomDeviceModel : RoomDeviceModel? = RoomDeviceDao.findByDeviceId(context,bean.deviceMac)
                            // Only when no local room link exists: one is made in "kk01" at the
                            // next order (a max of -1 gives 0). The shortcut order is updated only
                            // in this case, to the value sent earlier.
                            if(roomDeviceModel == null){
                                roomDeviceModel = RoomDeviceModel()
                                roomDeviceModel!!.setRoomId("kk01")
                                roomDeviceModel!!.setDeviceOrder(RoomDeviceDao.getMaxOrderByRoomId(context,"kk01") + 1)
                                roomDeviceModel!!.setDeviceId(bean.deviceMac)
                                roomDeviceModel!!.setDeviceType(bean.deviceType)
                                RoomDeviceDao.save(context,roomDeviceModel)

                                shortCutModel.orderNo =  mAllDeviceMaxCount
                                ShortcutDao.updateShortcut(context,shortCutModel)
                            }
                            // Reloads from the account so the list matches the server; the result
                            // again reaches onComplete.
                            AccountInfo.getInstance().getUnallocatedDeviceList(context,this@UnallocatedDeviceFragment)
                        }
                    }
                }

                // The message from the server is not shown. After the same 500 ms delay, the
                // dialog closes and the timeout text appears.
                override fun onBackFail(msg: String?) {
                    activity?.runOnUiThread{
                        if (!activity!!.isFinishing()) {
                            Handler().postDelayed(Runnable {
                                if(mWaitingDialog.isShowing){
                                    mWaitingDialog.dismiss()
                                }
                                Toast.makeText(context,resources.getString(R.string.common_timeout),Toast.LENGTH_LONG).show()
                            },500);

                        }
                    }
                }

            })

        }else {
            var model : DeviceModel?= DeviceDao.getDeviceByMac(context, bean.deviceMac)
            // Both branches write the same values: status "closed", online 1, shortcut "off",
            // version set to the device type, and a default name for that type.
            if(model == null){//可能已存在未绑定区
                model = DeviceModel()
                model.setMac(bean.deviceMac)
                model.setStatus("closed")
                model.setTime(DateUtil.getTimestamp())
                model.setShortCutExists("off")
                model.setIsDirect(0)
                model.setFlag("")
                model.setIsOnline(1)
                model.version = bean.deviceType
                model.password = bean.devicePassword
                model.shareFlag = "n"
                model.name = CommonUtil.getDeviceDefaultName(context!!,bean.deviceType)
                DeviceDao.saveDevice(context, model)
            }else{
                // A new model with the same MAC is passed to updateDevice, rather than the loaded
                // one, so fields not set here keep the DeviceModel defaults.
                model = DeviceModel()
                model!!.mac = bean.deviceMac
                model!!.status = "closed"
                model!!.time = DateUtil.getTimestamp()
                model!!.shortCutExists = "off"
                model!!.isDirect = 0
                model!!.flag = ""
                model!!.isOnline = 1
                model!!.version = bean.deviceType
                model!!.password = bean.devicePassword
                model!!.shareFlag = "n"
                model!!.name = CommonUtil.getDeviceDefaultName(context!!,bean.deviceType)
                //保存设备
                DeviceDao.updateDevice(context, model)
            }

            mClickDeviceMac = bean.deviceMac
            mClickDeviceType = bean.deviceType

            val shortcutModel : ShortcutModel? = ShortcutDao.getShortCutModelByDeviceId(context,bean.deviceMac)
            // If the factory returns no VO for this shortcut, one is built from the device MAC and
            // a core made from the model's version, which holds the device type.
            var deviceVO : DeviceShortCutVO?  = ShortCutFactory.createShortCutVOByModel(context,shortcutModel)
            if(deviceVO==null){
                deviceVO = CommonDeviceShortCutVO(bean.deviceMac,null, CommonDeviceCore(DeviceStaticFactory.newInstance(model!!.version)))
            }

            val intent  = Intent(this.context,ConfigSuccessActivity::class.java)
            // The cast is needed to choose the Serializable overload of putExtra. It throws
            // ClassCastException if the VO does not implement Serializable.
            intent.putExtra("device",deviceVO as Serializable)
            this!!.startActivity(intent)
        }

    }

    /**
     * A null list is ignored and the current content stays. An empty list shows the no-data tip,
     * and a non-empty list hides the tip with INVISIBLE, which keeps its layout space.
     */
    override fun onComplete(unallocatedDeviceInfoBeans: MutableList<UnallocatedDeviceInfoBean>?) {

        if(unallocatedDeviceInfoBeans!=null) {
            activity?.runOnUiThread {
                //刷新adapter
                mDataAdapter.setData(unallocatedDeviceInfoBeans!!)

                if(unallocatedDeviceInfoBeans.size == 0){
                    mNoMoreDeviceView.setVisibility(View.VISIBLE)
                    mNoMoreDeviceView.setText(getString(R.string.unallocated_device_list_no_data_tips))
                }else{
                    mNoMoreDeviceView.setVisibility(View.INVISIBLE)
                }
            }

        }
    }

}
