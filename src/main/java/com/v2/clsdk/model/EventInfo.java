package com.v2.clsdk.model;

import android.text.TextUtils;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.CoreServiceManager;
import com.v2.clsdk.CLSDK;
import org.json.JSONObject;

/**
 * An event on a camera's timeline (cloud or SD card); each kind answers what it knows.
 */
public abstract class EventInfo {
    public long getEndTime() { return 0; }
    public String getEventId() { return null; }
    public String getName() { return null; }
    public long getStartTime() { return 0; }
    public String getTag() { return null; }
    public int getThumbnailCount() { return 0; }
    public String getC_Key() { return null; }
    public String getPersonIds() { return null; }
}
