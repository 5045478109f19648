/*
 * Integer codes 0 to 7 for scene categories, each labelled by its trailing comment: common,
 * arming, device-bound, door sensor, arrive home, leave home, sleep and all-off.
 */
package com.brilavel.smartknorns.activity.scene.model;

public class SceneType {
    public final static int TYPE_SCENE_COMMON = 0;// 普通场景
    public final static int TYPE_SCENE_ARMING = 1;// 布防场景
    public final static int TYPE_SCENE_DEVICE_BIND = 2;// 设备绑定场景
    public final static int TYPE_SCENE_DOOR = 3;// 门磁场景
    public final static int TYPE_SCENE_ARRIVE_HOME = 4;// 到家模式
    public final static int TYPE_SCENE_LEAVE_HOME = 5;// 离家模式
    public final static int TYPE_SCENE_SLEEP_MODE = 6;// 睡眠模式
    public final static int TYPE_SCENE_ALL_OFF = 7;// 全关模式
}
