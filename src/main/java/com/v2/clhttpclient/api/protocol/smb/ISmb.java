package com.v2.clhttpclient.api.protocol.smb;

import android.content.Context;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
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

import java.util.List;

/**
 * Most calls take the login token as an explicit argument. smbGetFollowList, smbChangePassword,
 * smbForgetPassword, getStoreAllDeviceCount and gbGetStoreList take none. The argument order for
 * passwords differs between calls: smbChangePassword is (new, old) and smbGbChangePassword is
 * (token, old, new). Swapping them compiles silently because all are Strings. smbGetDeviceList,
 * smbGetFollowList and gbSmbDeviceInfoGB share the SMBGetDeviceListResult bound, so one callback
 * type can serve all three. smbGetDeviceList is the only call needing a Context. Paging values for
 * gbSmbGetOrganizationListWithStoreId (pageSize, pageNo) and its date range are passed as Strings.
 */
public interface ISmb extends IBaseConfig{
    /**
     * This returns a boolean directly rather than through a callback. It is the only synchronous
     * member besides what IBaseConfig declares.
     */
    boolean setSmbParams(String account, String password);
    <T extends SMBLoginResult> void smbLogin(String account, String pwd, CLCallback<T> callback);
    <T extends SMBCheckVerifyCodeResult> void checkVerifyCode(String type, String account, String verifyCode,
                                                              CLCallback<T>callback);
    <T extends SMBGetStoreListResult> void smbGetStoreList(String smbLoginToken,CLCallback<T> callback);
    <T extends SMBSearchStoreListResult> void smbGetQueryStore(String token, CLCallback<T> callback);
    <T extends SMBGetDeviceListResult> void smbGetDeviceList(Context context,String token, CLCallback<T> callback);

    <T extends GetDeviceListGbResult> void smbGetDeviceListGb(String smbLoginToken, String storeId, CLCallback<T> callback);
    <T extends SMBGetStoreLinkListResult> void getStoreLinkList(String token, CLCallback<T> callback);
    <T extends SMBGetDeviceListResult> void smbGetFollowList(CLCallback<T> callback);
    <T extends SMBDevicePlayLimit> void gbSmbDevicePlayLimit(String token,String storeId,String third_device_id,CLCallback<T>callback);
    <T extends SMBRequestResult> void smbLogout(String token, CLCallback<T> callback);
    <T extends SMBRequestResult> void smbResetPassword(String account, String password, String token, CLCallback<T> callback);

    <T extends SMBAddFollowResult> void smbAddFollow(String token, String deviceId, CLCallback<T> callback);
    <T extends SMBRequestResult> void smbRemoveFollow(String token, CLCallback<T> callback);
    <T extends SMBGetStoreAllCountResult> void getStoreAllDeviceCount(String storeId, List<String> deviceIds, CLCallback<T> callback);

    <T extends ChangePasswordResult> void smbChangePassword(String newPassword, String oldPassword, CLCallback<T> callback);
    <T extends ForgetPasswordResult> void smbForgetPassword(String account, CLCallback<T> callback);

    <T extends GetDeviceListResult> void smbGetDeviceSecondList(String firestId, String secondId,CLCallback<T> callback);

    <T extends GBGetDeviceListResult> void gbGetDeviceList(String token,String storeId,String parentcode,String orgid,CLCallback<T>callback);
    <T extends GBAPIResult> void gbMediaControl(String url,String body,CLCallback<T> callback);
    <T extends ChangePasswordResult> void smbGbChangePassword(String token, String oldPwd, String newPwd, CLCallback<T> callback);
    <T extends SMBGetDeviceListResult> void gbSmbDeviceInfoGB(String uId, String storeId,List<String> deviceids, CLCallback<T> callback);

    <T extends SMBSearchOrganizationStoreListResult> void gbSmbGetOrganizationListWithStoreId(String storeId,String organizationId, String pageSize,String pageNo,String fromdate,String todate,CLCallback<T>callback);
    <T extends SMBGetStoreListResult> void gbGetStoreList( String storeId, CLCallback<T> callback);

    <T extends SmbGroupListResult> void smbGetGroupList(String token,String storeId, CLCallback<T> callback);
    <T extends SmbAddGroupResult> void smbAddGroup(String token,String groupname, String description, CLCallback<T> callback);
    <T extends SmbDeleteGroupResult> void smbDeleteGroup(String token,String id, String storeId, CLCallback<T> callback);

    <T extends SmbDeviceAddGroupResult> void smbDeviceAddGroup(String token, String uid, String storeId, String groupId, String deviceId, CLCallback<T> callback);
    <T extends SmbGroupDeviceListResult> void smbGetGroupDeviceList(String token,String groupid, String groupType, CLCallback<T> callback);
    <T extends SmbDeleteGroupDeviceResult> void smbDeleteGroupDevice(String token,String did, String groupid, String storeId, CLCallback<T> callback);
    <T extends SMBLoginResult> void gbLogin(String ts,String dts,String storeId,CLCallback<T> callback);

}
