/*
 * Holds the integer codes and string keys that identify a scene action. The codes fall into two
 * bands: single actions from 100 to 120, and remote-control kinds in the 300s. The three string
 * constants are named keys for group or scene actions and are not numeric codes.
 */
package com.brilavel.smartknorns.activity.scene.model;

public class SceneActionType {

    /**
     * The codes run with no gaps from 100 up to TYPE_ACTION_BRIGHT_CUSTOM at 120. A new action
     * placed in this band must not reuse one of these values.
     */
    public static final int TYPE_ACTION_ON = 100; // 执行动作：开
    public static final int TYPE_ACTION_OFF = 101; // 执行动作：关
    public static final int TYPE_ACTION_ON_OFF = 102;//开关动作
    public static final int TYPE_ACTION_BRIGHT_UP = 103; // 动作：变亮
    public static final int TYPE_ACTION_BRIGHT_DOWN = 104; // 动作：变暗
    public static final int TYPE_ACTION_BRIGHT_MODE = 105; // 动作：明亮
    public static final int TYPE_ACTION_READ_MODE = 106; // 动作：阅读
    public static final int TYPE_ACTION_SLEEP_MODE = 107; // 动作：睡眠
    public static final int TYPE_ACTION_COZY_MODE = 108; // 动作：舒适
    public static final int TYPE_ACTION_CUSTOM_MODE = 109; // 动作：自定义

    public static final int TYPE_ACTION_MODE_COLORFUL = 110; // 动作：彩色模式
    public static final int TYPE_ACTION_MODE_NIGHT = 111; // 动作：夜光模式
    public static final int TYPE_ACTION_MODE_FLOWING = 112; // 动作：流动模式

    public static final int TYPE_ACTION_KIT_PRO_ARM = 113; //kitpro布防
    public static final int TYPE_ACTION_KIT_PRO_DISARM = 114; //kitpro撤防
    public static final int TYPE_ACTION_SCENE = 115; //执行场景
    public static final int TYPE_ACTION_NOTIFICATION = 116; //通知
    public static final int TYPE_ACTION_KIT_PRO_ALARMING = 117; //kitpro报警
    public static final int TYPE_ACTION_KIT_PRO_DOORBELL = 118; // kitpro 门铃

    public static final int TYPE_ACTION_CANCEL = 119; //取消
    public static final int TYPE_ACTION_BRIGHT_CUSTOM = 120;//自定义亮度

    //遥控器
    public static final int TYPE_ACTION_RC_GARAGE = 301; //车库门遥控
    /**
     * The remote-control codes use only the values shown here: 301, 303 to 306, 313 and 314. The
     * values in between are unassigned in this class.
     */
    public static final int TYPE_ACTION_RC_AIR = 303; //空调遥控
    public static final int TYPE_ACTION_RC_TV = 304; //电视遥控
    public static final int TYPE_ACTION_RC_UNIVERSAL = 305; //万能遥控
    public static final int TYPE_ACTION_RC_CURTAIN = 306; //窗帘遥控
    public static final int TYPE_ACTION_RC_DVD = 313; //DVD遥控
    public static final int TYPE_ACTION_RC_LIGHT = 314; //灯遥控

    /**
     * These keys are strings, so they are compared with equals, not with ==.
     */
    public static final String ACTION_ALL_CURTAIN = "ALL_CURTAIN";//全部窗帘
    public static final String ACTION_ALL_LIGHT = "ALL_LIGHT";
    public static final String ACTION_SCENE = "ACTION_SCENE";

}
