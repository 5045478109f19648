/*
 * Applies a pushed device status message to the stored shortcuts and rebuilds the home page view
 * data. While holding the shortcut list lock, resolve updates each stored shortcut whose device id
 * appears in the status map. It then saves any incoming scenes and builds a HomePageVO from
 * counts, arm state, default scenes and an optional temperature and humidity reading, which it
 * hands to ShortCutManager. It also records or clears the sensor mac on the current home. The
 * result is whether the response md5 equals the md5 saved under "userinfo".
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.DeviceStatusInfoDTO;
import com.brilavel.smartknorns.biz.model.dto.SceneDTO;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.database.dao.HomeDAO;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.brilavel.smartknorns.database.model.HomeModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.bean.EnvironmentBean;
import com.brilavel.smartknorns.home.model.vo.HomePageVO;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Desc:监听拿到的消息
 */
public class ListenerDTOResolver extends ResponseDTOResolver {
    /**
     * Returns true only when the response md5 equals the locally stored "userinfo" md5. Every
     * other step runs regardless of that result.
     */
    @Override
    public Boolean resolve(Context context) {
        // RoomDeviceDTOListResolver, RoomDeviceDTOResolver and SaveHostDeviceDTOResolver lock the
        // same list object, so their shortcut writes cannot interleave with these updates.
        synchronized (ShortCutManager.getInstance().getShortCutList()) {
            Map<String, DeviceStatusInfoDTO> deviceInfoMap = responseContentDTO.getDeviceStatusInfo();

            // A null map skips every shortcut update, but the home page info below is still
            // rebuilt and published.
            if (deviceInfoMap != null) {
                Set<Map.Entry<String, DeviceStatusInfoDTO>> set = deviceInfoMap.entrySet();

                for (Map.Entry<String, DeviceStatusInfoDTO> entry : set) {
                    String uniqueId = entry.getKey();
                    DeviceStatusInfoDTO deviceStatusDTO = entry.getValue();
                    // Map keys serve as device ids for the lookup. Devices with no stored shortcut
                    // are skipped.
                    ShortcutModel model = ShortcutDao.getShortCutModelByDeviceId(context, uniqueId);
                    if (model != null) {
                        model.setDevOnline(deviceStatusDTO.isOnLine());
                        model.setHasAuth(deviceStatusDTO.isPermit());
                        // Kit prime shortcuts always get the fixed status "init" and are forced
                        // online, whatever the message says.
                        if (model.getDeviceType() == DeviceTypeModel.DEVICE_TYPE_KIT_PRIME) {
                            model.setStatusInfo("init");
                            model.setDevOnline(true);
                        } else {
                            model.setStatusInfo(deviceStatusDTO.getStatus());
                        }
                        //多路设备按mac后缀取对应一路的状态
                        if (model.getDeviceType() == DeviceTypeModel.Shortcut_wallswitch2Zigbee || model.getDeviceType() == DeviceTypeModel.Shortcut_wallswitch3Zigbee) {
                            // The extracted value is written back into the DTO, not the model, so
                            // it only feeds the open/closed flag below while statusInfo keeps the
                            // full string. Example: status "x&on,off" on a mac ending "$2" splits
                            // on "&" into "on,off", then on "," to pick "off". Any exception, such
                            // as a null status or mac, is printed and the status stays unsplit.
                            try {
                                // A status with no part after "&" is used unchanged. The "$2" and
                                // "$3" branches check the list length before indexing and
                                // otherwise keep the full status.
                                if (deviceStatusDTO.getStatus().split("&").length > 1) {
                                    if (deviceStatusDTO.getDeviceMac().endsWith("$1")) {
                                        deviceStatusDTO.setStatus(deviceStatusDTO.getStatus().split("&")[1].split(",")[0]);
                                    } else if (deviceStatusDTO.getDeviceMac().endsWith("$2")) {
                                        if (deviceStatusDTO.getStatus().split("&")[1].split(",").length > 1) {
                                            deviceStatusDTO.setStatus(deviceStatusDTO.getStatus().split("&")[1].split(",")[1]);
                                        }
                                    } else if (deviceStatusDTO.getDeviceMac().endsWith("$3")) {
                                        if (deviceStatusDTO.getStatus().split("&")[1].split(",").length > 2) {
                                            deviceStatusDTO.setStatus(deviceStatusDTO.getStatus().split("&")[1].split(",")[2]);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A null or empty status, or one containing "off" or "close", gives
                        // "closed"; anything else gives "open". So "on" gives "open" and "off"
                        // gives "closed".
                        model.setIsOn(TextUtils.isEmpty(deviceStatusDTO.getStatus()) || deviceStatusDTO.getStatus().contains("off") || deviceStatusDTO.getStatus().contains("close") ? "closed" : "open");
                        ShortcutDao.updateShortcut(context, model);
                    }
                }
            }

            HomePageVO vo = new HomePageVO();
            vo.setCameraCount(responseContentDTO.getCameraNum());
            vo.setLogCount(responseContentDTO.getLogNum());
            vo.setHostArmState(responseContentDTO.getDeviceScene());

            // Scenes are saved only when the list is non-empty. The default scene list is read
            // from SceneManager either way.
            List<SceneDTO> sceneDTOList = responseContentDTO.getSceneList();
            if (sceneDTOList != null && sceneDTOList.size() > 0) {
                // SceneDTOListResolver and SceneDTOResolver lock the same SceneManager instance,
                // so scene writes from different resolvers do not interleave.
                synchronized (SceneManager.getInstance(context)) {
                    //将情景的本地列表重新赋值
                    for (SceneDTO sceneDTO : sceneDTOList) {
                        sceneDTO.save2Local(context);
                    }
                }
            }

            vo.setDefaultSceneVOList(SceneManager.getInstance(context).getDefaultSceneList());

            Float humidity = null;
            Float temperature = null;
            DeviceStatusInfoDTO statusInfoDTO = responseContentDTO.getDevTemperature();

            // The current home id is read from the "userinfo" preference "homeId", which
            // SaveHostDeviceDTOResolver writes.
            HomeModel home = HomeDAO.findById(context, LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId"));
            if (statusInfoDTO != null) {

                // A reading is parsed only when it is permitted and the status has the form
                // "<x>&<temperature>,<humidity>". For example, "a&23.5,60" gives 23.5 and 60.
                // Non-numeric parts make Float.parseFloat throw NumberFormatException, which is
                // not caught here.
                if (statusInfoDTO.isPermit()) {
                    if (statusInfoDTO.getStatus().split("&").length > 1) {
                        String info = statusInfoDTO.getStatus().split("&")[1];
                        if (info.split(",").length > 1) {
                            temperature = Float.parseFloat(info.split(",")[0]);
                            humidity = Float.parseFloat(info.split(",")[1]);
                        }
                    }
                }
                // The sensor mac is stored on the home even when the reading is not permitted.
                if (home != null) {
                    home.setDefaultSensorMac(statusInfoDTO.getDeviceMac());
                    HomeDAO.update(context, home);
                }

            } else {
                // When the response has no sensor, the home's default sensor mac is cleared to an
                // empty string.
                if (home != null) {
                    home.setDefaultSensorMac("");
                    HomeDAO.update(context, home);
                }
            }
            // When no reading was parsed, both null Floats concatenate to the string "null".
            EnvironmentBean environmentBean = new EnvironmentBean(temperature + "", humidity + "");
            vo.setEnvironmentBean(environmentBean);

            ShortCutManager.getInstance().setHomePageInfo(vo);

            String newMD5 = responseContentDTO.getMd5();
            String localMD5 = LocalInfoUtil.getValueFromSP(context, "userinfo", "md5");
            return newMD5.equals(localMD5);
        }
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String msg) {
        return KUserResponseErrorFactory.newInstance(msg, this);
    }
}
