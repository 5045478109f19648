/*
 * Lets the user name a new room in a home, either by typing or by tapping one of a grid of
 * suggested names, and saves it through HomeManager. init() reads the intent extras and builds the
 * suggestion list first, then creates the views, including a save image in the title bar. The
 * TextWatcher methods keep that save image and the grid's highlighted suggestion in step with the
 * typed text. A save click validates the name, shows a progress dialog and calls saveRoom. Both
 * callbacks wait 500 ms before dismissing the dialog, then either close the screen or re-enable
 * saving.
 */
package com.brilavel.smartknorns.home.house.room_management

import android.annotation.SuppressLint
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.brilavel.smartknorns.activity.account.model.dto.RoomDTO
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.StringUtils
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.database.dao.RoomDao
import com.brilavel.smartknorns.event.HomeHouseEvent
import com.brilavel.smartknorns.home.interefaces.IHomeService
import com.brilavel.smartknorns.home.model.HomeManager
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.brilavel.smartknorns.home.model.bean.RecommendRoomBean
import com.brilavel.smartknorns.home.model.vo.RoomVO
import com.brilavel.smartknorns.util.KeyboardUtil
import com.brilavel.smartknorns.util.NormalUtil
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R

import android.content.Intent

import kotlinx.android.synthetic.main.activity_home_create_room.*

import org.greenrobot.eventbus.EventBus

class HomeCreateRoomActivity : BaseActivity(),View.OnClickListener,CreateRoomRecommendAdapter.OnItemClickListener,
    TextWatcher {

    /**
     * Runs during construction, so the layout id is set before any override below can be called.
     */
    init {
        layoutId = R.layout.activity_home_create_room
    }

    /**
     * Assigned only in the save branch of onClick; the save callbacks that read it run only after
     * that assignment.
     */
    lateinit var mWaitingDialog: SuperProgressDialog
    private lateinit var mCreateRoomIV: ImageView
    private lateinit var mRecommendList: ArrayList<String>
    private lateinit var mRecommendAdapter: CreateRoomRecommendAdapter
    private var mHomeId = 0
    var mIsFromRoomList = false
    /**
     * Only postDelayed runnables are used here; they run on the constructing thread's looper, and
     * the callback returning true would only consume plain messages.
     */
    val mHandler = Handler{
        true
    }

    /**
     * initData must come first, because initView builds the grid from mRecommendList.
     */
    override fun init() {
        initData()

        initView()
    }

    override fun onBackClick() {// 返回按钮的点击回调
        super.onBackClick()
        finish()
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            // The save button is created without an id (View.NO_ID)
            -1 -> {
                //房间名称是否存在提示语 && 与房间内设备名称重复提示
                mCreateRoomIV.isEnabled = false
                KeyboardUtil.hideKeyboard(v)

                // The trimmed name is checked against this home; any non-empty result is a message
                // to show, and the save is skipped.
                val errorMsg = NormalUtil.checkRoomName(
                    this@HomeCreateRoomActivity,
                    inputRoomNameET.text.toString().trim(),
                    "",
                    mHomeId)
                if (errorMsg != "")
                    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
                if (errorMsg == "") {
                    //房间信息
                    var roomDTO = RoomDTO()
                    roomDTO.roomName = inputRoomNameET.text.toString().trim()
                    // The next free position is fetched as a number, stored as text in the DTO,
                    // and parsed back to Int for the RoomVO below.
                    roomDTO.roomPos = RoomDao.getRoomMaximumAvailabilityOrder(this@HomeCreateRoomActivity,mHomeId).toString()

                    // The dialog times out after 50000 ms and then only shows a toast; it does not
                    // re-enable the save image.
                    mWaitingDialog = ShowDialogUtil.showSuperProgressDiaglog(this@HomeCreateRoomActivity, resources.getString(R.string.common_tips),resources.
                    getString(R.string.common_loading),50000, object :SuperProgressDialog.OnTimeOutListener{
                        @SuppressLint("WrongConstant")
                        override fun onTimeOut(dialog: SuperProgressDialog?) {
                            Toast.makeText(this@HomeCreateRoomActivity, "" + resources.getString(R.string.common_timeout), 1).show()
                        }
                    })
                    val roomVO = RoomVO()
                    roomVO.homeId = mHomeId
                    roomVO.roomName = roomDTO.roomName
                    roomVO.roomPos = roomDTO.roomPos.toInt()


                    HomeManager.getDefault().saveRoom(this,roomVO,object : IHomeService.IHomeManagerCallback<RoomVO>{
                        override fun onResponse(resp: RoomVO?) {
                            if (resp != null) {
                                // Copies the id the save returned, so it can be passed to the next
                                // screen.
                                roomDTO.roomId = resp.roomId

                                // The dialog is dismissed 500 ms after the response arrives, not
                                // immediately.
                                mHandler.postDelayed(object :Runnable{
                                    override fun run() {
                                        if (mWaitingDialog.isShowing){
                                            mWaitingDialog.dismiss()
                                        }

                                        // The device-picking screen opens only when this screen
                                        // was not launched from the room list and the shortcut
                                        // list has entries; it receives the new room's name and
                                        // id.
                                        if (!mIsFromRoomList){
                                            if (ShortCutManager.getInstance().shortCutList.size != 0){
                                                startActivity(Intent(this@HomeCreateRoomActivity,HomeSelectDeviceAfterCreateRoomActivity::class.java).apply {
                                                    putExtra("room_name",roomDTO.roomName)
                                                    putExtra("room_id",roomDTO.roomId)
                                                })
                                            }

                                        }


                                        // The tab update event is posted and the screen finishes
                                        // on every successful save, whether or not the next screen
                                        // was opened.
                                        EventBus.getDefault().post(HomeHouseEvent(HomeHouseEvent.UPDATE_TAB))

                                        finish()
                                    }
                                },500)
                            }

                        }

                        override fun onResponseFailed(errorInfo: ResponseErrorInfo?) {

                            mHandler.postDelayed(object : Runnable{
                                override fun run() {
                                    if (mWaitingDialog.isShowing){
                                        mWaitingDialog.dismiss()
                                    }
                                    if (errorInfo != null) {
                                        ToastUtils.showToast(this@HomeCreateRoomActivity,errorInfo.getErrorMessage(this@HomeCreateRoomActivity))
                                    }
                                    // Re-enabled after a failure so the user can retry with the
                                    // same or an edited name.
                                    mCreateRoomIV.isEnabled = true
                                }
                            },500)
                        }
                    })
                } else {
                    mCreateRoomIV.isEnabled = true
                }
            }

        }
    }

    override fun onItemClick(tabName: String) {
        // Setting the text runs the watcher methods, which clear the grid selection and then
        // highlight this tab by its name.
        inputRoomNameET.setText(tabName)
        inputRoomNameET.setSelection(tabName.length)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Clears the highlight on every edit; onTextChanged then highlights only a suggestion
        // whose name matches the new text.
        mRecommendAdapter.clearSelect()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val roomNaleStr = s.toString()

        // Tested before trimming, so a name of only spaces still enables the image; onClick then
        // passes an empty trimmed name to checkRoomName.
        if(roomNaleStr == "") {
            mCreateRoomIV.isEnabled = false
            mCreateRoomIV.isSelected = false
        } else {
            mCreateRoomIV.isEnabled = true
            mCreateRoomIV.isSelected = true
        }

        // Text longer than 24 by StringUtils.length is cut with getSelectStr and written back.
        // Writing it back runs this watcher again with the shorter text, and the cursor is moved
        // to the end.
        if (StringUtils.length(roomNaleStr) > 24) {
            val tmp = StringUtils.getSelectStr(roomNaleStr,24)
            inputRoomNameET.setText(tmp)
            inputRoomNameET.setSelection(tmp.length)
        }

        // Runs even after a cut, using the untrimmed, uncut string.
        mRecommendAdapter.setSelectByName(roomNaleStr)
    }

    private fun initView() {
        //标题
        findViewById<TextView>(R.id.titleTV).text = getString(R.string.room_management_create_room_title)

        //完成按钮
        mCreateRoomIV = ImageView(this)
        // Starts disabled and unselected, so nothing can be saved until onTextChanged sees text;
        // the minimum width and height are 44 dp.
        mCreateRoomIV.setImageResource(R.drawable.selector_common_save)
        mCreateRoomIV.scaleType = ImageView.ScaleType.CENTER
        mCreateRoomIV.minimumWidth = ScreenUtil.dip2px(this, 44f)
        mCreateRoomIV.minimumHeight = ScreenUtil.dip2px(this, 44f)
        mCreateRoomIV.isSelected = false
        mCreateRoomIV.isEnabled = false
        mCreateRoomIV.background = this.getSystemRippleDrawable()
        mCreateRoomIV.setOnClickListener(this)
        addViewToRight(mCreateRoomIV)

        //列表
        recommendListRV.layoutManager = GridLayoutManager(this,3)
        val list = arrayListOf<RecommendRoomBean>()
        for (tab in mRecommendList) {
            list.add(RecommendRoomBean(tab, false))
        }
        mRecommendAdapter = CreateRoomRecommendAdapter(this,list,this)
        recommendListRV.adapter = mRecommendAdapter
        inputRoomNameET.addTextChangedListener(this)
    }

    private fun initData() {
        mIsFromRoomList = intent.getBooleanExtra("is_from_room_list",false)
        // A missing "home_id" extra reads as -1, and the id stored under "homeId" in "userinfo" is
        // used instead.
        mHomeId = intent.getIntExtra("home_id",-1)
        if (mHomeId == -1){
            mHomeId = LocalInfoUtil.getIntValueFromSP(this, "userinfo","homeId")
        }


        // The grid shows the names in this order.
        mRecommendList = arrayListOf(
            getString(R.string.room_management_room_name_living_room),
            getString(R.string.room_management_room_name_master_bedroom),
            getString(R.string.room_management_room_name_bedroom),
            getString(R.string.room_management_room_name_dinning_room),
            getString(R.string.room_management_room_name_kitchen),
            getString(R.string.room_management_room_name_study),
            getString(R.string.room_management_room_name_entrance),
            getString(R.string.room_management_room_name_balcony),
            getString(R.string.room_management_room_name_bathroom),
            getString(R.string.room_management_room_name_cloakroom),
            getString(R.string.room_management_room_name_housekeeping),
            getString(R.string.room_management_room_name_basement)
        )


    }

    /**
     * Empty: both the length limit and the selection update are done in onTextChanged.
     */
    override fun afterTextChanged(s: Editable?) {
    }

}
