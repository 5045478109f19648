/*
 * Defines the shared state and logic of one scene action: the target device core, the chosen
 * action item and id, a delay, and a map of parameter codes to values. Subclasses supply
 * device-specific answers such as online state, auth, encryption, descriptions and the list of
 * selectable items. This base derives device id, MAC, type and ZigBee status from the device core,
 * falling back to 0, "" or false when the core is missing. saveAction copies the chosen item's id
 * and value map, so it must run after actionItemList is filled. createDTOInstance then packs these
 * values, with the map as JSON, into a SceneActionDTO, and getActionLog joins a display or device
 * name with the log description.
 */
package com.brilavel.smartknorns.activity.scene.model.vo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDeviceCore;
import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.biz.model.dto.SceneActionDTO;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.util.CommonUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 场景动作抽象类
 */

public abstract class SceneActionVO implements Serializable {

    protected int id;
    /**
     * Kept on the action, but createDTOInstance takes the scene id from the SceneVO it is given
     * instead of this field.
     */
    protected int sceneId;
    /**
     * Set by saveAction from the chosen item and sent as the DTO's cmd.
     */
    protected int actionId;
    protected int delay;
    protected ActionItem actionItem;
    /**
     * saveAction indexes into this list, so it must hold the chosen index before saveAction runs.
     */
    protected List<ActionItem> actionItemList;
    /**
     * Source of the device icon, MAC, type, room and shortcut id. Every getter here that reads it
     * returns a default when it is null.
     */
    protected DeviceCore deviceCore;
    /**
     * When true, getRoomRoomName returns an empty string even if a device core is present.
     */
    protected boolean isSuggestion;
    protected Map<String, String> actionValueMap;   //动作参数，存放code 和 value
    private boolean isDelete;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public ActionItem getActionItem() {
        return actionItem;
    }

    public void setActionItem(ActionItem actionItem) {
        this.actionItem = actionItem;
    }

    public DeviceCore getDeviceCore() {
        return deviceCore;
    }

    public void setDeviceCore(DeviceCore deviceCore) {
        this.deviceCore = deviceCore;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public abstract boolean hasParentDevice();

    public abstract String getSuperDeviceName(Context context);

    public abstract boolean isOnline(Context context);

    public abstract boolean hasAuth(Context context);

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public abstract boolean hasDelay();

    public abstract boolean isDeviceAction();

    /**
     * Prefers a mipmap looked up by the core's icon name. With no name, it falls back to the
     * static descriptor's home shortcut icon. If that lookup throws, the stack trace is printed
     * and 0 is returned, which is also the result when there is no core.
     */
    public int getImageRes(Context context){
        if(deviceCore != null){
            if(deviceCore.getDeviceIcon() != null && !deviceCore.getDeviceIcon().isEmpty()) {
                return CommonUtil.INSTANCE.getMipmapResourceByName(context, deviceCore.getDeviceIcon());
            }
            try {
                return deviceCore.getiDeviceStatic().getHomeShortCutIcon();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public abstract int getActionIndex();   //代表这个action选中了第几个action

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public boolean isSuggestion() {
        return isSuggestion;
    }

    public void setSuggestion(boolean suggestion) {
        isSuggestion = suggestion;
    }

    public Map<String, String> getActionValueMap() {
        return actionValueMap;
    }

    public void setActionValueMap(Map<String, String> actionValueMap) {
        this.actionValueMap = actionValueMap;
    }

    public abstract void selectSceneAction(Activity activity);    //子类出发这个操作请自己实现

    public abstract List<ActionItem> getActionItemList(Context context);

    /**
     * Returns the shortcut model's id, or 0 when there is no core or the core has no shortcut
     * model for this context.
     */
    public int getDeviceId(Context context) {
        if(deviceCore != null) {
            ShortcutModel shortcutModel = deviceCore.getShortCutModel(context);
            if (shortcutModel != null) {
                return shortcutModel.getId();
            }
        }
        return 0;
    }

    /**
     * Off by default; subclasses may override it to allow choosing a room.
     */
    public boolean enableSelectRoom() {
        return false;
    }

    /**
     * Returns an empty string when there is no core or when the action is a suggestion; otherwise
     * the core supplies the room name.
     */
    public String getRoomRoomName(Context context) {
        if (deviceCore != null && !isSuggestion) {
            return deviceCore.getRoomName(context);
        }
        return "";
    }

    /**
     * Returns an empty string rather than null when no core is set.
     */
    public String getDeviceMac() {
        if(deviceCore != null) {
            return deviceCore.getDeviceMac();
        }
        return "";
    }

    /**
     * Counts as ZigBee when the core is a ZigBeeDeviceCore or its static device type is 19 or 20.
     * Like getDeviceType, this skips the type check when getiDeviceStatic() is null.
     */
    public boolean isZigBeeDevice() {
        if(deviceCore != null) {
            if(deviceCore instanceof ZigBeeDeviceCore
                    || deviceCore.getiDeviceStatic() != null && deviceCore.getiDeviceStatic().getDeviceType() == 19
                    || deviceCore.getiDeviceStatic() != null && deviceCore.getiDeviceStatic().getDeviceType() == 20
                    ) {
                return true;
            }
        }
        return false;
    }

    public abstract String getEncryptType(Context context);

    /**
     * Dismisses the dialog of each non-null item, then adopts the item at index, whose action id
     * and scene value map replace the current ones. The index must be within actionItemList: for
     * example, index 2 needs at least three items, or get throws IndexOutOfBoundsException.
     */
    public void saveAction(int index) {
        if(actionItemList != null && actionItemList.size() > 0) {
            for(ActionItem item : actionItemList) {
                if(item != null) {
                    item.dismissDialog();
                }
            }
        }
        actionItem = actionItemList.get(index);
        actionId = actionItemList.get(index).getActionId();
        actionValueMap = actionItemList.get(index).getSceneValueMap();
    }

    /**
     * Returns 0 when either the core or its static descriptor is missing, the same fallback that
     * isZigBeeDevice applies before its type check.
     */
    public int getDeviceType() {
        if (deviceCore != null && deviceCore.getiDeviceStatic() != null) {
            return deviceCore.getiDeviceStatic().getDeviceType();
        }
        return 0;
    }

    /**
     * Builds the transfer object for this action within the given scene. sceneVO must not be null,
     * because its scene id is read.
     */
    public SceneActionDTO createDTOInstance(Context context, SceneVO sceneVO) {
        SceneActionDTO actionDTO = new SceneActionDTO();
        actionDTO.setId(id);
        // The chosen action id is sent as the command.
        actionDTO.setCmd(actionId);
        actionDTO.setSceneId(sceneVO.getSceneId());
        actionDTO.setDeviceId(getDeviceId(context));
        actionDTO.setDeviceMac(getDeviceMac());
        // The inner flag is simply the result of the ZigBee check.
        actionDTO.setInner(isZigBeeDevice());
        actionDTO.setDelayTime(getDelay());
        actionDTO.setEncodeType(getEncryptType(context));
        actionDTO.setDeviceType(getDeviceType());
        // Params are set only when a map exists. For example, a map from code "power" to "1"
        // becomes the JSON {"power":"1"}, and with no map the params stay unset.
        if(getActionValueMap() != null) {
            Gson gson = new Gson();
            actionDTO.setParams(gson.toJson(getActionValueMap()));
        }
        return actionDTO;
    }

    public abstract String getActionDescription(Context context);

    public abstract String getActionLogDescription(Context context);

    public abstract String getActionListDisplayName(Context context);

    /**
     * Joins the list display name and the log description, turning a null description into "" so
     * that no "null" text appears. A backspace character is inserted between the two parts only
     * when AppUtil.isChinese is false. For example, "Lamp" and "On" give Lamp, backspace, On in
     * that case, and "LampOn" otherwise.
     */
    public String getActionLog(Context context) {
        String actionLogDescription = getActionLogDescription(context);
        if (actionLogDescription == null) {
            actionLogDescription = "";
        }
        return getActionListDisplayName(context) + (!AppUtil.isChinese(context) ? "\b" : "" ) + actionLogDescription;
    }

    /**
     * Works like the one-argument form, but the caller's device name replaces the display name;
     * ActionLogVO uses this form for device-style actions.
     */
    public String getActionLog(Context context, String deviceName) {
        String actionLogDescription = getActionLogDescription(context);
        if (actionLogDescription == null) {
            actionLogDescription = "";
        }
        return deviceName + (!AppUtil.isChinese(context) ? "\b" : "" ) + actionLogDescription;
    }
}
