package com.brilavel.smartknorns.activity.scene.model.database;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One row per scene, stored by FinalDb in table norvoro_tb_scene; field names are the column
 * names used in where clauses such as "type =", "isManual =", "isRemove =", "title =" and
 * "ORDER by orders".
 */
@Table(name = "norvoro_tb_scene")
public class SceneModel {
    /**
     * Row id; an id greater than 0 is kept on save.
     */
    @Id(column = "id")
    private int id;

    /**
     * Scene name.
     */
    private String title;

    /**
     * Scene type: 0 for a custom scene, other values for the built-in ones.
     */
    private int type;

    /**
     * Run by hand (true) or by its triggers (false).
     */
    private boolean isManual;

    /**
     * Place in the scene list.
     */
    private int orders;

    /**
     * Whether an automatic scene is on.
     */
    private boolean enable;

    private int homeId;

    private int roomId;

    private String icon;

    /**
     * Id of the time window in which an automatic scene is active.
     */
    private int scheduleId;

    private boolean scheduleEnable;

    /**
     * Start of the active window, "HH:mm:ss".
     */
    private String scheduleStartTime;

    /**
     * End of the active window, "HH:mm:ss".
     */
    private String scheduleEndTime;

    /**
     * Seven 0/1 digits, Sunday first, e.g. "0111110" for weekdays.
     */
    private String scheduleRepeat;

    /**
     * Marked as removed locally until the cloud confirms.
     */
    private boolean isRemove;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isManual() {
        return isManual;
    }

    public void setManual(boolean manual) {
        this.isManual = manual;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public boolean isScheduleEnable() {
        return scheduleEnable;
    }

    public void setScheduleEnable(boolean scheduleEnable) {
        this.scheduleEnable = scheduleEnable;
    }

    public String getScheduleStartTime() {
        return scheduleStartTime;
    }

    public void setScheduleStartTime(String scheduleStartTime) {
        this.scheduleStartTime = scheduleStartTime;
    }

    public String getScheduleEndTime() {
        return scheduleEndTime;
    }

    public void setScheduleEndTime(String scheduleEndTime) {
        this.scheduleEndTime = scheduleEndTime;
    }

    public String getScheduleRepeat() {
        return scheduleRepeat;
    }

    public void setScheduleRepeat(String scheduleRepeat) {
        this.scheduleRepeat = scheduleRepeat;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setRemove(boolean remove) {
        this.isRemove = remove;
    }
}
