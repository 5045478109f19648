/*
 * Lists plug log entries in a RecyclerView, followed by one footer row. Every entry is shown as an
 * overload message with a power-off icon, whatever its type. setData replaces the entries, addData
 * appends a page and setIsMoreData switches the footer between loading and fully loaded text, and
 * each causes a full rebind.
 */
package com.brilavel.smartknorns.device.logs.sensor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeLogBean
import com.brilavel.smartknorns.commonutil.TimerUtil
import com.brilavel.smartknorns.util.TimeUtil
import com.valvato.smartplugcronus.R

import java.util.ArrayList
import java.util.TimeZone

class XBPlugLogsAdapter(val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val list = ArrayList<DeviceNodeLogBean>()
    /**
     * Starts true, so the footer shows the loading text until setIsMoreData(false) is called.
     */
    private var hasMoreData = true

    fun setData(list: ArrayList<DeviceNodeLogBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends without dropping duplicates, so a page sent twice appears twice. Every row is then
     * rebound.
     */
    fun addData(list: ArrayList<DeviceNodeLogBean>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun setIsMoreData(isMoreData: Boolean) {
        // Skips the full rebind when the flag is unchanged.
        if (isMoreData == hasMoreData) {
            return
        }
        hasMoreData = isMoreData;
        notifyDataSetChanged()
    }

    // The row after the last log entry is the footer
    override fun getItemViewType(position: Int): Int {
        // With 5 entries, positions 0 to 4 are entries and position 5 is the footer.
        if (position == list.size) {
            return 1
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_sensor_log, parent, false)
            holder = ViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_sensor_log_foot, parent, false)
            holder = FootViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // The extra slot is the footer, which is present even when there are no entries.
        return list.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // The notice view is always hidden for these rows.
            holder.isNotice.visibility = View.GONE
            val bean = list.get(position)
            // The message does not depend on bean.type, so every entry reads as an overload.
            val text_string = context.resources.getString(R.string.zigbee_xb_plug_logs_overload)
            // Date, 12-hour time in the default time zone and the message are separated by
            // backspace characters.
            holder.text.setText(TimerUtil.getDateByTime(context, bean.time) + "\b" + TimeUtil.longTo12Hour(bean.time, TimeZone.getDefault()) + "\b" + text_string)
            holder.image.setImageResource(R.mipmap.ic_poweroff_red)
        } else if (holder is FootViewHolder) {
            if (hasMoreData) {
                holder.tips.setText(context.getString(R.string.dh_data_loading))
            } else {
                holder.tips.setText(context.getString(R.string.load_full))
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(com.v2.clsdk.R.id.image)
        val text: TextView = itemView.findViewById(com.v2.clsdk.R.id.text)
        val isNotice: TextView = itemView.findViewById(R.id.isnotice)
    }

    class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tips: TextView = itemView.findViewById(R.id.tips)
    }
}
