/*
 * A read-only holder for one scene log entry: every field has a getter and none has a setter or a
 * constructor argument.
 */
package com.brilavel.smartknorns.biz.model.dto;

import com.brilavel.smartknorns.activity.scene.model.database.SceneActionModel;

import java.util.List;

/**
 * One run of a scene in the scene log, with the actions it carried out.
 */
public class SceneReportLogDTO {
    /**
     * The creation and run times are kept as ready-made text, not as dates.
     */
    private String createTimeFormat;
    private String deviceName;
    private String execTimeFormat;
    private SceneActionModel sceneActionModel;
    /**
     * Entries of this same type, so one log entry can hold further entries; the getter hands out
     * this list itself, not a copy.
     */
    private List<SceneReportLogDTO> sceneLogList;
    private String sceneName;
    private int state;

    public String getCreateTimeFormat() {
        return createTimeFormat;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getExecTimeFormat() {
        return execTimeFormat;
    }

    public SceneActionModel getSceneActionModel() {
        return sceneActionModel;
    }

    public List<SceneReportLogDTO> getSceneLogList() {
        return sceneLogList;
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getState() {
        return state;
    }
}
