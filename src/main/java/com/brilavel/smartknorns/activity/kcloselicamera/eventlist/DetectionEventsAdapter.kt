/*
 * Shows detection events as a list of day header rows, each followed by that day's event rows,
 * with one RecyclerView view type for each kind of row. setData keeps the shown list and, when
 * marked as base, also the full list. Tapping a header's arrow makes filterData rebuild the shown
 * list from the full one, flipping isShow for every bean of that day, and hand the result to
 * DataChangedListener before showing it. Tapping an event row opens KCameraLivePreviewActivity at
 * the event's time.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.eventlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity
import com.brilavel.smartknorns.util.TimeUtil
import com.valvato.smartplugcronus.R

import java.util.TimeZone

/**
 * timeZone is only used for the event rows' clock time, and cameraMac is passed on unchanged to
 * the live preview.
 */
class DetectionEventsAdapter(
    private val context: Context,
    private val timeZone: TimeZone,
    private val cameraMac: String?,
    private val dataChangedListener: DataChangedListener) : RecyclerView.Adapter<DetectionEventsAdapter.ViewHolder>() {
    companion object {
        const val DETECTION_EVENTS_TITLE = 1
        const val DETECTION_EVENTS_DATA = DETECTION_EVENTS_TITLE + 1
    }

    /**
     * datas is what the list shows, and baseDatas is the full list that filterData works from.
     * Until setData is called with isBase true, baseDatas stays empty and any header tap empties
     * the list.
     */
    private val datas = arrayListOf<EventListBean>()
    private val baseDatas = arrayListOf<EventListBean>()

    /**
     * Both lists hold the same bean objects as the caller's list, so isShow changes made in
     * filterData are seen through all of them.
     */
    fun setData(datas: ArrayList<EventListBean>, isBase: Boolean) {
        if (isBase) {
            baseDatas.clear()
            baseDatas.addAll(datas)
        }
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Any view type other than the two codes still inflates the event row layout.
        val holder: ViewHolder = when (viewType) {
            DETECTION_EVENTS_TITLE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.adapter_detection_events_title, parent, false)
                TitleView(view)
            }
            DETECTION_EVENTS_DATA -> {
                val view = LayoutInflater.from(context).inflate(R.layout.adapter_detection_events_data, parent, false)
                DataView(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.adapter_detection_events_data, parent, false)
                DataView(view)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (datas[position].isTitle) {
            DETECTION_EVENTS_TITLE
        } else {
            DETECTION_EVENTS_DATA
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = datas[position]
        if (bean.isTitle) {
            // Days are matched by this "MM/dd/yyyy" string, so the same format must be used here,
            // in filterData and in PPrivaRexEvent.
            holder.titleDate.text = TimeUtil.long2String(bean.date, "MM/dd/yyyy")
            if (bean.isShow) {
                holder.showOrHideData.setImageResource(R.drawable.lock_down_ico)
            } else {
                holder.showOrHideData.setImageResource(R.drawable.lock_up_ico)
            }
            holder.showOrHideData.setOnClickListener {
                filterData(TimeUtil.long2String(bean.date, "MM/dd/yyyy"), !bean.isShow)
            }
        } else {
            if (bean.isShow) {
                // Event rows must carry non-null data; only header beans are built with null data.
                holder.dataType.setImageResource(getImageTypeIcon(bean.data!!.eventType.name))
                holder.dataTime.text = TimeUtil.longTo12Hour(bean.date, timeZone)
                Glide.with(context).load(bean.data!!.getThumbnailPath(null, null)).into(holder.dataImage)
                holder.itemView.setOnClickListener {
                    KCameraLivePreviewActivity.actionStart(context, bean.date, cameraMac)
                }
            }
        }
    }

    /**
     * Example: base is [T 03/01, E1, E2, T 03/02, E3], all shown. Tapping the 03/01 arrow calls
     * this with false, which sets isShow false on T 03/01, E1 and E2 and keeps only that header
     * from the day. It keeps T 03/02 and E3, so the list shows [T 03/01, T 03/02, E3] and the
     * 03/01 arrow becomes lock_up_ico.
     */
    private fun filterData(time: String, isShow: Boolean) {
        val list = arrayListOf<EventListBean>()
        for (bean in baseDatas) {
            if (TimeUtil.long2String(bean.date, "MM/dd/yyyy") == time) {
                bean.isShow = isShow
                if (bean.isTitle || isShow) list.add(bean)
            } else {
                // Other days keep their header and only the rows that earlier taps left shown.
                if (bean.isShow || bean.isTitle) {
                    list.add(bean)
                }
            }
        }
        dataChangedListener.onAdapterDataChanged(list)
        setData(list, false)
    }

    /**
     * The keys are the same type names as PPrivaRexEvent's TYPE constants; any other name gets the
     * sound icon.
     */
    private fun getImageTypeIcon(type: String): Int {
        return when (type) {
            "Motion" -> {
                R.drawable.dh_move_type
            }
            "Face" -> {
                R.drawable.dh_face_type
            }
            "Sound" -> {
                R.drawable.dh_sound_type
            }
            else -> R.drawable.dh_sound_type
        }
    }

    class DataView(itemView: View) : ViewHolder(itemView) {
        init {
            dataImage = itemView.findViewById(R.id.eventImage)
            dataTime  = itemView.findViewById(R.id.eventDate)
            dataType = itemView.findViewById(R.id.eventType)
        }
    }

    class TitleView(itemView: View) : ViewHolder(itemView) {
        init {
            titleDate = itemView.findViewById(R.id.eventDate)
            showOrHideData = itemView.findViewById(R.id.showOrHide)
        }
    }

    interface DataChangedListener {
        fun onAdapterDataChanged(datas: ArrayList<EventListBean>)
    }

    /**
     * Each field is set only by the subclass whose layout has it: headers get titleDate and
     * showOrHideData, and event rows get the other three. onBindViewHolder must therefore only
     * touch the fields that match bean.isTitle, because reading an unset lateinit throws.
     */
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var titleDate: TextView
        lateinit var dataTime: TextView
        lateinit var dataType: ImageView
        lateinit var dataImage: ImageView
        lateinit var showOrHideData: ImageView
    }
}
