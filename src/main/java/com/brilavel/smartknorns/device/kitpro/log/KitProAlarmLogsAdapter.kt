/*
 * Feeds a RecyclerView with device alarm log rows followed by one footer row that says whether
 * more logs are loading or all are loaded. Callers replace the rows with setData, append pages
 * with addData and switch the footer text with setIsMoreData, and each of these redraws the whole
 * list. getItemCount, getItemViewType and onBindViewHolder all rely on the footer sitting at index
 * list.size, so a view type 1 row never reads the list.
 */
package com.brilavel.smartknorns.device.kitpro.log

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeLogBean
import com.brilavel.smartknorns.activity.kitpro.utils.CommendUtil
import com.brilavel.smartknorns.commonutil.DataUtil
import com.brilavel.smartknorns.util.TimeUtil
import com.valvato.smartplugcronus.R

class KitProAlarmLogsAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This backing list is handed out as-is by getDataList, so anything changed through that
     * reference shows up only after a notify call.
     */
    private val list = ArrayList<DeviceNodeLogBean>()
    /**
     * Starts true, so the footer shows the loading text until setIsMoreData(false) is called.
     */
    private var hasMoreData = true

    /**
     * 设置数据列表
     */
    fun setData(list: ArrayList<DeviceNodeLogBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 获取数据列表
     */
    fun getDataList(): ArrayList<DeviceNodeLogBean> = list

    /**
     * 添加数据列表
     */
    fun addData(list: ArrayList<DeviceNodeLogBean>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun setIsMoreData(isMoreData: Boolean) {
        // Skips the redraw when the flag has not changed, since only the footer depends on it.
        if (isMoreData == hasMoreData) {
            return
        }
        hasMoreData = isMoreData
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 logs, positions 0 to 2 are rows and position 3 is the footer. An empty list gives
        // only the footer, at position 0.
        if (position == list.size){
            return 1
        }else{
            return 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0){
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_sensor_log, parent, false))
        }else{
            return FootViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_sensor_log_foot, parent, false))
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the footer, which is there even when the list is empty.
        return list.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder){
            // Hidden on every bind, so a recycled holder never shows it.
            holder.isNotice.visibility = View.GONE
            val bean = list[position]
            // Joins the 12-hour time, the node name and the alarm message with "\b" characters
            // between them. All three come from the bean's time and type.
            holder.text.text = TimeUtil.longTo12Hour(bean.time) + "\b" +
                    DataUtil.getZigbeeNodeNameByTriggerId(context, bean.type) + "\b" +
                    CommendUtil.getAlarmLogMsg(context, bean.type)
            holder.image.setImageResource(DataUtil.getAlarmLogImg(bean.type))
        }else if (holder is FootViewHolder){
            if (hasMoreData){
                holder.tips.text = context.getString(R.string.dh_data_loading)
            }else {
                holder.tips.text = context.getString(R.string.load_full)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val image = itemView.findViewById<ImageView>(com.v2.clsdk.R.id.image)
        val text = itemView.findViewById<TextView>(com.v2.clsdk.R.id.text)
        val isNotice = itemView.findViewById<TextView>(R.id.isnotice)
    }

    class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tips: TextView = itemView.findViewById(R.id.tips)
    }
}
