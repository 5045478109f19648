/*
 * Test screen for a cloud camera SDK: it opens the SDK login page, reads the access token and sets
 * it again, lists the account's devices in a RecyclerView, and plays the chosen device's live
 * video on a SurfaceView. Tapping a device replaces the single shared EZPlayer, and its
 * mDeviceSerial and mCameraNum also drive snapshots, local recording, pan/tilt control and
 * hold-to-talk. Slow SDK calls run on plain threads and post results back with runOnUiThread or
 * View.post. Player status arrives through mHandler, and the surface callbacks stop and restart
 * live play as the surface is destroyed and recreated.
 */
package com.ixnera.lib_yscamera.module

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valvato.smartplugcronus.R
import com.videogo.openapi.EZConstants
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.EZPlayer
import com.videogo.openapi.EzvizAPI
import com.videogo.openapi.bean.EZDeviceInfo

class YsTestActivity : AppCompatActivity(), View.OnTouchListener, SurfaceHolder.Callback {

    companion object {
        private const val TAG = "IxneRaYsTestActivity"
    }

    /**
     * Assigned in onCreate before any button can call getCameraList, so setData never sees it
     * uninitialized.
     */
    private lateinit var mAdapter: DeviceListAdapter
    /**
     * The only player; it stays null until a device is tapped, and every control reaches it
     * through ?. so taps made earlier reach no player.
     */
    var mPlayer: EZPlayer? = null
    /**
     * Together with mCameraNum this names the playing device; it is compared on each item click,
     * and the pan/tilt buttons pass it to getDeviceInfo and controlPTZ.
     */
    var mDeviceSerial: String = ""
    var mCameraNum = 0

    /**
     * Set from the SurfaceView in onCreate and replaced in surfaceCreated, so a newly created
     * player is bound to the current surface.
     */
    private lateinit var mHolder: SurfaceHolder

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ys_test)

        findViewById<Button>(R.id.loginBtn).setOnClickListener {
            EZOpenSDK.getInstance().openLoginPage()
        }
        findViewById<Button>(R.id.getTokenBtn).setOnClickListener {
            // The token may be null; it is shown with the login flag and then passed back to
            // setAccessToken unchanged.
            val token = EZOpenSDK.getInstance().ezAccessToken?.accessToken
            val isLogin = EzvizAPI.getInstance().isLogin()
            Toast.makeText(this@YsTestActivity, "$token $isLogin", Toast.LENGTH_LONG).show()
            EZOpenSDK.getInstance().setAccessToken(token)
        }
        findViewById<Button>(R.id.getCameraListBtn).setOnClickListener {
            getCameraList()
        }
        mAdapter = DeviceListAdapter(this, object : DeviceListAdapter.OnItemClickListener {
            override fun onItemClick(ezDeviceInfo: EZDeviceInfo) {
                // Tapping the device that is already playing keeps the current stream instead of
                // rebuilding the player.
                if (mDeviceSerial == ezDeviceInfo.deviceSerial) {
                    return
                }
                // The old player is stopped and released before the field is overwritten, so only
                // one player holds the surface.
                mPlayer?.stopRealPlay()
                mPlayer?.release()

                mDeviceSerial = ezDeviceInfo.deviceSerial
                mCameraNum = ezDeviceInfo.cameraNum

                mPlayer = EZOpenSDK.getInstance().createPlayer(ezDeviceInfo.deviceSerial, ezDeviceInfo.cameraNum)
                // Handler and surface are attached before startRealPlay so status messages such as
                // 102 reach mHandler and frames have a target.
                mPlayer?.setHandler(mHandler)
                mPlayer?.setSurfaceHold(mHolder)
                mPlayer?.setPlayVerifyCode("YOUR_VERIFY_CODE")
                mPlayer?.startRealPlay()
            }
        })
        findViewById<Button>(R.id.captureBtn).setOnClickListener {
            Thread {
                try {
                    // The file name is the current time in milliseconds, e.g. 1700000000000.jpg in
                    // the app's DCIM folder, so repeated captures do not overwrite each other.
                    val path = "${getExternalFilesDir(Environment.DIRECTORY_DCIM)?.path}/${System.currentTimeMillis()}.jpg"

                    val flag = mPlayer?.capturePicture(path)

                    // The file is decoded before the result is checked; the image is shown only
                    // when capturePicture returns 0, and with no player the flag is null, so
                    // nothing is shown.
                    val bitmap = BitmapFactory.decodeFile(path)
                    if (flag == 0) {
                        runOnUiThread {
                            findViewById<ImageView>(R.id.captureImage).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.captureImage).setImageBitmap(bitmap)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnUiThread {
                        // The toast says the device can't be operated until live play has started.
                        Toast.makeText(this@YsTestActivity, "别急着操作设备，先得直播了才行", Toast.LENGTH_SHORT).show()
                    }
                }
            }.start()

        }
        // A long press hides the last snapshot; returning true consumes the press so no capture
        // also runs.
        findViewById<Button>(R.id.captureBtn).setOnLongClickListener {
            findViewById<ImageView>(R.id.captureImage).visibility = View.GONE
            true
        }
        findViewById<Button>(R.id.recordBtn).setOnClickListener {
            Thread {
                try {
                    val path = "${getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.path}/${System.currentTimeMillis()}.mp4"
                    // The returned code goes into the toast, which also tells the user that a long
                    // press on the same button stops recording.
                    val flag = mPlayer?.startLocalRecordWithFile(path)
                    runOnUiThread {
                        Toast.makeText(this@YsTestActivity, "开始录制：$flag，如需停止，请长按“录制”按键", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnUiThread {
                        Toast.makeText(this@YsTestActivity, "别急着操作设备，先得直播了才行", Toast.LENGTH_SHORT).show()
                    }
                }
            }.start()
        }
        findViewById<Button>(R.id.recordBtn).setOnLongClickListener {
            try {
                // Unlike the start, this runs on the main thread.
                val flag = mPlayer?.stopLocalRecord()
                Toast.makeText(this@YsTestActivity, "停止录制：$flag", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    Toast.makeText(this@YsTestActivity, "别急着操作设备，先得直播了才行", Toast.LENGTH_SHORT).show()
                }
            }
            true
        }
        // Each direction button toggles: the first tap sends START and marks the button selected,
        // the next sends STOP. Example: isSelected false gives selected true and EZPTZActionSTART;
        // the next tap gives false and EZPTZActionSTOP.
        findViewById<Button>(R.id.leftBtn).setOnClickListener {
            if (mPlayer == null) {
                return@setOnClickListener
            }
            Thread {
                try {
                    // The support flag is fetched on each tap; a null device info or a false flag
                    // stops here with a "pan/tilt not supported" toast and the selection state
                    // untouched.
                    val isSupportPTZ = EZOpenSDK.getInstance().getDeviceInfo(mDeviceSerial)?.isSupportPTZ
                    if (isSupportPTZ != true) {
                        it.post { Toast.makeText(this@YsTestActivity, "该设备不支持云台控制", Toast.LENGTH_SHORT).show() }
                        return@Thread
                    }
                    // Here `it` is the clicked button from the click listener; the new state is
                    // computed on the worker thread and applied through post on the UI thread.
                    val selected = !it.isSelected
                    it.post { it.isSelected = selected }
                    val action = if (selected) EZConstants.EZPTZAction.EZPTZActionSTART else EZConstants.EZPTZAction.EZPTZActionSTOP
                    EZOpenSDK.getInstance().controlPTZ(mDeviceSerial, mCameraNum, EZConstants.EZPTZCommand.EZPTZCommandLeft, action, 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.start()
        }
        findViewById<Button>(R.id.upBtn).setOnClickListener {
            if (mPlayer == null) {
                return@setOnClickListener
            }
            Thread {
                try {
                    val isSupportPTZ = EZOpenSDK.getInstance().getDeviceInfo(mDeviceSerial)?.isSupportPTZ
                    if (isSupportPTZ != true) {
                        it.post { Toast.makeText(this@YsTestActivity, "该设备不支持云台控制", Toast.LENGTH_SHORT).show() }
                        return@Thread
                    }
                    val selected = !it.isSelected
                    it.post { it.isSelected = selected }
                    val action = if (selected) EZConstants.EZPTZAction.EZPTZActionSTART else EZConstants.EZPTZAction.EZPTZActionSTOP
                    EZOpenSDK.getInstance().controlPTZ(mDeviceSerial, mCameraNum, EZConstants.EZPTZCommand.EZPTZCommandUp, action, 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.start()
        }
        findViewById<Button>(R.id.rightBtn).setOnClickListener {
            if (mPlayer == null) {
                return@setOnClickListener
            }
            Thread {
                try {
                    val isSupportPTZ = EZOpenSDK.getInstance().getDeviceInfo(mDeviceSerial)?.isSupportPTZ
                    if (isSupportPTZ != true) {
                        it.post { Toast.makeText(this@YsTestActivity, "该设备不支持云台控制", Toast.LENGTH_SHORT).show() }
                        return@Thread
                    }
                    val selected = !it.isSelected
                    it.post { it.isSelected = selected }
                    val action = if (selected) EZConstants.EZPTZAction.EZPTZActionSTART else EZConstants.EZPTZAction.EZPTZActionSTOP
                    // Only the right button logs the controlPTZ result.
                    val flag = EZOpenSDK.getInstance().controlPTZ(mDeviceSerial, mCameraNum, EZConstants.EZPTZCommand.EZPTZCommandRight, action, 1)
                    Log.d(TAG, "向右开始：$flag")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.start()
        }
        findViewById<Button>(R.id.downBtn).setOnClickListener {
            if (mPlayer == null) {
                return@setOnClickListener
            }
            Thread {
                try {
                    val isSupportPTZ = EZOpenSDK.getInstance().getDeviceInfo(mDeviceSerial)?.isSupportPTZ
                    if (isSupportPTZ != true) {
                        it.post { Toast.makeText(this@YsTestActivity, "该设备不支持云台控制", Toast.LENGTH_SHORT).show() }
                        return@Thread
                    }
                    val selected = !it.isSelected
                    it.post { it.isSelected = selected }
                    val action = if (selected) EZConstants.EZPTZAction.EZPTZActionSTART else EZConstants.EZPTZAction.EZPTZActionSTOP
                    EZOpenSDK.getInstance().controlPTZ(mDeviceSerial, mCameraNum, EZConstants.EZPTZCommand.EZPTZCommandDown, action, 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.start()
        }
        // The talk button's presses go to this activity's onTouch.
        findViewById<Button>(R.id.talkBtn).setOnTouchListener(this@YsTestActivity)
        findViewById<RecyclerView>(R.id.deviceListView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.deviceListView).layoutManager = LinearLayoutManager(this)
        mHolder = findViewById<SurfaceView>(R.id.surfaceView).holder
        mHolder.addCallback(this)

        // Both Z-order calls place the video surface above the rest of the window.
        findViewById<SurfaceView>(R.id.surfaceView).setZOrderOnTop(true)
        findViewById<SurfaceView>(R.id.surfaceView).setZOrderMediaOverlay(true)

        // After all wiring is done, this starts TestModuleActivity and finishes the current
        // activity.
        startActivity(Intent(this, TestModuleActivity::class.java))
        finish()
    }

    override fun onPause() {
        super.onPause()
        Thread {
            // The path-less capturePicture returns a bitmap, which covers the surface as a still
            // frame; mHandler hides it again on message 102.
            val bitmap = mPlayer?.capturePicture()
            runOnUiThread {
                findViewById<ImageView>(R.id.surfaceViewBg).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.surfaceViewBg).setImageBitmap(bitmap)
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released on destroy; surfaceDestroyed handles stopping live play.
        mPlayer?.release()
    }

    // 102: live play started, 113: voice talk started
    private val mHandler = Handler { msg ->
        Log.d(TAG, "控制状态回调：${msg.what}")
        when (msg.what) {
            102 -> {
                findViewById<ImageView>(R.id.surfaceViewBg).visibility = View.GONE
            }
            113 -> {
                mPlayer?.setVoiceTalkStatus(true)
            }
        }
        true
    }

    private fun getCameraList() {
        Thread {
            try {
                // The arguments 0 and 100 are passed as they stand; the result replaces the
                // adapter's list on the UI thread, and on an exception the list is left as it was.
                val deviceInfos = EZOpenSDK.getInstance().getDeviceList(0, 100)

                runOnUiThread {
                    mAdapter.setData(deviceInfos)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        // A null event is ignored and not consumed.
        if (event == null) {
            return false
        }
        try {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Holding the button talks, with the device's audio muted to avoid hearing it
                    // while talking; releasing stops talk and unmutes.
                    mPlayer?.startVoiceTalk()
                    mPlayer?.closeSound()
                }
                MotionEvent.ACTION_UP -> {
                    mPlayer?.stopVoiceTalk()
                    mPlayer?.openSound()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "别急着操作设备，先得直播了才行", Toast.LENGTH_SHORT).show()
        }
        // Every non-null event is consumed so the button keeps receiving the gesture through
        // ACTION_UP.
        return true
    }

    class DeviceListAdapter(private val context: Context, private val onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<DeviceListAdapter.ViewHolder>() {

        private val data = ArrayList<EZDeviceInfo>()

        @SuppressLint("NotifyDataSetChanged")
        fun setData(data: List<EZDeviceInfo>) {
            this.data.clear()
            this.data.addAll(data)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_device_list_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount() = data.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.deviceNameView.text = data[position].deviceName
            // The click reports the item at the position bound when the row was last bound.
            holder.itemView.setOnClickListener {
                onItemClickListener.onItemClick(data[position])
            }
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The !! makes inflation fail at once if the item layout lacks deviceNameView.
             */
            val deviceNameView = itemView.findViewById<TextView>(R.id.deviceNameView)!!
        }

        interface OnItemClickListener {
            fun onItemClick(ezDeviceInfo: EZDeviceInfo)
        }
    }

    /**
     * Size changes need no action; the player keeps the same holder.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        try {
            // Live play stops when the surface goes away, e.g. the app is backgrounded, and
            // restarts in surfaceCreated.
            mPlayer?.stopRealPlay()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {

        try {
            mPlayer?.startRealPlay()
            // The holder is saved before binding so later players created on item click use this
            // surface.
            mHolder = holder
            mPlayer?.setSurfaceHold(holder)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
