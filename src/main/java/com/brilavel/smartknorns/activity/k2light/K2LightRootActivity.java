/*
 * Base class for the K2 bulb screens. It gives subclasses shared message codes, mode numbers and
 * intervals, plus conversions between a device value in 3189–5161 and a 1–100 scale value.
 * getBulbCtpValue and getBulbCtpRealValue are close inverses, and getCtpString maps a few exact
 * strings to round hundreds.
 */
package com.brilavel.smartknorns.activity.k2light;

import android.content.Intent;
import android.os.Bundle;

import com.brilavel.smartknorns.base.DeviceRootActivity;
import com.brilavel.smartknorns.event.XmppConnectionEvent;

/**
 * 说明：K2灯泡页面基类
 */

public abstract class K2LightRootActivity extends DeviceRootActivity {
    /**
     * Starts true, but onCreate sets it to false, so subclasses see false after calling
     * super.onCreate.
     */
    protected boolean hasMusic = true;
    protected static final int MSG_DEVICE_RETRY = 4001;
    protected static final int MSG_SWITCH_BULB = 4002;
    protected static final int MSG_SET_BULB = 4003;
    protected static final int MSG_UPDATE_TIMER_SETTING = 4004;
    protected static final int MSG_SAVE_BULB_SETTING = 4005;
    protected static final int BULB_MODE_CUSTOM = 0;
    protected static final int BULB_MODE_BRIGHT = 1;
    protected static final int BULB_MODE_NIGHT = 2;
    protected static final int BULB_MODE_READING = 3;
    protected static final int BULB_MODE_RELAX = 4;
    protected static final int BULB_MODE_DEMO = 5;
    protected static final int BULB_MODE_CUSTOM_SAVE = 6;
    protected static final long CHECK_TIME_INTERVAL = 3000;
    protected static final int LOADING_TIME_INTERVAL = 5000;
    protected int music;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasMusic = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        releaseSound();
        super.onDestroy();
    }

    private void initSound() {
    }

    private void releaseSound() {
    }

    /**
     * Clamps the input to 3189–5161, so that 5161 gives 1, 4000 gives 50 and 3189 gives 100. Above
     * 4010 the result falls linearly from 50 toward 1; otherwise it rises linearly toward 100,
     * e.g. 3599 gives 50 + (50 - 410*50/820) = 75.
     */
    protected float getBulbCtpValue(float brightValue) {
        float ctp;
        if (brightValue <= 3189) brightValue = 3189;
        if (brightValue >= 5161) brightValue = 5161;

        if (brightValue == 5161) {
            ctp = 1f;
        } else if (brightValue == 3189) {
            ctp = 100f;
        } else if ((int) brightValue == 4000) {
            ctp = 50f;
        } else {
            if (brightValue > 4010) {
                ctp = 50f - (brightValue - 4010f) * 49f / 1151f;
            } else {
                ctp = 50f + (50f - (brightValue - 3189f) * 50f / 820f);
            }
        }
        return ctp;
    }

    /**
     * Clamps to 0–100 and returns "5161" for 0, "3189" for 100, and "4000" for anything from 50 up
     * to just under 51. Below 50 it uses (50-c)*1151/49+4010 and above it (100-c)*820/50+3189,
     * truncated: 25 gives "4597" and 75 gives "3599".
     */
    protected String getBulbCtpRealValue(float ctpValue) {
        int ctpRealValue;

        if (ctpValue <= 0) ctpValue = 0;
        if (ctpValue >= 100) ctpValue = 100;

        if (ctpValue == 0) {
            ctpRealValue = 5161;
        } else if (ctpValue == 100) {
            ctpRealValue = 3189;
        } else if ((int) ctpValue == 50) {
            ctpRealValue = 4000;
        } else {
            if (ctpValue < 50) {
                ctpRealValue = (int) ((50f - ctpValue) * 1151f / 49f + 4010f);
            } else {
                ctpRealValue = (int) ((50f - (ctpValue - 50f)) * 820f / 50f + 3189);
            }

        }
        return ctpRealValue + "";
    }

    /**
     * Maps eight exact strings to round hundreds, e.g. "3237" to "3200"; any other input,
     * including null, is returned unchanged.
     */
    protected String getCtpString(String ctp) {
        if ("6001".equals(ctp)) {
            ctp = "6000";
        } else if ("5502".equals(ctp)) {
            ctp = "5500";
        } else if ("5003".equals(ctp)) {
            ctp = "5000";
        } else if ("4504".equals(ctp)) {
            ctp = "4500";
        } else if ("4005".equals(ctp)) {
            ctp = "4000";
        } else if ("3506".equals(ctp)) {
            ctp = "3500";
        } else if ("3237".equals(ctp)) {
            ctp = "3200";
        } else if ("3007".equals(ctp)) {
            ctp = "3000";
        }
        return ctp;
    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent connectionEvent) {

    }
}
