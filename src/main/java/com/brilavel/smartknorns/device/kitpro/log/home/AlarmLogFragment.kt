/*
 * Shows a host's alarm logs page by page in a list with sticky date headers, refreshed by swipe
 * and extended by scrolling to the bottom. On start it reads the host id from the hosting activity
 * and loads page 1 from the remote user service. Each response is handled after a 500 ms delay on
 * a new thread: every log becomes an AdapterBean whose text combines a room name, a device name
 * and an action name, resolved through the local DAOs, and the list updates are then posted back
 * to the UI thread. The fields mPage, mMaxPage and mIsLoadFinished are shared by the scroll
 * listener, the refresh listener and both response callbacks, and they keep bottom-scroll loads
 * from overlapping.
 */
package com.brilavel.smartknorns.device.kitpro.log.home

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KUserServiceImpl
import com.brilavel.smartknorns.biz.interefaces.KUserResponse
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo
import com.brilavel.smartknorns.biz.model.dto.DeviceReportLogDTO
import com.brilavel.smartknorns.biz.model.dto.PageObjectDTO
import com.brilavel.smartknorns.commonutil.DataUtil
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.TimerUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.database.dao.DeviceNodeDao
import com.brilavel.smartknorns.database.dao.RoomDao
import com.brilavel.smartknorns.database.dao.RoomDeviceDao
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.database.model.RoomDeviceModel
import com.brilavel.smartknorns.util.CommonUtil
import com.brilavel.smartknorns.util.TimeUtil
import com.brilavel.smartknorns.widget.base.BaseFragment
import com.brilavel.smartknorns.widget.RecyclerViewScrollListener
import com.brilavel.smartknorns.widget.recycler_view.StickyDecoration
import com.brilavel.smartknorns.widget.recycler_view.listener.GroupListener
import com.valvato.smartplugcronus.R

/**
 * Must be hosted by HomeLogActivity, because initData casts the activity to that type without a
 * check.
 */
class AlarmLogFragment : BaseFragment() {

    init {
        setLayoutId(R.layout.fragment_alarm_log)
    }

    /**
     * Stays empty until initData copies the host id from the activity; while it is empty, loadData
     * shows the no-data view and makes no request.
     */
    private var mHostId = ""

    private lateinit var mLogListView: RecyclerView
    private lateinit var mNoDataView: TextView
    private lateinit var mRefreshView: SwipeRefreshLayout
    private lateinit var mAdapter: HomeAlarmLogsAdapter

    /**
     * Loads the next page when the list reaches its bottom, but only if no other load is in
     * flight. For example, with mPage 1 and mMaxPage 2, page 2 is requested after 500 ms. A later
     * bottom scroll raises mPage to 3, which is past 2, so the adapter is told there is no more
     * data and the flag is reset at once.
     */
    private val mScrollListener = object : RecyclerViewScrollListener() {
        override fun onRecyclerViewScrollBottom() {
            super.onRecyclerViewScrollBottom()
            if (mIsLoadFinished) {
                // Clearing the flag here blocks further bottom-scroll loads until the response or
                // error handling sets it back to true.
                mIsLoadFinished = false
                mPage++

                if (mPage > mMaxPage) {
                    //No page anymore
                    mAdapter.setIsMoreData(false)
                    mIsLoadFinished = true
                } else {
                    mAdapter.setIsMoreData(true)
                    // The 500 ms delay comes before the request is sent, so the adapter's
                    // more-data state is set before loading starts.
                    mRefreshView.postDelayed(object : Runnable {
                        override fun run() {
                            loadData(mPage)
                        }
                    }, 500)
                }
            }
        }
    }

    /**
     * Page number of the latest request; the refresh listener sets it back to 1, and both failure
     * paths lower it unless it is already 1.
     */
    private var mPage: Int = 1
    /**
     * Starts at 2 and is replaced by pageTotal whenever a response carries a non-null list.
     */
    private var mMaxPage: Int = 2
    /**
     * True when no page load is pending; the bottom-scroll handler checks it before starting a
     * load.
     */
    private var mIsLoadFinished = true

    override fun init(view: View) {
        mLogListView = view.findViewById(R.id.logListView)
        mNoDataView = view.findViewById(R.id.noLogView)
        mRefreshView = view.findViewById(R.id.refreshView)

        mAdapter = HomeAlarmLogsAdapter(context)
        mLogListView.addOnScrollListener(mScrollListener)
        mLogListView.layoutManager = LinearLayoutManager(context)
        mLogListView.adapter = mAdapter
        // Sticky headers group the rows by each row's tabDate; positions outside the adapter's
        // data list return null.
        val dec = StickyDecoration.Builder
                .init(object : GroupListener {
                    override fun getGroupName(position: Int): String? {
                        return if (mAdapter.getDataList().size > 0 && position < mAdapter.getDataList().size) {
                            mAdapter.getDataList()[position].tabDate
                        } else {
                            null
                        }

                    }

                    // No header icon is used, so this always returns 0.
                    override fun getGroupIcon(iconId: Int): Int {
                        return 0
                    }
                })
                .setGroupBackground(Color.WHITE) // 设置标题背景颜色
                .setGroupTextColor(Color.BLACK) // 设置标题字体颜色
                .setTextSideMargin(ScreenUtil.dip2px(context, 20f)) // 一般为RecyclerView的PaddingLeft,靠左对齐的偏移
                .build()
        mLogListView.addItemDecoration(dec)

        mRefreshView.setColorSchemeResources(R.color.bamboo_green)
        // Swipe-to-refresh restarts at page 1, and page 1 results replace the adapter data rather
        // than being appended.
        mRefreshView.setOnRefreshListener {
            mPage = 1
            loadData(mPage)
        }

        // The spinner is shown before the first load; loadData hides it on an empty host id, on a
        // handled response and on an error.
        mRefreshView.isRefreshing = true
        initData()
    }

    /**
     * Reads the host id first, because loadData depends on it being set.
     */
    private fun initData() {
        val activity = activity as HomeLogActivity
        mHostId = activity.getHostId()
        loadData(mPage)
    }

    /**
     * Requests one page of alarm logs and, when the response or error arrives, updates the list,
     * the empty view, the spinner and the paging state.
     */
    fun loadData(page: Int) {
        // With no host there is nothing to query, so the empty view is shown and the spinner stops
        // right away.
        if (mHostId == "") {
            mLogListView.visibility = View.GONE
            mNoDataView.visibility = View.VISIBLE
            mRefreshView.isRefreshing = false
            return
        }
        // Fixed page size; if page 1 returns fewer rows than this, it is treated as the last page.
        val pageSize = 100
        KUserServiceImpl.getInstance(context)
                .getDeviceReportAlarmLog(page, pageSize, mHostId, object : KUserServiceImpl.KUserCallback<PageObjectDTO<DeviceReportLogDTO>> {
                    override fun onResponse(response: KUserResponse<PageObjectDTO<DeviceReportLogDTO>>?) {
                        // Drops the response if the activity is gone or finishing; the views and
                        // the UI-thread posts below need a live activity.
                        if (activity == null || activity!!.isFinishing) {
                            return
                        }
                        // After a 500 ms delay the spinner is hidden, and building the rows is
                        // moved to a new thread so the per-row database lookups run off the main
                        // thread.
                        mRefreshView.postDelayed(object : Runnable {
                            override fun run() {
                                mRefreshView.isRefreshing = false
                                Thread(object : Runnable {
                                    override fun run() {
                                        // A null response skips building rows; only the
                                        // load-finished flag is reset below.
                                        if (response != null) {
                                            try {
                                                // Any exception while reading the response or
                                                // building the rows is caught below and shown as a
                                                // network failure.
                                                val logs = response.get().list
                                                if (logs != null) {
                                                    // The page count from the server sets the upper
                                                    // bound the scroll listener checks.
                                                    mMaxPage = response.get().pageTotal
                                                    val alarmBeans = arrayListOf<AdapterBean>()
                                                    for (dto in logs) {
                                                        val appContext = context
                                                        val alarmInfoBean = DataUtil.getAlarmInfo(appContext, dto.deviceType, dto.status)
                                                        val deviceName: String
                                                        var userName: String
                                                        var roomNameStr = ""
                                                        // A mac containing "#" is split into two parts for
                                                        // the node lookup, while the full string is the
                                                        // room-device key. For example, "X#Y" looks up the
                                                        // node by ("X", "Y") and the room device by "X#Y".
                                                        if (dto.deviceMac.contains("#")) {
                                                            val arrayStr = dto.deviceMac.split("#")

                                                            val deviceNode = DeviceNodeDao.findDeviceNodeByLongAddress(
                                                                    appContext,
                                                                    arrayStr[0], arrayStr[1])
                                                            // The room-device record is looked up only when the
                                                            // device node exists; otherwise the room name falls
                                                            // back to unknown.
                                                            var roomDeviceItem: RoomDeviceModel? = null
                                                            if (deviceNode != null) {
                                                                roomDeviceItem = RoomDeviceDao.findByDeviceId(appContext, dto.deviceMac)
                                                            }
                                                            // The name comes from the shortcut title if a
                                                            // shortcut exists for the node, else from the
                                                            // default name for the log's deviceType.
                                                            if (deviceNode != null) {
                                                                val shortcutModel = ShortcutDao.getShortcutByDeviceNode(appContext, deviceNode)
                                                                if (shortcutModel != null) {
                                                                    userName = shortcutModel.title
                                                                } else {
                                                                    userName = CommonUtil.getDeviceDefaultName(appContext, dto.deviceType)
                                                                }
                                                            } else {
                                                                userName = CommonUtil.getDeviceDefaultName(appContext, dto.deviceType)
                                                            }
                                                            // Room name rules: with no room-device record or no
                                                            // matching room, the unknown-room string is used;
                                                            // room id "kk01" shows the default room name string;
                                                            // any other room shows its stored name.
                                                            if (roomDeviceItem != null) {
                                                                val room = RoomDao.findRoomByRoomId(appContext, roomDeviceItem.roomId)
                                                                if (room == null) {
                                                                    roomNameStr = appContext?.getString(R.string.common_unknown_room) ?: ""
                                                                } else {
                                                                    if (room.roomId == "kk01") {
                                                                        roomNameStr = appContext?.getString(R.string.room_management_room_name_default)
                                                                                ?: ""
                                                                    } else {
                                                                        roomNameStr = room.name
                                                                    }
                                                                }
                                                            } else {
                                                                roomNameStr = appContext?.getString(R.string.common_unknown_room) ?: ""
                                                            }

                                                        } else {
                                                            // Without "#", the long address comes from the log's
                                                            // extras and is joined to the mac as mac + "#" +
                                                            // address, which is the same key form the other
                                                            // branch reads directly.
                                                            val address = dto.extrasFormat["zigbeeLongAddr"].toString()
                                                            val deviceNode = DeviceNodeDao.findDeviceNodeByLongAddress(
                                                                    appContext,
                                                                    dto.deviceMac, address)
                                                            var roomDeviceItem: RoomDeviceModel? = null
                                                            if (deviceNode != null) {
                                                                roomDeviceItem = RoomDeviceDao.findByDeviceId(appContext, dto.deviceMac + "#" + address)
                                                            }

                                                            // An unknown node gets a default name picked by
                                                            // status; a known node uses its shortcut title, else
                                                            // the default name for the node's own nodeType.
                                                            if (deviceNode == null) {
                                                                userName = DataUtil.getAlarmLogDeviceDefaultNameByStatus(appContext, dto.status)
                                                            } else {
                                                                val shortcutModel = ShortcutDao.getShortcutByDeviceNode(appContext, deviceNode)
                                                                if (shortcutModel != null) {
                                                                    userName = shortcutModel.title
                                                                } else {
                                                                    userName = CommonUtil.getDeviceDefaultName(appContext, deviceNode.nodeType.toInt())
                                                                }
                                                            }
                                                            if (roomDeviceItem != null) {
                                                                val room = RoomDao.findRoomByRoomId(appContext, roomDeviceItem.roomId)
                                                                if (room == null) {
                                                                    roomNameStr = appContext?.getString(R.string.common_unknown_room) ?: ""
                                                                } else {
                                                                    if (room.roomId == "kk01") {
                                                                        roomNameStr = appContext?.getString(R.string.room_management_room_name_default)
                                                                                ?: ""
                                                                    } else {
                                                                        roomNameStr = room.name
                                                                    }
                                                                }
                                                            } else {
                                                                roomNameStr = appContext?.getString(R.string.common_unknown_room) ?: ""
                                                            }
                                                        }

                                                        // For the statuses "65532", "65533" and "65534" the
                                                        // row shows only the action name. Other statuses
                                                        // prefix the room and device names, each followed by
                                                        // "\b"; for example room "Kitchen" and name "Sensor"
                                                        // give "Kitchen\bSensor\b" before the action name.
                                                        deviceName = when (dto.status) {
                                                            "65532" -> {
                                                                ""
                                                            }
                                                            "65533" -> {
                                                                ""
                                                            }
                                                            "65534" -> {
                                                                ""
                                                            }
                                                            else -> {
                                                                roomNameStr + "\b" + userName + "\b"
                                                            }
                                                        }

                                                        // Each row gets the icon, the composed text, a time
                                                        // string and a date string, the last two derived
                                                        // from recordTimeFormat.
                                                        val alarmBean = AdapterBean(
                                                                alarmInfoBean.icon,
                                                                deviceName + alarmInfoBean.actionName,
                                                                TimeUtil.getAlarmLogTime(dto.recordTimeFormat),
                                                                TimerUtil.getDateByTime(appContext, TimeUtil.getAlarmLogTimeLong(dto.recordTimeFormat)))
                                                        alarmBeans.add(alarmBean)
                                                    }

                                                    // An itemNum of zero switches to the empty view and
                                                    // turns off more-data; any other count shows the
                                                    // list.
                                                    if (response.get().itemNum == 0) {
                                                        activity?.runOnUiThread(object : Runnable {
                                                            override fun run() {
                                                                mAdapter.setIsMoreData(false)
                                                                mLogListView.visibility = View.GONE
                                                                mNoDataView.visibility = View.VISIBLE
                                                            }
                                                        })
                                                    } else {
                                                        activity?.runOnUiThread(object : Runnable {
                                                            override fun run() {
                                                                mLogListView.visibility = View.VISIBLE
                                                                mNoDataView.visibility = View.GONE
                                                            }
                                                        })
                                                    }

                                                    // Page 1 replaces the rows and turns off more-data
                                                    // when it returns fewer than pageSize logs (for
                                                    // example, 40 of 100). Later pages are appended.
                                                    activity?.runOnUiThread(object : Runnable {
                                                        override fun run() {
                                                            if (page == 1) {
                                                                mAdapter.setData(alarmBeans)
                                                                if (logs.size < pageSize) {
                                                                    mAdapter.setIsMoreData(false)
                                                                }

                                                            } else {
                                                                mAdapter.addData(alarmBeans)
                                                            }
                                                        }
                                                    })
                                                }
                                            } catch (e: Exception) {
                                                // On failure the page counter is lowered unless it
                                                // is already 1, so the next bottom scroll asks for
                                                // the same page again. For example, a failed page 3
                                                // puts mPage back to 2, and the next scroll raises
                                                // it to 3.
                                                activity?.runOnUiThread(object : Runnable {
                                                    override fun run() {
                                                        if (mPage != 1) {
                                                            mPage--
                                                        }
                                                        ToastUtils.showNetworkFailedToast(activity)
                                                    }
                                                })
                                            }
                                        }
                                        // Posted after the other UI runnables from this thread, so
                                        // the flag is reset only after the list updates queued
                                        // before it.
                                        activity?.runOnUiThread(object : Runnable {
                                            override fun run() {
                                                mIsLoadFinished = true
                                            }
                                        })
                                    }
                                }).start()
                            }
                        }, 500)
                    }

                    // On a request error the page counter is lowered unless it is 1, then after
                    // 500 ms the spinner stops, loads are allowed again and a network-failure
                    // toast is shown.
                    override fun onResponseError(responseErrorInfo: ResponseErrorInfo?) {
                        if (mPage != 1) {
                            mPage--
                        }
                        mRefreshView.postDelayed(object : Runnable {
                            override fun run() {
                                mRefreshView.isRefreshing = false
                                mIsLoadFinished = true
                                ToastUtils.showNetworkFailedToast(activity)
                            }
                        }, 500)
                    }
                })
    }
}
