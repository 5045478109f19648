/*
 * Holds one scene execution for the log list: the scene name, a success flag, a time and the
 * per-action ActionLogVO entries, plus a state value that starts at 0. pageSize is a fixed
 * constant of 30 available for paging.
 */
package com.brilavel.smartknorns.activity.scene.model.vo;

import java.util.List;

public class SceneLogVO {
    public static final int pageSize = 30;
    private String sceneName;
    private boolean sceneStatus;
    private long time;
    /**
     * Stored as given and null until set, so callers that iterate it need a null check.
     */
    private List<ActionLogVO> actionLogs;
    /**
     * Starts at 0 and changes only through setState; this class attaches no meaning to its values.
     */
    private int state = 0;

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<ActionLogVO> getActionLogs() {
        return actionLogs;
    }

    public void setActionLogs(List<ActionLogVO> actionLogs) {
        this.actionLogs = actionLogs;
    }

    public boolean isSceneStatus() {
        return sceneStatus;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setSceneStatus(boolean sceneStatus) {
        this.sceneStatus = sceneStatus;
    }
}
