/*
 * Shows a Zigbee scene panel as four button slots, each tied to a trigger type id, and lets the
 * user run, create, edit or delete the scene bound to each slot. getScenePanelData loads the
 * bindings from the device shortcut into mScenePanelButtonBeans, resetUI returns every slot to its
 * "add" state, and setIconAndNameByTriggerTypeId paints each bound slot and marks it activated. A
 * slot's isActivated flag records whether it holds a scene, and the edit icon's isActivated flag
 * records edit mode. onClick and onItemClick read both flags to choose their action. The panel
 * type set in initData decides how trigger ids map onto slots, so it must be set before any slot
 * is drawn.
 */
package com.brilavel.smartknorns.device.node_zigbee.scene_panel

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceRootActivity
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean
import com.brilavel.smartknorns.activity.scene.model.SceneManager
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneFactory
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity
import com.brilavel.smartknorns.base.interfaces.DeviceCore
import com.brilavel.smartknorns.base.interfaces.IMenu
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo
import com.brilavel.smartknorns.base.model.menu.items.ModifyName
import com.brilavel.smartknorns.base.model.menu.items.RemoveZigBeeDevice
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.database.model.DeviceTypeModel
import com.brilavel.smartknorns.device.node_zigbee.scene_panel.model.ScenePanelButtonBean
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO
import com.brilavel.smartknorns.util.CommonUtil
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.widget.ListDialog
import com.valvato.smartplugcronus.R
import kotlinx.android.synthetic.main.activity_zigbee_control_scene_panel.*

/**
 * 情景面板子设备操作
 */
class ZigbeeControlScenePanelActivity : ZigBeeDeviceRootActivity(), View.OnClickListener,ListDialog.OnItemClickListener {
    companion object {

        private val TAG = "ZigbeeControlScenePanelActivity"
    }
    // initData must run before initView, because initView reads mScenePanelType to hide the third
    // slot on a 3G panel.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zigbee_control_scene_panel)
        initCommonHeader(-1)
        initData()
        initView()
    }

    // Leaving the screen, for example to open the scene editor, always drops edit mode: the edit
    // icon goes back to grey and the slots are repainted without edit overlays.
    override fun onPause() {
        super.onPause()
        mEditView.isActivated = false
        mEditView.setImageResource(R.mipmap.img_common_edit_grey)
        mEditView.setColorFilter(Color.parseColor("#595959"))
        setEditModeUI(false)
    }

    // Returning to this screen reloads the panel bindings and scenes, so a scene created or
    // deleted in the editor shows up in the slots.
    override fun onRestart() {
        super.onRestart()
        getScenePanelData()
        SceneManager.getInstance(this).downloadAllScenes(null)
    }

    // Starts loading the panel bindings and downloading all scenes, then picks the panel type from
    // the node type. Any node type other than the two matched here, or a null one, keeps the
    // default 4G layout.
    private fun initData(){
        getScenePanelData()
        SceneManager.getInstance(this).downloadAllScenes(null)

        mDeviceNodeModel.nodeType?.let {
            when(it){
               "scenepanel3g_zigbee" ->{
                   mScenePanelType = DeviceTypeModel.SHORTCUT_ZIGBEE_SCENE_3G_PANEL
               }
                "scenepanel4g_zigbee" ->{
                    mScenePanelType = DeviceTypeModel.SHORTCUT_ZIGBEE_SCENE_4G_PANEL
                }
            }
        }

    }

    // Wires the header, edit toggle, slot buttons and edit dialog. Shared users never see the edit
    // icon, so they cannot enter edit mode.
    private fun initView() {
        if(mIsShare) {
            mEditView.visibility = View.GONE
        }
        commen_top_bar.setPadding(0, 0, 0, 0)
        mLoadingDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON_LONG)
        commonheaderrightbtn.setOnClickListener{
            iMenu.show(commonheaderrightbtn)
        }
        commonheaderleftbtn.setOnClickListener {
            finish()
        }
        mEditView.setColorFilter(Color.parseColor("#595959"))
        // The edit icon's activated state is the edit-mode flag that onClick reads. Switching it
        // on shows a green save icon and edit overlays, and switching it off restores the grey
        // edit icon.
        mEditView.setOnClickListener {
            mEditView.isActivated = !mEditView.isActivated
            if(mEditView.isActivated){
                mEditView.setImageResource(R.mipmap.img_common_save_green)
                mEditView.setColorFilter(ContextCompat.getColor(this,R.color.bamboo_green))
                setEditModeUI(true)
            }else{

                mEditView.setImageResource(R.mipmap.img_common_edit_grey)
                mEditView.setColorFilter(Color.parseColor("#595959"))
                setEditModeUI(false)
            }
        }
        Log.d(TAG,mDeviceNodeModel.nodeType)
        // On a 3G panel the third slot is hidden and the fourth button reports trigger 30, because
        // onClick parses the trigger id from contentDescription. setIconAndNameByTriggerTypeId and
        // resetUI both draw trigger 30 in the fourth slot for this panel type.
        if(mScenePanelType == DeviceTypeModel.SHORTCUT_ZIGBEE_SCENE_3G_PANEL){
            mSceneThreeRootView.visibility = View.GONE
            mSceneFourBtn.contentDescription = "30"
        }
        mSceneOneBtn.setOnClickListener(this)
        mSceneTwoBtn.setOnClickListener(this)
        mSceneThreeBtn.setOnClickListener(this)
        mSceneFourBtn.setOnClickListener(this)
        mEditDialog = ListDialog(this@ZigbeeControlScenePanelActivity,this)

    }

    // Handles the Edit/Delete dialog opened in edit mode, acting on the slot saved in
    // mTriggerTypeId. Edit opens the scene editor with the bound scene id. If no bean matches, the
    // id is -1 and no id is passed.
    override fun onItemClick(dialog: ListDialog, position: Int) {
        dialog.dismiss()
        val sceneId = findSceneIdByTriggerTypeId(mTriggerTypeId)
        if(position == 0){// 编辑
            skipAddOrEditSceneActivity(sceneId,mTriggerTypeId)
        }else{// 删除
            // Delete builds a device-bound scene for this device and trigger, sets the found scene
            // id on it, and asks SceneManager to remove it.
            val sceneVO = SceneFactory.createDeviceBindSceneVO(this@ZigbeeControlScenePanelActivity,shortCutVO.getShortcutMac(),mTriggerTypeId)
            sceneVO.sceneId = sceneId
            SceneManager.getInstance(this@ZigbeeControlScenePanelActivity).removeScene(sceneVO,object :SceneManager.OnWebResponse{
                override fun onResponseSuccess(data: Any?) {
                    // Removes only the first bean with the deleted scene id. The break leaves the
                    // loop right after remove(), which stops the ArrayList iterator from throwing
                    // on its next step.
                    for(bean in mScenePanelButtonBeans){
                        if(bean.sceneId == sceneId){
                            mScenePanelButtonBeans.remove(bean)
                            break
                        }
                    }
                    // resetUI posts its work to the UI thread, and refreshEditEnable is posted
                    // after it, so the slot is cleared before the edit icon's enabled state is
                    // worked out.
                    resetUI(mTriggerTypeId)
                    runOnUiThread {
                        refreshEditEnable()
                    }
                }

                override fun onResponseFailed(msg: String?) {
                    runOnUiThread {
                        ToastUtils.showOperateFailedToast(this@ZigbeeControlScenePanelActivity)
                    }
                }
            })
        }
    }

    // Created in initView and dismissed, after a delay, once the panel bindings arrive or fail to
    // load.
    lateinit var mLoadingDialog:SuperProgressDialog

    // Shared users only get DeviceInfo. Owners get ModifyName, DeviceInfo and RemoveZigBeeDevice,
    // in that order, which fixes the option indexes used in hasNewVersion.
    override fun initMenu(iMenu: IMenu?) {
        iMenu?:return
        if(!mIsShare){
            iMenu.addOption(ModifyName(object : OnOptionClickListener{
                override fun onOptionItemClick() {
                    modifyNodeName()
                }
            }))
        }
        iMenu.addOption(DeviceInfo(object : OnOptionClickListener{
            override fun onOptionItemClick() {
                showZigBeeDeviceInfo()
            }
        }))
        if(!mIsShare){
            iMenu.addOption(RemoveZigBeeDevice(object : OnOptionClickListener{
                override fun onOptionItemClick() {
                    deleteDevice()
                }
            }))
        }
    }

    // Turns the red update badge on the menu button on or off, unless firmware updates are
    // ignored. The option index points at DeviceInfo: 0 when shared, because ModifyName is not
    // added, and 1 otherwise.
    override fun hasNewVersion(hasNew: Boolean) {
        if (hasNew&&!isIgnoreFirmwareUpdate) {
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_red)
            if(mIsShare){
                iMenu.switchOptionIcon(0,hasNew)
            }else{
                iMenu.switchOptionIcon(1,hasNew)
            }
        } else {
            commonheaderrightbtn.setImageResource(R.mipmap.common_more_black)
            if(mIsShare){
                iMenu.switchOptionIcon(0,false)
            }else{
                iMenu.switchOptionIcon(1,false)
            }

        }
    }

    // These base-class callbacks are left empty, so connection, broadcast, status and offline
    // events change nothing on this screen.
    override fun XmppConnectionEvent(event: XmppConnectionEvent) {
    }

    override fun doReceive(intent: Intent?) {
    }

    override fun getCheckZigBeeStatusResponse(deviceNodeBean: DeviceNodeBean?) {
    }

    override fun hideXMPPDisconnectDialog() {
    }

    override fun initHongMiHeader() {
    }

    override fun showOfflineDialog() {
    }

    override fun showXMPPDisconnectDialog() {
    }

    override fun hideOfflineDialog() {
    }

    // Two-item Edit/Delete list shown for a bound slot in edit mode. Its choice comes back through
    // onItemClick.
    private lateinit var mEditDialog:ListDialog


    // Trigger id of the slot whose Edit/Delete dialog was last opened. onItemClick reads it after
    // the dialog closes.
    private var mTriggerTypeId = 0
    // Three cases decide the action. In edit mode, a bound slot opens Edit/Delete. Outside edit
    // mode, a bound slot runs its scene. An unbound slot opens the editor to create a scene, or
    // shows a no-permission toast for shared users.
    override fun onClick(v: View?) {
        v?:return
        val triggerTypeId = v.contentDescription.toString().toInt()
        if(mEditView.isActivated && v.isActivated){
            mTriggerTypeId = triggerTypeId
            mEditDialog.show(arrayOf(getString(R.string.common_edit),getString(R.string.common_delete)),1)
        }else if(v.isActivated){
            // A slot can be activated while no bean has its trigger id, for example after a list
            // change. In that case the click does nothing.
            val bean = mScenePanelButtonBeans.firstOrNull { it.triggerId == triggerTypeId }?: return
            val sceneVO = SceneFactory.createDeviceBindSceneVO(this@ZigbeeControlScenePanelActivity,shortCutVO.getShortcutMac(),triggerTypeId)
            sceneVO.sceneId = bean.sceneId
           // Runs the bound scene manually, passing the share id so shared users can also trigger
           // it.
           SceneManager.getInstance(this@ZigbeeControlScenePanelActivity).executeManualScene(sceneVO,mShareId)
        }else{
            if (mIsShare){
                ToastUtils.toastNoAuthOperation(this)
             } else{
                 skipAddOrEditSceneActivity(-1,triggerTypeId)
            }
        }
    }

    // Opens the scene editor for this device and trigger. A negative sceneId, such as -1 for a new
    // scene or an unmatched slot, leaves out the sceneId extra.
    private fun skipAddOrEditSceneActivity(sceneId:Int,sceneTriggerTypeId:Int){
        val intent = Intent(this,  AddOrEditSceneActivity::class.java)
        if (sceneId >= 0) {
            intent.putExtra("sceneId", sceneId)
        }
        intent.putExtra("sceneTypeId", 2)
        intent.putExtra("sceneTriggerTypeId",sceneTriggerTypeId)
        intent.putExtra("deviceId",shortCutVO.getShortcutMac())
        startActivity(intent)
    }


    // Local copy of the panel's bindings, one bean per bound trigger. It is filled by
    // getScenePanelData and shrunk by a successful delete.
    internal val mScenePanelButtonBeans = ArrayList<ScenePanelButtonBean>()

    private var mScenePanelType = DeviceTypeModel.SHORTCUT_ZIGBEE_SCENE_4G_PANEL // 230：scenepanel3g_zigbee  231：scenepanel4g_zigbee  默认231


    // Clears all four slots first, so a slot whose binding is gone does not keep its old icon.
    // Then it repaints each bound slot with or without its edit overlay.
    private fun setEditModeUI(isEditMode:Boolean){
        resetUI(-1)
        for(bean in mScenePanelButtonBeans){
            setIconAndNameByTriggerTypeId(bean,isEditMode)
        }
    }

    // Paints one bean's slot on the UI thread: icon from the bean's icon name, rounded background,
    // label, and edit overlay when in edit mode. On 3G, triggers 28, 29 and 30 go to slots one,
    // two and four. On 4G, triggers 28 to 31 go to slots one to four. Any other trigger id changes
    // nothing.
    internal fun setIconAndNameByTriggerTypeId(scenePanelButtonBean: ScenePanelButtonBean,isEditMode:Boolean){
        runOnUiThread {
            if(mScenePanelType == DeviceTypeModel.SHORTCUT_ZIGBEE_SCENE_3G_PANEL){
                when(scenePanelButtonBean.triggerId){
                    28 -> {
                        mSceneOneBtn.setImageResource(CommonUtil.getMipmapResourceByName(this,scenePanelButtonBean.icon))
                        mSceneOneBtn.setBackgroundResource(R.drawable.ripple_round_bg_default)
                        // Marking the slot activated is what onClick and refreshEditEnable treat
                        // as "this slot has a scene".
                        mSceneOneBtn.isActivated = true
                        mSceneOneView.text = scenePanelButtonBean.buttonName
                        if(isEditMode){
                            mSceneOneEditView.visibility = View.VISIBLE
                        }else{
                            mSceneOneEditView.visibility = View.GONE
                        }
                    }
                    29 -> {
                        mSceneTwoBtn.setImageResource(CommonUtil.getMipmapResourceByName(this,scenePanelButtonBean.icon))
                        mSceneTwoBtn.setBackgroundResource(R.drawable.ripple_round_bg_default)
                        mSceneTwoBtn.isActivated = true
                        mSceneTwoView.text = scenePanelButtonBean.buttonName
                        if(isEditMode){
                            mSceneTwoEditView.visibility = View.VISIBLE
                        }else{
                            mSceneTwoEditView.visibility = View.GONE
                        }
                    }

                    // 3G面板的第三个按键显示在第四个按键位置
                    30 ->{
                        mSceneFourBtn.setImageResource(CommonUtil.getMipmapResourceByName(this,scenePanelButtonBean.icon))
                        mSceneFourBtn.setBackgroundResource(R.drawable.ripple_round_bg_default)
                        mSceneFourBtn.isActivated = true
                        mSceneFourView.text = scenePanelButtonBean.buttonName
                        if(isEditMode){
                            mSceneFourEditView.visibility = View.VISIBLE
                        }else{
                            mSceneFourEditView.visibility = View.GONE
                        }
                    }
                    else -> {}
                }
            }else if(mScenePanelType == DeviceTypeModel.SHORTCUT_ZIGBEE_SCENE_4G_PANEL){
                when(scenePanelButtonBean.triggerId){
                    28 -> {
                        mSceneOneBtn.setImageResource(CommonUtil.getMipmapResourceByName(this,scenePanelButtonBean.icon))
                        mSceneOneBtn.setBackgroundResource(R.drawable.ripple_round_bg_default)
                        mSceneOneBtn.isActivated = true
                        mSceneOneView.text = scenePanelButtonBean.buttonName
                        if(isEditMode){
                            mSceneOneEditView.visibility = View.VISIBLE
                        }else{
                            mSceneOneEditView.visibility = View.GONE
                        }
                    }
                    29 -> {
                        mSceneTwoBtn.setImageResource(CommonUtil.getMipmapResourceByName(this,scenePanelButtonBean.icon))
                        mSceneTwoBtn.setBackgroundResource(R.drawable.ripple_round_bg_default)
                        mSceneTwoBtn.isActivated = true
                        mSceneTwoView.text = scenePanelButtonBean.buttonName
                        if(isEditMode){
                            mSceneTwoEditView.visibility = View.VISIBLE
                        }else{
                            mSceneTwoEditView.visibility = View.GONE
                        }
                    }

                    30 ->{
                        mSceneThreeBtn.setImageResource(CommonUtil.getMipmapResourceByName(this,scenePanelButtonBean.icon))
                        mSceneThreeBtn.setBackgroundResource(R.drawable.ripple_round_bg_default)
                        mSceneThreeBtn.isActivated = true
                        mSceneThreeView.text = scenePanelButtonBean.buttonName
                        if(isEditMode){
                            mSceneThreeEditView.visibility = View.VISIBLE
                        }else{
                            mSceneThreeEditView.visibility = View.GONE
                        }
                    }
                    31 ->{
                        mSceneFourBtn.setImageResource(CommonUtil.getMipmapResourceByName(this,scenePanelButtonBean.icon))
                        mSceneFourBtn.setBackgroundResource(R.drawable.ripple_round_bg_default)
                        mSceneFourBtn.isActivated = true
                        mSceneFourView.text = scenePanelButtonBean.buttonName
                        if(isEditMode){
                            mSceneFourEditView.visibility = View.VISIBLE
                        }else{
                            mSceneFourEditView.visibility = View.GONE
                        }
                    }
                    else -> {}
                }


            }
            // Runs after every paint, so the edit icon becomes enabled as soon as one slot is
            // bound.
            refreshEditEnable()
        }

    }

    // Enables the edit icon only when at least one slot is bound. With no bound slots, edit mode
    // cannot be entered. It reads view state, so callers run it on the UI thread.
    internal fun refreshEditEnable(){
        val enable = mSceneOneBtn.isActivated || mSceneTwoBtn.isActivated || mSceneThreeBtn.isActivated || mSceneFourBtn.isActivated
        mEditView.isEnabled = enable
    }

    // Returns slots to the "add" state: not activated, no background, default selector image and
    // "add" label. Trigger ids 28 to 31 clear one slot using the same slot mapping as
    // setIconAndNameByTriggerTypeId. Any other value, -1 from the callers here, clears all four
    // slots.
    internal fun resetUI(triggerTypeId:Int){
        runOnUiThread {
            when(triggerTypeId){
                28 -> {
                    mSceneOneBtn.isActivated = false
                    mSceneOneBtn.setBackgroundResource(0)
                    mSceneOneBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                    mSceneOneEditView.visibility = View.GONE
                    mSceneOneView.text =  getString(R.string.common_add)
                }
                29 -> {
                    mSceneTwoBtn.isActivated = false
                    mSceneTwoBtn.setBackgroundResource(0)
                    mSceneTwoBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                    mSceneTwoEditView.visibility = View.GONE
                    mSceneTwoView.text =  getString(R.string.common_add)
                }

                30 ->{
                    // Trigger 30 sits in the fourth slot on a 3G panel and in the third slot on a
                    // 4G panel, so the slot to clear depends on the panel type.
                    if (mScenePanelType == DeviceTypeModel.SHORTCUT_ZIGBEE_SCENE_3G_PANEL){
                        mSceneFourBtn.isActivated = false
                        mSceneFourBtn.setBackgroundResource(0)
                        mSceneFourBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                        mSceneFourEditView.visibility = View.GONE
                        mSceneFourView.text =  getString(R.string.common_add)
                    }else{
                        mSceneThreeBtn.isActivated = false
                        mSceneThreeBtn.setBackgroundResource(0)
                        mSceneThreeBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                        mSceneThreeEditView.visibility = View.GONE
                        mSceneThreeView.text =  getString(R.string.common_add)
                    }
                }

                31 ->{
                    mSceneFourBtn.isActivated = false
                    mSceneFourBtn.setBackgroundResource(0)
                    mSceneFourBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                    mSceneFourEditView.visibility = View.GONE
                    mSceneFourView.text =  getString(R.string.common_add)
                }
                else ->{
                    mSceneOneBtn.isActivated = false
                    mSceneOneBtn.setBackgroundResource(0)
                    mSceneOneBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                    mSceneOneView.text =  getString(R.string.common_add)
                    mSceneTwoBtn.isActivated = false
                    mSceneTwoBtn.setBackgroundResource(0)
                    mSceneTwoBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                    mSceneTwoView.text =  getString(R.string.common_add)
                    mSceneThreeBtn.isActivated = false
                    mSceneThreeBtn.setBackgroundResource(0)
                    mSceneThreeBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                    mSceneThreeView.text =  getString(R.string.common_add)
                    mSceneFourBtn.isActivated = false
                    mSceneFourBtn.setBackgroundResource(0)
                    mSceneFourBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                    mSceneFourView.text =  getString(R.string.common_add)
                }
            }

        }

    }

    // Returns the scene id of the first bean with this trigger id, or -1 if none matches. For
    // example, if no bean has trigger 29, it returns -1 and the editor opens without a scene id.
    private fun findSceneIdByTriggerTypeId(triggerTypeId:Int):Int{
        for (bean in mScenePanelButtonBeans){
            if(bean.triggerId == triggerTypeId){
                return bean.sceneId
            }
        }
        return -1
    }

    // Asks the ZigBee shortcut for its scene panel bindings. If the shortcut is another type,
    // nothing is requested and the slots keep their current state.
    private fun getScenePanelData(){
        if(shortCutVO is ZigBeeDeviceShortCutVO){
            (shortCutVO as ZigBeeDeviceShortCutVO).let { it.getScenePanelList(this,object : DeviceCore.IDeviceManagerCallback<List<ScenePanelButtonBean>>{
                override fun onResponse(resp: List<ScenePanelButtonBean>?) {
                    if(resp != null){
                        runOnUiThread {
                            mLoadingDialog.dismissDialogDelay()
                        }
                        // A non-empty response replaces the stored beans and repaints the
                        // buttons. An empty one clears the stored beans and resets the buttons
                        // to the "add" state.
                        if(resp.isNotEmpty()){
                            mScenePanelButtonBeans.clear()
                            mScenePanelButtonBeans.addAll(resp)
                            resetUI(-1)
                            for(bean in resp){
                                setIconAndNameByTriggerTypeId(bean,false)
                            }
                        }else{
                            runOnUiThread {
                                mScenePanelButtonBeans.clear()
                                resetUI(-1)
                                refreshEditEnable()
                            }

                        }
                    }else{
                        // A null response is handled like a failure: every slot is cleared and the
                        // edit icon is disabled.
                        runOnUiThread {
                            resetUI(-1)
                            refreshEditEnable()
                        }
                    }
                }

                // On failure the loading dialog is dismissed and every slot is shown as unbound.
                // The stored beans are left as they were.
                override fun onResponseFailed(errorInfo: ResponseErrorInfo?) {
                    runOnUiThread {
                        mLoadingDialog.dismissDialogDelay()
                        resetUI(-1)
                        refreshEditEnable()
                    }
                }

            })
            }

        }

    }


}
