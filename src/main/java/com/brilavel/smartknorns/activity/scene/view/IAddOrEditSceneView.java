/*
 * Callbacks that a screen for adding or editing a scene implements, so other code can drive its
 * loading dialog, trigger and action lists, top bar, icon, save button and dialogs.
 */
package com.brilavel.smartknorns.activity.scene.view;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;

import java.util.List;

public interface IAddOrEditSceneView {
    void showLoadingDialog();

    void hideLoadingDialog();

    void finishView();

    /**
     * Takes the scene with its trigger and action lists rather than a flag, while
     * setEnableSaveButton takes the enabled state directly.
     */
    void setSaveButtonEnable(SceneVO sceneVO, List<SceneTriggerVO> triggerVOs, List<SceneActionVO> actionVOs);

    void setEnableSaveButton(boolean isEnable);

    void setTriggerAdapter(List<SceneTriggerVO> data);

    void setActionAdapter(List<SceneActionVO> data);

    void setAddTriggerButtonVisibility(boolean visibility);

    void setAddActionButtonVisibility(boolean visibility);

    void initDefaultSceneTopBar(String sceneTitle, String sceneDesc, int sceneIconId);

    void initViewTitle(String topTitle);

    void initSceneIcon(int selectIconId, boolean isTopBar);

    void showRefreshDialog();

    void showBackSaveDialog();

    void showModifyNameDialog(SceneVO sceneVO, String originName);

    void showSetNewNameDialog(SceneVO sceneVO, SceneTriggerVO triggerVO, SceneActionVO actionVO);

    void updateDurationView(String text, boolean isModify);

    void showTipsView();

    //场景包含已删除的设备时提醒用户
    void showHasDeleteDeviceTips();
}
