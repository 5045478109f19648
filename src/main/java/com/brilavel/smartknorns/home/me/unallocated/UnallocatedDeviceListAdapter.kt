/*
 * Shows a list of unallocated device entries in a RecyclerView, each row giving a name, MAC text,
 * icon and one action label. setData replaces the whole list and removeData drops one entry, and
 * both redraw every row. onBindViewHolder reads the entry at its position and hands it to
 * OnItemClickListener when the action label is tapped.
 */
package com.brilavel.smartknorns.home.me.unallocated

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.database.dao.RemoteControlDao
import com.brilavel.smartknorns.util.CommonUtil
import com.valvato.smartplugcronus.R

class UnallocatedDeviceListAdapter(
    private val context: Context,
    private val onItemClickListener: OnItemClickListener,
    private val pagerType:Int
) :
    RecyclerView.Adapter<UnallocatedDeviceListAdapter.ViewHolder>() {
    private val mDatas:ArrayList<UnallocatedDeviceInfoBean> = ArrayList()


    fun setData(data:List<UnallocatedDeviceInfoBean>){
        this.mDatas.clear()
        this.mDatas.addAll(data)
        notifyDataSetChanged()
    }

    fun removeData(data:UnallocatedDeviceInfoBean) {
        this.mDatas.remove(data)
        notifyDataSetChanged()
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(context).inflate(R.layout.adapter_share_device_list_item, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean=mDatas[position]
        // An empty name falls back to the default name for the device type.
        if(bean.deviceName==""){
            holder.deviceName.text=CommonUtil.getDeviceDefaultName(context,bean.deviceType)
        }else{
            holder.deviceName.text=bean.deviceName
        }
        // Only the part before the first "#" is shown, so "A1#B2" displays as "MAC：A1".
        if(bean.deviceMac.contains("#")){
            holder.deviceMac.text="MAC："+bean.deviceMac.split("#")[0]
        }else{
            holder.deviceMac.text="MAC："+bean.deviceMac
        }
        // Stays -1 unless the MAC splits into exactly two parts and a matching remote-control
        // record is found; either way it goes with deviceType to the icon lookup.
        var pingId:Int=-1
        val list=bean.deviceMac.split("#")
        if(list.size==2){
            // The part after "#" is passed first and the part before it second.
            val remoteControlModel=RemoteControlDao.getRemoteControlByDnameAndMac(context,list[1],list[0])
            if(remoteControlModel!=null){
                pingId=remoteControlModel.port
            }
        }
        holder.deviceIcon.setImageResource(CommonUtil.getDeviceIcon(bean.deviceType,pingId))

        holder.agreement.setOnClickListener {
            onItemClickListener.onItemClick(bean)
        }
        // Only pagerType 1 replaces the label; other pages keep the layout's own text.
        if(pagerType==1){
            holder.agreement.text=context.getString(R.string.me_unallocated_device_add)
        }


    }



    class ViewHolder(itemView:View) :  RecyclerView.ViewHolder(itemView) {
        val deviceIcon: ImageView =itemView.findViewById(R.id.deviceIconIV)
        val deviceName: TextView =itemView.findViewById(R.id.deviceNameTV)
        val agreement: TextView =itemView.findViewById(R.id.agreementTV)
        val deviceMac: TextView=itemView.findViewById(R.id.deviceMacTV)

    }

    interface OnItemClickListener {
        fun onItemClick(bean:UnallocatedDeviceInfoBean)
    }


}
