/*
 * Base for scene actions that replay remote-control buttons through a parent device identified by
 * its MAC. It holds the identifying fields and the recorded key list, plus a comma-joined
 * description derived from those keys. Most lookups delegate to DeviceSupport, keyed by the remote
 * info name and the parent MAC. Permission and online state come from the device core's shortcut,
 * where a suggestion action always counts as allowed. Subclasses supply the type string, default
 * names, button naming, occupancy and emit codes. Setting the description parses the "keyList"
 * entry of actionValueMap, while setRecordList replaces the keys and rebuilds the description.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.activity.scene.model.dto.SceneRecordDTO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.remotecontrol.model.factory.KeyFactory;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class RemoteControlActionVO extends SceneActionVO {

    /**
     * Together with superDeviceMac, this is the key passed to almost every DeviceSupport lookup in
     * this class and its subclasses.
     */
    protected String remoteControlInfoName;
    protected String superDeviceMac;
    private String superDevicePassword;
    protected String recordCmd;
    protected String recordDescription;
    private String recordButtonCode;

    public String getRemoteControlInfoName() {
        return remoteControlInfoName;
    }

    public void setRemoteControlInfoName(String remoteControlInfoName) {
        this.remoteControlInfoName = remoteControlInfoName;
    }

    public String getSuperDeviceMac() {
        return superDeviceMac;
    }

    public void setSuperDeviceMac(String superDeviceMac) {
        this.superDeviceMac = superDeviceMac;
    }

    public String getSuperDevicePassword() {
        return superDevicePassword;
    }

    public void setSuperDevicePassword(String superDevicePassword) {
        this.superDevicePassword = superDevicePassword;
    }

    public String getRecordCmd() {
        return recordCmd;
    }

    public void setRecordCmd(String recordCmd) {
        this.recordCmd = recordCmd;
    }

    /**
     * The given text is kept only when actionValueMap is null. Otherwise the description is
     * rebuilt from the JSON list under "keyList", and becomes empty if that entry is missing.
     */
    public void setRecordDescription(String recordDescription) {
        this.recordDescription = recordDescription;
        StringBuilder stringBuilder = new StringBuilder();

        if (actionValueMap != null) {
            String keyListStr = actionValueMap.get("keyList");
            // TypeToken keeps the generic element type, so Gson builds SceneRecordDTO objects
            // rather than untyped maps.
            Type type = new TypeToken<List<SceneRecordDTO>>(){}.getType();
            List<SceneRecordDTO> sceneRecordDTOList = new Gson().fromJson(keyListStr, type);

            if (sceneRecordDTOList != null) {
                for (SceneRecordDTO dto : sceneRecordDTOList) {
                    // Puts a comma only between names. For example, keys named Power then Mute
                    // give "Power,Mute".
                    if (TextUtils.isEmpty(stringBuilder.toString())) {
                        stringBuilder.append(dto.getKeyName());
                    } else {
                        stringBuilder.append(",");
                        stringBuilder.append(dto.getKeyName());
                    }

                    // Each parsed key is added to recordList without clearing it first, unlike
                    // setRecordList. The action string is also stored as the key's action name,
                    // which getRecordListName later reads.
                    DeviceKeyVO keyVO = KeyFactory.create(0,dto.getKeyAction());
                    keyVO.setActionName(dto.getKeyAction());
                    keyVO.setKeyId(dto.getKeyId());
                    keyVO.setKeyName(dto.getKeyName());
                    recordList.add(keyVO);
                }

            }
            this.recordDescription =  stringBuilder.toString();
        }
    }


    public String getRecordDescription() {
        return recordDescription;
    }


    public String getRecordButtonCode() {
        return recordButtonCode;
    }

    public void setRecordButtonCode(String recordButtonCode) {
        this.recordButtonCode = recordButtonCode;
    }

    /**
     * Uses the classic name lookup. Only a null result triggers the subclass default, so an empty
     * stored name is returned as is.
     */
    public String getRemoteControlName(Context context) {
        String name  = DeviceSupport.getRemoteControlName(context, remoteControlInfoName, superDeviceMac);
        if (name == null) {
           return getDefaultRemoteControlName(context);
        }
          return name;

    }

    /**
     * Same fallback rule as getRemoteControlName, but reads the newer stored name.
     */
    public String getNewRemoteControlName(Context context) {
        String name = DeviceSupport.getNewRemoteControlName(context, remoteControlInfoName, superDeviceMac);
        if (name == null) {
            return getDefaultRemoteControlName(context);
        }
        return name;
    }

    protected abstract String getDefaultRemoteControlName(Context context);

    @Override
    public String getSuperDeviceName(Context context) {
        // Falls back to the subclass default, which the remote subclasses here set to an empty
        // string, when the parent device has no name recorded.
        String name = DeviceSupport.getRemoteControlParentName(context, superDeviceMac);
        if (name == null) {
            return getDefaultSuperDeviceName(context);
        }
        return name;
    }
    protected abstract String getDefaultSuperDeviceName(Context context);

    @Override
    public boolean hasParentDevice() {
        return true;
    }

    @Override
    public boolean hasAuth(Context context) {
        // Needs this device's shortcut with auth granted and a shortcut for the parent MAC. A
        // suggestion passes regardless. With no device core or no shortcut, only isSuggestion
        // decides.
        if (deviceCore != null) {
            ShortcutModel model = deviceCore.getShortCutModel(context);
            ShortcutModel parentShortCut = ShortcutDao.getShortcutByMac(context, superDeviceMac);

            if (model != null) {
                return (model.isHasAuth() && parentShortCut != null) || isSuggestion;
            }
        }
        return isSuggestion;
    }

    @Override
    public boolean isOnline(Context context) {
        // A suggestion action counts as online even when its device is offline or has no shortcut.
        if (deviceCore != null) {
            ShortcutModel model = deviceCore.getShortCutModel(context);
            if (model != null) {
                return model.isDevOnline() || isSuggestion;
            }
        }
        return isSuggestion;
    }

    public boolean isCustom(Context context) {
        return DeviceSupport.isCustomRemoteControl(context, remoteControlInfoName, superDeviceMac);
    }

    public void getCloudCodeList(Context context, DeviceSupport.GetCodeListCallback callback) {
        DeviceSupport.getRCCloudCode(context, remoteControlInfoName, superDeviceMac, callback);
    }

    public String getBrand(Context context) {
       return DeviceSupport.getRemoteControlBrand(context, remoteControlInfoName, superDeviceMac);
    }

    public String getBrandType(Context context) {
        return DeviceSupport.getRemoteControlBrandType(context, remoteControlInfoName, superDeviceMac);
    }

    public int getPort(Context context) {
        return DeviceSupport.getRemoteControlPort(context, remoteControlInfoName, superDeviceMac);
    }

    public abstract String getRemoteControlType();

    public abstract String getRCButtonName(Context context, String code);

    public abstract List<MasterRemoteControlPannelModel> getCustomButtonsInfo(Context context);

    public abstract boolean isButtonOccupied(Context context, String code);


    /**
     * Default emit command lookup; the subclasses shown override it with the same call.
     */
    public String getButtonRecordEmitCmd(Context context) {
        return DeviceSupport.getRCButtonEmitCmd(context, remoteControlInfoName, superDeviceMac);
    }


    public abstract int getButtonEmitCode(Context context, String code);

    @Override
    public String getEncryptType(Context context) {
        // Uses the parent device's stored flag; when no device is stored under the MAC, the
        // constant is returned instead.
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, superDeviceMac);
        return deviceModel != null ? deviceModel.getEncryptFlag() : "1001";
    }


    /**
     * Holds the keys the action replays. It is filled by setRecordDescription and replaced by
     * setRecordList, and getRecordList returns this same list, not a copy.
     */
    private List<DeviceKeyVO> recordList = new ArrayList<>();

    /**
     * Builds a comma-joined label from each key's action name via DataUtil. Custom keys show the
     * user's key name, since a shared description would not identify them. An empty list gives "".
     */
    public String getRecordListName(Context context) {

        StringBuilder stringBuilder = new StringBuilder();
        for (DeviceKeyVO vo : recordList) {
            String name = DataUtil.getRCActionDescriptionByCode(context, vo.getActionName());
            if ("CUSTOM_CUSTOM".equals(vo.getActionName())) {
                name = vo.getKeyName();
            }
            if (TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append(name);
            } else {
                stringBuilder.append(",");
                stringBuilder.append(name);
            }

        }
        return stringBuilder.toString();
    }

    /**
     * Clears before adding so the list matches the argument exactly, then rebuilds
     * recordDescription from the new keys.
     */
    public void setRecordList(Context context, List<DeviceKeyVO> recordList) {
        this.recordList.clear();
        this.recordList.addAll(recordList);
        this.recordDescription = getRecordListName(context);
    }

    public List<DeviceKeyVO> getRecordList() {
        return recordList;
    }

    public int getMode(Context context) {
        return DeviceSupport.getRCMode(context, remoteControlInfoName, superDeviceMac);
    }

}
