/*
 * Holds one button's fields as plain properties; each setter stores its argument and each getter
 * returns it unchanged, with no checks or conversion. The ids, enable flag, coordinates, position
 * and type are ints that default to 0, while rKeyId and the texts are Strings that default to
 * null.
 */
package com.brilavel.smartknorns.remotecontrol.model.dto;

/**
 * One button of a user's remote control, as it is saved to the cloud.
 */
public class UserButtonDTO {
    private int id;
    private int devCodeId;
    /**
     * A String, unlike the int id and devCodeId; its accessors keep the lowercase r, as in
     * getrKeyId.
     */
    private String rKeyId;
    private String comment;
    private String keyName;
    private String keyNameSub;
    private String actionName;
    /**
     * An int rather than a boolean, so callers pass a number; the class gives no meaning to any
     * value.
     */
    private int isEnable;
    /**
     * x and y are stored as given, with no bounds check, and read back unchanged.
     */
    private int x;
    private int y;
    private int position;
    private int typeId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDevCodeId() {
        return devCodeId;
    }

    public void setDevCodeId(int devCodeId) {
        this.devCodeId = devCodeId;
    }

    public String getrKeyId() {
        return rKeyId;
    }

    public void setrKeyId(String rKeyId) {
        this.rKeyId = rKeyId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyNameSub() {
        return keyNameSub;
    }

    public void setKeyNameSub(String keyNameSub) {
        this.keyNameSub = keyNameSub;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
