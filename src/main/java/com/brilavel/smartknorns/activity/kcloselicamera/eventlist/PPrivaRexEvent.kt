/*
 * Builds the grouped event list for the view. On a new thread it copies the shared event list from
 * KPrivarexSupport, keeps the events of the chosen type (or all of them for TYPE_ALL), and puts a
 * header bean before each run of events on the same day. The result goes to
 * IVPrivaRexEvent.initData on the UI thread. Creating the object starts a TYPE_ALL load at once,
 * and requestId lets only the newest call's result be shown.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.eventlist

import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.TimeUtil
import com.v2.clsdk.model.TimelineEventInfo
import java.util.concurrent.atomic.AtomicInteger

class PPrivaRexEvent(
    private val activity: PrivaRexEventActivity,
    private val ivPrivaRexEvent: IVPrivaRexEvent
) {

    /**
     * Bumped by each dealShowData call; a finished thread delivers its result only if its own
     * number is still the latest.
     */
    private val requestId = AtomicInteger(0)

    init {
        dealShowData(TYPE_ALL)
    }

    companion object {
        private const val TAG = "PPrivaRexEvent"

        /**
         * Compared with eventType.name of each event; TYPE_ALL matches every event.
         */
        const val TYPE_ALL = "All"  // 全部
        const val TYPE_SOUND = "Sound" // 声音
        const val TYPE_FACE = "Face"    // 人脸
        const val TYPE_MOVE = "Motion"  // 移动侦测
    }

    fun dealShowData(type: String) {
        // The number is taken on the calling thread, so the order of calls, not the order in which
        // the threads finish, decides which result wins.
        val currentId = requestId.incrementAndGet()
        Thread(object : Runnable {
            override fun run() {
                val cloutEventList = KPrivarexSupport.getInstance().cloutEventList
                // Works on a copy so that the loop reads a fixed list.
                val oldList: ArrayList<TimelineEventInfo> = ArrayList(cloutEventList)
                // 需要显示的数据
                val newDatas: ArrayList<EventListBean> = ArrayList()

                // A header is added whenever an event's day differs from the last row's, so events
                // must be grouped by day. For example, days 03/01, 03/01, 02/28 give [T, E, E, T,
                // E], while 03/01, 02/28, 03/01 give three headers.
                for (data in oldList) {
                    if (data.eventType.name == type) {
                        if (newDatas.size == 0) {
                            // 首次进入时添加标题和第一个数据
                            newDatas.add(EventListBean(data.startTime, true, true, null))
                            val dataBean = EventListBean(data.startTime, true, false, data)
                            newDatas.add(dataBean)
                            Log.d(TAG, "首次添加数据：$dataBean")
                        } else {
                            // The last bean is always an event row, since each branch ends by
                            // adding one.
                            if (TimeUtil.long2String(newDatas[newDatas.size - 1].date, "MM/dd/yyyy") ==
                                TimeUtil.long2String(data.startTime, "MM/dd/yyyy")) {
                                // 相同日期
                                val dataBean = EventListBean(data.startTime, true, false, data)
                                newDatas.add(dataBean)
                                Log.d(TAG, "发现相同日期的数据：$dataBean")
                            } else {
                                // 不同日期
                                newDatas.add(EventListBean(data.startTime, true, true, null))
                                val dataBean = EventListBean(data.startTime, true, false, data)
                                newDatas.add(dataBean)
                                Log.d(TAG, "不同日期的数据：$dataBean")
                            }
                        }
                    } else {
                        // For other types, events of a different type are skipped.
                        if (type == TYPE_ALL) {
                            if (newDatas.size == 0) {
                                // 首次进入时添加标题和第一个数据
                                newDatas.add(EventListBean(data.startTime, true, true, null))
                                val dataBean = EventListBean(data.startTime, true, false, data)
                                newDatas.add(dataBean)
                                Log.d(TAG, "首次添加数据：$dataBean")
                            } else {
                                if (TimeUtil.long2String(newDatas[newDatas.size - 1].date, "MM/dd/yyyy") ==
                                    TimeUtil.long2String(data.startTime, "MM/dd/yyyy")) {
                                    // 相同日期
                                    val dataBean = EventListBean(data.startTime, true, false, data)
                                    newDatas.add(dataBean)
                                    Log.d(TAG, "发现相同日期的数据：$dataBean")
                                } else {
                                    // 不同日期
                                    newDatas.add(EventListBean(data.startTime, true, true, null))
                                    val dataBean = EventListBean(data.startTime, true, false, data)
                                    newDatas.add(dataBean)
                                    Log.d(TAG, "不同日期的数据：$dataBean")
                                }
                            }
                        }
                    }
                }
                // The result is delivered on the UI thread and dropped if the activity is already
                // finishing, since its views may be gone, or if a newer request has been made.
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (!activity.isFinishing && currentId == requestId.get()) {
                            ivPrivaRexEvent.initData(newDatas)
                        }
                    }
                })
            }
        }).start()

    }

    interface IVPrivaRexEvent {
        fun initData(datas: ArrayList<EventListBean>)
    }
}
