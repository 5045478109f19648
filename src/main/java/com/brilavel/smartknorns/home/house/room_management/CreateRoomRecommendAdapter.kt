/*
 * Shows a list of recommended room names in a RecyclerView and keeps the highlighted row in each
 * bean's isSelect flag, which binding copies into the name view's selected state. Tapping a row
 * reports its name to the listener and then moves the selection to that row. Callers can also
 * select by name or clear the selection. Every change rewrites the flags in the shared list and
 * redraws all rows.
 */
package com.brilavel.smartknorns.home.house.room_management

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.home.model.bean.RecommendRoomBean
import com.valvato.smartplugcronus.R

class CreateRoomRecommendAdapter(private val context: Context, private val datas: ArrayList<RecommendRoomBean>, private val onItemClickListener: CreateRoomRecommendAdapter.OnItemClickListener) : RecyclerView.Adapter<CreateRoomRecommendAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreateRoomRecommendAdapter.ViewHolder {
        val itemView = LayoutInflater.from(context)
                .inflate(R.layout.adapter_home_create_home_recommend_item, parent, false)

        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: CreateRoomRecommendAdapter.ViewHolder, position: Int) {
        val bean = datas[position]
        holder.roomName.setText(bean.name)
        holder.roomName.setSelected(bean.isSelect)
        // The click handler captures this bind's position and bean, so it relies on the full
        // redraw after each selection change.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener runs before the flags change, so it still sees the old selection.
                onItemClickListener.onItemClick(bean.name)
                setSelect(position)
            }

        })
    }

    fun setSelectByName(name: String) {
        for (i in 0 until datas.size) {
            val s = datas[i]
            // Every bean whose name matches is selected, so duplicate names all highlight, and a
            // name with no match leaves nothing selected.
            if (s.name.equals(name))
                s.isSelect = true
            else
                s.isSelect = false
        }
        notifyDataSetChanged()
    }

    /**
     * Selects only the item at [position] and deselects all others.
     */
    private fun setSelect(position: Int) {
        for (i in 0 until datas.size) {
            val s = datas[i]
            // With positions 0 to 2 and position 1, only bean 1 ends selected.
            if (i == position)
                s.isSelect = true
            else
                s.isSelect = false
        }
        notifyDataSetChanged()
    }

    fun clearSelect() {
        for (i in 0 until datas.size) {
            val s = datas[i]
            s.isSelect = false
        }
        notifyDataSetChanged()
    }

    class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val roomName: TextView

        init {
            this.roomName = itemView.findViewById(R.id.room_name)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(tabName: String)
    }
}
