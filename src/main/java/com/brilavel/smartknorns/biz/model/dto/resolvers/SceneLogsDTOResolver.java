/*
 * Builds the scene execution history from the server response as a list of SceneLogVO, one per
 * scene entry in the scene-log page. Each entry's nested list of the same DTO type becomes that
 * scene's action logs, and every action is turned into a view object by SceneActionFactory using
 * the given Context. resolve reads the inherited responseContentDTO. Server error codes are mapped
 * through KUserResponseErrorFactory.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.database.SceneActionModel;
import com.brilavel.smartknorns.activity.scene.model.vo.ActionLogVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneLogVO;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneActionFactory;
import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.PageObjectDTO;
import com.brilavel.smartknorns.biz.model.dto.SceneReportLogDTO;
import com.brilavel.smartknorns.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  根据服务器返回信息组装好数据信息，每条数据为一条SceneLog
 *
 */
public class SceneLogsDTOResolver extends ResponseDTOResolver {


    @Override
    public List<SceneLogVO> resolve(Context ctx) {
        // Returned as is when the page or its list is null or empty, so callers get an empty list,
        // never null.
        List<SceneLogVO> logs = new ArrayList<>();
        PageObjectDTO pageObjectDTO = responseContentDTO.getSceneLogPage();
        if (pageObjectDTO != null) {
            List<SceneReportLogDTO> sceneLogDTOList = pageObjectDTO.getList();
            if (sceneLogDTOList != null && sceneLogDTOList.size() > 0) {
                for (SceneReportLogDTO sceneReportLogDTO: sceneLogDTOList) {
                    SceneLogVO sceneLogVO = new SceneLogVO();
                    sceneLogVO.setSceneName(sceneReportLogDTO.getSceneName());
                    // The formatted creation time string is converted by TimeUtil into a long
                    // timestamp for the view object.
                    sceneLogVO.setTime(TimeUtil.INSTANCE.getAlarmLogTimeLong(sceneReportLogDTO.getCreateTimeFormat()));
                    // Only a state of exactly 1 yields true; any other value, such as 0 or 2,
                    // yields false.
                    sceneLogVO.setSceneStatus(sceneReportLogDTO.getState() == 1);

                    // set action logs
                    List<ActionLogVO> actionLogVOList = new ArrayList<>();
                    // Action entries reuse SceneReportLogDTO, but only device name, state, exec
                    // time and the action model are read from them.
                    List<SceneReportLogDTO> sceneActionList = sceneReportLogDTO.getSceneLogList();
                    if (sceneActionList != null && sceneActionList.size() > 0) {
                        for (SceneReportLogDTO actionLogDTO : sceneActionList) {
                            SceneActionModel sceneActionModel = actionLogDTO.getSceneActionModel();
                            // The action model is passed to the factory without a null check,
                            // together with ctx.
                            ActionLogVO actionLogVO = new ActionLogVO(SceneActionFactory.createSceneActionVOByModel(ctx, sceneActionModel));
                            actionLogVO.setActionDeviceName(actionLogDTO.getDeviceName());
                            actionLogVO.setState(actionLogDTO.getState());
                            // The same raw state value fills both the state and the action status
                            // fields.
                            actionLogVO.setActionStatus(actionLogDTO.getState());
                            actionLogVO.setTime(TimeUtil.INSTANCE.getAlarmLogTimeLong(actionLogDTO.getExecTimeFormat()));
                            actionLogVOList.add(actionLogVO);
                        }
                    }

                    // Always set, even when empty, so every scene log carries a non-null action
                    // list.
                    sceneLogVO.setActionLogs(actionLogVOList);

                    logs.add(sceneLogVO);
                }
            }
        }

        return logs;
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String responseCode) {
        return KUserResponseErrorFactory.newInstance(responseCode, this);
    }
}
