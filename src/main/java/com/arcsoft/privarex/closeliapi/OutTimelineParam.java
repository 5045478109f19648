/*
 * Turns timeline replies from the server into timeline, event, section and storage objects. parse
 * reads a flat camelCase reply, while parseData reads a snake_case reply wrapped in a code and a
 * data object. Both hand each array entry to the matching private per-item parser.
 * parseTimelineClipStorageRet reads storage usage. Missing keys fall back to the org.json defaults
 * of empty string, 0 and false, and malformed JSON is printed and swallowed.
 */
package com.arcsoft.privarex.closeliapi;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutTimelineParam
{
  /**
   * Reads camelCase keys. A null or non-object element yields an empty EventInfo rather than null,
   * so every slot in the arrays built below is filled.
   */
  private static LecamCloudDef.EventInfo parseEventInfo(JSONObject json)
  {
    LecamCloudDef.EventInfo eventInfo = new LecamCloudDef.EventInfo();
    if (json != null)
    {
      eventInfo.szEventId = json.optString("eventId");
      eventInfo.szCKey = json.optString("c_key");
      eventInfo.szName = json.optString("name");
      eventInfo.szType = json.optString("eventType");
      // optString returns "null" for a JSON null, so an eventType of null, matched ignoring case,
      // becomes "-1"; a missing key leaves "".
      if (eventInfo.szType.equalsIgnoreCase("null")) {
        eventInfo.szType = "-1";
      }
      eventInfo.llStartTime = json.optLong("startTime");
      eventInfo.llEndTime = json.optLong("endTime");
      eventInfo.szTag = json.optString("tag");
      eventInfo.lStatus = json.optInt("status");
      eventInfo.szPersonId = json.optString("personIds");
    }
    return eventInfo;
  }
  
  /**
   * Same mapping as parseEventInfo but with snake_case keys, and it also stores the caller's
   * download server on each event.
   */
  private static LecamCloudDef.EventInfo parseEventInfoWithServer(JSONObject json, String downloadServer)
  {
    LecamCloudDef.EventInfo eventInfo = new LecamCloudDef.EventInfo();
    if (json != null)
    {
      eventInfo.szEventId = json.optString("event_id");
      eventInfo.szCKey = json.optString("c_key");
      eventInfo.szName = json.optString("name");
      eventInfo.szType = json.optString("event_type");
      if (eventInfo.szType.equalsIgnoreCase("null")) {
        eventInfo.szType = "-1";
      }
      eventInfo.llStartTime = json.optLong("start_time");
      eventInfo.llEndTime = json.optLong("end_time");
      eventInfo.szTag = json.optString("tag");
      eventInfo.lStatus = json.optInt("status");
      eventInfo.szPersonId = json.optString("person_ids");
      eventInfo.szDownloadServer = downloadServer;
    }
    return eventInfo;
  }
  
  /**
   * camelCase section parser; a null element gives a SectionInfo with default fields.
   */
  private static LecamCloudDef.SectionInfo parseSectionInfo(JSONObject json)
  {
    LecamCloudDef.SectionInfo sectionInfo = new LecamCloudDef.SectionInfo();
    if (json != null)
    {
      sectionInfo.szSectionId = json.optString("sectionId");
      sectionInfo.szCKey = json.optString("c_key");
      sectionInfo.llStartTime = json.optLong("startTime");
      sectionInfo.llEndTime = json.optLong("endTime");
    }
    return sectionInfo;
  }
  
  /**
   * Snake_case counterpart of parseSectionInfo; c_key is not read here, so szCKey keeps its
   * default.
   */
  private static LecamCloudDef.SectionInfo parseSnakeSectionInfo(JSONObject json)
  {
    LecamCloudDef.SectionInfo sectionInfo = new LecamCloudDef.SectionInfo();
    if (json != null)
    {
      sectionInfo.szSectionId = json.optString("section_id");
      sectionInfo.llStartTime = json.optLong("start_time");
      sectionInfo.llEndTime = json.optLong("end_time");
    }
    return sectionInfo;
  }
  
  public static LecamCloudDef.OutTimeLineParam parse(String response, String downloadServer)
  {
    LecamCloudDef.OutTimeLineParam timelineParam = new LecamCloudDef.OutTimeLineParam();
    // A null or empty response skips parsing and returns a fresh default object.
    if (!TextUtils.isEmpty(response)) {
      try
      {
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject != null)
        {
          timelineParam.szDeviveID = jsonObject.optString("deviceId");
          timelineParam.llStartTime = jsonObject.optLong("startTime");
          timelineParam.llEndTime = jsonObject.optLong("endTime");
          timelineParam.llPageSize = jsonObject.optLong("llPageSize");
          timelineParam.bHasMore = jsonObject.optBoolean("hasMore");
          // In this format the download server comes from the reply itself.
          timelineParam.szDownloadServer = jsonObject.optString("downloadServer");
          JSONArray jsonArray = jsonObject.optJSONArray("events");
          int i;
          // The array stays unassigned when the key is missing or the list is empty; a
          // three-element list yields an array of three, in reply order.
          if ((jsonArray != null) && (jsonArray.length() > 0))
          {
            i = jsonArray.length();
            timelineParam.eventInfo = new LecamCloudDef.EventInfo[i];
            int j = 0;
            while (j < i)
            {
              timelineParam.eventInfo[j] = parseEventInfo(jsonArray.optJSONObject(j));
              j += 1;
            }
          }
          jsonArray = jsonObject.optJSONArray("sections");
          if ((jsonArray != null) && (jsonArray.length() > 0))
          {
            i = jsonArray.length();
            timelineParam.sectionInfo = new LecamCloudDef.SectionInfo[i];
            int k = 0;
            while (k < i)
            {
              timelineParam.sectionInfo[k] = parseSectionInfo(jsonArray.optJSONObject(k));
              k += 1;
            }
          }
        }
      }
      catch (JSONException e)
      {
        // Only the JSONObject constructor can throw here, so malformed text returns the default
        // object.
        e.printStackTrace();
      }
    }
    return timelineParam;
  }
  
  public static LecamCloudDef.OutTimeLineParam parseData(String response, String downloadServer)
  {
    LecamCloudDef.OutTimeLineParam timelineParam = new LecamCloudDef.OutTimeLineParam();
    if (!TextUtils.isEmpty(response)) {
      try
      {
        JSONObject responseObject = new JSONObject(response);
        if (responseObject != null)
        {
          int i = responseObject.optInt("code");
          // A missing code reads as 0 and is treated as success.
          if (i == 0)
          {
            JSONObject dataObject = responseObject.optJSONObject("data");
            // A missing data object is replaced by an empty one, so the fields below fall back to
            // 0 and false and no arrays are assigned.
            if (dataObject == null) {
              dataObject = new JSONObject();
            }
            // device_id is read from the top level of the reply, not from data.
            timelineParam.szDeviveID = responseObject.optString("device_id");
            timelineParam.llStartTime = dataObject.optLong("start_time");
            timelineParam.llEndTime = dataObject.optLong("end_time");
            timelineParam.llPageSize = dataObject.optLong("page_size");
            timelineParam.bHasMore = dataObject.optBoolean("has_more");
            // The caller's download server is stored on the timeline and, below, on every event.
            timelineParam.szDownloadServer = downloadServer;
            JSONArray sectionArray = dataObject.optJSONArray("section_list");
            if ((sectionArray != null) && (sectionArray.length() > 0))
            {
              i = sectionArray.length();
              timelineParam.sectionInfo = new LecamCloudDef.SectionInfo[i];
              int j = 0;
              while (j < i)
              {
                timelineParam.sectionInfo[j] = parseSnakeSectionInfo(sectionArray.optJSONObject(j));
                j += 1;
              }
            }
            JSONArray eventArray = dataObject.optJSONArray("event_list");
            if ((eventArray != null) && (eventArray.length() > 0))
            {
              i = eventArray.length();
              timelineParam.eventInfo = new LecamCloudDef.EventInfo[i];
              int k = 0;
              while (k < i)
              {
                timelineParam.eventInfo[k] = parseEventInfoWithServer(eventArray.optJSONObject(k), downloadServer);
                k += 1;
              }
            }
          }
          else
          {
            // Any nonzero code sets hasMore false and leaves the other fields at their defaults.
            timelineParam.bHasMore = false;
            CLLog.e("parseData", "error code is " + i);
          }
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    return timelineParam;
  }
  
  public static LecamCloudDef.UserStorageInfo parseTimelineClipStorageRet(String response)
  {
    // Unlike the timeline parsers, this returns null for a null, empty or malformed reply; missing
    // counts read as 0.
    if (!TextUtils.isEmpty(response)) {
      try
      {
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject != null)
        {
          LecamCloudDef.UserStorageInfo storageInfo = new LecamCloudDef.UserStorageInfo();
          storageInfo.szDeviceId = jsonObject.optString("deviceId");
          // Both values are read with optInt, so they pass through int before being stored.
          storageInfo.llUsedStorageTime = jsonObject.optInt("usedStorageTime");
          storageInfo.llMaxStorageTime = jsonObject.optInt("maxStorageTime");
          return storageInfo;
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }
}
