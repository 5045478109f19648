/*
 * Lets the user pick a room of a home and returns the chosen room's id to the caller, or create a
 * new room through a name dialog. initView wires the list adapter and the create button, then
 * initData reads the intent extras, loads rooms on a background thread, reorders them and hands
 * them to the adapter on the UI thread. The binder in mAdapterLayout reads and updates
 * mSelectRoomName to highlight one row. A successful save posts a tab update event and reloads the
 * list through initData.
 */
package com.brilavel.smartknorns.home.house.room_management

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.dialog.DialogUtils
import com.brilavel.smartknorns.component.dialog.model.RoomNameEditDialog
import com.brilavel.smartknorns.database.dao.RoomDao
import com.brilavel.smartknorns.database.model.RoomModel
import com.brilavel.smartknorns.event.HomeHouseEvent
import com.brilavel.smartknorns.home.interefaces.IHomeService
import com.brilavel.smartknorns.home.model.HomeManager
import com.brilavel.smartknorns.home.model.vo.RoomVO
import com.brilavel.smartknorns.util.KeyboardUtil
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.brilavel.smartknorns.widget.base.BaseAdapter
import com.valvato.smartplugcronus.R
import org.greenrobot.eventbus.EventBus

class RoomListActivity : BaseActivity() {
    /**
     * Assigned in initView. initData's UI-thread callback uses it, so initView must run before any
     * initData call.
     */
    lateinit var mListAdapter: BaseAdapter<RoomModel>
    /**
     * Comes from the "home_id" extra, or from the stored "userinfo" value when the extra is
     * absent. createRoom saves new rooms under this id.
     */
    var mHomeId = 0
    /**
     * Matched against the displayed name, which the binder rewrites for types 98 and 99, so
     * selection compares localized labels.
     */
    private var mSelectRoomName: String = "" //从外部传入的选中的房间名
    private var mIsShowMyHome: Boolean = false //是否展示我的家

    init {
        layoutId = R.layout.activity_room_list
    }

    override fun init() {
        initView()
        initData()
    }

    private fun initView() {
        findViewById<TextView>(R.id.titleTV).text = resources.getString(R.string.room_select)
        findViewById<TextView>(R.id.mCreateRoomBtn).text = "+\b" + resources.getString(R.string.room_create)

        mListAdapter = BaseAdapter(this, mAdapterLayout)
        findViewById<RecyclerView>(R.id.mRoomListView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.mRoomListView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRoomListView).adapter = mListAdapter

        findViewById<TextView>(R.id.mCreateRoomBtn).setOnClickListener {
            createRoom()
        }
    }

    fun initData() {
        // -1 marks a missing extra and triggers the fallback to the stored home id.
        val homeIdFromIntent = intent.getIntExtra("home_id", -1)
        if (homeIdFromIntent == -1) {
            mHomeId = LocalInfoUtil.getIntValueFromSP(this, "userinfo", "homeId")
        } else {
            mHomeId = homeIdFromIntent
        }
        // A missing extra and an empty string both end up as the default room name. For example,
        // "default" = "" is caught by the check below.
        mSelectRoomName = intent.getStringExtra("default") ?: resources.getString(R.string.home_room_management_room_name_default)
        mIsShowMyHome = intent.getBooleanExtra("is_show_my_home", false)
        if (mSelectRoomName == "") {
            mSelectRoomName = resources.getString(R.string.home_room_management_room_name_default)
        }
        if (mIsShowMyHome) {
            // In my-home mode rooms can only be picked, not created.
            findViewById<TextView>(R.id.mCreateRoomBtn).visibility = View.GONE
        }
        // The DAO queries run off the main thread, and only the finished list goes back to the UI
        // thread.
        Thread {
            //展示我的家时查询所有房间,否则不含全屋房间
            val roomList = if (mIsShowMyHome) {
                RoomDao.findAll(this@RoomListActivity)
            } else {
                RoomDao.findAllNoWholeHouse(this@RoomListActivity)
            }
            if (!mIsShowMyHome) {
                //类型98的房间置顶
                for (room in roomList) {
                    if (room.roomType == 98) {
                        roomList.remove(room)
                        roomList.add(0, room)
                        break
                    }
                }
            }
            //我的家房间置顶
            for (room in roomList) {
                if (room.roomType == 99) {
                    roomList.remove(room)
                    roomList.add(0, room)
                    break
                }
            }
            runOnUiThread {
                // The cast assumes the DAO returns an ArrayList; any other list type would throw
                // here.
                mListAdapter.updateDatas(roomList as ArrayList<RoomModel>)
            }
        }.start()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list each time the screen comes back into view, so rooms changed elsewhere
        // appear.
        initData()
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    private fun createRoom() {
        val dialogModel = RoomNameEditDialog()
        dialogModel.title = getString(R.string.room_list_create_room_name)
        dialogModel.editText = ""

        val view = DialogUtils.showEditTextDialog(this, dialogModel, object : DialogUtils.EditTextDialogCallback {
            override fun onSave(dialog: Dialog, content: String) {
                //关闭键盘,然后执行保存动作
                KeyboardUtil.hideKeyboard(findViewById<RecyclerView>(R.id.mRoomListView))
                // The loading dialog is shown before the input dialog closes, so some dialog stays
                // on screen while the save runs.
                val superDlg = ShowDialogUtil.showLoadingDialog(this@RoomListActivity, CommonMap.TIMEOUT_COMMON)
                dialog.dismiss()
                var roomVO = RoomVO()
                roomVO.setHomeId(mHomeId)
                roomVO.setRoomName(content)
                // The new room gets the position that the DAO reports for this home.
                roomVO.setRoomPos(
                        RoomDao.getRoomMaximumAvailabilityOrder(this@RoomListActivity, mHomeId)
                )

                //保存房间
                HomeManager.getDefault().saveRoom(this@RoomListActivity, roomVO, object : IHomeService.IHomeManagerCallback<RoomVO> {
                    override fun onResponse(dt: RoomVO?) {
                        // When the response is null, nothing runs, and the loading dialog is not
                        // dismissed by this callback.
                        if (dt != null) {
                            // After a 500 ms delay, this hides the loader, tells listeners to
                            // refresh their tabs and reloads this list.
                            findViewById<RecyclerView>(R.id.mRoomListView).postDelayed({
                                if (superDlg.isShowing) {
                                    superDlg.dismiss()
                                }
                                EventBus.getDefault().post(HomeHouseEvent(HomeHouseEvent.UPDATE_TAB))
                                initData()
                            }, 500L)
                        }
                    }

                    override fun onResponseFailed(ex: ResponseErrorInfo?) {
                        // After the same 500 ms delay, this hides the loader and shows the error
                        // text. Any exception thrown in between is swallowed.
                        findViewById<RecyclerView>(R.id.mRoomListView).postDelayed({
                            try {
                                if (superDlg != null && superDlg.isShowing) {
                                    superDlg.dismiss()
                                }
                                if (ex != null) {
                                    ToastUtils.showToast(this@RoomListActivity, ex.getErrorMessage(this@RoomListActivity))
                                }
                            } catch (e: Exception) {
                            }
                        }, 500L)
                    }
                })
            }

            override fun onCancel(dialog: Dialog) {
                dialog.dismiss()
            }

            // Only clears the warning once the input is empty. Nothing else is checked here.
            override fun onInput(s: String, tvWarning: TextView, tvSave: TextView) {
                if (s.isEmpty()) {
                    tvWarning.text = ""
                }
            }

        })
        // The Save label is set on the view returned by the dialog helper after the dialog has
        // been created.
        val tvSave = view.findViewById<View>(R.id.btn_save) as TextView
        tvSave.text = getString(R.string.common_save)
    }

    private val mAdapterLayout: BaseAdapter.AdapterDataAndViewManagerListener<RoomModel> = object : BaseAdapter.AdapterDataAndViewManagerListener<RoomModel> {
        override fun populateDataIntoItemView(holder: BaseAdapter.ViewHolder, viewType: Int, position: Int, d: RoomModel) {
            val tvRoomName = holder.itemView.findViewById<TextView>(R.id.mRoomNameText)
            // Changes the model itself, so type 98 and 99 rooms carry localized names. The
            // comparison below uses these names.
            if (d.roomType == 98) {
                d.name = resources.getString(R.string.home_room_management_room_name_default)
            } else if (d.roomType == 99) {
                d.name = getString(R.string.my_room)
            }
            tvRoomName.text = d.name
            // Only the row whose name equals mSelectRoomName gets the green text and the trailing
            // check icon. All other rows are reset, because holders are reused.
            if (d.name == mSelectRoomName) {
                tvRoomName.setTextColor(Color.parseColor("#3FB9B7"))
                tvRoomName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.img_common_save_green), null);
            } else {
                tvRoomName.setTextColor(Color.parseColor("#333333"))
                tvRoomName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }

            // The tapped row becomes the selection and every row is redrawn. After 300 ms the room
            // id is returned with RESULT_OK and the screen closes.
            tvRoomName.setOnClickListener {
                mSelectRoomName = d.name
                mListAdapter.notifyDataSetChanged()
                tvRoomName.postDelayed({
                    val intent = Intent()
                    intent.putExtra("room_id", d.roomId)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }, 300)
            }
        }

        override fun getItemViewLayout(): Int {
            return R.layout.adapter_room_list_item
        }
    }
}
