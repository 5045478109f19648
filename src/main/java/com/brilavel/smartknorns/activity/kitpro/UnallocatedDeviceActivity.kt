/*
 * Lists the ZigBee nodes reported by one gateway device that are not yet saved locally, and lets
 * the user pick one to configure. initView sets up the adapter, the Handler and the gateway mac.
 * Each onResume looks that device up and sends a MinaService request carrying mHandler. The reply
 * comes back in handleMessage, which parses the nodes, keeps only the unsaved ones and refreshes
 * the list and the empty view. Tapping a row wraps that node in a shortcut VO and opens
 * ConfigSuccessActivity.
 */
package com.brilavel.smartknorns.activity.kitpro

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigSuccessActivity
import com.brilavel.smartknorns.activity.kitpro.adapter.UnallocatedDeviceListAdapter
import com.brilavel.smartknorns.activity.kitpro.model.ZigBeeDeviceSupport
import com.brilavel.smartknorns.activity.kitpro.model.bean.ZigBeeNodeInfoBean
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDeviceCore
import com.brilavel.smartknorns.base.interfaces.DeviceCore
import com.brilavel.smartknorns.base.model.DeviceStaticFactory
import com.brilavel.smartknorns.biz.MinaService
import com.brilavel.smartknorns.commonutil.Base64Util
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

class UnallocatedDeviceActivity : BaseActivity(), UnallocatedDeviceListAdapter.OnAdapterItemClickListener, Handler.Callback {

    private lateinit var mAdapter: UnallocatedDeviceListAdapter
    /**
     * Created in initView with this activity as its callback, so MinaService replies are
     * dispatched to handleMessage.
     */
    private var mHandler: Handler? = null
    /**
     * Rebuilt on every resume. The adapter keeps its own copy, so changes here show only after
     * setData.
     */
    private val mZigBeeDeviceList = ArrayList<ZigBeeDeviceCore>()
    /**
     * Read from the "mac" extra. It is used to find the gateway in DeviceDao and is passed to
     * ZigBeeDeviceSupport for every node.
     */
    private var mDeviceMac: String? = null

    /**
     * Assigned during construction, before any lifecycle callback runs.
     */
    init {
        layoutId = R.layout.activity_unallocated_device
    }

    override fun init() {
        initView()
    }

    override fun onResume() {
        super.onResume()
        val device = DeviceDao.getDeviceByMac(this, mDeviceMac)
        // finish() does not stop this method, so it returns here before any request is built.
        if(device == null){
            finish()
            return
        }
        // Cleared here so that coming back from ConfigSuccessActivity rebuilds the list instead of
        // appending duplicates. The adapter still shows the old rows until the reply arrives.
        mZigBeeDeviceList.clear()

        val username = LocalInfoUtil.getValueFromSP(this, "userinfo", "userid")
        // onResume depends on initView having already set mHandler and mDeviceMac. The handler is
        // where the reply is delivered.
        val service = MinaService(this, mHandler, device,username)
        // The result is delivered through mHandler as MSG_GET_ZIGBEE_INFO and processed in
        // handleMessage.
        service.requestMina(MinaService.CMD_GET_ZIGBEE_INFO)
    }

    private fun initView() {
        val titleTV: TextView = findViewById(R.id.titleTV)
        titleTV.text = resources.getString(R.string.menu_unallocated_device)

        mAdapter = UnallocatedDeviceListAdapter(this, this)

        val deviceRV: RecyclerView = findViewById(R.id.unallocatedDeviceRV)
        deviceRV.adapter = mAdapter
        deviceRV.layoutManager = LinearLayoutManager(this)

        // The list is still empty here. The adapter copies its contents rather than keeping this
        // list.
        mAdapter.setData(mZigBeeDeviceList)

        mHandler = Handler(this)

        mDeviceMac = intent.getStringExtra("mac")

        // Hides the spinner after 6000 ms even when no reply has come. A reply hides it sooner.
        findViewById<ProgressBar>(R.id.progress).postDelayed({
            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        },6000)
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    /**
     * Passes the tapped node to the next screen as a Serializable "device" extra.
     */
    override fun onAdapterItemClick(bean: ZigBeeDeviceCore) {
        val deviceCore = bean as DeviceCore
        val vo = ZigBeeDeviceShortCutVO(deviceCore)
        val intent  = Intent(this,ConfigSuccessActivity::class.java)
        intent.putExtra("device",vo as Serializable)
        startActivity(intent)
    }

    override fun handleMessage(msg: Message): Boolean {
        when(msg.what){
            MinaService.MSG_GET_ZIGBEE_INFO -> {
                // The message object is taken to be the JSON text of the reply.
                val data = msg.obj as String
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                try {
                    var jsonObject = JSONObject(data)
                    // A missing or non-array "zigbeeNodesInfo" throws JSONException. That
                    // exception is caught below, so the adapter and the empty view are then left
                    // unchanged.
                    var infoBeansJA = jsonObject.getJSONArray("zigbeeNodesInfo")
                    if(infoBeansJA != null && infoBeansJA.length() > 0) {
                        for (i in 0 until infoBeansJA.length()) {
                            val infoBeanJO = infoBeansJA.getJSONObject(i)
                            val infoBean: ZigBeeNodeInfoBean = Gson().fromJson(infoBeanJO.toString(), ZigBeeNodeInfoBean::class.java)
                            val deviceMac = mDeviceMac
                            val zigBeeDevice = ZigBeeDeviceSupport.createZigBeeDeviceByNodeType(
                                deviceMac, infoBean.longAddr, infoBean.zigbeeModule
                            )

                            // 检查该ZigBee未被添加入本地数据库
                            if (!zigBeeDevice.isSavedInLocalDB(this)) {
                                if(infoBean.zigbeeName.isNotEmpty()){
                                    // The stored name is Base64 text. It is decoded to bytes and
                                    // built into a String with the platform default charset. An
                                    // empty name falls back to the fixed label "device".
                                    zigBeeDevice.unAllocatedNodeName = String(Base64Util.decode(infoBean.zigbeeName))
                                }else{
                                    zigBeeDevice.unAllocatedNodeName = "device"
                                }

                                // Pairs a DeviceStaticFactory instance, chosen by the node's
                                // shortcut type id, with the node itself.
                                val zigBeeDeviceCore = ZigBeeDeviceCore(
                                    DeviceStaticFactory.newInstance((zigBeeDevice.deviceShortcutTypeId)), zigBeeDevice
                                )
                                mZigBeeDeviceList.add(zigBeeDeviceCore)
                            }
                        }
                    }

                    // Runs even when no nodes were added, so an earlier list is replaced. For
                    // example, if both reported nodes are already saved, the list is empty and
                    // no_device is shown instead of the RecyclerView.
                    mAdapter.setData(mZigBeeDeviceList)
                    if(mZigBeeDeviceList.isEmpty()){
                        findViewById<FrameLayout>(R.id.no_device).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.unallocatedDeviceRV).visibility = View.GONE
                    }else{
                        findViewById<FrameLayout>(R.id.no_device).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.unallocatedDeviceRV).visibility = View.VISIBLE
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        // Returning false also lets the Handler's own handleMessage run; a plain Handler does
        // nothing there.
        return false
    }
}
