/*
 * Requests firmware version information for devices and starts firmware checks and updates. The
 * one-argument constructor makes this object its own Handler.Callback, so replies posted to
 * mHandler reach handleMessage. The four-argument constructor instead uses the caller's handler
 * and sets the DeviceModel that checkDeviceVersion needs. checkDeviceVersion sends a Base64
 * request over Mina and posts the parsed reply to mHandler. The query methods store one shared
 * listener and send CMD_CHECK_ALL_DEVICES_VERSION_BY_MAC through MinaService. The update and check
 * methods pass their work to a new OpenfireService each time.
 */
package com.brilavel.smartknorns.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brilavel.smartknorns.biz.bean.DeviceVersionBean;
import com.brilavel.smartknorns.commonutil.Base64Util;
import com.brilavel.smartknorns.commonutil.MsgBuildUtil;
import com.brilavel.smartknorns.commonutil.MsgParseUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.session.IoSession;
import org.json.JSONException;

public class FirmwareService implements Handler.Callback {
    private Handler mHandler;
    private Context mContext;
    /**
     * Empty by default, so a KBULB device uses the plain kbulb keys unless setDeviceType was
     * called with a region string first.
     */
    private String devType = "";
    /**
     * The what code of the message checkDeviceVersion posts to mHandler; its obj is the map
     * returned by MsgParseUtil.getDeviceVersionInfo.
     */
    public static final int MSG_CHECK_PLUG_VERSION = 10006;

    public void setDeviceType(String type){
        devType = type;
    }

    /**
     * Only one listener is kept; each query method overwrites it before sending, so a reply is
     * delivered to whichever listener was stored last.
     */
    private GetAllFirmwareVersionListener mGetAllFirmwareVersionListener;
    public FirmwareService(Context context) {
       mContext = context;
       // Handler(this) binds to the calling thread's looper and delivers messages to handleMessage
       // below, so this constructor needs a thread that has a Looper.
       mHandler = new Handler(this);
    }

    private DeviceModel mDeviceModel;
    /**
     * The caller's handler, not this object, receives the MSG_CHECK_PLUG_VERSION results.
     */
    public FirmwareService(Context context, DeviceModel deviceModel , String content, Handler handler) {
        mDeviceModel = deviceModel;
        mHandler = handler;
        mContext = context;
    }

    public void checkDeviceVersion(){
        String msg = "";
        // The value from getVersion is matched against the DeviceTypeModel type constants below.
        int typeId = mDeviceModel.getVersion();
        String version = "";
        String content = "";
        // Each type picks a version key and a content key. An unmatched type leaves both empty,
        // and the request is still sent, ending in %#%updateDescription.
        switch (typeId) {
            case DeviceTypeModel.DeviceType_MINI:
                //mini+w
                version = "versionminiw";
                content = "versionminiwcontent";
                break;
            case DeviceTypeModel.DeviceType_MINI_PRO:
                //mini+b
                version = "versionminib";
                content = "versionminibcontent";
                break;
            case DeviceTypeModel.DeviceType_KIT:
                //kit
                version = "versionkit";
                content = "versionkitcontent";
                break;
            case DeviceTypeModel.DeviceType_VDE_MINI:
                //mini+eu
                version = "minieuversion";
                content = "minieucontent";
                break;

            case DeviceTypeModel.DeviceType_BRAZIL_MINI:
                //mini+br
                version = "minibrversion";
                content = "minibrcontent";
                break;
            case DeviceTypeModel.DeviceType_KIT_PRO:
                //kitpro
                version = "kitpro";
                content = "kitprocontent";
                break;
            case DeviceTypeModel.DeviceType_POVOS_HUMI:
                //humi
                version = "humi";
                content = "humicontent";
                break;
            case DeviceTypeModel.DeviceType_POVOS_HUMI2:
                //humi8002
                version = "humi8002";
                content = "humi8002content";
                break;
		case DeviceTypeModel.DeviceType_KLIGHT:
		//klight
                version = "klight";
                content = "klightcontent";
		break;

             case DeviceTypeModel.DeviceType_KBULB:
        // The region is chosen by substring, and eu is tested before us. For example, a devType of
        // "kbulb_eu" picks the eu keys, and a string that contains both also picks eu.
        if (devType.contains("eu")) {
                version = "kbulbeuversion";
                content = "kbulbeucontent";
            } else if (devType.contains("us")) {
                version = "kbulbusversion";
                content = "kbulbuscontent";
            } else {
                version = "kbulbversion";
                content = "kbulbcontent";
            }
                break;
	    case DeviceTypeModel.DeviceType_HUB_RC:
                version = "hubrc";
                content = "hubrccontent";
                break;
            default:
                break;
        }
        // For example, MAC M, password P and the KIT type give
        // wan_phone%M%P%versionkit#versionkitcontent%updateDescription before Base64 encoding.
        msg = "wan_phone%" + mDeviceModel.getMac() + "%" + mDeviceModel.getPassword() + "%"
                + version + "#" + content + "%updateDescription";
        try {
            MinaHandler minaHandler =  new MinaHandler(new MinaListener() {

                @Override
                public void receiveMsg(Object message) {
                    Log.e("firmware","firmware======" + message);
                    try {
                        // The reply is decoded from Base64 as UTF-8. Only replies ending in
                        // updateDescription_ack are handled; any other reply produces no message.
                        String resultstr = new String(Base64Util.decode(message.toString()), "utf-8");
                        if(resultstr.endsWith("updateDescription_ack")) {
                            Map<String, Object> map = new HashMap<>();
                            map = MsgParseUtil.getDeviceVersionInfo(mContext, resultstr);
                            Message msg = Message.obtain();
                            msg.what = MSG_CHECK_PLUG_VERSION;
                            msg.obj = map;
                            // Posting through mHandler means the map is handled on the thread of
                            // that handler's looper.
                            mHandler.sendMessage(msg);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }, new MinaResponseTimeOutListener() {

                // A timeout posts nothing, so the caller receives no message in that case.
                @Override
                public void doWhenTimeOut(IoSession ios) {
                }
            }, false);
            // The encoded request is prefixed with getUpdateDescription:, and 3 and 3000 are
            // passed unchanged to MinaUtil.sendMsg.
            MinaUtil.sendMsg(minaHandler,"getUpdateDescription:" + Base64Util.encode(msg),3,3000);

        } catch (Exception e) {
            // Any failure while building or sending is only printed, and nothing is posted.
            e.printStackTrace();
        }
    }

    /**
     * Stores the listener before sending, because the reply comes back later through handleMessage
     * (what MinaService.MSG_CHECK_ALL_DEVICES_VERSION) and is delivered to whichever listener was
     * stored last.
     */
    public void getAllFirmwareVersionInfo(GetAllFirmwareVersionListener listener){
        mGetAllFirmwareVersionListener = listener;
        MinaService mMinaService = new MinaService(mContext,mHandler);
        // The devices come from ShortCutManager's firmware-update list, and
        // MsgBuildUtil.buildMacMsg joins them into one request string.
        List<ShortcutModel> modelList = ShortCutManager.getInstance().getFirmwareUpdateList(mContext);
        String getVersionMsg = MsgBuildUtil.buildMacMsg(mContext,modelList);
        mMinaService.setValue(getVersionMsg);
        mMinaService.requestMina(MinaService.CMD_CHECK_ALL_DEVICES_VERSION_BY_MAC);
    }

    /**
     * Queries one device. Shared devices are looked up by shareId in the Room share table, and
     * owned devices by MAC through ShortcutDao. The lookup uses the context argument, while the
     * request uses mContext. If nothing is found, it returns before storing the listener or
     * sending anything.
     */
    public void getFirmwareVersionInfoByMac(Context context,String mac,boolean isShare,int shareId,GetAllFirmwareVersionListener listener){
        ShortcutModel model ;
        Share share;
        if(isShare){
            share = RoomDatabaseOperation.INSTANCE.getInstance( context ).shareDao().getById(shareId);
            if(share == null){
                return;
            }
            List<Share> modelList = new ArrayList<>();
            modelList.add(share);
            mGetAllFirmwareVersionListener = listener;
            MinaService mMinaService = new MinaService(mContext,mHandler);
            String getVersionMsg = MsgBuildUtil.buildMacMsgShare(mContext,modelList);
            mMinaService.setValue(getVersionMsg);
            mMinaService.requestMina(MinaService.CMD_CHECK_ALL_DEVICES_VERSION_BY_MAC);
            return;
        }
        model = ShortcutDao.getShortcutAllByMac(context,mac);
        if(model == null){
            return;
        }
        List<ShortcutModel> modelList = new ArrayList<>();
        modelList.add(model);
        mGetAllFirmwareVersionListener = listener;
        MinaService mMinaService = new MinaService(mContext,mHandler);
        String getVersionMsg = MsgBuildUtil.buildMacMsg(mContext,modelList);
        mMinaService.setValue(getVersionMsg);
        mMinaService.requestMina(MinaService.CMD_CHECK_ALL_DEVICES_VERSION_BY_MAC);
    }

    public void getFirmwareVersionInfoByLongAddress(String longAddress,GetAllFirmwareVersionListener listener){
        mGetAllFirmwareVersionListener = listener;
        MinaService mMinaService = new MinaService(mContext,mHandler);
        // The long address itself is the request value, with no MsgBuildUtil formatting.
        mMinaService.setValue(longAddress);
        mMinaService.requestMina(MinaService.CMD_CHECK_ALL_DEVICES_VERSION_BY_MAC);
    }

    public void startUpdateFirmware(String longAddress,DeviceModel deviceModel,String firmwareBit,boolean isSuperUser){
        // Each OpenfireService gets its own new Handler, not mHandler, so its results do not reach
        // handleMessage here. isSuperUser selects the ZCB form of the command.
        OpenfireService mOpenfireService = new OpenfireService(mContext,longAddress,deviceModel,new Handler());
        if(isSuperUser){
            mOpenfireService.requestOpenfire(OpenfireService.CMD_UPDATE_DEVICE_ZCB_FIRMWARE,firmwareBit);
        } else {
            mOpenfireService.requestOpenfire(OpenfireService.CMD_UPDATE_DEVICE_FIRMWARE,firmwareBit);
        }
    }

    public void startUpdateFirmware(String longAddress,Share share, String firmwareBit, boolean isSuperUser){
        // Same as the DeviceModel overload, for a shared device identified by its Share record.
        OpenfireService mOpenfireService = new OpenfireService(mContext,longAddress,share,new Handler());
        if(isSuperUser){
            mOpenfireService.requestOpenfire(OpenfireService.CMD_UPDATE_DEVICE_ZCB_FIRMWARE,firmwareBit);
        } else {
            mOpenfireService.requestOpenfire(OpenfireService.CMD_UPDATE_DEVICE_FIRMWARE,firmwareBit);
        }
    }

    public void checkUpdateFirmware(String longAddress,DeviceModel deviceModel,boolean isSuperUser){
        OpenfireService mOpenfireService = new OpenfireService(mContext,longAddress,deviceModel,new Handler());
        if(isSuperUser){
            // A check sends no firmware bit, so null is passed where the update methods pass
            // firmwareBit.
            mOpenfireService.requestOpenfire(OpenfireService.CMD_CHECK_DEVICE_ZCB_FIRMWARE,null);
        } else {
            mOpenfireService.requestOpenfire(OpenfireService.CMD_CHECK_DEVICE_FIRMWARE,null);
        }
    }

    public void checkUpdateFirmware(String longAddress, Share share,boolean isSuperUser){
        OpenfireService mOpenfireService = new OpenfireService(mContext,longAddress,share,new Handler());
        if(isSuperUser){
            mOpenfireService.requestOpenfire(OpenfireService.CMD_CHECK_DEVICE_ZCB_FIRMWARE,null);
        } else {
            mOpenfireService.requestOpenfire(OpenfireService.CMD_CHECK_DEVICE_FIRMWARE,null);
        }
    }
    /**
     * Returns false for every message, so the Handler also runs its own handleMessage afterwards.
     * Messages with any other what code are ignored here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            // Reply to requestMina(MinaService.CMD_CHECK_ALL_DEVICES_VERSION_BY_MAC). If no listener
            // was stored first, this throws a NullPointerException; a JSON parse failure goes to
            // onGetFail with the raw text.
            case MinaService.MSG_CHECK_ALL_DEVICES_VERSION:
                // msg.obj has to be the raw reply String; any other type fails this cast.
                String msgStr = (String)msg.obj;
                List<DeviceVersionBean> mVersionList ;
                try {
                    mVersionList = MsgParseUtil.parseDeviceVersion(mContext,msgStr);
                    mGetAllFirmwareVersionListener.onGetSuccess(mVersionList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mGetAllFirmwareVersionListener.onGetFail(msgStr);
                }
                break;
        }
        return false;
    }

    /**
     * Receives results of the by-MAC and long-address queries: success gets the parsed version
     * list, and failure gets the unparsed reply text.
     */
    public interface GetAllFirmwareVersionListener{
        void onGetSuccess(List<DeviceVersionBean> mList);
        void onGetFail(String failMsg);
    }

}
