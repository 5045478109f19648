/*
 * Shows the multi controls stored in the local Room database as a list and lets the user open,
 * rename or remove them. getListDataFromLocalDB reads the table on a background thread and hands
 * the rows to HomeMultiControlAdapter on the UI thread. That reload runs at setup, on each
 * HomeMultiControl event and after each successful rename or delete. A tap opens
 * AddOrEditMultiControlActivity for the item, while a long press opens a two-entry popup held in
 * mPopupWindowList. Rename and remove call the server through UserOperation first and change the
 * local tables only when the callback reports no error.
 */
package com.brilavel.smartknorns.home.scene.home

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilavel.smartknorns.activity.scene.ui.widget.PopupWindowList
import com.brilavel.smartknorns.commonutil.AlertUtil
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.dialog.DialogUtils
import com.brilavel.smartknorns.component.dialog.model.MultiControlNameEditDialog
import com.brilavel.smartknorns.home.scene.home.adapter.HomeMultiControlAdapter
import com.brilavel.smartknorns.home.scene.home.multi_control.add_or_edit.AddOrEditMultiControlActivity
import com.brilavel.smartknorns.util.ActivitySkipUtil
import com.brilavel.smartknorns.widget.base.BaseFragment
import com.valvato.smartplugcronus.R
import com.ixnera.model.event.HomeMultiControl
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.api_operation.UserOperation
import com.ixnera.model.network.response.BaseResponse
import com.ixnera.model.room_dao.db.MultiControl
import com.ixnera.utils.room_dao.RoomDatabaseOperation
import kotlinx.android.synthetic.main.fragment_multi_control.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the adapter's click listener, so the adapter's taps and long presses on rows come back
 * to onListItemClicked and onListItemLongClicked.
 */
class MultiControlFragment: BaseFragment(), HomeMultiControlAdapter.OnItemClickListener {

    /**
     * Created in init; reading it before init has run throws because the property is lateinit.
     */
    private lateinit var mAdapter: HomeMultiControlAdapter
    /**
     * Non-null only while a long-press popup exists; dismissPopWindow hides it and clears this
     * reference.
     */
    private var mPopupWindowList: PopupWindowList? = null


    init {
        setLayoutId(R.layout.fragment_multi_control)
    }

    /**
     * Wires the list and the add button, then loads the first data; the !! calls require the
     * fragment to be attached at this point.
     */
    override fun init(view: View) {
        homeMultiControlList.layoutManager = LinearLayoutManager(context)
        mAdapter = HomeMultiControlAdapter(context!!, this)
        homeMultiControlList.adapter = mAdapter

        addMultiControlView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The add button goes through ActivitySkipUtil, while item taps build their own
                // Intent carrying the item id.
                ActivitySkipUtil.skip2AddOrEditMultiControlActivity(activity!!)
            }
        })

        getListDataFromLocalDB()
    }

    /**
     * Runs on the main thread for each HomeMultiControl event posted to EventBus while this
     * fragment is subscribed, and reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMultiControlDataRefresh(event: HomeMultiControl) {
        getListDataFromLocalDB()
    }

    /**
     * The DAO query runs off the UI thread; only the visibility change and the adapter update are
     * posted back through runOnUiThread.
     */
    fun getListDataFromLocalDB() {
        val thread = Thread {
            try {
                // If the fragment is detached, context!! throws here and the outer catch ends the
                // reload with no change to the list.
                val list = RoomDatabaseOperation.getInstance(context!!).multiControlDao().getAll()
                // activity is null once the fragment is detached, so the UI update is skipped.
                activity?.runOnUiThread {
                    try {
                        // An empty table hides the RecyclerView, for example after the last item
                        // is removed; the adapter still receives the empty list.
                        if (list.isNotEmpty()) {
                            homeMultiControlList.visibility = View.VISIBLE
                        } else {
                            homeMultiControlList.visibility = View.GONE
                        }
                        mAdapter.setData(list)
                    } catch (e: Exception) {
                    }
                }
            } catch (e: Exception) {
            }
        }
        thread.start()
    }

    override fun onListItemClicked(view: View, multiControl: MultiControl) {
        val intent = Intent(context, AddOrEditMultiControlActivity::class.java)
        // The activity receives the tapped item's id under the multi_control_id key.
        intent.putExtra("multi_control_id", multiControl.id)
        startActivity(intent)
    }

    override fun onListItemLongClicked(view: View, multiControl: MultiControl): Boolean {
        showPopWindows(view, multiControl)
        // Returns true to report the long press as handled.
        return true
    }

    private fun showPopWindows(v: View, multiControl: MultiControl) {
        // Entry order matters: index 0 is rename and index 1 is remove, matching the position
        // check in the item listener.
        val list = ArrayList<String>()
        list.add(resources.getString(R.string.common_rename))
        list.add(resources.getString(R.string.common_remove))
        // A new popup is built on every long press and replaces any reference already held in
        // mPopupWindowList.
        mPopupWindowList = PopupWindowList(v.context)
        mPopupWindowList?.setAnchorView(v)
        mPopupWindowList?.setItemData(list)
        mPopupWindowList?.isModal = true
        // Position 0 renames; any other position is treated as remove.
        mPopupWindowList?.setOnItemClickListener { parent, view, position, id ->
            if (position == 0) {
                dismissPopWindow()

                val editTextDialog = MultiControlNameEditDialog()
                editTextDialog.title = getString(R.string.dialog_rename_multi_control_title)
                // Prefills the dialog with the item's current name.
                editTextDialog.editText = multiControl.multictlname
                DialogUtils.showEditTextDialog(context, editTextDialog, 1, object : DialogUtils.EditTextDialogCallback {

                    private var latestInput = 0

                    // Disables saving while another multi control already uses the entered name
                    override fun onInput(input: String, textView: TextView, btn_save: TextView) {
                        val seq = ++latestInput
                        val thread = Thread {
                            var isDuplicate: Boolean = false
                            // Each keystroke reads the whole table on a new thread; results can
                            // arrive out of order, so only the result for the latest keystroke
                            // decides whether saving is enabled.
                            val list: List<MultiControl> = RoomDatabaseOperation.getInstance(context!!).multiControlDao().getAll()
                            for (control in list) {
                                // The item being renamed is skipped by id, so keeping its own name
                                // is not a duplicate. For example, typing "Hall" for item 3,
                                // already named "Hall", leaves save enabled. Names match only when
                                // exactly equal, case included.
                                if (control.multictlname == input && multiControl.id != control.id) {
                                    isDuplicate = true
                                    break
                                }
                            }
                            activity?.runOnUiThread {
                                if (seq != latestInput) return@runOnUiThread
                                if (isDuplicate) {
                                    textView.setText(R.string.multi_control_name_exits)
                                    btn_save.isEnabled = false
                                } else {
                                    btn_save.isEnabled = true
                                }
                            }
                        }
                        thread.start()
                    }


                    override fun onSave(dialog: Dialog, input: String) {
                        dialog.dismiss()
                        val newName = input
                        val oldName = multiControl.multictlname
                        // An unchanged name just closes the dialog, with no network call.
                        if (newName != oldName) {
                            val progressDialog = ShowDialogUtil.showLoadingDialog(context, CommonMap.TIMEOUT_COMMON)
                            UserOperation.renameMultiControl(
                                context!!,
                                multiControl.id,
                                newName,
                                object : NetworkCallback<BaseResponse>() {
                                    override fun onFinish(
                                        value: BaseResponse?,
                                        error: Boolean,
                                        throwable: Throwable?
                                    ) {
                                        progressDialog.dismiss()
                                        if (!error) {
                                            // The in-memory item takes the new name only after the
                                            // server accepts it, and the Room write then runs off
                                            // the UI thread.
                                            multiControl.multictlname = newName
                                            val thread = Thread {
                                                RoomDatabaseOperation.getInstance(context!!).multiControlDao()
                                                    .addOrUpdate(multiControl)
                                                // Runs after the write on the same thread, so the
                                                // reload it starts reads the new name.
                                                getListDataFromLocalDB()
                                            }
                                            thread.start()
                                        } else {
                                            // On failure the local item and table keep the old
                                            // name.
                                            ToastUtils.showNetworkFailedToast(context)
                                        }
                                    }
                                })
                        }
                    }

                    // Cancelling only closes the dialog; nothing is sent or stored.
                    override fun onCancel(dialog: Dialog) {
                        dialog.dismiss()
                    }

                })
            } else {
                dismissPopWindow()

                AlertUtil.showDialog(
                    activity,
                    getString(R.string.dialog_delete_multi_control_title),
                    getString(R.string.dialog_delete_multi_control_message),
                    getString(R.string.common_remove),
                    getString(R.string.common_cancel),
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        val progressDialog = ShowDialogUtil.showLoadingDialog(context, CommonMap.TIMEOUT_COMMON)
                        // Runs only after the user confirms the alert; the server delete comes
                        // first and local rows are kept if it fails.
                        UserOperation.deleteMultiControl(
                            context!!,
                            multiControl.id,
                            object : NetworkCallback<BaseResponse>() {
                                override fun onFinish(value: BaseResponse?, error: Boolean, throwable: Throwable?) {
                                    progressDialog.dismiss()
                                    if (!error) {
                                        val thread = Thread {
                                            RoomDatabaseOperation.getInstance(context!!).multiControlDao()
                                                .deleteById(multiControl.id)
                                            // Also removes the device rows linked to this multi
                                            // control, so none remain after the item itself is
                                            // gone.
                                            RoomDatabaseOperation.getInstance(context!!).multiControlDeviceDao()
                                                .deleteByMultiControlId(multiControl.id)
                                            // Reloads only after both deletes have finished on
                                            // this thread, so the removed item disappears from the
                                            // list.
                                            getListDataFromLocalDB()
                                        }
                                        thread.start()
                                    } else {
                                        ToastUtils.showNetworkFailedToast(context)
                                    }
                                }
                            })
                    },
                    null
                )
            }
        }
        // shown once the listener is set: the list takes the listener when the popup shows
        mPopupWindowList?.show()
    }

    /**
     * Hides and drops the popup; calling it when no popup exists does nothing.
     */
    internal fun dismissPopWindow() {
        if (mPopupWindowList != null) {
            mPopupWindowList?.hide()
            // Cleared so a repeated call does nothing and the next long press builds a fresh
            // popup.
            mPopupWindowList = null
        }
    }
}
