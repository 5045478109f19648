/*
 * Builds and sends signed JSON requests for store, device, group, follow and account operations,
 * one method per endpoint. Each method fills a JSONObject from its arguments, the configured
 * product key and, for many, the session id or user id held in CloudManager's shared account info.
 * It then adds a signature computed over the body built so far and passes host, path and body to
 * the inherited requestAsync with the caller's callback. The two login methods intercept the
 * response to write user id, session id and token into that account info before forwarding, so
 * session-based calls depend on an earlier successful login. The device-count call parses its
 * response by hand.
 */
package com.v2.clhttpclient.api.impl.smb;

import android.content.Context;
import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AccountInfo;
import com.v2.clhttpclient.api.model.ChangePasswordResult;
import com.v2.clhttpclient.api.model.ForgetPasswordResult;
import com.v2.clhttpclient.api.model.GBAPIResult;
import com.v2.clhttpclient.api.model.GBGetDeviceListResult;
import com.v2.clhttpclient.api.model.GetDeviceListGbResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBAddFollowResult;
import com.v2.clhttpclient.api.model.SMBCheckVerifyCodeResult;
import com.v2.clhttpclient.api.model.SMBDevicePlayLimit;
import com.v2.clhttpclient.api.model.SMBGetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreAllCountResult;
import com.v2.clhttpclient.api.model.SMBGetStoreLinkListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreListResult;
import com.v2.clhttpclient.api.model.SMBLoginResult;
import com.v2.clhttpclient.api.model.SMBRequestResult;
import com.v2.clhttpclient.api.model.SMBSearchOrganizationStoreListResult;
import com.v2.clhttpclient.api.model.SMBSearchStoreListResult;
import com.v2.clhttpclient.api.model.SmbAddGroupResult;
import com.v2.clhttpclient.api.model.SmbDeleteGroupDeviceResult;
import com.v2.clhttpclient.api.model.SmbDeleteGroupResult;
import com.v2.clhttpclient.api.model.SmbDeviceAddGroupResult;
import com.v2.clhttpclient.api.model.SmbGroupDeviceListResult;
import com.v2.clhttpclient.api.model.SmbGroupListResult;
import com.v2.clhttpclient.api.protocol.smb.ISmb;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.MD5Utils;
import com.v3.clsdk.constants.SessionDef;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SMB平台直接请求接口
 */
public class Smb extends BaseRequestWrapper implements ISmb {

    private static final String TAG = "Smb";

    /**
     * Paths are relative and each request method pairs its path with a host from mDns. Most go to
     * the SMB domain, GB_MEDIA_CONTROL goes to the GB API server, and the two /lecam paths go to
     * the purchase server. SMB_GET_STORE_LIST is shared by smbGetStoreList and gbGetStoreList, and
     * SMB_LOGIN by both login methods.
     */
    private static final String SMB_GB_CHANGE_PASSWORD = "/v1/user/updatePWD";//修改密码gb客户
    private static final String SMB_SEARCH_STORE_LIST = "/app/v1/store/queryStore";
    private static final String SMB_GET_STORE_LIST = "/app/v1/store/list";//获取门店列表
    private static final String SMB_CHANGE_PASSWORD = "/app/v1/user/updatePWD";//修改密码
    private static final String SMB_ADD_FOLLOW = "/app/v1/star/addStarCamera";//添加关注的设备
    private static final String SMB_REMOVE_FOLLOW = "/app/v1/star/deleteStarCamera";//取消关注
    private static final String SMB_GET_FOLLOW_LIST = "/app/v1/star/getAllStarCamera";//获取关注列表
    private static final String SMB_GET_DEVICE_LIST = "/app/v1/store/deviceList";//获取门店设备列表
    private static final String SMB_FORGET_PASSWORD = "/app/v1/noAuth/forgetPWD";//忘记密码
    private static final String SMB_RESET_PASSWORD = "/app/v1/noAuth/resetPWD";//设置密码
    private static final String SMB_LOGIN = "/app/v1/user/login";//登录接口
    private static final String SMB_LOGOUT = "/app/v1/user/logout";//登出接口
    private static final String GB_MEDIA_CONTROL = "/gb/v1/ipc/media/control";//音视频控制
    private static final String GB_SMB_SEARCH_STORE_LIST = "/v1/store/queryStore";//查询子门店列表
    private static final String SMB_CHECK_VERIFY_CODE = "/inner/v1/checkVerifyCode";//校验验证码
    private static final String GB_SMB_GET_DEVICE_LIST = "/v1/store/getDeviceList";//获取设备详细信息
    private static final String SMB_GET_DEVICE_SECOND_LIST = "/lecam/openapiSig/device/device2rdList";//购物平台获取二级设备列表
    private static final String SMB_GET_DEVICE_LIST_GB = "/lecam/sigV2/device/deviceListGB";
    private static final String SMB_DEVICE_INFO_LIST_GB = "/v1/sg/get/deviceInfo";//获取设备状态
    private static final String SMB_DEVICE_PLAY_LIMIT = "/v1/store/getLimit";//获取设备直播状态
    private static final String SMB_GET_ADD_GROUP = "/v1/sg/add/group";//添加分组
    private static final String SMB_DEL_GROUP_DEVICE = "/v1/sg/del/device";//删除分组中设备
    private static final String SMB_GET_GROUP_LIST = "/v1/sg/get/group";//获取分组列表
    private static final String SMB_DELETE_GROUP = "/v1/sg/del/group";//删除分组
    private static final String SMB_DEVICE_ADD_GROUP = "/v1/sg/add/device";//添加设备至分组
    private static final String SMB_GET_GROUP_DEVICE_LIST = "/v1/sg/device/list";//获取分组设备列表
    private static final String SMB_GET_STORE_LINK_LIST = "/app/v1/getStoreLinkList";//获取全部或者区域的门店列表
    private static final String SMB_GET_STORE_ALL_DEVICE_COUNT = "/app/v1/getStoreAllDeviceCount";//获取门店下的设备数量

    /**
     * Private, so instances come only from createRequest. mDns and mConfig are inherited fields
     * that every request method reads: mDns for the host, and mConfig for the product key and
     * device uuid.
     */
    private Smb(IDns iDns, BaseConfiguration config) {
        mDns = iDns;
        mConfig = config;
    }

    /**
     * Returns a new instance on each call and caches nothing. Values written through setSmbParams
     * go into the passed BaseConfiguration object, so every instance built with that same object
     * sees them.
     */
    public static ISmb createRequest(IDns iDns, BaseConfiguration config) {
        return new Smb(iDns, config);
    }

    /**
     * Signed with signatureWithMD5V1 over the body text built so far, so the signature covers
     * code, username, codeType and client_id. It must stay the last field put, or later fields
     * fall outside it. If a put throws, the exception is only printed and the partly built body is
     * still sent.
     */
    @Override
    public <T extends SMBCheckVerifyCodeResult> void checkVerifyCode(String code, String username, String codeType, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();
        try {
            jsonBody.put("code", code);
            jsonBody.put("username", username);
            jsonBody.put("codeType", codeType);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("sig", signatureWithMD5V1(jsonBody.toString()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_CHECK_VERIFY_CODE, jsonBody.toString(), callback);
    }

    /**
     * Uses the caller's token and uid rather than the stored session. The type argument goes under
     * the key channelType, and storeName and isHasVirtualUser are sent as given, including empty
     * strings.
     */
    @Override
    public <T extends SMBSearchOrganizationStoreListResult> void gbSmbGetOrganizationListWithStoreId(String token, String uid, String storeId, String type, String storeName, String isHasVirtualUser, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("uid", uid);
            jsonBody.put("token", token);
            jsonBody.put("storeId", storeId);
            jsonBody.put("channelType", type);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("storeName", storeName);
            jsonBody.put("isHasVirtualUser", isHasVirtualUser);
            jsonBody.put("sig", signatureWithMD5V1(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), GB_SMB_SEARCH_STORE_LIST, jsonBody.toString(), callback);
    }


    /**
     * The deviceId list is flattened by listToString, so ["a","b"] goes out as the single string
     * "a,b", and a null or empty list goes out as "".
     */
    @Override
    public <T extends SMBGetDeviceListResult> void gbSmbDeviceInfoGB(String token, String uid, List<String> deviceId, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        String deviceIds = listToString(deviceId);
        try {
            jsonBody.put("uid", uid);
            jsonBody.put("deviceId", deviceIds);
            jsonBody.put("token", token);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("sig", signatureWithMD5V1(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_DEVICE_INFO_LIST_GB, jsonBody.toString(), callback);
    }

    /**
     * Uses the snake_case key device_id, unlike the camelCase deviceId of the group endpoints.
     * Server field names must be kept exactly as written here.
     */
    @Override
    public <T extends SMBDevicePlayLimit> void gbSmbDevicePlayLimit(String token, String deviceId, String uid, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("device_id", deviceId);
            jsonBody.put("uid", uid);
            jsonBody.put("token", token);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("sig", signatureWithMD5V1(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_DEVICE_PLAY_LIMIT, jsonBody.toString(), callback);
    }

    /**
     * The group calls below share one pattern: uid, token and client_id plus the endpoint's own
     * fields, signed with signatureWithMD5V1 over everything put before sig. None of them read
     * CloudManager, so they work with whatever token and uid the caller supplies.
     */
    @Override
    public <T extends SmbAddGroupResult> void smbAddGroup(String token, String uid, String groupName, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("uid", uid);
            jsonBody.put("groupName", groupName);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("token", token);
            jsonBody.put("sig", signatureWithMD5V1(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_GET_ADD_GROUP, jsonBody.toString(), callback);
    }

    /**
     * Removes one device from one group. groupId and deviceId are single strings, not lists joined
     * by listToString.
     */
    @Override
    public <T extends SmbDeleteGroupDeviceResult> void smbDeleteGroupDevice(String token, String uid, String groupId, String deviceId, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("groupId", groupId);
            jsonBody.put("deviceId", deviceId);
            jsonBody.put("uid", uid);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("token", token);
            jsonBody.put("sig", signatureWithMD5V1(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_DEL_GROUP_DEVICE, jsonBody.toString(), callback);
    }

    /**
     * Needs only the caller's token and uid; no group or store id is sent.
     */
    @Override
    public <T extends SmbGroupListResult> void smbGetGroupList(String token, String uid, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("uid", uid);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("token", token);
            jsonBody.put("sig", signatureWithMD5V1(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_GET_GROUP_LIST, jsonBody.toString(), callback);
    }

    /**
     * The parameter order is token, groupId, uid, unlike the token, uid order of the other group
     * calls. Callers must pass arguments in this order, because all three are Strings and a swap
     * still compiles.
     */
    @Override
    public <T extends SmbDeleteGroupResult> void smbDeleteGroup(String token, String groupId, String uid, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("groupId", groupId);
            jsonBody.put("uid", uid);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("token", token);
            jsonBody.put("sig", signatureWithMD5V1(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_DELETE_GROUP, jsonBody.toString(), callback);
    }

    /**
     * Adds a device to a group; it is the only group call that also sends storeId.
     */
    @Override
    public <T extends SmbDeviceAddGroupResult> void smbDeviceAddGroup(String token, String uid, String storeId, String groupId, String deviceId, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("groupId", groupId);
            jsonBody.put("deviceId", deviceId);
            jsonBody.put("uid", uid);
            jsonBody.put("storeId", storeId);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("token", token);
            jsonBody.put("sig", signatureWithMD5V1(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_DEVICE_ADD_GROUP, jsonBody.toString(), callback);
    }

    /**
     * Lists the devices of one group, identified by groupId together with the caller's uid and
     * token.
     */
    @Override
    public <T extends SmbGroupDeviceListResult> void smbGetGroupDeviceList(String token, String uid, String groupId, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("uid", uid);
            jsonBody.put("groupId", groupId);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("token", token);
            jsonBody.put("sig", signatureWithMD5V1(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_GET_GROUP_DEVICE_LIST, jsonBody.toString(), callback);
    }

    /**
     * Appends each element followed by a comma, then drops the final character, which is that
     * trailing comma. For example, ["a","b","c"] builds "a,b,c," and returns "a,b,c". Null or
     * empty input returns "" without looping. A null element appears as the text null, because
     * StringBuilder appends it that way. Used by gbSmbDeviceInfoGB and getStoreAllDeviceCount.
     */
    public static String listToString(List<String> list) {
        StringBuilder deviceIds = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (String str : list) {
                deviceIds.append(str).append(",");
            }
            String finalDeviceIds = deviceIds.toString();
            return finalDeviceIds.substring(0, finalDeviceIds.length() - 1);
        }
        return "";
    }

    /**
     * uid is read from the stored account info, not passed in, so a login must have filled it.
     * channelParentId and entryId are added only when non-empty, so an empty idType or entryId
     * leaves the key out instead of sending "". Signed with signature, not the V1 variant used by
     * the group calls.
     */
    @Override
    public <T extends GBGetDeviceListResult> void gbGetDeviceList(String token, String storeId, String entryId, String idType, final CLCallback<T> callback) {
        String uid = CloudManager.getInstance().getAccountInfo().getUserId();
        JSONObject jsonBody = new JSONObject();
        try {
            if (!TextUtils.isEmpty(idType)) {
                jsonBody.put("channelParentId", idType);
            }
            if (!TextUtils.isEmpty(entryId)) {
                jsonBody.put("entryId", entryId);
            }
            jsonBody.put("storeId", storeId);
            jsonBody.put("token", token);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("uid", uid);
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), GB_SMB_GET_DEVICE_LIST, jsonBody.toString(), callback);
    }

    /**
     * Both sessionid and userId come from CloudManager's account info at call time, so they
     * reflect the most recent login. The signed body is logged in full after signing.
     */
    @Override
    public <T extends SMBSearchStoreListResult> void smbGetQueryStore(String storeName, final CLCallback<T> callback) {
        String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();
        String uid = CloudManager.getInstance().getAccountInfo().getUserId();
        CLLog.d("smbGetQueryStore", String.format("start, sessionId: [%s], storeName: [%s]", sessionId, storeName));
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("sessionid", sessionId);
            jsonBody.put("userId", uid);
            jsonBody.put("storeName", storeName);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("sig", signature(jsonBody.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_SEARCH_STORE_LIST, jsonBody.toString(), callback);
    }

    /**
     * Same path and host as gbGetStoreList, but this variant leaves client_id out of the body, so
     * the signature covers only sessionid and storeId.
     */
    @Override
    public <T extends SMBGetStoreListResult> void smbGetStoreList(String storeId, final CLCallback<T> callback) {
        String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();
        CLLog.d("getChildStoreList", String.format("start, sessionId: [%s], storeId: [%s]", sessionId, storeId));
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("sessionid", sessionId);
            jsonBody.put("storeId", storeId);
            jsonBody.put("sig", signature(jsonBody.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_GET_STORE_LIST, jsonBody.toString(), callback);
    }

    /**
     * Differs from smbGetStoreList only by putting client_id first, which also places it under the
     * signature.
     */
    @Override
    public <T extends SMBGetStoreListResult> void gbGetStoreList(String storeId, final CLCallback<T> callback) {
        String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();
        CLLog.d("getChildStoreList", String.format("start, sessionId: [%s], storeId: [%s]", sessionId, storeId));
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("sessionid", sessionId);
            jsonBody.put("storeId", storeId);
            jsonBody.put("sig", signature(jsonBody.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_GET_STORE_LIST, jsonBody.toString(), callback);
    }

    /**
     * The password is MD5-hashed before sending, and timestamp is added only when non-empty. The
     * response is routed through an internal callback so the account info is updated before the
     * caller is told.
     */
    @Override
    public <T extends SMBLoginResult> void gbLogin(final String userName, final String password, String timestamp, final CLCallback<T> callback) {
        CLLog.d(TAG, String.format("HemuSmb Login, user=[%s]", userName));
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("username", userName);
            jsonBody.put("password", MD5Utils.md5(password));
            if (!TextUtils.isEmpty(timestamp)) {
                jsonBody.put("timestamp", timestamp);
            }
            jsonBody.put("sig", signature(jsonBody.toString()));
            CLLog.i(TAG, "gbLogin: request is ready");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wrapper receives the response as a plain Object. A null response is forwarded as
        // null without touching the account info.
        requestAsync(mDns.getSMBDomain(), SMB_LOGIN, jsonBody.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }
                // The response is serialized back to JSON once, so the same text can be parsed
                // into both the base login model and the caller's own result type.
                String json = GsonUtils.toJson(response);
                // 读取Result中的登录返回的sessionid
                SMBLoginResult result = GsonUtils.gsonToModel(json, SMBLoginResult.class);
                // Runs before the caller's callback, so when onResponse fires the stored user id,
                // session id and token already belong to this login. The password stored there is
                // the clear value passed in, not the hash that was sent.
                processLoginResult(result, userName, password, "");

                if (callback != null) {
                    // Recovers the caller's result type from the callback's class. If the first
                    // interface it directly implements is parameterized, its first type argument
                    // is used: a class written as implementing CLCallback<MyLoginResult> gives
                    // MyLoginResult.class. With no generic interfaces, a raw one, or an argument
                    // that is not a plain Class, it falls back to SMBLoginResult. The cast to T is
                    // unchecked.
                    Type[] gTypes = callback.getClass().getGenericInterfaces();
                    Type t = gTypes.length > 0 && gTypes[0] instanceof ParameterizedType ? ((ParameterizedType) gTypes[0]).getActualTypeArguments()[0] : SMBLoginResult.class;
                    SMBLoginResult model = GsonUtils.gsonToModel(json, (Class<SMBLoginResult>) (t instanceof Class ? t : SMBLoginResult.class));
                    callback.onResponse((T) model);
                }
            }
        });
    }

    @Override
    public <T extends SMBLoginResult> void smbLogin(final String userName, final String password, final CLCallback<T> callback) {
        CLLog.d(TAG, String.format("HemuSmb Login, user=[%s]", userName));
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("username", userName);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("password", MD5Utils.md5(password));
            jsonBody.put("sig", signature(jsonBody.toString()));
            CLLog.i(TAG, "smbLogin: request is ready");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_LOGIN, jsonBody.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }
                String json = GsonUtils.toJson(response);
                // 读取Result中的登录返回的sessionid
                SMBLoginResult result = GsonUtils.gsonToModel(json, SMBLoginResult.class);
                processLoginResult(result, userName, password, "");

                if (callback != null) {
                    // Same type recovery as in gbLogin, with SMBLoginResult as the fallback when
                    // the callback's declared type cannot be read.
                    Type[] gTypes = callback.getClass().getGenericInterfaces();
                    Type t = gTypes.length > 0 && gTypes[0] instanceof ParameterizedType ? ((ParameterizedType) gTypes[0]).getActualTypeArguments()[0] : SMBLoginResult.class;
                    SMBLoginResult model = GsonUtils.gsonToModel(json, (Class<SMBLoginResult>) (t instanceof Class ? t : SMBLoginResult.class));
                    callback.onResponse((T) model);
                }
            }
        });
    }

    /**
     * Sends the stored session id with the given username. Nothing in this method clears the
     * stored account info.
     */
    @Override
    public <T extends SMBRequestResult> void smbLogout(String userName, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("sessionid", CloudManager.getInstance().getAccountInfo().getSessionId());
            jsonBody.put("username", userName);
            jsonBody.put("sig", signature(jsonBody.toString()));
            CLLog.i(TAG, String.format("smbForgetPassword: request is %s", jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_LOGOUT, jsonBody.toString(), callback);
    }

    /**
     * Goes to the GB API server rather than the SMB domain, and identifies the client by the
     * configured device_uuid in lowercase. String.valueOf turns a null value into the text null,
     * so a missing uuid is sent as "null" rather than throwing.
     */
    @Override
    public <T extends GBAPIResult> void gbMediaControl(String device_id, String type, final CLCallback<T> callback) {
        CLLog.d("gbMediaControl", String.format("start,deviceId=[%s],type=[%s]", device_id, type));
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("device_id", device_id);
            jsonBody.put("client_mac", String.valueOf(mConfig.getValue("device_uuid")).toLowerCase());
            jsonBody.put("type", type);
            jsonBody.put("sig", signature(jsonBody.toString()));
            CLLog.i(TAG, String.format("gbMediaControl: request is %s", jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getGBAPIServer(), GB_MEDIA_CONTROL, jsonBody.toString(), callback);
    }

    /**
     * Follow calls authenticate only with the stored session id. Adding sends cameraId with its
     * storeId, while removal below needs only cameraId.
     */
    @Override
    public <T extends SMBAddFollowResult> void smbAddFollow(String cameraId, String storeId, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("sessionid", CloudManager.getInstance().getAccountInfo().getSessionId());
            jsonBody.put("cameraId", cameraId);
            jsonBody.put("storeId", storeId);
            jsonBody.put("sig", signature(jsonBody.toString()));
            CLLog.i(TAG, String.format("smbAddFollow: request is %s", jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_ADD_FOLLOW, jsonBody.toString(), callback);
    }

    @Override
    public <T extends SMBRequestResult> void smbRemoveFollow(String cameraId, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("sessionid", CloudManager.getInstance().getAccountInfo().getSessionId());
            jsonBody.put("cameraId", cameraId);
            jsonBody.put("sig", signature(jsonBody.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_REMOVE_FOLLOW, jsonBody.toString(), callback);
    }

    /**
     * Purchase-server calls use other field names than the SMB ones: accessKey for the product
     * key, and signature instead of sig, computed with signatureWithMD5 over the body so far. Both
     * path arrays come from the getters at the end of this class and are sent in their listed
     * order.
     */
    @Override
    public <T extends GetDeviceListResult> void smbGetDeviceSecondList(String token, String parentDeviceId, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        JSONArray setting = new JSONArray(Arrays.asList(getCameraConfigSettingPaths()));
        JSONArray support = new JSONArray(Arrays.asList(getCameraSupportSettingPaths()));
        try {
            jsonBody.put("token", token);
            jsonBody.put("deviceId", parentDeviceId);
            jsonBody.put("settingPaths", setting);
            jsonBody.put("supportPaths", support);
            jsonBody.put("accessKey", mConfig.getValue("product_key"));
            jsonBody.put("signature", signatureWithMD5(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getPurchaseServer(), SMB_GET_DEVICE_SECOND_LIST, jsonBody.toString(), callback);
    }

    /**
     * deviceId goes under the plural key deviceIds as one string. A caller with several ids must
     * join them first, for example with listToString.
     */
    @Override
    public <T extends GetDeviceListGbResult> void smbGetDeviceListGb(String token, String deviceId, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("token", token);
            jsonBody.put("accessKey", mConfig.getValue("product_key"));
            jsonBody.put("deviceIds", deviceId);
            jsonBody.put("signature", signatureWithMD5(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getPurchaseServer(), SMB_GET_DEVICE_LIST_GB, jsonBody.toString(), callback);
    }

    /**
     * deviceMac comes from SessionDef.getSelfSrcId for the given Context, which is the only use of
     * the Context. The session id is read at call time, and both path arrays are attached.
     */
    @Override
    public <T extends SMBGetDeviceListResult> void smbGetDeviceList(Context context, String storeId, final CLCallback<T> callback) {
        String deviceMac = SessionDef.getSelfSrcId(context);
        String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();
        JSONObject jsonBody = new JSONObject();
        JSONArray setting = new JSONArray(Arrays.asList(getCameraConfigSettingPaths()));
        JSONArray support = new JSONArray(Arrays.asList(getCameraSupportSettingPaths()));
        try {
            jsonBody.put("sessionid", sessionId);
            jsonBody.put("storeId", storeId);
            jsonBody.put("deviceMac", deviceMac);
            jsonBody.put("settingPaths", setting);
            jsonBody.put("supportPaths", support);
            jsonBody.put("sig", signature(jsonBody.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_GET_DEVICE_LIST, jsonBody.toString(), callback);
    }

    /**
     * Needs only the stored session, and attaches the same two path arrays as smbGetDeviceList.
     */
    @Override
    public <T extends SMBGetDeviceListResult> void smbGetFollowList(final CLCallback<T> callback) {
        String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();
        JSONObject jsonBody = new JSONObject();
        JSONArray setting = new JSONArray(Arrays.asList(getCameraConfigSettingPaths()));
        JSONArray support = new JSONArray(Arrays.asList(getCameraSupportSettingPaths()));
        try {
            jsonBody.put("sessionid", sessionId);
            jsonBody.put("settingPaths", setting);
            jsonBody.put("supportPaths", support);
            jsonBody.put("sig", signature(jsonBody.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_GET_FOLLOW_LIST, jsonBody.toString(), callback);
    }

    /**
     * Both old and new passwords are MD5-hashed, as smbLogin hashes its password. The password
     * kept in the account info is not changed here.
     */
    @Override
    public <T extends ChangePasswordResult> void smbChangePassword(String oldPassword, String newPassword, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("sessionid", CloudManager.getInstance().getAccountInfo().getSessionId());
            jsonBody.put("newPassword", MD5Utils.md5(newPassword));
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("password", MD5Utils.md5(oldPassword));
            jsonBody.put("sig", signature(jsonBody.toString()));
            CLLog.i(TAG, "smbResetPassword: request is ready");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_CHANGE_PASSWORD, jsonBody.toString(), callback);
    }

    /**
     * No session is sent: only username and client_id are signed, which suits the noAuth path.
     */
    @Override
    public <T extends ForgetPasswordResult> void smbForgetPassword(String username, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("username", username);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("sig", signature(jsonBody.toString()));
            CLLog.i(TAG, String.format("smbForgetPassword: request is %s", jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_FORGET_PASSWORD, jsonBody.toString(), callback);
    }

    /**
     * Also a noAuth call. The new password is hashed, while verifyCode goes as given.
     */
    @Override
    public <T extends SMBRequestResult> void smbResetPassword(String username, String password, String verifyCode, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("username", username);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("password", MD5Utils.md5(password));
            jsonBody.put("verifyCode", verifyCode);
            jsonBody.put("sig", signature(jsonBody.toString()));
            CLLog.i(TAG, "smbResetPassword: request is ready");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_RESET_PASSWORD, jsonBody.toString(), callback);
    }

    /**
     * Uses the numeric getUid(), converted to a string, rather than the getUserId() string used
     * elsewhere; both come from the stored account info. Signed with signatureWithMD5V1.
     */
    @Override
    public <T extends SMBGetStoreLinkListResult> void getStoreLinkList(String storeId, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();
        long uid = CloudManager.getInstance().getAccountInfo().getUid();
        try {
            jsonBody.put("storeId", storeId);
            jsonBody.put("uid", String.valueOf(uid));
            jsonBody.put("sessionid", sessionId);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("sig", signatureWithMD5V1(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_GET_STORE_LINK_LIST, jsonBody.toString(), callback);
    }

    /**
     * storeId is sent under parentId, and the storeIds list is joined by listToString. The
     * response arrives as a raw CLResponse through InnerCallback instead of the generic mapping
     * path, because its data object is read key by key in parseStoreAllDeviceCountResult.
     */
    @Override
    public <T extends SMBGetStoreAllCountResult> void getStoreAllDeviceCount(String storeId, List<String> storeIds, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();
        try {
            jsonBody.put("parentId", storeId);
            jsonBody.put("storeIds", listToString(storeIds));
            jsonBody.put("sessionid", sessionId);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("sig", signatureWithMD5V1(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InnerCallback callback1 = new InnerCallback() {
            @Override
            public void onResponse(CLResponse response) {
                // Parses only when the SDK code is 0 and the body is non-empty. Any other case,
                // including a null response, delivers null. With a null callback, nothing is
                // parsed or delivered.
                if (callback != null && response != null && response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())) {
                    SMBGetStoreAllCountResult result = parseStoreAllDeviceCountResult(response.getMessage());
                    callback.onResponse((T) result);
                } else if (callback != null) {
                    callback.onResponse(null);
                }
            }
        };
        requestAsync(mDns.getSMBDomain(), SMB_GET_STORE_ALL_DEVICE_COUNT, jsonBody.toString(), callback1);
    }

    /**
     * For example, {"code":0,"msg":"ok","data":{"s1":{"pcDeviceCount":3,"pcDeviceOnlineCount":2}}}
     * becomes code 0, msg ok and one DataInfo with key s1 and counts 3 and 2. An empty data object
     * {} gives an empty list, not null.
     */
    private SMBGetStoreAllCountResult parseStoreAllDeviceCountResult(String json) {
        SMBGetStoreAllCountResult result = new SMBGetStoreAllCountResult();
        try {
            List<SMBGetStoreAllCountResult.DataInfo> dataInfoList = new ArrayList<>();
            JSONObject jo = new JSONObject(json);
            // code defaults to 0 and msg to "" when absent, since optInt and optString do not
            // throw.
            int code = jo.optInt("code");
            String message = jo.optString("msg");
            String data = jo.optString("data");
            result.setCode(code);
            result.setMsg(message);
            // If data is absent, optString returned "", so this constructor throws, and the catch
            // marks the result with code -1.
            JSONObject dataJo = new JSONObject(data);
            Iterator<String> keys = dataJo.keys();
            while (keys.hasNext()) {
                SMBGetStoreAllCountResult.DataInfo dataInfo = new SMBGetStoreAllCountResult.DataInfo();
                SMBGetStoreAllCountResult.DataInfo.ValueBean valueInfo = new SMBGetStoreAllCountResult.DataInfo.ValueBean();
                String key = keys.next();
                String value = dataJo.optString(key);
                // Each value must itself be a JSON object. pcDeviceCount falls back to 0 when
                // missing, but pcDeviceOnlineCount is read with getInt, so a missing or
                // non-numeric online count throws. The whole result then becomes code -1, with no
                // data list set.
                JSONObject valueJo = new JSONObject(value);
                //IPC设备总数
                int pcDeviceCount = valueJo.optInt("pcDeviceCount");
                //IPC在线设备数
                int pcDeviceOnlineCount = valueJo.getInt("pcDeviceOnlineCount");
                valueInfo.setPcDeviceCount(pcDeviceCount);
                valueInfo.setPcDeviceOnlineCount(pcDeviceOnlineCount);

                dataInfo.setKey(key);
                dataInfo.setValue(valueInfo);

                dataInfoList.add(dataInfo);
            }
            result.setData(dataInfoList);

        } catch (JSONException e) {
            // The catch replaces the code and msg set earlier, so callers see -1 and this message
            // instead of the server's values. Entries collected before the failure are dropped,
            // because setData is never reached.
            e.printStackTrace();
            result.setMsg("json parse has exception");
            result.setCode(-1);
            return result;
        }
        return result;
    }

    /**
     * Sends the caller's token together with the stored uid and session id. Only newPassword is
     * MD5-hashed here; oldPassword goes into the body unchanged.
     */
    @Override
    public <T extends ChangePasswordResult> void smbGbChangePassword(String token, String oldPassword, String newPassword, final CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("uid", CloudManager.getInstance().getAccountInfo().getUserId());
            jsonBody.put("token", token);
            jsonBody.put("sessionid", CloudManager.getInstance().getAccountInfo().getSessionId());
            jsonBody.put("newPassword", MD5Utils.md5(newPassword));
            jsonBody.put("password", oldPassword);
            jsonBody.put("client_id", mConfig.getValue("product_key"));
            jsonBody.put("sig", signature(jsonBody.toString()));
            CLLog.i(TAG, "smbResetPassword: request is ready");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_GB_CHANGE_PASSWORD, jsonBody.toString(), callback);
    }


    /**
     * Writes into the shared AccountInfo object from CloudManager, which later session-based calls
     * read. Nothing changes unless the code is 0 and data is present. On success, the same user
     * string fills userName, phoneNumber and account.
     */
    private void processLoginResult(SMBLoginResult loginResult, String user, String password, String token) {
        if (null == loginResult) {
            return;
        }

        CLLog.d(TAG, String.format("loginT account=[%s], result code=[%s], error=[%s]", user, loginResult.getCode(), loginResult.getMsg()));

        // 登录成功，更新CloudManager的用户信息
        if (loginResult.getCode() == 0) {
            AccountInfo accountInfo = CloudManager.getInstance().getAccountInfo();
            if (loginResult.getData() != null) {
                accountInfo.setUserId(loginResult.getData().getId());
                accountInfo.setSessionId(loginResult.getData().getSessionid());
                accountInfo.setUserName(user);
                accountInfo.setPhoneNumber(user);
                accountInfo.setAccount(user);
                accountInfo.setPassword(password);
                accountInfo.setToken(loginResult.getData().getToken());
            }
        }
    }

    /**
     * Builds a fresh object per call: client_id, the current time in milliseconds as a string, and
     * the configured token. With a null config it returns an empty object rather than null.
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject jsonObject = new JSONObject();
        if (config != null) {
            try {
                jsonObject.put("client_id", config.getValue("product_key"));
                jsonObject.put("timestamp", String.valueOf(System.currentTimeMillis()));
                jsonObject.put("token", config.getValue("token"));
            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error");
            }
        }
        return jsonObject;
    }

    /**
     * Holds this instance's lock while writing into mConfig, so concurrent calls to this method on
     * one instance run one at a time. Returns false only when no config was supplied at creation.
     */
    @Override
    public boolean setSmbParams(String key, String value) {
        synchronized (this) {
            if (mConfig != null) {
                mConfig.setString(key, value);
                return true;
            }
            return false;
        }
    }

    /**
     * Delegates to the inherited setConfigParams and returns its result unchanged.
     */
    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    /**
     * Builds a new 17-entry array on each call, in the order listed. smbGetDeviceList,
     * smbGetFollowList and smbGetDeviceSecondList send it as supportPaths. Four paths
     * (viewTimeline, opticalZoom, light, acoustoOptic) also appear in the config list below.
     */
    public String[] getCameraSupportSettingPaths() {
        List<String> settings = new ArrayList<String>();
        settings.add("profile/general/sdCard");
        settings.add("profile/general/webSocket");
        settings.add("profile/general/fullDuplexTalk");
        settings.add("profile/general/liveCtrl");
        settings.add("profile/general/viewTimeline");
        settings.add("profile/general/wifiNetWork");
        settings.add("profile/general/opticalZoom");
        settings.add("profile/general/personStatus");
        settings.add("profile/general/personRegion");
        settings.add("profile/general/personSchedules");
        settings.add("profile/general/p2pthumb");
        settings.add("profile/general/light");
        settings.add("profile/general/acoustoOptic");
        settings.add("profile/general/newp2p");
        settings.add("profile/general/ptz");
        settings.add("profile/general/mic");
        settings.add("profile/general/speaker");
        return settings.toArray(new String[settings.size()]);
    }

    /**
     * Builds a new 12-entry array on each call for the settingPaths field of the same three
     * requests. Because a fresh array is returned each time, a caller may change it without
     * affecting later requests.
     */
    public String[] getCameraConfigSettingPaths() {
        List<String> settings = new ArrayList<String>();
        settings.add("profile/general/description");
        settings.add("profile/general/deviceType");
        settings.add("profile/general/fisheyeInstallPos");
        settings.add("profile/general/viewTimeline");
        settings.add("profile/general/model");
        settings.add("profile/general/imageType");
        settings.add("profile/general/opticalZoom");
        settings.add("profile/general/mechicalShutter");
        settings.add("profile/general/light");
        settings.add("profile/general/acoustoOptic");
        settings.add("profile/general/lightFeature");
        settings.add("profile/general/acoustoOpticFeature");
        return settings.toArray(new String[settings.size()]);
    }
}
