package com.brilavel.smartknorns.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Toast;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.DeviceDetailPovosActivity;
import com.brilavel.smartknorns.activity.hubrc.HubRCMainActivity;
import com.brilavel.smartknorns.activity.kit.FoxconnMainActivity;
import com.brilavel.smartknorns.activity.mini.BRMiniMainActivity;
import com.brilavel.smartknorns.activity.mini.EUMiniMainActivity;
import com.brilavel.smartknorns.activity.mini.MiniRootActivity;
import com.brilavel.smartknorns.base.SuperBaseFragment;
import com.brilavel.smartknorns.commonutil.Base64Util;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.WifiAdmin;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.BindFailRecordModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.ShortCutModel;
import com.brilavel.smartknorns.event.RefreshFoxconnEvent;
import com.brilavel.smartplugcronus.R;

import de.greenrobot.event.EventBus;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class HomeDeviceFragment extends SuperBaseFragment implements GestureDetector.OnGestureListener, Handler.Callback,
        SwipeRefreshLayout.OnRefreshListener , MinaSSLReceiveListener ,MinaListener ,MinaResponseTimeOutListener, CameraListManager.ICameraListListener{


    private MainActivity sfa;
    private Handler handler;

    private WifiAdmin wifiAdmin;
    private String selectedDeviceMac;
    private DeviceModel dm;
    private String relayOrUsb;
    private String deviceMac;
    private String mulType;
    private boolean isLongClick;
    private boolean isActivityOpen;
    private boolean isFoxRefresh;

    private View fV;
    private FinalDb db;

    private static String sqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 首页广播事件的处理.
     * @param obj 广播事件内容
     */
    @Override
    public void receiveMsg(Object obj) {
        //获取长按设备权限之后的消息
        String message= obj+"";
        Log.e("权限消息====",message+"=======");
        if(message.contains("success") && message.contains("main_bind_new_rsp")){
            String [] split=message.split("%");
            db.deleteByWhere(BindFailRecordModel.class,"mac='"+sqlLiteral(split[1])+"' and flag='main'");
        }

        if (message != null && message.endsWith("%klightack")) {//点一次刷新单个设备的状态
            Message message1 = new Message();
            message1.what = 14880;
            message1.obj = message;
            handler.sendMessage(message1);
        }
        //接收朋友申请回应消息
        if (message != null && message.endsWith("friend_ack")) {
            try {
                dealFriendsData(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        else {
            /**
             * 接收rsp回应   aaaaaa%new%on%noauth%rack|
             * 接收开关回应消息的
             */
            if (message != null && (message.endsWith("rack")
                    || message.endsWith("klack")|| message.endsWith("kback"))) {
                dealDeviceData(message);
            }

            else if (message != null && message.endsWith("getUserIp_ack")) {

                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
            String d = message.split("%")[2];
            String rack = message.split("%")[3];

            DeviceModel deviceModel = DeviceDao.getDeviceByMac(sfa, deviceMac);
            //接受广播回来的zigbee信息
            if (message.endsWith("%zigbee_node_status_ack") && message.contains("%minik_zigbee")) {
                Message msg = handler.obtainMessage();
                msg.what = 12165;
                msg.obj = message;
                handler.sendMessage(msg);
            }
            if (deviceModel != null) {

                //接收剩余的其他消息,并处理
                LogUtil.logMsg(sfa, "relay_auth_rsp==3 " + message + "  =--- " + d + " Version = " + deviceModel.getVersion());
                if (rack.equals("relay_auth_rsp")) {
                    String onoroff = "";
                    if(d.contains("#1001")){
                        String [] split=d.split("#");
                        onoroff=split[0];
                        if(split.length>1){
                        deviceModel.setEncryptFlag(split[1]);
                        LogUtil.logMsg(sfa,"relay_auth_rsp==4 "+split[1]);
                        }
                    }else{
                    	onoroff=d;
                    }

                    if (onoroff.equals("noauth")) {
                        deviceModel.setStatus("closed");
                        deviceModel.setIsAuth("n");
                        DeviceDao.updateDevice(sfa, deviceModel);
                        //更新相对应的shortcut

                        ShortcutDao.updateShortcutByDeviceMac(sfa, deviceMac, onoroff, 0);

                        //删除设备的zigbee的shortcut
                        ShortcutDao.deletePluginByDeviceMac(sfa,deviceMac);

                        // 发送点击状态改变的回执
                        Message message2 = new Message();
                        message2.what = 55;
                        message2.obj = fV;
                        handler.sendMessage(message2);
                    } else if (onoroff.equals("offline")) {
                        if(deviceModel.getVersion() == 65){
                            String lanIpStr = LocalInfoUtil.getValueFromSP(sfa, "klight_lan#" + deviceModel.getMac(), "klight_lan#" + deviceModel.getMac());
                            if (lanIpStr != null && lanIpStr.equals(wifiAdmin.getBSSID()) && !deviceModel.getIp().isEmpty()) {
                                String sendMessage="lan_phone%"+deviceModel.getMac()+"%"+deviceModel.getPassword()+"%check%kbulb";
                                String beforeCmd = "";
                                String afterCmd = "";
                                Smart1Thread st=new Smart1Thread( sendMessage, beforeCmd, afterCmd, handler,
                                        45398, false, sfa, deviceModel.getIp(), true);
                                st.start();
                                return;
                            }

                        }
                        deviceModel.setIsOnline(0);
                        deviceModel.setStatus("closed");
                        deviceModel.setIsAuth("y");
                        DeviceDao.updateDevice(sfa, deviceModel);
                        //更新相对应的shortcut

                        ShortcutDao.updateShortcutByDeviceMac(sfa, deviceMac, onoroff, 0);

                        //删除设备的zigbee的shortcut
                        ShortcutDao.deletePluginByDeviceMac(sfa,deviceMac);


                        // 发送点击状态改变的回执
                        Message message2 = new Message();
                        message2.what = 5;
                        message2.obj = fV;
                        handler.sendMessage(message2);
                    } else {
                        deviceModel.setStatus(onoroff);
                        deviceModel.setIsOnline(1);
                        deviceModel.setIsAuth("y");
                        DeviceDao.updateDevice(sfa, deviceModel);

                        //更新相对应的shortcut

                        ShortcutDao.updateShortcutByDeviceMac(sfa, deviceMac, onoroff, 1);

                        if (isLongClick) {
                            doLongClick(Integer.parseInt(mulType), relayOrUsb);
                        } else {

                            if(deviceModel.getVersion() == 9){
                                //获取到固件的zigbee的on/off
                                String[] onoffStates = onoroff.split("#");
                                List<DeviceNodeModel> dnms=DeviceNodeDao.findDeviceNodeByMac(sfa, selectedDeviceMac);

                                //是否删除本地内置模块的logo
                                boolean needDeleteNlNode = true;
                                boolean needDeleteRfNode = true;
                                boolean needDeleteIrNode = true;
                                boolean backHasTpzigbee = false;
                                //只有当第一个字节不是#的时候,说明有内置模块存在
                                if(!onoroff.startsWith("#")){
                                    String[] split = onoffStates[0].split("&");
                                    for (int i = 0; i < split.length; i++) {
                                        if("nl_module".equals(split[i])){
                                            //发现了内置模块,不能删除内置模块
                                            needDeleteNlNode = false;
                                            DeviceNodeModel findDeviceNodeByMacAndNodeType=
                                                    DeviceNodeDao.findDeviceNodeByMacAndNodeType(sfa, selectedDeviceMac,split[i]);
                                            if(findDeviceNodeByMacAndNodeType == null){
                                                findDeviceNodeByMacAndNodeType = new DeviceNodeModel();
                                                findDeviceNodeByMacAndNodeType.setMac(selectedDeviceMac);
                                                findDeviceNodeByMacAndNodeType.setNodeType(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeLongAdress(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeShortAdress(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeName(sfa.getResources().getString(R.string.colorful_light_1263));
                                                DeviceNodeDao.saveDeviceNode(sfa, findDeviceNodeByMacAndNodeType);
                                            }
                                            if(findDeviceNodeByMacAndNodeType.isShowInShortcut()){
                                                List<ShortCutModel> scms = ShortcutDao.getShortcutByWhere(sfa,
                                                        "deviceMac='"+sqlLiteral(selectedDeviceMac)+"' and shortcutType='"+"fox_nl_module"+"'");
                                                if(scms !=null && scms.size()>0){
                                                    ShortCutModel scm = scms.get(0);
                                                    scm.setIsOnline(1);
                                                    scm.setRelatedid(deviceModel.getId());
                                                    ShortcutDao.updateShortcut(sfa, scm);
                                                }else{
                                                    ShortCutModel scm = new ShortCutModel();
                                                    scm.setDeviceMac(selectedDeviceMac);
                                                    scm.setIcon(R.drawable.home_fox_light);
                                                    scm.setIsOnline(deviceModel.getIsOnline());
                                                    scm.setOrderNo(ShortcutDao.getShortcutCount(sfa));
                                                    scm.setPluginMac("nl_module");
                                                    scm.setPluginType("fox_nl_");
                                                    scm.setShortcutType("fox_nl_module");
                                                    scm.setDeviceTitle(deviceModel.getName());
                                                    scm.setTitle(getResources().getString(R.string.sensor_light_1264));
                                                    //需要将fox_id存入
                                                    scm.setRelatedid(deviceModel.getId());
                                                    ShortcutDao.saveShortcutForFox(sfa, scm);
                                                }
                                            }
                                        }if("ir_module".equals(split[i])){
                                            //发现了IR模块
                                            //保存IR模块到内置模块中,同时保存IR模块到shortcut表中
                                            needDeleteIrNode = false;
                                            DeviceNodeModel findDeviceNodeByMacAndNodeType =
                                                    DeviceNodeDao.findDeviceNodeByMacAndNodeType(
                                                            sfa, selectedDeviceMac,split[i]);
                                            if(findDeviceNodeByMacAndNodeType == null){
                                                findDeviceNodeByMacAndNodeType = new DeviceNodeModel();
                                                findDeviceNodeByMacAndNodeType.setMac(selectedDeviceMac);
                                                findDeviceNodeByMacAndNodeType.setNodeType(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeLongAdress(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeShortAdress(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeName(
                                                        sfa.getResources().getString(R.string.ir_plug_158));
                                                findDeviceNodeByMacAndNodeType.setUrl(getResources().getString(
                                                        R.string.url_firmware_upgrade_plug_ir));
                                                DeviceNodeDao.saveDeviceNode(sfa, findDeviceNodeByMacAndNodeType);
                                            }else{
                                                findDeviceNodeByMacAndNodeType.setUrl(getResources().getString(
                                                        R.string.url_firmware_upgrade_plug_ir));
                                                DeviceNodeDao.updateDeviceNode(sfa,
                                                        findDeviceNodeByMacAndNodeType);
                                            }
                                            //保存到shortcut表中,用于main主页中显示
                                            //只有在shortcut表中不存在这个icon的情况下才会添加,防止重复添加
                                            if(findDeviceNodeByMacAndNodeType.isShowInShortcut()){
                                                ShortCutModel shortcutModel = ShortcutDao
                                                        .getShortcutModelByMacAndPluginType(
                                                                sfa, selectedDeviceMac, split[i]);
                                                if(shortcutModel != null){
                                                    shortcutModel.setIsOnline(1);
                                                    shortcutModel.setRelatedid(deviceModel.getId());
                                                    ShortcutDao.updateShortcut(
                                                            sfa, shortcutModel);
                                                }else{
                                                    ShortcutDao.saveShortcutForFox(sfa, findDeviceNodeByMacAndNodeType,
                                                            R.drawable.home_remotecontrol_icon, "fox_ir_", "ir_module");
                                                }
                                            }
                                        }if("rf_module".equals(split[i])){
                                            //发现了RF模块
                                            //保存RF模块到内置模块中
                                            //保存RF模块到shortcut表中方便显示在main主页中
                                            needDeleteRfNode = false;
                                            DeviceNodeModel findDeviceNodeByMacAndNodeType =
                                                    DeviceNodeDao.findDeviceNodeByMacAndNodeType(sfa, selectedDeviceMac,split[i]);
                                            if(findDeviceNodeByMacAndNodeType == null){
                                                findDeviceNodeByMacAndNodeType = new DeviceNodeModel();
                                                findDeviceNodeByMacAndNodeType.setMac(selectedDeviceMac);
                                                findDeviceNodeByMacAndNodeType.setNodeType(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeLongAdress(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeShortAdress(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeName(sfa.getResources().getString(R.string.rf_remote_control_159));
                                                findDeviceNodeByMacAndNodeType.setUrl(getResources().getString(R.string.url_firmware_upgrade_plug_rf));
                                                DeviceNodeDao.saveDeviceNode(sfa, findDeviceNodeByMacAndNodeType);
                                            }else{
                                                findDeviceNodeByMacAndNodeType.setUrl(getResources().getString(R.string.url_firmware_upgrade_plug_rf));
                                                DeviceNodeDao.updateDeviceNode(sfa, findDeviceNodeByMacAndNodeType);
                                            }
                                            //保存到shortcut表中,用于main主页中显示
                                            //只有在shortcut表中不存在这个icon的情况下才会添加,防止重复添加
                                            if(findDeviceNodeByMacAndNodeType.isShowInShortcut()){
                                                ShortCutModel shortcutModel = ShortcutDao.getShortcutModelByMacAndPluginType(sfa, selectedDeviceMac, split[i]);
                                                if(shortcutModel != null){
                                                    shortcutModel.setIsOnline(1);
                                                    shortcutModel.setRelatedid(deviceModel.getId());
                                                    ShortcutDao.updateShortcut(sfa, shortcutModel);
                                                }else{
                                                    ShortcutDao.saveShortcutForFox(sfa, findDeviceNodeByMacAndNodeType, R.drawable.home_rfid_icon, "fox_rf_", "rf_module");
                                                }
                                            }
                                        }
                                    }
                                }
                                //若本地还保存着内置模块,但反馈中没有找到,则将其shortcut置为离线
                                if(needDeleteNlNode){
                                    DeviceNodeModel findDeviceNodeByMacAndNodeType = DeviceNodeDao.findDeviceNodeByMacAndNodeType(sfa, selectedDeviceMac, "nl_module");
                                    if(findDeviceNodeByMacAndNodeType != null){
                                        List<ShortCutModel> scms = ShortcutDao.getShortcutByWhere(sfa, "deviceMac='"+sqlLiteral(selectedDeviceMac)+"' and shortcutType='"+"fox_nl_module"+"'");
                                        if(scms !=null && scms.size()>0){
                                            ShortCutModel scm = scms.get(0);
                                            scm.setIsOn("offline");
                                            scm.setIsOnline(0);
                                            ShortcutDao.updateShortcut(sfa, scm);
                                        }
                                    }
                                }
                                if(needDeleteRfNode){
                                    DeviceNodeModel findDeviceNodeByMacAndNodeType = DeviceNodeDao.findDeviceNodeByMacAndNodeType(sfa, selectedDeviceMac, "rf_module");
                                    if(findDeviceNodeByMacAndNodeType != null){
                                        ShortCutModel shortcutModel = ShortcutDao.getShortcutModelByMacAndPluginType(sfa, selectedDeviceMac, "rf_module");
                                        if(shortcutModel != null){
                                            shortcutModel.setIsOnline(0);
                                            ShortcutDao.updateShortcut(sfa, shortcutModel);
                                        }
                                    }
                                }
                                if(needDeleteIrNode){
                                    DeviceNodeModel findDeviceNodeByMacAndNodeType = DeviceNodeDao.findDeviceNodeByMacAndNodeType(sfa, selectedDeviceMac, "ir_module");
                                    if(findDeviceNodeByMacAndNodeType != null){
                                        ShortCutModel shortcutModel = ShortcutDao.getShortcutModelByMacAndPluginType(sfa, selectedDeviceMac, "ir_module");
                                        if(shortcutModel != null){
                                            shortcutModel.setIsOnline(0);
                                            ShortcutDao.updateShortcut(sfa, shortcutModel);
                                        }
                                    }
                                }
                                if(!onoroff.endsWith("#")){
                                    boolean firstTp = false;
                                    for (int i = 1; i < onoffStates.length; i++) {
                                        backHasTpzigbee = true;
                                        String[] split2 = onoffStates[i].split("&");//nodeType,longAddress,shortAddress,onoroff
                                        String nodeType=split2[0];
                                        String nodeLongAddress=split2[1];
                                        String nodeShortAddress=split2[2];
                                        String nodeState=split2[3];

                                        DeviceNodeModel findNode=DeviceNodeDao.findDeviceNodeByLongAddress(sfa, selectedDeviceMac, nodeLongAddress);
                                        if(findNode==null){
                                            //没有节点就存储进数据库
                                            findNode=new DeviceNodeModel();
                                            findNode.setMac(selectedDeviceMac);
                                            findNode.setNodeType(nodeType);
                                            findNode.setNodeLongAdress(nodeLongAddress);
                                            findNode.setNodeShortAdress(nodeShortAddress);
                                            findNode.setState(nodeState);
                                            findNode.setUrl(DataUtil.getZigbeeFirmwareUpdateUrl( getActivity(), nodeType));

                                            if(split2.length>4&&!"".equals(split2[4])){
                                                if(split2.length>4){
                                                    String nName=new String(Base64Util.decode(split2[4]));
                                                    if(nName!=null&&!"".equals(nName)){
                                                        findNode.setNodeName(nName);
                                                    }else{
                                                        DataUtil.setFoxNodeDefaultName(sfa, findNode);
                                                    }
                                                }
                                            }else{
                                                DataUtil.setFoxNodeDefaultName(sfa, findNode);
                                            }
                                            if("tp_zigbee".equals(findNode.getNodeType()) && split2.length>5){
                                                if("maindisplay".equals(split2[5])){
                                                    findNode.setPrimary(true);
                                                    firstTp = true;
                                                }else{
                                                    findNode.setPrimary(false);
                                                }
                                            }else if("tp_zigbee".equals(findNode.getNodeType()) && split2.length <= 5){
                                                findNode.setPrimary(false);
                                            }

                                            DeviceNodeDao.saveDeviceNode(sfa, findNode);
                                        }else{
                                            findNode.setNodeShortAdress(nodeShortAddress);
                                            findNode.setState(nodeState);

                                            if(onoffStates[i].split("&").length>4&&!"".equals(onoffStates[i].split("&")[4])){
                                                String nName=new String(Base64Util.decode(onoffStates[i].split("&")[4]));
                                                if(nName!=null&&!"".equals(nName)){
                                                    findNode.setNodeName(nName);
                                                }else{
                                                    DataUtil.setFoxNodeDefaultName(sfa, findNode);
                                                }
                                            }

                                            if("tp_zigbee".equals(findNode.getNodeType()) && split2.length>5){
                                                if("maindisplay".equals(split2[5])){
                                                    findNode.setPrimary(true);
                                                    firstTp = true;
                                                }else{
                                                    findNode.setPrimary(false);
                                                }
                                            }else if("tp_zigbee".equals(findNode.getNodeType()) && split2.length <= 5){
                                                findNode.setPrimary(false);
                                            }
                                            DeviceNodeDao.updateDeviceNode(getActivity(), findNode);
                                        }
                                    }
                                    if(!firstTp){
                                        //如果没有主显示的tp_zigbee组件,则取已存在的tp_zigbee组件作为主组件
                                        DeviceNodeModel findDeviceNodeByMacAndNodeType = DeviceNodeDao.findDeviceNodeByMacAndNodeType(
                                                sfa, selectedDeviceMac, "tp_zigbee");
                                        if(findDeviceNodeByMacAndNodeType != null){
                                            findDeviceNodeByMacAndNodeType.setPrimary(true);
                                            DeviceNodeDao.updateDeviceNode(sfa, findDeviceNodeByMacAndNodeType);
                                        }
                                    }
                                    for (int i = 0; i < dnms.size(); i++) {
                                        boolean delete = true;
                                        DeviceNodeModel dnmsInLocal = dnms.get(i);
                                        if(!"nl_module".equals(dnmsInLocal.getNodeType())
                                                && !"ir_module".equals(dnmsInLocal.getNodeType())
                                                && !"rf_module".equals(dnmsInLocal.getNodeType())){
                                            for (int k = 1; k < onoffStates.length; k++) {
                                                String[] sp=onoffStates[k].split("&");
                                                String nodeLongAddress=sp[1];
                                                //如果反馈中还存在这个地址则不删除
                                                if(dnmsInLocal.getNodeLongAdress().equals(nodeLongAddress)){
                                                    delete = false;
                                                    break;
                                                }
                                            }
                                            if(delete){
                                                //删除无用的数据库数据
                                                DeviceNodeDao.deleteDeviceNodeModel(sfa, dnmsInLocal);
                                                ShortcutDao.deleteShortcutByWhere(sfa, "deviceMac='"+sqlLiteral(selectedDeviceMac)+"' and pluginMac='"+sqlLiteral(dnmsInLocal.getNodeLongAdress())+"'");
                                            }
                                        }
                                    }
                                }
                                if(!backHasTpzigbee){
                                    // 判断一下,如果没有接收到zigbee的组件,则删除一下原有的非内置模块的数据库缓存
                                    for (int i = 0; i < dnms.size(); i++) {
                                        if("nl_module".equals(dnms.get(i).getNodeType())
                                                || "ir_module".equals(dnms.get(i).getNodeType())
                                                || "rf_module".equals(dnms.get(i).getNodeType())){

                                        }else{
                                            //如果反馈过来的zigbee数据中不存在zigbee模块,则需要删除shortcut和中的除去nl,
                                            // rf,ir模块以外的所有模块.
                                            DeviceNodeDao.deleteDeviceNodeModel(sfa, dnms.get(i));
                                            ShortcutDao.deleteShortcutByWhere(sfa, "deviceMac='"+sqlLiteral(selectedDeviceMac)+"' and pluginMac='"+sqlLiteral(dnms.get(i).getNodeLongAdress())+"'");
                                        }
                                    }
                                }
                                if(isFoxRefresh){
                                    EventBus.getDefault().postSticky(new RefreshFoxconnEvent());
                                }
                            }else if(deviceModel.getVersion() == 65){
                                Message messagge = new Message();
                                messagge.what = 14476;
                                messagge.obj = fV;
                                handler.sendMessage(messagge);
                                return ;
                            }
                            closeSuperProgressDialog();
                            //跳转到详情
                            if (!isLongClick && isActivityOpen && !isFoxRefresh) {
                                Intent switchintent ;
                                if(deviceModel.getVersion() == 9){
                                    switchintent=new Intent(sfa, FoxconnMainActivity.class);
                                }else if(deviceModel.getVersion() == 50 || deviceModel.getVersion() == 51){
                                    switchintent=new Intent(sfa, DeviceDetailPovosActivity.class);
                                }else if(deviceModel.getVersion() == 12){
                                    switchintent=new Intent(sfa, EUMiniMainActivity.class);
                                }else if(deviceModel.getVersion() == 13){
                                    switchintent=new Intent(sfa, HubRCMainActivity.class);
                                }else if(deviceModel.getVersion() == 14){
                                    switchintent=new Intent(sfa, BRMiniMainActivity.class);
                                }
                                else{
                                    switchintent=new Intent(sfa, MiniRootActivity.class);
                                }
                                switchintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                switchintent.putExtra("mac", deviceModel.getMac());
                                switchintent.putExtra("isOpen", deviceModel.getStatus());
                                switchintent.putExtra("isDirect", deviceModel.getIsDirect() != 0);
                                switchintent.putExtra("pwd", deviceModel.getPassword());
                                sfa.startActivity(switchintent);
                            }
                        }

                    }
                }
            }
        }
    }
}
