/*
 * Shows a camera's detection events in a three-column grid with full-width title rows, filtered by
 * a radio group as all, motion or sound. PPrivaRexEvent is the presenter: it receives the filter
 * key and delivers lists back through initData. The adapter reports its own later changes through
 * onAdapterDataChanged. mData copies the adapter's items only so the span lookup can tell title
 * rows apart, so both callbacks must keep it in step.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.eventlist

import android.graphics.Typeface
import android.view.View
import android.widget.RadioGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import kotlinx.android.synthetic.main.activity_close_li_event.*

import java.util.TimeZone

class PrivaRexEventActivity : BaseActivity(), PPrivaRexEvent.IVPrivaRexEvent, RadioGroup.OnCheckedChangeListener, DetectionEventsAdapter.DataChangedListener {

    private lateinit var mAdapter: DetectionEventsAdapter
    /**
     * Read by position in getSpanSize, so it must match the adapter's item count or the lookup
     * goes out of range.
     */
    private var mData = ArrayList<EventListBean>()
    private lateinit var mPPrivaRexEvent: PPrivaRexEvent

    init {
        layoutId = R.layout.activity_close_li_event
        isLightStatusBar = false
        isBlackBack = true
    }

    override fun init() {
        titleTV.text = resources.getString(R.string.dh_nurse_steward)
        titleTV.typeface = Typeface.DEFAULT_BOLD
        // Set before the listener is attached below, so this check does not call onCheckedChanged.
        allEvent.isChecked = true


        // The "CameraInfo" extra is the id used to find the camera. The same id is passed to the
        // adapter together with the camera's time zone.
        var versionId = intent.extras?.getString("CameraInfo")
        var cameraInfo = CameraListManager.getInstance().getCameraInfo(versionId)

        val timeZone: TimeZone = cameraInfo.getTimeZone(this@PrivaRexEventActivity)
        mAdapter = DetectionEventsAdapter(this@PrivaRexEventActivity, timeZone, versionId,this )
        eventList.adapter = mAdapter
        val gridLayoutManager = GridLayoutManager(this@PrivaRexEventActivity, 3)
        eventList.layoutManager = gridLayoutManager
        eventGroup.setOnCheckedChangeListener(this)
        // Title rows take the full width of the grid
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = mData[position]
                // A title row spans all 3 columns and an event spans 1, so up to three events
                // share a row under each title.
                return if (item.isTitle) {
                    3
                } else {
                    1
                }
            }
        }

        mPPrivaRexEvent = PPrivaRexEvent(this, this)

        val kPrivarexSupport = KPrivarexSupport.getInstance()
        val offLineParams = kPrivarexSupport.cameraSettingParams
        val general = offLineParams.general
        val soundDetection = general.soundDetection
        val paramsSupport = soundDetection.support
        // The sound filter is hidden only when the offline camera settings report sound detection
        // support as "0".
        if ("0" == paramsSupport) {
            soundEvent.visibility = View.GONE
        }
    }

    override fun initData(datas: ArrayList<EventListBean>) {
        mData.clear()
        mData.addAll(datas)
        mAdapter.setData(datas, true)
    }

    override fun onAdapterDataChanged(datas: ArrayList<EventListBean>) {
        mData.clear()
        mData.addAll(datas)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        eventList.scrollToPosition(0)
        // GridLayoutManager extends LinearLayoutManager, so this cast holds. Offset 0 puts the
        // first item flush at the top before the new filter's list arrives.
        val layoutManager = eventList.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(0,0)
        // Each button sends its filter key to the presenter, and an id not listed here sends
        // nothing.
        when (checkedId) {
            R.id.allEvent -> {
                mPPrivaRexEvent.dealShowData("All")
            }
            R.id.moveEvent -> {
                mPPrivaRexEvent.dealShowData("Motion")
            }
            R.id.soundEvent -> {
                mPPrivaRexEvent.dealShowData("Sound")
            }
        }
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }
}
