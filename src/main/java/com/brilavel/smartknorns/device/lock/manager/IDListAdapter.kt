/*
 * Shows a flat list of IDBean items in a RecyclerView, where each item's own viewType picks either
 * a section header row (icon, type name, count) or a data row (name or unverified text, "ID" plus
 * lockId, and a selection icon). Callers load items through setListData and set display state
 * through trigger mode and the selected lock id. Clicks on data rows are passed back through
 * OnListItemClickListener. Trigger mode does not refresh the list, so set it before loading data.
 */
package com.brilavel.smartknorns.device.lock.manager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvato.smartplugcronus.R

class IDListAdapter(private val context: Context, private val listener: OnListItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, data rows show the save icon only on the row whose lockId equals mSelectedLockId.
     * When false, binding never touches the icon, so it keeps its layout state.
     */
    private var mIsTriggerMode = false
    private var mSelectedLockId = 0
    private var mListData: ArrayList<IDBean> = ArrayList()

    /**
     * Copies the items into the adapter's own list, so adding or removing items in the caller's
     * list has no effect until this is called again.
     */
    fun setListData(list: List<IDBean>) {
        mListData.clear()
        mListData.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Does not call notifyDataSetChanged, so only rows bound after this call use the new mode.
     */
    fun setIsTriggerMode(isTrigger: Boolean){
        mIsTriggerMode = isTrigger
    }

    /**
     * Compared with each bean's lockId, not its id.
     */
    fun setDefaultSelectLockId(lockId:Int){
        mSelectedLockId = lockId;
        notifyDataSetChanged()
    }

    /**
     * Matches on id and renames only the first match. If nothing matches, no name changes but the
     * whole list still redraws.
     */
    fun modifyIdInfo(id: Int, remark: String) {
        for (data in mListData) {
            if (data.id == id) {
                data.name = remark
                break
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // View type 0 is a data row; any other type is a section header
        if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_id_manager_data_list_item, parent, false)
            holder = ViewHolderData(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_id_manager_header_list_item, parent, false)
            holder = ViewHolderHeader(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Headers and data rows share one list, so the position indexes mListData directly for
        // both.
        val itemData = mListData[position]
        if (holder is ViewHolderHeader) {
            holder.typeNameView.text = itemData.typeName
            holder.iconView.setImageResource(itemData.icon)
            holder.countView.text = itemData.count.toString()
        } else if (holder is ViewHolderData) {
            holder.itemView.setOnClickListener { _ -> listener.onListItemClicked(itemData) }
            if (mIsTriggerMode) {
                holder.tipsIconView.setImageResource(R.drawable.selector_common_save);
                holder.tipsIconView.isSelected = true;
                // For example, with selected lock 3 only rows with lockId 3 show the icon. Other
                // rows become INVISIBLE, which keeps their space in the layout.
                if (mSelectedLockId == itemData.lockId) {
                    holder.tipsIconView.visibility = View.VISIBLE
                } else {
                    holder.tipsIconView.visibility = View.INVISIBLE
                }
            }

            // An empty name shows the unverified string instead of a blank.
            holder.bindView.text = if (itemData.name == "") context.getString(R.string.doorlock_unverified) else itemData.name
            holder.idView.text = "ID" + itemData.lockId
        }
    }

    override fun getItemCount() = mListData.size

    /**
     * Uses the bean's own viewType. A value of 0 gives a data row; any other value gives a header.
     */
    override fun getItemViewType(position: Int) = mListData[position].viewType

    interface OnListItemClickListener {
        fun onListItemClicked(idBean: IDBean);
    }

    class ViewHolderData(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val idView: TextView = itemView.findViewById(R.id.idView) as TextView;
        val bindView: TextView = itemView.findViewById(R.id.bindView) as TextView;
        val tipsIconView: ImageView = itemView.findViewById(R.id.tipsIconView) as ImageView;
    }

    class ViewHolderHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iconView) as ImageView
        val typeNameView: TextView = itemView.findViewById(R.id.typeNameView) as TextView
        val countView: TextView = itemView.findViewById(R.id.countView) as TextView
    }

}
