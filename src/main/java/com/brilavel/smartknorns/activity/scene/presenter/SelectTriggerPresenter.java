/*
 * Builds the general and device trigger lists for the scene type given by sceneTypeId and passes
 * them to the view during construction. The SceneVO is fetched from SceneManager first, and both
 * init methods depend on it. With no matching scene, the general list is hidden and the device
 * list is bound empty. Otherwise, the general list always holds the factory trigger for 999999,
 * and also the one for 100 when containDeviceInTriggerVOList returns false.
 */
package com.brilavel.smartknorns.activity.scene.presenter;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneTriggerFactory;
import com.brilavel.smartknorns.activity.scene.view.ISelectTriggerView;

import java.util.ArrayList;
import java.util.List;

public class SelectTriggerPresenter {
    // Core field
    private Context context;
    private ISelectTriggerView view;
    private SceneVO sceneVO;
    private List<SceneTriggerVO> normalTriggerList, deviceTriggerList;

    // Construction method
    public SelectTriggerPresenter(Context context, ISelectTriggerView view, int sceneTypeId) {
        this.context = context;
        this.view = view;
        // This lookup must come before both init calls, since each of them reads sceneVO.
        this.sceneVO = SceneManager.getInstance(context).getSceneVOBySceneTypeId(sceneTypeId);
        initNormalTriggers();
        initDeviceTriggers();
    }

    // 初始化通用类型触发器集合
    private void initNormalTriggers() {
        // On this early return, normalTriggerList stays null and no general adapter is set.
        if (null == sceneVO || !sceneVO.isSupportNormalTrigger()) {
            view.hideNormalTriggerList();
            return;
        }
        // Hiding the list here does not return, so the list below is still built and bound to the
        // hidden view.
        if (DeviceSupport.containSchedule(context)) {
            // 已有定时触发器时隐藏通用触发器列表
            view.hideNormalTriggerList();
        }
        normalTriggerList = new ArrayList<SceneTriggerVO>();

        if (!DeviceSupport.containDeviceInTriggerVOList(context)) {
            // 触发器集合中不存在时，添加新的
            normalTriggerList.add(SceneTriggerFactory.createNormalTrigger(100));
        }
        normalTriggerList.add(SceneTriggerFactory.createNormalTrigger(999999));
        view.setNormalListAdapter(normalTriggerList);
    }

    // 初始化几类设备适配的触发器集合
    private void initDeviceTriggers() {
        deviceTriggerList = new ArrayList<SceneTriggerVO>();
        // A null sceneVO leaves the list empty rather than null, so the view always receives a
        // list.
        if (null != sceneVO) {
            deviceTriggerList.addAll(sceneVO.getSupportSceneTriggerList(context));
        }
        view.setDeviceListAdapter(deviceTriggerList);
    }

}
