/*
 * Presenter for the add/edit scene screen: it keeps working lists of triggers and actions, a
 * ScheduleCore and an icon resource for one scene, and pushes each change to the view. The
 * constructor must run first; it fills the lists from the given scene VO (or starts empty for a
 * new scene) and hands the same list objects to the SceneManager singleton. The scene VO can be
 * null until the first trigger is added. doSave and doBack compare the current state with
 * snapshots taken in the constructor to decide whether to save directly, ask for a name, or just
 * close. Each save path writes schedule, icon and order into the VO and sends it through
 * SceneManager.saveSceneToSever, posting RefreshSceneEvent on success.
 */
package com.brilavel.smartknorns.activity.scene.presenter;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.SceneDurationTool;
import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.ScheduleVO;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneFactory;
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.ArmingSceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.DefaultSceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.DeviceBindSceneVO;
import com.brilavel.smartknorns.activity.scene.view.IAddOrEditSceneView;
import com.brilavel.smartknorns.base.model.timesetting.ScheduleCore;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.event.RefreshSceneEvent;
import com.brilavel.smartknorns.home.model.vo.RoomVO;
import com.brilavel.smartknorns.util.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditScenePresenter implements ScheduleCore.ScheduleListener {

    private Context context;
    private IAddOrEditSceneView view;

    /**
     * Null for a brand-new scene until addNewSceneTrigger creates it through initScene, and reset
     * to null when a non-default scene loses its last trigger; methods that dereference it need it
     * set.
     */
    private SceneVO sceneVO;

    /**
     * Current manual flag, recomputed from each added trigger; tempIsManual keeps the value from
     * opening so the update paths can tell whether the scene type flipped.
     */
    private boolean isManual;
    private boolean tempIsManual;
    private int sceneId;
    private String sceneTitle;
    /**
     * -1 means no order remembered; removeSceneTrigger stores the discarded VO's order here so
     * initScene can put it on the recreated VO.
     */
    private int sceneOrder = -1;
    /**
     * 0 means no icon resource, and the save paths then leave the VO's icon name untouched.
     */
    private int iconRes;

    private ScheduleCore scheduleCore;

    /**
     * Working lists edited in place; the temp lists are snapshots taken at construction, compared
     * with List.equals in isSceneSettingModify, so element equality decides whether edits count as
     * changes.
     */
    private List<SceneTriggerVO> triggers;
    private List<SceneTriggerVO> tempTriggers;
    private List<SceneActionVO> actions;
    private List<SceneActionVO> tempActions;

    private boolean isNewScene;

    /**
     * Schedule snapshot as a string, compared with the current schedule's toString to detect
     * edits.
     */
    private String scheduleInfoOriginalStr;

    /**
     * Set once the icon id changes and never cleared, so switching back to the original icon still
     * counts as a change.
     */
    private boolean mIconIsChanged = false;

    /**
     * True while any action is marked deleted; doSave refuses an automatic save and shows a tip
     * instead.
     */
    private boolean mHasDelete = false;

    public AddOrEditScenePresenter(Context context, IAddOrEditSceneView view, SceneVO sceneVO) {
        this.context = context;
        this.view = view;
        this.sceneVO = sceneVO;
        // Created before the branch because both branches end by copying triggers and actions into
        // them.
        tempTriggers = new ArrayList<>();
        tempActions = new ArrayList<>();

        if (sceneVO != null) {
            isManual = sceneVO.isManual();
            tempIsManual = sceneVO.isManual();
            sceneId = sceneVO.getSceneId();
            sceneTitle = sceneVO.getSceneTitle();
            iconRes = CommonUtil.INSTANCE.getMipmapResourceByName(context, sceneVO.getIcon());
            String title = sceneVO.getEditSceneViewTitle(context);
            // Long titles are cut for the bar: a 20-character title becomes its first 16
            // characters plus "...", 19 in all.
            if (title != null && title.length() > 16) {
                title = title.substring(0, 16) + "...";
            }
            view.initViewTitle(title);
            // Icon is editable for custom scenes and device-bind scenes, but not for other default
            // scenes.
            view.initSceneIcon(iconRes, !sceneVO.isDefault() || sceneVO instanceof
                    DeviceBindSceneVO);
            // These read this.sceneVO, already set above, and replace triggers and actions with
            // new lists.
            initSceneTriggers();
            initSceneAction();
            scheduleCore = new ScheduleCore(sceneVO.getScheduleVO());
            // The cast to DefaultSceneVO depends on this check; scene id 0 means the default scene
            // has not been saved yet, so the tips view is shown.
            if (sceneVO.isDefault() && !(sceneVO instanceof DeviceBindSceneVO)) {
                if (sceneVO.getSceneId() == 0) {
                    view.showTipsView();
                }
                DefaultSceneVO defaultSceneVO = (DefaultSceneVO) sceneVO;
                view.initDefaultSceneTopBar(defaultSceneVO.getDefaultSceneTitle(context),
                        defaultSceneVO.getDefaultSceneSubTitle(context),
                        defaultSceneVO.getDefaultSceneHeaderImg(context));
            }
            view.setSaveButtonEnable(this.sceneVO, triggers, actions);
        } else {
            triggers = new ArrayList<>();
            actions = new ArrayList<>();
            view.setTriggerAdapter(triggers);
            view.setActionAdapter(actions);
            scheduleCore = new ScheduleCore();
        }
        // A scene counts as new when there is no VO or its id is 0, e.g. an unsaved default scene.
        isNewScene = !(sceneVO != null && sceneVO.getSceneId() != 0);

        scheduleCore.setScheduleHelper(new SceneDurationTool());

        // Taken after the helper is set and before any edit, so later comparisons measure only
        // user changes.
        scheduleInfoOriginalStr = scheduleCore.toString();

        tempTriggers.addAll(triggers);
        tempActions.addAll(actions);
        // Device-bind scenes are displayed as manual for the duration view even when isManual is
        // false.
        view.updateDurationView(scheduleCore.format(context), isManual || sceneVO instanceof
                DeviceBindSceneVO);

        // The manager gets the same list objects, so later add, set and remove calls here change
        // the lists it holds.
        SceneManager.getInstance(context).setSceneActionVOList(actions);
        SceneManager.getInstance(context).setSceneTriggerVOList(triggers);
    }

    public boolean isNewScene() {
        return isNewScene;
    }

    public void refreshNewSceneData() {
    }

    /**
     * Builds a custom VO whose type follows the first trigger; sceneId is 0 for a new scene, and a
     * remembered order is reapplied.
     */
    private void initScene(boolean isManual) {
        this.isManual = isManual;
        this.sceneVO = SceneFactory.createCustomSceneVO(context, isManual, sceneId);
        if (sceneOrder != -1) {
            sceneVO.setSceneOrder(sceneOrder);
        }
    }

    /**
     * A null list on the VO means nothing stored yet: default scenes fall back to their predefined
     * triggers, others start empty.
     */
    public void initSceneTriggers() {
        triggers = new ArrayList<>();
        if (sceneVO.getSceneTriggerVOList() == null) {
            if (sceneVO.isDefault()) {
                triggers.addAll(((DefaultSceneVO) sceneVO).getDefaultSceneTriggerVOList(context));
            }
        } else {
            triggers.addAll(sceneVO.getSceneTriggerVOList());
        }
        view.setTriggerAdapter(triggers);
        view.setAddTriggerButtonVisibility(!isTriggerFull());
    }

    /**
     * Same fallback as the triggers; stored actions are also scanned so one deleted-marked action
     * sets mHasDelete.
     */
    public void initSceneAction() {
        actions = new ArrayList<>();
        if (sceneVO.getSceneActionVOList() == null) {
            if (sceneVO.isDefault()) {
                actions.addAll(((DefaultSceneVO) sceneVO).getDefaultSceneActionVOList(context));
            }
        } else {
            actions.addAll(sceneVO.getSceneActionVOList());
            for (SceneActionVO sceneActionVO : actions) {
                if (sceneActionVO.isDelete()) {
                    mHasDelete = true;
                    break;
                }
            }
        }
        view.setActionAdapter(actions);
        view.setAddActionButtonVisibility(!isActionFull(actions));
    }

    /**
     * Null input is ignored. The duration view is refreshed before the VO exists, and the VO is
     * created only for the first trigger, so its manual type comes from that trigger.
     */
    public void addNewSceneTrigger(SceneTriggerVO triggerVO) {
        if (triggerVO != null) {
            // trigger id 100 is the manual trigger
            isManual = triggerVO.getTriggerId() == 100;
            view.updateDurationView(scheduleCore.format(context), isManual);
            if (sceneVO == null)
                initScene(isManual);
            triggers.add(triggerVO);
            view.setTriggerAdapter(triggers);
            view.setSaveButtonEnable(sceneVO, triggers, actions);
            view.setAddTriggerButtonVisibility(!isTriggerFull());
        }
    }

    /**
     * Refreshes the adapter, save button and add button after each append; a null action is
     * ignored.
     */
    public void addNewSceneAction(SceneActionVO actionVO) {
        if (actionVO != null) {
            actions.add(actionVO);
            view.setActionAdapter(actions);
            view.setSaveButtonEnable(sceneVO, triggers, actions);
            view.setAddActionButtonVisibility(!isActionFull(actions));
        }
    }

    /**
     * Replaces in place, so position must be an existing index or List.set throws.
     */
    public void setSceneTrigger(SceneTriggerVO triggerVO, int position) {
        if (triggerVO != null) {
            triggers.set(position, triggerVO);
            view.setTriggerAdapter(triggers);
            view.setSaveButtonEnable(sceneVO, triggers, actions);
            view.setAddTriggerButtonVisibility(!isTriggerFull());
        }
    }

    public void setSceneAction(SceneActionVO sceneActionVO, int position) {
        if (sceneActionVO != null) {
            actions.set(position, sceneActionVO);
            view.setActionAdapter(actions);
            view.setSaveButtonEnable(sceneVO, triggers, actions);
            view.setAddActionButtonVisibility(!isActionFull(actions));
        }
    }

    /**
     * Removing the last trigger of a non-default scene drops the VO and keeps its order, so the
     * next trigger can recreate it as manual or not; default scenes keep their VO and flag.
     */
    public void removeSceneTrigger(int position) {
        if (triggers != null) {
            triggers.remove(position);
            if (triggers.size() == 0) {
                if (!sceneVO.isDefault()) {
                    isManual = false;
                    this.sceneOrder = sceneVO.getSceneOrder();
                    this.sceneVO = null;
                }
            }
            view.setTriggerAdapter(triggers);
            view.setSaveButtonEnable(sceneVO, triggers, actions);
            view.setAddTriggerButtonVisibility(!isTriggerFull());
            view.updateDurationView(scheduleCore.format(context), isManual);
        }
    }

    /**
     * The flag is cleared and rebuilt from the remaining actions, so removing the only
     * deleted-marked action lets doSave proceed again.
     */
    public void removeSceneAction(int position) {
        mHasDelete = false;
        if (actions != null) {
            actions.remove(position);
            view.setActionAdapter(actions);
            view.setSaveButtonEnable(sceneVO, triggers, actions);
            view.setAddActionButtonVisibility(!isActionFull(actions));
            for (SceneActionVO sceneActionVO : actions) {
                if (sceneActionVO.isDelete()) {
                    mHasDelete = true;
                    break;
                }
            }
        }
    }

    /**
     * First save of a scene not yet stored: it is placed after the highest existing index, gets a
     * fresh schedule without a previous id, and is filed under the room found by id "kk01".
     */
    public void saveSceneToServe() {
        view.setEnableSaveButton(false);
        view.showLoadingDialog();

        sceneVO.setSceneOrder(sceneVO.getMaxIndex(context) + 1);
        sceneVO.setScheduleVO(new ScheduleVO(scheduleCore));
        if (iconRes != 0) {
            sceneVO.setIcon(CommonUtil.INSTANCE.getResourceNameByResId(context, iconRes));
        }
        RoomVO roomVO = new RoomVO();
        roomVO.setId(RoomDao.findRoomByRoomId(context, "kk01").getId());
        SceneManager.getInstance(context).saveSceneToSever(sceneVO, roomVO, triggers, actions, new
                SceneManager
                .OnSaveSceneCallback() {
            @Override
            public void onResponseSuccess(Object o) {
                // Lists are written back into the VO only after the server accepts them; on
                // failure the VO keeps its previous lists and the screen stays open.
                view.setEnableSaveButton(true);
                view.hideLoadingDialog();
                sceneVO.setSceneTriggerVOList(triggers);
                sceneVO.setSceneActionVOList(actions);
                EventBus.getDefault().post(new RefreshSceneEvent());
                view.finishView();
            }

            @Override
            public void onResponseFailed(String errorMsg) {
                view.setEnableSaveButton(true);
                view.hideLoadingDialog();
                ToastUtils.showToast(context, errorMsg);
            }
        });
    }

    /**
     * Update of a stored scene: the previous schedule id is copied onto the rebuilt schedule, and
     * the order is moved to the end only when the manual flag changed since opening.
     */
    public void updateSceneToServe() {
        view.setEnableSaveButton(false);
        view.showLoadingDialog();
        ScheduleVO scheduleVO = new ScheduleVO(scheduleCore);
        if (sceneVO.getScheduleVO() != null)
            scheduleVO.setId(sceneVO.getScheduleVO().getId());
        sceneVO.setScheduleVO(scheduleVO);
        if (iconRes != 0) {
            sceneVO.setIcon(CommonUtil.INSTANCE.getResourceNameByResId(context, iconRes));
        }
        if (tempIsManual != isManual) {
            sceneVO.setSceneOrder(this.sceneVO.getMaxIndex(context) + 1);
        }
        RoomVO roomVO = new RoomVO();
        roomVO.setId(RoomDao.findRoomByRoomId(context, "kk01").getId());
        SceneManager.getInstance(context).saveSceneToSever(sceneVO, roomVO, triggers, actions, new
                SceneManager
                .OnSaveSceneCallback() {
            @Override
            public void onResponseSuccess(Object o) {
                view.setEnableSaveButton(true);
                view.hideLoadingDialog();
                sceneVO.setSceneTriggerVOList(triggers);
                sceneVO.setSceneActionVOList(actions);
                EventBus.getDefault().post(new RefreshSceneEvent());
                view.finishView();
            }

            @Override
            public void onResponseFailed(String errorMsg) {
                view.setEnableSaveButton(true);
                view.hideLoadingDialog();
                ToastUtils.showToast(context, errorMsg);
            }
        });

    }

    /**
     * Same as saveSceneToServe but also renames scenes whose names are editable; the old title is
     * kept so a failed request can restore it.
     */
    public void saveSceneToServe(final String newTitle) {
        view.setEnableSaveButton(false);
        view.showLoadingDialog();

        sceneVO.setSceneOrder(sceneVO.getMaxIndex(context) + 1);
        sceneVO.setScheduleVO(new ScheduleVO(scheduleCore));
        if (iconRes != 0) {
            sceneVO.setIcon(CommonUtil.INSTANCE.getResourceNameByResId(context, iconRes));
        }
        RoomVO roomVO = new RoomVO();
        roomVO.setId(RoomDao.findRoomByRoomId(context, "kk01").getId());
        final String defaultName = sceneVO.getSceneTitle();
        if (!sceneVO.isDefault() || sceneVO instanceof DeviceBindSceneVO) {
            sceneVO.setSceneTitle(newTitle);
        }
        SceneManager.getInstance(context).saveSceneToSever(sceneVO, roomVO, triggers, actions, new
                SceneManager
                        .OnSaveSceneCallback() {
                    @Override
                    public void onResponseSuccess(Object o) {
                        view.setEnableSaveButton(true);
                        view.hideLoadingDialog();
                        sceneVO.setSceneTriggerVOList(triggers);
                        sceneVO.setSceneActionVOList(actions);
                        EventBus.getDefault().post(new RefreshSceneEvent());
                        view.finishView();
                    }

                    @Override
                    public void onResponseFailed(String errorMsg) {
                        view.setEnableSaveButton(true);
                        view.hideLoadingDialog();
                        // Restores the title so a rejected name does not stay on the VO.
                        if (!sceneVO.isDefault() || sceneVO instanceof DeviceBindSceneVO) {
                            sceneVO.setSceneTitle(defaultName);
                        }
                        ToastUtils.showToast(context, errorMsg);
                    }
                });
    }

    /**
     * Update counterpart of saveSceneToServe(String), with the same title rollback on failure.
     */
    public void updateSceneToServe(final String newTitle) {
        view.setEnableSaveButton(false);
        view.showLoadingDialog();
        ScheduleVO scheduleVO = new ScheduleVO(scheduleCore);
        if (sceneVO.getScheduleVO() != null)
            scheduleVO.setId(sceneVO.getScheduleVO().getId());
        sceneVO.setScheduleVO(scheduleVO);
        if (iconRes != 0) {
            sceneVO.setIcon(CommonUtil.INSTANCE.getResourceNameByResId(context, iconRes));
        }
        if (tempIsManual != isManual) {
            sceneVO.setSceneOrder(this.sceneVO.getMaxIndex(context) + 1);
        }
        RoomVO roomVO = new RoomVO();
        roomVO.setId(RoomDao.findRoomByRoomId(context, "kk01").getId());
        final String defaultName = sceneVO.getSceneTitle();
        if (!sceneVO.isDefault() || sceneVO instanceof DeviceBindSceneVO) {
            sceneVO.setSceneTitle(newTitle);
        }
        SceneManager.getInstance(context).saveSceneToSever(sceneVO, roomVO, triggers, actions, new
                SceneManager
                        .OnSaveSceneCallback() {
                    @Override
                    public void onResponseSuccess(Object o) {
                        view.setEnableSaveButton(true);
                        view.hideLoadingDialog();
                        sceneVO.setSceneTriggerVOList(triggers);
                        sceneVO.setSceneActionVOList(actions);
                        EventBus.getDefault().post(new RefreshSceneEvent());
                        view.finishView();
                    }

                    @Override
                    public void onResponseFailed(String errorMsg) {
                        view.setEnableSaveButton(true);
                        view.hideLoadingDialog();
                        if (!sceneVO.isDefault() || sceneVO instanceof DeviceBindSceneVO) {
                            sceneVO.setSceneTitle(defaultName);
                        }
                        ToastUtils.showToast(context, errorMsg);
                    }
                });
    }

    /**
     * @param manualSave 为 true 时直接弹出命名对话框
     */
    public void doSave(boolean manualSave) {
        // Automatic path: no VO means nothing to save, deleted devices block saving, default
        // non-bind scenes save or update without naming, and unchanged settings update silently.
        // Anything left opens a naming dialog.
        if (!manualSave) {
            if (sceneVO == null )
                return;
            if (mHasDelete) {
                view.showHasDeleteDeviceTips();
                return;
            }
            /**默认场景，不能修改名字*/
            if (sceneVO.isDefault() && !(sceneVO instanceof DeviceBindSceneVO)) {
                // isSceneExist chooses between update and first save, since an unsaved default
                // scene still has a VO.
                if (sceneVO.isSceneExist(context))//已经存在数据库，可以修改编辑
                    updateSceneToServe();
                else
                    saveSceneToServe();
                return;
            }

            if (!isSceneSettingModify()) {
                updateSceneToServe();
                return;
            }
        }
        // The new-name dialog takes the first trigger and action, so both lists must be non-empty
        // here.
        if (isNewScene()) {
            view.showSetNewNameDialog(sceneVO, triggers.get(0), actions.get(0));
        } else {
            view.showModifyNameDialog(sceneVO, sceneTitle);
        }
    }

    /**
     * 判断打开编辑界面与现在界面设置是否一致，判断场景是否被修改过。
     */
    private boolean isSceneSettingModify() {

        // Empty lists are treated as unmodified, so such a scene is never reported as changed.
        if (actions.size() == 0 || triggers.size() == 0) {
            return false;
        }

        // List edits count only when the first action is not a suggestion; e.g. adding a second
        // action to a scene with one trigger and one normal action returns true here.
        if (!(actions.equals(tempActions) && triggers.equals(tempTriggers)) && actions.size() !=
                0 && triggers.size() != 0 && !(actions.get(0).isSuggestion())) {
            return true;
        }
        if (!scheduleInfoOriginalStr.equals(scheduleCore.toString())) {
            return true;
        }

        if (mIconIsChanged) {
            return true;
        }
        return false;
    }

    /**
     * Asks before leaving only when isSceneSettingModify sees a change; otherwise the screen
     * closes directly.
     */
    public void doBack() {
        if (isSceneSettingModify()) {
            view.showBackSaveDialog();
        } else {
            view.finishView();
        }
    }

    /**
     * Without a VO no trigger can be removed; otherwise the VO decides for the trigger at that
     * position.
     */
    public boolean isSceneTriggerCanBeRemoved(int position) {
        return sceneVO != null && sceneVO.sceneTriggerCanBeRemove(triggers.get(position));
    }

    /**
     * An existing scene keeping the name passed as tips skips the lookup: renaming "Home" to
     * "Home" returns false.
     */
    public boolean isSceneTitleExist(String newTitle, String tips) {
        if (isNewScene() || !newTitle.equals(tips)) {
            return sceneVO.isSceneTitleExist(context, newTitle);
        }
        return false;
    }

    /**
     * Ignores the list; only arming scenes hide the add-action button.
     */
    public boolean isActionFull(List<SceneActionVO> actionList) {
        return sceneVO instanceof ArmingSceneVO;
    }

    /**
     * Manual and device-bind scenes hide the add-trigger button.
     */
    private boolean isTriggerFull() {
        return isManual || sceneVO instanceof DeviceBindSceneVO;
    }

    /**
     * Replaces the schedule object; the original string snapshot stays, so a different schedule
     * makes isSceneSettingModify return true.
     */
    public void updateDuration(ScheduleCore scheduleCore) {
        this.scheduleCore = scheduleCore;
        view.updateDurationView(scheduleCore.format(context), isManual);
    }

    public ScheduleCore getScheduleCore() {
        return scheduleCore;
    }

    public int getSceneIconId() {
        return iconRes;
    }

    /**
     * Marks a change only when the id differs, then stores the new id for the save paths.
     */
    public void updateSceneIcon(int newIconId) {
        if (iconRes != newIconId) {
            mIconIsChanged = true;
        }
        iconRes = newIconId;
    }

    /**
     * Listener callbacks are implemented with no effect here.
     */
    @Override
    public void onCheckBack(ScheduleCore schedule) {

    }

    @Override
    public void onSettingSuccess() {

    }

    @Override
    public void onSettingFailed() {

    }

    /**
     * 0 stands for no VO yet.
     */
    public int getSceneType() {
        return sceneVO != null ? sceneVO.getSceneType() : 0;
    }

    public boolean isSceneTriggerEditable(int position) {
        return !triggers.get(position).isDelete();
    }

    /**
     * Suggestions and actions the VO forbids are never editable; deleted-marked actions are
     * refused only when checkDeletedAction is true.
     */
    public boolean isSceneActionEditable(int position, boolean checkDeletedAction) {
        SceneActionVO actionVO = actions.get(position);
        if (actionVO.isSuggestion() || (sceneVO != null && !sceneVO.isActionEditable(actionVO.getActionId()))) {
            return false;
        } else {
            return !checkDeletedAction || !actionVO.isDelete();
        }
    }

    /**
     * 0 when no VO exists, matching the id of an unsaved scene.
     */
    public int getSceneId() {
        if (sceneVO != null)
            return sceneVO.getSceneId();
        return 0;
    }
}
