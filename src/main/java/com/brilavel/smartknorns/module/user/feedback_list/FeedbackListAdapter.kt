/*
 * Adapts the feedback entries for a RecyclerView and adds one footer row after the last entry.
 * Rows at positions below the data size use view type 0, and the row at position mData.size uses
 * type 1. The footer shows a loading text or a "full" text depending on mIsMoreData, which the
 * activity sets. Clicks on entries go to the listener.
 */
package com.brilavel.smartknorns.module.user.feedback_list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvato.smartplugcronus.R
import com.ixnera.model.network.response.GetFeedbackListResponse.FeedbackList

class FeedbackListAdapter(private val context: Context, private val listener: OnAdapterItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mData = arrayListOf<FeedbackList>()

    /**
     * Starts true, so the footer reads as loading until the activity sets it otherwise.
     */
    private var mIsMoreData = true

    /**
     * Replaces every row, as done for page 1 and for a refresh.
     */
    fun setData(data: List<FeedbackList>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Appends a later page after the current entries.
     */
    fun addData(data: List<FeedbackList>) {
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun setIsMoreData(isMoreData: Boolean) {
        mIsMoreData = isMoreData
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            // Any type other than 0 inflates the footer layout.
            0 -> ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_feedback_list, parent, false))
            else -> FootViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_sensor_log_foot, parent, false))
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the footer, so even an empty list has one row.
        return mData.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ViewHolder){
            // Only positions below mData.size get a ViewHolder, so this index is always in range.
            val bean = mData[position]
            holder.contentView.text = bean.content
            holder.dateView.text = bean.createTimeFormat
            // A reportType of 1 shows the function label, and every other value shows the device
            // label.
            holder.questionType.text = if(bean.reportType == 1) context.getString(R.string.feedback_function) else context.getString(R.string.feedback_question_device)
            holder.itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    listener.onAdapterItemClick(bean)
                }
            })
        }else if(holder is FootViewHolder){
            if(mIsMoreData){
                holder.tips.text = context.getString(R.string.dh_data_loading)
            }else{
                holder.tips.text = context.getString(R.string.load_full)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 entries, positions 0 to 2 are type 0 and position 3 is the footer.
        return if (position == mData.size) 1 else 0
    }

    interface OnAdapterItemClickListener {
        fun onAdapterItemClick(bean: FeedbackList)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: TextView = itemView.findViewById(R.id.contentView)
        val dateView: TextView = itemView.findViewById(R.id.dateView)
        val questionType: TextView = itemView.findViewById(R.id.questionTypeView)
    }

    class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tips: TextView = itemView.findViewById(R.id.tips)
    }
}
