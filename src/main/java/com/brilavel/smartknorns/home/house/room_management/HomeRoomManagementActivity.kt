/*
 * Lists a home's rooms from the local database, leaving out the default room, and lets the user
 * open a room, delete it, or switch into an edit mode where rooms are dragged into a new order and
 * saved. init picks the home id and builds the title bar, list and drag helper. onResume leaves
 * edit mode and reloads the list through initData. Deleting and saving each go through HomeManager
 * behind a progress dialog, and their results are handled 500 ms later on mHandler before the list
 * refreshes and a HomeHouseEvent.UPDATE_TAB is posted. mIsEditMode and mBaseDatas are shared by
 * the click handlers, the server callbacks and the order check.
 */
package com.brilavel.smartknorns.home.house.room_management

import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.activity.account.model.dto.PayloadRoomInfo
import com.brilavel.smartknorns.activity.scene.ui.adapter.MyRoomListAdapter
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo
import com.brilavel.smartknorns.biz.model.dto.error.RoomNotExistError
import com.brilavel.smartknorns.commonutil.AlertUtil
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.database.dao.RoomDao
import com.brilavel.smartknorns.database.dao.RoomDeviceDao
import com.brilavel.smartknorns.database.model.RoomModel
import com.brilavel.smartknorns.event.HomeHouseEvent
import com.brilavel.smartknorns.home.interefaces.IHomeService
import com.brilavel.smartknorns.home.interefaces.ItemMoveCallback
import com.brilavel.smartknorns.home.model.HomeManager
import com.brilavel.smartknorns.home.model.vo.RoomVO
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R

import org.greenrobot.eventbus.EventBus

class HomeRoomManagementActivity : BaseActivity(), View.OnClickListener, MyRoomListAdapter.OnItemClickListener {
    private lateinit var mSpringListener: ListenerInterceptor
    private var mHomeId: Int = 0
    /**
     * True while the list is in drag-to-reorder mode; editOrSave and autoExitEditMode switch it,
     * and the adapter and ItemMoveCallback are kept in step with it.
     */
    private var mIsEditMode = false
    private lateinit var mRoomListAdapter: MyRoomListAdapter
    private lateinit var mItemMoveCallback: ItemMoveCallback
    private lateinit var mWaitingDialog: SuperProgressDialog
    /**
     * The room order as last loaded from the database or last saved to the server;
     * checkRoomSortIsChanged compares the adapter's list against it, and onClick reads its size.
     */
    private var mBaseDatas = ArrayList<RoomModel>()

    /**
     * Runnables passed to postDelayed run as message callbacks, so this always-true
     * Handler.Callback only sees plain messages; the handler is bound to the thread that builds
     * the activity.
     */
    private val mHandler = Handler(Handler.Callback { true })

    override fun init() {
        // -1 marks a missing extra, and then the home id saved under "userinfo"/"homeId" in shared
        // preferences is used instead.
        val homeId = intent.getIntExtra("home_id", -1)
        mHomeId = if (homeId == -1) {
            LocalInfoUtil.getIntValueFromSP(this, "userinfo", "homeId")
        } else {
            homeId
        }
        initView()
    }

    override fun onResume() {
        // Any edit session is dropped before the reload, so coming back from the create-room or
        // room screens shows the stored order, not an unsaved drag.
        super.onResume()
        autoExitEditMode()
        initData()
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.createRoomLL -> {
                val intent = Intent(this, HomeCreateRoomActivity::class.java)
                intent.putExtra("home_id", mHomeId)
                startActivity(intent)
            }

            // the edit button added to the title bar has no id
            View.NO_ID -> {
                // With no rooms, a tap outside edit mode does nothing; inside edit mode the tap
                // still goes through, so the user can leave it.
                if (!mIsEditMode && mBaseDatas.size == 0) return
                editOrSave(v)
            }
        }
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    override fun onListItemClick(roomModel: RoomModel) {
        val intent = Intent(this, HomeSelectDeviceAfterCreateRoomActivity::class.java)
        intent.putExtra("room_id", roomModel.roomId)
        intent.putExtra("room_name", roomModel.name)
        intent.putExtra("home_id", mHomeId)
        startActivity(intent)
    }

    override fun onListItemDeleteClick(roomModel: RoomModel) {
        // The value from RoomDeviceDao for "kk01" in this home is passed on to deleteRoomRequest
        // as maxSize.
        var deletePos = RoomDeviceDao.getRoomDeviceMaximumAvailabilityOrder(this, "kk01", mHomeId)
        if (deletePos == 0) {
            deletePos = 0
        }
        // A room that still holds devices needs confirmation in a dialog first; an empty room is
        // deleted at once.
        if (roomModel.roomTotalDevice > 0) {
            // alert
            AlertUtil.showDeleteRoomDialog(this, roomModel.name, getString(R.string.room_management_tips_message_delete_room),
                    DialogInterface.OnClickListener { _, _ ->
                        deleteRoomRequest(roomModel, deletePos)
                    })
        } else {
            deleteRoomRequest(roomModel, deletePos)
        }
    }

    private fun initView() {
        val titleTextView = findViewById<TextView>(R.id.titleTV)
        titleTextView.text = getString(R.string.room_management_title)

        // The edit button is made in code with no id, which is why onClick matches it with
        // View.NO_ID; its minimum size is 44 dp each way.
        val rightImageView = ImageView(this)
        rightImageView.setImageResource(R.mipmap.ic_common_edit_black)
        rightImageView.scaleType = ImageView.ScaleType.CENTER
        rightImageView.minimumWidth = ScreenUtil.dip2px(this@HomeRoomManagementActivity, 44f)
        rightImageView.minimumHeight = ScreenUtil.dip2px(this@HomeRoomManagementActivity, 44f)
        rightImageView.setOnClickListener(this)
        rightImageView.background = getSystemRippleDrawable()
        addViewToRight(rightImageView)

        val createRoomLL = findViewById<TextView>(R.id.createRoomLL)
        createRoomLL.setOnClickListener(this)

        val roomListRV = findViewById<RecyclerView>(R.id.myRoomListRV)
        roomListRV.isNestedScrollingEnabled = false
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.myRoomListRV).layoutManager = linearLayoutManager
        mRoomListAdapter = MyRoomListAdapter(this, this)
        findViewById<RecyclerView>(R.id.myRoomListRV).adapter = mRoomListAdapter

        // 创建Callback
        mItemMoveCallback = ItemMoveCallback(mRoomListAdapter)
        // 创建ItemTouchHelper
        val touchHelper = ItemTouchHelper(mItemMoveCallback)
        // 绑定到RecyclerView
        touchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.myRoomListRV))

        mSpringListener = ListenerInterceptor(touchHelper)
    }

    fun initData() {
        val roomList = RoomDao.getAllRoomNoContainDefaultRoom(this, mHomeId)

        mBaseDatas.clear()
        mBaseDatas.addAll(roomList)

        // All room-device rows for "kk01" in this home are counted, not the rooms in the list.
        val deviceNumber = RoomDeviceDao.findAllByRoomId(this, "kk01", mHomeId).size

        mItemMoveCallback.setData(roomList)
        mRoomListAdapter.setData(roomList)
        // 0 or 1 take the singular string, so 1 gives "1" plus the device text; 2 or more take the
        // plural.
        if (deviceNumber < 2) {
            findViewById<TextView>(R.id.numberOfDeviceTV).text = "$deviceNumber" + getString(R.string.home_room_number_device)
        } else {
            findViewById<TextView>(R.id.numberOfDeviceTV).text = "$deviceNumber" + getString(R.string.home_room_number_devices)
        }

        // When the last room is deleted during edit mode, edit mode is left so the user is not
        // stuck in an empty editor.
        if (mIsEditMode && roomList.size == 0) {
            runOnUiThread {
                autoExitEditMode()
            }
        }
    }

    private fun deleteRoomRequest(room: RoomModel, maxSize: Int) {
        // The dialog is kept in mWaitingDialog so the delayed callbacks below can close it; after
        // 50000 ms it shows a timeout toast.
        mWaitingDialog = ShowDialogUtil.showSuperProgressDiaglog(this,
                resources.getString(R.string.common_tips), resources.getString(R.string.common_loading), 50000,
                SuperProgressDialog.OnTimeOutListener { superProgressDialog ->
                    Toast.makeText(this@HomeRoomManagementActivity, "" + resources.getString(R.string.common_timeout), Toast.LENGTH_LONG).show()
                })

        HomeManager.getDefault().removeRoom(this, room.roomId, object : IHomeService.IHomeManagerCallback<Boolean?> {
            override fun onResponse(resp: Boolean?) {
                // Only an explicit true refreshes; null or false leaves the list as it is.
                if (resp != null && resp) {
                    // The 500 ms delay keeps the dialog on screen briefly before the list reloads
                    // from the database.
                    mHandler.postDelayed(object : Runnable {
                        override fun run() {
                            if (mWaitingDialog.isShowing) {
                                mWaitingDialog.dismiss()
                            }

                            initData()
                            //发送通知，首页刷新列表
                            EventBus.getDefault().post(HomeHouseEvent(HomeHouseEvent.UPDATE_TAB))
                        }
                    }, 500)
                }
            }

            override fun onResponseFailed(errorInfo: ResponseErrorInfo?) {
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        if (mWaitingDialog.isShowing) {
                            mWaitingDialog.dismiss()
                        }

                        // The server no longer has this room, so the local row is removed and the
                        // screen refreshes as if the delete had worked; return skips the error
                        // toast.
                        if (errorInfo is RoomNotExistError){
                            //更新本地数据库
                            RoomDao.deleteRoomByModel(this@HomeRoomManagementActivity, room, mHomeId)
                            initData()
                            //发送通知，首页刷新列表
                            EventBus.getDefault().post(HomeHouseEvent(HomeHouseEvent.UPDATE_TAB))
                            return
                        }

                        if (errorInfo != null) {
                            ToastUtils.showToast(this@HomeRoomManagementActivity, errorInfo.getErrorMessage(this@HomeRoomManagementActivity))
                        }
                    }
                }, 500)
            }

        })
    }

    private fun editOrSave(v: View) {
        // Only the first child of R.id.rightLayout, the edit ImageView, is handled; any other view
        // with no id falls through.
        if (v == findViewById<LinearLayout>(R.id.rightLayout).getChildAt(0)) {
            val textView = findViewById<LinearLayout>(R.id.rightLayout).getChildAt(0) as ImageView
            if (!mIsEditMode) {
                textView.setImageResource(R.mipmap.ic_common_choice_green)
                textView.scaleType = ImageView.ScaleType.CENTER
                textView.isSelected = true
                mItemMoveCallback.setEnable(true)
                mIsEditMode = true
                mRoomListAdapter.setIsEditMode(mIsEditMode)
            } else {
                val roomInfoList = ArrayList<PayloadRoomInfo.RoomInfo>()
                val roomBeanList = mRoomListAdapter.getDataList()

                // An unchanged order sends no request and simply leaves edit mode with the mipmap
                // icon.
                if (!checkRoomSortIsChanged(roomBeanList)) {
                    textView.setImageResource(R.mipmap.ic_common_edit_black)
                    textView.scaleType = ImageView.ScaleType.CENTER
                    textView.isSelected = false
                    mItemMoveCallback.setEnable(false)
                    mIsEditMode = false
                    mRoomListAdapter.setIsEditMode(mIsEditMode)
                    Log.d(TAG, "列表数据未发生变化")
                    return
                }

                mWaitingDialog = ShowDialogUtil.showSuperProgressDiaglog(this,
                        resources.getString(R.string.common_tips), resources.getString(R.string.common_loading), 50000
                ) { superProgressDialog -> Toast.makeText(this@HomeRoomManagementActivity, "" + resources.getString(R.string.common_timeout), Toast.LENGTH_LONG).show() }

                // Each room's new position is its index in the adapter list; for rooms A, B, C in
                // that order, A gets 0, B gets 1 and C gets 2, both as a string in RoomInfo and as
                // an int in RoomVO.
                val roomList = ArrayList<RoomVO>()
                for (pos in roomBeanList.indices) {
                    val bean = roomBeanList[pos]
                    val roomInfo = PayloadRoomInfo.RoomInfo(bean.roomId, pos.toString())
                    roomInfoList.add(roomInfo)

                    val roomVo = RoomVO()
                    roomVo.homeId = mHomeId
                    roomVo.roomId = bean.roomId
                    roomVo.roomPos = pos
                    roomList.add(roomVo)
                }

                HomeManager.getDefault().saveRoomList(this, roomList, object : IHomeService.IHomeManagerCallback<Boolean?> {
                    override fun onResponse(resp: Boolean?) {
                        if (resp != null && resp) {
                            // The saved order becomes the new baseline, so the next check compares
                            // against what the server now holds.
                            mBaseDatas.clear()
                            mBaseDatas.addAll(roomBeanList)

                            //sync
                            mHandler.postDelayed(object : Runnable {
                                override fun run() {
                                    if (mWaitingDialog.isShowing) {
                                        mWaitingDialog.dismiss()
                                    }
                                    // This success path restores the selector drawable with
                                    // CENTER_CROP, the same look as autoExitEditMode.
                                    textView.setImageResource(R.drawable.selector_common_edit_black)
                                    textView.scaleType = ImageView.ScaleType.CENTER_CROP
                                    textView.isSelected = false
                                    mItemMoveCallback.setEnable(false)
                                    mIsEditMode = false
                                    mRoomListAdapter.setIsEditMode(mIsEditMode)
                                }
                            }, 500)
                            // This is posted at once, while the button and edit state reset 500 ms
                            // later.
                            EventBus.getDefault().post(HomeHouseEvent(HomeHouseEvent.UPDATE_TAB))
                        }
                    }

                    // On failure edit mode stays on and the dragged order stays in the adapter, so
                    // the user can try saving again; only the dialog closes and any error message
                    // is shown.
                    override fun onResponseFailed(errorInfo: ResponseErrorInfo?) {
                        // hideProgress
                        mHandler.postDelayed(object : Runnable {
                            override fun run() {
                                if (mWaitingDialog.isShowing) {
                                    mWaitingDialog.dismiss()
                                }
                                if (errorInfo != null) {
                                    ToastUtils.showToast(this@HomeRoomManagementActivity, errorInfo.getErrorMessage(this@HomeRoomManagementActivity))
                                }

                            }
                        }, 500)
                    }
                })
            }
        }
    }

    /**
     * Runs on each onResume. Unlike editOrSave it does not call setIsEditMode on the adapter; it
     * calls notChangeData on it whether or not edit mode was on.
     */
    private fun autoExitEditMode() {
        if (mIsEditMode) {
            // Assumes the edit ImageView is still the first child of rightLayout; the cast fails
            // if it is not.
            val textView = findViewById<LinearLayout>(R.id.rightLayout).getChildAt(0) as ImageView
            textView.setImageResource(R.drawable.selector_common_edit_black)
            textView.scaleType = ImageView.ScaleType.CENTER_CROP
            textView.isSelected = false
            mItemMoveCallback.setEnable(false)
            mIsEditMode = false
        }
        mRoomListAdapter.notChangeData()
    }

    /**
     * Returns true when the sizes differ or any index holds a different roomId, and false for an
     * empty list. For a baseline of ids 3, 5, 7 and a new list of 5, 3, 7, index 0 differs and the
     * result is true.
     */
    private fun checkRoomSortIsChanged(roomBeans: List<RoomModel>): Boolean {
        if (roomBeans.isEmpty()) return false
        if (roomBeans.size == mBaseDatas.size) {
            for (i in 0 until roomBeans.size) {
                if (roomBeans[i].roomId != mBaseDatas[i].roomId) {
                    return true
                }
            }
            return false
        }
        return true
    }

    companion object {
        private const val TAG = "HomeRoomManagementActivity"
    }

    init {
        // Set in the instance initializer so the layout id is in place from construction, before
        // any lifecycle callback runs.
        layoutId = R.layout.activity_home_room_management
    }
}
