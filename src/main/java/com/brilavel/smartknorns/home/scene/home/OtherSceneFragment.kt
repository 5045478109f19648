/*
 * Shows the user's scenes in a list grouped by scene type under sticky headers, with an empty view
 * when there are none. initData copies SceneManager's SceneVO list into mList and builds a
 * parallel SceneListBean list for the adapter in the same order, so a row position indexes both
 * lists. Auto scenes get an enable switch and manual scenes get an action button, and both kinds
 * of change go to SceneManager. A long press opens a rename/remove popup. Rename updates the UI
 * before the server replies and rolls back on failure; remove and RefreshSceneListDataEvent
 * rebuild the list through initData.
 */
package com.brilavel.smartknorns.home.scene.home

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.activity.scene.model.SceneManager
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO
import com.brilavel.smartknorns.activity.scene.ui.widget.PopupWindowList
import com.brilavel.smartknorns.commonutil.AlertUtil
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.dialog.DialogUtils
import com.brilavel.smartknorns.component.dialog.model.SceneNameEditDialog
import com.brilavel.smartknorns.event.RefreshSceneListDataEvent
import com.brilavel.smartknorns.home.scene.home.model.SceneListBean
import com.brilavel.smartknorns.util.ActivitySkipUtil
import com.brilavel.smartknorns.util.CommonUtil
import com.brilavel.smartknorns.widget.base.BaseAdapter
import com.brilavel.smartknorns.widget.base.BaseFragment
import com.brilavel.smartknorns.widget.recycler_view.StickyDecoration
import com.brilavel.smartknorns.widget.recycler_view.listener.GroupListener
import com.valvato.smartplugcronus.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OtherSceneFragment: BaseFragment() {

    /**
     * The layout id is set at construction, so it is in place before init(view) looks up views by
     * id.
     */
    init {
        this.setLayoutId(R.layout.fragment_other_scene)
    }

    private lateinit var mListView: RecyclerView
    private lateinit var mNoDataRootView: LinearLayout

    private lateinit var mAdapter: BaseAdapter<SceneListBean>
    /**
     * Holds the same order as the adapter's bean list, so the row callbacks use a bound position
     * to read the matching SceneVO from here.
     */
    private var mList = ArrayList<SceneVO>()

    /**
     * Only one popup is tracked at a time. Each long press replaces it, and dismissPopWindow hides
     * it and clears the reference.
     */
    private var mPopupWindowList: PopupWindowList? = null

    override fun init(view: View) {
        // initView must run first, because initData sets mListView visibility and feeds mAdapter;
        // both are lateinit and would throw if they were read before assignment.
        initView(view)
        initData()
    }

    private fun initView(v: View) {
        mListView = v.findViewById(R.id.sceneListView)
        mNoDataRootView = v.findViewById(R.id.noSceneRootView)

        v.findViewById<TextView>(R.id.addSceneView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Passes -1 in place of a scene id, while a row click passes the row's
                // bean.sceneId.
                ActivitySkipUtil.skipSceneAddOrEditActivity(activity!!, -1)
            }
        })

        mAdapter = BaseAdapter(context!!, mAdapterDataAndViewManagerListener)
        mListView.adapter = mAdapter
        mListView.layoutManager = LinearLayoutManager(context)
        // The decoration asks for a group name and icon per adapter position and draws headers
        // from them. Positions past the end get null and 0; for example, with 3 beans, position 3
        // returns null.
        mListView.addItemDecoration(
            StickyDecoration.Builder.init(object : GroupListener {
                override fun getGroupName(position: Int): String? {
                    if (mAdapter.getList().size > 0) {
                        if (position < mAdapter.getList().size) {
                            return mAdapter.getList()[position].sceneTypeName
                        }
                    }
                    return null
                }

                override fun getGroupIcon(position: Int): Int {
                    if (mAdapter.getList().size > 0) {
                        if (position < mAdapter.getList().size) {
                            return mAdapter.getList()[position].sceneTypeIcon
                        }
                    }
                    return 0
                }
            }) //设置分割线的高度
                .setDevLineWidth(ScreenUtil.dip2px(context, 1f))
                //设置分组名与ico的起始点
                .setTextAndIconSide(ScreenUtil.dip2px(context, 10f)) //设置背景颜色
                .setGroupBackground(Color.WHITE) //设置分组栏的高度
                .setGroupHeight(ScreenUtil.dip2px(context, 40f)) //设置分组名的文字颜色
                .setGroupTextColor(Color.BLACK) //设置分组名的起始点
                .setTextSideMargin(ScreenUtil.dip2px(context, 20f)) //构造
                .build()
        )

    }


    fun initData() {
        // Clearing first keeps repeated calls, from refresh events or after a removal, from
        // duplicating scenes.
        mList.clear()
        mList.addAll(SceneManager.getInstance(context).getSceneVOList())
        var list = ArrayList<SceneListBean>()
        // An empty list swaps in the empty view, but the adapter is still updated below with an
        // empty list, so stale rows are dropped.
        if (mList.size == 0) {
            mListView.visibility = View.GONE
            mNoDataRootView.visibility = View.VISIBLE
        } else {
            mListView.visibility = View.VISIBLE
            mNoDataRootView.visibility = View.GONE
        }
        // Each SceneVO maps to one bean. The icon is resolved by its name, the condition label and
        // title icon are picked by isManual, isAutoScene is the inverse of isManual, and the
        // enable state is copied.
        for (sceneVO in mList) {
            list.add(
                SceneListBean(
                    sceneVO.sceneId,
                    sceneVO.sceneTitle,
                    sceneVO.sceneType,
                    CommonUtil.getMipmapResourceByName(context!!, sceneVO.icon),
                    resources.getString(
                        if (sceneVO.isManual) R.string.scene_condition_manual
                        else R.string.scene_condition_auto
                    ),
                    if (sceneVO.isManual) R.mipmap.ic_scene_manual
                    else R.mipmap.ic_scene_title_automatic,
                    !sceneVO.isManual,
                    sceneVO.isSceneEnable
                )
            )
        }
        mAdapter.updateDatas(list)
    }

    /**
     * This property initializer runs at construction, so the listener exists by the time initView
     * hands it to BaseAdapter.
     */
    private val mAdapterDataAndViewManagerListener = object: BaseAdapter.AdapterDataAndViewManagerListener<SceneListBean>{
        override fun populateDataIntoItemView(
            holder: BaseAdapter.ViewHolder,
            viewType: Int,
            position: Int,
            bean: SceneListBean
        ) {
            var sceneIconView = holder.itemView.findViewById<ImageView>(R.id.sceneIconView)
            var sceneNameView = holder.itemView.findViewById<TextView>(R.id.sceneNameView)
            var actionView = holder.itemView.findViewById<ImageView>(R.id.actionView)
            var switchView = holder.itemView.findViewById<Switch>(R.id.switchView)

            sceneIconView.setImageResource(bean.bgIcon)
            sceneNameView.setText(bean.sceneName)

            // INVISIBLE rather than GONE keeps the hidden control's space, so auto and manual rows
            // line up.
            if (bean.isAutoScene) {
                switchView.visibility = View.VISIBLE
                actionView.visibility = View.INVISIBLE

                // Only auto rows set the checked state. A recycled row that turns manual keeps its
                // old state, but its switch is hidden.
                switchView.isChecked = bean.sceneIsEnable
            } else {
                switchView.visibility = View.INVISIBLE
                actionView.visibility = View.VISIBLE
            }

            // The tag records which bean a recycled row currently shows. The failure callback
            // checks it so that it does not reset a switch that now belongs to another scene.
            switchView.tag = bean
            // A new listener replaces the previous one on every bind, so it always closes over
            // this row's bean.
            switchView.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    // 只处理用户点击触发的切换
                    if (!buttonView.isPressed) {
                        // Setting isChecked in code, as during binding above, also fires this
                        // listener. Requiring a press keeps rebinding from sending enable
                        // requests.
                        return
                    }

                    // Nothing is sent when the switch already matches the stored state.
                    if (isChecked == bean.sceneIsEnable) {
                        return
                    }

                    // The switch has already moved before the server replies. On success only the
                    // bean is updated. On failure the bean, and the switch while it still shows this
                    // bean, are set back to the old value.
                    SceneManager.getInstance(context).enableScene(
                        bean.sceneId,
                        isChecked,
                        object : SceneManager.OnWebResponse{
                            override fun onResponseSuccess(data: Any?) {
                                // View.post runs the update on the UI thread, in order with the
                                // view's other work.
                                switchView.post(
                                    Runnable {
                                        bean.sceneIsEnable = isChecked
                                    }
                                )
                            }

                            override fun onResponseFailed(msg: String?) {
                                switchView.post(
                                    Runnable {
                                        if (switchView.tag === bean) {
                                            // Because isChecked differed from the stored state,
                                            // !isChecked is the old value. For example, a failed
                                            // attempt to enable a disabled scene puts both the
                                            // switch and the bean back to false.
                                            switchView.isChecked = !isChecked
                                        }
                                        bean.sceneIsEnable = !isChecked
                                    }
                                )
                            }
                        }
                    )
                }
            })

            actionView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The position is captured at bind time and read from mList, which relies on
                    // mList and the adapter list sharing order.
                    SceneManager.getInstance(context).executeManualScene(mList.get(position), 0)
                }

            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ActivitySkipUtil.skipSceneAddOrEditActivity(activity!!, bean.sceneId)
                }
            })

            holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    showPopWindows(holder.itemView, mList.get(position), position)
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true
                }
            })
        }

        override fun getItemViewLayout(): Int {
            return R.layout.adapter_scene_other_item
        }
    }

    /**
     * EventBus delivers this on the main thread, which initData needs because it changes view
     * visibility and adapter data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(refreshSceneListDataEvent: RefreshSceneListDataEvent) {
        initData()
    }

    fun showPopWindows(view: View, sceneVO: SceneVO, itemPos: Int) {
        // Entry order matters: the item handler treats index 0 as rename and any other index as
        // remove.
        var itemDatas = ArrayList<String>()
        itemDatas.add(resources.getString(R.string.common_rename))
        itemDatas.add(resources.getString(R.string.common_remove))

        // A new popup is built for every long press and anchored to the pressed row.
        mPopupWindowList = PopupWindowList(view.context)
        mPopupWindowList?.anchorView = view;
        mPopupWindowList?.setItemData(itemDatas)
        mPopupWindowList?.setModal(true);
        mPopupWindowList?.show();

        mPopupWindowList?.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (position == 0) {
                    dismissPopWindow()

                    var sceneNameEditDialog = SceneNameEditDialog()
                    sceneNameEditDialog.setTitle(resources.getString(R.string.scene_rename))
                    sceneNameEditDialog.setEditText(sceneVO.sceneTitle)
                    DialogUtils.showEditTextDialog(context,
                        sceneNameEditDialog, 1,
                        object : DialogUtils.EditTextDialogCallback{
                            override fun onInput(
                                text: String,
                                tv: TextView,
                                tvAction: TextView
                            ) {
                                // The scene's current name is checked first, so it stays savable
                                // before the duplicate check runs. A name taken by another scene
                                // shows the error text and disables the action; any other name
                                // clears the message and enables it.
                                if (text.equals(mAdapter.getList().get(itemPos).sceneName)) {
                                    tvAction.isEnabled = true
                                } else if (sceneVO.isSceneTitleExist(context, text)) {
                                    tv.setText(R.string.scene_rename_exist)
                                    tvAction.isEnabled = false
                                } else {
                                    tv.setText("")
                                    tvAction.isEnabled = true
                                }
                            }

                            override fun onSave(dialog: Dialog, text: String) {
                                dialog.dismiss()

                                // An unchanged name sends no request. Otherwise the local title
                                // and the adapter entry are updated first, before the server
                                // replies. On failure a toast is shown and the old name is put
                                // back.
                                if (!text.equals(sceneVO.sceneTitle)) {
                                    // The old title is kept so that a failed request can restore
                                    // both the SceneVO and the adapter bean.
                                    val oldTitle = sceneVO.sceneTitle
                                    sceneVO.sceneTitle = text
                                    mAdapter.getList().get(itemPos).sceneName = text
                                    // The loading dialog is shown with the common timeout and
                                    // dismissed by the response callbacks below.
                                    var mDialog = ShowDialogUtil.showLoadingDialog(context, CommonMap.TIMEOUT_COMMON)
                                    SceneManager.getInstance(context).modifySceneName(sceneVO.sceneId,
                                        text, object : SceneManager.OnWebResponse{
                                            override fun onResponseSuccess(data: Any?) {
                                                // The UI update goes through runOnUiThread and is
                                                // skipped entirely when the fragment has no
                                                // activity.
                                                activity?.runOnUiThread(
                                                    Runnable {
                                                        mDialog.dismiss()
                                                        mAdapter.notifyDataSetChanged()
                                                    }
                                                )
                                            }

                                            override fun onResponseFailed(msg: String?) {
                                                // The model and the bean are rolled back before the
                                                // UI work is posted, so the refresh below redraws
                                                // the old name.
                                                sceneVO.sceneTitle = oldTitle
                                                mAdapter.getList().get(itemPos).sceneName = oldTitle
                                                activity?.runOnUiThread(
                                                    Runnable {
                                                        mAdapter.notifyDataSetChanged()
                                                        ToastUtils.showOperateFailedToast(context)
                                                        mDialog.dismissDialogDelay()
                                                    }
                                                )
                                            }
                                        })
                                }
                            }

                            override fun onCancel(dialog: Dialog) {
                                dialog.dismiss()
                            }

                        })
                } else {
                    dismissPopWindow()

                    AlertUtil.showDialog(activity, getString(R.string.scene_remove_title),
                        getString(R.string.scene_remove),
                        getString(R.string.common_remove),
                        getString(R.string.common_cancel),
                        DialogInterface.OnClickListener {
                                dialog, i ->
                            val loadingDialog = ShowDialogUtil.showLoadingDialog(
                                context, CommonMap.TIMEOUT_COMMON)
                            // On success the scene is deleted from SceneManager's list by id, then
                            // initData rebuilds mList and the adapter from that list, which also
                            // refreshes the positions that row callbacks capture.
                            SceneManager.getInstance(context).removeScene(
                                sceneVO,
                                object : SceneManager.OnWebResponse {
                                    override fun onResponseSuccess(data: Any?) {
                                        SceneManager.getInstance(context).
                                        deleteSceneFromListById(sceneVO.sceneId)
                                        activity?.runOnUiThread(
                                            Runnable{
                                                loadingDialog.dismiss()
                                                initData()
                                            })
                                    }

                                    override fun onResponseFailed(msg: String?) {
                                        // On failure nothing local has changed, so only the toast
                                        // and the dialog dismissal are needed.
                                        activity?.runOnUiThread(
                                            Runnable {
                                                ToastUtils.showOperateFailedToast(context)
                                                loadingDialog.dismissDialogDelay()
                                            }
                                        )
                                    }
                                })
                        }, null)
                }
            }
        })
    }

    fun dismissPopWindow() {
        // Clearing the reference after hiding lets the next long press start with a fresh popup.
        mPopupWindowList?.hide()
        mPopupWindowList = null
    }
}
