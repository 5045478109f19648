/*
 * Carries one event record as mapped by Gson from JSON, accepting both camelCase and snake_case
 * names for the id, type, times and person ids. Besides plain accessors, getFaceIds treats
 * personIds as a JSON document and turns its faceList array into FaceId objects.
 */
package com.v2.clhttpclient.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.v2.clhttpclient.utils.GsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 事件描述<br>
 * </p >
 *
 */
public class EventInfo {
    /**
     * Gson reads this from eventId or event_id and writes it as eventId; if the input holds more
     * than one of these names, the last one read wins.
     */
    @SerializedName(value = "eventId", alternate = {"event_id"})
    String eventId;
    /**
     * type is also accepted, so a payload with only "type": 3 still yields eventType 3; a missing
     * key leaves 0.
     */
    @SerializedName(value = "eventType", alternate = {"event_type", "type"})
    int eventType;
    String name; // 事件名称
    String c_key;
    /**
     * Fields without an annotation, such as this one and c_key, map to JSON keys equal to their
     * field names.
     */
    String startTimeStr;
    /**
     * Both time fields are plain longs, and a key absent from the payload leaves them at 0.
     */
    @SerializedName(value = "startTime", alternate = {"start_time"})
    long startTime;

    String endTimeStr;
    @SerializedName(value = "endTime", alternate = {"end_time"})
    long endTime;
    String status; // 事件状态
    String tag;
    /**
     * Holds raw JSON text, not a list; getFaceIds parses it anew on each call.
     */
    @SerializedName(value = "personIds", alternate = {"person_ids"})
    String personIds;

    String downloadServer;
    String ext;

    public String getC_key() {
        return c_key;
    }

    public String getDownloadServer() {
        return downloadServer;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getEventId() {
        return eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public String getExt() {
        return ext;
    }

    /**
     * Returns null for a null or empty personIds, for text that is not a JSON object, and for an
     * object whose faceList is missing or not an array. Otherwise the array text is passed to
     * GsonUtils.gsonToList with FaceId[].class. For example, text such as [] throws JSONException,
     * which is printed and gives null, while {"faceList":[]} reaches gsonToList.
     */
    public List<FaceId> getFaceIds() {
        if (TextUtils.isEmpty(personIds)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(personIds);
            JSONArray array = jsonObject.optJSONArray("faceList");
            if (array != null) {
                return GsonUtils.gsonToList(array.toString(), FaceId[].class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public String getPersonIds() {
        return personIds;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public void setC_key(String c_key) {
        this.c_key = c_key;
    }

    public void setDownloadServer(String downloadServer) {
        this.downloadServer = downloadServer;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonIds(String personIds) {
        this.personIds = personIds;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Prints the numeric times but not startTimeStr, endTimeStr or ext.
     */
    @Override
    public String toString() {
        return "EventInfo{" +
                "eventId='" + eventId + '\'' +
                ", eventType=" + eventType +
                ", name='" + name + '\'' +
                ", c_key='" + c_key + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", status='" + status + '\'' +
                ", tag='" + tag + '\'' +
                ", personIds='" + personIds + '\'' +
                ", downloadServer='" + downloadServer + '\'' +
                '}';
    }
}
