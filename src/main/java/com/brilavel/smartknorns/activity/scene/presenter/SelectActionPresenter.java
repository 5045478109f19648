/*
 * Builds the two lists of actions a user can pick for a scene and gives them to the view during
 * construction. The general list depends on local state. The factory action is added only when
 * DeviceSupport.containNotification returns false. The all-lights and all-curtains actions appear
 * only when the current home, read from preferences and the local home table, has a non-empty host
 * id. The device list holds whatever DeviceSupport.getAllDeviceActions returns.
 */
package com.brilavel.smartknorns.activity.scene.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.AllCurtainsActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.AllLightsActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.CommonSceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneActionFactory;
import com.brilavel.smartknorns.activity.scene.view.ISelectActionView;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.database.dao.HomeDAO;
import com.brilavel.smartknorns.database.model.HomeModel;

import java.util.ArrayList;
import java.util.List;

public class SelectActionPresenter {
    private Context context;
    private ISelectActionView view;
    private List<SceneActionVO> normalActionList, deviceActionList;
    private int sceneId;

    public SelectActionPresenter(Context context, ISelectActionView view, int sceneId) {
        this.context = context;
        this.view = view;
        this.sceneId = sceneId;
        // sceneId must be assigned before this call, because initNormalActions stamps it onto the
        // common scene action.
        initNormalActions();
        initDeviceActions();
    }

    // 初始化通用类型动作集合
    private void initNormalActions() {
        normalActionList = new ArrayList<SceneActionVO>();

        if (!DeviceSupport.containNotification(context)) {
            normalActionList.add(SceneActionFactory.createNormalAction(116));
        }
        // The common scene action is always added, whatever the notification check and home lookup
        // return.
        CommonSceneActionVO sceneVO = new CommonSceneActionVO();
        sceneVO.setSceneId(sceneId);

        normalActionList.add(sceneVO);

        // If no home matches this id, findById's result fails the null check below, and the two
        // whole-home actions are left out.
        int homeId = LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId");
        // 当前家庭绑定了主机时，显示全屋灯和全屋窗帘动作
        HomeModel homeModel = HomeDAO.findById(context, homeId);
        if (null != homeModel && !TextUtils.isEmpty(homeModel.getHostId())) {
            AllLightsActionVO allLightsActionVO = new AllLightsActionVO();
            normalActionList.add(allLightsActionVO);

            AllCurtainsActionVO allCurtainsActionVO = new AllCurtainsActionVO();
            normalActionList.add(allCurtainsActionVO);
        }
        view.setNormalListAdapter(normalActionList);
    }

    // 初始化各设备适配的动作集合
    private void initDeviceActions() {
        deviceActionList = new ArrayList<SceneActionVO>();
        // The device actions are copied into a new list, which the view's adapter then receives.
        deviceActionList.addAll(DeviceSupport.getAllDeviceActions(context));
        view.setDeviceListAdapter(deviceActionList);
    }

}
