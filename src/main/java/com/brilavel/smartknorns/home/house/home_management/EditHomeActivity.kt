/*
 * Shows one home, found by the "home_id" intent extra and loaded from the local database, and lets
 * the user rename it, open its room management or delete it. A rename goes through
 * HomeManager.updateHome and, on success, updates the shown name and the cached model and posts a
 * REFRESH_DATA event. A delete goes through HomeManager.removeHome. If the deleted home is the
 * current one stored in shared preferences, the stored id is switched to a default home and the
 * home list is reloaded through UserOperation, and the screen closes when a REFRESH_DATA event
 * arrives while mIsDeleteHome is set. Otherwise the screen closes right away with RESULT_OK.
 */
package com.brilavel.smartknorns.home.house.home_management

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo
import com.brilavel.smartknorns.biz.model.dto.error.HomeNotExistError
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.component.dialog.DialogUtils
import com.brilavel.smartknorns.component.dialog.model.HomeNameEditDialog
import com.brilavel.smartknorns.database.dao.HomeDAO
import com.brilavel.smartknorns.database.model.HomeModel
import com.brilavel.smartknorns.event.HomeHouseEvent
import com.brilavel.smartknorns.home.house.room_management.HomeRoomManagementActivity
import com.brilavel.smartknorns.home.interefaces.IHomeService
import com.brilavel.smartknorns.home.model.HomeManager
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.brilavel.smartknorns.home.model.vo.HomeVO
import com.brilavel.smartknorns.util.KeyboardUtil
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R
import com.ixnera.model.network.api_operation.UserOperation
import kotlinx.android.synthetic.main.activity_edit_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.internal.util.SubscriptionList

/**
 * 编辑房屋
 */

class EditHomeActivity : BaseActivity() {
    /**
     * Stays -1 until initData reads the extra, and -1 is also what a missing extra yields.
     */
    private var mHomeId = -1
    /**
     * Set only after the current home is deleted and a reload has started, so onHomeHouseFragment
     * can tell that refresh apart from other REFRESH_DATA events, such as the one a rename posts.
     */
    private var mIsDeleteHome = false

    /**
     * Assigned in initData only when the database has the home; otherwise the activity finishes
     * before this is set.
     */
    private lateinit var mHome: HomeModel
    /**
     * Holds the subscriptions returned by listenerAndGetHomeList so onDestroy can unsubscribe
     * them.
     */
    private val mSubscriptionList = SubscriptionList();
    /**
     * Assigned only in the delete confirmation handler, then dismissed by the delete callbacks or
     * by onHomeHouseFragment; the rename flow uses a local variable of the same name instead.
     */
    private lateinit var mSuperProgressDialog: SuperProgressDialog

    /**
     * Runs during construction, so layoutId is set before any lifecycle call reaches BaseActivity.
     */
    init {
        layoutId = R.layout.activity_edit_home
    }

    /**
     * initView only wires listeners, and they read mHomeId and mHome at click time, so running it
     * before initData still sees the loaded values.
     */
    override fun init() {
        initView()
        initData()
    }

    private fun initView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        titleTV.text = getString(R.string.home_setting_title)
        titleTV.setTextColor(Color.parseColor("#595959"))
        homeNameRootView.setOnClickListener { editHomeName() }
        roomManagerView.setOnClickListener {//房间管理
            Intent(this, HomeRoomManagementActivity::class.java).apply {
                putExtra("home_id", mHomeId)
                this@EditHomeActivity.startActivity(this)
            }
        }
        deleteHomeView.setOnClickListener { deleteHome() }

    }

    private fun initData() {
        // A missing extra gives -1, which is then looked up like any other id.
        mHomeId = intent.getIntExtra("home_id", -1)
        val home = HomeDAO.findById(this, mHomeId)
        // With no stored home the screen cannot work, so it finishes, and the return keeps mHome
        // unassigned.
        if (home == null) {
            this.finish()
            return
        }
        mHome = home
        // Hiding this row for the default home means deletion is offered only for non-default
        // homes.
        if (mHome.isDefault) {
            mDeleteRootView.visibility = View.GONE
        }
        homeNameView.text = mHome.name
    }

    private fun editHomeName() {
        val dialog = HomeNameEditDialog()
        dialog.setTitle(resources.getString(R.string.modify_home_name))
        dialog.setEditText(mHome.name)
        DialogUtils.showEditTextDialog(this, dialog, object : DialogUtils.EditTextDialogCallback {
            // Only empty input clears the error text; any other input leaves errorTV and saveTV
            // unchanged.
            override fun onInput(c: String, errorTV: TextView, saveTV: TextView) {
                if (c.length == 0) {
                    errorTV.text = ""
                }
            }

            override fun onSave(dialog: Dialog, name: String) {
                KeyboardUtil.hideKeyboard(homeNameRootView)
                // This local shadows the field, and both update callbacks below dismiss this local
                // dialog.
                val mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(this@EditHomeActivity, CommonMap.TIMEOUT_COMMON)
                dialog.dismiss()
                // Copies id, host and default flag from the cached model so that only the name
                // changes.
                val vo = HomeVO()
                vo.homeName = name
                vo.homeId = mHome.id
                vo.hostId = mHome.hostId
                vo.isDefault = mHome.isDefault
                HomeManager.getDefault().updateHome(this@EditHomeActivity, vo, object : IHomeService.IHomeManagerCallback<HomeVO> {
                    override fun onResponse(resp: HomeVO?) {
                        // The callback may arrive off the main thread, so view updates are posted
                        // with runOnUiThread.
                        runOnUiThread {
                            homeNameView.text = name
                            // Keeping the cache in step makes the next edit dialog prefill the new
                            // name.
                            mHome.name = name
                            // This activity also receives the event, but mIsDeleteHome is false
                            // here, so it stays open.
                            EventBus.getDefault().post(HomeHouseEvent(HomeHouseEvent.REFRESH_DATA))
                            mSuperProgressDialog.dismissDialogDelay()
                        }
                    }

                    override fun onResponseFailed(errorInfo: ResponseErrorInfo?) {
                        runOnUiThread {
                            // A null errorInfo shows no toast, but the loading dialog is still
                            // dismissed.
                            errorInfo?.let { ToastUtils.showToast(this@EditHomeActivity, it.getErrorMessage(this@EditHomeActivity)) }
                            mSuperProgressDialog.dismissDialogDelay()
                        }
                    }
                })
            }

            override fun onCancel(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    /**
     * The negative button performs the delete and the positive one cancels, which is why their
     * colours are set separately below.
     */
    private fun deleteHome() {
        val dialog = AlertDialog.Builder(this).setTitle(getString(R.string.delete_house_title))
                .setMessage(getString(R.string.delete_house_message))
                .setNegativeButton(resources.getString(R.string.common_delete)) { di, i ->
                    mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(this@EditHomeActivity, 15000)
                    // The loading dialog uses a 15000 timeout and is kept in the field so the
                    // event handler can close it later.
                    val homeManager = HomeManager.getDefault()
                    homeManager.removeHome(this, mHomeId, object : IHomeService.IHomeManagerCallback<Boolean> {
                        override fun onResponse(resp: Boolean?) {
                            // A null resp takes neither branch, so nothing here dismisses the
                            // dialog or finishes the screen.
                            if (resp != null) {
                                // Compares against the current home stored under
                                // "userinfo"/"homeId" to decide whether the app must switch homes.
                                val deleteHomeId = LocalInfoUtil.getIntValueFromSP(this@EditHomeActivity, "userinfo", "homeId");
                                if (mHomeId == deleteHomeId) {
                                    val vos = ShortCutManager.getInstance().getUserHomeList(this@EditHomeActivity)
                                    // The first default home in the list becomes current; if none
                                    // is found, the stored id is left unchanged.
                                    for (homeVO in vos) {
                                        if (homeVO.isDefault()) {
                                            LocalInfoUtil.saveValue(this@EditHomeActivity, "userinfo", "homeId", homeVO.homeId)
                                            break
                                        }
                                    }
                                    // Resets the in-memory current id and flags a home switch
                                    // before reloading the list, and the subscription is kept for
                                    // cleanup.
                                    UserOperation.mCurrentHomeId = -1
                                    UserOperation.isSwitchHomeData = true
                                    val subscription = UserOperation.listenerAndGetHomeList(this@EditHomeActivity, 0L, 0, false, null)
                                    mSubscriptionList.add(subscription)
                                    // The screen is not closed here; closing waits for
                                    // onHomeHouseFragment.
                                    mIsDeleteHome = true;
                                } else {
                                    // Deleting a home that is not current needs no reload, so the
                                    // screen closes at once.
                                    runOnUiThread {
                                        Toast.makeText(this@EditHomeActivity, resources.getString(R.string.deleted_successfully_1242), Toast.LENGTH_SHORT).show()
                                        setResult(Activity.RESULT_OK)
                                        mSuperProgressDialog.dismiss();
                                        this@EditHomeActivity.finish()
                                    }
                                }
                            }
                        }

                        override fun onResponseFailed(errorInfo: ResponseErrorInfo?) {
                            // Cleared first so a failure cannot leave a pending close from
                            // earlier.
                            mIsDeleteHome = false
                            runOnUiThread {
                                errorInfo?.let {
                                    // HomeNotExistError is treated as a successful delete: the
                                    // local row is removed, then the same current-home handling as
                                    // on success follows.
                                    if (it is HomeNotExistError) {
                                        val homeID = LocalInfoUtil.getIntValueFromSP(this@EditHomeActivity, "userinfo", "homeId");
                                        try {
                                            // An exception from the local delete is printed and
                                            // ignored so the switch logic still runs.
                                            HomeDAO.deleteById(this@EditHomeActivity, mHomeId)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        if (mHomeId == homeID) {
                                            val vos = ShortCutManager.getInstance().getUserHomeList(this@EditHomeActivity)
                                            for (homeVO in vos) {
                                                if (homeVO.isDefault()) {
                                                    LocalInfoUtil.saveValue(this@EditHomeActivity, "userinfo", "homeId", homeVO.homeId)
                                                    break
                                                }
                                            }
                                            UserOperation.mCurrentHomeId = -1
                                            UserOperation.isSwitchHomeData = true
                                            val subscription = UserOperation.listenerAndGetHomeList(this@EditHomeActivity, 0L, 0, false, null)
                                            mSubscriptionList.add(subscription)
                                            mIsDeleteHome = true;
                                        } else {
                                            runOnUiThread {
                                                Toast.makeText(this@EditHomeActivity, resources.getString(R.string.deleted_successfully_1242), Toast.LENGTH_SHORT).show()
                                                setResult(Activity.RESULT_OK)
                                                mSuperProgressDialog.dismiss();
                                                this@EditHomeActivity.finish()
                                            }
                                        }

                                    } else {
                                        // Any other error only shows its message, and the screen
                                        // stays open.
                                        ToastUtils.showToast(this@EditHomeActivity, it.getErrorMessage(this@EditHomeActivity))
                                    }
                                }
                                // Runs after every failure branch, whatever errorInfo held.
                                mSuperProgressDialog.dismissDialogDelay()
                            }
                        }
                    })
                }
                .setPositiveButton(resources.getString(R.string.common_cancel), null)
                .create()
        dialog.show()
        // AlertDialog.getButton returns buttons only after show(), so the colours are set here.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#E65251"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#D8D8D8"))
    }


    /**
     * MAIN thread mode delivers on the main thread, so the runOnUiThread inside runs immediately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeHouseFragment(event: HomeHouseEvent) {
        when (event.type) {
            HomeHouseEvent.REFRESH_DATA -> {
                // Only a refresh that follows deleting the current home closes the screen.
                if (mIsDeleteHome) {
                    runOnUiThread {
                        mSuperProgressDialog.dismiss()
                        Toast.makeText(this@EditHomeActivity, resources.getString(R.string.deleted_successfully_1242), Toast.LENGTH_SHORT).show()
                        setResult(Activity.RESULT_OK)
                        this@EditHomeActivity.finish()
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ShortCutManager refresh task whenever this screen is destroyed.
        ShortCutManager.getInstance().stopRefreshDevStateTask()
        EventBus.getDefault().unregister(this)
        // SubscriptionList.clear unsubscribes every held subscription, ending any pending
        // home-list reload.
        if (mSubscriptionList.hasSubscriptions()) {
            mSubscriptionList.clear();
        }
    }

    /**
     * Back always reports RESULT_OK, the same result as after a delete.
     */
    override fun onBackClick() {
        super.onBackClick()
        setResult(Activity.RESULT_OK)
        this@EditHomeActivity.finish()
    }
}
