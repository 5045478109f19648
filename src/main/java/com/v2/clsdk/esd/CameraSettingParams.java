/*
 * Enumerates the kinds of camera setting the SDK handles, and pairs each one with a fixed label
 * string that getName returns.
 */
package com.v2.clsdk.esd;

public class CameraSettingParams{

    private final static String TAG = "CameraSettingParams";
    /**
     * Each constant gets its label once, in the constructor, and nothing changes it afterwards.
     * The labels are mostly Chinese text. PirDetection and PIRDetection are two separate
     * constants, so name-based lookups such as valueOf must match the case exactly.
     */
    public enum CameraSettingType {
        AlertSchedule("通知计划"),
        AntiFlickerFrequency("闪烁"),
        BatteryMode("电池模式"),
        CameraMicrophone("麦克风"),
        CameraName("摄像头名称"),
        CameraStatus("摄像头开关状态"),
        CameraTimezone("时区"),
        CloudRecord("云录像开关"),
        CloudRecordSchedule("1"),
        EmailNotification("email推送"),
        FaceDetection("人脸检测"),
        HdVideoStreaming("高标清切换"),
        LED("LED指示灯"),
        MechanicalShutter("机械快门"),
        MotionDetection("动作检测开关"),
        MotionRegion("动作检测区域设置"),
        MotionSensitivity("动作检测灵敏度"),
        MuteSchedule("麦克风静音计划"),
        NightMode("夜视开关"),
        NotificationInterval("通知周期"),
        PirDetection("PIR检测"),
        RotateVideo("视频画面旋转"),
        SelfDef("SelfDef"),
        GeneralSelfDef("GeneralSelfDef"),
        SoundDetection("声音检测"),
        SoundSensitivity("声音检测灵敏度"),
        TamperDetection("TamperDetection"),
        TurnOffCameraSchedule("开关计划"),
        CameraBuzzer("蜂鸣器"),
        PersonCountStatus("客流统计开关"),
        PersonCountRegion("客流统计区域"),
        PersonCountSchedules("客流统计计划"),
        RichText("富文本推送"),
        ViewTimeline("云卡录像播放"),
        AutoCapture("定时截图开关"),
        AutoCaptureFreqLevel("定时截图当前设置的频率"),
        SupportedAutoCaptureFreqLevels("定时截图频率列表"),
        PIRDetection("PIR检测推送开关"),
        SpeechRecognition("SpeechRecognition"),
        SDCardRecordDuration("TF录制时间设置"),
        MotionTrack("MotionTrack"),
        MotionTrackBackTime("MotionTrackBackTime"),
        PersonDirection("客流方向"),
        FaceRecognitionArgs("人脸识别参数"),
        HDR("HDR");

        /**
         * This field is not final, but the constructor is the only code that assigns it.
         */
        private String displayName;

        private CameraSettingType(String displayName) {
            this.displayName = displayName;

        }

        /**
         * Returns the label, not the constant's identifier. For example, CameraName.getName()
         * differs from CameraName.name(), while HDR gives "HDR" either way. Code that stores or
         * compares identifiers should use name().
         */
        public String getName() {
            return displayName;
        }
    }

}
