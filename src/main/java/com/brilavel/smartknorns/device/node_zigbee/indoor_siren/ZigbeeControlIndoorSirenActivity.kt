/*
 * Shows a Zigbee indoor siren's event log and lets the user silence the siren, open its settings
 * or manage it from a header menu, using device fields from ZigBeeDeviceRootActivity such as
 * mDeviceMac, mLongAddress, mShareId and mIsShare. On creation, init wires the views and calls
 * loadLogs(1), which fetches report logs through AccountInfo and hands them to
 * IndoorSirenLogsAdapter. Scrolling to the bottom requests the next page, and pull-to-refresh
 * starts again at page one. The scroll listener, the refresh listener and the load callbacks all
 * share mCurrentPage, mMaxPage and mIsLoadFinished, and mIsLoadFinished stops a new scroll load
 * from starting until the previous reply has been handled. Settings come back asynchronously to
 * MyHandler, which opens the settings screen, and every delayed task is posted on mHandler so that
 * onDestroy can drop them all together.
 */
package com.brilavel.smartknorns.device.node_zigbee.indoor_siren

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.brilavel.smartknorns.activity.account.model.AccountInfo
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent
import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceRootActivity
import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeLogBean
import com.brilavel.smartknorns.base.interfaces.IMenu
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo
import com.brilavel.smartknorns.base.model.menu.items.ModifyName
import com.brilavel.smartknorns.base.model.menu.items.RemoveZigBeeDevice
import com.brilavel.smartknorns.base.model.menu.items.Setting
import com.brilavel.smartknorns.biz.MinaService
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.DataUtil
import com.brilavel.smartknorns.commonutil.NetUtil
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.Smart2Thread
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.device.logs.sensor.IndoorSirenLogsAdapter
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.util.TimeUtil
import com.brilavel.smartknorns.widget.RecyclerViewScrollListener
import com.valvato.smartplugcronus.R

class ZigbeeControlIndoorSirenActivity : ZigBeeDeviceRootActivity(), View.OnClickListener {
    /**
     * The base-class hooks doReceive, XmppConnectionEvent, initHongMiHeader,
     * getCheckZigBeeStatusResponse and hasNewVersion are all left empty, so those events change
     * nothing on this screen.
     */
    override fun doReceive(intent: Intent) {}
    override fun showOfflineDialog() {
        // The offline banner is shown only while the network-error tips view is not visible, so
        // this path never stacks the two banners.
        if (findViewById<LinearLayout>(R.id.notWorkTipsView).visibility != View.VISIBLE) findViewById<View>(R.id.layout_zigbee_offline).visibility =
            View.VISIBLE
    }

    override fun XmppConnectionEvent(xmppConnectionEvent: XmppConnectionEvent) {}
    override fun initHongMiHeader() {}
    override fun hideOfflineDialog() {
        findViewById<View>(R.id.layout_zigbee_offline).visibility = View.GONE
    }

    override fun getCheckZigBeeStatusResponse(deviceNodeBean: DeviceNodeBean) {}
    override fun hasNewVersion(hasNew: Boolean) {}

    /**
     * The no-argument Handler() binds to the looper of the thread that constructs the activity,
     * which is the main thread, so handleMessage and every runnable posted on mHandler run there
     * and may touch views.
     */
    inner class MyHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg != null) {
                when (msg.what) {
                    MinaService.MSG_CHECK_INDOOR_SIREN_SETTINGS -> {
                        /**
                         * 查看设置
                         */
                        val infoText = msg.obj as String
                        // The reply must split on "%" into exactly five parts, and its fourth part
                        // must split on "&" into exactly two; for example, "a%b%c%3&60%e" gives
                        // vol "3" and timer "60".
                        val info = infoText.split("%").toTypedArray()
                        // A reply of any other shape is dropped silently, so the settings screen
                        // just does not open.
                        if (info.size == 5) {
                            val other = info[3].split("&").toTypedArray()
                            if (other.size == 2) {
                                val intent = Intent(this@ZigbeeControlIndoorSirenActivity,
                                    ZigbeeIndoorSirenSettingsActivity::class.java)
                                // The device key is "mac#longAddress", the same form that loadLogs
                                // sends, so the settings screen can address the same node.
                                intent.putExtra("deviceId", mDeviceMac + "#" + mLongAddress)
                                intent.putExtra("isShare", mIsShare)
                                intent.putExtra("shareId", mShareId)
                                intent.putExtra("vol", other[0])
                                intent.putExtra("timer", other[1])
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This is the single handler that receives the settings replies and runs all delayed page
     * loads and spinner resets; onDestroy clears it.
     */
    private val mHandler = MyHandler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zigbee_control_indoor_siren)
        initCommonHeader(-1)
        init()
    }

    /**
     * Shared users get only Settings and Device info, while owners also get Rename and Remove;
     * options appear in the order they are added.
     */
    override fun initMenu(iMenu: IMenu?) {
        if (iMenu == null) {
            return
        }
        if (!mIsShare) {
            iMenu.addOption(ModifyName(object : OnOptionClickListener {
                override fun onOptionItemClick() {
                    this@ZigbeeControlIndoorSirenActivity.modifyNodeName()
                }
            }))
        }
        iMenu.addOption(Setting(object : OnOptionClickListener {
            override fun onOptionItemClick() {
                skipToSettings()
            }
        }))
        iMenu.addOption(DeviceInfo(object : OnOptionClickListener {
            override fun onOptionItemClick() {
                this@ZigbeeControlIndoorSirenActivity.showZigBeeDeviceInfo()
            }
        }))
        if (!mIsShare) {
            iMenu.addOption(RemoveZigBeeDevice(object : OnOptionClickListener{
                override fun onOptionItemClick() {
                    deleteDevice()
                }
            }
            ))
        }
    }

    /**
     * mCurrentPage is the last page requested, and mMaxPage is replaced by the server's pageTotal
     * after each successful reply. mIsLoadFinished is false while a scroll-triggered load is in
     * flight, and mIsNoData starts true so the XMPP banners hide the list until data arrives.
     */
    private var mCurrentPage = 1
    private var mMaxPage = 2
    private var mIsLoadFinished = true
    private var mIsNoData = true
    private val scrollListener: RecyclerViewScrollListener = object : RecyclerViewScrollListener() {
        override fun onRecyclerViewScrollBottom() {
            super.onRecyclerViewScrollBottom()
            // The guard is cleared here and set again only by the delayed runnable in the load
            // callbacks, or at once when no page is left.
            if (mIsLoadFinished) {
                mIsLoadFinished = false
                ++mCurrentPage
                // With pageTotal 3, successive scrolls load pages 2 and 3; the next scroll raises
                // mCurrentPage to 4, which is past the total, so the adapter is told no more data
                // exists and nothing is requested.
                if (mCurrentPage > mMaxPage) {
                    mAdapter.setIsMoreData(false)
                    mIsLoadFinished = true
                } else {
                    mAdapter.setIsMoreData(true)
                    // The adapter first switches into its more-data state, and the request follows
                    // 500 ms later on mHandler.
                    mHandler.postDelayed(Runnable { loadLogs(mCurrentPage) }, 500)
                }
            }
        }
    }
    private fun init() {
        findViewById<View>(R.id.muteView).setOnClickListener(this)
        commonheaderrightbtn.setOnClickListener(this)
        commonheaderleftbtn.setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.refreshView).setColorSchemeColors(
            resources.getColor(R.color.bamboo_green)
        )
        findViewById<SwipeRefreshLayout>(R.id.refreshView).setProgressViewEndTarget(
            true,
            ScreenUtil.dip2px(this, 50F)
        )
        findViewById<RecyclerView>(R.id.logsView).addOnScrollListener(scrollListener)

        findViewById<RecyclerView>(R.id.logsView).setLayoutManager(
            LinearLayoutManager(this)
        )
        // The adapter is created here, before any scroll or load callback can use it, because it
        // is lateinit.
        mAdapter =
            IndoorSirenLogsAdapter(this)
        findViewById<RecyclerView>(R.id.logsView).setAdapter(mAdapter)

        // A refresh resets paging to page 1 with a provisional maximum of 2 until the reply gives
        // the real pageTotal.
        findViewById<SwipeRefreshLayout>(R.id.refreshView).setOnRefreshListener {
            mCurrentPage = 1
            mMaxPage = 2
            loadLogs(mCurrentPage)
            // The spinner is forced off after 5000 ms even if no reply arrives; a reply stops it
            // after 500 ms.
            mHandler.postDelayed(Runnable { findViewById<SwipeRefreshLayout>(R.id.refreshView).setRefreshing(false) }, 5000)
        }
        // Tapping either banner opens a bundled HTML help page through DataUtil.openWeb.
        findViewById<View>(R.id.notWorkTipsView).setOnClickListener {
            DataUtil.openWeb(
                this@ZigbeeControlIndoorSirenActivity,
                "file:///android_asset/html/networkerror.html"
            )
        }
        findViewById<View>(R.id.layout_zigbee_offline).setOnClickListener {
            DataUtil.openWeb(
                this@ZigbeeControlIndoorSirenActivity,
                "file:///android_asset/html/deviceoffline.html"
            )
        }
        // The first page is loaded directly, so the initial load does not go through the
        // mIsLoadFinished guard.
        loadLogs(1)
    }

    private lateinit var mAdapter: IndoorSirenLogsAdapter
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        val viewId = v.id
        // Ids are compared rather than view objects; mute sends the silence command, the right
        // header button opens the menu built in initMenu, and the left one closes the screen.
        if (viewId == findViewById<View>(R.id.muteView).id) {
            setMute()
        } else if (viewId == commonheaderrightbtn.id) {
            iMenu.show(commonheaderrightbtn)
        } else if (viewId == commonheaderleftbtn.id) {
            finish()
        }
    }

    /**
     * The settings result arrives in mHandler as message
     * MinaService.MSG_CHECK_INDOOR_SIREN_SETTINGS, which then opens the settings screen.
     */
    private fun skipToSettings() {
        DeviceNodeInfo.getInstance().checkIndoorSirenSettings(
            this,
            mDeviceMac, mLongAddress, mShareId, mHandler
        )
    }

    /**
     * The silence command is sent as "wan_phone%<phone MAC>%<device
     * password>%operate#indoorsiren_zigbee#<longAddress>#silence%zigbee" to "<device MAC>@<XMPP
     * server>" on a Smart2Thread.
     */
    private fun setMute() {
        val address = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS
        val resource = NetUtil.getMacAddress(this)
        if (mIsShare) {
            // For a shared device the password comes from mShareModel, which the !! requires to be
            // set whenever mIsShare is true.
            val message = ("wan_phone%" +
                    resource + "%" + mShareModel!!
                        .devicePassword + "%" + "operate#indoorsiren_zigbee" + "#"
                    + mLongAddress + "#" + "silence" + "%" + "zigbee")
            // The shared variant passes mShareModel and an extra trailing true, which the owned
            // variant omits.
            Smart2Thread(
                message,
                address,
                this@ZigbeeControlIndoorSirenActivity,
                resource,
                null,
                mShareModel,
                "",
                null,
                true
            ).start()
        } else {
            // For an owned device the password is read from the local DeviceDao record for
            // mDeviceMac.
            val model = DeviceDao.getDeviceByMac(this, mDeviceMac)
            val message = ("wan_phone%"
                    + resource + "%"
                    + model.getPassword() + "%"
                    + "operate#indoorsiren_zigbee" + "#"
                    + mLongAddress + "#"
                    + "silence" + "%" + "zigbee")
            Smart2Thread(
                message,
                address,
                this@ZigbeeControlIndoorSirenActivity,
                resource,
                null,
                model,
                "",
                null
            ).start()
        }
    }

    /**
     * Fetches log page pageNum for the node "mac#longAddress"; page 1 replaces the list and later
     * pages are appended.
     */
    fun loadLogs(pageNum: Int) {
        AccountInfo.getInstance().getReportLog(
            this,
            mShareId,
            null,
            mDeviceMac + "#" + mLongAddress,
            pageNum,
            100,
            object : AccountInfo.CallBack {
                override fun onBackSuccess(response: Any) {
                    // Both outcomes stop the spinner and reopen scroll loading after 500 ms, so at
                    // most one scroll load runs in that window.
                    mHandler.postDelayed(
                        Runnable {
                            findViewById<SwipeRefreshLayout>(R.id.refreshView).setRefreshing(
                                false
                            )
                            mIsLoadFinished = true
                        }, 500
                    )
                    if (response is ResponseContent) {
                        val content = response
                        // content.page is read with a safe call here, so a reply with no page
                        // object yields no messages and is skipped.
                        val messages = content.page?.list
                        if (messages != null) {
                            val page = content.page
                            if (page != null) {
                                // mMaxPage is updated before the next scroll compares against it.
                                mMaxPage = page.pageTotal
                                val logs = ArrayList<DeviceNodeLogBean>()
                                var log: DeviceNodeLogBean
                                var message: ResponseContent.Page.Message
                                for (i in messages.indices) {
                                    log = DeviceNodeLogBean()
                                    message = messages[i]
                                    // recordTimeFormat is parsed with the pattern "yyyy-MM-dd
                                    // HH:mm:ss" into a long time.
                                    log.time = TimeUtil.string2Long(
                                        message.recordTimeFormat,
                                        "yyyy-MM-dd HH:mm:ss"
                                    )
                                    // The event type is rData truncated to an Int, with null
                                    // treated as 0; for example, 2.0f becomes 2.
                                    log.type = (message.rData ?: 0.0f).toInt()
                                    logs.add(log)
                                }
                                // itemNum 0 marks the device as having no logs, swaps the list for
                                // the empty view, and turns off loading more.
                                if (page.itemNum == 0) {
                                    mIsNoData = true
                                    mAdapter.setIsMoreData(false)
                                    runOnUiThread {
                                        findViewById<View>(R.id.logsView).visibility = View.GONE
                                        findViewById<View>(R.id.noDataView).visibility =
                                            View.VISIBLE
                                    }
                                } else {
                                    mIsNoData = false
                                    runOnUiThread {
                                        findViewById<View>(R.id.logsView).visibility = View.VISIBLE
                                        findViewById<View>(R.id.noDataView).visibility = View.GONE
                                    }
                                }
                                if (pageNum == 1) {
                                    mAdapter.setData(logs)
                                    // A first page with fewer than 13 entries also turns off the
                                    // more-data state, so the adapter shows no further loading.
                                    if (logs.size < 13) {
                                        mAdapter.setIsMoreData(false)
                                    }
                                } else {
                                    mAdapter.addData(logs)
                                }
                            }
                        }
                    }
                }

                override fun onBackFail(result: String) {
                    // The page counter is rolled back so the next scroll asks for the same page
                    // again; for example, a failed page 3 sets it to 2, and the next scroll
                    // requests 3.
                    --mCurrentPage
                    mHandler.postDelayed(
                        Runnable {
                            findViewById<SwipeRefreshLayout>(R.id.refreshView).setRefreshing(
                                false
                            )
                            mIsLoadFinished = true
                        }, 500
                    )
                }
            })
    }

    /**
     * The network tips view is shown, and the list is hidden only while no logs have loaded, so
     * existing entries stay visible.
     */
    override fun showXMPPDisconnectDialog() {
        findViewById<View>(R.id.notWorkTipsView).visibility = View.VISIBLE
        if (mIsNoData) {
            findViewById<View>(R.id.logsView).visibility = View.GONE
        }
    }

    /**
     * The reverse of showXMPPDisconnectDialog: the list is shown again only in the no-data case
     * that hid it.
     */
    override fun hideXMPPDisconnectDialog() {
        findViewById<View>(R.id.notWorkTipsView).visibility = View.GONE
        if (mIsNoData) {
            findViewById<View>(R.id.logsView).visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        // Pending delayed loads, spinner resets and settings replies are removed before
        // destruction, so none of them runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
