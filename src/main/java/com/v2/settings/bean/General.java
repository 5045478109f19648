/*
 * Simple XML binding of the general element of a profile. Each field maps one optional child by
 * the name in its annotation, so a missing child leaves that field null, and non-strict mode skips
 * children not listed here. Most items are setting objects carrying a support attribute plus a
 * value, while a few are plain strings. Ten items have setters, so those can be replaced on a
 * profile that has already been read.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The general settings of a camera profile.
 */
@Root(name = "general", strict = false)
public class General {
    /**
     * Read as the element's text alone rather than as a setting object, so no support attribute is
     * kept for it.
     */
    @Element(name = "alarmBuzz", required = false)
    private String alarmBuzz;
    @Element(name = "antiFlicker", required = false)
    private SettingValue antiFlicker;
    @Element(name = "cameraImageRotate", required = false)
    private CameraImageRotate cameraImageRotate;
    @Element(name = "cameraSound", required = false)
    private SettingValue cameraSound;
    @Element(name = "cloudRecord", required = false)
    private SettingValue cloudRecord;
    @Element(name = "emailNotification", required = false)
    private SettingValue emailNotification;
    @Element(name = "faceDetection", required = false)
    private FaceDetection faceDetection;
    /**
     * The XML name HDVideo differs in case from the field; Simple matches by the annotation name,
     * not the field name.
     */
    @Element(name = "HDVideo", required = false)
    private HDVideo hdVideo;
    /**
     * The annotation name must stay exactly mechicalShutter, because that is the child name Simple
     * looks for.
     */
    @Element(name = "mechicalShutter", required = false)
    private String mechicalShutter;
    @Element(name = "motionDetection", required = false)
    private MotionDetection motionDetection;
    @Element(name = "motionRegions", required = false)
    private MotionRegions motionRegions;
    @Element(name = "motionSensitivity", required = false)
    private MotionSensitivity motionSensitivity;
    @Element(name = "nightVision", required = false)
    private NightVision nightVision;
    @Element(name = "notificationInterval", required = false)
    private NotificationInterval notificationInterval;
    @Element(name = "richText", required = false)
    private String richText;
    /**
     * Cloud recording, mute and power-off schedules all share the MotionDetectionSchedules type.
     */
    @Element(name = "scheduleCloudRecord", required = false)
    private MotionDetectionSchedules scheduleCloudRecord;
    @Element(name = "scheduleMute", required = false)
    private MotionDetectionSchedules scheduleMute;
    @Element(name = "scheduleTurnOff", required = false)
    private MotionDetectionSchedules scheduleTurnOff;
    @Element(name = "selfDefine", required = false)
    private String selfDefine;
    @Element(name = "soundDetection", required = false)
    private SoundDetection soundDetection;
    @Element(name = "soundSensitivity", required = false)
    private SettingValue soundSensitivity;
    @Element(name = "status", required = false)
    private Status status;
    @Element(name = "statusLight", required = false)
    private StatusLight statusLight;
    @Element(name = "tamperDetection", required = false)
    private String tamperDetection;
    /**
     * This TimeZone is the settings bean in this package, a SettingValue whose value is text, not
     * java.util.TimeZone.
     */
    @Element(name = "timeZone", required = false)
    private TimeZone timeZone;
    @Element(name = "title", required = false)
    private Title title;
    /**
     * The casing wifiNetWork in the annotation is what must match the XML.
     */
    @Element(name = "wifiNetWork", required = false)
    private SettingValue wifiNetWork;
    @Element(name = "wifiQuality", required = false)
    private SettingValue wifiQuality;
    /**
     * SdCard adds a numeric status child to the support attribute.
     */
    @Element(name = "sdCard", required = false)
    private SdCard sdCard;

    public String getAlarmBuzz() {
        return alarmBuzz;
    }

    public SettingValue getAntiFlicker() {
        return antiFlicker;
    }

    public CameraImageRotate getCameraImageRotate() {
        return cameraImageRotate;
    }

    /**
     * Replaces the whole item object; passing null leaves the field as if the element had been
     * missing.
     */
    public void setCameraImageRotate(CameraImageRotate cameraImageRotate) {
        this.cameraImageRotate = cameraImageRotate;
    }

    public SettingValue getCameraSound() {
        return cameraSound;
    }

    public SettingValue getCloudRecord() {
        return cloudRecord;
    }

    public SettingValue getEmailNotification() {
        return emailNotification;
    }

    public FaceDetection getFaceDetection() {
        return faceDetection;
    }

    public void setFaceDetection(FaceDetection faceDetection) {
        this.faceDetection = faceDetection;
    }

    public HDVideo getHdVideo() {
        return hdVideo;
    }

    public void setHdVideo(HDVideo hdVideo) {
        this.hdVideo = hdVideo;
    }

    public String getMechicalShutter() {
        return mechicalShutter;
    }

    public MotionDetection getMotionDetection() {
        return motionDetection;
    }

    public void setMotionDetection(MotionDetection motionDetection) {
        this.motionDetection = motionDetection;
    }

    public MotionRegions getMotionRegions() {
        return motionRegions;
    }

    public MotionSensitivity getMotionSensitivity() {
        return motionSensitivity;
    }

    public void setMotionSensitivity(MotionSensitivity motionSensitivity) {
        this.motionSensitivity = motionSensitivity;
    }

    public NightVision getNightVision() {
        return nightVision;
    }

    public void setNightVision(NightVision nightVision) {
        this.nightVision = nightVision;
    }

    public NotificationInterval getNotificationInterval() {
        return notificationInterval;
    }

    public void setNotificationInterval(NotificationInterval notificationInterval) {
        this.notificationInterval = notificationInterval;
    }

    public String getRichText() {
        return richText;
    }

    public MotionDetectionSchedules getScheduleCloudRecord() {
        return scheduleCloudRecord;
    }

    public MotionDetectionSchedules getScheduleMute() {
        return scheduleMute;
    }

    public MotionDetectionSchedules getScheduleTurnOff() {
        return scheduleTurnOff;
    }

    public String getSelfDefine() {
        return selfDefine;
    }

    public SoundDetection getSoundDetection() {
        return soundDetection;
    }

    public void setSoundDetection(SoundDetection soundDetection) {
        this.soundDetection = soundDetection;
    }

    public SettingValue getSoundSensitivity() {
        return soundSensitivity;
    }

    public Status getStatus() {
        return status;
    }

    public StatusLight getStatusLight() {
        return statusLight;
    }

    public void setStatusLight(StatusLight statusLight) {
        this.statusLight = statusLight;
    }

    public String getTamperDetection() {
        return tamperDetection;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public Title getTitle() {
        return title;
    }

    public SettingValue getWifiNetWork() {
        return wifiNetWork;
    }

    public SettingValue getWifiQuality() {
        return wifiQuality;
    }

    public SdCard getSdCard() {
        return sdCard;
    }
}
