/*
 * Shows a list of rooms with their device counts, and switches between a browse mode and an edit
 * mode in which delete and move icons appear and row taps are ignored. It keeps two lists: mRooms
 * is what is displayed and reordered, and mBaseRooms is a snapshot that can be copied back.
 * setIsEditMode takes that snapshot, and setDataByMoveCallback swaps in a new order without
 * rebinding. notChangeData restores the snapshot and leaves edit mode. Row and delete taps are
 * passed to the OnItemClickListener with the bound RoomModel.
 */
package com.brilavel.smartknorns.activity.scene.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.database.model.RoomModel
import com.brilavel.smartknorns.util.ViewUtil
import com.valvato.smartplugcronus.R

class MyRoomListAdapter(
    private val context: Context,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<MyRoomListAdapter.ViewHolder>() {

    private var mIsEditMode = false
    //浅拷贝
    private val mRooms = java.util.ArrayList<RoomModel>()
    /**
     * Holds the order saved by setData or setIsEditMode, which notChangeData copies back into
     * mRooms.
     */
    private var mBaseRooms = ArrayList<RoomModel>()

    fun setData(rooms: List<RoomModel>) {
        mBaseRooms.clear()
        mBaseRooms.addAll(rooms)
        mRooms.clear()
        mRooms.addAll(rooms)
        notifyDataSetChanged()
    }

    /**
     * Returns the live mRooms list rather than a copy, so the caller sees later clears, refills
     * and reorders.
     */
    fun getDataList(): List<RoomModel> {
        return mRooms
    }

    /**
     * 移动setData
     * */
    fun setDataByMoveCallback(rooms: List<RoomModel>) {
        // No notify call is made here, so rows are not rebound; only the backing order that
        // getDataList returns changes.
        mRooms.clear()
        mRooms.addAll(rooms)
    }

    /**
     * 不改变顺序，复位setData
     * */
    fun notChangeData() {
        mRooms.clear()
        mRooms.addAll(mBaseRooms)
        mIsEditMode = false
        notifyDataSetChanged()
    }

    /**
     * 设置编辑状态
     * */
    fun setIsEditMode(isEditMode: Boolean) {
        // The snapshot is taken before the mode changes, so a later notChangeData reverts to the
        // order as it was at this call.
        mBaseRooms.clear()
        mBaseRooms.addAll(mRooms)
        this.mIsEditMode = isEditMode
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.adapter_home_room_management_room_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = mRooms.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mRooms[position]
        holder.roomName.text = bean.name
        // Counts of 0 or 1 use the singular string and 2 or more use the plural, e.g. 1 gives "1"
        // plus device and 3 gives "3" plus devices.
        if (bean.roomTotalDevice < 2) {
            holder.roomTotalDevice.text =
                "${bean.roomTotalDevice}${context.getString(R.string.home_room_number_device)}"
        } else {
            holder.roomTotalDevice.text =
                "${bean.roomTotalDevice}${context.getString(R.string.home_room_number_devices)}"
        }

        if (mIsEditMode) {
            holder.delete.visibility = View.VISIBLE
            holder.move.visibility = View.VISIBLE
            holder.right.visibility = View.GONE
        } else {
            holder.delete.visibility = View.GONE
            holder.move.visibility = View.GONE
            holder.right.visibility = View.VISIBLE
        }

        holder.itemView.background = ViewUtil.getSystemRippleDrawable(context)
        // The listener below also checks mIsEditMode when the tap happens, so a tap is ignored if
        // the mode has changed since this row was bound.
        holder.itemView.isClickable = !mIsEditMode
        holder.itemView.setOnClickListener {
            if (!mIsEditMode) {
                onItemClickListener.onListItemClick(bean)
            }
        }

        // This listener is set on every bind, but the delete icon is only visible in edit mode.
        holder.delete.setOnClickListener {
            onItemClickListener.onListItemDeleteClick(bean)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val roomName: TextView = view.findViewById(R.id.roomNameTV)
        val roomTotalDevice: TextView = view.findViewById(R.id.roomDeviceTotalTV)
        val delete: ImageView = view.findViewById(R.id.deleteRoomIV)
        val move: ImageView = view.findViewById(R.id.moveItemIV)
        val right: ImageView = view.findViewById(R.id.rightIcon)
    }

    interface OnItemClickListener {
        fun onListItemClick(roomModel: RoomModel)
        fun onListItemDeleteClick(roomModel: RoomModel)
    }
}
