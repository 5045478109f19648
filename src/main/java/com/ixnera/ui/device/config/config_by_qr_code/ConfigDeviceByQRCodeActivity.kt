/*
 * Scans a device QR code, either live through the camera preview or from an image the user picks,
 * and turns its Base64 text into a MAC address plus either a device password or a host user id.
 * Camera work runs in a cycle: startScan builds a fresh InactivityTimer and CameraManager,
 * initCamera opens the driver once a surface exists, creates the decode handler and computes the
 * crop rectangle, and pauseScan tears all of it down. Every decoded result goes through
 * checkDeviceMac, which fills the shared mCurrentHostMac, mDevicePassword and mCurrentHostUserId
 * fields. It then goes through checkDeviceUse, whose server reply either saves the device,
 * switches the current home, or shows a failure dialog that may restart scanning.
 */
package com.ixnera.ui.device.config.config_by_qr_code

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.zxing.Result
import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig
import com.brilavel.smartknorns.activity.config.model.DeviceSupport
import com.brilavel.smartknorns.activity.config.ui.activity.AddNewDevicesActivity
import com.brilavel.smartknorns.activity.scene.model.SceneManager
import com.brilavel.smartknorns.base.BaseApplication
import com.brilavel.smartknorns.commonutil.AlertUtil
import com.brilavel.smartknorns.commonutil.AppUtil
import com.brilavel.smartknorns.commonutil.Base64Util
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.StringUtils
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.event.HomeHouseEvent
import com.brilavel.smartknorns.util.ActivitySkipUtil
import com.brilavel.smartknorns.util.Log
import com.valvato.smartplugcronus.R
import com.ixnera.base.activity.BaseActivity
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.api_operation.UserOperation
import com.ixnera.model.network.response.CheckResponse
import com.ixnera.utils.TaskUtil
import com.ixnera.utils.scan_qr_code.Utils
import com.ixnera.utils.scan_qr_code.ff.qrcode.library.CaptureCallback
import com.ixnera.utils.scan_qr_code.ff.qrcode.library.camera.CameraManager
import com.ixnera.utils.scan_qr_code.ff.qrcode.library.utils.CaptureActivityHandler
import com.ixnera.utils.scan_qr_code.ff.qrcode.library.utils.InactivityTimer

import java.io.IOException
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_config_device_by_qrcode.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.Subscriber

/**
 * Serves as the CaptureCallback that the decode handler queries for the crop area, the handler
 * itself and the camera manager, and as the callback of the preview surface.
 */
class ConfigDeviceByQRCodeActivity : BaseActivity(), CaptureCallback, SurfaceHolder.Callback {

    private var mInactivityTimer: InactivityTimer? = null
    private var mCameraManager: CameraManager? = null
    private var mHandler: CaptureActivityHandler? = null
    /**
     * True only between surfaceCreated and surfaceDestroyed; startScan opens the camera only while
     * it is true, and otherwise surfaceCreated opens it later.
     */
    private var mIsHasSurface: Boolean = false
    /**
     * Holds the camera permission result cached in onResume; onPause and surfaceCreated act only
     * when it is true.
     */
    private var mIsCameraPermission: Boolean = false
    /**
     * Built on the first camera denial and then reused; while it is showing, onResume skips its
     * permission check so the request is not repeated behind it.
     */
    private var mRequestPermissionDialog: AlertDialog? = null
    var mIDeviceConfig: IDeviceConfig? = null
    /**
     * Scan window in camera-resolution coordinates, rebuilt by initCrop each time the camera opens
     * and returned through getCropRect.
     */
    lateinit private var mCropRect: Rect
    private var mAlertDialog: AlertDialog? = null
    /**
     * Home id read from shared preferences at start and compared with the server's home id in the
     * "4" branch of checkDeviceUse.
     */
    private var mHomeId = 0
    var mLoading: SuperProgressDialog? = null

    /**
     * checkDeviceMac writes these three fields together from the latest decoded code, and
     * checkDeviceUse reads them; an empty user id means the code carried a password instead.
     */
    private var mCurrentHostUserId = ""
    private var mCurrentHostMac = ""
    private  var mDevicePassword:String = ""


    init {
        layoutId = R.layout.activity_config_device_by_qrcode
        setLightTheme(true)
    }

    override fun init() {
        mHomeId = LocalInfoUtil.getIntValueFromSP(this, "userinfo", "homeId")
        try {
            // A missing extra or one of the wrong type makes the cast throw, and the catch
            // finishes the activity before any view or camera setup.
            mIDeviceConfig = this.intent.getSerializableExtra("device") as IDeviceConfig
            if (mIDeviceConfig == null) {
                finish()
                return
            }
        } catch (e: Exception) {
            finish()
            return
        }


        // Keeps the display on while the preview runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        backBtn.setOnClickListener {
            finish()
        }

        selectScanQRView.setOnClickListener {
            // Disabled until onRequestPermissionsResponse re-enables it after a 1000 ms delay, so
            // repeated taps cannot stack permission requests.
            it.isEnabled = false
            applyPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 200)
        }

        lampView.setOnClickListener {
            // The selected state of the view doubles as the flashlight state; pauseScan clears it
            // when it switches the light off.
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                Utils.openFlashlight(mCameraManager)
            } else {
                Utils.closeFlashlight()
            }
        }


        //1-----操作摄像机预览
        cameraView.getHolder().addCallback(this)
    }

    override fun onPause() {
        super.onPause()
        // The camera is only ever opened after permission is granted, so there is nothing to
        // release when it was not.
        if (mIsCameraPermission) {
            pauseScan()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mRequestPermissionDialog != null && mRequestPermissionDialog?.isShowing!!) {
            return
        }
        // When permission is granted, scanning restarts only if the camera is not already open;
        // with no manager yet, isOpen() gives null, which is not true, so a scan starts.
        mIsCameraPermission = checkPermissionIsGranted(arrayOf(Manifest.permission.CAMERA))
        if (!mIsCameraPermission) {
            applyPermissions(arrayOf(Manifest.permission.CAMERA), 201)
        } else if (mCameraManager?.isOpen() != true) {
            startScan()
        }
    }

    private fun pauseScan() {
        // The flashlight goes off before the driver closes, and the lamp view is reset to match.
        if (lampView.isSelected) {
            Utils.closeFlashlight()
            lampView.isSelected = false
        }

        // Stops the decode thread and waits for it; getHandler must not be called until startScan
        // and initCamera create a new handler.
        if (mHandler != null) {
            mHandler?.quitSynchronously()
            mHandler = null
        }

        mInactivityTimer?.onPause()
        mCameraManager?.closeDriver()
        // The surface callback is removed only when no surface exists at this point.
        if (!mIsHasSurface) {
            cameraView.getHolder().removeCallback(this)
        }
    }

    internal fun startScan() {
        // Each start builds a new timer and camera manager, so state from the last session is not
        // reused.
        mInactivityTimer = InactivityTimer(this)
        mCameraManager = CameraManager(this)

        mHandler = null
        // Without a surface the camera stays closed here, and surfaceCreated calls initCamera once
        // the surface appears.
        if (mIsHasSurface) {
            initCamera(cameraView.getHolder())
        }

        mInactivityTimer?.onResume()
    }

    private fun initCamera(surfaceHolder: SurfaceHolder?) {
        if (surfaceHolder == null) {
            throw IllegalStateException("SurfaceHolder is null")
        }
        // Returns early when the camera is already open, so a repeated surfaceCreated or startScan
        // does not open the driver twice.
        if (mCameraManager != null && mCameraManager!!.isOpen()) {
            Log.d(TAG, "surfaceCreated: camera is open")
            return
        }
        try {
            mCameraManager?.openDriver(surfaceHolder)
            if (mHandler == null) {
                // The handler is created only after openDriver succeeds, and initCrop runs last
                // because it needs the camera resolution.
                mHandler = CaptureActivityHandler(this, mCameraManager, 768)
            }
            initCrop()
        } catch (ioe: IOException) {
            Log.d(TAG, ioe.toString())
            // Both an IOException and any RuntimeException from opening the camera end in the same
            // error message on the UI thread.
            runOnUiThread {
                Utils.displayFrameworkBugMessageAndExit(this)
            }
        } catch (e: RuntimeException) {
            Log.d(TAG, "Unexpected error initializing camera")
            runOnUiThread {
                Utils.displayFrameworkBugMessageAndExit(this)
            }
        }

    }

    private fun initCrop() {
        // The resolution's y becomes the width and its x the height, and a null manager or
        // resolution gives 0 for both.
        val cameraWidth = mCameraManager?.getCameraResolution()?.y ?: 0
        val cameraHeight = mCameraManager?.getCameraResolution()?.x ?: 0
        val location = IntArray(2)
        findViewById<View>(R.id.captureCropView).getLocationInWindow(location)
        val x = location[0]
        // The crop view's window position is shifted up by the status bar height so it is measured
        // from the top of the content.
        val y = location[1] - Utils.getStatusBarHeight(this)
        val cropWidth = findViewById<View>(R.id.captureCropView).getWidth()
        val cropHeight = findViewById<View>(R.id.captureCropView).getHeight()

        val containerWidth = findViewById<LinearLayout>(R.id.rootView).width
        val containerHeight = findViewById<LinearLayout>(R.id.rootView).height
        // Scales the view rectangle into camera pixels. For example, with resolution x 1920 and y
        // 1080, a 720x1280 root view, and a 480x480 crop at x=120, y=300: left=120*1080/720=180,
        // top=300*1920/1280=450, and width and height are both 720, giving Rect(180, 450, 900,
        // 1170).
        val left = x * cameraWidth / containerWidth
        val top = y * cameraHeight / containerHeight
        val width = cropWidth * cameraWidth / containerWidth
        val height = cropHeight * cameraHeight / containerHeight
        mCropRect = Rect(left, top, left + width, top + height)
    }


    override fun surfaceCreated(holder: SurfaceHolder?) {
        // A null holder is ignored, so neither the flag nor the camera changes.
        holder ?: return
        mIsHasSurface = true
        if (mIsCameraPermission) {
            initCamera(holder)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        mIsHasSurface = false
    }


    override fun getCropRect(): Rect {
        return mCropRect
    }

    /**
     * The double-bang means these accessors assume a running scan: the handler exists only between
     * initCamera and pauseScan, and the manager only after startScan.
     */
    override fun getHandler(): Handler {
        return mHandler!!
    }

    override fun getCameraManager(): CameraManager {
        return mCameraManager!!
    }

    override fun handleDecode(result: Result?, bundle: Bundle?) {
        // Activity is recorded on every decode callback, even one with a null result.
        mInactivityTimer?.onActivity()
        result ?: return
        // checkDeviceMac returns "" for a code it cannot parse, having already restarted the scan
        // itself, so this only goes on for a usable MAC.
        val currentHostMac = checkDeviceMac(result.text ?: "")
        if (currentHostMac != "") {
            checkDeviceUse(currentHostMac)
            // The camera stops while the server check is pending; checkDeviceUse restarts it on a
            // network error or from the unbind dialog.
            pauseScan()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 with RESULT_OK is handled; any other result leaves the scan as it
        // was.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            //扫描二维码回传
            TaskUtil<String>().executeTask(mSubscriptionList, Observable.OnSubscribe { sub ->
                data ?: run {
                    // "0" marks missing intent data, and onNext turns it into the same not-found
                    // toast as an image with no code.
                    sub.onNext("0")
                    return@OnSubscribe
                }
                val uri = data?.data
                sub.onNext(Utils.getPath(this@ConfigDeviceByQRCodeActivity, uri))
            }, object : Subscriber<String>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable?) {
                    Toast.makeText(this@ConfigDeviceByQRCodeActivity, getString(R.string.no_qr_code_found), Toast.LENGTH_SHORT).show()
                }

                override fun onNext(t: String?) {
                    // Any path other than "0" is read as an image file; a null from scanningImage
                    // means no code was found in it.
                    if (t == "0") {
                        Toast.makeText(this@ConfigDeviceByQRCodeActivity, getString(R.string.no_qr_code_found), Toast.LENGTH_SHORT).show()
                    } else {
                        val result = Utils.scanningImage(t)
                        if (result == null) {
                            Toast.makeText(this@ConfigDeviceByQRCodeActivity, getString(R.string.no_qr_code_found), Toast.LENGTH_SHORT).show()
                        } else {
                            // An image result goes through the same parse and check as a camera
                            // result, and the camera is paused while the check runs.
                            val currentHostMac = checkDeviceMac(result.text ?: "")
                            if (currentHostMac != "") {
                                checkDeviceUse(currentHostMac)
                                pauseScan()
                            }
                        }
                    }
                }

            })
        }
    }

    /**
     * Sends the MAC to the server and branches on the reply's state code; any code other than "2"
     * to "5" does nothing, so the camera stays paused. An error flag or a null reply shows a
     * network toast and starts a new scan.
     */
    private fun checkDeviceUse(deviceMac: String) {
        UserOperation.check(this, deviceMac, mSubscriptionList, object : NetworkCallback<CheckResponse>() {
            override fun onFinish(t: CheckResponse?, isError: Boolean, e: Throwable?) {
                if (!isError && t != null) {
                    when (t.stateCode) {
                        "2" -> {
                            // A non-empty user id means the code was of the user-id form, so this
                            // branch shows a failure dialog whose button finishes the activity
                            // instead of saving.
                            if (!TextUtils.equals("", mCurrentHostUserId)) {
                                runOnUiThread(object : Runnable {
                                    override fun run() {
                                        val mAlertDialog = AlertDialog.Builder(this@ConfigDeviceByQRCodeActivity)
                                                .setTitle(context?.resources?.getString(R.string.camera_conf_fail_title)
                                                        ?: "")
                                                .setMessage(getString(R.string.kitprime_reset_tips))
                                                .setPositiveButton(getString(R.string.common_get_it), DialogInterface.OnClickListener { dialogInterface, i -> finish() })
                                                .setCancelable(false)
                                                .create()

                                        mAlertDialog.show()
                                        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.bamboo_green))
                                    }
                                })
                                return
                            }
                            // A password from the QR code takes precedence; the one in the server
                            // reply is used only when the code gave an empty password.
                            if (mDevicePassword == "") {
                                mDevicePassword = t.content.device.devpassswd
                            }
                            // The saved record uses mCurrentHostMac, while the name and the
                            // success callback use deviceMac; both hold the value checkDeviceMac
                            // returned for this check.
                            DeviceSupport.saveDevice(this@ConfigDeviceByQRCodeActivity, mCurrentHostMac, 20, "1001",
                                    mDevicePassword, "online", "", "", "")
                            DeviceSupport.initDeviceName(context, deviceMac)
                            mIDeviceConfig?.handlerConfigSuccess(context, Handler(), deviceMac)
                            finish()
                        }

                        "3" -> {
                            if (TextUtils.equals("", mCurrentHostUserId)) {
                                // For a code without a user id, the server's user id is shown. In
                                // the domestic build a trailing "kk12" is cut off first, so
                                // "12345kk12" becomes "12345", and the id is masked through
                                // StringUtils.hideUserId.
                                var userId: String = t.content.userId
                                if (AppUtil.isDomesticVersion(this@ConfigDeviceByQRCodeActivity)
                                        && userId.endsWith("kk12")) {
                                    userId = userId.substring(0, userId.length - 4)
                                }
                                showHostUnbindDialog(this@ConfigDeviceByQRCodeActivity, StringUtils.hideUserId(userId))
                            } else {
                                showHostUnbindDialog(this@ConfigDeviceByQRCodeActivity, StringUtils.hideUserId(mCurrentHostUserId))
                            }
                        }

                        "4" -> {
                            // A non-empty password means the code carried one, so the device is
                            // saved exactly as in the "2" branch.
                            if (mDevicePassword != "") {
                                // 设备是新设备，并且已经进行初始化密码设置
                                DeviceSupport.saveDevice(this@ConfigDeviceByQRCodeActivity, mCurrentHostMac, 20, "1001",
                                        mDevicePassword, "online", "", "", "")
                                DeviceSupport.initDeviceName(context, deviceMac)
                                mIDeviceConfig?.handlerConfigSuccess(context, Handler(), deviceMac)
                                finish()
                            } else {
                                // 同账号不同家庭 和 不同账号
                                var homeId: Int = t.content.home.id
                                mLoading = ShowDialogUtil.showLoadingDialog(context, 30000)
                                // The same home needs no data reload, so the loading dialog closes
                                // at once and every activity is removed.
                                if (mHomeId == homeId) {
                                    // 相同家庭不做其他操作
                                    BaseApplication.getInstance().removeAllActivity()
                                    ShowDialogUtil.closeSuperProgressDialog(mLoading)
                                    finish()
                                } else {
                                    // Stores the new home id, clears the saved "md5" value, and
                                    // flags UserOperation to switch home data before the home list
                                    // is fetched again; the loading dialog stays open until
                                    // onHomeHouseFragment handles an event of type 6.
                                    LocalInfoUtil.saveValue(context, "userinfo", "homeId", homeId)
                                    LocalInfoUtil.saveValue(context, "userinfo", "md5", "")
                                    UserOperation.mCurrentHomeId = homeId
                                    UserOperation.isSwitchHomeData = true
                                    // 重新获取全屋信息
                                    val subcription = UserOperation.listenerAndGetHomeList(this@ConfigDeviceByQRCodeActivity, 0, homeId, false, null)
                                    // Added to mSubscriptionList, which holds the other request
                                    // subscriptions of this screen as well.
                                    mSubscriptionList.add(subcription)
                                }
                            }
                        }

                        "5" -> {
                            // Shows the MAC from the shared field rather than the deviceMac
                            // argument.
                            showMacNotRegisterDialog(mCurrentHostMac)
                        }
                    }
                } else {
                    ToastUtils.showNetworkFailedToast(this@ConfigDeviceByQRCodeActivity)

                    // 重新扫码
                    startScan()
                }
            }
        })
    }

    /**
     * Decodes Base64 to UTF-8 and splits it on "&". Text ending in "&20" reads as MAC&password, so
     * "A1B2C3D4E5F6&pw&20" gives MAC "A1-B2-C3-D4-E5-F6" and password "pw". Any other text reads
     * as userId&MAC. Returns the MAC, or "" after any exception, including a missing field.
     */
    private fun checkDeviceMac(result: String): String {
        try {
            var resultString = String(Base64Util.decode(result), Charsets.UTF_8)
            var list: List<String> = resultString.split("&")
            if (resultString.endsWith("&20")) {
                mCurrentHostMac = addSpace2Mac(list.get(0))
                mDevicePassword = list.get(1)
                mCurrentHostUserId = "";
            } else {
                mCurrentHostUserId = list.get(0)
                mCurrentHostMac = addSpace2Mac(list.get(1))
                mDevicePassword = ""
            }
        } catch (e: Exception) {
            // On failure all three fields are cleared, so checkDeviceUse never sees values from an
            // earlier code, and the camera is restarted on the UI thread.
            mCurrentHostMac = ""
            mCurrentHostUserId = ""
            mDevicePassword = ""
            runOnUiThread {
                Toast.makeText(this, getString(R.string.qr_code_error), Toast.LENGTH_SHORT).show()
                pauseScan()
                startScan()
            }

        }
        return mCurrentHostMac
    }

    /**
     * Inserts "-" after every odd index except the last: "A1B2C3" becomes "A1-B2-C3" and "ABC"
     * becomes "AB-C". Input that already has a dash comes back unchanged, and "" gives "".
     */
    private fun addSpace2Mac(mac: String): String {
        if (mac.contains("-")) {
            return mac
        }

        val s = mac.toCharArray()
        val sb = StringBuffer()
        for (i in 0..s.size - 1) {
            sb.append(s[i])
            if (i % 2 != 0 && i != s.size - 1) {
                sb.append("-");
            }
        }
        return sb.toString()
    }

    internal fun showHostUnbindDialog(context: Context, deviceMac: String) {
        val message = resources.getString(R.string.config_failed_host_unbind, deviceMac)

        // Returns while a dialog is already showing, so repeated results do not stack dialogs; the
        // second argument is used only as the format argument of the message.
        if (mAlertDialog != null && mAlertDialog?.isShowing!!) {
            return
        }

        mAlertDialog = AlertUtil.showDialog(context, context.resources.getString(R.string.camera_conf_fail_title),
                message, context.resources.getString(R.string.common_get_it), "",
                DialogInterface.OnClickListener { dialogInterface, i ->
                    dialogInterface.dismiss();
                    // Confirming the dialog starts a new scan, since the camera was paused when
                    // the code was decoded.
                    startScan()
                },
                null)

        mAlertDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface?) {
            }
        })
    }


    override fun onRequestPermissionsResponse(permissionsCancel: ArrayList<String>, permissionsDenied: ArrayList<String>, requestCode: Int) {
        super.onRequestPermissionsResponse(permissionsCancel, permissionsDenied, requestCode)
        if (requestCode == 200) {
            // The picker button is re-enabled after 1000 ms whatever the permission outcome is.
            selectScanQRView.postDelayed({ selectScanQRView?.isEnabled = true }, 1000)
            // All granted opens the album; cancelled does nothing; denied offers a dialog that
            // leads to the system settings.
            if (permissionsCancel.size == 0 && permissionsDenied.size == 0) {
                Utils.openAlbum(this)
            } else if (permissionsCancel.size > 0) {
            } else {
                AlertUtil.showDialog(this,
                        getString(R.string.dialog_request_permission_title),
                        getString(R.string.dialog_request_permission_message,
                                resources.getString(com.v2.clsdk.R.string.app_name),
                                getString(R.string.permission_storage)),
                        getString(R.string.go_to_setting),
                        getString(R.string.common_cancel),
                        DialogInterface.OnClickListener { dialog, which -> ActivitySkipUtil.skipSystemSetting(this) },
                        null
                )
            }
        } else if (requestCode == 201) {
            // For the camera: all granted starts scanning, cancelled closes the screen, and denied
            // shows the settings dialog, whose cancel button also closes it.
            if (permissionsCancel.size == 0 && permissionsDenied.size == 0) {
                startScan()
            } else if (permissionsCancel.size > 0) {
                finish()
            } else {
                // The dialog is built once and shown again on later denials rather than rebuilt.
                if (mRequestPermissionDialog == null) {
                    mRequestPermissionDialog = AlertUtil.showDialog(this,
                            getString(R.string.dialog_request_permission_title),
                            getString(R.string.dialog_request_permission_message,
                                    resources.getString(com.v2.clsdk.R.string.app_name),
                                    getString(R.string.permission_camera)),
                            getString(R.string.go_to_setting),
                            getString(R.string.common_cancel),
                            DialogInterface.OnClickListener { dialog, which -> ActivitySkipUtil.skipSystemSetting(this) },
                            DialogInterface.OnClickListener { dialog, which ->
                                finish()
                            }
                    )
                } else if (!mRequestPermissionDialog!!.isShowing) {
                    mRequestPermissionDialog!!.show()
                }
            }
        }
    }

    /**
     * Shows the unregistered MAC with a copy button and a button that clears all activities and
     * opens AddNewDevicesActivity in their place.
     */
    internal fun showMacNotRegisterDialog(mac: String) {
        var macNotRegisterView: View = LayoutInflater.from(this).inflate(R.layout.dialog_mac_not_register, null)
        var deviceMac: TextView = macNotRegisterView.findViewById<TextView>(R.id.device_mac)
        try {
            // A failure to find or fill the content view is only logged, and the dialog still
            // shows with its default text.
            var content: TextView = macNotRegisterView.findViewById<TextView>(com.v2.clsdk.R.id.content)
            content.setText(getString(R.string.dialog_unregister_device_mac_message, getString(R.string.service_email)))
        } catch (e: Exception) {
            Log.d("ConfigDeviceByQRCodeActivity", "不予考虑")
        }

        deviceMac.setText(resources.getString(R.string.offline_detection_device_mac) + mac);
        var copyMac: Button = macNotRegisterView.findViewById<Button>(R.id.btn_copy_mac)
        macNotRegisterView.findViewById<Button>(R.id.btn_got_it).setOnClickListener {
            BaseApplication.getInstance().removeAllActivity()
            var intent: Intent = Intent(this, AddNewDevicesActivity::class.java)
            startActivity(intent)
            finish()
        }

        copyMac.setOnClickListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            cmb.setPrimaryClip(ClipData.newPlainText("mac", mac))
            Toast.makeText(applicationContext, resources.getString(R.string.offline_detection_copy_to_clip), Toast.LENGTH_SHORT).show()
        }

        AlertUtil.showCustomDialog(this, resources.getString(R.string.camera_conf_fail_title), macNotRegisterView)
    }

    /**
     * Runs on the main thread; only events of type 6 are handled, and they close the loading
     * dialog opened in the "4" branch of checkDeviceUse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeHouseFragment(event: HomeHouseEvent) {
        if (event.type == 6) {

            // Scenes are reloaded before the activity stack is cleared and this screen finishes.
            SceneManager.getInstance(this).downloadAllScenes(null)

            BaseApplication.getInstance().removeAllActivity()
            ShowDialogUtil.closeSuperProgressDialog(mLoading);
            finish()
        }
    }

    companion object {
        const val TAG = "ConfigDeviceByQRCodeActivity"
    }

}
