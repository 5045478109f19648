/*
 * Shows MultiControl records in a RecyclerView, with each row showing a name and an icon looked up
 * by name. The adapter keeps its own copy of the list, which setData replaces as a whole, and
 * passes taps and long presses on a row to the listener given at construction.
 */
package com.brilavel.smartknorns.home.scene.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.util.CommonUtil
import com.valvato.smartplugcronus.R
import com.ixnera.model.room_dao.db.MultiControl

class HomeMultiControlAdapter(
    private val context: Context, private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<HomeMultiControlAdapter.ViewHolder>() {

    /**
     * The adapter owns this copy, so later changes to the caller's list do not reach the rows
     * until setData runs again.
     */
    private val mMultiControls = ArrayList<MultiControl>()

    /**
     * Replaces all contents and rebinds every row; an empty list leaves zero rows.
     */
    fun setData(multiControls: List<MultiControl>) {
        mMultiControls.clear()
        mMultiControls.addAll(multiControls)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.adapter_home_multi_control_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mMultiControls.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.multiControlNameView.text = mMultiControls[position].multictlname
        holder.multiControlIconView.setImageResource(CommonUtil.getMipmapResourceByName(context,  mMultiControls[position].icon))
        // The click lambdas fetch the item using the position captured when the row was bound.
        holder.itemView.setOnClickListener { view ->
            onItemClickListener.onListItemClicked(view,  mMultiControls[position])
        }
        // The listener's Boolean is returned to Android to say whether the long press was
        // consumed.
        holder.itemView.setOnLongClickListener { view ->
            onItemClickListener.onListItemLongClicked(view,  mMultiControls[position])
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val multiControlIconView: ImageView = itemView.findViewById(R.id.multiControlIconView)
        val multiControlNameView: TextView = itemView.findViewById(R.id.multiControlNameView)
    }

    interface OnItemClickListener {
        fun onListItemClicked(view: View, multiControl: MultiControl)
        fun onListItemLongClicked(view: View, multiControl: MultiControl): Boolean
    }
}
