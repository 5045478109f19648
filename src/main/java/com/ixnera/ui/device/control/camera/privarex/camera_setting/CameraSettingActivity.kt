/*
 * Shows and edits the settings of one camera whose id arrives in the "CameraInfo" intent extra.
 * initData checks the id, the cached CameraInfo and the local shortcut in that order and finishes
 * the screen if any is missing. It then loads the camera profile through PrivaRexSDKOperation to
 * fill the Wi-Fi name, sleep switch and cloud text, and attaches the row listeners only after that
 * profile arrives. mIsSleep holds the last known sleep state: the profile sets it, setCameraSleep
 * reads and updates it, and the switch falls back to it when a change fails. Most other rows open
 * another activity and pass mSrcId to it.
 */
package com.ixnera.ui.device.control.camera.privarex.camera_setting

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

import com.brilavel.smartknorns.activity.WebActivity
import com.brilavel.smartknorns.activity.kcloselicamera.GeneralSetupActivity
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraDeviceInfoActivity
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraPlaybackSourceActivity
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraShareActivity
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraWiFiListActivity
import com.brilavel.smartknorns.activity.kcloselicamera.NurseSetupActivity
import com.brilavel.smartknorns.commonutil.AppUtil
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.component.dialog.DialogUtils
import com.brilavel.smartknorns.component.dialog.model.DeviceNameEditDialog
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.database.model.ShortcutModel
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.brilavel.smartknorns.util.ParameterConfigure
import com.brilavel.smartknorns.util.SharedPreferenceUtil
import com.brilavel.smartknorns.util.privarex.PrivaRexResult
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation
import com.valvato.smartplugcronus.R
import com.ixnera.base.activity.BaseActivity
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.response.ModifyDeviceNameResponse
import com.ixnera.utils.TaskUtil
import com.v2.clsdk.esd.CameraSettingParams.CameraSettingType
import com.v2.clsdk.model.CameraInfo
import com.v2.settings.bean.Profile
import com.v2.settings.bean.Status

import kotlinx.android.synthetic.main.activity_privarex_camera_setting.*

import rx.Observable
import rx.Subscriber

/**
 * 摄像头 设置
 * Camera Settings
 */
class CameraSettingActivity : BaseActivity() {

    /**
     * Runs at construction, so the layout id is set before any lifecycle callback of this
     * activity.
     */
    init {
        setLayoutId(R.layout.activity_privarex_camera_setting)
    }

    /**
     * Assigned only in showLoadingDialog; setCameraSleep calls that before the SDK request, so the
     * result callback's dismiss sees an initialized value.
     */
    private lateinit var mLoading: SuperProgressDialog
    /**
     * Empty means the extra was absent, which initData treats as a reason to finish.
     */
    private var mSrcId: String = ""
    /**
     * May stay empty; it is embedded in the cloud text link and handed to WebActivity unchanged.
     */
    private var mCloudPayUrl: String = ""

    /**
     * Non-null once initData gets past its checks, which the later non-null assertions depend on.
     */
    var mCameraInfo: CameraInfo? = null
    private var mShortcut: ShortcutModel? = null
    /**
     * Picks the value setCameraSleep sends, and is what the switch returns to when an update
     * fails.
     */
    private var mIsSleep = false

    /**
     * The back button only finishes; all data loading is delegated to initData.
     */
    override fun init() {

        backBtn.setOnClickListener {
            finish()
        }
        initData()
    }

    private fun initData() {
        //Get device id
        //获取设备id
        mSrcId = intent.getStringExtra("CameraInfo") ?: ""
        mCloudPayUrl = intent.getStringExtra("url") ?: ""
        // Returning right after finish stops the camera and shortcut lookups from running with an
        // empty id.
        if (mSrcId == "") {
            finish()
            return
        }

        //Get device information
        //获取设备
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(mSrcId)
        if (mCameraInfo == null) {
            finish()
            return
        }

        //Get shortcut
        //Get device name
        //获取短信息 获取设备名
        mShortcut = ShortcutDao.getShortcutAllByMac(this, mSrcId)
        if (mShortcut == null) {
            finish()
            return
        }

        //Get the camera settings again
        //重新获取摄像头设置
        TaskUtil<Profile>().executeTask(mSubscriptionList, object : Observable.OnSubscribe<Profile> {
            override fun call(subscriber: Subscriber<in Profile>) {
                // The SDK result callback forwards the profile into the subscriber, which connects
                // the callback style SDK to the Observable.
                PrivaRexSDKOperation.getCameraParams(this@CameraSettingActivity, mCameraInfo!!, object : PrivaRexResult() {
                    override fun onSettingParamsResult(profile: Profile) {
                        super.onSettingParamsResult(profile)
                        subscriber.onNext(profile)
                    }
                })
            }
        }, object : Subscriber<Profile>() {
            override fun onError(e: Throwable?) {}
            override fun onCompleted() {}
            override fun onNext(profile: Profile?) {
                // A null profile shows a network toast and returns without attaching listeners, so
                // every row stays inert.
                if (profile == null) {
                    ToastUtils.showNetworkFailedToast(this@CameraSettingActivity)
                } else {
                    // Compared ignoring case, so "offbymanual" also counts as asleep; any other
                    // status, or a different string, leaves the switch off.
                    mIsSleep = profile.general.status.value.equals("OffByManual", true)  //是否是休眠
                    deviceConnectedWiFiNameText.text = profile.general.wifiNetWork.value
                    sleepSwitchBtn.isChecked = mIsSleep

                    // Chooses the cloud service text: serviceStatus 2 builds HTML with the
                    // remaining days in red and a buy link to mCloudPayUrl, 3 shows the "no
                    // service" text in red, and any other value, such as 1, shows the valid text
                    // in dark grey.
                    when (mCameraInfo!!.serviceStatus) {
                        2 -> {
                            cloudDescText.setText(Html.fromHtml(resources.getString(R.string.camera_cloud_service_remand1) + "\b<font color='#F34F3F'><big>" + mCameraInfo!!.remainingDaysToBeExpire + "</big></font>\b " + resources.getString(R.string.camera_cloud_service_remand2) + "<font color='#47D1AE'><a href=\"" + mCloudPayUrl + "\">" + resources.getString(R.string.buy_it_now_785) + "</a></font>"))
                        }
                        3 -> {
                            cloudDescText.text = resources.getString(R.string.camera_cloud_service_no)
                            cloudDescText.setTextColor(ActivityCompat.getColor(this@CameraSettingActivity, R.color.kcamera_redscrollbar))
                        }
                        else -> {
                            cloudDescText.text = resources.getString(R.string.camera_cloud_service_valid)
                            cloudDescText.setTextColor(Color.parseColor("#383838"))
                        }
                    }
                    // Listeners are attached only here, so taps made before the profile loads do
                    // nothing; each later onNext attaches them again.
                    setClickListener()
                }
            }
        })

        // Domestic builds hide the voice service row entirely.
        if (AppUtil.isDomesticVersion(this)) {
            voiceServiceBaseView.visibility = View.GONE
        }
        // The name comes from the local shortcut right away and does not wait for the camera
        // profile.
        deviceNameText.text = mShortcut?.title ?: ""
        getPlaybackPath()
    }

    /**
     * Called again on every non-null profile; each setter replaces the earlier listener, so no
     * duplicates build up.
     */
    private fun setClickListener() {
        deviceNameRootView.setOnClickListener {
            modifyName()
        }
        cloudServiceRootView.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("url", mCloudPayUrl)
            startActivity(intent)
        }
        sleepSwitchBtn.setOnCheckedChangeListener { view, isCheck ->
            if (!view.isPressed) {
                return@setOnCheckedChangeListener
            } else if (LocalInfoUtil.getBooleanValueFromSP(this, "CameraSleep#" + mSrcId, "CameraSleep#" + mSrcId)) { //是不是第一次进来，不是第一次直接设置
                //提醒休眠时间
                showTipsCameraSleep(isCheck)
            } else {
                // Reached once the per-camera "CameraSleep#" flag reads false, which
                // showTipsCameraSleep saves after the user confirms, so the warning is shown until
                // it is accepted once.
                setCameraSleep()
            }
        }
        generalRootView.setOnClickListener {
            val intent = Intent(this, GeneralSetupActivity::class.java)
            intent.putExtra("CameraInfo", mSrcId)
            startActivity(intent)
        }
        detectionRootView.setOnClickListener {
            val intent = Intent(this, NurseSetupActivity::class.java)
            intent.putExtra("CameraInfo", mSrcId)
            startActivity(intent)
        }
        networkRootView.setOnClickListener {
            val intent = Intent(this, KCameraWiFiListActivity::class.java)
            intent.putExtra("CameraInfo", mSrcId)
            intent.putExtra("ssid", deviceConnectedWiFiNameText.text.toString())
            // Request code 2 is the one onActivityResult checks, and the current SSID is passed so
            // the list can show it.
            startActivityForResult(intent, 2)
        }
        informationRootView.setOnClickListener {
            val intent = Intent(this, KCameraDeviceInfoActivity::class.java)
            intent.putExtra("CameraInfo", mSrcId)
            startActivity(intent)
        }
        shareRootView.setOnClickListener {
            val intent = Intent(this, KCameraShareActivity::class.java)
            intent.putExtra("CameraInfo", mSrcId)
            startActivity(intent)
        }
        sourceSwitchRootView.setOnClickListener {
            val intent = Intent(this, KCameraPlaybackSourceActivity::class.java)
            intent.putExtra("CameraInfo", mSrcId)
            startActivity(intent)
        }
        voiceServiceRootView.setOnClickListener {
            val verifyUrl = resources.getString(R.string.url_config_ifttt)
            // An empty URL resource shows a toast and keeps the web page from opening.
            if (verifyUrl.isEmpty()) {
                Toast.makeText(this,"IFTTT is temporarily unavailable",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("url", verifyUrl)
            intent.putExtra("title", resources.getString(R.string.camera_integrations))
            startActivity(intent)
        }
    }

    /**
     * 获取录像回看方式
     */
    private fun getPlaybackPath() {
        // Mode 1 shows cloud playback; any other stored value shows SD card playback. onResume
        // calls this again so a change made on another screen appears on return.
        if (SharedPreferenceUtil.getCameraPlayMode(this, mSrcId) == 1) {
            playbackSourceText.setText(R.string.camera_record_cloud)
        } else {
            playbackSourceText.setText(R.string.camera_record_sdcard)
        }
    }

    /**
     * 修改名字
     */
    private fun modifyName() {
        // The shortcut wrapper is taken when the dialog opens and is used later for the server
        // rename and for the deviceMac key.
        val shortCutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(mSrcId, false)
        val dialog = DeviceNameEditDialog()
        dialog.setTitle(resources.getString(R.string.modify_device_name))
        dialog.setEditText(deviceNameText.text.toString())
        DialogUtils.showEditTextDialog(this, dialog, object : DialogUtils.EditTextDialogCallback {
            override fun onInput(input: String, textView: TextView, btn_save: TextView) {
                // Empty input only clears the given text view; saving is still handled in onSave.
                if (input.isEmpty()) {
                    textView.text = ""
                }
            }

            override fun onSave(dialog: Dialog, input: String) {
                // The label changes before the network call returns and is restored if the
                // server rejects the name.
                val oldName = deviceNameText.text.toString()
                deviceNameText.text = input
                dialog.dismiss()
                // The local database writes run in the callback's own thread, and only the UI work
                // is wrapped in runOnUiThread.
                shortCutVO.modifyDeviceName(this@CameraSettingActivity, input, object : NetworkCallback<ModifyDeviceNameResponse>() {
                    override fun onFinish(t: ModifyDeviceNameResponse?, isError: Boolean, e: Throwable?) {
                        if (!isError) {

                            // The in-memory manager, the shortcut row and the device row are all
                            // keyed by deviceMac; a missing row is skipped and not created.
                            ShortCutManager.getInstance().modifyDeviceNameById(shortCutVO.deviceCore.deviceMac, input)
                            val shortCutModelByDeviceId = ShortcutDao.getShortCutModelByDeviceId(this@CameraSettingActivity, shortCutVO.deviceCore.deviceMac)
                            val deviceByMac = DeviceDao.getDeviceByMac(this@CameraSettingActivity, shortCutVO.deviceCore.deviceMac)
                            shortCutModelByDeviceId?.let {
                                it.title = input
                                ShortcutDao.updateShortcut(this@CameraSettingActivity, shortCutModelByDeviceId)
                            }
                            deviceByMac?.let {
                                it.name = input
                                DeviceDao.updateDevice(this@CameraSettingActivity, it)
                            }
                            runOnUiThread {
                                // The new name is pushed to the camera only after the server
                                // accepts it and the local shortcut and device rows are updated;
                                // on an error the on-screen label goes back to the old name.
                                PrivaRexSDKOperation.updateConfig2Service(this@CameraSettingActivity, mCameraInfo!!, CameraSettingType.CameraName, input, null)
                            }
                        } else {
                            runOnUiThread {
                                deviceNameText.text = oldName
                                Toast.makeText(this@CameraSettingActivity, resources.getString(R.string.dh_operation_failure), Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                })
            }

            override fun onCancel(dialog: Dialog) {
                // Cancel only closes the dialog, so the label keeps its current name.
                dialog.dismiss()
            }
        })
    }

    /**
     * 设置摄像头是否休眠
     */
    private fun showTipsCameraSleep(isCheck: Boolean) {
        // Cancel puts the switch back to !isCheck in code, which the isPressed check ignores; OK
        // sends the change and clears the per-camera flag.
        val dialog = AlertDialog.Builder(ContextThemeWrapper(this, R.style.MaterialDesign))
                .setTitle(resources.getString(R.string.dh_camera_dormancy))
                .setMessage(resources.getString(R.string.camera_stop_detecting))
                .setNegativeButton(resources.getString(R.string.common_cancel)) { _, _ ->
                    sleepSwitchBtn.isChecked = !isCheck
                }
                .setPositiveButton(resources.getString(R.string.common_ok)) { _, _ ->
                    setCameraSleep()
                    // Saving false makes the switch listener call setCameraSleep directly from now
                    // on.
                    LocalInfoUtil.saveValue(this, "CameraSleep#" + mSrcId, "CameraSleep#" + mSrcId, false)
                }
                .create()
        dialog.show()
    }

    /**
     * 设置摄像头休眠
     */
    private fun setCameraSleep() {
        // Must run first so that mLoading is set before the result callback dismisses it.
        showLoadingDialog()
        // The value follows mIsSleep rather than the switch: a sleeping camera gets 1 and an awake
        // one gets 4, so while mIsSleep is false a tap sends 4.
        val value = if (mIsSleep) {
            1
        } else {
            4
        }
        PrivaRexSDKOperation.updateConfig2Service(this, mCameraInfo!!, CameraSettingType.CameraStatus, value, object : PrivaRexResult() {
            override fun onSettingConfigResult(cameraSettingType: CameraSettingType, isSuccessful: Boolean, any: Any?) {
                super.onSettingConfigResult(cameraSettingType, isSuccessful, any)
                mLoading.dismiss()
                if (isSuccessful) {
                    // A null Status, or a Status with a null value, counts as asleep; otherwise
                    // "OffByManual" in any case means asleep. The switch then shows the state the
                    // camera reports.
                    mIsSleep = (any as Status?)?.value?.equals("OffByManual", true) ?: true  //是否是休眠
                    sleepSwitchBtn.isChecked = mIsSleep
                } else {
                    // On failure the switch is set back to the last known state and an error toast
                    // is shown.
                    sleepSwitchBtn.isChecked = mIsSleep
                    Toast.makeText(this@CameraSettingActivity, resources.getString(R.string.dh_operation_failure), Toast.LENGTH_LONG).show()
                }
                // The camera list is fetched from the server on a new thread after every result,
                // whether or not it succeeded.
                Thread(Runnable {
                    CameraListManager.getInstance().getCameraListFromServer(null)
                }).start()
            }
        })
    }

    private fun showLoadingDialog() {
        // The dialog closes itself after 5000 ms if the SDK result has not arrived to dismiss it
        // first.
        mLoading = ShowDialogUtil.showSuperProgressDiaglog(this, resources.getString(R.string.common_waiting), resources.getString(R.string.common_loading), 5000, SuperProgressDialog.OnTimeOutListener {
            it.dismiss()
        })
    }

    override fun onResume() {
        super.onResume()
        getPlaybackPath()

        //判断是否需要更新固件
        if (ParameterConfigure.currentCameraIsHaveNewVersion) {
            // Shows the firmware dot according to the shared flag on every resume, so the dot also
            // updates after returning from another screen.
            newFirmwarePointIV.visibility = View.VISIBLE
        } else {
            newFirmwarePointIV.visibility = View.GONE
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            if (data == null) {
                throw NullPointerException()
            } else {
                // Only a non-null, non-empty "wifissid" replaces the label; otherwise the old name
                // stays.
                val ssid = data.getStringExtra("wifissid")
                if (ssid != null && "" != ssid) {
                    deviceConnectedWiFiNameText.text = ssid
                }
            }
        }
    }

}
