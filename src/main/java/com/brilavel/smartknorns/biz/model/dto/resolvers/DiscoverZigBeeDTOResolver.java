/*
 * Converts the ZigBee node list from a discovery response into DeviceCore entries for the gateway
 * given by hostMac. Each node gets a type derived from its module name, a composite MAC of gateway
 * plus long address, the gateway's stored password and a default name. For door-lock nodes, a
 * message is also sent through Smart2Thread to turn on lock notifications.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.ZigBeeDeviceSupport;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDeviceCore;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.model.DeviceStaticFactory;
import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.ZigBeeDevDTO;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

public class DiscoverZigBeeDTOResolver extends ResponseDTOResolver{
    /**
     * Gateway MAC used for three things: the local device lookup, the prefix of every child MAC,
     * and the XMPP-style recipient address.
     */
    private String hostMac;
    public DiscoverZigBeeDTOResolver(String hostMac) {
        this.hostMac = hostMac;
    }

    @Override
    public List<DeviceCore> resolve(Context context) {
        // A missing response is treated as a programming error and throws, rather than returning
        // an empty list.
        if(this.responseContentDTO == null) {
            throw new IllegalArgumentException("DiscoverZigBeeDTOResolver: responseContentDTO = null");
        }

        List<DeviceCore> list = new ArrayList<>();

        List<ZigBeeDevDTO> nodes = this.responseContentDTO.getNodeList();

        //zigbee群网关设备，获取密码,用于智能节点锁
        DeviceModel zgDevice = DeviceDao.getDeviceByMac(context, hostMac);

        if(nodes != null && nodes.size() > 0) {
            for(ZigBeeDevDTO z : nodes) {
                // The same integer type drives both the ZigBeeDevice and the DeviceStaticFactory
                // core, so both agree on the node kind.
                int zigBeeDeviceType = DataUtil.switchZigbeeNodeTypeToInt(z.getModuleName());
                ZigBeeDevice device = ZigBeeDeviceSupport.newInstance(zigBeeDeviceType, z.getDeviceMac(), z.getLongAddr());
                ZigBeeDeviceCore core = new ZigBeeDeviceCore(DeviceStaticFactory.newInstance(zigBeeDeviceType),
                        device);
                // Builds a child identity from the gateway and the node. For example, gateway
                // "ab-cd" and long address "12F0" give "ab-cd#12F0".
                core.setDeviceMac(hostMac + "#" + core.getZigBeeDevice().getLongAddress());
                // If the gateway is not in the local database, nodes get no password and no
                // door-lock message is sent.
                if(zgDevice != null) {
                    core.setDevicePassword(zgDevice.getPassword());
                    //此类型为智能锁处理
                    if("doorlockym_zigbee".equals(z.getModuleName())) {
                        //执行设置推送逻辑
                        sendDoorLockEnable(context, zgDevice.getPassword(), z.getLongAddr());
                    }
                }
                // The name comes from the device type's default for the current locale, not from
                // the response.
                core.setDeviceName(core.getZigBeeDevice().getDefaultName(context));
                list.add(core);
            }
        }
        // An empty or null node list gives an empty result, never null.
        return list;
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String errorCode) {
        return KUserResponseErrorFactory.newInstance(errorCode, this);
    }

    /**
     * 设置门锁的推送为开启
     * @param password
     */
    private void sendDoorLockEnable(final Context context, final String password, final String longAddr) {
        // Nothing is sent when the context is not an Activity. runOnUiThread only launches the
        // thread; Smart2Thread does the sending.
        if(context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Formats the phone's MAC, for example "AA:BB:CC" becomes "aa-bb-cc".
                    String macAddr = NetUtil.getMacAddress(context).replaceAll(":", "-").toLowerCase();
                    DeviceModel devModel = new DeviceModel();
                    devModel.setMac(hostMac);
                    devModel.setEncryptFlag("1001");
                    // The command fields are joined with '%' and the operation fields with '#'.
                    // The node's long address tells the gateway which lock to enable.
                    String uri = "wan_phone%" + macAddr + "%" + password
                            + "%operate#doorlockym_zigbee#" + longAddr + "#enable&1%zigbee";
                    // The message is addressed to the gateway's MAC at the configured server
                    // address.
                    String to = hostMac + "@" + CommonMap.XMPPSERVERADDRESS;
                    Smart2Thread st = new Smart2Thread(uri, to, context,
                            macAddr, null, devModel, null, null);
                    st.start();
                }
            });
        }

    }

}
