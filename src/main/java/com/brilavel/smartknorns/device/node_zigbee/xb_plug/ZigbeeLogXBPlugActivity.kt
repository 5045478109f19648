/*
 * Shows a Zigbee plug's log history from the server in a paged, pull-to-refresh list. init reads
 * the device and share ids from the intent, builds the views and loads page 1. A bottom scroll
 * moves mCurrentPage forward and loads that page after a delay, and a pull-to-refresh goes back to
 * page 1. loadData turns each server record into a DeviceNodeLogBean. It replaces the adapter data
 * for page 1 and appends it for later pages. mIsLoadFinished stops a second bottom scroll from
 * starting a page load while one is pending, and failures roll mCurrentPage back.
 */
package com.brilavel.smartknorns.device.node_zigbee.xb_plug

import android.graphics.Typeface
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.brilavel.smartknorns.activity.account.model.AccountInfo
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeLogBean
import com.brilavel.smartknorns.commonutil.DataUtil
import com.brilavel.smartknorns.commonutil.NetUtil
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.device.logs.sensor.XBPlugLogsAdapter
import com.brilavel.smartknorns.util.TimeUtil
import com.brilavel.smartknorns.widget.RecyclerViewScrollListener
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import kotlinx.android.synthetic.main.activity_zigbee_log_xbplug.*

class ZigbeeLogXBPlugActivity : BaseActivity() {

    init {
        layoutId = R.layout.activity_zigbee_log_xbplug
    }

    private lateinit var mAdapter: XBPlugLogsAdapter
    private var mShareId = 0
    private var mDeviceId = ""

    var mCurrentPage = 1
    // Only a starting guess that lets page 2 be asked for; each successful response overwrites it
    // with pageTotal.
    var mMaxPage = 2

    // True when no scroll-started page load is pending; the scroll listener starts a load only
    // while it is true.
    var mIsLoadFinished = true
    var mIsNoData = true

    // The no-argument Handler binds to the looper of the thread that builds the activity, so
    // delayed posts run on that thread.
    val mHandler = Handler()

    override fun init() {
        mDeviceId = intent.getStringExtra("deviceId") ?: ""
        mShareId = intent.getIntExtra("shareId", 0)


        initView()

        loadData(mCurrentPage)
    }


    private fun initView() {
        mAdapter = XBPlugLogsAdapter(this)

        titleTV.text = getString(R.string.zigbee_logs_title)
        titleTV.typeface = Typeface.DEFAULT_BOLD


        refreshView.setColorSchemeColors(resources.getColor(R.color.bamboo_green))
        refreshView.setProgressViewEndTarget(true,
                ScreenUtil.dip2px(this, 50f))
        // Shows the spinner for the first load; the callbacks clear it 500 ms after a response.
        refreshView.isRefreshing = true
        refreshView.setOnRefreshListener {
            // Refresh restarts paging from the first page and restores the provisional max until
            // the response gives the real total.
            mCurrentPage = 1
            mMaxPage = 2
            loadData(mCurrentPage)
            // Stop the spinner after a timeout in case the request never returns
            mHandler.postDelayed({
                refreshView.isRefreshing = false
            }, 5000)

        }

        logsView.addOnScrollListener(scrollListener)
        logsView.layoutManager = LinearLayoutManager(this)
        logsView.adapter = mAdapter

        notWorkTipsView.setOnClickListener {
            DataUtil.openWeb(
                    this,
                    "file:///android_asset/html/networkerror.html"
            )
        }

        layout_zigbee_offline.setOnClickListener {
            DataUtil.openWeb(
                    this,
                    "file:///android_asset/html/deviceoffline.html"
            )
        }
    }

    private val scrollListener = object : RecyclerViewScrollListener() {
        override fun onRecyclerViewScrollBottom() {
            super.onRecyclerViewScrollBottom()
            // Example: mCurrentPage 1 and mMaxPage 3 gives page 2, which loads. With mMaxPage 2
            // and mCurrentPage 2, it becomes 3 > 2, so the footer shows no more data. mCurrentPage
            // stays past the max, so later bottom scrolls take this branch too.
            if (mIsLoadFinished) {
                mIsLoadFinished = false
                mCurrentPage++
                if (mCurrentPage > mMaxPage) {
                    mAdapter.setIsMoreData(false)
                    mIsLoadFinished = true
                } else {
                    mAdapter.setIsMoreData(true)
                    // mIsLoadFinished stays false during the 500 ms wait and the request, so
                    // repeated bottom events do nothing.
                    mHandler.postDelayed({ loadData(mCurrentPage) }, 500)
                }
            }

        }
    }

    fun loadData(page: Int) {
        // Offline, the list is hidden and no request is made, and mCurrentPage is rolled back
        // the way onBackFail does.
        if (!NetUtil.isNetworkConnected(this)) {
            ToastUtils.showToast(this, "" + resources.getString(R.string.common_timeout))
            logsView.visibility = View.GONE
            // If this happens on the first load, page 1 drops to 0, so the next bottom scroll asks
            // for page 1 again.
            mCurrentPage--
            mIsLoadFinished = true

            refreshView.isRefreshing = false
            return

        }

        // Asks for 100 records per page, the same size that the logs.size < 100 check below relies
        // on.
        AccountInfo.getInstance().getXBReportLog(
                this,
                mShareId,
                "10049",
                mDeviceId,
                page,
                100,
                object : AccountInfo.CallBack {

                    override fun onBackSuccess(resp: Any?) {
                        // The reset is delayed, so bottom scrolls in the next 500 ms are still
                        // ignored.
                        mHandler.postDelayed({
                            refreshView.isRefreshing = false
                            mIsLoadFinished = true
                        }, 500)

                        if (resp is ResponseContent) {
                            // A response without a page or a list leaves the adapter and
                            // visibility as they were.
                            val list = resp.page?.list
                            if (list != null) {
                                resp.page?.run {
                                    mMaxPage = resp.page.pageTotal

                                    val logs = arrayListOf<DeviceNodeLogBean>()
                                    list.forEach {
                                        logs.add(
                                                DeviceNodeLogBean().apply {
                                                    // Parses the formatted record time into a long with
                                                    // the given pattern; type falls back to 0 when rData
                                                    // is null.
                                                    time = TimeUtil.string2Long(it.recordTimeFormat,
                                                    "yyyy-MM-dd HH:mm:ss")
                                                    type = it.rData?.toInt()?:0
                                                }
                                        )
                                    }

                                    // itemNum 0 shows the empty view in place of the list; any
                                    // other count shows the list.
                                    when (resp.page.itemNum) {
                                        0 -> {
                                            mIsNoData = true
                                            mAdapter.setIsMoreData(false)
                                            runOnUiThread {
                                                logsView.visibility = View.GONE
                                                noDataView.visibility = View.VISIBLE
                                            }
                                        }
                                        else -> {
                                            mIsNoData = false
                                            runOnUiThread {
                                                logsView.visibility = View.VISIBLE
                                                noDataView.visibility = View.GONE
                                            }
                                        }
                                    }

                                    // Page 1 replaces everything, from the first load or a
                                    // refresh. For example, 37 logs is fewer than 100, so that
                                    // page holds every record and the footer turns off.
                                    if (page == 1) {
                                        mAdapter.setData(logs)
                                        if (logs.size < 100) {
                                            mAdapter.setIsMoreData(false)
                                        }
                                    } else {
                                        mAdapter.addData(logs)
                                    }
                                }
                            }
                        }
                    }

                    override fun onBackFail(msg: String?) {
                        // Rolls back so the same page is asked for again. If page 3 fails,
                        // mCurrentPage goes back to 2 and the next bottom scroll asks for 3 again.
                        mCurrentPage--
                        mHandler.postDelayed({
                            refreshView.isRefreshing = false
                            mIsLoadFinished = true
                        }, 500)
                    }
                }
        )

    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    override fun onDestroy() {
        // Drops pending delayed loads and spinner resets so they do not run against views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
