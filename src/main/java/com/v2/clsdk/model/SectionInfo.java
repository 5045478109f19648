package com.v2.clsdk.model;

import android.text.TextUtils;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.CoreServiceManager;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.common.utils.MD5Utils;
import com.v2.clsdk.player.CLXPlayerControllerInterface.PLAYBACK_TYPE;
import org.json.JSONObject;

/**
 * A recorded section on a camera's timeline (cloud or SD card).
 */
public abstract class SectionInfo {
    public long getEndTime() { return 0; }
    public String getSectionId() { return null; }
    public long getStartTime() { return 0; }
    public String getC_Key() { return null; }
}
