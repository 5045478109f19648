/*
 * Shows the user's cameras as a list of rows with each camera's room name, and lets one row at a
 * time play a muted live preview inline. Rows can also open the full live preview, a floating
 * player window or the add-device screen. init registers for EventBus and builds the views, then
 * initData turns the shortcut camera list into CameraListItemBean rows that mAdapterListener
 * binds. Tapping play stops the row that is playing, attaches a new CLXPlayerView and calls
 * player, which starts playback and registers a camera message listener kept in
 * mCameraMessageListener. Each bean's isPlayer and playerView, plus that stored listener, are the
 * shared state that the click handlers and onDestroy use for teardown.
 */
package com.brilavel.smartknorns.device.camera.list

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cmmf.MediaPlayer.CMMFMediaPlayer
import com.brilavel.smartknorns.activity.config.ui.activity.AddNewDevicesActivity
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance
import com.brilavel.smartknorns.database.dao.RoomDao
import com.brilavel.smartknorns.database.dao.RoomDeviceDao
import com.brilavel.smartknorns.device.model.config.CameraListItemBean
import com.brilavel.smartknorns.event.DeviceConfigSuccessEvent
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.brilavel.smartknorns.widget.base.BaseAdapter
import com.valvato.smartplugcronus.R
import com.v2.clsdk.CLXDeviceSession
import com.v2.clsdk.model.CameraInfo
import com.v2.clsdk.player.CLXPlayerDelegate
import com.v2.clsdk.player.CLXPlayerInterface
import com.v2.clsdk.player.CLXPlayerParam
import com.v2.clsdk.player.CLXPlayerView
import com.v3.clsdk.model.XmppSettingsRequest
import com.v3.clsdk.protocol.IXmppRequest
import com.v3.clsdk.protocol.OnCameraMessageListener

import kotlinx.android.synthetic.main.activity_camera_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Stays subscribed to EventBus from init until onDestroy, and inflates the layout id set in its
 * instance initializer.
 */
class CameraListActivity : BaseActivity() {

    init {
        // Set in the instance initializer, so the value is in place before any lifecycle method of
        // this object runs.
        layoutId = R.layout.activity_camera_list
    }

    /**
     * Assigned in initView; initData, releasePlayer and every click handler read its list, so
     * initView must run before any of them.
     */
    internal lateinit var mListAdapter: BaseAdapter<CameraListItemBean>

    override fun init() {
        // Paired with the unregister in onDestroy; without it onCameraConfigSuccess would never
        // receive config events.
        EventBus.getDefault().register(this@CameraListActivity)

        //关闭悬浮窗
        PrivaRexSDKOperation.releaseAlertWindow()
        // Must come before initData, which calls mListAdapter.updateDatas; the reverse order would
        // access the lateinit adapter before it is assigned.
        initView()
        initData()
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        titleTV.text = getString(R.string.camera_list_title)
        titleTV.setTextColor(Color.parseColor("#595959"))
        // mAdapterListener supplies both the row layout and the binding code for each row.
        mListAdapter = BaseAdapter(this, mAdapterListener)

        //默认是竖向的，所以下面不用设置设置方向
        val linearLayoutManager = LinearLayoutManager(this@CameraListActivity)
        cameraListView.layoutManager = linearLayoutManager
        //设置Adapter
        cameraListView!!.adapter = mListAdapter

        //设置固定大小
        cameraListView.setHasFixedSize(true)

        //禁用嵌套滚动
        cameraListView.isNestedScrollingEnabled = false
        //平滑滚动条与自动测量
        linearLayoutManager.isSmoothScrollbarEnabled = true
        // With auto measure on, the list can size itself to its rows.
        linearLayoutManager.isAutoMeasureEnabled = true

        //添加camera
        addCameraDeviceView.setOnClickListener {
            // Opens the device setup flow; a successful setup comes back through
            // onCameraConfigSuccess.
            startActivity(Intent(this@CameraListActivity, AddNewDevicesActivity::class.java))
        }

    }

    /**
     * 初始化数据
     */
    private fun initData() {
        //显示IPC 数据
        val tempList = ArrayList<CameraListItemBean>()

        // Each model supplies the display title and the deviceMac used both for the room lookup
        // and for the camera info lookup.
        val models = ShortCutManager.getInstance().getCameraList(this)
        //条数
        var rowCount = models.size
        // rowCount starts at the list size and drops by one for each camera with no room record.
        // For example, 3 cameras with 1 unbound give rowCount 2 and 2 rows, so the empty state
        // appears only when every camera is skipped.
        for (model in models) {
            val title = model.title
            val roomDeviceModel = RoomDeviceDao.findByDeviceId(this, model.deviceMac)
            if(roomDeviceModel == null){
                rowCount--
                continue
            }

            //获取到房间名称
            var roomName = ""
            // Room id "kk01" gets the default room name string from resources instead of a
            // database lookup.
            if(roomDeviceModel.roomId == "kk01") {
                roomName = resources.getString(R.string.room_management_room_name_default)
            }else {
                // The returned room's name is read directly, with no null check.
                val roomModel = RoomDao.findRoomByRoomId(this@CameraListActivity, roomDeviceModel.roomId)
                roomName = roomModel.name
            }


            // cameraInfo may be null; a null value later puts the row in its no-permission state.
            val cameraInfo = CameraListManager.getInstance().getCameraInfo(model.deviceMac)
            // After a config success event, the SDK info is marked online, so the new camera's row
            // is shown as playable.
            if (mIsFromConfig) { //配网成功返回
                if(cameraInfo != null) cameraInfo.isOnline = true
            }

            // Every row starts out not playing and with no player view.
            tempList.add(CameraListItemBean(cameraInfo, null, null, false, title, roomName))
        }
        // Cleared here so that the online override applies to one rebuild only.
        mIsFromConfig = false

        // Switches between the empty-state view and the scrolling list.
        if (rowCount <= 0) {
            noCameraDeviceRootView.visibility = View.VISIBLE
            scrollView.visibility = View.GONE
        } else {
            noCameraDeviceRootView.visibility = View.GONE
            scrollView.visibility = View.VISIBLE
        }

        //刷新
        mListAdapter.updateDatas(tempList)
    }

    /**
     * eventbus 摄像头配置成功回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraConfigSuccess(event: DeviceConfigSuccessEvent) {
        // Only events of type 0 set the flag; every event, whatever its type, still schedules a
        // rebuild.
        if (event.type == 0) {
            mIsFromConfig = true
        }

        // Handler() binds to the current thread's looper, which is the main one because the
        // subscription uses ThreadMode.MAIN, so initData runs on the main thread 500 ms later.
        android.os.Handler().postDelayed({
            initData()
        }, 500)

    }

    override fun onBackClick() {
        super.onBackClick()
        // Closes the list after the base back handling has run.
        finish()
    }

    /**
     * Set by onCameraConfigSuccess, then read and cleared by the next initData.
     */
    private var mIsFromConfig: Boolean = false

    // The camera listener of the row player now started; unregistered when that player is released.
    private var mCameraMessageListener: OnCameraMessageListener? = null

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters before teardown so no delayed config event rebuilds a destroyed screen.
        EventBus.getDefault().unregister(this@CameraListActivity)
        //取消屏幕常亮
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        //销毁播放器对象
        releasePlayer()
        // Passes the most recently stored listener, which is still null if no row was ever played.
        SDKInstance.getInstance().unRegisterCameraMessageListener(mCameraMessageListener)
    }

    /**
     * 销毁播放器
     */
    private fun releasePlayer() {
        // Any exception during release is caught and dropped, so onDestroy always finishes.
        try {
            // The play handler leaves at most one row marked as playing, so the loop stops at the
            // first one it finds.
            for (bean in mListAdapter.getList()) {
                if (bean.isPlayer && bean.playerView != null) {
                    var playerController = bean.playerView?.playerController
                    // Resets the surface before releasing, the same order used in the click
                    // handlers.
                    playerController?.resetSurfaceView()
                    playerController?.releasePlayer()
                    break
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Binds each row and wires its buttons; every closure captures that row's bean d and holder,
     * so clicks act on the bean bound at that moment.
     */
    private val mAdapterListener = object : BaseAdapter.AdapterDataAndViewManagerListener<CameraListItemBean> {
        override fun populateDataIntoItemView(holder: BaseAdapter.ViewHolder, viewType: Int, position: Int, d: CameraListItemBean) {
            val cameraBgView = holder.itemView.findViewById<ImageView>(R.id.cameraBgView)
            val loadingView = holder.itemView.findViewById<ProgressBar>(R.id.loadingView)
            val playerRootView = holder.itemView.findViewById<LinearLayout>(R.id.playerRootView)
            val playButton = holder.itemView.findViewById<ImageView>(R.id.playButton)
            val alertWindowView = holder.itemView.findViewById<ImageView>(R.id.alertWindowView)
            val cameraStatusView = holder.itemView.findViewById<TextView>(R.id.cameraStatusView)
            val cameraPlayerStatusView = holder.itemView.findViewById<TextView>(R.id.cameraPlayerStatusView)
            val cameraNameView = holder.itemView.findViewById<TextView>(R.id.cameraNameView)
            val roomNameView = holder.itemView.findViewById<TextView>(R.id.roomNameView)
            // Rows are recycled, so every text and visibility below is set on each bind instead of
            // assumed from the layout.
            cameraNameView.setText(d.cameraName)
            roomNameView.setText(d.roomName)


            //每次进入activity 都是默认的 确定没认证
            if (d.isPlayer) {//播放状态
                // While playing, the play button and background image stay hidden so the inline
                // player view shows through.
                playButton.visibility = View.GONE
                cameraBgView.visibility = View.GONE
            } else {
                playButton.visibility = View.VISIBLE
                cameraBgView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
            }

            // The tag holds the bound bean so the background thumbnail fetch can tell whether this
            // view still shows the same row.
            cameraBgView.tag = d
            // A null cameraInfo is shown as no permission: play gets the no-permission icon and
            // the floating window button is hidden.
            if(d.cameraInfo == null ){//没权限
                cameraStatusView.visibility = View.VISIBLE
                cameraStatusView.text = getString(R.string.camera_status_no_auth)
                playButton.setImageResource(R.mipmap.ic_common_nopermission_l)
                alertWindowView.visibility = View.GONE
            }else{//有权限
                cameraStatusView.visibility = View.GONE
                alertWindowView.visibility = View.VISIBLE
                playButton.setImageResource(R.mipmap.btn_camera_play)

                // Offline is checked before the sleep statuses, so an offline camera that is also
                // asleep shows the offline state.
                if (!d.cameraInfo!!.isOnline) {//设备离线
                    //在画板中间显示文字
                    cameraStatusView.visibility = View.VISIBLE
                    cameraStatusView.text = getString(R.string.camera_status_offline)
                    playButton.setImageResource(R.mipmap.ic_common_offline_l)
                    alertWindowView.visibility = View.GONE
                }else if(d.cameraInfo!!.deviceStatus == 4 || d.cameraInfo!!.deviceStatus == 0 || d.cameraInfo!!.deviceStatus == 3){//设备休眠
                    //在画板中间显示文字
                    cameraStatusView.visibility = View.VISIBLE
                    cameraStatusView.text = getString(R.string.camera_status_sleep_model)
                    playButton.setImageResource(R.mipmap.ic_common_sleep_l)
                    alertWindowView.visibility = View.GONE
                }



                //最后才去获取截图
                Thread(object: Runnable {
                    override fun run() {
                        // Runs on a new thread so the thumbnail fetch for this camera stays off
                        // the main thread.
                        val cLXDeviceSession = CLXDeviceSession(d.cameraInfo)
                        val thumbnail = cLXDeviceSession.getThumbnail(0, 0)
                        if(thumbnail != null) {
                            //图片
                            Handler(Looper.getMainLooper()).post(object: Runnable {
                                override fun run() {
                                    // Decodes on the main thread; a null thumbnail or a failed
                                    // decode leaves the current background as it is.
                                    val bitmap = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.size)
                                    if (bitmap != null) {
                                        cameraBgView.post(object:Runnable{
                                            override fun run() {
                                                // Identity check: if the holder was rebound to
                                                // another bean while the fetch ran, the old image is
                                                // dropped instead of shown on the wrong row.
                                                if (cameraBgView.tag === d) cameraBgView.setImageBitmap(bitmap)
                                            }
                                        })
                                    }
                                }
                            })
                        }
                    }
                }).start()
            }


            // Starts inline playback for this row after stopping whichever row is playing now.
            playButton.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View?) {//点击播放
                    // Rows without camera info ignore taps.
                    if(d.cameraInfo == null ){//没权限
                        return
                    }

                    // Same online and sleep-status test as in binding: offline rows and rows with
                    // status 4, 0 or 3 ignore the tap.
                    if(d.cameraInfo!!.isOnline && d.cameraInfo!!.deviceStatus != 4 && d.cameraInfo!!.deviceStatus != 0 && d.cameraInfo!!.deviceStatus != 3){
                        //当前的所有播放停止
                        for (i in 0 until mListAdapter.getList().size) {
                            // Only the first row found playing is torn down, then the loop breaks.
                            val cameraListItemBean = mListAdapter.getList()[i]
                            if (cameraListItemBean.isPlayer && cameraListItemBean.playerView != null) {
                                // Cleared first, so the rebind below shows that row's play button
                                // and background again.
                                cameraListItemBean.isPlayer = false

                                val playerController = cameraListItemBean.playerView?.playerController

                                playerController?.resetSurfaceView()

                                // The surface is reset on the main thread, and the release itself
                                // runs on a worker thread.
                                Thread(Runnable { playerController?.releasePlayer() }).start()
                                // Drops the listener that belonged to the previous player so its
                                // callbacks stop updating that row's views.
                                SDKInstance.getInstance().unRegisterCameraMessageListener(mCameraMessageListener)
                                if (cameraListItemBean.playerView != null) {
                                    // Restores wrap-content height and full width, undoing the
                                    // fixed height that onPlayerVideoSize may have set.
                                    val layoutParams = cameraListItemBean.playerView!!.layoutParams
                                    layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
                                    layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT
                                    cameraListItemBean.playerView?.layoutParams = layoutParams
                                }
                                // Rebinds the old row so it shows the idle state.
                                mListAdapter.notifyItemChanged(i)
                                break
                            }
                        }

                        //点击变成播放状态
                        val playerView = CLXPlayerView(holder.itemView.context)
                        // Clears any player view left in this recycled root before adding the new
                        // one.
                        playerRootView.removeAllViews()
                        playerRootView.addView(playerView)

                        playButton.visibility = View.GONE
                        cameraBgView.visibility = View.GONE

                        // Marks the bean so later rebinds keep the idle views hidden and
                        // releasePlayer can find this player.
                        d.isPlayer = true
                        d.playerView = playerView

                        /******
                         * playerview播放
                         */
                        player(d.cameraInfo!!, playerView, loadingView, cameraPlayerStatusView)

                    }
                }
            })


            // Opens the floating player only when the permission check passes, then leaves the
            // list; the button is hidden for rows without camera info.
            alertWindowView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {//点击小窗口播放
                    if (PrivaRexSDKOperation.startAlertWindowCheckPermission(this@CameraListActivity)) {
                        PrivaRexSDKOperation.showAlertPlayerWindow(applicationContext, d.cameraInfo!!);
                        onBackClick()
                    }
                }
            })


            // Opens the full live preview for this camera.
            holder.itemView.setOnClickListener(object:View.OnClickListener{
                override fun onClick(view: View?) {
                    if(d.cameraInfo == null){
                        return
                    }
                    // The row is disabled for 1000 ms so that quick repeat taps cannot start the
                    // preview several times.
                    holder.itemView.isEnabled = false
                    holder.itemView.postDelayed(object:Runnable{
                        override fun run() {
                            holder.itemView.isEnabled = true
                        }
                    }, 1000)

                    val intent = Intent(this@CameraListActivity, KCameraLivePreviewActivity::class.java)
                    // The camera's srcId is passed under the "deviceId" extra.
                    intent.putExtra("deviceId", d.cameraInfo!!.srcId)
                    startActivity(intent)

                    // Stops this row's inline player, since the full preview is opening, and drops
                    // its listener.
                    if (d.isPlayer) {
                        d.isPlayer = false
                        d.playerView?.playerController?.resetSurfaceView()
                        d.playerView?.playerController?.releasePlayer()
                        SDKInstance.getInstance().unRegisterCameraMessageListener(mCameraMessageListener)
                        mListAdapter.notifyItemChanged(position)
                    }
                }
            })


        }

        // Every row, whatever its viewType, uses the same item layout.
        override fun getItemViewLayout(): Int {
            return R.layout.adapter_camera_list_item
        }
    }

    /**
     * Shows the offline or sleep overlay if needed, prepares and starts a muted, touch-disabled
     * player, then installs the state delegate and the camera message listener.
     */
    private fun player(cameraInfo: CameraInfo, playerView: CLXPlayerView, loadingView: ProgressBar,
                       cameraPlayerStatusView: TextView){
        //屏幕保持常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Fisheye mode follows the camera info.
        playerView.init(cameraInfo.isFishEyeCamera, true, cameraInfo, false)
        val playerController = playerView.playerController

        // Both flags are captured by the listener, which updates them, and by the delegate, which
        // reads them when buffering starts.
        var cameraIsOffline = !cameraInfo.isOnline
        // Status 4, 0 or 3 counts as sleeping, matching the check in row binding.
        var cameraIsSleep = cameraInfo.deviceStatus == 4 || cameraInfo.deviceStatus == 0|| cameraInfo.deviceStatus == 3
        //禁掉互动功能和音量
        playerView.setTouchEnabled(false)
        // Loading is shown by default and hidden again below for offline or sleeping cameras.
        loadingView.visibility = View.VISIBLE
        //加载图片显示
        if (cameraIsOffline) {//离线
            cameraPlayerStatusView.visibility = View.VISIBLE
            cameraPlayerStatusView.text = resources.getString(R.string.camera_is_offline)
            cameraPlayerStatusView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.ic_camera_suspension_offline), null, null, null)
            loadingView.visibility = View.GONE
        } else if (cameraIsSleep) {//休眠
            cameraPlayerStatusView.visibility = View.VISIBLE
            cameraPlayerStatusView.text = resources.getString(R.string.camera_turned_off)
            cameraPlayerStatusView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.ic_camera_suspension_sleep), null, null, null)
            loadingView.visibility = View.GONE
        }


        //开始播放
        if (cameraInfo.model.toLowerCase() == "c71" || cameraInfo.model.toLowerCase() == "ipc") {
            // Models "c71" and "ipc", compared in lowercase, are prepared with a buffering param;
            // for example a model of "IPC" becomes "ipc" and takes this path, and any other model
            // uses the default prepare.
            val param = CLXPlayerParam()
            param.setNeedBuffer(true)
            playerController.preparePlayer(param)
        } else {
            playerController.preparePlayer()
        }


        //静音
        playerController.setVolume(0f)
        //播放
        playerController.start()

        // The listener captures this row's cameraInfo, views and controller. It reacts only to
        // events whose srcId matches this camera, and stays registered only while this player runs.
        val cameraMessageListener = object :OnCameraMessageListener{
            // Events for other cameras are ignored; a match sets the offline flag and overlay and
            // hides loading.
            override fun onCameraOffline(srcId: String?, extra: String?, data: Any?) {
                if(cameraInfo!!.srcId == srcId){
                    cameraIsOffline = true
                    cameraPlayerStatusView.visibility = View.VISIBLE
                    cameraPlayerStatusView.text = resources.getString(R.string.camera_is_offline)
                    cameraPlayerStatusView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.ic_camera_suspension_offline), null, null, null)
                    loadingView.visibility = View.GONE
                }
            }
            // When this camera comes back online, the offline overlay is cleared, loading is
            // shown, and playback is prepared again and restarted using the same model rule.
            override fun onCameraOnline(srcId: String?, extra: String?, data: Any?) {
                if(cameraInfo!!.srcId == srcId){cameraIsOffline = false
                    cameraPlayerStatusView.visibility = View.GONE
                    loadingView.visibility = View.VISIBLE

                    // If the camera was already sleeping, the sleep overlay is put back and
                    // loading hidden, but playback is still restarted below.
                    if(cameraIsSleep && srcId == cameraInfo!!.srcId){
                        cameraIsSleep = true
                        cameraPlayerStatusView.visibility = View.VISIBLE
                        cameraPlayerStatusView.text = resources.getString(R.string.camera_turned_off)
                        cameraPlayerStatusView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.ic_camera_suspension_sleep), null, null, null)
                        loadingView.visibility = View.GONE
                    }



                    if(cameraInfo.model.toLowerCase() == "c71" || cameraInfo.model.toLowerCase() == "ipc"){
                        val param =  CLXPlayerParam()
                        param.setNeedBuffer(true)
                        playerController?.preparePlayer(param)
                        playerController?.start()
                    }else{
                        playerController?.preparePlayer()
                        playerController?.start()
                    }

                }
            }
            // Only handles CameraMessage events carrying an IXmppRequest whose request is 1816.
            // The paramValue is turned to text and parsed with toInt, so a value that is not a
            // number throws NumberFormatException.
            override fun onCameraMessage(type: OnCameraMessageListener.MessageType?, data: Any?, map: MutableMap<String, String>?) {
                if( type == OnCameraMessageListener.MessageType.CameraMessage && data is IXmppRequest){
                    val d:IXmppRequest = data
                    if(d.request == 1816){
                        val data =  d as XmppSettingsRequest
                        val value = data.paramValue.toString().toInt() //4-sleep,1-awake
                        if(value == 4){
                            // Sleep changes for other cameras are ignored.
                            if(data.srcId == cameraInfo!!.srcId){
                                cameraIsSleep = true
                                cameraPlayerStatusView.visibility = View.VISIBLE
                                cameraPlayerStatusView.text = resources.getString(R.string.camera_turned_off)
                                cameraPlayerStatusView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.ic_camera_suspension_sleep), null, null, null)
                                loadingView.visibility = View.GONE
                            }
                        }else if(value == 1){
                            // Waking clears the sleep flag and overlay and shows loading, but does
                            // not restart playback itself.
                            if(data.srcId == cameraInfo!!.srcId){
                                cameraPlayerStatusView.visibility = View.GONE
                                loadingView.visibility = View.VISIBLE
                                cameraIsSleep = false
                            }
                        }
                    }

                }
            }
        }

        // Reacts to player state for this row only, through the captured views and controller.
        playerController.setPlayerStateDelegate(object: CLXPlayerDelegate{
            override fun onPlayerDataCollection(player: CMMFMediaPlayer?, key: String?, value: String?) {
            }

            // Pins the height to the view's current height and keeps full width; the play handler
            // undoes this when the row is stopped.
            override fun onPlayerVideoSize(clxpi: CLXPlayerInterface?, width: Int, height: Int) {
                Log.d("CameraListActivity", "宽高发生了变化：" + cameraInfo.srcId + " width = " + width + " height = " + height)
                //中间播放窗口可以修改
                val layoutParams = playerView.layoutParams
                layoutParams.height = playerView.height
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT
                playerView.layoutParams = layoutParams
            }

            /**
             * 播放器的回调
             */
            override fun onPlayStateChanged(playStatus: Int, code:Int) {
                // Status 2 starts a worker thread that waits 2000 ms, then prepares and starts the
                // player again using the same model rule as the first start.
                when (playStatus) {
                    2 -> { //播放器启动
                        //延迟2秒后重新准备并播放
                        Thread {
                            SystemClock.sleep(2000)
                            if (cameraInfo.model.toLowerCase() == "c71" || cameraInfo.model.toLowerCase() == "ipc") {
                                val param = CLXPlayerParam()
                                param.setNeedBuffer(true)
                                playerController.preparePlayer(param)
                                playerController.start()
                            } else {
                                playerController.preparePlayer()
                                playerController.start()
                            }
                        }.start()
                    }
                    // Statuses 8 and 9 only hide the loading indicator.
                    8, 9 -> { //隐藏加载
                        loadingView.visibility = View.GONE


                    }
                    7 -> { //buffering start
                        // Status 7 shows loading unless the camera is flagged offline or sleeping,
                        // so the overlay is never covered by a spinner.
                        if (cameraIsOffline|| cameraIsSleep) {
                            loadingView.visibility = View.GONE
                        } else {
                            loadingView.visibility = View.VISIBLE
                        }
                    }
                }
            }

            override fun onPlayMessage(messageType: Int, code: Int) {
            }

        })

        // Only the latest listener is kept; the play handler, the row click and onDestroy
        // unregister it through this field.
        mCameraMessageListener = cameraMessageListener
        // Registered last, after the delegate is installed, so events reach a fully set up player.
        SDKInstance.getInstance().registerCameraMessageListener(cameraMessageListener)
    }

}
