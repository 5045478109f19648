/*
 * Shows a selectable list of lights for creating or editing a group. It passes each choice to
 * PCreateOrEditLightGroup and shows the title, list and save-button state that the presenter sends
 * back. init() builds the save button, adapter and presenter. On API 28 and up it also asks for
 * fine location, and once that is granted the Wi-Fi BSSID goes to the presenter. The screen closes
 * on a DeviceConfigSuccessEvent and stays registered with EventBus from init() until onDestroy().
 */
package com.brilavel.smartknorns.device.light.group

import android.Manifest
import android.content.DialogInterface
import android.os.Build
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.brilavel.smartknorns.commonutil.AlertUtil
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.WiFiUtil
import com.brilavel.smartknorns.event.DeviceConfigSuccessEvent
import com.brilavel.smartknorns.util.ActivitySkipUtil
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.brilavel.smartknorns.widget.base.BaseAdapter
import com.valvato.smartplugcronus.R

import kotlinx.android.synthetic.main.activity_create_or_edit_light_group.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CreateOrEditLightGroupActivity:BaseActivity(), PCreateOrEditLightGroup.IVCreateOrEditLightGroup,
    View.OnClickListener, BaseAdapter.AdapterDataAndViewManagerListener<GroupDeviceBean> {

    init {
        setLayoutId(R.layout.activity_create_or_edit_light_group)
    }

    override fun init() {
        EventBus.getDefault().register(this)


        // The button is created in code without an id, so its id stays View.NO_ID (-1), which is
        // what onClick checks for.
        commitBT = ImageView(this)
        commitBT.minimumHeight = ScreenUtil.dip2px(this, 44f)
        commitBT.minimumWidth = ScreenUtil.dip2px(this, 44f)
        commitBT.setScaleType(ImageView.ScaleType.CENTER)
        commitBT.setImageResource(R.drawable.selector_common_save)
        commitBT.background = systemRippleDrawable
        commitBT.setOnClickListener(this)
        addViewToRight(commitBT)


        deviceListRV.layoutManager = LinearLayoutManager(this)
        mAdapter = BaseAdapter(this, this)
        deviceListRV.adapter = mAdapter

        mPCreateOrEditLightGroup = PCreateOrEditLightGroup(this, this)

        // The result for request code 10 arrives in onRequestPermissionsResponse. Below API 28 no
        // request is made, so the presenter gets no BSSID from this screen.
        if (Build.VERSION.SDK_INT >= 28) {
            applyPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 10)
        }
    }

    override fun onRequestPermissionsResponse(
        permissionsCancel: ArrayList<String>,
        permissionsDenied: ArrayList<String>, requestCode: Int
    ) {
        super.onRequestPermissionsResponse(permissionsCancel, permissionsDenied, requestCode)
        if(permissionsCancel.size == 0 && permissionsDenied.size == 0) {
            // The value read is the BSSID, passed on as the current SSID, and a null result
            // becomes an empty string.
            val ssid = WiFiUtil(this).getBSSID()
            mPCreateOrEditLightGroup.setCurrentSSID(ssid?:"")
        }else {
            // A cancelled request closes the screen at once. A plain denial offers the system
            // settings, and cancelling that dialog also closes the screen.
            if(permissionsCancel.size > 0){
                finish()
            }else{
                AlertUtil.showDialog(this, getString(R.string.dialog_request_permission_title),
                    getString(R.string.dialog_request_permission_message, resources.getString(com.v2.clsdk.R.string.app_name), getString(R.string.permission_location)),
                    getString(R.string.go_to_setting),
                    getString(R.string.common_cancel),
                    DialogInterface.OnClickListener { dialogInterface, i -> ActivitySkipUtil.skipSystemSetting(this)}
                    , DialogInterface.OnClickListener { dialogInterface, i -> finish()}
                )
            }
        }
    }




    override fun populateDataIntoItemView(
        holder: BaseAdapter.ViewHolder,
        viewType: Int,
        position: Int,
        d: GroupDeviceBean
    ) {
        val deviceNameTV = holder.itemView.findViewById<TextView>(R.id.deviceNameTV)
        val deviceMacTV = holder.itemView.findViewById<TextView>(R.id.deviceMacTV)
        val selector = holder.itemView.findViewById<CheckBox>(R.id.selectorIV)
        deviceNameTV.text = d.deviceModel.name
        deviceMacTV.text = d.deviceModel.mac
        selector.isChecked = d.isSelector
        holder.itemView.setOnClickListener {
            // The flag is flipped before the limit check so the presenter judges the proposed
            // selection. If that is over the limit, the flip is undone and the checkbox is left
            // unchanged.
            d.isSelector = !d.isSelector
            if (mPCreateOrEditLightGroup.checkIsMoreThanLimit(mAdapter.list)) {
                d.isSelector = !d.isSelector
                Toast.makeText(this@CreateOrEditLightGroupActivity, getString(R.string.group_kbulb_no_more_than_8), Toast.LENGTH_SHORT).show()
            } else {
                selector.isChecked = d.isSelector
                checkSelected()
            }

        }
    }

    /**
     * Joins the MACs of the selected beans with commas and drops the trailing comma. For example,
     * A and B selected gives "A,B," and then "A,B", while nothing selected gives an empty string.
     */
    private fun checkSelected() {
        val buffer = StringBuffer()
        for (gdb in mAdapter.list) {
            if (gdb.isSelector) {
                buffer.append(gdb.deviceModel.mac)
                buffer.append(",")
            }
        }
        if (buffer.endsWith(",")) {
            val substring = buffer.substring(0, buffer.length - 1)
            mPCreateOrEditLightGroup.setDeviceMacs(substring)
        } else {
            mPCreateOrEditLightGroup.setDeviceMacs(buffer.toString())
        }
    }

    override fun onClick(view: View?) {
        view ?: return
        // The save button is the view here without an id, so -1 identifies it and sends the commit
        // through the presenter.
        if (view.id == -1) {
            mPCreateOrEditLightGroup.commit()
        }
    }

    override fun setTitle(title: String) {
        titleTV.text = title

    }

    override fun setCommitIsEnable(isEnable: Boolean) {
        // Selected and enabled change together, so the button's drawn state matches whether it can
        // be clicked.
        commitBT.isSelected = isEnable
        commitBT.isEnabled = isEnable
    }

    override fun setListData(data: ArrayList<GroupDeviceBean>) {
        // Posted to the UI thread so the presenter can deliver the list from any thread.
        runOnUiThread {
            mAdapter.updateDatas(data)
        }
    }

    @Subscribe
    fun onDeviceConfigSuccess(event: DeviceConfigSuccessEvent) {
        // Any device config success event closes this screen the same way the back button does.
        onBackClick()
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getItemViewLayout(): Int {
        return R.layout.adapter_create_or_edit_group_item
    }

    /**
     * These are assigned in init(), and reading them before that throws.
     */
    private lateinit var mAdapter: BaseAdapter<GroupDeviceBean>
    private lateinit var mPCreateOrEditLightGroup: PCreateOrEditLightGroup
    private lateinit var commitBT: ImageView

}
