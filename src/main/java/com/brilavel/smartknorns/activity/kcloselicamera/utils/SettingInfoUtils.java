/*
 * Fetches a camera's current settings profile through the SDK singleton, turns it into a list of
 * SettingInfo rows and hands both to a ClickListener. It also saves single settings back through
 * PrivaRexSDKOperation and reports the outcome to a setDataListener. loadCameraSettings is the
 * entry point: its callback passes the profile to updateData, which walks every CameraSettingType,
 * adds a row for each type the switch handles (mostly only when the matching profile entry is
 * non-null), then appends four fixed rows. The camera given to the constructor supplies the IDs
 * for both the fetch and the save, and the source ID for the MAC row.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.brilavel.smartknorns.util.privarex.PrivaRexResult;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.v2.clsdk.esd.CameraSettingParams;
import com.v2.clsdk.esd.CameraSettingResult;
import com.v2.clsdk.model.CameraInfo;
import com.v2.settings.bean.Profile;

import java.util.ArrayList;

public class SettingInfoUtils {
    private Context mContext;
    /**
     * Camera whose source ID and device ID drive the fetch and the save; updateData also passes it
     * to getMacAddress.
     */
    private CameraInfo mCameraInfo;

    public SettingInfoUtils(Context context, CameraInfo cameraInfo) {
        mCameraInfo = cameraInfo;
        mContext = context;
    }

    /**
     * Set by loadCameraSettings; updateData uses the listener passed to it as an argument, not
     * this field.
     */
    private ClickListener listener;
    /**
     * Titles for rows added by name rather than by setting type; getTitle returns them as given.
     */
    private final static String CAMERA_SSID = "CameraSSID";
    private final static String SDCARD = "SD Card";

    /**
     * The context argument is not read. mCameraInfo must be non-null, since its source ID and
     * device ID are read before the request. The -1 is passed to getCurrentSetting as given. The
     * result comes only through the callback, so callers wait for clickItem rather than reading a
     * return value.
     */
    public void loadCameraSettings(Context context, final ClickListener listener) {
        this.listener = listener;
        SDKInstance.getInstance().getCurrentSetting(mCameraInfo.getSrcId(), mCameraInfo.getDid(), -1, new CLCallback<Profile>() {
            @Override
            public void onResponse(Profile response) {
                // Both branches hand the response to updateData; a null profile ends up as
                // clickItem(null, null).
                if (response != null) {
                    updateData(response, listener);
                } else {
                    updateData(null, listener);
                }
            }
        });
    }


    /**
     * Builds rows in the order of CameraSettingType.values(), so the list follows the enum's
     * declaration order. A type with no case, or with a null entry in a checked case, gets no row.
     * A non-null response is expected to have non-null general and alerts sections, since they are
     * dereferenced without checks.
     */
    public void updateData(Profile response, ClickListener listener) {
        if (response != null) {
            // The capacity is only a size hint; the final list can be shorter because of skipped
            // types or longer because of the four fixed rows.
            ArrayList<SettingInfo> settings = new ArrayList<>(CameraSettingParams.CameraSettingType.values().length);
            for (CameraSettingParams.CameraSettingType type : CameraSettingParams.CameraSettingType.values()) {
                switch (type) {
                    // Rows built with the two-argument constructor (schedules, time zone, motion
                    // region and the sensitivities) are marked not configurable; rows that pass
                    // true are marked configurable.
                    case AlertSchedule:
                        if (response.getAlerts().getScheduleNotSendAlerts() != null)
                            settings.add(new SettingInfo(type, response.getAlerts().getScheduleNotSendAlerts().getSchedules()));
                        break;
                    case AntiFlickerFrequency:
                        if (response.getGeneral().getAntiFlicker() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getAntiFlicker().getValue(), true));
                        break;
                    case CameraMicrophone:
                        if (response.getGeneral().getCameraSound() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getCameraSound().getValue(), true));
                        break;
                    case CameraStatus:
                        if (response.getGeneral().getStatus() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getStatus().getValue(), true));
                        break;
                    case CameraTimezone:
                        if (response.getGeneral().getTimeZone() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getTimeZone().getValue()));
                        break;
                    case CameraName:
                        if (response.getGeneral().getTitle() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getTitle().getValue(), true));
                        break;
                    case CloudRecord:
                        if (response.getGeneral().getCloudRecord() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getCloudRecord().getValue(), true));
                        break;
                    case CloudRecordSchedule:
                        if (response.getGeneral().getScheduleCloudRecord() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getScheduleCloudRecord().getSchedules()));
                        break;
                    case EmailNotification:
                        if (response.getGeneral().getEmailNotification() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getEmailNotification().getValue(), true));
                        break;
                    case FaceDetection:
                        if (response.getGeneral().getFaceDetection() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getFaceDetection().getValue(), true));
                        break;
                    case HdVideoStreaming:
                        if (response.getGeneral().getHdVideo() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getHdVideo().getValue(), true));
                        break;
                    case LED:
                        if (response.getGeneral().getStatusLight() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getStatusLight().getValue(), true));
                        break;
                    // Stores the whole shutter object rather than its getValue(), so getDataString
                    // shows that object's String.valueOf form.
                    case MechanicalShutter:
                        if (response.getGeneral().getMechicalShutter() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getMechicalShutter(), true));
                        break;
                    case MotionDetection:
                        if (response.getGeneral().getMotionDetection() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getMotionDetection().getValue(), true));
                        break;
                    case MotionRegion:
                        if (response.getGeneral().getMotionRegions() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getMotionRegions().getValue()));
                        break;
                    case MotionSensitivity:
                        if (response.getGeneral().getMotionSensitivity() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getMotionSensitivity().getValue()));
                        break;
                    case MuteSchedule:
                        if (response.getGeneral().getScheduleMute() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getScheduleMute().getSchedules()));
                        break;
                    case NightMode:
                        if (response.getGeneral().getNightVision() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getNightVision().getValue(), true));
                        break;
                    case NotificationInterval:
                        if (response.getGeneral().getNotificationInterval() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getNotificationInterval().getValue(), true));
                        break;
                    // Reads the motion-detection entry, so this row carries the same value as the
                    // MotionDetection row.
                    case PirDetection:
                        if (response.getGeneral().getMotionDetection() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getMotionDetection().getValue(), true));
                        break;
                    case RotateVideo:
                        if (response.getGeneral().getCameraImageRotate() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getCameraImageRotate().getValue(), true));
                        break;
                    // SelfDef, TamperDetection, CameraBuzzer and RichText are added without a null
                    // check, so their rows exist even when the profile lacks the entry; their data
                    // may then be null and displays as the text null.
                    case SelfDef:
                        settings.add(new SettingInfo(type, response.getGeneral().getSelfDefine(), true));
                        break;
                    case SoundDetection:
                        if (response.getGeneral().getSoundDetection() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getSoundDetection().getValue(), true));
                        break;
                    case SoundSensitivity:
                        if (response.getGeneral().getSoundSensitivity() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getSoundSensitivity().getValue()));
                        break;
                    case TamperDetection:
                        settings.add(new SettingInfo(type, response.getGeneral().getTamperDetection(), true));
                        break;
                    case TurnOffCameraSchedule:
                        if (response.getGeneral().getScheduleTurnOff() != null)
                            settings.add(new SettingInfo(type, response.getGeneral().getScheduleTurnOff().getSchedules()));
                        break;
                    case CameraBuzzer:
                        settings.add(new SettingInfo(type, response.getGeneral().getAlarmBuzz(), true));
                        break;
                    case RichText:
                        settings.add(new SettingInfo(type, response.getGeneral().getRichText(), true));
                        break;
                    // Types without a case get no row.
                    default:
                        break;
                }
            }

            // The fixed rows come after all typed rows. The Wi-Fi network and quality entries are
            // read without null checks, unlike the typed cases.
            settings.add(new SettingInfo(CAMERA_SSID, response.getGeneral().getWifiNetWork().getValue(), true));
            settings.add(new SettingInfo("WiFiQuality", response.getGeneral().getWifiQuality().getValue()));
            // Holds null when getMacAddress fails, which getDataString shows as the text null.
            settings.add(new SettingInfo("MAC ADDR", getMacAddress(mCameraInfo)));

            // Holds a prompt string rather than card data and is marked configurable.
            settings.add(new SettingInfo(SDCARD, "Click to get SD card info", true));

            // Callers get the raw profile alongside the rows.
            listener.clickItem(response, settings);
        } else {
            listener.clickItem(null, null);
        }

    }
    /**
     * Takes the last 12 characters of the source ID and upper-cases them; for example, a source ID
     * ending in abcdef012345 gives ABCDEF012345. A null camera, a null source ID or one shorter
     * than 12 characters throws; the exception is caught and printed, and the method returns null.
     */
    public String getMacAddress(CameraInfo cameraInfo) {
        String srcid = null;
        try {
            srcid = cameraInfo.getSrcId();
            srcid = srcid.substring(srcid.length() - 12, srcid.length()).toUpperCase();
        } catch (Exception e) {
            srcid = null;
            e.printStackTrace();
        }
        return srcid;
    }
    /**
     * One row: either a setting type or a free title, plus its data object and whether it can be
     * edited. As a non-static inner class, each instance is created through a SettingInfoUtils
     * instance.
     */
    public class SettingInfo {

        /**
         * setting type
         */
        private CameraSettingParams.CameraSettingType settingType;

        /**
         * setting data
         */
        private Object data;

        /**
         * Null for rows built from a setting type; getTitle then falls back to the enum name.
         */
        private String title;
        /**
         * if the setting item configurable
         */
        private boolean isConfigurable = false;

        public SettingInfo(CameraSettingParams.CameraSettingType settingType, Object data, boolean isConfigurable) {
            this.settingType = settingType;
            this.data = data;
            this.isConfigurable = isConfigurable;
        }

        public SettingInfo(String title, Object data, boolean isConfigurable) {
            this.title = title;
            this.data = data;
            this.isConfigurable = isConfigurable;
        }

        public SettingInfo(String title, Object data) {
            this(title, data, false);
        }

        public SettingInfo(CameraSettingParams.CameraSettingType settingType, Object data) {
            this(settingType, data, false);
        }

        public CameraSettingParams.CameraSettingType getSettingType() {
            return settingType;
        }

        /**
         * Title rows have no settingType to fall back on, so they need a non-empty title here.
         */
        public String getTitle() {
            if (!TextUtils.isEmpty(title)) {
                return title;
            } else {
                return settingType.name();
            }
        }

        /**
         * Uses String.valueOf, so null data becomes the text null and other objects use their
         * toString.
         */
        public String getDataString() {
            return String.valueOf(data);
        }

        /**
         * Replaces only the shown value; the type, title and editable flag stay as constructed.
         */
        public void setData(Object data) {
            this.data = data;
        }

        public boolean isConfigurable() {
            return isConfigurable;
        }
    }

    /**
     * Saves one setting of the camera to the server; the listener gets a result when it was saved
     * (null when not) and the saved value.
     */
    public void updateValueToServer(CameraSettingParams.CameraSettingType type, Object value, final setDataListener listener) {
        // The first argument is passed as null. The type reported back in the callback is ignored,
        // and a null listener means the outcome is dropped.
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(null, mCameraInfo, type, value, new PrivaRexResult() {
            @Override
            public void onSettingConfigResult(CameraSettingParams.CameraSettingType cameraSettingType, boolean isSuccessful, Object any) {
                if (listener != null) {
                    // Success is reported as a newly created CameraSettingResult and failure as
                    // null, so callers test for null; the callback's data object is forwarded
                    // unchanged.
                    listener.dataResult(isSuccessful ? new CameraSettingResult() : null, any);
                }
            }
        });
    }

    /**
     * Receives the outcome of updateValueToServer.
     */
    public interface setDataListener {
        void dataResult(CameraSettingResult result, Object data);
    }

    /**
     * Receives the profile and rows from updateData; both are null when no profile came back.
     */
    public interface ClickListener {
        void clickItem(Profile response, ArrayList<SettingInfo> settings);
    }
}
