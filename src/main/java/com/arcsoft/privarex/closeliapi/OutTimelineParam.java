package com.arcsoft.privarex.closeliapi;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutTimelineParam
{
  private static LecamCloudDef.EventInfo parseEventInfo(JSONObject json)
  {
    LecamCloudDef.EventInfo localEventInfo = new LecamCloudDef.EventInfo();
    if (json != null)
    {
      localEventInfo.szEventId = json.optString("eventId");
      localEventInfo.szCKey = json.optString("c_key");
      localEventInfo.szName = json.optString("name");
      localEventInfo.szType = json.optString("eventType");
      if (localEventInfo.szType.equalsIgnoreCase("null")) {
        localEventInfo.szType = "-1";
      }
      localEventInfo.llStartTime = json.optLong("startTime");
      localEventInfo.llEndTime = json.optLong("endTime");
      localEventInfo.szTag = json.optString("tag");
      localEventInfo.lStatus = json.optInt("status");
      localEventInfo.szPersonId = json.optString("personIds");
    }
    return localEventInfo;
  }
  
  private static LecamCloudDef.EventInfo parseEventInfoWithServer(JSONObject json, String downloadServer)
  {
    LecamCloudDef.EventInfo localEventInfo = new LecamCloudDef.EventInfo();
    if (json != null)
    {
      localEventInfo.szEventId = json.optString("event_id");
      localEventInfo.szCKey = json.optString("c_key");
      localEventInfo.szName = json.optString("name");
      localEventInfo.szType = json.optString("event_type");
      if (localEventInfo.szType.equalsIgnoreCase("null")) {
        localEventInfo.szType = "-1";
      }
      localEventInfo.llStartTime = json.optLong("start_time");
      localEventInfo.llEndTime = json.optLong("end_time");
      localEventInfo.szTag = json.optString("tag");
      localEventInfo.lStatus = json.optInt("status");
      localEventInfo.szPersonId = json.optString("person_ids");
      localEventInfo.szDownloadServer = downloadServer;
    }
    return localEventInfo;
  }
  
  private static LecamCloudDef.SectionInfo parseSectionInfo(JSONObject json)
  {
    LecamCloudDef.SectionInfo localSectionInfo = new LecamCloudDef.SectionInfo();
    if (json != null)
    {
      localSectionInfo.szSectionId = json.optString("sectionId");
      localSectionInfo.szCKey = json.optString("c_key");
      localSectionInfo.llStartTime = json.optLong("startTime");
      localSectionInfo.llEndTime = json.optLong("endTime");
    }
    return localSectionInfo;
  }
  
  private static LecamCloudDef.SectionInfo parseSnakeSectionInfo(JSONObject json)
  {
    LecamCloudDef.SectionInfo localSectionInfo = new LecamCloudDef.SectionInfo();
    if (json != null)
    {
      localSectionInfo.szSectionId = json.optString("section_id");
      localSectionInfo.llStartTime = json.optLong("start_time");
      localSectionInfo.llEndTime = json.optLong("end_time");
    }
    return localSectionInfo;
  }
  
  public static LecamCloudDef.OutTimeLineParam parse(String response, String downloadServer)
  {
    LecamCloudDef.OutTimeLineParam localOutTimeLineParam = new LecamCloudDef.OutTimeLineParam();
    if (!TextUtils.isEmpty(response)) {
      try
      {
        JSONObject localJSONObject = new JSONObject(response);
        if (localJSONObject != null)
        {
          localOutTimeLineParam.szDeviveID = localJSONObject.optString("deviceId");
          localOutTimeLineParam.llStartTime = localJSONObject.optLong("startTime");
          localOutTimeLineParam.llEndTime = localJSONObject.optLong("endTime");
          localOutTimeLineParam.llPageSize = localJSONObject.optLong("llPageSize");
          localOutTimeLineParam.bHasMore = localJSONObject.optBoolean("hasMore");
          localOutTimeLineParam.szDownloadServer = localJSONObject.optString("downloadServer");
          JSONArray localJSONArray = localJSONObject.optJSONArray("events");
          int i;
          if ((localJSONArray != null) && (localJSONArray.length() > 0))
          {
            i = localJSONArray.length();
            localOutTimeLineParam.eventInfo = new LecamCloudDef.EventInfo[i];
            int j = 0;
            while (j < i)
            {
              localOutTimeLineParam.eventInfo[j] = parseEventInfo(localJSONArray.optJSONObject(j));
              j += 1;
            }
          }
          localJSONArray = localJSONObject.optJSONArray("sections");
          if ((localJSONArray != null) && (localJSONArray.length() > 0))
          {
            i = localJSONArray.length();
            localOutTimeLineParam.sectionInfo = new LecamCloudDef.SectionInfo[i];
            int k = 0;
            while (k < i)
            {
              localOutTimeLineParam.sectionInfo[k] = parseSectionInfo(localJSONArray.optJSONObject(k));
              k += 1;
            }
          }
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    return localOutTimeLineParam;
  }
  
  public static LecamCloudDef.OutTimeLineParam parseData(String response, String downloadServer)
  {
    LecamCloudDef.OutTimeLineParam localOutTimeLineParam = new LecamCloudDef.OutTimeLineParam();
    if (!TextUtils.isEmpty(response)) {
      try
      {
        JSONObject localJSONObject1 = new JSONObject(response);
        if (localJSONObject1 != null)
        {
          int i = localJSONObject1.optInt("code");
          if (i == 0)
          {
            JSONObject localJSONObject = localJSONObject1.optJSONObject("data");
            if (localJSONObject == null) {
              localJSONObject = new JSONObject();
            }
            localOutTimeLineParam.szDeviveID = localJSONObject1.optString("device_id");
            localOutTimeLineParam.llStartTime = localJSONObject.optLong("start_time");
            localOutTimeLineParam.llEndTime = localJSONObject.optLong("end_time");
            localOutTimeLineParam.llPageSize = localJSONObject.optLong("page_size");
            localOutTimeLineParam.bHasMore = localJSONObject.optBoolean("has_more");
            localOutTimeLineParam.szDownloadServer = downloadServer;
            JSONArray localJSONArray2 = localJSONObject.optJSONArray("section_list");
            if ((localJSONArray2 != null) && (localJSONArray2.length() > 0))
            {
              i = localJSONArray2.length();
              localOutTimeLineParam.sectionInfo = new LecamCloudDef.SectionInfo[i];
              int j = 0;
              while (j < i)
              {
                localOutTimeLineParam.sectionInfo[j] = parseSnakeSectionInfo(localJSONArray2.optJSONObject(j));
                j += 1;
              }
            }
            JSONArray localJSONArray1 = localJSONObject.optJSONArray("event_list");
            if ((localJSONArray1 != null) && (localJSONArray1.length() > 0))
            {
              i = localJSONArray1.length();
              localOutTimeLineParam.eventInfo = new LecamCloudDef.EventInfo[i];
              int k = 0;
              while (k < i)
              {
                localOutTimeLineParam.eventInfo[k] = parseEventInfoWithServer(localJSONArray1.optJSONObject(k), downloadServer);
                k += 1;
              }
            }
          }
          else
          {
            localOutTimeLineParam.bHasMore = false;
            CLLog.e("parseData", "error code is " + i);
          }
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    return localOutTimeLineParam;
  }
  
  public static LecamCloudDef.UserStorageInfo parseTimelineClipStorageRet(String response)
  {
    if (!TextUtils.isEmpty(response)) {
      try
      {
        JSONObject localJSONObject = new JSONObject(response);
        if (localJSONObject != null)
        {
          LecamCloudDef.UserStorageInfo localUserStorageInfo = new LecamCloudDef.UserStorageInfo();
          localUserStorageInfo.szDeviceId = localJSONObject.optString("deviceId");
          localUserStorageInfo.llUsedStorageTime = localJSONObject.optInt("usedStorageTime");
          localUserStorageInfo.llMaxStorageTime = localJSONObject.optInt("maxStorageTime");
          return localUserStorageInfo;
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    return null;
  }
}
