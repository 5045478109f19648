/*
 * Shows a list of Device records as rows in a RecyclerView and reports row clicks and long clicks
 * to the caller. The adapter owns one list that setData replaces and addData appends to, and each
 * call redraws every row. onBindViewHolder fills a row from the Device at that position, dimming
 * it and showing a badge according to the status code. Clicks pass the view and the bound Device
 * to the OnItemClickListener given at construction.
 */
package com.brilavel.smartknorns.home.scene.home.multi_control.multi_control_item_list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvato.smartplugcronus.R

class MultiControlDeviceListAdapter (
    private val context: Context,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<MultiControlDeviceListAdapter.ViewHolder>(){
    private val mDevices = ArrayList<Device>()

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it are not
     * announced to the RecyclerView.
     */
    fun getDevices(): ArrayList<Device> {
        return mDevices
    }

    /**
     * Copies the elements into the adapter's list, so later edits to the passed list do not affect
     * it. An empty list clears every row.
     */
    fun setData(devices: List<Device>) {
        mDevices.clear()
        mDevices.addAll(devices)
        notifyDataSetChanged()
    }

    /**
     * Appends the device to the end of the list and redraws every row.
     */
    fun addData(device: Device) {
        mDevices.add(device)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val deviceNameView: TextView = itemView.findViewById(R.id.deviceNameView)
        val deviceRoomNameView: TextView = itemView.findViewById(R.id.deviceRoomNameView)
        val deviceIcon: ImageView = itemView.findViewById(R.id.deviceIconView)
        val deviceStatusView: ImageView = itemView.findViewById(R.id.deviceStatusView)
    }

    interface OnItemClickListener {
        fun onListItemClicked(view: View, device: Device)
        /**
         * The returned value becomes the long-click listener's result, so true marks the long
         * press as handled.
         */
        fun onListItemLongClicked(view: View, device: Device): Boolean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_multi_control_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDevices.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.deviceNameView.text = mDevices[position].deviceName
        holder.deviceIcon.setImageResource(mDevices[position].deviceIcon)
        // 0 = normal, 1 = offline, 2 = no permission, 3 = deleted
        when(mDevices[position].deviceStatus) {
            // Rows for normal devices are fully opaque and hide the badge.
            0 -> {
                holder.deviceIcon.alpha = 1f
                holder.deviceNameView.alpha = 1f
                holder.deviceRoomNameView.alpha = 1f
                holder.deviceStatusView.visibility = View.GONE
            }
            // Statuses 1 to 3 dim the icon, name and room to half opacity and differ only in the
            // badge image.
            1 -> {
                holder.deviceIcon.alpha = 0.5f
                holder.deviceNameView.alpha = 0.5f
                holder.deviceRoomNameView.alpha = 0.5f
                holder.deviceStatusView.visibility = View.VISIBLE
                holder.deviceStatusView.setImageResource(R.drawable.scene_ic_offline)
            }
            2 -> {
                holder.deviceIcon.alpha = 0.5f
                holder.deviceNameView.alpha = 0.5f
                holder.deviceRoomNameView.alpha = 0.5f
                holder.deviceStatusView.visibility = View.VISIBLE
                holder.deviceStatusView.setImageResource(R.drawable.scene_ic_no_auth)
            }
            3 -> {
                holder.deviceIcon.alpha = 0.5f
                holder.deviceNameView.alpha = 0.5f
                holder.deviceRoomNameView.alpha = 0.5f
                holder.deviceStatusView.visibility = View.VISIBLE
                holder.deviceStatusView.setImageResource(R.mipmap.ic_common_deleted_s)
            }
        }
        holder.deviceRoomNameView.text = mDevices[position].deviceRoomName
        holder.itemView.setOnClickListener {
            onItemClickListener.onListItemClicked(it, mDevices[position])
        }
        holder.itemView.setOnLongClickListener {
            onItemClickListener.onListItemLongClicked(it, mDevices[position])
        }
    }
}
