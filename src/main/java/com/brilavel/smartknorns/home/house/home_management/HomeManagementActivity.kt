/*
 * Shows the user's homes as a list that does not scroll on its own, opens a home for editing when
 * its row is tapped, and creates new homes through a name-entry dialog. The rows always come from
 * ShortCutManager's user home list. It is read once at startup, then again after a save succeeds
 * or after a launched screen returns RESULT_OK. The save callbacks use runOnUiThread before
 * touching the adapter or the loading dialog. Leaving the screen stops ShortCutManager's
 * device-state refresh task.
 */
package com.brilavel.smartknorns.home.house.home_management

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
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.dialog.DialogUtils
import com.brilavel.smartknorns.component.dialog.model.HomeNameEditDialog
import com.brilavel.smartknorns.home.interefaces.IHomeService
import com.brilavel.smartknorns.home.model.HomeManager
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.brilavel.smartknorns.home.model.vo.HomeVO
import com.brilavel.smartknorns.util.KeyboardUtil
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.brilavel.smartknorns.widget.base.BaseAdapter
import com.valvato.smartplugcronus.R

class HomeManagementActivity : BaseActivity() {

    /**
     * Assigned in initView, so initView must run before initData, onActivityResult or any save
     * callback touches it; earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var mHomeListAdapter: BaseAdapter<HomeVO>

    init {
        // Set at construction time, before any lifecycle callback of this object runs.
        layoutId = R.layout.activity_home_management
    }

    override fun init() {
        // The order is required because initView creates the adapter that initData fills.
        initView()
        initData()
    }

    private fun initView() {
        findViewById<TextView>(R.id.titleTV).text = resources.getString(R.string.home_manager_title)
        findViewById<TextView>(R.id.titleTV).setTextColor(Color.parseColor("#595959"))

        mHomeListAdapter = BaseAdapter(this, mHomeListAdapterManager)

        findViewById<RecyclerView>(R.id.homeListView).adapter = mHomeListAdapter
        // Vertical scrolling is disabled on the layout manager, so the RecyclerView never scrolls
        // its rows itself.
        findViewById<RecyclerView>(R.id.homeListView).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }


        findViewById<TextView>(R.id.createHomeView).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@HomeManagementActivity.createHome()
                }
            })
    }

    private fun initData() {
        val userHomeList = ShortCutManager.getInstance().getUserHomeList(this)
        // The unchecked cast requires getUserHomeList to return an ArrayList; any other list type
        // throws ClassCastException.
        mHomeListAdapter.addDatas(userHomeList as ArrayList<HomeVO>)
    }


    /**
     * Property initializers run during construction, so this listener already exists when init()
     * calls initView and passes it to the adapter.
     */
    private val mHomeListAdapterManager: BaseAdapter.AdapterDataAndViewManagerListener<HomeVO> =
        object : BaseAdapter.AdapterDataAndViewManagerListener<HomeVO> {

            override fun getItemViewLayout(): Int {
                return R.layout.adapter_home_manager_list
            }

            override fun populateDataIntoItemView(
                holder: BaseAdapter.ViewHolder,
                viewType: Int,
                position: Int,
                d: HomeVO
            ) {

                // A new listener is set on every bind and captures that row's HomeVO, so a
                // recycled view opens the home it currently shows.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val intent = Intent(this@HomeManagementActivity, EditHomeActivity::class.java)
                        intent.putExtra("home_id", d.homeId)
                        // onActivityResult does not check request code 100; any launched screen
                        // returning RESULT_OK triggers a reload.
                        startActivityForResult(intent, 100)
                    }
                })

                val homeNameView: TextView = holder.itemView.findViewById(R.id.homeNameView)
                val devNum: TextView = holder.itemView.findViewById(R.id.homeRoomCountView)

                homeNameView.text = d.homeName

                // Treat a missing room count as a single room
                if (d.roomNum <= 0) {
                    // This writes into the bound HomeVO, so later rebinds of the same object read
                    // 2 rather than the original value.
                    d.roomNum = 2
                }

                // The shown count is roomNum minus one, with the plural label only above one:
                // roomNum 2 shows "1" with the singular label, and roomNum 4 shows "3" with the
                // plural label.
                devNum.text = ((d.roomNum!! - 1).toString() + if ((d.roomNum!! - 1) > 1) this@HomeManagementActivity.resources.getString(
                    R.string.home_manager_rooms_number
                ) else this@HomeManagementActivity.resources.getString(
                    R.string.home_manager_room_number
                ))
            }


        }


    private fun createHome() {
        val roomNameDialog = HomeNameEditDialog()
        roomNameDialog.title = this.resources.getString(R.string.home_add_a_home_name)
        roomNameDialog.editText = ""

        DialogUtils.showEditTextDialog(this,
            roomNameDialog,
            object : DialogUtils.EditTextDialogCallback {

                override fun onInput(input: String, textView: TextView, btn_save: TextView) {
                    // The label is cleared only when the input becomes empty; other input leaves
                    // it unchanged.
                    if (input.length == 0) {
                        textView.text = ""
                    }
                }

                override fun onSave(dialog: Dialog, input: String) {
                    KeyboardUtil.hideKeyboard(findViewById<RecyclerView>(R.id.homeListView))
                    // The loading dialog is shown before the edit dialog closes, and its timeout
                    // comes from CommonMap.TIMEOUT_COMMON.
                    val superProgressDialog = ShowDialogUtil.showLoadingDialog(this@HomeManagementActivity, CommonMap.TIMEOUT_COMMON)
                    dialog.dismiss()

                    // Only the name is set, and the input is not checked for emptiness before
                    // saving.
                    val home1 = HomeVO()
                    home1.homeName = input
                    HomeManager.getDefault().saveHome(this@HomeManagementActivity, home1,
                        object : IHomeService.IHomeManagerCallback<HomeVO> {

                            override fun onResponse(resp: HomeVO?) {
                                runOnUiThread {
                                    val userHomeList =
                                        ShortCutManager.getInstance()
                                            .getUserHomeList(this@HomeManagementActivity)
                                    // The returned HomeVO is ignored; the whole list is reread so
                                    // that the rows match ShortCutManager's list.
                                    mHomeListAdapter.updateDatas(userHomeList as ArrayList<HomeVO>)

                                    superProgressDialog.dismissDialogDelay()
                                }
                            }

                            override fun onResponseFailed(errorInfo: ResponseErrorInfo?) {
                                runOnUiThread {
                                    // With a null errorInfo, no toast is shown, but the loading
                                    // dialog is still dismissed below.
                                    if (errorInfo != null) {
                                        ToastUtils.showToast(
                                            this@HomeManagementActivity,
                                            errorInfo.getErrorMessage(this@HomeManagementActivity)
                                        )
                                    }

                                    superProgressDialog.dismissDialogDelay()
                                }
                            }
                        })
                }

                override fun onCancel(dialog: Dialog) {
                    dialog.dismiss()
                }
            })


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val userHomeList = ShortCutManager.getInstance().getUserHomeList(this)
            mHomeListAdapter.updateDatas(userHomeList as ArrayList<HomeVO>)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the device-state refresh task kept by ShortCutManager.
        ShortCutManager.getInstance().stopRefreshDevStateTask()
    }

    override fun onBackClick() {
        super.onBackClick()
        this.finish()
    }
}
