/*
 * Loads the account's unallocated share list, shows it sorted by MAC in a RecyclerView and reacts
 * when the user picks an entry. onResume calls initData, which shows a waiting dialog on an
 * UnallocatedDeviceListActivity host and asks AccountInfo for the list, with this fragment as the
 * callback. onComplete hides the dialog and fills the adapter on the UI thread. onItemClick writes
 * the chosen device into the local database, remembers its MAC and type for a later onDeleteAuth,
 * and opens ConfigSuccessActivity.
 */
package com.brilavel.smartknorns.home.me.unallocated

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.activity.account.model.AccountInfo
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigSuccessActivity
import com.brilavel.smartknorns.base.model.CommonDeviceCore
import com.brilavel.smartknorns.base.model.DeviceStaticFactory
import com.brilavel.smartknorns.commonutil.DateUtil
import com.brilavel.smartknorns.commonutil.mina.MinaHandler
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.database.model.DeviceModel
import com.brilavel.smartknorns.event.DeleteDeviceAuthEvent
import com.brilavel.smartknorns.home.model.vo.shortcut.CommonDeviceShortCutVO
import com.brilavel.smartknorns.util.CommonUtil
import com.brilavel.smartknorns.widget.base.BaseFragment
import com.valvato.smartplugcronus.R

import java.io.Serializable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShareDeviceFragment : BaseFragment(), UnallocatedDeviceListAdapter.OnItemClickListener, AccountInfo.UnallocatedDeviceCallback {
    init {
        setLayoutId(R.layout.fragment_share_device)
    }

    private lateinit var mAdapter: UnallocatedDeviceListAdapter
    private lateinit var mNoMoreDeviceView: TextView
    /**
     * mAdapter and mNoMoreDeviceView are lateinit and assigned only here, so this must run before
     * onComplete reads them.
     */
    override fun init(view: View) {
        mNoMoreDeviceView = view.findViewById<View>(R.id.noMoreDeviceTV) as TextView
        mAdapter = UnallocatedDeviceListAdapter(context!!, this, 0)
        val rv = view.findViewById<RecyclerView>(R.id.shareDeviceListRV)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = mAdapter
    }

    private fun initData() {
        if (activity != null) {
            if (activity is UnallocatedDeviceListActivity) {
                (activity as UnallocatedDeviceListActivity).showWaitingDialog(10000)
            }
        }
        AccountInfo.getInstance().getShareListData(context, this)
    }

    /**
     * Reloading on every resume refreshes the list after returning from ConfigSuccessActivity or
     * another screen.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }


    /**
     * 删除授权
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteAuth(event: DeleteDeviceAuthEvent) {
        // Uses the MAC and type saved by the last onItemClick; before any click these fields still
        // hold their initial values.
        val minaHandler = MinaHandler()
        AccountInfo.getInstance().deleteDeviceAuth(context, mClickDeviceMac, mClickDeviceType, minaHandler)
    }

    /**
     * Written by onItemClick and read by onDeleteAuth, which links the delete event to the last
     * tapped entry.
     */
    private var mClickDeviceMac = ""
    private var mClickDeviceType = 0
    override fun onItemClick(bean: UnallocatedDeviceInfoBean) {
        // A device already stored under this MAC is updated; otherwise a new row is saved. Both
        // branches set the same fields, so the stored values are the same either way.
        var device = DeviceDao.getDeviceByMac(context, bean.deviceMac)
        if (null == device) {
            device = DeviceModel()
            device.mac = bean.deviceMac
            device.status = "closed"
            device.time = DateUtil.getTimestamp()
            device.shortCutExists = "off"
            device.isDirect = 0
            device.flag = ""
            device.isOnline = 1
            device.version = bean.deviceType
            device.password = bean.devicePassword
            device.shareFlag = "y"
            device.name = CommonUtil.getDeviceDefaultName(context!!, bean.deviceType)
            DeviceDao.saveDevice(context, device)
        } else {
            device.mac = bean.deviceMac
            device.status = "closed"
            device.time = DateUtil.getTimestamp()
            device.shortCutExists = "off"
            device.isDirect = 0
            device.flag = ""
            device.isOnline = 1
            device.version = bean.deviceType
            device.password = bean.devicePassword
            device.shareFlag = "y"
            device.name = CommonUtil.getDeviceDefaultName(context!!, bean.deviceType)
            DeviceDao.updateDevice(context, device)
        }
        mClickDeviceMac = bean.deviceMac
        mClickDeviceType = bean.deviceType
        // device.version was just set to bean.deviceType, so the factory builds the core for the
        // tapped device's type.
        val deviceShortCut = CommonDeviceShortCutVO(bean.deviceMac, null, CommonDeviceCore(DeviceStaticFactory.newInstance(device.version)))
        val intent = Intent(context, ConfigSuccessActivity::class.java)
        intent.putExtra("device", deviceShortCut as Serializable)
        startActivity(intent)
    }

    /**
     * UI work is posted with runOnUiThread, so this callback does not depend on the thread it is
     * called on.
     */
    override fun onComplete(unallocatedDeviceInfoBeans: List<UnallocatedDeviceInfoBean>?) {
        if (activity != null) {
            activity!!.runOnUiThread {
                if (activity != null) {
                    if (activity is UnallocatedDeviceListActivity) {
                        // The Handler is created inside the UI-thread block and so posts to the
                        // main looper. The delayed lambda checks the activity again with as?,
                        // because the fragment may detach within those 500 ms.
                        val handler = Handler()
                        handler.postDelayed({ (activity as? UnallocatedDeviceListActivity)?.hideWaitingDialog() }, 500)
                    }
                }
            }
        }
        // A null list leaves the adapter and the empty-state text unchanged. An empty list clears
        // the adapter and shows the no-data tip.
        if (unallocatedDeviceInfoBeans != null) {
            // The callback's list is copied into a new mutable list before sorting, so the
            // caller's list is not reordered.
            val unallocatedDeviceInfoBeanList: MutableList<UnallocatedDeviceInfoBean> = ArrayList()
            unallocatedDeviceInfoBeanList.addAll(unallocatedDeviceInfoBeans)
            // This is an ascending string sort, so a MAC starting "A1" comes before one starting
            // "B0".
            unallocatedDeviceInfoBeanList.sortBy { it.deviceMac }
            if (activity != null) {
                activity!!.runOnUiThread {
                    mAdapter.setData(unallocatedDeviceInfoBeanList)
                    if (unallocatedDeviceInfoBeanList.size == 0) {
                        mNoMoreDeviceView.visibility = View.VISIBLE
                        mNoMoreDeviceView.text = getString(R.string.share_device_list_no_data_tips)
                    } else {
                        mNoMoreDeviceView.visibility = View.GONE
                    }
                }
            }
        }
    }
}
