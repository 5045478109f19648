/*
 * Builds JSON request bodies for device, group and sharing calls and hands them to the request
 * helpers inherited from BaseRequestWrapper. Most methods start from getCommonParams, which
 * supplies the token from mConfig, or from mDeviceConfig when that holds a non-empty one, and then
 * add the fields for that call. The group and batch-share calls append a signature computed over
 * the finished body and go through requestAsync; the device, share-list and unregister calls go
 * through performWithEncryptText without a signature. getDeviceList reworks the response before
 * the caller sees it: it attaches per-device extension data and keeps only devices of the
 * configured product key.
 */
package com.v2.clhttpclient.api.impl.device;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AddOrUpdateResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.GetGroupListResult;
import com.v2.clhttpclient.api.model.GetPrivateShareListResult;
import com.v2.clhttpclient.api.model.ShareDeviceByBatchResult;
import com.v2.clhttpclient.api.model.ShareDeviceResult;
import com.v2.clhttpclient.api.model.ShareIdToTokenResult;
import com.v2.clhttpclient.api.protocol.device.IOption;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备API列表在该对象中
 *
 */
public class Option extends BaseRequestWrapper implements IOption {
    private static final String TAG = "Option";

    // 取消分享设备
    private static final String URL_CANCEL_SHAREDEVICE = "/lecam/service/device/deviceShareCancel";
    // 取消注册设备
    private static final String URL_UNREGISTER_DEVICE = "/lecam/service/device/deviceUnregist";
    // 查询组列表
    private static final String URL_GET_GROUP_LIST = "/lecam/sigV3/group/list";
    // 添加/修改分组名称
    private static final String URL_ADD_OR_UPDATE_GROUP = "/lecam/sigV3/group/addOrUpdate";
    // 删除分组
    private static final String URL_DELETE_GROUP = "/lecam/sigV3/group/delete";
    // 获取设备列表
    private static final String URL_GET_DEVICELIST = "/lecam/service/device/deviceListApp";
    // 获取共享列表
    private static final String URL_GET_PRIVATE_SHARELIST = "/lecam/service/device/getPrivateShareList";
    // 私有分享设备
    private static final String URL_SHAREDEVICE = "/lecam/service/device/devicePrivateShare";
    // 批量分享设备
    private static final String URL_SHAREDEVICE_BY_BATCH = "/lecam/openapiSig/device/privateShareBatch";
    // 获取token
    private final String URL_CLOUD_SHAREID_TO_TOKEN = "/oauth/sharIdToToken";

    // 保存DNS和配置信息
    @SuppressWarnings("JavaDoc") public Option(IDns builder, BaseConfiguration configuration) {
        // Every request method dereferences mDns to pick a server host, so it must not be null.
        // mConfig is read for product_key and token.
        this.mDns = builder;
        this.mConfig = configuration;
    }

    @Override public boolean setConfig(String key, String value) {
        // Delegates to the inherited setConfigParams and returns its result unchanged.
        return setConfigParams(key, value);
    }

    /**
     * 删除云端服务器数据库设备分组表中一个分组
     *
     * @param groupId  分组id
     * @param callback 回调函数 {@link CLCallback}
     */
    @Override public <T extends EsdRequestResult> void deleteGroup(String groupId, final CLCallback<T> callback) {
        // The body starts from the common token field, and accessKey carries the configured
        // product_key.
        JSONObject obj = getCommonParams(mConfig);
        try {
            obj.put("accessKey", mConfig.getValue("product_key"));
            // An empty or null groupId is left out of the body instead of being sent as an empty
            // value.
            if (!TextUtils.isEmpty(groupId)) {
                obj.put("groupId", groupId);
            }
            // The signature covers the body as serialized at this point, so it must be the last
            // field added; any field put after this would not be part of the signed text.
            String sig = signatureWithMD5(obj.toString());
            obj.put("signature", sig);
        } catch (JSONException e) {
            // On a JSONException the exception is only printed, and the request still goes out
            // with the fields added so far, possibly without a signature.
            e.printStackTrace();
        }

        // Signed group calls use requestAsync against the purchase server host, and the caller's
        // callback is passed straight through.
        requestAsync(mDns.getPurchaseServer(), URL_DELETE_GROUP, obj.toString(), callback);
    }

    /**
     * 获取设备列表,默认包括所有设备可以设置的属性和设备所支持属性
     *
     * @param callback 回调函数 {@link CLCallback}
     */
    @Override public <T extends GetDeviceListResult> void getDeviceList(CLCallback<T> callback) {
        // Sends freshly built default lists for both supported and settable paths, with no device
        // id and no settingCodes.
        getDeviceList(getCameraSupportSettingPaths(), getCameraConfigSettingPaths(), null, null, callback);
    }

    /**
     * 获取当前APP对应开发者账号下的分组列表
     *
     * @param callback 回调函数 {@link CLCallback}
     */
    @Override public <T extends GetGroupListResult> void getGroupList(CLCallback<T> callback) {
        // Follows the same signed pattern as deleteGroup, but only token and accessKey are
        // present, so the signature covers just those two fields.
        JSONObject obj = getCommonParams(mConfig);
        try {
            obj.put("accessKey", mConfig.getValue("product_key"));
            String sig = signatureWithMD5(obj.toString());
            obj.put("signature", sig);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getPurchaseServer(), URL_GET_GROUP_LIST, obj.toString(), callback);
    }

    /**
     * 获取APP公用参数。返回的数据是{@link JSONObject}
     *
     * @param baseConfiguration 配置信息
     * @return 返回的类型
     */
    @Override public JSONObject getCommonParams(BaseConfiguration baseConfiguration) {
        // The argument is only tested for null; the token value itself is read from mConfig. A
        // non-empty token in mDeviceConfig then overwrites it, so the device-scoped token takes
        // precedence.
        JSONObject jsonObject = new JSONObject();
        // A null configuration yields an empty object, and callers still add their own fields to
        // it.
        if (baseConfiguration != null) {
            try {
                /**
                 * 传递的参数:token
                 */
                jsonObject.put("token", mConfig.getValue("token"));
                if (mDeviceConfig != null) {
                    String token = (String) mDeviceConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) {
                        jsonObject.put("token", token);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error");
            }
        }
        return jsonObject;
    }

    /**
     * 获取设备列表,默认包括所有设备可以设置的属性和设备所支持属性
     *
     * @param deviceId 设备ID
     * @param callback 回调函数 {@link CLCallback}
     */
    @Override public <T extends GetDeviceListResult> void getDeviceList(String deviceId, CLCallback<T> callback) {
        // Uses the same defaults as the one-argument overload, but the body gains a deviceid field
        // when deviceId is non-empty.
        getDeviceList(getCameraSupportSettingPaths(), getCameraConfigSettingPaths(), deviceId, null, callback);
    }

    /**
     * 获取设备列表
     *
     * @param fromPaths   设备所支持的配置项
     * @param toPaths     用户可修改的配置项
     * @param deviceId    设备ID
     * @param updatePaths 指定需要获取的属性
     * @param callback    回调函数 {@link CLCallback}
     */
    @Override public <T extends GetDeviceListResult> void getDeviceList(List<String> fromPaths, List<String> toPaths, String deviceId, List<String> updatePaths, final CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        // A null list falls back to the matching default list, so passing null is not the same as
        // passing an empty list, which sends an empty array.
        JSONArray toPathsArray = new JSONArray(toPaths == null ? getCameraConfigSettingPaths() : toPaths);
        JSONArray fromPathsArray = new JSONArray(fromPaths == null ? getCameraSupportSettingPaths() : fromPaths);
        try {

            /**
             * 用户的邮箱地址
             */
            jsonObject.put("useremail", CloudManager.getInstance().getAccount());
            /**
             * 用户的productKey
             */
            jsonObject.put("oemcode", mConfig.getValue("product_key"));
            /**
             * 设备的唯一标识
             */
            jsonObject.put("did", "");
            // deviceid is present only for a non-empty id; otherwise the request is not narrowed
            // to one device.
            if (!TextUtils.isEmpty(deviceId)) {
                jsonObject.put("deviceid", deviceId);
            }
            // settingPaths carries the settable list (toPaths) and supportPaths the supported list
            // (fromPaths).
            jsonObject.put("settingPaths", toPathsArray);
            jsonObject.put("supportPaths", fromPathsArray);
            // 指定需要获取的属性值
            if (updatePaths != null) {
                // toPathsArray is only reused as a holder here; settingPaths above already holds
                // the earlier array, so this reassignment does not change that field.
                toPathsArray = new JSONArray(updatePaths);
                jsonObject.put("settingCodes", toPathsArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        String strCmd = jsonObject.toString();

        // The inner callback receives an untyped object. It re-serializes it with Gson and parses
        // it into org.json, so the device list can be edited before it is converted into the
        // caller's result type.
        performWithEncryptText(mDns.getPurchaseServer(), URL_GET_DEVICELIST, strCmd, new CLCallback<Object>() {
            @Override public void onResponse(Object object) {
                JSONObject jsonObj = null;
                String json = GsonUtils.toJson(object);
                try {
                    jsonObj = new JSONObject(json);
                    // 搜集所有的扩展数据
                    JSONArray tmpDevicelist = jsonObj.optJSONArray("devicelist");
                    // settingExtends is read as text holding a JSON array, not as a nested array,
                    // and is parsed further down.
                    String tmpsettingExtends = jsonObj.optString("settingExtends");

                    // When devicelist is missing or empty, the response is passed on without
                    // extension merging or product-key filtering.
                    if (tmpDevicelist != null && tmpDevicelist.length() > 0) {
                        JSONArray tmpNewDeviceList = new JSONArray();
                        for (int i = 0; i < tmpDevicelist.length(); i++) {
                            // Each entry is cast to JSONObject, so devicelist entries must be
                            // objects.
                            JSONObject tmpOneDeviceJson = (JSONObject) tmpDevicelist.get(i);
                            if (!TextUtils.isEmpty(tmpsettingExtends)) {
                                // The extension text is parsed again for each device, which gives
                                // each device a fresh array to scan.
                                JSONArray tmpExtendsArray = new JSONArray(tmpsettingExtends);
                                if (tmpExtendsArray.length() > 0) {
                                    for (int k = 0; k < tmpExtendsArray.length(); k++) {
                                        JSONObject tmpOneExtend = (JSONObject) tmpExtendsArray.get(k);
                                        if (tmpOneExtend != null) {
                                            String attributeList = tmpOneExtend.optString("attributeList");
                                            if (!TextUtils.isEmpty(attributeList)) {
                                                String extendId = tmpOneExtend.optString("id");
                                                // An extension id carries the device id after an
                                                // '@'. For example, id "a@X1" splits into ["a",
                                                // "X1"], so that extension attaches to the device
                                                // whose deviceid is X1.
                                                String[] splitId = extendId.split("@");
                                                if (TextUtils.equals(tmpOneDeviceJson.optString("deviceid"), splitId[1])) {
                                                    // The matching extension is stored on the device as
                                                    // JSON text. If several extensions match, the last
                                                    // one in the array wins, because each put overwrites
                                                    // the previous one.
                                                    tmpOneDeviceJson.put("settingExtends", tmpOneExtend.toString());
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                            // 只保留当前productkey下的设备
                            String productkey = tmpOneDeviceJson.optString("productkey");
                            // The comparison ignores case. Devices whose productkey differs from
                            // the configured product_key are left out of the rebuilt list,
                            // together with any extension attached to them.
                            if (productkey.equalsIgnoreCase((String) mConfig.getValue("product_key"))) {
                                tmpNewDeviceList.put(tmpOneDeviceJson);
                            }

                        }
                        // The filtered list replaces the original, so a list with only other
                        // products' devices becomes an empty array.
                        jsonObj.put("devicelist", tmpNewDeviceList);

                    }

                } catch (JSONException e) {
                    // If the first parse fails, jsonObj stays null and the caller receives null. A
                    // later failure leaves the unfiltered list in place, although devices already
                    // visited may carry settingExtends, and that object is still converted.
                    e.printStackTrace();
                }
                // The result class is read from the callback's first generic interface. The
                // callback's class must therefore declare CLCallback with a concrete type
                // argument, as an anonymous new CLCallback<SomeResult>(){} does; otherwise the
                // ParameterizedType cast fails.
                Class<T> className = (Class<T>) ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                T model = null;
                if (jsonObj != null) {
                    CLLog.d(TAG, "getDeviceList json object is " + jsonObj.toString());
                    model = GsonUtils.gsonToModel(jsonObj.toString(), className);
                } else {
                    CLLog.d(TAG, "getDeviceList json object is null");
                }
                if (callback != null)
                    callback.onResponse(model);
            }
        });
    }

    /**
     * 通过分享ID获取共享设备的token
     */
    @Override public <T extends ShareIdToTokenResult> void getSharedCameraToken(String shareid, final CLCallback<T> callback) {
        // Builds its own body instead of using getCommonParams: the configured product_key goes in
        // as client_id and the configured token as access_token, and no device-scoped token is
        // consulted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_id", mConfig.getValue("product_key"));
            jsonObject.put("share_id", shareid);
            jsonObject.put("access_token", mConfig.getValue("token"));
            // sig comes from signature, not signatureWithMD5, over the three fields put so far, so
            // it must stay the last field added.
            jsonObject.put("sig", signature(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getSharedCameraToken error", e);
        }
        // Sent to the cloud server host rather than the purchase server that the other calls use.
        requestAsync(mDns.getCloudServer(), URL_CLOUD_SHAREID_TO_TOKEN, jsonObject.toString(), callback);
    }

    // /lecam/service/device/deviceShareCancel
    /**
     * 取消设备分享
     *
     * @param deviceId   设备ID
     * @param shareId    分享ID
     * @param cancelType 取消类型
     * @param callback 回调函数 {@link CLCallback}
     */
    @Override public <T extends EsdRequestResult> void cancelDeviceShare(String deviceId, String shareId, int cancelType, final CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("deviceid", deviceId);
            // A null shareId is sent as an empty string, so the shareid key is present even
            // without a share id; canceltype goes in as the given number.
            jsonObject.put("shareid", shareId == null ? "" : shareId);
            jsonObject.put("canceltype", cancelType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent unsigned through performWithEncryptText, like the other device calls built on
        // getCommonParams.
        performWithEncryptText(mDns.getPurchaseServer(), URL_CANCEL_SHAREDEVICE, jsonObject.toString(), callback);
    }

    /**
     * 通过设备Id查询设备当前的分享列表
     *
     * @param deviceId 设备ID
     * @param callback 回调函数 {@link CLCallback}
     */
    @Override public <T extends GetPrivateShareListResult> void getPrivateShareList(String deviceId, CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            // Only the device id is added to the common token field; with org.json, a null
            // deviceId removes the key instead of storing null.
            jsonObject.put("deviceid", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_GET_PRIVATE_SHARELIST, jsonObject.toString(), callback);
    }

    /**
     * 分享设备给其他的用户
     *
     * @param oemCode   作为token传递的参数
     * @param deviceid  设备ID
     * @param useremail 邮箱地址
     * @param callback 回调函数 {@link CLCallback}
     */
    @Override public <T extends ShareDeviceResult> void shareDevice(String oemCode, String deviceid, String useremail, final CLCallback<T> callback) {
        // Starts from an empty object instead of getCommonParams, so the configured token is not
        // sent; the oemCode argument fills the token field instead.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", oemCode);
            jsonObject.put("deviceid", deviceid);
            jsonObject.put("useremail", useremail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_SHAREDEVICE, jsonObject.toString(), callback);
    }

    // 批量分享设备
    @Override public <T extends ShareDeviceByBatchResult> void shareDeviceByBatch(String deviceId, String mobiles, String shareInfos, CLCallback<T> callback) {
        // Combines the common token with a signature, like the group calls, and is sent through
        // requestAsync.
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("accessKey", mConfig.getValue("product_key"));
            jsonObject.put("deviceId", deviceId);
            // mobiles and shareInfos are sent as plain strings, and each is left out when empty;
            // deviceId is always put.
            if (!TextUtils.isEmpty(mobiles)) {
                jsonObject.put("mobiles", mobiles);
            }
            if (!TextUtils.isEmpty(shareInfos)) {
                jsonObject.put("shareInfos", shareInfos);
            }
            // The signature is taken over the body after the optional fields, so it must stay the
            // last field added.
            String sig = signatureWithMD5(jsonObject.toString());
            jsonObject.put("signature", sig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getPurchaseServer(), URL_SHAREDEVICE_BY_BATCH, jsonObject.toString(), callback);
    }

    /**
     * 添加/修改分组
     *
     * @param groupName 分组名称
     * @param groupId   分组id
     * @param details   分组详情
     * @param callback  回调函数 {@link CLCallback}
     */
    @Override public <T extends AddOrUpdateResult> void updateGroup(String groupName, String groupId, String details, CLCallback<T> callback) {
        // One call serves both add and update, and the body is built the same way in both cases.
        JSONObject obj = getCommonParams(mConfig);
        try {
            obj.put("accessKey", mConfig.getValue("product_key"));
            // Each of groupName, groupId and details is sent only when non-empty, so an empty
            // value is never sent for them.
            if (!TextUtils.isEmpty(groupName)) {
                obj.put("groupName", groupName);
            }
            if (!TextUtils.isEmpty(groupId)) {
                obj.put("groupId", groupId);
            }
            if (!TextUtils.isEmpty(details)) {
                obj.put("details", details);
            }
            // Signed last, over every field added above, as in deleteGroup.
            String sig = signatureWithMD5(obj.toString());
            obj.put("signature", sig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getPurchaseServer(), URL_ADD_OR_UPDATE_GROUP, obj.toString(), callback);
    }

    /**
     * 取消注册设备
     *
     * @param imid     设备网络ID
     * @param useremail 用户名邮箱
     * @param deviceid  设备ID
     * @param channelNo 通道号
     * @param unsubscribe 退订标识
     * @param callback 回调函数 {@link CLCallback}
     */
    @Override public <T extends EsdRequestResult> void unregisterDevice(String imid, String useremail, String deviceid, int channelNo, int unsubscribe, CLCallback<T> callback) {
        // The imid argument is sent under the key did, and unsubscribe goes in as the given
        // number.
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("did", imid);
            jsonObject.put("useremail", useremail);
            jsonObject.put("deviceid", deviceid);
            jsonObject.put("unsubscribe",unsubscribe);
            // A negative channelNo leaves the field out: -1 omits channelNo, while 0 sends
            // channelNo 0.
            if (channelNo >= 0) {
                jsonObject.put("channelNo", channelNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_UNREGISTER_DEVICE, jsonObject.toString(), callback);
    }


    /**
     * Returns a new mutable list on each call, so a caller can change it without affecting later
     * defaults. getDeviceList sends it as settingPaths when toPaths is null.
     */
    public static List<String> getCameraConfigSettingPaths() {
        List<String> settingconfigs = new ArrayList<>();
        settingconfigs.add("profile/general/description");
        settingconfigs.add("profile/general/deviceType");
        settingconfigs.add("profile/general/fisheyeInstallPos");
        settingconfigs.add("profile/general/viewTimeline");
        settingconfigs.add("profile/general/sdCardRecordDuration");
        settingconfigs.add("profile/general/model");
        settingconfigs.add("profile/general/imageType");
        settingconfigs.add("profile/general/opticalZoom");
        settingconfigs.add("profile/general/mechicalShutter");
        settingconfigs.add("profile/general/light");
        settingconfigs.add("profile/general/acoustoOptic");
        settingconfigs.add("profile/general/lightFeature");
        settingconfigs.add("profile/general/acoustoOpticFeature");
        settingconfigs.add("profile/general/p2pthumb");
        settingconfigs.add("profile/general/timeOSD");
        settingconfigs.add("profile/general/lightIntensity");
        settingconfigs.add("profile/general/resolution");
        settingconfigs.add("profile/general/autoCruise");
        settingconfigs.add("profile/general/deviceAngle");
        settingconfigs.add("profile/general/motionTrack");
        settingconfigs.add("profile/general/cameraFocus");
        settingconfigs.add("profile/general/zoomRatio");
        settingconfigs.add("profile/general/acoustoOpticAlarmDur");
        settingconfigs.add("profile/general/acoustoOpticAlarmFeature");
        settingconfigs.add("profile/general/videoAdjust");
        settingconfigs.add("profile/general/videoAdjustData");
        settingconfigs.add("profile/general/cruiseMode");
        settingconfigs.add("profile/general/directStorage");
        settingconfigs.add("profile/general/localPlaybackMode");
        settingconfigs.add("profile/general/cruiseInterval");
        return settingconfigs;
    }

    /**
     * Also builds a new list per call, used as supportPaths when fromPaths is null. Several paths,
     * such as viewTimeline and light, appear in both default lists.
     */
    public static List<String> getCameraSupportSettingPaths() {
        List<String> allList = new ArrayList<>();
        allList.add("profile/general/sdCard");
        allList.add("profile/general/webSocket");
        allList.add("profile/general/fullDuplexTalk");
        allList.add("profile/general/liveCtrl");
        allList.add("profile/general/viewTimeline");
        allList.add("profile/general/sdCardRecordDuration");
        allList.add("profile/general/wifiNetWork");
        allList.add("profile/general/opticalZoom");
        allList.add("profile/general/personStatus");
        allList.add("profile/general/personRegion");
        allList.add("profile/general/personSchedules");
        allList.add("profile/general/p2pthumb");
        allList.add("profile/general/light");
        allList.add("profile/general/acoustoOptic");
        allList.add("profile/general/p2pthumb");
        allList.add("profile/general/localRecording");
        allList.add("profile/general/newp2p");
        allList.add("profile/general/autoTracking");
        allList.add("profile/general/timeOSD");
        allList.add("profile/general/lightIntensity");
        allList.add("profile/general/motionDetection");
        allList.add("profile/general/soundDetection");
        allList.add("profile/general/faceDetection");
        allList.add("profile/general/peopleDetection");
        allList.add("profile/general/ptzPano");
        allList.add("profile/general/autoCruise");
        allList.add("profile/general/andlink");
        allList.add("profile/general/cameraFocus");
        allList.add("profile/general/sdcardFeature");
        allList.add("profile/general/motionTrack");
        allList.add("profile/general/binoCam");
        allList.add("profile/general/localPlaybackMode");
        allList.add("profile/general/acoustoOpticAlarmDur");
        allList.add("profile/general/acoustoOpticAlarmFeature");
        allList.add("profile/general/videoAdjust");
        allList.add("profile/general/cruiseMode");
        allList.add("profile/general/directStorage");
        allList.add("profile/general/cruiseInterval");
        allList.add("profile/general/g4NetWork");
        return allList;
    }
}
