/*
 * Displays ZigBee nodes in a RecyclerView. Each row shows the node's icon and unallocated name,
 * hides the mac field, and styles the action text by whether the node is already saved locally.
 * Tapping that action text hands the row's node to the listener.
 */
package com.brilavel.smartknorns.activity.kitpro.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDeviceCore
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.valvato.smartplugcronus.R

/**
 * 未分配设备列表Adapter
 */
class UnallocatedDeviceListAdapter(
    private val context: Context,
    private val onAdapterItemClickListener: OnAdapterItemClickListener
) : RecyclerView.Adapter<UnallocatedDeviceListAdapter.ViewHolder>() {
    /**
     * The adapter's private copy of the rows. The caller's list can change freely without
     * affecting what is shown until setData runs again.
     */
    private val mDatas = ArrayList<ZigBeeDeviceCore>()

    interface OnAdapterItemClickListener {
        fun onAdapterItemClick(bean: ZigBeeDeviceCore)
    }

    /**
     * Replaces every row and redraws the whole list; there are no per-item change notifications.
     */
    fun setData(datas: List<ZigBeeDeviceCore>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.adapter_share_device_list_item, parent,false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mDatas[position]
        // Only the action text is clickable, not the whole row. The listener is set again on each
        // bind so a recycled holder reports its current node, and it also fires in the saved
        // state.
        holder.agreement.setOnClickListener{
            onAdapterItemClickListener.onAdapterItemClick(bean)
        }

        holder.deviceIcon.setImageResource(bean.zigBeeDevice.deviceListImage)
        holder.deviceName.text = bean.zigBeeDevice.unAllocatedNodeName
        holder.deviceMac.visibility = View.GONE
        // The check happens at bind time. A node saved after the list was built shows the fixed
        // saved label the next time it is bound.
        if(!bean.zigBeeDevice.isSavedInLocalDB(context)){
            holder.agreement.text = context.resources.getString(R.string.me_unallocated_device_add)
            holder.agreement.isSelected = false
            holder.agreement.setTextColor(Color.parseColor("#3FB9B7"))
            val paddinghor = ScreenUtil.dip2px(context, 13f)
            val paddingver = ScreenUtil.dip2px(context, 6f)
            holder.agreement.setPadding(paddinghor, paddingver, paddinghor, paddingver)
        }else{
            holder.agreement.text = "已添加"
            holder.agreement.isSelected = true
            holder.agreement.setTextColor(Color.parseColor("#333333"))
            val paddinghor = ScreenUtil.dip2px(context, 6f)
            holder.agreement.setPadding(0, 0, paddinghor, 0)
        }




    }

    /**
     * The forced non-null lookups throw as soon as a holder is created if the item layout lacks
     * any of these ids.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val deviceIcon: ImageView = itemView.findViewById<ImageView>(R.id.deviceIconIV)!!
        val deviceName: TextView = itemView.findViewById<TextView>(R.id.deviceNameTV)!!
        val agreement: TextView = itemView.findViewById<TextView>(R.id.agreementTV)!!
        val deviceMac : TextView = itemView.findViewById<TextView>(R.id.deviceMacTV)!!
    }

}
