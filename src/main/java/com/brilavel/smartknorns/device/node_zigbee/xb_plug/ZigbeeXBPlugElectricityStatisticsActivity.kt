/*
 * Shows a Zigbee plug's energy statistics: the current power, today's and this month's totals, and
 * a bar chart that switches between 24-hour, 30-day and 12-month series. The current power starts
 * from a value passed in the launching Intent and is refreshed by RealTimePowerEvent. On creation
 * it sends three getStataLog requests, 0, 500 and 1000 ms apart. Each request fills its own list
 * and redraws the chart only if its period is the one selected. The period tabs set
 * mCurrentSelected and call changeSelectedView, which restyles the tabs and rebuilds the chart
 * from the matching list. The reset button asks for confirmation, sends a clear command through
 * doAction, and on success zeroes the lists and the totals.
 */
package com.brilavel.smartknorns.device.node_zigbee.xb_plug

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import com.brilavel.smartknorns.activity.account.model.AccountInfo
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent
import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceRootActivity
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean
import com.brilavel.smartknorns.base.interfaces.IMenu
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.event.RealTimePowerEvent
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.util.TimeUtil
import com.brilavel.smartknorns.widget.NewBarChartView
import com.valvato.smartplugcronus.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 开关的能耗统计
 */
class ZigbeeXBPlugElectricityStatisticsActivity : ZigBeeDeviceRootActivity(), View.OnClickListener {

    /**
     * Every redraw replaces this with a new NewBarChartView instead of updating the old one, so
     * the field only ever refers to the chart currently attached to barChartParentView.
     */
    private lateinit var barChartView: NewBarChartView
    /**
     * Taken from the "real_time_power" Intent extra; it falls back to an empty string when the
     * extra is absent.
     */
    private var defaultRealTimePower = ""

    //选择了哪个时间段 0是按天 1是按月 2是按年
    internal var mCurrentSelected = 0

    /**
     * Chart series filled by the loadYearMonthDayData callbacks and read by changeBarChartView and
     * clearData. Each bean's time holds an hour, a day of month or a month number, depending on
     * the list.
     */
    internal val m24HourDataList = ArrayList<NewBarChartView.DataBean>()
    internal val m30DayDataList = ArrayList<NewBarChartView.DataBean>()
    internal val m12MonthDataList = ArrayList<NewBarChartView.DataBean>()


    /**
     * init looks up views and header buttons, so it must run after setContentView and
     * initCommonHeader.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zigbee_xbplug_electricity_statistics)
        initCommonHeader(-1)
        init()
    }

    override fun onResume() {
        super.onResume()
        // The title is set here rather than in init, so it is reapplied each time the activity
        // comes back to the foreground.
        commonheadertitle.text = resources.getString(R.string.zigbee_xb_plug_electricity_statistics_title)

    }

    private fun init() {
        defaultRealTimePower = intent.getStringExtra("real_time_power") ?: ""
        val realTimePowerTV = findViewById<TextView>(R.id.realTimePowerView)
        realTimePowerTV.text = resources.getString(R.string.zigbee_control_xb_plug_power_unit_w_xx, defaultRealTimePower)

        commonheaderrightbtn.setImageResource(R.mipmap.mmon_reset_black)

        commonheaderrightbtn.setOnClickListener(this)
        commonheaderleftbtn.setOnClickListener(this)
        findViewById<TextView>(R.id.yearView).setOnClickListener(this)
        findViewById<TextView>(R.id.monthView).setOnClickListener(this)
        findViewById<TextView>(R.id.dayView).setOnClickListener(this)

        // Placeholder totals stay until the 24-hour response supplies real ones, or for good if
        // that request fails or returns an empty list.
        showTodayAndThisMonthData("--", "--")

        val asp = findViewById<TextView>(R.id.switchPowerTextView)
        asp.text = resources.getString(R.string.zigbee_xb_plug_electricity_statistics_title)

        loadYearMonthDayData()
        // Shared viewers get no reset button, so the clear command can only be sent from a
        // non-shared session.
        if (mIsShare) {
            commonheaderrightbtn.visibility = View.GONE
        }

    }

    /**
     * Dispatches on the view id. The period branches look up each tab by id, and tapping the tab
     * that is already selected returns early so the chart is not rebuilt for nothing.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            commonheaderrightbtn.id -> {
                val builder = AlertDialog.Builder(this)
                        .setTitle(getString(R.string.zigbee_xb_plug_electricity_statistics_clear_title))
                        .setMessage(getString(R.string.zigbee_xb_plug_electricity_statistics_clear_message))
                        .setNegativeButton(resources.getString(R.string.common_cancel), null)
                builder.setPositiveButton(resources.getString(R.string.zigbee_xb_plug_electricity_statistics_clear), object : DialogInterface.OnClickListener {

                    override fun onClick(dialog: DialogInterface?, which: Int) {

                        // The waiting dialog times out after 50000 ms and then only shows a
                        // timeout toast; the clear request itself is not cancelled.
                        val waitingDialog = ShowDialogUtil.showSuperProgressDiaglog(this@ZigbeeXBPlugElectricityStatisticsActivity, resources.getString(R.string.common_tips), resources.getString(R.string.common_loading), 50000, object : SuperProgressDialog.OnTimeOutListener {
                            override fun onTimeOut(Proper_progressDialog: SuperProgressDialog) {
                                ToastUtils.showToast(this@ZigbeeXBPlugElectricityStatisticsActivity, resources.getString(R.string.common_timeout))
                            }
                        })

                        // The request targets "mac#longAddress" and carries the command string
                        // built by getClearCMDAction.
                        AccountInfo.getInstance().doAction(this@ZigbeeXBPlugElectricityStatisticsActivity, mDeviceMac + "#" + mLongAddress, getClearCMDAction(), "zigbee", false, null, true, object : AccountInfo.CallBack {
                            override fun onBackSuccess(resp: Any?) {
                                runOnUiThread {
                                    // If the dialog is no longer showing (for example after the
                                    // timeout), a late success is ignored and the displayed data
                                    // is not cleared.
                                    if (waitingDialog.isShowing) {
                                        waitingDialog.dismissDialogDelay()
                                        clearData()
                                    }
                                }

                            }

                            override fun onBackFail(msg: String?) {
                                runOnUiThread {
                                    // A failure that arrives after the timeout is dropped
                                    // silently, because the timeout has already shown its toast.
                                    if (waitingDialog.isShowing) {
                                        waitingDialog.dismissDialogDelay()
                                        ToastUtils.showToast(this@ZigbeeXBPlugElectricityStatisticsActivity, resources.getString(R.string.common_timeout))
                                    }
                                }
                            }
                        })
                    }

                })
                val alertDialog = builder.create()
                // The confirmation can only be closed with one of its buttons, not by tapping
                // outside it.
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.show()


            }
            commonheaderleftbtn.id -> {
                finish()
            }
            findViewById<TextView>(R.id.yearView).id -> {
                if (mCurrentSelected == 2) {
                    return
                } else {
                    mCurrentSelected = 2
                    changeSelectedView(mCurrentSelected)
                }
            }
            findViewById<TextView>(R.id.monthView).id -> {
                if (mCurrentSelected == 1) {
                    return
                } else {
                    mCurrentSelected = 1
                    changeSelectedView(mCurrentSelected)
                }
            }
            findViewById<TextView>(R.id.dayView).id -> {
                if (mCurrentSelected == 0) {
                    return
                } else {
                    mCurrentSelected = 0
                    changeSelectedView(mCurrentSelected)
                }
            }
        }
    }

    /**
     * For 0, 1 or 2, the chosen tab turns bamboo green at full opacity and the other two turn
     * black at 0.2 alpha. The caption gets the period tip plus the unit in brackets. Any other
     * value leaves the tabs alone but still rebuilds the chart, which then gets an empty list.
     */
    internal fun changeSelectedView(select: Int) {
        when (select) {
            0 -> {
                findViewById<TextView>(R.id.yearView).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.yearView).alpha = 0.2f
                findViewById<TextView>(R.id.monthView).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.monthView).alpha = 0.2f
                findViewById<TextView>(R.id.dayView).setTextColor(resources.getColor(R.color.bamboo_green))
                findViewById<TextView>(R.id.dayView).alpha = 1f

                val currentDataTipsView = findViewById<TextView>(R.id.currentDataTipsView)
                currentDataTipsView.text = resources.getString(R.string.zigbee_xb_plug_electricity_statistics_this_24_hour_tips) + "(" + resources.getString(R.string.zigbee_control_xb_plug_power_unit) + ")"
            }
            1 -> {
                findViewById<TextView>(R.id.yearView).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.yearView).alpha = 0.2f
                findViewById<TextView>(R.id.monthView).setTextColor(resources.getColor(R.color.bamboo_green))
                findViewById<TextView>(R.id.monthView).alpha = 1f
                findViewById<TextView>(R.id.dayView).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.dayView).alpha = 0.2f

                val currentDataTipsView = findViewById<TextView>(R.id.currentDataTipsView)
                currentDataTipsView.text = resources.getString(R.string.zigbee_xb_plug_electricity_statistics_this_30_day_tips) + "(" + resources.getString(R.string.zigbee_control_xb_plug_power_unit) + ")"
            }
            2 -> {
                findViewById<TextView>(R.id.yearView).setTextColor(resources.getColor(R.color.bamboo_green))
                findViewById<TextView>(R.id.yearView).alpha = 1f
                findViewById<TextView>(R.id.monthView).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.monthView).alpha = 0.2f
                findViewById<TextView>(R.id.dayView).setTextColor(Color.BLACK)
                findViewById<TextView>(R.id.dayView).alpha = 0.2f

                val currentDataTipsView = findViewById<TextView>(R.id.currentDataTipsView)
                currentDataTipsView.text = resources.getString(R.string.zigbee_xb_plug_electricity_statistics_this_12_month_tips) + "(" + resources.getString(R.string.zigbee_control_xb_plug_power_unit) + ")"
            }
        }
        changeBarChartView(select)
    }

    private fun changeBarChartView(select: Int) {
        // Copies the selected series into a new list for the new chart. addAll copies references,
        // so the chart's list shares the DataBean objects with the member list.
        barChartView = NewBarChartView(this)
        val list = ArrayList<NewBarChartView.DataBean>()
        when (select) {
            0 -> {
                list.addAll(m24HourDataList)
            }
            1 -> {
                list.addAll(m30DayDataList)
            }
            2 -> {
                list.addAll(m12MonthDataList)
            }
        }
        barChartView.setDataList(list)

        val barChartParentView = findViewById<LinearLayout>(R.id.barChartParentView)
        //先移除所有子视图 再添加新的barChartView
        barChartParentView.removeAllViews()
        barChartParentView.addView(barChartView)

        val barChartRootView = findViewById<HorizontalScrollView>(R.id.barChartRootView)
        // Posted so the scroll runs after layout. HorizontalScrollView clamps 5000 to its maximum
        // scroll, so the view ends at the far right, where the latest entries sit.
        barChartRootView.post { barChartRootView.scrollTo(5000, 0) }
    }

    /**
     * Runs on the main thread through EventBus, so the power label can be updated directly; it
     * overwrites the value that came from the Intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRealTimePowerEvent(event: RealTimePowerEvent) {
        val realTimePowerTV = findViewById<TextView>(R.id.realTimePowerView)
        realTimePowerTV.text = resources.getString(R.string.zigbee_control_xb_plug_power_unit_w_xx, event.power)
    }

    internal fun showTodayAndThisMonthData(todayData: String, thisMonthData: String) {
        // Appends "\b" to each value before it is formatted into the unit string, for both the
        // "--" placeholders and the real totals.
        findViewById<TextView>(R.id.todayPowerView).text = resources.getString(R.string.zigbee_control_xb_plug_power_unit_xx, todayData + "\b")
        findViewById<TextView>(R.id.thisMonthPowerView).text = resources.getString(R.string.zigbee_control_xb_plug_power_unit_xx, thisMonthData + "\b")
    }

    /**
     * Runs after a successful clear. It zeroes the data of every bean in all three series in place
     * but keeps their time labels, so the chart still shows every slot, only at zero height. It
     * then rebuilds the chart for the current tab and scrolls to the end after 200 ms with a
     * smooth scroll.
     */
    internal fun clearData() {
        showTodayAndThisMonthData("0.0", "0.0")

        //重置一下图表的统计数据
        barChartView = NewBarChartView(this)
        val list = ArrayList<NewBarChartView.DataBean>()

        for (i in m24HourDataList.indices) {
            m24HourDataList[i].data = 0f
        }
        for (i in m30DayDataList.indices) {
            m30DayDataList[i].data = 0f
        }

        for (i in m12MonthDataList.indices) {
            m12MonthDataList[i].data = 0f
        }

        when (mCurrentSelected) {
            0 -> {
                list.addAll(m24HourDataList)
            }
            1 -> {
                list.addAll(m30DayDataList)
            }
            2 -> {
                list.addAll(m12MonthDataList)
            }
        }
        barChartView.setDataList(list)

        val barChartParentView = findViewById<LinearLayout>(R.id.barChartParentView)
        //先移除所有子视图 再添加新的barChartView
        barChartParentView.removeAllViews()
        barChartParentView.addView(barChartView)

        val barChartRootView = findViewById<HorizontalScrollView>(R.id.barChartRootView)
        barChartRootView.postDelayed({
            // Scroll to the end after 200 ms
            barChartRootView.smoothScrollTo(5000, 0)
        }, 200)

    }


    internal fun getClearCMDAction(): String {
        // With a nodeType of 5 and an mLongAddress of "ABCD", this gives
        // "operate#5#ABCD#clear_electric".
        return "operate#" + mDeviceNodeModel.nodeType + "#" + mLongAddress + "#clear_electric"
    }

    /**
     * These overrides and the ones below are left empty, so the base class's header, menu,
     * connection, version, status and receive hooks do nothing on this screen.
     */
    override fun initHongMiHeader() {

    }

    override fun initMenu(drawerLayout: IMenu) {

    }

    override fun XmppConnectionEvent(xmppConnectionEvent: XmppConnectionEvent) {

    }

    override fun hasNewVersion(hasnew: Boolean) {

    }

    override fun getCheckZigBeeStatusResponse(node: DeviceNodeBean?) {

    }

    override fun showXMPPDisconnectDialog() {

    }

    override fun showOfflineDialog() {

    }

    override fun hideXMPPDisconnectDialog() {

    }

    override fun hideOfflineDialog() {

    }

    override fun doReceive(intent: Intent) {

    }

    /**
     * 拉取年月日数据
     */
    private fun loadYearMonthDayData() {
        //请求24小时数据
        AccountInfo.getInstance().getStataLog(this, 10046, mDeviceMac + "#" + mLongAddress, "0", "#0.0", mShareId, object : AccountInfo.CallBack {
            // The 24-hour result. A response that is not a ResponseContent, or has no entries, is
            // ignored, which leaves any earlier data and the placeholder totals in place.
            override fun onBackSuccess(resp: Any?) {
                if (resp !is ResponseContent) return
                val stataList = resp.stataList
                if (stataList != null && stataList.size > 0) {
                    m24HourDataList.clear()
                    for (i in stataList.indices) {
                        val dataBean = NewBarChartView.DataBean()
                        // numName is parsed as the hour, so "13" gives a bar with time 13. A
                        // missing rData becomes 0.
                        val hour = stataList[i].numName?.toInt()
                        dataBean.time = hour!!
                        dataBean.data = stataList[i].rData?.toFloat() ?: 0f
                        m24HourDataList.add(dataBean)
                    }
                    // View work is posted to the UI thread. The totals are shown whatever tab is
                    // active, but the chart is redrawn only when the day tab is selected.
                    runOnUiThread {
                        if (mCurrentSelected == 0) {
                            changeSelectedView(mCurrentSelected)
                        }
                        val todayStr = resp.today
                        val thisMonthStr = resp.month
                        showTodayAndThisMonthData(todayStr, thisMonthStr)
                    }
                }
            }

            // Failures are ignored for all three series; the chart keeps whatever it last showed.
            override fun onBackFail(msg: String?) {

            }
        })

        // Handler() binds to the looper of the thread that calls it, here the main thread from
        // onCreate. The 30-day request goes out 500 ms after the first one.
        Handler().postDelayed({
            //请求30天数据
            AccountInfo.getInstance().getStataLog(this@ZigbeeXBPlugElectricityStatisticsActivity, 10046, mDeviceMac + "#" + mLongAddress, "1", "#0.0", mShareId, object : AccountInfo.CallBack {
                override fun onBackSuccess(resp: Any?) {
                    if (resp !is ResponseContent) return
                    val stataList = resp.stataList
                    if (stataList != null && stataList.size > 0) {
                        m30DayDataList.clear()

                        for (i in stataList.indices) {
                            val dataBean = NewBarChartView.DataBean()
                            // stringName is parsed as yyyy-MM-dd and reformatted as "d", so a date
                            // ending in -07 becomes 7.
                            val mDay = TimeUtil.long2String(TimeUtil.string2Long(stataList[i].stringName, "yyyy-MM-dd"), "d").toInt()
                            dataBean.time = mDay
                            dataBean.data = stataList[i].rData?.toFloat() ?: 0f
                            m30DayDataList.add(dataBean)
                        }
                        runOnUiThread {
                            // The 30-day series is drawn at once only while the month tab is
                            // active; otherwise it waits for the next switch to that tab.
                            if (mCurrentSelected == 1) {
                                changeSelectedView(mCurrentSelected)
                            }
                        }
                    }
                }

                override fun onBackFail(msg: String?) {

                }
            })
        }, 500)

        // The 12-month request goes out 1000 ms after the first one, after the 30-day request.
        Handler().postDelayed({

            //请求12个月数据
            AccountInfo.getInstance().getStataLog(this@ZigbeeXBPlugElectricityStatisticsActivity, 10046, mDeviceMac + "#" + mLongAddress, "2", "#0.0", mShareId, object : AccountInfo.CallBack {
                override fun onBackSuccess(resp: Any?) {
                    if (resp !is ResponseContent) return
                    val stataList = resp.stataList
                    if (stataList != null && stataList.size > 0) {
                        m12MonthDataList.clear()

                        for (i in stataList.indices) {
                            val dataBean = NewBarChartView.DataBean()
                            // stringName is parsed as yyyy-MM and reformatted as "M", so a value
                            // ending in -11 becomes month 11.
                            val mMonth = TimeUtil.long2String(TimeUtil.string2Long(stataList[i].stringName, "yyyy-MM"), "M").toInt()
                            dataBean.time = mMonth
                            dataBean.data = stataList[i].rData?.toFloat() ?: 0f
                            m12MonthDataList.add(dataBean)
                        }
                        runOnUiThread {
                            // The year series redraws the chart only while the year tab is
                            // selected, like the other two series.
                            if (mCurrentSelected == 2) {
                                changeSelectedView(mCurrentSelected)
                            }
                        }
                    }
                }

                override fun onBackFail(msg: String?) {

                }
            })
        }, 1000)

    }
}
