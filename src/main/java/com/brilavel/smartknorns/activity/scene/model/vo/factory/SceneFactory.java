/*
 * Builds SceneVO objects, either loaded from a stored SceneModel or created fresh as default,
 * custom or device-bound scenes. Loading picks the class from the scene type code and copies the
 * stored fields. It then reads the scene's trigger and action rows from their DAOs by scene id and
 * converts them through SceneTriggerFactory and SceneActionFactory. The fresh-scene methods set
 * the title, order, enable flag and an empty schedule themselves.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.factory;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.database.SceneActionModel;
import com.brilavel.smartknorns.activity.scene.model.database.SceneModel;
import com.brilavel.smartknorns.activity.scene.model.database.SceneTriggerModel;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneActionDao;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneTriggerDao;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.ScheduleVO;
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.AllOffSceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.ArmingSceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.ArriveHomeSceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.CustomAutoSceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.CustomManualSceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.DefaultSceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.DeviceBindSceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.DoorRemindSceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.LeaveHomeSceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.SleepModeSceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.ManualTriggerVO;

import java.util.ArrayList;
import java.util.List;

public class SceneFactory {
    private static final String TAG = "SceneFactory";

    /**
     * Type codes 1 to 7 select the fixed scene classes. Any other code means a custom scene, which
     * is manual only when a model exists and is marked manual. A null model therefore yields
     * CustomAutoSceneVO.
     */
    public static SceneVO createSceneVOBySceneModel(Context context, int sceneType, SceneModel sceneModel) {
        SceneVO vo;
        switch (sceneType) {
            case 1:
                vo = new ArmingSceneVO();
                break;
            case 2:
                vo = new DeviceBindSceneVO();
                break;
            case 3:
                vo = new DoorRemindSceneVO();
                break;
            case 4:
                vo = new ArriveHomeSceneVO();
                break;
            case 5:
                vo = new LeaveHomeSceneVO();
                break;
            case 6:
                vo = new SleepModeSceneVO();
                break;
            case 7:
                vo = new AllOffSceneVO();
                break;
            default:
                vo = sceneModel != null && sceneModel.isManual() ? new CustomManualSceneVO() : new CustomAutoSceneVO();
                break;
        }
        if (sceneModel != null) {
            vo.setSceneId(sceneModel.getId());
            vo.setSceneEnable(sceneModel.isEnable());
            vo.setSceneOrder(sceneModel.getOrders());
            vo.setIcon(sceneModel.getIcon());

            ScheduleVO scheduleVO = new ScheduleVO(sceneModel);
            scheduleVO.setId(sceneModel.getScheduleId());
            vo.setScheduleVO(scheduleVO);

            // Default scenes other than device-bound ones take their built-in title and ignore the
            // stored one. Any other scene keeps its stored title only when that title is
            // non-empty; otherwise no title is set here. A scene that reports isDefault must be a
            // DefaultSceneVO for the cast to hold.
            if (vo.isDefault() && !(vo instanceof DeviceBindSceneVO)) {
                vo.setSceneTitle(((DefaultSceneVO) vo).getDefaultSceneTitle(context));
            } else {
                if (sceneModel.getTitle() != null && !sceneModel.getTitle().isEmpty()) {
                    vo.setSceneTitle(sceneModel.getTitle());
                }
            }
            List<SceneTriggerVO> sceneTriggerVOList = new ArrayList<>();
            List<SceneTriggerModel> sceneTriggerModelList = SceneTriggerDao.findBySceneId(context, sceneModel.getId());
            // A scene with no stored triggers gets one ManualTriggerVO, so a loaded scene's
            // trigger list is never empty.
            if (sceneTriggerModelList != null && sceneTriggerModelList.size() > 0) {
                for (SceneTriggerModel sceneTriggerModel : sceneTriggerModelList) {
                    sceneTriggerVOList.add(SceneTriggerFactory.createTriggerVOByModel(context, sceneTriggerModel));
                }
            } else {
                sceneTriggerVOList.add(new ManualTriggerVO());
            }

            vo.setSceneTriggerVOList(sceneTriggerVOList);
            List<SceneActionVO> actionVOList = new ArrayList<>();
            List<SceneActionModel> actionModels = SceneActionDao.findBySceneId(context, sceneModel.getId());
            // Actions have no such fallback, so a scene with no rows gets an empty list. Each row
            // goes through createSceneActionVOByModel, so an action whose device shortcut is gone
            // arrives flagged as deleted.
            if (actionModels != null && actionModels.size() > 0) {
                for (SceneActionModel sceneModel1 : actionModels) {
                    actionVOList.add(SceneActionFactory.createSceneActionVOByModel(context, sceneModel1));
                }
            }
            vo.setSceneActionVOList(actionVOList);
        } else {
            // Without a model, only default scenes get a title, order 0, their initial enable flag
            // and an empty schedule. A custom scene comes back with none of these set by this
            // method.
            if (vo.isDefault()) {
                vo.setSceneTitle(((DefaultSceneVO) vo).getDefaultSceneTitle(context));
                vo.setSceneOrder(0);
                vo.setSceneEnable(((DefaultSceneVO) vo).getInitEnable());
                vo.setScheduleVO(new ScheduleVO());
            }
        }
        return vo;
    }

    public static SceneVO createCustomSceneVO(Context context, boolean isManual, int id) {
        SceneVO vo = isManual ? new CustomManualSceneVO() : new CustomAutoSceneVO();
        vo.setSceneId(id);
        // A new custom scene goes after the existing ones, with its order set to getMaxIndex plus
        // one. For example, a maximum of 4 gives order 5.
        vo.setSceneOrder(vo.getMaxIndex(context) + 1);
        vo.setSceneEnable(true);
        vo.setScheduleVO(new ScheduleVO());
        return vo;
    }

    /**
     * A device-bound scene is built from the device MAC and type id. It starts at order 0 with its
     * own default title and its initial enable flag.
     */
    public static SceneVO createDeviceBindSceneVO(Context context, String deviceMac, int typeId) {
        DeviceBindSceneVO vo = new DeviceBindSceneVO(typeId, deviceMac);
        vo.setSceneTitle(vo.getDefaultSceneTitle(context));
        vo.setSceneOrder(0);
        vo.setSceneEnable(vo.getInitEnable());
        vo.setScheduleVO(new ScheduleVO());
        return vo;
    }
}
