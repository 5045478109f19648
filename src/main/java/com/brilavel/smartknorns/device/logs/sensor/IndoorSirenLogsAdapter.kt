/*
 * Lists indoor-siren log entries followed by one footer row. Each entry shows a date, a 12-hour
 * time, a status text and an icon, chosen by the entry's type code. The footer shows a loading
 * message or a list-complete message. setData replaces the entries, addData appends a page and
 * setIsMoreData switches the footer; each call rebinds everything. The footer sits at the index
 * equal to the entry count, so positions below it map straight into the list.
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

import java.util.TimeZone

class IndoorSirenLogsAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val list = ArrayList<DeviceNodeLogBean>()
    /**
     * Starts true, so the footer reads as loading until a caller reports the end of the data.
     */
    private var hasMoreData = true

    fun setData(list: ArrayList<DeviceNodeLogBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: ArrayList<DeviceNodeLogBean>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun setIsMoreData(isMoreData: Boolean) {
        // Returns early when the flag is unchanged, which avoids a needless full rebind.
        if (isMoreData == hasMoreData) {
            return
        }
        hasMoreData = isMoreData
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // With 2 entries, positions 0 and 1 are entries (type 0) and position 2 is the footer
        // (type 1).
        return if (position == list.size) {
            1
        } else {
            0
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_sensor_log, parent, false))
        } else {
            FootViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_sensor_log_foot, parent, false))
        }
    }

    override fun getItemCount(): Int {
        // One slot more than the entries for the footer, so an empty list still shows the footer
        // alone.
        return list.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder
        if (viewHolder is ViewHolder) {
            // Hidden on every entry row; nothing here makes it visible.
            viewHolder.isNotice.visibility = View.GONE
            val item = list[position]
            val timeStr = TimerUtil.getDateByTime(context, item.time)
            val time = TimeUtil.longTo12Hour(item.time, TimeZone.getDefault())
            // Rebuilt from scratch on each bind so a recycled row drops the status text of its
            // previous entry.
            viewHolder.text.text = timeStr + "\b" + time
            // Types 0 to 3 each append a status string and set the icon as the view background,
            // and types 1 and 3 share the red icon. Any other type gets no status text, and its
            // background is set to 0, which clears an icon left by a recycled row.
            when(item.type){
                // 报警恢复 0
                0-> {
                    viewHolder.text.append("\b"+context.getString(R.string.zigbee_indoor_siren_clear_alarm_tips))
                    viewHolder.image.setBackgroundResource(R.mipmap.ic_indoorsiren_green)
                }
                // 报警 1
                1-> {
                    viewHolder.text.append("\b"+context.getString(R.string.zigbee_indoor_siren_alarm_tips))
                    viewHolder.image.setBackgroundResource(R.mipmap.ic_indoorsiren_red)
                }
                // 低电量
                2-> {
                    viewHolder.text.append("\b"+context.getString(R.string.zigbee_indoor_siren_log_low_power))
                    viewHolder.image.setBackgroundResource(R.drawable.ic_zigbee_low_power_log)
                }
                // 报警解除 3
                3-> {
                    viewHolder.text.append("\b"+context.getString(R.string.zigbee_indoor_siren_alarm_removed))
                    viewHolder.image.setBackgroundResource(R.mipmap.ic_indoorsiren_red)
                }
                else -> viewHolder.image.setBackgroundResource(0)
            }
        } else if (viewHolder is FootViewHolder) {
            // The footer text follows the flag set through setIsMoreData.
            if (hasMoreData) {
                viewHolder.tips.text = context.getString(R.string.dh_data_loading)
            } else {
                viewHolder.tips.text = context.getString(R.string.load_full)
            }
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
        val text: TextView = itemView.findViewById(R.id.text)
        val isNotice: TextView = itemView.findViewById(R.id.isnotice)
    }

    class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tips: TextView = itemView.findViewById(R.id.tips)
    }
}
