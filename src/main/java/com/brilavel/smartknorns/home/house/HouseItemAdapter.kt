/*
 * Shows house rows, each with a name, four icons and a background tint chosen by the row's
 * isShowBack flag. Callers replace the whole list through setListData, and rows are then bound
 * from the adapter's own copy. A click runs a scale animation on the row, and a single shared flag
 * makes clicks on any row be ignored until that animation reports it has finished.
 */
package com.brilavel.smartknorns.home.house

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvato.smartplugcronus.R

import com.brilavel.smartknorns.util.AnimateUtil

class HouseItemAdapter(private val context: Context) : RecyclerView.Adapter<HouseItemAdapter.ViewHolder>() {
    /**
     * Holds copied elements, so later changes to the caller's list show only after setListData
     * runs again.
     */
    private val mDataList: ArrayList<HouseItemBean> = ArrayList()
    /**
     * False while a click animation runs; one flag for all rows, so an animating row blocks clicks
     * on every row.
     */
    private var mIsFinishedClick = true

    fun setListData(dataList: ArrayList<HouseItemBean>) {
        mDataList.clear()
        mDataList.addAll(dataList)
        // Reopens the click gate for the new list even if an earlier animation never reported
        // finishing.
        mIsFinishedClick = true
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.adapter_home_house_item, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mDataList[position]
        // Both colours share the same RGB and differ only in alpha. Setting one in each branch
        // also clears a tint left on a recycled view.
        if (bean.isShowBack) {
            holder.itemView.setBackgroundColor(Color.parseColor("#553FB9B7"))
        }else {
            holder.itemView.setBackgroundColor(Color.parseColor("#003FB9B7"))
        }
        holder.text.text = bean.name
        // Each icon field is a drawable resource id.
        holder.icon1.setImageResource(bean.icon1)
        holder.icon2.setImageResource(bean.icon2)
        holder.icon3.setImageResource(bean.icon3)
        holder.icon4.setImageResource(bean.icon4)
        // The listener is replaced on every bind, so it always refers to the current row view.
        holder.itemView.setOnClickListener {
            if (!mIsFinishedClick) {
                return@setOnClickListener
            }
            // Cleared before the animation starts, so a second tap during it returns early.
            mIsFinishedClick = false
            AnimateUtil.scaleView(it,object :AnimateUtil.ItemScaleAnimateListener{
                override fun onItemClickScaleAnimateFinished(v: View) {
                    mIsFinishedClick = true
                }
            })
        }
    }

    data class HouseItemBean(
        val name: String,
        val icon1: Int,
        val icon2: Int,
        val icon3: Int,
        val icon4: Int,
        val isShowBack:Boolean
    )

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.text)
        val icon1: ImageView = itemView.findViewById(R.id.icon1)
        val icon2: ImageView = itemView.findViewById(R.id.icon2)
        val icon3: ImageView = itemView.findViewById(R.id.icon3)
        val icon4: ImageView = itemView.findViewById(R.id.icon4)
    }
}
