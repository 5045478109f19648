/*
 * Turns one executed scene action into display text. getActionDescription builds the action line
 * from the wrapped SceneActionVO, getActionExecutedResult gives a success or failure text, and
 * getActionFailReason gives a bracketed cause. The status constants drive both result methods. An
 * optional device name set through setActionDeviceName replaces the action's own display name for
 * device-style actions, and all texts are read from the given Context's resources.
 */
package com.brilavel.smartknorns.activity.scene.model.vo;

import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.DeviceActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RemoteControlActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.ZigBeeDeviceActionVO;
import com.valvato.smartplugcronus.R;

public class ActionLogVO {
    /**
     * Status codes are compared against actionStatus. Only ACTION_STATUS_SUCCESS counts as
     * success, and the unset default of 0 counts as a failure.
     */
    public static final int ACTION_STATUS_SUCCESS = 1;
    public static final int ACTION_STATUS_OFFLINE = 2;
    public static final int ACTION_STATUS_SCENE_REMOVE = 3;
    public static final int ACTION_STATUS_NO_AUTH = 5;

    private long time;
    private int actionStatus;
    private SceneActionVO sceneActionVO;
    private int state = 0;
    private String actionDeviceName;

    /**
     * The wrapped action may be null, in which case getActionDescription returns an empty string.
     */
    public ActionLogVO(SceneActionVO sceneActionVO) {
        this.sceneActionVO = sceneActionVO;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(int actionStatus) {
        this.actionStatus = actionStatus;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public String getActionDescription(Context context) {
        if(sceneActionVO != null) {
            // The stored name is used only for device, ZigBee device and remote control actions,
            // and only when it is non-empty. Any other action, or an empty name, falls back to the
            // action's own display name.
            if( ((sceneActionVO instanceof DeviceActionVO) || (sceneActionVO instanceof ZigBeeDeviceActionVO) || (sceneActionVO instanceof RemoteControlActionVO)) && !TextUtils.isEmpty(actionDeviceName)) {
                return sceneActionVO.getActionLog(context, actionDeviceName);
            } else {
                return sceneActionVO.getActionLog(context);
            }
        }
        return "";
    }

    public String getActionExecutedResult(Context context) {
        // Any status other than 1, including 0 when never set, yields the failed text.
        if(actionStatus != ACTION_STATUS_SUCCESS) {
            return context.getResources().getString(R.string.scene_log_failed);
        } else {
            return context.getResources().getString(R.string.scene_log_success);
        }
    }

    public String getActionFailReason(Context context) {
        String reason = "";
        // Maps the status to a reason: 2 gives the offline text, 3 the retry text and 5 the
        // no-auth text. Success or any other code leaves the reason empty.
        switch (actionStatus) {
            case ACTION_STATUS_OFFLINE:
                reason = context.getResources().getString(R.string.scene_log_execute_offline);
                break;
            case ACTION_STATUS_SCENE_REMOVE:
                reason = context.getResources().getString(R.string.scene_log_retry);
                break;
            case ACTION_STATUS_NO_AUTH:
                reason = context.getResources().getString(R.string.scene_log_execute_noauth);
            default:
                break;
        }
        // Only a non-empty reason is bracketed. For example, status 2 gives "[" + offline text +
        // "]", while success returns "" with no brackets.
        if(!reason.isEmpty()) {
            reason = "[" + reason + "]";
        }
        return reason;
    }

    public void setActionDeviceName(String actionDeviceName) {
        this.actionDeviceName = actionDeviceName;
    }
}
