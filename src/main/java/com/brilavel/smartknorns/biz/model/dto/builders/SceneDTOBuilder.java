/*
 * Converts a SceneVO, plus the room it belongs to, into the SceneDTO sent to the server. Scene
 * fields and the home id are copied first, and the scene schedule becomes the state timer.
 * Triggers are split: a schedule trigger fills the DTO's trigger time, manual triggers are
 * dropped, and every other trigger becomes a SceneTriggerDTO. Each action builds its own DTO,
 * while the action loop also derives the notify flag.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.google.gson.Gson;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.ScheduleVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.NotificationActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.DoorLockTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.ManualTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.ScheduleTriggerVO;
import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.CommonTimerDTO;
import com.brilavel.smartknorns.biz.model.dto.SceneActionDTO;
import com.brilavel.smartknorns.biz.model.dto.SceneDTO;
import com.brilavel.smartknorns.biz.model.dto.SceneTriggerDTO;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.home.model.vo.RoomVO;

import java.util.ArrayList;
import java.util.List;

public class SceneDTOBuilder implements RequestDTOBuilder {

    private SceneVO sceneVO;
    private RoomVO roomVO;

    public SceneDTOBuilder(SceneVO sceneVO, RoomVO roomVO) {
        this.sceneVO = sceneVO;
        this.roomVO = roomVO;
    }


    @Override
    public SceneDTO build(Context context) {
        SceneDTO dto = new SceneDTO();
        dto.setId(sceneVO.getSceneId());
        // A scene with id 0 is always sent enabled; any other scene is enabled if it is switched
        // on or is manual.
        if (sceneVO.getSceneId() == 0) {
            dto.setState(true);
        } else {
            dto.setState(sceneVO.isSceneEnable() || sceneVO.isManual());
        }
        // The home id comes from the locally stored "userinfo" values under "homeId", not from the
        // scene, so it reflects whatever was stored there at build time.
        dto.setHomeId(LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId"));
        dto.setRoomId(sceneVO.getRoomId());
        dto.setIcon(sceneVO.getIcon());
        dto.setSceneName(sceneVO.getSceneTitle());
        dto.setTypeId(sceneVO.getSceneType());
        // This overwrites the room id set from the scene above, so roomVO decides which room the
        // scene is saved to.
        dto.setRoomId(roomVO.getId());

        CommonTimerDTO stateTimeDTO = new CommonTimerDTO(sceneVO.getScheduleVO());
        // The timer's id is copied onto the scene as well as the timer itself, so both carry the
        // same value.
        dto.setStateTimeId(stateTimeDTO.getId());
        dto.setStateTime(stateTimeDTO);

        List<SceneTriggerVO> sceneTriggerVOList = sceneVO.getSceneTriggerVOList();
        SceneTriggerDTO sceneTriggerDTO = null;
        List<SceneTriggerDTO> triggerList = new ArrayList<>();
        // A null or empty trigger list still yields an empty, non-null triggerList.
        if (sceneTriggerVOList != null && sceneTriggerVOList.size() > 0) {
            for (SceneTriggerVO sceneTriggerVO : sceneTriggerVOList) {
                if (sceneTriggerVO instanceof ManualTriggerVO) {
                    continue;
                } else if (sceneTriggerVO instanceof ScheduleTriggerVO) {
                    ScheduleVO scheduleVO = ((ScheduleTriggerVO) sceneTriggerVO).getScheduleVO();
                    if (scheduleVO != null) {
                        // If several schedule triggers are present, each one with a schedule
                        // replaces the trigger time, so the last wins; one without a schedule
                        // changes nothing.
                        CommonTimerDTO triggerTimeDTO = new CommonTimerDTO(scheduleVO);
                        dto.setTriggerTime(triggerTimeDTO);
                        dto.setTriggerTimeId(triggerTimeDTO.getId());
                    }
                    continue;
                } else {
                    // door lock triggers are sent with a fixed trigger id
                    if (sceneTriggerVO instanceof DoorLockTriggerVO) {
                        // This sets the id on the caller's trigger VO, so the change remains after
                        // build returns.
                        sceneTriggerVO.setTriggerId(36);
                    }
                    sceneTriggerDTO = new SceneTriggerDTO();
                    sceneTriggerDTO.setId(sceneTriggerVO.getId());
                    sceneTriggerDTO.setCmd(sceneTriggerVO.getTriggerId());
                    // Trigger values are sent as one JSON string; with no map, params stay unset.
                    if (sceneTriggerVO.getTriggerValueMap() != null) {
                        sceneTriggerDTO.setParams(new Gson().toJson(sceneTriggerVO.getTriggerValueMap()));
                    }
                    sceneTriggerDTO.setDeviceId(sceneTriggerVO.getDeviceId(context));
                    sceneTriggerDTO.setDeviceMac(sceneTriggerVO.getDeviceMac());
                    sceneTriggerDTO.setInner(sceneTriggerVO.isZigBeeDevice());
                    sceneTriggerDTO.setDeviceType(sceneTriggerVO.getDeviceType());
                    sceneTriggerDTO.setSceneId(sceneVO.getSceneId());
                    triggerList.add(sceneTriggerDTO);

                }
            }
        }
        // For example, triggers [manual, schedule, door lock] give one list entry with cmd 36,
        // plus a trigger time taken from the schedule.
        dto.setTriggerList(triggerList);

        List<SceneActionVO> sceneActionVOList = sceneVO.getSceneActionVOList();
        List<SceneActionDTO> actionList = new ArrayList<>();
        // With no actions, notify is never set and actionList is empty.
        if (sceneActionVOList != null && sceneActionVOList.size() > 0) {
            for (SceneActionVO sceneActionVO : sceneActionVOList) {
                // Notify is true once any action is a notification action, else false.
                if (sceneActionVO instanceof NotificationActionVO) {
                    dto.setNotify(true);
                } else {
                    // Boolean.TRUE.equals turns a still-unset flag into false without undoing an
                    // earlier true.
                    dto.setNotify(Boolean.TRUE.equals(dto.getNotify()));
                }

                // Each action builds its own DTO and is given both the Context and the whole
                // SceneVO.
                actionList.add(sceneActionVO.createDTOInstance(context, sceneVO));
            }
        }
        dto.setActionList(actionList);
        return dto;
    }
}
