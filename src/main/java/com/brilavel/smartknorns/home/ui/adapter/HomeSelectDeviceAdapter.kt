/*
 * Lists devices in a RecyclerView so they can be added to or removed from the room roomId. setData
 * keeps only devices whose deviceCore.isVisible is true and refreshes on the UI thread.
 * isCurrentRoomList picks the mode: a minus icon with an "added" label that reports
 * onItemSubClick, or a plus icon with a room label that reports onItemAddClick. Each row's icon is
 * the only click target.
 */
package com.brilavel.smartknorns.home.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilavel.smartknorns.home.house.room_management.HomeSelectDeviceAfterCreateRoomActivity
import com.brilavel.smartknorns.home.model.vo.RoomDeviceVO
import com.valvato.smartplugcronus.R

class HomeSelectDeviceAdapter (private val context: HomeSelectDeviceAfterCreateRoomActivity, private val roomId: String, private val isCurrentRoomList: Boolean, private val onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<HomeSelectDeviceAdapter.ViewHolder>() {
  private val mDatas: MutableList<RoomDeviceVO> = ArrayList()

  fun setData(datas: List<RoomDeviceVO>) {
    // The filtered devices go into a temporary list first, so mDatas is cleared and refilled only
    // after filtering is done.
    val tempDatas: MutableList<RoomDeviceVO> = ArrayList()
    for (roomDeviceVO: RoomDeviceVO in datas) {
      if (roomDeviceVO.deviceCore.isVisible) {
        tempDatas.add(roomDeviceVO)
      }
    }
    mDatas.clear()
    mDatas.addAll(tempDatas)
    // notifyDataSetChanged has to run on the main thread, so setData may be called from a worker
    // thread.
    context.runOnUiThread {
      notifyDataSetChanged()
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder {
    val view = LayoutInflater.from(context).inflate(R.layout.adapter_home_room_device_item, parent, false)
    return ViewHolder(view)
  }

  override fun getItemCount() = mDatas.size

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val bean: RoomDeviceVO = mDatas[position]
    holder.deviceNameTV.text = bean.deviceName
    holder.deviceIconIV.setImageResource(bean.getDeviceImage(context))
    if (isCurrentRoomList) {
      holder.addOrSubIV.setImageResource(R.mipmap.img_common_reduce_delete)
      holder.roomNameTV.text = context.getString(R.string.room_management_setting_added)
      holder.roomNameTV.setTextColor(Color.parseColor("#3FB9B7"))
    } else {
      holder.addOrSubIV.setImageResource(R.mipmap.img_common_plus_add)

      // "kk01" is the default room id
      if (bean.deviceCore.roomId == "kk01") {
        holder.roomNameTV.text = context.getString(R.string.room_management_room_name_default)
        holder.roomNameTV.setTextColor(Color.parseColor("#FFC53D"))
      } else if (bean.deviceCore.roomId == roomId){
        holder.roomNameTV.text = context.getString(R.string.room_management_room_name_default)
        holder.roomNameTV.setTextColor(Color.parseColor("#FFC53D"))
      } else {
        holder.roomNameTV.text = bean.roomName
        holder.roomNameTV.setTextColor(Color.parseColor("#A8A8A8"))
      }
    }
    // position is the one captured at bind time, and the listener receives it together with the
    // bean.
    holder.addOrSubIV.setOnClickListener {
      if (isCurrentRoomList) {
        onItemClickListener.onItemSubClick(position, bean)
      } else {
        // isDefaultRoom is true when the device's room is "kk01" or equals roomId; for example, a
        // device in "kk01" gives true and a device in any other room gives false.
        onItemClickListener.onItemAddClick(position, (bean.deviceCore.roomId == "kk01" || bean.deviceCore.roomId == roomId), bean)
      }
    }
  }

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val deviceIconIV: ImageView = itemView.findViewById(R.id.deviceIconIV)
    val deviceNameTV: TextView = itemView.findViewById(R.id.deviceNameTV)
    val roomNameTV: TextView = itemView.findViewById(R.id.roomNameTV)
    val addOrSubIV: ImageView = itemView.findViewById(R.id.addOrSubIV)
  }

  /**
   * Implemented by the caller to handle add and remove taps; each callback receives the row
   * position and the device.
   */
  interface OnItemClickListener {
    fun onItemAddClick(position: Int, isDefaultRoom: Boolean, bean: RoomDeviceVO)
    fun onItemSubClick(position: Int, bean: RoomDeviceVO)
  }
}
