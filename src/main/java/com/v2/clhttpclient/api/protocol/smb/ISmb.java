/*
 * Declares account, store, device, follow and group calls, plus a parallel set whose names carry a
 * gb prefix. Every call except setSmbParams returns void and hands its parsed reply to a
 * CLCallback whose type parameter is bounded by that call's result model. In the group calls,
 * smbAddGroup takes a group name, while smbDeleteGroup, smbDeviceAddGroup, smbGetGroupDeviceList
 * and smbDeleteGroupDevice take a groupId.
 */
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
 * Calls whose first parameter is token take the login token as an explicit argument; the others
 * take none. Both password changes take the old password before the new: smbChangePassword is
 * (old, new) and smbGbChangePassword is (token, old, new). Swapping them compiles silently because
 * all are Strings. smbGetDeviceList, smbGetFollowList and gbSmbDeviceInfoGB share the
 * SMBGetDeviceListResult bound, so one callback type can serve all three. smbGetDeviceList is the
 * only call needing a Context. The isHasVirtualUser flag of gbSmbGetOrganizationListWithStoreId is
 * passed as a String.
 */
public interface ISmb extends IBaseConfig{
    /**
     * setSmbParams is the one member that returns a value, a boolean, for a key and value pair.
     * Parameter order varies among the group calls: smbDeleteGroup is (token, groupId, uid), while
     * smbAddGroup, smbDeviceAddGroup, smbGetGroupDeviceList and smbDeleteGroupDevice put uid
     * before the group arguments. All are Strings, so a swap still compiles. gbLogin shares the
     * SMBLoginResult bound with smbLogin but adds a String timestamp. getStoreAllDeviceCount takes
     * a single storeId and a list of storeIds together.
     */
    boolean setSmbParams(String key, String value);
    <T extends SMBLoginResult> void smbLogin(String userName, String password, CLCallback<T> callback);
    <T extends SMBCheckVerifyCodeResult> void checkVerifyCode(String code, String username, String codeType,
                                                              CLCallback<T>callback);
    <T extends SMBGetStoreListResult> void smbGetStoreList(String storeId,CLCallback<T> callback);
    <T extends SMBSearchStoreListResult> void smbGetQueryStore(String storeName, CLCallback<T> callback);
    <T extends SMBGetDeviceListResult> void smbGetDeviceList(Context context,String storeId, CLCallback<T> callback);

    <T extends GetDeviceListGbResult> void smbGetDeviceListGb(String token, String deviceId, CLCallback<T> callback);
    <T extends SMBGetStoreLinkListResult> void getStoreLinkList(String storeId, CLCallback<T> callback);
    <T extends SMBGetDeviceListResult> void smbGetFollowList(CLCallback<T> callback);
    <T extends SMBDevicePlayLimit> void gbSmbDevicePlayLimit(String token,String deviceId,String uid,CLCallback<T>callback);
    <T extends SMBRequestResult> void smbLogout(String userName, CLCallback<T> callback);
    <T extends SMBRequestResult> void smbResetPassword(String username, String password, String verifyCode, CLCallback<T> callback);

    <T extends SMBAddFollowResult> void smbAddFollow(String cameraId, String storeId, CLCallback<T> callback);
    <T extends SMBRequestResult> void smbRemoveFollow(String cameraId, CLCallback<T> callback);
    <T extends SMBGetStoreAllCountResult> void getStoreAllDeviceCount(String storeId, List<String> storeIds, CLCallback<T> callback);

    <T extends ChangePasswordResult> void smbChangePassword(String oldPassword, String newPassword, CLCallback<T> callback);
    <T extends ForgetPasswordResult> void smbForgetPassword(String username, CLCallback<T> callback);

    <T extends GetDeviceListResult> void smbGetDeviceSecondList(String token, String parentDeviceId,CLCallback<T> callback);

    <T extends GBGetDeviceListResult> void gbGetDeviceList(String token,String storeId,String entryId,String idType,CLCallback<T>callback);
    <T extends GBAPIResult> void gbMediaControl(String deviceId,String type,CLCallback<T> callback);
    <T extends ChangePasswordResult> void smbGbChangePassword(String token, String oldPassword, String newPassword, CLCallback<T> callback);
    <T extends SMBGetDeviceListResult> void gbSmbDeviceInfoGB(String token, String uid,List<String> deviceIds, CLCallback<T> callback);

    <T extends SMBSearchOrganizationStoreListResult> void gbSmbGetOrganizationListWithStoreId(String token,String uid, String storeId,String type,String storeName,String isHasVirtualUser,CLCallback<T>callback);
    <T extends SMBGetStoreListResult> void gbGetStoreList( String storeId, CLCallback<T> callback);

    <T extends SmbGroupListResult> void smbGetGroupList(String token,String uid, CLCallback<T> callback);
    <T extends SmbAddGroupResult> void smbAddGroup(String token,String uid, String groupName, CLCallback<T> callback);
    <T extends SmbDeleteGroupResult> void smbDeleteGroup(String token,String groupId, String uid, CLCallback<T> callback);

    <T extends SmbDeviceAddGroupResult> void smbDeviceAddGroup(String token, String uid, String storeId, String groupId, String deviceId, CLCallback<T> callback);
    <T extends SmbGroupDeviceListResult> void smbGetGroupDeviceList(String token,String uid, String groupId, CLCallback<T> callback);
    <T extends SmbDeleteGroupDeviceResult> void smbDeleteGroupDevice(String token,String uid, String groupId, String deviceId, CLCallback<T> callback);
    <T extends SMBLoginResult> void gbLogin(String userName,String password,String timestamp,CLCallback<T> callback);

}
