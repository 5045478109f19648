/*
 * Lets the user turn a door lock's enable setting on or off through a host reached over XMPP.
 * initData reads the lock address, host password and host MAC from the launching intent, and it
 * sets the switch from the stored shortcut. A user tap on the switch is reverted and asks for
 * confirmation. Once confirmed, sendDoorLockEnable shows a progress dialog and starts a
 * Smart2Thread with the command. The reply comes back as an XmppConnectionEvent through EventBus.
 * That handler dismisses the dialog and moves the switch and the stored shortcut to the state the
 * reply reports. The registration made in onCreate is undone in onDestroy.
 */
package com.brilavel.smartknorns.device.lock.enable

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.brilavel.smartknorns.commonutil.AlertUtil
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.NetUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.Smart2Thread
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.database.model.DeviceModel
import com.brilavel.smartknorns.database.model.ShortcutModel
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.valvato.smartplugcronus.R

import de.greenrobot.event.EventBus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DoorLockEnableActivity : AppCompatActivity() {

    private var mDialog: Dialog? = null
    private var mLongAddr = ""
    private var mHostPwd = ""
    private var mHostMac = ""
    private var mShortcut: ShortcutModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this, "XmppConnectionEvent", XmppConnectionEvent::class.java)
        setContentView(R.layout.activity_doorlock_enable)

        findViewById<TextView>(R.id.commonheadertitle).text = getString(R.string.doorlock_enable_set)
        findViewById<TextView>(R.id.commonheadertitle)
            .setTextColor(Color.parseColor("#333333"))
        findViewById<ImageView>(R.id.commonheaderrightbtn).visibility = View.GONE
        findViewById<ImageView>(R.id.commonheaderleftbtn)
            .setOnClickListener { finish() }

        findViewById<Switch>(R.id.switchView)
            .setOnCheckedChangeListener { button, isChecked ->
                if (!button.isPressed) {
                    return@setOnCheckedChangeListener
                }
                // Undoes the tap so the switch keeps showing the lock's current state until a
                // reply moves it. isChecked still holds the requested state, and that state is
                // what gets sent.
                button.isChecked = !button.isChecked
                AlertUtil.showDialog(this,getString(R.string.doorlock_enable_tips),
                    if(isChecked)getString(R.string.doorlock_enable_message)else getString(R.string.doorlock_unable_message),
                    getString(R.string.common_sure), getString(R.string.common_cancel),
                    DialogInterface.OnClickListener { _, _ ->
                        sendDoorLockEnable(this, mHostPwd, mLongAddr, isChecked)
                    }, null)
            }

        initData()
    }



    private fun initData() {
        mLongAddr = intent.getStringExtra("longAddr") ?: ""
        mHostPwd = intent.getStringExtra("hostPwd") ?: ""
        mHostMac = intent.getStringExtra("hostMac") ?: ""
        // Shortcut rows are keyed as host MAC, "#", long address. If no row is stored, the switch
        // keeps its layout default and replies are not saved.
        mShortcut = ShortcutDao.getShortCutModelByDeviceId(this, mHostMac + "#" + mLongAddr)
        mShortcut?.let {
            val isEnable =if (it.isOn=="1")  true else false
            findViewById<Switch>(R.id.switchView).isChecked = isEnable
        }
    }


    internal fun sendDoorLockEnable(context: Context, devicePwd: String, longAddr: String, isEnable: Boolean) {
        // The dialog is kept in mDialog so the reply handler can dismiss it. The timeout callback
        // only shows a network-failure toast and leaves the switch unchanged.
        mDialog = ShowDialogUtil.showSuperProgressDiaglog(this, "", "", 10000, object : SuperProgressDialog.OnTimeOutListener {
            override fun onTimeOut(dialog: SuperProgressDialog) {
                ToastUtils.showOperateFailedNetwork(this@DoorLockEnableActivity)
            }
        })
        runOnUiThread {
            val hostMac = NetUtil.getMacAddress(context)//control phone mac address
            val convertedIP = hostMac.replace(":".toRegex(), "-").toLowerCase()//00-11-22-33-44-55
            val device = DeviceModel()
            device.mac = mHostMac
            device.encryptFlag = "1001"
            // Take password p, address A and an enable request. The content then reads
            // wan_phone%<phone mac>%p%operate#doorlockym_zigbee#A#enable&1%zigbee. The reply
            // handler matches the same doorlockym_zigbee and #enable& markers.
            val content = ("wan_phone%" + convertedIP + "%" + devicePwd
                    + "%operate#doorlockym_zigbee#" + longAddr + "#enable&" + (if (isEnable) "1" else "0") + "%zigbee")
            val to = mHostMac + "@" + CommonMap.XMPPSERVERADDRESS
            val task = Smart2Thread(content, to, context, convertedIP, null, device, null, null)
            task.start()
        }
    }



    /**
     * EventBus calls this for each XmppConnectionEvent. UI changes are posted to Dispatchers.Main
     * because this handler may run off the main thread.
     */
    fun XmppConnectionEvent(event: XmppConnectionEvent?) {
        if (event == null) {
            return
        }
        val msg = event.msg ?: return

        // Any message dismisses the progress dialog, even one that is not about the door lock.
        GlobalScope.launch(Dispatchers.Main) { mDialog?.dismiss() }
        if (msg.contains("doorlockym_zigbee")) {
            // A door-lock message that carries no #enable& part is treated as a failed operation.
            if(msg.contains("#enable&")){
                GlobalScope.launch(Dispatchers.Main) {
                    // The reply decides the state: #enable&1 means enabled, and any other value
                    // means disabled. The shortcut is saved as "1" or "0" to match what initData
                    // reads.
                    findViewById<Switch>(R.id.switchView).isChecked=msg.contains("#enable&1")
                    mShortcut?.let {
                        it.isOn=if(msg.contains("#enable&1"))"1" else "0"
                        ShortcutDao.updateShortcut(this@DoorLockEnableActivity, mShortcut)
                    }

                }

            }else{
                GlobalScope.launch(Dispatchers.Main) {
                    ToastUtils.showOperateFailedToast(this@DoorLockEnableActivity)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops EventBus from delivering replies to this activity after it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
