/*
 * Shows a paged list of alarm log entries for the device named by the "mac" intent extra, with
 * pull-to-refresh and load-more on scroll. init wires up the header, the swipe-refresh view, the
 * sticky date headers and the scroll listener, then asks for page 1. loadPageData asks
 * AccountInfo.getReportLog for 100 records per page and turns each record into a
 * DeviceNodeLogBean. mCurrentPage, mMaxPage and mIsLoadFinished control when the next page is
 * requested, and mLoadGeneration drops replies that started before the latest refresh. Page 1
 * replaces the adapter data and later pages are appended.
 */
package com.brilavel.smartknorns.device.kitpro.log

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.brilavel.smartknorns.activity.account.model.AccountInfo
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeLogBean
import com.brilavel.smartknorns.base.RootActivity
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.TimerUtil
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.util.TimeUtil
import com.brilavel.smartknorns.widget.RecyclerViewScrollListener
import com.brilavel.smartknorns.widget.recycler_view.StickyDecoration
import com.brilavel.smartknorns.widget.recycler_view.listener.GroupListener
import com.valvato.smartplugcronus.R
import kotlinx.android.synthetic.main.activity_kit_pro_alarm_logs.*

class KitProAlarmLogsActivity : RootActivity() {

    private lateinit var mLogsAdapter: KitProAlarmLogsAdapter

    private var mDeviceMac: String = ""
    private var mCurrentPage = 1
    // Starts at 2 so a scroll to the bottom before any reply can still ask for page 2. Each
    // successful reply replaces it with pageTotal.
    private var mMaxPage = 2
    // Works as a lock. The scroll listener clears it when it starts a page load, and each reply or
    // failure sets it again after 500 ms, so only one load-more runs at a time.
    private var mIsLoadFinished = true
    // Each request keeps the value it started with, and its callbacks return early if the value
    // has changed. Example: page 3 is requested at generation 0, a refresh makes it 1, and the
    // page 3 reply is ignored.
    private var mLoadGeneration = 0
    private var mHandler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kit_pro_alarm_logs)
        initCommonHeader(-1)
        init()
    }

    override fun onResume() {
        super.onResume()
        commonheadertitle.text = resources.getString(R.string.kit_pro_alarm_log)
    }

    private fun init() {
        commonheaderleftbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        commonheaderrightbtn.visibility = View.GONE


        refreshView.setProgressViewEndTarget(true, ScreenUtil.dip2px(this, 50f));
        refreshView.setColorSchemeColors(resources.getColor(R.color.bamboo_green))
        // The spinner is shown at once because init loads page 1 right away.
        refreshView.isRefreshing = true
        refreshView.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                mCurrentPage = 1
                mMaxPage = 2
                // Bumped before the reload so replies to earlier requests are dropped.
                mLoadGeneration++
                loadPageData(mCurrentPage)

                //5秒后停止刷新动画
                mHandler!!.postDelayed(Runnable { refreshView.isRefreshing = false }, 5000)
            }
        })

        mLogsAdapter = KitProAlarmLogsAdapter(this)

        //倩色块吸顶效果。
        var headersDecor = StickyDecoration.Builder
            .init(groupListener)
            .setGroupBackground(Color.WHITE)
            .setGroupTextColor(Color.BLACK)
            .build()

        logsView.layoutManager = (LinearLayoutManager(this))
        logsView.adapter = mLogsAdapter
        logsView.addItemDecoration(headersDecor)
        logsView.addOnScrollListener(mScrollListener)

        // A missing extra becomes an empty string. It must be read before the first loadPageData
        // call below.
        mDeviceMac = intent.getStringExtra("mac")?:""
        loadPageData(mCurrentPage)
    }

    fun loadPageData(page: Int) {
        // Captured now so the callbacks can tell whether a refresh happened while this request was
        // running.
        val generation = mLoadGeneration
        AccountInfo.getInstance()
            .getReportLog(this,0,null,mDeviceMac,page,100,
                object:AccountInfo.CallBack{
                    override fun onBackSuccess(res: Any?) {
                        if (generation != mLoadGeneration) return
                        // Runs after the generation check but before the reply is checked. The
                        // spinner stops and the lock is released even when res is not a
                        // ResponseContent or has no page.
                        mHandler!!.postDelayed(Runnable {
                            refreshView.isRefreshing = false
                            mIsLoadFinished = true
                        }, 500)
                        var resp: ResponseContent?
                        if (res is ResponseContent) {
                            resp = res
                            val msgList = resp.page?.list
                            msgList?.let {
                                val pageInfo = resp.page
                                if (pageInfo != null) {
                                    mMaxPage = pageInfo.pageTotal
                                    var list = ArrayList<DeviceNodeLogBean>()
                                    for (message in msgList){
                                        var deviceNodel = DeviceNodeLogBean()
                                        // rData is parsed as a float and then truncated, so "3.0"
                                        // gives 3 and a null rData gives 0.
                                        deviceNodel.time = TimeUtil.string2Long(message!!.recordTimeFormat,"yyyy-MM-dd HH:mm:ss")
                                        deviceNodel.type = message!!.rData?.toFloat()?.toInt()?:0
                                        list.add(deviceNodel)
                                    }

                                    // An itemNum of 0 hides the list and shows the empty view, and
                                    // no more pages are offered.
                                    if (pageInfo.itemNum == 0) {
                                        mLogsAdapter.setIsMoreData(false)
                                        runOnUiThread {
                                            this@KitProAlarmLogsActivity.logsView!!.visibility = View.GONE
                                            this@KitProAlarmLogsActivity.noDataView!!.visibility = View.VISIBLE
                                        }
                                    } else {
                                        runOnUiThread {
                                            this@KitProAlarmLogsActivity.logsView!!.visibility = View.VISIBLE
                                            this@KitProAlarmLogsActivity.noDataView!!.visibility = View.GONE
                                        }
                                    }

                                    //初始化数据适配器
                                    if (page == 1) {
                                        mLogsAdapter.setData(list)
                                        // If page 1 has fewer than 13 entries, the more-data
                                        // indicator is turned off.
                                        if (list.size < 13) {
                                            mLogsAdapter.setIsMoreData(false)
                                        }
                                    } else {
                                        mLogsAdapter.addData(list)
                                    }
                                }
                            }
                        }
                    }

                    override fun onBackFail(error: String?) {
                        if (generation != mLoadGeneration) return
                        // Moves the page number back so the next scroll to the bottom asks for the
                        // same page again.
                        mCurrentPage -= 1
                        mHandler!!.postDelayed(Runnable {
                            refreshView.isRefreshing = false
                            mIsLoadFinished = true
                        }, 500)
                    }
                })
    }

    private val groupListener = object : GroupListener {

        // Consecutive items whose dates give the same string share one sticky header. Returns null
        // when the list is empty or when position equals the data size.
        override fun getGroupName(position: Int): String? {
            //获取组名，用于判断是否是同一组
            return if (mLogsAdapter.getDataList().size > 0) {
                if (mLogsAdapter.getDataList().size == position) {
                    return null
                }
                var bean : DeviceNodeLogBean = mLogsAdapter.getDataList()[position]
                TimerUtil.getDateByTime(this@KitProAlarmLogsActivity, bean.time)
            } else {
                null
            }
        }

        override fun getGroupIcon(position: Int): Int {
            // 0 means no icon beside the group header.
            return 0
        }
    }

    private val mScrollListener = object: RecyclerViewScrollListener(){
        override fun onRecyclerViewScrollBottom() {
            super .onRecyclerViewScrollBottom()
            if (mIsLoadFinished) {
                mIsLoadFinished = false
                // The page number goes up before the check. Example: with mMaxPage 3 and
                // mCurrentPage 3, it becomes 4, which is over 3, so no load starts.
                mCurrentPage++
                if (mCurrentPage > mMaxPage) { //没有更多的数据需要加载
                    mLogsAdapter.setIsMoreData(false)
                    // Released here because no reply will come back to release it.
                    mIsLoadFinished = true
                } else {
                    mLogsAdapter.setIsMoreData(true)
                    val generation = mLoadGeneration
                    mHandler!!.postDelayed(object : Runnable {
                        override fun run() {
                            // Loads only if no refresh happened during the 500 ms delay.
                            if (generation == mLoadGeneration) loadPageData(mCurrentPage)
                        }
                    }, 500)
                }
            }
        }
    }

    override fun doReceive(intent: Intent) {
    }

    override fun XmppConnectionEvent(event: XmppConnectionEvent?) {
    }

    override fun initHongMiHeader() {
    }
}
