/*
 * Singleton that sends device commands through MinaService and routes the replies to listeners.
 * syncDevicesStatus and checkDeviceNodeAuth store the application context and start a MinaService
 * request with the shared handler. MinaService reports back through that handler, whose callback
 * is this object, and handleMessage dispatches on msg.what. Listeners and the context live in
 * fields, so they persist across calls until they are replaced.
 */
package com.brilavel.smartknorns.biz.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.MsgParseUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;

public class DeviceInfo implements Handler.Callback {

    private Context context;
    private static DeviceInfo instance;
    /**
     * Created once, with this singleton as its callback. It runs on the Looper of the thread that
     * first called getInstance.
     */
    private static Handler handler;
    private DeviceInfoListener deviceInfoListener;
    private ZigBeeAuthListener zigBeeAuthListener;

    public interface ZigBeeAuthListener {
        void onGetDeviceNodeAuth(DeviceNodeBean node);
    }

    public interface DeviceInfoListener {

        void onGetAllDevicesStatus();

        void onGetDeviceNodeAuth(DeviceNodeBean node);

        void onGetDeviceAuth();
    }

    /**
     * The first call must come from a thread with a Looper, because the Handler(Callback)
     * constructor uses the current thread's Looper and throws otherwise.
     */
    public static synchronized DeviceInfo getInstance() {

        if (instance == null) {
            instance = new DeviceInfo();
            handler = new Handler(instance);
        }
        return instance;
    }

    public void setDeviceInfoListener(DeviceInfoListener listener) {
        this.deviceInfoListener = listener;
    }

    /**
     * Stores the application context, as the other entry points do.
     */
    public void syncDevicesStatus(Context context) {

        this.context = context.getApplicationContext();
        // The reply arrives on the shared handler as MSG_SYNC_ALL_DEVICES_STATUS.
        MinaService minaService = new MinaService(context, handler);
        //39: 写入命令，获取所有设备状态
        minaService.requestMina(MinaService.CMD_SYNC_ALL_DEVICES_STATUS);
    }

    public void checkDeviceNodeAuth(Context context, String deviceMac, String longAddr) {
        this.context = context.getApplicationContext();
        // The device must exist in the local database by MAC and its node by long address. If
        // either is missing, nothing is sent and no listener hears back.
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, deviceMac);
        DeviceNodeModel nodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context, deviceMac, longAddr);
        if (deviceModel != null && nodeModel != null) {
            // The user id comes from the "userinfo" shared preferences under the key "userid". It
            // is sent along with the device and node models.
            String userId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
            MinaService minaService = new MinaService(context, handler, deviceModel, nodeModel, userId);
            //40: 写入命令，验证zigbee节点版本
            minaService.requestMina(MinaService.CMD_CHECK_ZIGBEE_NODE_AUTH);
        }
    }

    public void checkDeviceNodeAuth(Context context, String deviceMac, String longAddr, ZigBeeAuthListener listener) {
        this.context = context.getApplicationContext();
        // The listener stays stored afterwards, so it also hears replies to requests made through
        // the three-argument overload.
        this.zigBeeAuthListener = listener;
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, deviceMac);
        DeviceNodeModel nodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context, deviceMac, longAddr);
        if (deviceModel != null && nodeModel != null) {
            String userId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
            MinaService minaService = new MinaService(context, handler, deviceModel, nodeModel, userId);
            //40: 写入命令，验证zigbee节点版本
            minaService.requestMina(MinaService.CMD_CHECK_ZIGBEE_NODE_AUTH);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            case MinaService.MSG_CHECK_ZIGBEE_NODE_AUTH:

                String returnMsg = (String) msg.obj;
                try {
                    // Example: the reply "X%M%L%V" gives mac M, long address L and version V, and
                    // field 0 is ignored. A reply with fewer than four fields, or a null obj,
                    // throws inside this try and is caught below, so no listener is called.
                    String deviceMac = returnMsg.split("%")[1];
                    String longAddr = returnMsg.split("%")[2];
                    String version = returnMsg.split("%")[3];
                    // Uses the context stored by the most recent entry call.
                    DeviceNodeBean node = MsgParseUtil.parseDeviceNodeInfo(context, deviceMac, longAddr, version, 0);
                    if (deviceInfoListener != null) {
                        //验证设备节点回调
                        deviceInfoListener.onGetDeviceNodeAuth(node);
                    }
                    // Both listeners may be set, and then both receive the same node.
                    if (zigBeeAuthListener != null) {
                        zigBeeAuthListener.onGetDeviceNodeAuth(node);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Handles the reply to command 39.
            case MinaService.MSG_SYNC_ALL_DEVICES_STATUS:

                // Only deviceInfoListener is told. ZigBeeAuthListener has no status callback.
                if (deviceInfoListener != null) {
                    //获取所有设备状态回调
                    deviceInfoListener.onGetAllDevicesStatus();
                }

                break;

        }


        return false;
    }
}
