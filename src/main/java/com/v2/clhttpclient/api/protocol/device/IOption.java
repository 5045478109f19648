package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.AddOrUpdateResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.GetGroupListResult;
import com.v2.clhttpclient.api.model.GetPrivateShareListResult;
import com.v2.clhttpclient.api.model.ShareDeviceByBatchResult;
import com.v2.clhttpclient.api.model.ShareDeviceResult;
import com.v2.clhttpclient.api.model.ShareIdToTokenResult;

import java.util.List;

/**
 * 描述: 选项类API(带中括号[]的变量即为字典类型 例: [deviceid] => Array([0] => xxxxxxxxxxxxx)).
 */

public interface IOption extends IBaseConfig {

    /**
     * 获取设备分组列表.
     */
    <T extends GetGroupListResult> void getGroupList(CLCallback<T> callback);

    /**
     * 添加分组或者编辑分组
     * 传入groupID时为编辑分组,否则为添加分组
     */
    <T extends AddOrUpdateResult> void updateGroup(String groupid, String groupname, String devicelist, CLCallback<T> callback);

    /**
     * 删除分组
     */
    <T extends EsdRequestResult> void deleteGroup(String groupid, CLCallback<T> callback);

    /**
     * 获取设备列表.
     * @param devicename    可选
     * @param devicesns     可选
     * @param groups        可选
     */
    <T extends GetDeviceListResult> void getDeviceList(List<String> devicename, List<String> devicesns, String siteid, List<String> groups, CLCallback<T> callback);

    /**
     * 获取设备列表.
     */
    <T extends GetDeviceListResult> void getDeviceList(CLCallback<T> callback);

    /**
     * 获取设备列表.
     * @param siteid 可选
     */
    <T extends GetDeviceListResult> void getDeviceList(String siteid, CLCallback<T> callback);

    /**
     * 删除云帐号下的设备.
     *
     * @param devicesn  设备SN(used_flag:设备序列号)
     * @param channelno 注册到通道号
     * @param did      设备名要和已关联到设备名一致
     */
    <T extends EsdRequestResult> void unregisterDevice(String did, String devicesn, String ownername, int channelno, int sharelevel, CLCallback<T> callback);

    /**
     * 分享设备.
     *
     * @param devicesn  设备SN(used_flag:设备序列号)
     * @param sharename 被分享用户名称
     */
    <T extends ShareDeviceResult> void shareDevice(String devicesn, String sharename, String shareid, CLCallback<T> callback);

    /**
     * 批量分享设备.
     *
     * @param shareToAllMode 分享模式(0/1) 1表示逐个分享，0表示一起分享 可选
     */
    <T extends ShareDeviceByBatchResult> void shareDeviceByBatch(String shareToAllMode, String devicename, String sharename, CLCallback<T> callback);

    /**
     * 取消分享设备.
     */
    <T extends EsdRequestResult> void cancelDeviceShare(final String devicename, String sharename, int sharelevel, CLCallback<T> callback);

    /**
     * 二期分享列表.
     *
     * @param devicename 设备名称可选
     */
    <T extends GetPrivateShareListResult> void getPrivateShareList(final String devicename, CLCallback<T> callback);

    /**
     * 根据分享Id获取分享的accesstoken，二期新接口 以及userid 用来给其他设备访问做准备。
     *
     * @param shareId 分享ID
     */
    <T extends ShareIdToTokenResult> void getSharedCameraToken(String shareId, CLCallback<T> callback);
}
