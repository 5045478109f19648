/*
 * Shows a door lock's IDs, grouped into fingerprint, password and card sections, and works in one
 * of two modes chosen by the "isFromTrigger" extra. initData reads the extras and fetches the IDs
 * through UserOperation.getDoorLockIds. It then flattens the response into IDBean rows, with a
 * header row before each non-empty group, and hands them to IDListAdapter on the main dispatcher.
 * In management mode, tapping a row opens ModifyLockIDBindActivity, and the edited name comes back
 * through onActivityResult. In trigger mode, tapping a row writes the chosen lock ID into the
 * SceneTriggerVO and returns that trigger as the activity result.
 */
package com.brilavel.smartknorns.device.lock.manager

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.device.lock.enable.DoorLockEnableActivity
import com.brilavel.smartknorns.device.lock.modify.ModifyLockIDBindActivity
import com.brilavel.smartknorns.widget.LinearLayoutManager
import com.valvato.smartplugcronus.R
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.api_operation.UserOperation
import com.ixnera.model.network.response.GetDoorLockIdsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Passes itself to IDListAdapter as the click listener, so row taps from the adapter arrive in
 * onListItemClicked.
 */
class LockIDManagerActivity: AppCompatActivity(), IDListAdapter.OnListItemClickListener {
    /**
     * Starts from the "deviceId" extra, but in trigger mode it is replaced by the trigger's own
     * device id; it is used for the ID query and for the settings screen.
     */
    private var mDeviceId: Int = 0
    /**
     * Set only in trigger mode; it is the object that gets edited and returned as the result.
     */
    private var mTriggerVO: SceneTriggerVO? = null
    private var mIsFromTrigger: Boolean = false
    /**
     * Must be assigned in onCreate before initData runs, because initData calls into the adapter
     * straight away.
     */
    private lateinit var  mAdapter: IDListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_id_manager)

        findViewById<ImageView>(R.id.commonheaderrightbtn).setImageResource(R.mipmap.ic_doorlock_setup_m)
        findViewById<ImageView>(R.id.commonheaderrightbtn).setOnClickListener {
            // These reads still use the activity's intent, because the local intent declared below
            // does not exist yet; missing extras are passed on as empty strings.
            val mac: String = intent.getStringExtra("hostMac") ?: ""
            val hostPwd = intent.getStringExtra("hostPwd") ?: ""
            val longAddr = intent.getStringExtra("longAddr") ?: ""
            val intent = Intent(this, DoorLockEnableActivity::class.java)
            intent.putExtra("deviceId", mDeviceId)
            intent.putExtra("hostMac", mac)
            intent.putExtra("hostPwd", hostPwd)
            intent.putExtra("longAddr", longAddr)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.commonheadertitle).text = getString(R.string.doorlock_id_manager)
        findViewById<TextView>(R.id.commonheadertitle).setTextColor(Color.parseColor("#333333"))
        findViewById<ImageView>(R.id.commonheaderleftbtn).setOnClickListener {
            finish()
        }

        // The adapter is created and attached before initData so that the mode and any preselected
        // ID can be set on it before the data arrives.
        mAdapter = IDListAdapter(this, this)
        findViewById<RecyclerView>(R.id.idListView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.idListView).layoutManager = LinearLayoutManager(this)

        initData()
    }

    private fun initData() {
        mDeviceId = intent.getIntExtra("deviceId", 0)
        mIsFromTrigger = intent.getBooleanExtra("isFromTrigger", false)

        // The adapter is told the mode before any data is set, so rows bind with the right
        // selection behaviour.
        mAdapter.setIsTriggerMode(mIsFromTrigger)
        if (mIsFromTrigger) {
            // If the "object" extra is missing, the screen closes and no network request is made.
            mTriggerVO = intent.getSerializableExtra("object") as SceneTriggerVO?
            if (mTriggerVO == null) {
                finish()
                return
            } else {
                mDeviceId = mTriggerVO!!.getDeviceId(this)
                // The trigger's stored "value" is the lockId chosen earlier; when it is absent,
                // "0" is used, so lockId 0 is preselected.
                val value = mTriggerVO?.getTriggerValueMap()?.get("value")
                findViewById<TextView>(R.id.commonheadertitle).text = getString(R.string.doorlock_set_user_open)
                findViewById<View>(R.id.triggerTipsLineView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.triggerTipsView).visibility = View.VISIBLE
                // In trigger mode the settings button is hidden and a tip line is shown instead.
                findViewById<ImageView>(R.id.commonheaderrightbtn).visibility = View.GONE
                mAdapter.setDefaultSelectLockId((value ?: "0").toInt())
            }
        }
        UserOperation.getDoorLockIds(this, mDeviceId, object : NetworkCallback<GetDoorLockIdsResponse>() {
            override fun onFinish(t: GetDoorLockIdsResponse?, isError: Boolean, e: Throwable?) {
                if (!isError && t != null) {
                    // Builds a flat list in which header rows have viewType 1 and ID rows have
                    // viewType 0. For example, 2 fingerprints, no passwords and 1 card give
                    // [finger header count 2, item, item, card header count 1, item]; the empty
                    // password group adds nothing.
                    val list = ArrayList<IDBean>()
                    t.content.idType1.let {
                        if (it.isNotEmpty()) {
                            val idTypeTitle = IDBean()
                            idTypeTitle.viewType = 1
                            idTypeTitle.icon = R.mipmap.ic_doorlock_fingerprint_s
                            idTypeTitle.typeName = getString(R.string.doorlock_finger)
                            idTypeTitle.count = it.size// 具体ID数
                            list.add(idTypeTitle)
                            for (model in it) {
                                val idTypeItem = IDBean()
                                idTypeItem.viewType = 0
                                idTypeItem.lockId = model.lockId
                                idTypeItem.id = model.id
                                // The type codes 1, 2 and 3 must match the when in
                                // onListItemClicked, which picks the "open with" label from them.
                                idTypeItem.type = 1
                                // A null remark becomes an empty string, and onListItemClicked
                                // then falls back to an "ID" plus lockId label.
                                idTypeItem.name = model.remark ?: ""
                                list.add(idTypeItem)
                            }
                        }
                    }

                    t.content.idType2.let {
                        if (it.isNotEmpty()) {
                            val idTypeTitle = IDBean()
                            idTypeTitle.viewType = 1
                            idTypeTitle.icon = R.mipmap.ic_doorlock_password_s
                            idTypeTitle.typeName = getString(R.string.doorlock_pwd)
                            idTypeTitle.count = it.size
                            list.add(idTypeTitle)

                            for (model in it) {
                                val idTypeItem = IDBean()
                                idTypeItem.viewType = 0
                                idTypeItem.lockId = model.lockId
                                idTypeItem.id = model.id
                                idTypeItem.type = 2
                                idTypeItem.name = model.remark ?: ""

                                list.add(idTypeItem)
                            }

                        }
                    }

                    t.content.idType3.let {
                        if (!it.isEmpty()) {
                            val idTypeTitle = IDBean()
                            idTypeTitle.viewType = 1
                            idTypeTitle.icon = R.mipmap.ic_doorlock_cardkey_s
                            idTypeTitle.typeName = getString(R.string.doorlock_card)
                            idTypeTitle.count = it.size
                            list.add(idTypeTitle)

                            for (model in it) {
                                val idTypeItem = IDBean()
                                idTypeItem.viewType = 0
                                idTypeItem.type = 3
                                idTypeItem.lockId = model.lockId
                                idTypeItem.id = model.id
                                idTypeItem.name = model.remark ?: ""
                                list.add(idTypeItem)
                            }
                        }
                    }

                    // Adapter and view changes run on Dispatchers.Main; an empty result hides the
                    // list entirely.
                    GlobalScope.launch(Dispatchers.Main) {
                        mAdapter.setListData(list)
                        if (list.isEmpty()) {
                            findViewById<RecyclerView>(R.id.idListView).visibility = View.GONE
                        }
                    }
                } else {
                    // Either an error or a null response shows the network failure toast, and the
                    // list is left unchanged.
                    GlobalScope.launch(Dispatchers.Main) {
                        ToastUtils.showOperateFailedNetwork(this@LockIDManagerActivity)
                    }
                }
            }
        })
    }

    override fun onListItemClicked(idBean: IDBean) {
        if (mIsFromTrigger) {
            // The tapped row is highlighted at once, and the 200 ms delay below keeps the screen
            // open briefly before it closes.
            mAdapter.setDefaultSelectLockId(idBean.lockId)
            GlobalScope.launch (Dispatchers.IO) {
                delay(200)
                val typeString = when(idBean.type) {
                    1 -> resources.getString(R.string.doorlock_open_with_finger)
                    2 -> resources.getString(R.string.doorlock_open_with_pwd)
                    3 -> resources.getString(R.string.doorlock_open_with_card)
                    else -> ""
                }

                val valueMap = HashMap<String, String>()
                valueMap["lockId"] = idBean.lockId.toString()
                // Example: for lockId 5, an empty name and type 2, lockName becomes "ID5 "
                // followed by the password label; "lockId" and "value" both hold "5".
                valueMap["lockName"] = (if (idBean.name == "") "ID" + idBean.lockId else idBean.name) + " " + typeString
                valueMap["value"] = idBean.lockId.toString()
                // The map is written into the trigger item at index 1, and saveTrigger(1) then
                // saves that same index; the !! throws if triggerItemList is null.
                mTriggerVO?.triggerItemList!![1].sceneValueMap = valueMap
                mTriggerVO?.saveTrigger(1)

                val i = Intent()
                // The edited trigger goes back to the caller under the same "object" key that it
                // was read from.
                i.putExtra("object", mTriggerVO)
                setResult(Activity.RESULT_OK, i)
                finish()
            }
        } else {
            val i = Intent(this, ModifyLockIDBindActivity::class.java)
            // Sends the record's id, not its lockId, under the "lockId" key, and request code 10
            // ties the reply to onActivityResult.
            i.putExtra("lockId", idBean.id)
            i.putExtra("lockName", idBean.name)
            startActivityForResult(i, 10)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any reply for request 10 that carries data is applied, whatever its resultCode; the
        // returned "lockId" defaults to 0, and the adapter's modifyIdInfo matches the row from it.
        if (requestCode == 10 && data != null) {
            val lockId = data.getIntExtra("lockId", 0)
            val lockName = data.getStringExtra("lockName") ?: ""
            mAdapter.modifyIdInfo(lockId, lockName)
        }
    }
}
