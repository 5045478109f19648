/*
 * Converts remote controls between their local database rows and the forms used for cloud sync.
 * trans2CloudData builds an upload DTO from a stored control, and getButtons adds that control's
 * button codes plus panel data for custom buttons. Each save2Local overload takes a cloud record,
 * either a RemoteControlDTO or a home-list RemoteDevice. It inserts or updates the control under
 * the cloud id, then deletes that control's button and panel rows and writes the incoming ones.
 * Subclasses supply the stored model value through getExtraInfo and a per-panel button conversion.
 */
package com.brilavel.smartknorns.activity.account.model.cloudsync;

import android.content.Context;
import android.view.LayoutInflater;

import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlButtonDTO;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.MasterRemoteControlPannelDao;
import com.brilavel.smartknorns.database.dao.RemoteControlCodeDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.ixnera.model.network.response.GetHomeListResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class CloudRemoteControl {

    /**
     * Builds the upload form of one stored control. The numeric id becomes a string, and null
     * brand fields become empty strings.
     */
    public RemoteControlDTO trans2CloudData(Context context,RemoteControlModel rcmodel ) {
        RemoteControlDTO dto =new RemoteControlDTO();
        dto.setRcid(rcmodel.getId()+"");
        dto.setRcname(rcmodel.getName());
        dto.setDeviceMac(rcmodel.getMac());
        dto.setRctype(DataUtil.getControlTypeForUpload(rcmodel.getType()));
        dto.setRcinfoname(rcmodel.getDname());
        dto.setRcparentname(rcmodel.getRcParentName());
        // Any port other than 3031 is reported as rf_module, and save2Local turns rf_module back
        // into 3035. So a control stored with port 3040 returns as 3035 after a round trip.
        dto.setPlugname(rcmodel.getPort()==3031?"ir_module":"rf_module");
        dto.setBrand(rcmodel.getBrand()!=null?rcmodel.getBrand():"");
        dto.setBrand_type(rcmodel.getBrandType()!=null?rcmodel.getBrandType():"");
        dto.setButtons(getButtons(context,rcmodel));
        return dto;
    }

    protected RemoteControlButtonDTO[] getButtons(Context context, RemoteControlModel rcmodel) {
        // Starts as an empty array so a control with no stored codes uploads zero buttons instead
        // of null.
        RemoteControlButtonDTO[] dtos =new RemoteControlButtonDTO[0];
        LayoutInflater.from(context).inflate(DataUtil.getControlXml(rcmodel.getType()), null);
        List<RemoteControlCodeModel> rcModels = RemoteControlCodeDao.getListByControlId(context, rcmodel.getId());
        if (rcModels == null || rcModels.isEmpty())
            return dtos;
        // The array has one slot per code row, filled in list order below.
        dtos =new RemoteControlButtonDTO[rcModels.size()];
        for (RemoteControlCodeModel rccmodel : rcModels) {
            RemoteControlButtonDTO dto =new RemoteControlButtonDTO();
            dto.setRcbuttonid(rccmodel.getId());
            dto.setRcid(rcmodel.getId());
            dto.setRcbuttonname(rccmodel.getButtonName());
            // The code number travels as a string in the timestamp field, and
            // saveRemoteControlButtons parses it back into the code number.
            dto.setRcbuttontimestamp(rccmodel.getCodeNo()+"");
            dto.setRcbuttonuname(rccmodel.getButtonEName());
            if (rccmodel.getButtonEName().endsWith("_CUSTOM")) {
                // Custom button need position
                MasterRemoteControlPannelModel mrcpm = MasterRemoteControlPannelDao.getMasterRemoteControlPannelByCpidAndIcon(context, rccmodel.getRemoteControlId(), rccmodel.getCodeNo());
                if (mrcpm != null) {
                    dto.setX(mrcpm.getX());
                    // Only X is taken from the panel row, and Y is always sent as 0.
                    dto.setY(0);
                    dto.setIcontype(mrcpm.getIcon());
                }
            }
            dtos[rcModels.indexOf(rccmodel)] = dto;
        }
        return dtos;
    }

    /**
     * Subclass hook that supplies the value stored with setModel when a control is saved from a
     * RemoteControlDTO.
     */
    protected abstract int getExtraInfo(RemoteControlDTO dto);

    /**
     * Stores one cloud control locally. An existing row with the same id is updated, otherwise a
     * new row is inserted with that id. A non-numeric rcid makes Integer.parseInt throw before
     * anything is written.
     */
    public void save2Local(Context context,RemoteControlDTO dto ) {
        RemoteControlModel rmcontrol = RemoteControlDao.getControlById(context,
                Integer.parseInt(dto.getRcid()));
        if (rmcontrol == null) {
            rmcontrol = new RemoteControlModel();
            rmcontrol.setBrand(dto.getBrand());
            rmcontrol.setBrandType(dto.getBrand_type());
            rmcontrol.setModel(getExtraInfo(dto));
            rmcontrol.setDname(dto.getRcinfoname());
            rmcontrol.setName(dto.getRcname());
            rmcontrol.setRcParentName(dto.getRcparentname());
            rmcontrol.setMac(dto.getDeviceMac());
            DeviceModel dm = DeviceDao.getDeviceByMac(context, dto.getDeviceMac());
            // An empty password is stored when no device with that MAC is known locally.
            rmcontrol.setPassword(dm != null ? dm.getPassword() : "");// the remote
            // control
            // device
            // password
            // same as
            // the
            // KKRemote
            // device
            if (dto.getPlugname().equals("ir_module"))
                rmcontrol.setPort(3031);
            else
                rmcontrol.setPort(3035);
            rmcontrol.setId(Integer.parseInt(dto.getRcid()));
            // getCType maps the cloud type name to the local type number, falling back to 2 for
            // unknown names.
            rmcontrol.setType(getCType(dto.getRctype()));
            RemoteControlDao.saveRemoteControlWithId(context, rmcontrol);
            // Clearing the old buttons before saving the new list makes the stored buttons mirror
            // the incoming list instead of adding to rows from an earlier sync.
            deleteButtonByRC(context, rmcontrol);
            saveRemoteControlButtons(context,dto);
        } else {
            rmcontrol.setBrand(dto.getBrand());
            rmcontrol.setBrandType(dto.getBrand_type());
            rmcontrol.setModel(getExtraInfo(dto));
            rmcontrol.setDname(dto.getRcinfoname());
            rmcontrol.setName(dto.getRcname());
            rmcontrol.setRcParentName(dto.getRcparentname());
            rmcontrol.setMac(dto.getDeviceMac());
            DeviceModel dm = DeviceDao.getDeviceByMac(context, dto.getDeviceMac());
            rmcontrol.setPassword(dm != null ? dm.getPassword() : "");// the remote
            // control
            // device
            // password
            // same as
            // the
            // KKRemote
            // device
            if (dto.getPlugname().equals("ir_module"))
                rmcontrol.setPort(3031);
            else
                rmcontrol.setPort(3035);
            rmcontrol.setId(Integer.parseInt(dto.getRcid()));
            rmcontrol.setType(getCType(dto.getRctype()));
            RemoteControlDao.updateRemoteControl(context, rmcontrol);
            // The same delete-then-save order applies on update, so buttons removed in the cloud
            // disappear locally.
            deleteButtonByRC(context, rmcontrol);
            saveRemoteControlButtons(context,dto);
        }
    }

    /**
     * Same hook as above, for controls that arrive inside a home-list response.
     */
    protected abstract int getExtraInfo(GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device.RemoteDevice dto);

    /**
     * Same insert-or-update and button-replacement steps as the RemoteControlDTO overload, reading
     * the home-list RemoteDevice fields instead.
     */
    public void save2Local(Context context,GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device.RemoteDevice dto ) {
        RemoteControlModel rmcontrol = RemoteControlDao.getControlById(context,
                Integer.parseInt(dto.getRcid()));
        if (rmcontrol == null) {
            rmcontrol = new RemoteControlModel();
            rmcontrol.setBrand(dto.getBrand());
            rmcontrol.setBrandType(dto.getBrand_type());
            rmcontrol.setModel(getExtraInfo(dto));
            rmcontrol.setDname(dto.getRcinfoname());
            rmcontrol.setName(dto.getRcname());
            rmcontrol.setRcParentName(dto.getRcparentname());
            rmcontrol.setMac(dto.getDeviceMac());
            DeviceModel dm = DeviceDao.getDeviceByMac(context, dto.getDeviceMac());
            rmcontrol.setPassword(dm != null ? dm.getPassword() : "");// the remote
            // control
            // device
            // password
            // same as
            // the
            // KKRemote
            // device
            if (dto.getPlugname().equals("ir_module"))
                rmcontrol.setPort(3031);
            else
                rmcontrol.setPort(3035);
            rmcontrol.setId(Integer.parseInt(dto.getRcid()));
            rmcontrol.setType(getCType(dto.getRctype()));
            RemoteControlDao.saveRemoteControlWithId(context, rmcontrol);
            deleteButtonByRC(context, rmcontrol);
            saveRemoteControlButtons(context,dto);
        } else {
            rmcontrol.setBrand(dto.getBrand());
            rmcontrol.setBrandType(dto.getBrand_type());
            rmcontrol.setModel(getExtraInfo(dto));
            rmcontrol.setDname(dto.getRcinfoname());
            rmcontrol.setName(dto.getRcname());
            rmcontrol.setRcParentName(dto.getRcparentname());
            rmcontrol.setMac(dto.getDeviceMac());
            DeviceModel dm = DeviceDao.getDeviceByMac(context, dto.getDeviceMac());
            rmcontrol.setPassword(dm != null ? dm.getPassword() : "");
            if (dto.getPlugname().equals("ir_module"))
                rmcontrol.setPort(3031);
            else
                rmcontrol.setPort(3035);
            rmcontrol.setId(Integer.parseInt(dto.getRcid()));
            rmcontrol.setType(getCType(dto.getRctype()));
            RemoteControlDao.updateRemoteControl(context, rmcontrol);
            deleteButtonByRC(context, rmcontrol);
            saveRemoteControlButtons(context,dto);
        }
    }

    /**
     * Removes both the code rows and the custom-button panel rows for the control. Both must go,
     * because saveRemoteControlButtons recreates both.
     */
    private void deleteButtonByRC(Context context, RemoteControlModel rmcontrol){
        RemoteControlCodeDao.deleteByControlId(context, rmcontrol.getId());
        MasterRemoteControlPannelDao.deleteMasterRemoteControlPannelByCpid(context, rmcontrol.getId());
    }
    /**
     * Subclass hook that turns one panel row into a button DTO.
     */
    public abstract RemoteControlButtonDTO trans2CloudDataByMasterRemoteControlPannelModel(Context context, MasterRemoteControlPannelModel mrcpm);
    /**
     * Writes one code row per incoming button. Custom buttons also get a panel row holding their
     * icon and X position.
     */
    protected void saveRemoteControlButtons(Context context, RemoteControlDTO dto){
        RemoteControlButtonDTO[] dtos = dto.getButtons();
        for (int i=0;i<dtos.length;i++) {
            RemoteControlCodeModel rccm = new RemoteControlCodeModel();
            rccm.setButtonEName(dtos[i].getRcbuttonuname());
            rccm.setButtonName(dtos[i].getRcbuttonname());
            rccm.setButtonId(dtos[i].getRcbuttonid());
            try {
                // If the timestamp is not a number, the failure is ignored and the code number is
                // left unset on the new row.
                rccm.setCodeNo(Integer.parseInt(dtos[i].getRcbuttontimestamp()));
            } catch (Exception e) {
            }
            // Every code row is linked to the parent control's id, not to the id carried on the
            // button.
            rccm.setRemoteControlId(Integer.parseInt(dto.getRcid()));
            if (rccm.getButtonEName().endsWith("_CUSTOM")) {
                // Custom button need position
                MasterRemoteControlPannelModel m = new MasterRemoteControlPannelModel();
                // The panel icon reuses the code number, which is the key getButtons uses to find
                // this row again.
                m.setIcon(rccm.getCodeNo());
                m.setX(dtos[i].getX());
                // The panel's cpid and id come from the button's own rcid and button id, so the
                // panel row shares the button's id.
                m.setCpid(dtos[i].getRcid());
                m.setId(dtos[i].getRcbuttonid());
                MasterRemoteControlPannelDao.saveMasterRemoteControlPannelWithId(context, m);
            }
            RemoteControlCodeDao.save(context, rccm);
        }
    }

    /**
     * Same steps as the array version, reading buttons from the home-list response's list.
     */
    protected void saveRemoteControlButtons(Context context, GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device.RemoteDevice dto){
        ArrayList<GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device.RemoteDevice.Button> btns = dto.getButtons();
        for (int i=0;i<btns.size();i++) {
            RemoteControlCodeModel rccm = new RemoteControlCodeModel();
            rccm.setButtonEName(btns.get(i).getRcbuttonuname());
            rccm.setButtonName(btns.get(i).getRcbuttonname());
            rccm.setButtonId(btns.get(i).getRcbuttonid());
            try {
                rccm.setCodeNo(Integer.parseInt(btns.get(i).getRcbuttontimestamp()));
            } catch (Exception e) {
            }
            rccm.setRemoteControlId(Integer.parseInt(dto.getRcid()));
            if (rccm.getButtonEName().endsWith("_CUSTOM")) {
                // Custom button need position
                MasterRemoteControlPannelModel m = new MasterRemoteControlPannelModel();
                m.setIcon(rccm.getCodeNo());
                m.setX(btns.get(i).getX());
                m.setCpid(btns.get(i).getRcid());
                m.setId(btns.get(i).getRcbuttonid());
                MasterRemoteControlPannelDao.saveMasterRemoteControlPannelWithId(context, m);
            }
            RemoteControlCodeDao.save(context, rccm);
        }
    }

    /**
     * Maps a cloud type name to the local type number stored with setType. Only curtain is matched
     * by substring, so a name like roller_curtain gives 3. Any unknown name, such as projector,
     * falls through to 2, the same value as tv.
     */
    private int getCType(String rctype) {
        if (rctype.equals("air"))
            return 1;

        if (rctype.equals("tv"))
            return 2;

        if (rctype.contains("curtain"))
            return 3;

        if (rctype.equals("universal"))
            return 4;

        if (rctype.equals("tmall")) {
            return 5;
        }

        if (rctype.equals("radio")) {
            return 6;
        }

        if (rctype.equals("mi")) {
            return 7;
        }

        if (rctype.equals("apple")) {
            return 8;
        }

        if (rctype.equals("garage")) {
            return 9;
        }

        if (rctype.equals("gehua")) {
            return 10;
        }
        if (rctype.equals("mc")) {
            return 11;
        }

        if (rctype.equals("magic")) {
            return 12;
        }

        if (rctype.equals("dvd")) {
            return 13;
        }

        if (rctype.equals("light")) {
            return 14;
        }
        return 2;
    }
}
