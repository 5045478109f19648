package com.brilavel.smartknorns.activity.scene.model.vo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDeviceCore;
import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.database.model.ShortcutModel;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class SceneTriggerVO implements Serializable {

    private int id;

    //============= Variables for trigger list item start ============
    //1.TriggerItem that has ID(may be null for trigger add)
    protected ActionItem actionItem;

    //2.deviceCore(single device or multi device)
    protected DeviceCore deviceCore;

    //3.tiggerId,translate to action id. use for ui select show
    protected int triggerId;

    //4.value map to store trigger related value
    protected Map<String, String> triggerValueMap;

    // selectable trigger items, filled by subclasses
    protected List<ActionItem> triggerItemList;

    // compare type read from the trigger value map, "" when not set
    protected String compareType = "";
    //============= Variables for trigger list item end ==============

    /**
     * get trigger list display name
     * @param context
     * @return
     */
    public abstract String getTriggerListDisplayName(Context context);


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public DeviceCore getDeviceCore() {
        return deviceCore;
    }

    public void setDeviceCore(DeviceCore deviceCore) {
        this.deviceCore = deviceCore;
    }

    public int getTriggerId() {
        return triggerId;
    }

    public void setTriggerId(int triggerId) {
        this.triggerId = triggerId;
    }

    private int orders;

    private boolean isDelete;

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }


    public Map<String, String> getTriggerValueMap() {
        return triggerValueMap;
    }

    public void setTriggerValueMap(Map<String, String> triggerValueMap) {
        this.triggerValueMap = triggerValueMap;
        // Passing null stores null but keeps the old compareType.
        if (triggerValueMap != null) {
            // getOrDefault exists only from API 24; older versions read the key and turn a null or
            // empty value into "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                compareType = triggerValueMap.getOrDefault("compareType", "");
            } else {
                compareType = triggerValueMap.get("compareType");
                if (TextUtils.isEmpty(compareType)) {
                    compareType = "";
                }
            }
        }
    }

    /**
     * make the implementation subclass get your designed trigger list
     *
     * @return
     */
    public abstract List<ActionItem> getTriggerItemList();

    /**
     * select scene trigger
     *
     * @param activity
     */
    public abstract void selectSceneTrigger(Activity activity);

    /**
     * weather trigger can be reached (online or app auth some)
     *
     * @return
     */
    public abstract boolean isOnline(Context context);

    /**
     * trigger dialog header show use
     *
     * @return
     */
    public int getImageRes(Context context) {
        // Returns 0, not a resource id, when no device is attached; callers must treat 0 as no
        // icon.
        if (deviceCore != null) {
            return deviceCore.getiDeviceStatic().getHomeShortCutIcon();
        }
        return 0;
    }

    /**
     * mainly use for detail show, get description of the trigger
     *
     * @return
     */
    public String getConditionDescription(Context context) {
        if (actionItem != null) {
            return actionItem.getActionName(context);
        }
        return "请先设置Action";
    }



    public ActionItem getActionItem() {
        return actionItem;
    }

    /**
     * weather user have right to use this trigger
     *
     * @return
     */
    public abstract boolean hasAuth(Context context);

    public void setActionItem(ActionItem actionItem) {
        this.actionItem = actionItem;
    }


    /*
        returns -1 when no trigger item matches triggerId
     */
    public int getTriggerIndex() {
        // An empty or null list has nothing to match, so it reports -1 the same as a miss.
        if (triggerItemList == null || triggerItemList.size() <= 0) {
            return -1;
        }

        for (ActionItem actionItem : triggerItemList) {
            // Only the first item with a matching action id counts; indexOf returns the first
            // equal element, so duplicates in the list resolve to the earliest one.
            if (triggerId == actionItem.getActionId()) {
                return triggerItemList.indexOf(actionItem);
            }
        }
        return -1;
    }

    /**
     * The index must be valid for triggerItemList; a null list or an out-of-range index throws at
     * the get below, since only the dismiss loop is guarded.
     */
    public void saveTrigger(int index) {

        // Every item's dialog is dismissed before the chosen one is taken, so no selection dialog
        // stays open after saving.
        if (triggerItemList != null && triggerItemList.size() > 0) {
            for (ActionItem temp : triggerItemList) {
                if (temp != null) {
                    temp.dismissDialog();
                }
            }
        }

        // actionItem, triggerId and the value map are all taken from the same item so the three
        // stay consistent for display and lookup.
        actionItem = triggerItemList.get(index);
        triggerId = triggerItemList.get(index).getActionId();

        Map<String, String> valueMap = triggerItemList.get(index).getSceneValueMap();
        triggerValueMap = valueMap;
        // A null value map leaves the previous compareType in place rather than clearing it.
        if (triggerValueMap != null) {
            compareType = triggerValueMap.get("compareType");
            // compareType is kept non-null: a missing or empty entry becomes "".
            if (TextUtils.isEmpty(compareType)) {
                compareType = "";
            }
        }
    }

    public int getDeviceType() {
        // Both deviceCore and its static info are checked, so 0 means no device type is known.
        return deviceCore != null && deviceCore.getiDeviceStatic() != null ?
                deviceCore.getiDeviceStatic().getDeviceType() : 0;
    }

    public int getDeviceId(Context context) {
        // Returns 0 when there is no device or no shortcut record for it.
        if (deviceCore != null) {
            ShortcutModel s = deviceCore.getShortCutModel(context);
            if (s != null) {
                return s.getId();
            }
        }
        return 0;
    }
    /**
     * whether the device core is a ZigBee device
     *
     * @return
     */
    public boolean isZigBeeDevice() {
        // False also when deviceCore is null, since instanceof is false for null.
        return this.deviceCore instanceof ZigBeeDeviceCore;
    }
    public String getDeviceMac() {
        if (deviceCore != null) {
            return deviceCore.getDeviceMac();
        }
        return "";
    }

    public String getRoomName(Context context) {
        if (deviceCore != null) {
            return deviceCore.getRoomName(context);
        }
        return "";
    }
}
