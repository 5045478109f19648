/*
 * Sends account-maintenance requests: binding a mobile number, deleting the account, resetting,
 * forgetting or updating a password, changing the email and the vip/set request. Two request
 * styles are used. The cloud-server calls build a JSON body with client_id, sign it over all
 * earlier fields with signature or signatureWithMD5V1, and post it with requestAsync. The
 * purchase-server calls (changeEmail, forgotPwd, updatePwd) send an unsigned body carrying
 * productkey through performWithEncryptText. Only bindMobile, changeEmail, updatePwd and vipSet
 * start from getCommonParams and so carry the token; the other calls start from an empty object.
 */
package com.v2.clhttpclient.api.impl.account;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.VipSetResult;
import com.v2.clhttpclient.api.protocol.account.IOption;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Option extends BaseRequestWrapper implements IOption {

    private static final String TAG = "History";

    private static final String URL_CHANGE_EMAIL = "/lecam/service/user/changeEmail";

    private static final String URL_FORGOT_PWD = "/lecam/service/user/forgotPwd";

    private static final String URL_UPDATE_PWD = "/lecam/service/user/updatePwd";

    private final String URL_CLOUD_BIND_MOBILE = "/core/v1/auth/bind";

    private final String URL_CLOUD_RESET_PASSWORD_BY_MOBILE = "/core/v1/password/resetByMobile";

    private final String URL_CLOUD_RESET_PASSWORD = "/core/v1/password/reset";

    private final String URL_CLOUD_DELETE_ACCOUNT = "/core/v1/user/close";

    private final String URL_CLOUD_VIP_SET = "/core/vip/set";

    public Option(IDns dns, BaseConfiguration baseConfiguration) {
        this.mDns = dns;
        this.mConfig = baseConfiguration;
    }

    @Override
    public <T extends CloudRequestResult> void bindMobile(String mobile, String checkCode, CLCallback<T> callback) {
        // Starts from the token body; client_id is added here because this class's getCommonParams
        // does not put it.
        JSONObject bind = getCommonParams(mConfig);
        try {
            bind.put("client_id", mConfig.getValue("product_key"));
            bind.put("mobile", mobile);
            bind.put("check_code", checkCode);
            // sig is computed with signature over the body as built so far, so it must stay the
            // last field added.
            bind.put("sig", signature(bind.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "bindMobile error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_BIND_MOBILE, bind.toString(), callback);
    }

    @Override
    public <T extends EsdRequestResult> void changeEmail(String email, String password, CLCallback<T> callback) {
        // The new email is sent as newemail, and the second argument is sent under the key
        // password.
        JSONObject body = getCommonParams(mConfig);
        try {
            body.put("newemail", email);
            body.put("password", password);
            body.put("productkey", mConfig.getValue("product_key"));
            CLLog.d(TAG, "changeEmail: request prepared");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the cloud calls, this body carries no sig. It goes to the purchase server through
        // performWithEncryptText.
        performWithEncryptText(mDns.getPurchaseServer(), URL_CHANGE_EMAIL, body.toString(), callback);
    }

    @Override
    public <T extends CloudRequestResult> void deleteAccount(String email, String password, CLCallback<T> callback) {
        // Starts from an empty object, so this request carries no token; the account is named only
        // by the email and password fields.
        JSONObject delete = new JSONObject();
        try {
            delete.put("client_id", mConfig.getValue("product_key"));
            delete.put("email", email);
            delete.put("password", password);
            delete.put("sig", signature(delete.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "deleteAccount error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_DELETE_ACCOUNT, delete.toString(), callback);
    }

    @Override
    public <T extends EsdRequestResult> void forgotPwd(String email, String langCode, CLCallback<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            // The second argument is sent as langcode.
            body.put("langcode", langCode);
            body.put("productkey", mConfig.getValue("product_key"));
            CLLog.d(TAG, String.format("forgotPwd: request is %s", body.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        performWithEncryptText(mDns.getPurchaseServer(), URL_FORGOT_PWD, body.toString(), callback);

    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {

        // Puts only the token and leaves client_id to callers. A null configuration gives an empty
        // object, and a non-empty account-configuration token replaces the main one.
        JSONObject params = new JSONObject();

        if (config == null) {
            return params;
        }

        try {
            params.put("token", config.getValue("token"));
            if (mAccountConfig != null) {
                String accountToken = (String) mAccountConfig.getValue("token");
                if (!TextUtils.isEmpty(accountToken)) {
                    params.put("token", accountToken);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getCommonParams error", e);
        }
        return params;
    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByEmail(String email, String password, String checkCode, CLCallback<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("client_id", mConfig.getValue("product_key"));
            body.put("email", email);
            body.put("password", password);
            body.put("check_code", checkCode);
            body.put("sig", signature(body.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "resetPasswordByEmail error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_RESET_PASSWORD, body.toString(), callback);
    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByMobile(String mobile, String password, String checkCode, int countryCode, CLCallback<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("client_id", mConfig.getValue("product_key"));
            body.put("mobile", mobile);
            body.put("password", password);
            body.put("check_code", checkCode);
            // -1 means no country code and leaves the field out. For example, countryCode 86 adds
            // countryCode 86 before signing, while -1 sends no such field.
            if (countryCode != -1) {
                body.put("countryCode", countryCode);
            }
            // This reset is signed with signatureWithMD5V1, whereas resetPasswordByEmail uses
            // signature.
            body.put("sig", signatureWithMD5V1(body.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "resetPasswordByMobile error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_RESET_PASSWORD_BY_MOBILE, body.toString(), callback);
    }

    @Override
    public boolean setConfig(String key, String value) {
        // Writes to this object's configuration only, not to the other route objects.
        return setConfigParams(key, value);
    }

    @Override
    public <T extends EsdRequestResult> void updatePwd(String email, String newPassword, String oldPassword, String resetPwdCode, int countryCode, CLCallback<T> callback) {
        JSONObject body = getCommonParams(mConfig);
        try {
            body.put("email", email);
            // Arguments map by position: the second is sent as newpassword, the third as
            // oldpassword, and resetPwdCode as resourceid.
            body.put("newpassword", newPassword);
            body.put("oldpassword", oldPassword);
            body.put("resourceid", resetPwdCode);

            // As in resetPasswordByMobile, -1 leaves countryCode out.
            if (countryCode != -1) {
                body.put("countryCode", countryCode);
            }

            CLLog.d(TAG, "updatePwd: request prepared");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        performWithEncryptText(mDns.getPurchaseServer(), URL_UPDATE_PWD, body.toString(), callback);

    }

    @Override
    public <T extends VipSetResult> void vipSet(CLCallback<T> callback) {


        JSONObject vip = getCommonParams(mConfig);

        try {
            vip.put("client_id", mConfig.getValue("product_key"));
            // type is fixed at 1 and is signed together with the token and client_id.
            vip.put("type", 1);
            vip.put("sig", signature(vip.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "vipSet error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_VIP_SET, vip.toString(), callback);
    }


}
