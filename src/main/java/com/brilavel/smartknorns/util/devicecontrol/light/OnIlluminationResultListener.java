/*
 * Abstract callback that sorts raw illumination device responses by substring and forwards each
 * one to an overridable hook, most of which do nothing by default. A response containing "retry"
 * first fires onDeviceRetry and is then still classified. A "uv_rsp" response is reported through
 * onUVSwitchIsStatusResponse and handled no further. A response with at least 15 '#' characters
 * counts as full status. It is saved through IlluminationControl, the current mode is read back
 * from shared preferences, and that mode's config is sent to onCheckResponse. Any other response
 * is tested for open, close and set, in that order.
 */
package com.brilavel.smartknorns.util.devicecontrol.light;

import android.app.Activity;
import android.text.TextUtils;

import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.SharedPreferenceUtil;
import com.brilavel.smartknorns.util.devicecontrol.lancontrol.OnResultListener;

public abstract class OnIlluminationResultListener implements OnResultListener {

    private static final String TAG = "OnIlluminationResultListener";

    private Activity mActivity;


    private boolean mIsShare;
    private int mShareId = 0;

    /**
     * The activity is needed only for full-status handling; if it is null, full-status responses
     * produce no callback. isShare and shareId are handed to the IlluminationControl built there.
     */
    public OnIlluminationResultListener(Activity activity, boolean isShare, int shareId) {
        this.mActivity = activity;
        this.mIsShare = isShare;
        this.mShareId = shareId;
    }

    @Override
    public void onResponse(String response) {

        // There is no return here, so a retry response still goes through the checks below.
        if (response.contains("retry")) {
            onDeviceRetry();
        }

        if (response.contains("uv_rsp")) {
            // Expects at least four '%'-separated fields. For example, x%y%z%open gives true, and
            // any fourth field other than exactly "open" gives false.
            boolean isOpen = "open".equals(response.split("%")[3]);
            onUVSwitchIsStatusResponse(isOpen);
            return;
        }

        String new_str = response.replace("#", "");
        // The length difference equals the number of '#' characters, so a response with 16 of them
        // is handled as full status, while one with 14 falls through to the open, close and set
        // tests.
        if (response.length() - new_str.length() >= 15) {
            // a response with many '#' separators carries the full status
            if (mActivity != null) {
                try {
                    // The second '%' field is the device key that becomes the suffix of the
                    // preference file name read below.
                    String eid = response.split("%")[1];
                    IlluminationControl control = new IlluminationControl(mActivity, mIsShare, mShareId, null);
                    control.parseDataAndSave(IlluminationControl.saveId, response);
                    String mode_id = SharedPreferenceUtil.INSTANCE.getString(mActivity, "light_illumination_info__" + eid, "current_mode");
                    // A missing or empty stored mode falls back to mode 1. A non-numeric value
                    // throws NumberFormatException, which the catch below absorbs.
                    IlluminationControl.ModeConfig modeConfig = control.getModeConfig((Integer.parseInt(TextUtils.isEmpty(mode_id) ? "1" : mode_id)));
                    onCheckResponse(modeConfig.isOpen(), modeConfig.getMode(), modeConfig.getW(), modeConfig.getParam());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (response.contains("open")) {
            onSwitchResponse(true);
        } else if (response.contains("close")) {
            onSwitchResponse(false);
        } else if (response.contains("set")) {
            onSetResponse(response);
        } else {
            Log.INSTANCE.d(TAG, "unknown cmd = " + response);
        }
    }


    @Override
    public void onError(int code, String msg) {
    }

    public void onDeviceRetry() {
    }


    public void onScheduleResponse(String eid) {
    }


    public void onCheckResponse(boolean isOpen, int current_mode, int w, Float param) {
    }

    public void onDelayResponse(boolean isOpen, String w_param) {
    }

    public void onSetResponse(String response) {
    }

    public void onSwitchResponse(boolean isOpen) {
    }

    /**
     * The default only logs; subclasses override it to act on the state.
     */
    public void onUVSwitchIsStatusResponse(boolean isOpen) {
        Log.INSTANCE.d(TAG, "onUVSwitchIsStatusResponse - isOpen = " + isOpen);
    }

    public void onMosquitoKillInfoResponse(int dosageUsed, int killTimes) {
    }

    public void onClearMosquitoKillCountResponse() {
    }



}
