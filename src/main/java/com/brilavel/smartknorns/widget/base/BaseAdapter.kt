/*
 * A generic RecyclerView adapter that owns a list of items and hands both the row layout and the
 * binding to a listener supplied by the caller. Callers fill the list through addDatas, which
 * appends, or updateDatas, which replaces; each triggers a full redraw.
 */
package com.brilavel.smartknorns.widget.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class BaseAdapter<D>(
    private val context: Context,
    private val adapterDataAndViewManagerListener: AdapterDataAndViewManagerListener<D>
) : RecyclerView.Adapter<BaseAdapter.ViewHolder>() {

    /* 保存数据对象 */
    private val datas = ArrayList<D>()

    fun addDatas(datas: ArrayList<D>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it skip the
     * notify call.
     */
    fun getList(): ArrayList<D> {
        return datas
    }

    /**
     * The same list for callers that read it as a property.
     */
    val list: ArrayList<D>
        /**
         * Without the JvmName, this getter would compile to getList() and clash with the function
         * above on the JVM.
         */
        @JvmName("listProperty") get() = datas

    fun deleteDatas() {

    }

    fun updateDatas(datas: ArrayList<D>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the inflated row itself; parent is
        // passed only so the row gets its layout params.
        val childView = LayoutInflater.from(context).inflate(
            adapterDataAndViewManagerListener.getItemViewLayout(), parent, false)
        return ViewHolder(childView)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        adapterDataAndViewManagerListener.populateDataIntoItemView(holder, holder.itemViewType, position, datas[position])
    }

    interface AdapterDataAndViewManagerListener<D> {

        fun getItemViewLayout() : Int

        fun populateDataIntoItemView(holder: ViewHolder, viewType: Int, position: Int, d: D)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
