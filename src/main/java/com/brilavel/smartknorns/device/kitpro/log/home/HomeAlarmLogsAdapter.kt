/*
 * Lists prepared home log entries (icon, message, date) in a RecyclerView and adds one footer row
 * that says whether more entries are loading or the list is complete. It follows the same contract
 * as the device alarm log adapter: setData replaces the rows, addData appends them, setIsMoreData
 * switches the footer, and the footer always sits at index list.size. The context may be null;
 * footer text then falls back to an empty string.
 */
package com.brilavel.smartknorns.device.kitpro.log.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvato.smartplugcronus.R

/*
 * Adapter for the home log list
 */
class HomeAlarmLogsAdapter(val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getDataList hands out this same list, so edits made through that reference appear only after
     * a notify call.
     */
    private val list = arrayListOf<AdapterBean>()
    /**
     * Starts true, so the footer reads as loading until told otherwise.
     */
    private var hasMoreData = true // 是否还有更多消息

    fun setData(list: ArrayList<AdapterBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun getDataList(): ArrayList<AdapterBean> = list

    fun addData(list: ArrayList<AdapterBean>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun setIsMoreData(isMoreData: Boolean) {
        // Does not redraw when the flag already matches.
        if (isMoreData == hasMoreData) {
            return
        }
        hasMoreData = isMoreData
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // With 5 entries, position 5 is the footer and positions 0 to 4 are entries.
        if (position == list.size) {
            return 1 // 当到达最后一个的时候，显示一个带文字提示的item
        } else {
            return 0 // 普通item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.adapter_home_log_list_item, parent, false)
            )
        } else {
            return FootViewHolder(
                LayoutInflater.from(context).inflate(R.layout.adapter_sensor_log_foot, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        // One extra slot for the footer, so an empty list still shows one item.
        return list.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.text.text = ""
            val item = list[position]
            holder.image.setImageResource(item.icon)
            holder.text.text = item.msg
            holder.date.text = item.date
        } else if (holder is FootViewHolder) {
            if (hasMoreData) {
                // A null context leaves the footer blank instead of throwing.
                holder.tips.text = context?.getString(R.string.dh_data_loading) ?: ""
            } else {
                holder.tips.text = context?.getString(R.string.load_full) ?: ""
            }
        }
    }

    // 显示日志列表item的viewholder
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.iconView)
        val text: TextView = itemView.findViewById(R.id.logMsgView)
        val date: TextView = itemView.findViewById(R.id.dateView)

    }

    // 结尾显示的viewholder
    class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tips: TextView = itemView.findViewById(R.id.tips)
    }
}
