/*
 * Static helpers persist RemoteControlDeviceModel rows through FinalDb. When a device is deleted,
 * its buttons are deleted too, through RemoteControlButtonDao. The same isRemove sweep applies:
 * setAllIsRemove marks all rows, save, saveWithId and update clear the flag, and
 * removeAllIsRemoveData deletes the rest along with their buttons.
 */
package com.brilavel.smartknorns.remotecontrol.model.dao;

import android.content.Context;

import com.brilavel.smartknorns.remotecontrol.model.RemoteControlDeviceModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class RemoteControlDeviceDao{

    public static void setAllIsRemove(Context context){
        for (RemoteControlDeviceModel model:findAll(context)) {
            if(model != null){
                model.setRemove(true);
                setIsRemove(context,model);
            }
        }
    }

    public static void setIsRemove(Context context,RemoteControlDeviceModel model){
        if(model == null){
            return;
        }
        FinalDb.create(context,false).update(model);
    }

    /**
     * Goes through delete rather than deleting by id, so each removed device also drops its
     * buttons.
     */
    public static void removeAllIsRemoveData(Context context){
        for (RemoteControlDeviceModel model:findAllIsRemove(context)) {
            if(model != null){
                model.setRemove(true);
                delete(context,model);
            }
        }
    }

    public static List<RemoteControlDeviceModel> findAllIsRemove(Context context){
        return FinalDb.create(context,false).findAllByWhere(RemoteControlDeviceModel.class, "isRemove = 1 ");
    }

    public static List<RemoteControlDeviceModel> findAll(Context context){
        return FinalDb.create(context,false).findAll(RemoteControlDeviceModel.class);
    }

    public static void save(Context context,RemoteControlDeviceModel model) {
        if(model != null){
            model.setRemove(false);
            FinalDb.create(context,false).save(model);
        }
    }

    /**
     * Inserts the row keeping the model's own id. If that insert throws, the same model is written
     * with update instead, so one call covers both a new row and an existing one.
     */
    public static void saveWithId(Context context,RemoteControlDeviceModel model){
        if(model != null){
            model.setRemove(false);
            FinalDb dbInstance = FinalDb.create(context,false);
            try{
                dbInstance.saveWithId(model);
            }catch (Exception e){
                dbInstance.update(model);
            }
        }
    }

    /**
     * Looks the row up by primary key, using the given deviceCodeId value as that key.
     */
    public static RemoteControlDeviceModel findById(Context context,int deviceCodeId) {
        return FinalDb.create(context,false).findById(deviceCodeId, RemoteControlDeviceModel.class);
    }

    /**
     * Returns the first row with this code id and mac, or null when none match. The mac is escaped
     * before it is put into the query.
     */
    public static RemoteControlDeviceModel findByMacAndDeviceCodeId(Context context, String superMac, int deviceCodeId) {
        List<RemoteControlDeviceModel> models = FinalDb.create(context,false).findAllByWhere(RemoteControlDeviceModel.class,"deviceCodeId = "+deviceCodeId+" and superDeviceMac = '"+escapeSql(superMac)+"'");
        return models != null && models.size() > 0 ? models.get(0) : null;
    }

    /**
     * The device must be non-null, since its mac and code id are read after the row is deleted.
     * Buttons are matched with the device's deviceCodeId as their remoteControlId.
     */
    public static void delete(Context context,RemoteControlDeviceModel device){
        FinalDb.create(context,false).delete(device);
        RemoteControlButtonDao.deleteAllByDeviceId(context, device.getSuperDeviceMac(), device.getDeviceCodeId());
    }

    /**
     * Clears only the device table and leaves button rows as they are.
     */
    public static void deleteAll(Context context){
        FinalDb.create(context,false).deleteAll(RemoteControlDeviceModel.class);
    }

    public static void update(Context context,RemoteControlDeviceModel model){
        if(model != null){
            model.setRemove(false);
            FinalDb.create(context,false).update(model);
        }
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value){
        return value == null ? null : value.replace("'", "''");
    }
}
