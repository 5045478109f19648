/*
 * Shows a list of LogListBean rows in a RecyclerView. setListData copies the given list into the
 * adapter's own backing list and redraws every row. Each row gets its name, description and icon
 * from the bean at its position.
 */
package com.brilavel.smartknorns.device.lock.control

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvato.smartplugcronus.R

class LockLogListAdapter(private val context: Context) : RecyclerView.Adapter<LockLogListAdapter.ViewHolder>() {
    private val mListData= ArrayList<LogListBean>()

    /**
     * Replaces all rows at once. Later additions or removals on the passed list do not reach the
     * adapter until this is called again.
     */
    fun setListData(list: List<LogListBean>) {
        mListData.clear()
        mListData.addAll(list)
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_door_lcok_log_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean=mListData[position]
        holder.nameView.text=bean.name
        holder.descView.text=bean.desc
        holder.iconView.setImageResource(bean.icon)
    }

    override fun getItemCount(): Int = mListData.size

    /**
     * Looks up the three row views once per holder, so binding a recycled row only sets their
     * values.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView = itemView.findViewById<TextView>(R.id.nameView)
        val descView = itemView.findViewById<TextView>(R.id.descView)
        val iconView=itemView.findViewById<ImageView>(R.id.iconView)
    }
}
