/*
 * Maps the server's scene panel list into ScenePanelButtonBean objects, one bean per DTO, in the
 * order the server sent them. resolve reads the inherited responseContentDTO and copies scene
 * name, device id, icon, scene id and command into each bean. Error codes are mapped by
 * KUserResponseErrorFactory.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.ScenePanelButtonDTO;
import com.brilavel.smartknorns.device.node_zigbee.scene_panel.model.ScenePanelButtonBean;

import java.util.ArrayList;
import java.util.List;

public class ScenePanelListResolver extends ResponseDTOResolver {

    @Override
    public List<ScenePanelButtonBean> resolve(Context ctx) {
        // Stays empty when the panel list is null or empty, so the result is never null.
        List<ScenePanelButtonBean> scenePanelButtonBeans = new ArrayList<>();
        List<ScenePanelButtonDTO> scenePanelButtonDTOS = responseContentDTO.getScenePanelList();
        if (scenePanelButtonDTOS != null && !scenePanelButtonDTOS.isEmpty()) {
            for (ScenePanelButtonDTO scenePanelButtonDTO : scenePanelButtonDTOS) {
                ScenePanelButtonBean scenePanelButtonBean = new ScenePanelButtonBean();
                // The scene name is shown as the button name.
                scenePanelButtonBean.setButtonName(scenePanelButtonDTO.getSceneName());
                scenePanelButtonBean.setDeviceId(scenePanelButtonDTO.getDeviceId());
                scenePanelButtonBean.setIcon(scenePanelButtonDTO.getIcon());
                scenePanelButtonBean.setSceneId(scenePanelButtonDTO.getSceneId());
                // The DTO's command value is stored as the button's trigger id.
                scenePanelButtonBean.setTriggerId(scenePanelButtonDTO.getCmd());
                scenePanelButtonBeans.add(scenePanelButtonBean);
            }
        }
        return scenePanelButtonBeans;
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String responseCode) {
        return KUserResponseErrorFactory.newInstance(responseCode, this);
    }
}
