/*
 * Lets the user choose which devices belong to one room (the "room_id" extra) and rename that
 * room, then saves both through HomeManager. initData loads the room's devices and every other
 * device on a background thread into base lists and working lists. The two adapters' add and
 * remove callbacks move RoomDeviceVO items between the working lists and enable the save icon.
 * Saving compares against the base lists, renumbers roomId and roomPos, sends one batch update,
 * and puts the old values back on failure. init() must run initView() before initData(), because
 * initData's UI-thread step uses the adapters that initView creates and needs mRoomId already read
 * from the intent.
 */
package com.brilavel.smartknorns.home.house.room_management

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo
import com.brilavel.smartknorns.commonutil.AlertUtil
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.StringUtils
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.database.dao.RoomDao
import com.brilavel.smartknorns.event.DeviceShortCutFragmentEvent
import com.brilavel.smartknorns.event.HomeHouseEvent
import com.brilavel.smartknorns.home.interefaces.IHomeService
import com.brilavel.smartknorns.home.model.HomeManager
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.brilavel.smartknorns.home.model.vo.RoomDeviceVO
import com.brilavel.smartknorns.home.model.vo.RoomVO
import com.brilavel.smartknorns.home.ui.adapter.HomeSelectDeviceAdapter
import com.brilavel.smartknorns.util.NormalUtil
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the click listener for the room-name label and the save icon, and as the item listener
 * for both device lists; the init block sets layoutId while the object is being constructed,
 * before any lifecycle callback.
 */
class HomeSelectDeviceAfterCreateRoomActivity:BaseActivity(), View.OnClickListener, HomeSelectDeviceAdapter.OnItemClickListener {

    init {
        layoutId = R.layout.activity_home_select_device_after_create_room
    }

    /**
     * Stays 0 until init() resolves it from the intent extra or from shared preferences.
     */
    private var mHomeId = 0
    private var mRoomName: String = ""

    /**
     * Holds the name the screen opened with and is passed to NormalUtil.checkRoomName as the
     * reference name; it is not updated after a successful rename.
     */
    private var mBaseRoomName:String = ""

    private var mRoomId: String = ""

    /**
     * Filled once in initData and not modified after that; checkCurrentRoomDeviceListIsChanged
     * compares the working current list against mBaseCurrentRoomData, while mBaseOtherRoomData
     * only seeds mOtherRoomData.
     */
    private var mBaseCurrentRoomData: ArrayList<RoomDeviceVO> = ArrayList()
    private var mBaseOtherRoomData: ArrayList<RoomDeviceVO> = ArrayList()

    /**
     * These working lists are the instances handed to the adapters through setData, and they hold
     * the same RoomDeviceVO objects as the base lists, so writes to deviceCore in dealRequestData
     * also show through the base lists.
     */
    private var mCurrentRoomData: ArrayList<RoomDeviceVO> = ArrayList()
    private var mOtherRoomData: ArrayList<RoomDeviceVO> = ArrayList()

    private val mHandler = Handler(Handler.Callback {
        return@Callback true
    })

    /**
     * 保存按钮
     */
    private lateinit var mCreateRoomIV: ImageView

    private lateinit var mCurrentRoomAdapter: HomeSelectDeviceAdapter

    private lateinit var mOtherRoomAdapter: HomeSelectDeviceAdapter

    /**
     * Reassigned by both the save flow and the rename dialog; callbacks that dismiss it depend on
     * it being assigned just before the matching request starts.
     */
    private lateinit var mWaitingDialog: SuperProgressDialog
    companion object {
        private val TAG:String = HomeSelectDeviceAfterCreateRoomActivity::class.java.simpleName
    }

    override fun init() {
        // -1 means the extra is absent, and the home id then comes from the "homeId" entry of the
        // "userinfo" preferences.
        val homeId = intent.getIntExtra("home_id", -1)
        mHomeId = if(homeId==-1){
            LocalInfoUtil.getIntValueFromSP(this, "userinfo", "homeId")
        }else{
            homeId
        }

        initView()

        initData()
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    override fun onClick(v: View?) {
        // A null view has no id to dispatch on, so the click is ignored.
        if(v==null) { return }
        when(v.id){
            //修改房间名称
            R.id.roomNameTV ->{

                showEditDialog()

            }
            //保存（保存按钮没有设置id）
            View.NO_ID->{

               dealRequestData()

            }
            else->{}
        }
    }

    /**
     * When isDefaultRoom is false, the device is moved only after the user confirms in a dialog
     * that names its current room; otherwise it is moved at once, with the same four steps as the
     * confirm branch.
     */
    override fun onItemAddClick(position: Int, isDefaultRoom: Boolean, bean: RoomDeviceVO) {

        if(!isDefaultRoom){
            AlertUtil.showNoTitleDialog(this,
                getString(R.string.room_management_setting_tips_message_move_room_device, bean.roomName),
                getString(R.string.common_cancel),
                getString(R.string.common_sure),
                null,
                object : DialogInterface.OnClickListener {
                    override fun onClick(
                        dialog: DialogInterface?,
                        which: Int
                    ) {
                        //当前房间集合添加Data
                        mCurrentRoomData.add(bean)
                        //当前房间集合通知刷新
                        mCurrentRoomAdapter.setData(mCurrentRoomData)
                        //其他房间集合删除Data
                        mOtherRoomData.remove(bean)
                        //其他房间集合通知刷新
                        mOtherRoomAdapter.setData(mOtherRoomData)
                    }
                }
            )

        }else{
            //当前房间集合添加Data
            mCurrentRoomData.add(bean)
            //当前房间集合通知刷新
            mCurrentRoomAdapter.setData(mCurrentRoomData)
            //其他房间集合删除Data
            mOtherRoomData.remove(bean)
            //其他房间集合通知刷新
            mOtherRoomAdapter.setData(mOtherRoomData)
        }
        // Runs straight away, even while the confirmation dialog is still open or after it is
        // cancelled; the later change check decides whether a save request is actually sent.
        mCreateRoomIV.isEnabled = true
        mCreateRoomIV.isSelected = true
    }

    /**
     * The removed device goes in at index 0, so it appears at the top of the other-rooms list;
     * remove(bean) drops the first element equal to bean.
     */
    override fun onItemSubClick(position: Int, bean: RoomDeviceVO) {

        //当前房间集合删除该data
        mCurrentRoomData.remove(bean)
        //当前房间集合通知刷新
        mCurrentRoomAdapter.setData(mCurrentRoomData)
        //其他房间集合添加该Data
        mOtherRoomData.add(0, bean)
        //其他房间集合通知刷新
        mOtherRoomAdapter.setData(mOtherRoomData)
        mCreateRoomIV.isEnabled = true
        mCreateRoomIV.isSelected = true
    }

    private fun initView(){
        // A missing extra gives an empty name, which also leaves the rename dialog's clear icon
        // hidden.
        mRoomName = intent.getStringExtra("room_name") ?: ""
        mBaseRoomName = mRoomName

        // When no "room_id" extra is given, "kk01" is used as the room id, and this value also
        // reaches both adapters and every query.
        mRoomId = intent.getStringExtra("room_id") ?: "kk01"
        findViewById<TextView>(R.id.titleTV).text = getString(R.string.room_management_setting_title)
        findViewById<TextView>(R.id.roomNameTV).text = mRoomName

        // The save icon is built in code with no id, which is why onClick matches it through
        // View.NO_ID; it stays disabled until a device is moved.
        mCreateRoomIV = ImageView(this)
        mCreateRoomIV.setImageResource(R.drawable.selector_common_save)
        mCreateRoomIV.scaleType = ImageView.ScaleType.CENTER
        mCreateRoomIV.minimumHeight = ScreenUtil.dip2px(this, 44f)
        mCreateRoomIV.minimumWidth = ScreenUtil.dip2px(this, 44f)

        mCreateRoomIV.isSelected = false
        mCreateRoomIV.isEnabled = false
        mCreateRoomIV.background = getSystemRippleDrawable()
        mCreateRoomIV.setOnClickListener(this)

        addViewToRight(mCreateRoomIV)

        findViewById<TextView>(R.id.roomNameTV).setOnClickListener(this)

        findViewById<RecyclerView>(R.id.otherRoomDeviceListRV).layoutManager =
            LinearLayoutManager(this)
        // Both adapters get the same room id and this activity as listener; the boolean is false
        // for the other-rooms list and true for the current-room list.
        mOtherRoomAdapter = HomeSelectDeviceAdapter(this, mRoomId, false, this)
        findViewById<RecyclerView>(R.id.otherRoomDeviceListRV).adapter = mOtherRoomAdapter
        //解决嵌套滑动不流畅
        findViewById<RecyclerView>(R.id.otherRoomDeviceListRV).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.currentRoomDeviceListRV).layoutManager =
            LinearLayoutManager(this)
        mCurrentRoomAdapter = HomeSelectDeviceAdapter(this, mRoomId, true, this)
        findViewById<RecyclerView>(R.id.currentRoomDeviceListRV).adapter = mCurrentRoomAdapter
        //解决嵌套滑动不流畅
        findViewById<RecyclerView>(R.id.currentRoomDeviceListRV).isNestedScrollingEnabled = false
    }

    private fun initData(){
        // Both queries and the addAll calls run on a plain worker thread, and only the adapter
        // updates are posted to the main thread. The working lists start with the same elements,
        // in the same order, as the base lists.
        Thread(Runnable {
            mBaseCurrentRoomData.addAll(
                ShortCutManager.getInstance().getRoomDeviceList(
                    this,
                    mHomeId,
                    mRoomId)
            )
            mBaseOtherRoomData.addAll(
                ShortCutManager.getInstance().getOtherRoomDeviceList(
                    this,
                    mHomeId,
                    mRoomId)
            )

            mCurrentRoomData.addAll(mBaseCurrentRoomData)
            mOtherRoomData.addAll(mBaseOtherRoomData)

            runOnUiThread(Runnable {
                mCurrentRoomAdapter.setData(mCurrentRoomData)
                mOtherRoomAdapter.setData(mOtherRoomData)

            })
        }).start()
    }

    private fun dealRequestData(){

        // Unchanged membership and order means nothing is sent and the screen simply closes.
        var isChanged: Boolean = checkCurrentRoomDeviceListIsChanged()

        if(!isChanged){
            finish()
            return
        }

        //当前房间的设备可能存在不可见状态的排在后面，可见的排在前面
        var visibleDeviceList: ArrayList<RoomDeviceVO> = ArrayList()
        var invisibleDeviceList: ArrayList<RoomDeviceVO> = ArrayList()
        // The split keeps relative order within each group, e.g. [A visible, B hidden, C visible]
        // becomes [A, C, B].
        for(i in mCurrentRoomData.indices){
            if(mCurrentRoomData[i].deviceCore.isVisible()){
                visibleDeviceList.add(mCurrentRoomData[i])
            }else{
                invisibleDeviceList.add(mCurrentRoomData[i])
            }
        }
        mCurrentRoomData.clear()
        mCurrentRoomData.addAll(visibleDeviceList)
        mCurrentRoomData.addAll(invisibleDeviceList)

        // If the save fails, the devices get their rooms and positions back.
        val baseRoomInfo = (mCurrentRoomData + mOtherRoomData).map { Triple(it.deviceCore, it.deviceCore.roomId, it.deviceCore.roomPos) }

        // Every current device gets this room and a 1-based position in list order, so [A, C, B]
        // gets roomPos 1, 2, 3.
        for(k in mCurrentRoomData.indices){
            mCurrentRoomData[k].deviceCore.roomId = mRoomId
            mCurrentRoomData[k].deviceCore.roomPos = k+1
        }

        // Starts at -1, so when no listed device has room "kk01" the first device moved out gets
        // roomPos 0.
        var maxDesRoomPos = -1

        var desRoomDeviceList:ArrayList<RoomDeviceVO> = ArrayList()
        // Finds the highest roomPos among devices in room "kk01" and collects devices that still
        // carry this room's id, which are the ones moved out during this session. If mRoomId is
        // itself "kk01", the first branch matches, and nothing is collected.
        for(j in mOtherRoomData.indices){

            if(mOtherRoomData[j].deviceCore.roomId == "kk01"){

                if(maxDesRoomPos <= mOtherRoomData[j].deviceCore.roomPos){
                    maxDesRoomPos = mOtherRoomData[j].deviceCore.roomPos
                }

            } else if(mOtherRoomData[j].deviceCore.roomId == mRoomId){
                desRoomDeviceList.add(mOtherRoomData[j])
            }
        }

        // Moved-out devices go after the existing "kk01" devices; with positions up to 4 there,
        // two removed devices get 5 and 6.
        for(l in desRoomDeviceList.indices){
            desRoomDeviceList[l].deviceCore.roomPos = maxDesRoomPos + 1 + l
            desRoomDeviceList[l].deviceCore.roomId = "kk01"
        }

        // The request holds the reordered current devices followed by the moved-out ones; devices
        // that stayed in other rooms are not sent.
        var waitingDeviceList:ArrayList<RoomDeviceVO> = ArrayList()

        waitingDeviceList.addAll(mCurrentRoomData)
        waitingDeviceList.addAll(desRoomDeviceList)

        // The progress dialog times out after 50000 ms, and on timeout it only shows a toast, so
        // the request callbacks can still arrive later.
        mWaitingDialog = ShowDialogUtil.showSuperProgressDiaglog(this,
            resources.getString(R.string.common_tips),
            resources.getString(R.string.common_loading),
            50000,
            object : SuperProgressDialog.OnTimeOutListener {
                override fun onTimeOut(dialog: SuperProgressDialog?) {
                    ToastUtils.showToast(this@HomeSelectDeviceAfterCreateRoomActivity,
                        "" + resources.getString(R.string.common_timeout))
                }

            })


        //批量更新当前房间的设备列表
        HomeManager.getDefault().updateRoomDeviceList(
            this,
            waitingDeviceList,
            object : IHomeService.IHomeManagerCallback<Boolean> {
                // A success changes roomPos values, so the shortcut list is told to reload; the
                // activity finishes 550 ms later through the save icon's postDelayed on the main
                // thread.
                override fun onResponse(resp: Boolean?) {
                    runOnUiThread(Runnable {
                        //如果刷新了设备列表，那么相当于改变了设备列表的排序参数roomPos，那么此时要去刷新快捷栏的设备列表
                        EventBus.getDefault().post(DeviceShortCutFragmentEvent(DeviceShortCutFragmentEvent.TYPE_LOAD_DATA, ""))

                        mWaitingDialog.dismissDialogDelay()

                        mCreateRoomIV.postDelayed(Runnable {
                            finish()
                        }, 550)

                    })
                }

                // Only roomId and roomPos are put back from the snapshot; mCurrentRoomData keeps
                // its visible-first order, and the user stays on the screen and can save again.
                override fun onResponseFailed(errorInfo: ResponseErrorInfo?) {

                    runOnUiThread(Runnable {

                        mWaitingDialog.dismissDialogDelay()

                        baseRoomInfo.forEach { it.first.roomId = it.second; it.first.roomPos = it.third }
                        if (errorInfo != null) {
                            ToastUtils.showToast(this@HomeSelectDeviceAfterCreateRoomActivity, errorInfo.getErrorMessage(this@HomeSelectDeviceAfterCreateRoomActivity))
                        }

                    })
                }
            }
        )
    }

    /**
     * Reports a change when the sizes differ, when the room was empty at load time (so an empty
     * room always counts as changed), or when any index holds a different deviceMac; [A, B]
     * becoming [B, A] therefore counts as a change.
     */
    private fun checkCurrentRoomDeviceListIsChanged(): Boolean{

        if(mBaseCurrentRoomData.size != mCurrentRoomData.size){
            return true
        }
        if(mBaseCurrentRoomData.size == 0){
            return true
        }
        for (i in mBaseCurrentRoomData.indices){
            if(mBaseCurrentRoomData[i].deviceCore.deviceMac!=mCurrentRoomData[i].deviceCore.deviceMac){
                return true
            }
        }
        return false
    }

    /**
     * Builds a name-entry dialog whose Save button is enabled or greyed out live by
     * NormalUtil.checkRoomName; an empty result means the name is accepted.
     */
    private fun showEditDialog(){
        // Stays null until show() returns; the text watcher checks for null before touching the
        // dialog's buttons.
        var alertDialog: AlertDialog?= null
        val inflater: LayoutInflater = LayoutInflater.from(this)
        var view = inflater.inflate(R.layout.dialog_only_input_item,null)
        var inputET: EditText = view.findViewById<EditText>(R.id.inputET)
        val tips: TextView = view.findViewById(R.id.tips)
        val clearIV: ImageView = view.findViewById(R.id.clearIV)
        clearIV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                inputET.setText("")
            }
        })
        // The watcher is added after this prefill, so the initial text is not validated and Save
        // starts enabled.
        inputET.setText(mRoomName)
        inputET.setSelection(mRoomName.length)
        if(mRoomName==""){
            clearIV.visibility = View.INVISIBLE
        }else{
            clearIV.visibility = View.VISIBLE
        }

        inputET.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var str = s.toString()
                if(str==""){
                    clearIV.visibility = View.INVISIBLE
                }else{
                    clearIV.visibility = View.VISIBLE
                }
                // Text longer than 24 by StringUtils.length is cut with getSelectStr and written
                // back. That setText calls onTextChanged again with the shorter text, and this
                // second pass sets the final tip and the Save button state, while this branch
                // checks the uncut string.
                var edLen: Int = StringUtils.length(str)
                if(edLen>24){
                    val selectStr = StringUtils.getSelectStr(str, 24)
                    inputET.setText(selectStr)
                    inputET.setSelection(selectStr.length)
                    //调用检测方法，如果不合法，则在弹框内部出现提示语，如果合法，则不给予提示，提示下方给空字符串
                    val tipResult: String = NormalUtil.checkRoomName(this@HomeSelectDeviceAfterCreateRoomActivity,
                        str,
                        mBaseRoomName,
                        mHomeId)
                    tips.text = tipResult
                }else{
                    //调用检测方法，如果不合法，则在弹框内部出现提示语，如果合法，则不给予提示，提示下方给空字符串，同时设置弹框内"保存"按钮可点击性
                    val tipResult: String = NormalUtil.checkRoomName(this@HomeSelectDeviceAfterCreateRoomActivity,
                        str,
                        mBaseRoomName,
                        mHomeId)
                    tips.text = tipResult
                    if(tipResult==""){
                        //可点击"保存"按钮
                        if(alertDialog!=null) {
                            alertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setTextColor(Color.parseColor("#008577"))
                            alertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = true
                        }
                    }else{
                        //不可点击置灰"保存"按钮
                        if(alertDialog!=null) {
                            alertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setTextColor(Color.GRAY)
                            alertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled =
                                false
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}

        })
        alertDialog = AlertDialog.Builder(
            ContextThemeWrapper(
                this,
                R.style.MaterialDesign
            )
        )
            .setTitle(getString(R.string.room_management_setting_tips_title_set_room_name))
            .setView(view)
            .setPositiveButton(getString(R.string.common_save),
                object : DialogInterface.OnClickListener {
                    override fun onClick(
                        dialog: DialogInterface?,
                        which: Int
                    ) {

                        //点击保存发送修改请求开始
                        mRoomName = inputET.text.toString().trim()

                        //执行修改房间名称请求
                        var roomInDB = RoomDao.findRoomByRoomId(this@HomeSelectDeviceAfterCreateRoomActivity,
                            mRoomId)

                        var room = RoomVO()
                        room.roomId = mRoomId
                        room.roomPos = roomInDB.roomLabelOrder
                        room.homeId = mHomeId
                        room.roomName = mRoomName
                        room.roomType = roomInDB.roomType

                        mWaitingDialog = ShowDialogUtil.showSuperProgressDiaglog(
                            this@HomeSelectDeviceAfterCreateRoomActivity,
                            resources.getString(R.string.common_tips),
                            resources.getString(R.string.common_loading),
                            50000,
                            object : SuperProgressDialog.OnTimeOutListener {
                                override fun onTimeOut(dialog: SuperProgressDialog?) {
                                    Toast.makeText(
                                        this@HomeSelectDeviceAfterCreateRoomActivity,
                                        "" + resources.getString(R.string.common_timeout),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            })
                        HomeManager.getDefault().updateRoom(this@HomeSelectDeviceAfterCreateRoomActivity,
                            room,
                            object : IHomeService.IHomeManagerCallback<RoomVO> {
                                override fun onResponse(resp: RoomVO?) {
                                    runOnUiThread(Runnable {

                                        // Dismissal is skipped when the dialog is already gone,
                                        // and any exception from dismiss is only printed.
                                        if ((mWaitingDialog).isShowing) {
                                            try {
                                                (mWaitingDialog).dismiss()
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }

                                        // On success the label shows the new name and
                                        // HomeHouseEvent.UPDATE_TAB is posted; mBaseRoomName keeps
                                        // the original name for later checks.
                                        findViewById<TextView>(R.id.roomNameTV).setText(mRoomName)

                                        EventBus.getDefault().post(HomeHouseEvent(HomeHouseEvent.UPDATE_TAB))

                                    })
                                }

                                override fun onResponseFailed(errorInfo: ResponseErrorInfo?) {
                                    runOnUiThread(Runnable {

                                        // Same guarded dismissal as the success path; nothing the
                                        // request touched is restored here, and a message is shown
                                        // only when error info is present.
                                        if ((mWaitingDialog).isShowing) {
                                            try {
                                                (mWaitingDialog).dismiss()
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }

                                        //发送修改请求失败
                                        if (errorInfo != null) {
                                            ToastUtils.showToast(this@HomeSelectDeviceAfterCreateRoomActivity, errorInfo.getErrorMessage(this@HomeSelectDeviceAfterCreateRoomActivity))
                                        }

                                    })

                                }
                            })
                        //点击保存发送修改请求结束
                    }
                })
            .setNegativeButton(getString(R.string.common_cancel), null)
            .show()
    }
}
