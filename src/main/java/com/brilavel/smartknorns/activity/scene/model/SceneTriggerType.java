/*
 * Integer codes for what can start a scene, kept as public static final ints instead of an enum,
 * so any int can be passed where one is expected. The trigger items in the action package return
 * these codes from getActionId; for example, DoorOpen returns TYPE_DOOR_SENSOR_OPEN (0x0).
 */
package com.brilavel.smartknorns.activity.scene.model;

public class SceneTriggerType {
    public static final int TYPE_DOOR_SENSOR_OPEN = 0x0;
    public static final int TYPE_DOOR_SENSOR_CLOSE = 0x1;
    public static final int TYPE_MOTION_ACTIVE = 0x2;
    public static final int TYPE_SWITCH_LONG_PRESS = 0x3;
    public static final int TYPE_SWITCH_SINGLE_CLICK = 0x4;
    public static final int TYPE_SWITCH_DOUBLE_CLICK = 0x5;
    public static final int TYPE_DOOR_REMINDER = 0x8;
    public static final int TYPE_WATER_ALARM = 0x9;
    public static final int TYPE_GAS_ALARM = 0xa;
    public static final int TYPE_SMOKE_ALARM = 0xb;
    public static final int TYPE_TEMPERATURE = 0xd;
    public static final int TYPE_HUMIDITY = 0xe;
    /**
     * The eight panel buttons are numbered one after another, so button n has code 0x1b + n;
     * button 3, for example, is 0x1e.
     */
    public static final int TYPE_SCENE_PANEL_BUTTON_1 = 0x1c;
    public static final int TYPE_SCENE_PANEL_BUTTON_2 = 0x1d;
    public static final int TYPE_SCENE_PANEL_BUTTON_3 = 0x1e;
    public static final int TYPE_SCENE_PANEL_BUTTON_4 = 0x1f;
    public static final int TYPE_SCENE_PANEL_BUTTON_5 = 0x20;
    public static final int TYPE_SCENE_PANEL_BUTTON_6 = 0x21;
    public static final int TYPE_SCENE_PANEL_BUTTON_7 = 0x22;
    public static final int TYPE_SCENE_PANEL_BUTTON_8 = 0x23;
    public static final int TYPE_SCENE_DOOR_LOCK_OPEN = 0x24;
    public static final int TYPE_SCENE_DOOR_LOCK_FORCE = 0x25;
    /**
     * These last three codes sit far above the hex range used above. DoorLockCustomOpenClick
     * returns the 1000000 code.
     */
    public static final int TYPE_MANUAL = 100;
    public static final int TYPE_SCENE_DOOR_LOCK_CUSTOM = 1000000;

    public final static int TYPE_SCHEDULE = 999999;
}
