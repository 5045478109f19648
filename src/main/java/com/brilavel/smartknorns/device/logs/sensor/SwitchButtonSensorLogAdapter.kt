/*
 * Shows a device's log entries as RecyclerView rows, followed by one footer row that tells whether
 * more entries are still loading. Callers replace the entries with setData, append pages with
 * addData and switch the footer text with setIsMoreData, and each of these rebinds every row. Row
 * text is the entry's date, its 12-hour time in the default time zone and a message chosen from
 * the entry's type. When a device is supplied, its per-type icon and message override the built-in
 * ones.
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
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigBeeAlarmSensor
import com.brilavel.smartknorns.commonutil.TimerUtil
import com.brilavel.smartknorns.util.TimeUtil
import com.valvato.smartplugcronus.R

import java.util.ArrayList
import java.util.TimeZone

/**
 * A null device keeps the built-in type mapping. A non-null one must be a ZigBeeAlarmSensor,
 * because binding casts it to that type.
 */
class SwitchButtonSensorLogAdapter(private val context: Context, private val zigBeeDevice: ZigBeeDevice?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val list = ArrayList<DeviceNodeLogBean>()
    /**
     * Drives the footer text. It starts true, so the footer reads as loading until told otherwise.
     */
    private var hasMoreData = true

    /**
     * Replaces all entries. The caller's elements are copied into this adapter's own list, so
     * later adds or removes on the caller's list are not seen here.
     */
    fun setData(list: ArrayList<DeviceNodeLogBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends a page after the current entries without dropping duplicates, so a page sent twice
     * shows twice, then rebinds every row including the footer.
     */
    fun addData(list: ArrayList<DeviceNodeLogBean>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun setIsMoreData(isMoreData: Boolean) {
        // Returns early when the flag is unchanged, so a repeated call does not rebind the whole
        // list.
        if (isMoreData == hasMoreData) {
            return
        }
        hasMoreData = isMoreData;
        notifyDataSetChanged()
    }

    // The row after the last log entry is the footer
    override fun getItemViewType(position: Int): Int {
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
        // One extra slot holds the footer, so an empty list still shows a single row: the footer.
        return list.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            var text_string: String = ""
            var bean = list.get(position)
            when (bean.type) {
                // These types hide the notice view and default to the switch icon. The branches
                // below then pick the message, and types 2 and 27 also swap the icon.
                2, 3, 4, 5, 27 -> {
                    holder.isNotice.visibility = View.GONE
                    holder.image.setImageResource(R.drawable.ic_zigbee_switch_log)
                    when (bean.type) {
                        2 -> {
                            holder?.image?.setImageResource(R.drawable.ic_zigbee_low_power_log)
                            text_string = context.resources.getString(R.string.zigbee_indoor_siren_log_low_power)
                        }
                        3 -> {
                            text_string = context.resources.getString(R.string.kit_pro_log_trigger_3)
                        }
                        4 -> {
                            text_string = context.resources.getString(R.string.kit_pro_log_trigger_4)
                        }
                        5 -> {
                            text_string = context.resources.getString(R.string.kit_pro_log_trigger_5)
                        }
                        else -> {
                            holder?.image?.setImageResource(R.mipmap.ic_sos_red)
                            text_string = context.getString(R.string.log_gateway_alarm)
                        }
                    }
                }
                else -> {
                    // Any other type leaves the message empty and shows the notice view, unless a
                    // device is set below.
                    holder.isNotice.visibility = View.VISIBLE
                }
            }
            // With a device, its icon and message replace whatever the type switch chose, and the
            // notice view is hidden again. For example, type 3 ends with the device's type-3 text
            // plus "!" instead of kit_pro_log_trigger_3.
            if (zigBeeDevice != null) {
                holder.image.setImageResource((zigBeeDevice as ZigBeeAlarmSensor).getRecordListIconByType(bean.type))
                holder.isNotice.visibility = View.GONE
                text_string = (context.resources.getString(zigBeeDevice.getRecordListLogByType(bean.type))) + "!"
            }
            // Date, 12-hour time and message are joined with a backspace character between each.
            holder.text.setText(TimerUtil.getDateByTime(context,bean.time) + "\b" + TimeUtil.longTo12Hour(bean.time, TimeZone.getDefault()) + "\b" + text_string)
        } else if (holder is FootViewHolder) {
            // The footer reads as loading while more data is expected and as fully loaded once
            // setIsMoreData(false) has been called.
            if (hasMoreData) {
                holder.tips.setText(context.getString(R.string.dh_data_loading))
            } else {
                holder.tips.setText(context.getString(R.string.load_full))
            }
        }
    }

    /**
     * The image and text ids come from a different R class than the notice id. All three must
     * exist in adapter_sensor_log, or findViewById returns null and the non-null properties throw.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(com.v2.clsdk.R.id.image)
        val text: TextView = itemView.findViewById(com.v2.clsdk.R.id.text)
        val isNotice: TextView = itemView.findViewById(R.id.isnotice)
    }

    class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tips: TextView = itemView.findViewById(R.id.tips)
    }
}
