/*
 * Shows a list of nickname strings and highlights the row whose text equals the current selection.
 * Each row tap is passed to the listener. Callers fill the list with setListData and can move the
 * highlight later with setDefaultSelect. Both setters rebind every row.
 */
package com.brilavel.smartknorns.device.lock.modify

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvato.smartplugcronus.R

class NickListAdapter(private val context: Context, private val listener: OnListItemClickListener) :
    RecyclerView.Adapter<NickListAdapter.ViewHolder>() {
    private val mListData = ArrayList<String>()
    /**
     * Compared by string equality in onBindViewHolder, so a value absent from the list highlights
     * no row, and duplicate entries matching it are all highlighted.
     */
    private var mSelect = ""

    fun setDefaultSelect(select: String) {
        // Leaves the list untouched, so the highlight can change without replacing the data.
        mSelect = select
        notifyDataSetChanged()
    }

    fun setListData(list: List<String>, select: String) {
        mSelect = select
        mListData.clear()
        mListData.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_lock_id_nick_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mListData[position]
        holder.nickNameView.setText(bean)
        holder.nickNameView.setSelected(bean == mSelect)
        // Passes the row's text, not its position; the highlight does not move on a tap unless the
        // listener calls a setter.
        holder.itemView.setOnClickListener { listener.onListItemClicked(bean) }
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    interface OnListItemClickListener {
        fun onListItemClicked(bean: String?)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nickNameView: TextView = itemView.findViewById(R.id.nicknameView)
    }
}
