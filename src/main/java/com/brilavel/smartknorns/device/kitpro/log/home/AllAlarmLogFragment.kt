/*
 * Shows a host's report and alarm logs as a paged list, grouped under sticky date headers, with
 * swipe-to-refresh and load-more on scroll. init wires the views, adapter, scroll listener and
 * refresh listener, then initData reads the host id from the enclosing HomeLogActivity and
 * requests page 1. loadData asks the remote user service for 100 entries per page. On success,
 * each entry gets a device name and a room name from local DAO lookups and becomes an AdapterBean;
 * page 1 replaces the adapter data and later pages are appended. mPage, mMaxPage and
 * mIsLoadFinished are shared by the scroll listener, the refresh listener and both callbacks, and
 * mIsLoadFinished lets only one scroll-triggered request run at a time.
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
import com.brilavel.smartknorns.database.model.DeviceTypeModel
import com.brilavel.smartknorns.database.model.RoomDeviceModel
import com.brilavel.smartknorns.database.model.RoomModel
import com.brilavel.smartknorns.database.model.ShortcutModel
import com.brilavel.smartknorns.util.CommonUtil
import com.brilavel.smartknorns.util.TimeUtil
import com.brilavel.smartknorns.widget.RecyclerViewScrollListener
import com.brilavel.smartknorns.widget.base.BaseFragment
import com.brilavel.smartknorns.widget.recycler_view.StickyDecoration
import com.brilavel.smartknorns.widget.recycler_view.listener.GroupListener
import com.valvato.smartplugcronus.R

class AllAlarmLogFragment : BaseFragment() {
    /**
     * Empty until initData copies it from the activity; while it is empty, loadData shows the
     * no-data view and makes no request.
     */
    private var mHostId = ""
    /**
     * One-based page number of the last requested page. The scroll listener increments it,
     * swipe-to-refresh resets it to 1, and onResponseError steps it back.
     */
    var mPage = 1
    /**
     * Overwritten with pageTotal after each successful response that carries a list; the starting
     * value of 2 only matters before then.
     */
    var mMaxPage = 2
    /**
     * Set to false before a scroll-triggered load and back to true once the response has been
     * applied or has failed, so extra bottom-scroll events are ignored while a load is pending.
     */
    var mIsLoadFinished = true
    private val mScrollListener: RecyclerViewScrollListener = object : RecyclerViewScrollListener() {
        override fun onRecyclerViewScrollBottom() {
            super.onRecyclerViewScrollBottom()
            // Example with pageTotal 3: mPage goes from 3 to 4, which is past mMaxPage, so the
            // footer switches to no-more-data and the lock is released at once. mPage is left
            // above mMaxPage, so every later bottom scroll takes this branch again until a refresh
            // sets it back to 1.
            if (mIsLoadFinished) {
                mIsLoadFinished = false
                mPage++
                if (mPage > mMaxPage) {
                    mAdapter.setIsMoreData(false)
                    mIsLoadFinished = true
                } else {
                    mAdapter.setIsMoreData(true)
                    // mIsLoadFinished stays false through this 500 ms delay and the request, and
                    // is only reset by the response or error callback.
                    mRefreshView.postDelayed({ loadData(mPage) }, 500)
                }
            }
        }
    }

    private lateinit var mLogListView: RecyclerView
    private lateinit var mNoDataView: TextView
    private lateinit var mRefreshView: SwipeRefreshLayout

    private lateinit var mAdapter: HomeAlarmLogsAdapter

    init {
        setLayoutId(R.layout.fragment_all_alarm_log)
    }

    override fun init(view: View) {
        mLogListView = view.findViewById(R.id.logListView)
        mNoDataView = view.findViewById(R.id.noLogView)
        mRefreshView = view.findViewById(R.id.refreshView)

        mAdapter = HomeAlarmLogsAdapter(context)
        mLogListView.addOnScrollListener(mScrollListener)
        mLogListView.layoutManager = LinearLayoutManager(context)
        mLogListView.adapter = mAdapter
        mLogListView.addItemDecoration(
            StickyDecoration.Builder
                .init(object : GroupListener {
                    // Each row's group key is its tabDate, a formatted day. Positions at or past
                    // the data list size, or an empty list, give null.
                    override fun getGroupName(position: Int): String? {
                        return if (mAdapter.getDataList().size > 0 && position < mAdapter.getDataList().size) {
                            mAdapter.getDataList()[position]!!.tabDate
                        } else null
                    }

                    override fun getGroupIcon(iconId: Int): Int {
                        return 0
                    }
                })
                .setGroupBackground(Color.WHITE)
                .setGroupTextColor(Color.BLACK)
                .setTextSideMargin(ScreenUtil.dip2px(context, 20F))
                .build()
        )
        mRefreshView.setColorSchemeResources(R.color.bamboo_green)
        // A refresh restarts at page 1 without checking mIsLoadFinished; a page-1 response
        // replaces the list rather than appending to it.
        mRefreshView.setOnRefreshListener {
            mPage = 1
            loadData(mPage)
        }
        // The spinner is shown for the first load and cleared either by the callbacks or by the
        // empty-host branch of loadData.
        mRefreshView.isRefreshing = true
        initData()
    }

    private fun initData() {
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // HomeLogActivity.
        mHostId = (activity as HomeLogActivity).getHostId()
        loadData(mPage)
    }

    fun loadData(page: Int) {
        // No host means nothing to query: the list is hidden and the spinner stopped. The load
        // lock is not touched here.
        if (mHostId == "") {
            mLogListView.visibility = View.GONE
            mNoDataView.visibility = View.VISIBLE
            mRefreshView.isRefreshing = false
            return
        }
        // Page size is fixed at 100, and the page-1 check below compares against the same number.
        KUserServiceImpl.getInstance(context).getDeviceReportLog(
            page,
            100,
            mHostId,
            object : KUserServiceImpl.KUserCallback<PageObjectDTO<DeviceReportLogDTO>> {
                override fun onResponse(response: KUserResponse<PageObjectDTO<DeviceReportLogDTO>>?) {
                    // A response that arrives after the activity is gone or finishing is dropped
                    // before any view is touched.
                    if (activity == null || activity!!.isFinishing) return
                    // The refresh spinner is cleared on the main thread after 500 ms, and loading
                    // is unlocked once the page has been applied. The DAO lookups then run on a
                    // worker thread, and views are only touched again through runOnUiThread.
                    mRefreshView.postDelayed({
                        mRefreshView.isRefreshing = false
                        Thread {
                            if (response != null) {
                                try {
                                    val list = response.get().list
                                    if (list != null) {
                                        var deviceTime: Long
                                        var deviceName: String
                                        var roomName: String
                                        var append: String
                                        val beans: ArrayList<AdapterBean> =
                                            ArrayList()
                                        for (deviceReportLogDTO in list) {
                                            // This per-entry try means a failure while resolving
                                            // one log entry skips only that entry; the rest of the
                                            // page is still built.
                                            try {
                                            // Door-lock entries pass their status to getAlarmInfo
                                            // with an opener suffix: status "5" with openName "A"
                                            // becomes "5&A", and a missing openName gives "5&#".
                                            append = if (deviceReportLogDTO.deviceType == DeviceTypeModel.SHORTCUT_ZIGBEE_DOOR_LOCK) {
                                                "&" + (deviceReportLogDTO.extrasFormat["openName"] as String? ?: "#")
                                            } else {
                                                ""
                                            }
                                            val alarmInfo: DataUtil.AlarmInfo = DataUtil.getAlarmInfo(
                                                context,
                                                deviceReportLogDTO.deviceType,
                                                deviceReportLogDTO.status + append
                                            )
                                            // A deviceMac containing "#" already holds both
                                            // address parts. It is split for the node lookup, and
                                            // the whole string is the RoomDevice id.
                                            if (deviceReportLogDTO.deviceMac.contains("#")) {
                                                val deviceLongAddress = deviceReportLogDTO.deviceMac.split("#")
                                                val deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(
                                                    context,
                                                    deviceLongAddress[0],
                                                    deviceLongAddress[1]
                                                )
                                                var roomDeviceModel: RoomDeviceModel? = null
                                                if (deviceNodeModel != null) {
                                                    // The room link is only looked up when the device
                                                    // node exists locally, so unknown devices always end
                                                    // up with the unknown-room label.
                                                    roomDeviceModel = RoomDeviceDao.findByDeviceId(context, deviceReportLogDTO.deviceMac)
                                                }
                                                // The name comes from the node's shortcut title when
                                                // one exists, and otherwise from the default name
                                                // for the device type.
                                                deviceName = if (deviceNodeModel != null) {
                                                    var shortcutByDeviceNode: ShortcutModel? = ShortcutDao.getShortcutByDeviceNode(context, deviceNodeModel)
                                                    if (shortcutByDeviceNode != null) {
                                                        shortcutByDeviceNode.getTitle()
                                                    } else {
                                                        CommonUtil.getDeviceDefaultName(
                                                            context,
                                                            deviceReportLogDTO.deviceType
                                                        )
                                                    }
                                                } else {
                                                    CommonUtil.getDeviceDefaultName(
                                                        context,
                                                        deviceReportLogDTO.deviceType
                                                    )
                                                }
                                                // Room name rules: no room link or no stored room
                                                // gives the unknown-room string; the room with id
                                                // "kk01" shows the default room-name string; any
                                                // other room shows its stored name.
                                                if (roomDeviceModel != null) {
                                                    val roomModel: RoomModel? = RoomDao.findRoomByRoomId(context, roomDeviceModel.roomId)
                                                    if (roomModel == null) {
                                                        roomName = context?.getString(R.string.common_unknown_room) ?: ""
                                                    } else {
                                                        roomName = if (roomModel.roomId != "kk01") {
                                                            roomModel.name
                                                        } else {
                                                            context?.getString(R.string.room_management_room_name_default) ?: ""
                                                        }
                                                    }
                                                } else {
                                                    roomName = context?.getString(R.string.common_unknown_room) ?: ""
                                                }
                                            } else {
                                                // The second address part comes from the extras
                                                // here. A missing key turns into the text "null",
                                                // because Kotlin's toString on a null Any? returns
                                                // "null".
                                                val zigbeeLongAddr =
                                                    deviceReportLogDTO.extrasFormat["zigbeeLongAddr"].toString()
                                                val deviceNode = DeviceNodeDao.findDeviceNodeByLongAddress(
                                                    context,
                                                    deviceReportLogDTO.deviceMac,
                                                    zigbeeLongAddr
                                                )
                                                var roomDevice: RoomDeviceModel? = null
                                                if (deviceNode != null) {
                                                    // Builds the same "mac#longAddr" id form that the
                                                    // branch above reads directly from deviceMac.
                                                    roomDevice = RoomDeviceDao.findByDeviceId(
                                                        context,
                                                        deviceReportLogDTO.deviceMac + "#" + zigbeeLongAddr
                                                    )
                                                }
                                                deviceName = if (deviceNode != null) {
                                                    val shortcut =
                                                        ShortcutDao.getShortcutByDeviceNode(context, deviceNode)
                                                    shortcut?.title ?: CommonUtil.getDeviceDefaultName(
                                                        context,
                                                        deviceReportLogDTO.deviceType
                                                    )
                                                } else {
                                                    // Unlike the first branch, an entry with no local
                                                    // node is named from its status rather than from its
                                                    // device type.
                                                    DataUtil.getAlarmLogDeviceDefaultNameByStatus(
                                                        context,
                                                        deviceReportLogDTO.status
                                                    )
                                                }
                                                roomName = if (roomDevice != null) {
                                                    val room = RoomDao.findRoomByRoomId(context, roomDevice.roomId)
                                                    if (room == null) {
                                                        context?.getString(R.string.common_unknown_room) ?: ""
                                                    } else {
                                                        if (room.roomId != "kk01") {
                                                            room.name
                                                        } else {
                                                            context?.getString(R.string.room_management_room_name_default) ?: ""
                                                        }
                                                    }
                                                } else {
                                                    context?.getString(R.string.common_unknown_room) ?: ""
                                                }
                                            }
                                            // Entries with these three status values carry no room
                                            // or device prefix. All others are prefixed as room,
                                            // backspace character, device, backspace character;
                                            // for example room "Hall" and device "Lock" give
                                            // "Hall\bLock\b", and the action name follows.
                                            deviceName = if (deviceReportLogDTO.status == ("65532")
                                                || deviceReportLogDTO.status == ("65533")
                                                || deviceReportLogDTO.status == ("65534")
                                            ) "" else roomName + "\b" + deviceName + "\b"

                                            // Entries whose alarm info has an empty action name
                                            // are not shown.
                                            if (alarmInfo.actionName != "") {
                                                val icon = alarmInfo.icon
                                                val info = deviceName + alarmInfo.actionName
                                                val dataTime: String =
                                                    TimeUtil.getAlarmLogTime(deviceReportLogDTO.recordTimeFormat)
                                                // The !! throws when the time cannot be turned into
                                                // a Long, and the per-entry catch then skips that
                                                // entry.
                                                deviceTime =
                                                    TimeUtil.getAlarmLogTimeLong(deviceReportLogDTO.recordTimeFormat)!!
                                                // tabDate becomes the sticky-header group name
                                                // returned by getGroupName above.
                                                val tabDate = TimerUtil.getDateByTime(context, deviceTime)
                                                beans.add(AdapterBean(icon, info, dataTime, tabDate))
                                            }
                                            } catch (e: Exception) {
                                            }
                                        }

                                        // Updated on every successful page, so the bottom-scroll
                                        // check always uses the latest total.
                                        mMaxPage = response.get().pageTotal

                                        val itemNum = response.get().itemNum
                                        // itemNum comes from the response, not from beans, so the
                                        // list stays visible even if every entry on the page was
                                        // filtered out.
                                        if (itemNum == 0) {
                                            activity?.runOnUiThread(Runnable {
                                                mAdapter.setIsMoreData(false)
                                                mLogListView.visibility = View.GONE
                                                mNoDataView.visibility = View.VISIBLE
                                            })
                                        } else {
                                            activity?.runOnUiThread(Runnable {
                                                mLogListView.visibility = View.VISIBLE
                                                mNoDataView.visibility = View.GONE
                                            })
                                        }

                                        activity?.runOnUiThread(Runnable {
                                            // Page 1 replaces the whole list. Fewer than 100 raw
                                            // entries, counted before filtering, means there is no
                                            // next page, so the footer switches off.
                                            if (page == 1) {
                                                mAdapter.setData(beans)
                                                if (list.size < 100) mAdapter.setIsMoreData(false)
                                            } else {
                                                mAdapter.addData(beans)
                                            }
                                        })
                                    }
                                } catch (e: Exception) {
                                }
                            }
                            // This sits outside the try, so the lock is released on the UI thread
                            // even when the response is null or parsing throws.
                            activity?.runOnUiThread { mIsLoadFinished = true }
                        }.start()
                    }, 500)
                }

                override fun onResponseError(responseErrorInfo: ResponseErrorInfo?) {
                    // Undoes the scroll listener's increment so the next bottom scroll asks for
                    // the same page again; page 1 is never reduced.
                    if (mPage != 1) mPage--
                    mRefreshView.postDelayed({
                        // As on success, the spinner and the lock are only reset after the same
                        // 500 ms delay, and a network-failure toast is then shown.
                        mRefreshView.isRefreshing = false
                        mIsLoadFinished = true
                        ToastUtils.showNetworkFailedToast(activity)
                    }, 500)
                }
            }
        )
    }
}
