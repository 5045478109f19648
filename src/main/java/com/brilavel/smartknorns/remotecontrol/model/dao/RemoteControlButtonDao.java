/*
 * Static helpers read and write RemoteControlButtonModel rows through FinalDb. Most queries are
 * scoped by a button id, a remote control id and a super device mac, all built into WHERE clauses.
 * Each method opens its own handle with FinalDb.create, and the class keeps no state. The isRemove
 * flag drives a sweep: setAllIsRemove marks every row, save and update clear the flag on the rows
 * they write, and removeAllIsRemoveData then deletes whatever is still marked.
 */
package com.brilavel.smartknorns.remotecontrol.model.dao;

import android.content.Context;

import com.brilavel.smartknorns.remotecontrol.model.RemoteControlButtonModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class RemoteControlButtonDao {

    public static void setAllIsRemove(Context context){
        for (RemoteControlButtonModel model:findAll(context)) {
            if(model != null){
                model.setRemove(true);
                setIsRemove(context,model);
            }
        }
    }

    /**
     * Writes the model's current fields, including whatever isRemove value it already holds. A
     * null model is ignored.
     */
    public static void setIsRemove(Context context,RemoteControlButtonModel model){
        if(model == null){
            return;
        }
        FinalDb.create(context,false).update(model);
    }

    /**
     * Deletes flagged rows one by one by primary key, touching no other table.
     */
    public static void removeAllIsRemoveData(Context context){
        for (RemoteControlButtonModel model:findAllIsRemove(context)) {
            if(model != null){
                deleteById(context,model.getId());
            }
        }
    }

    public static List<RemoteControlButtonModel> findAllIsRemove(Context context){
        return FinalDb.create(context,false).findAllByWhere(RemoteControlButtonModel.class, "isRemove = 1 ");
    }

    /**
     * The mac is quoted and escaped, while the int id goes in bare. For example, mac "a'b" with id
     * 3 gives remoteControlId = 3 and superDeviceMac = 'a''b'. A null mac becomes the text 'null',
     * so it matches only rows storing that text.
     */
    public static void deleteAllByDeviceId(Context context,String superDeviceMac,int remoteControlId){
        FinalDb.create(context,false).deleteByWhere(RemoteControlButtonModel.class,"remoteControlId = "+remoteControlId+" and superDeviceMac = '"+escapeSql(superDeviceMac)+"'");
    }

    public static void deleteAll(Context context){
        FinalDb.create(context,false).deleteAll(RemoteControlButtonModel.class);
    }

    public static void deleteById(Context context,int id){
        FinalDb.create(context,false).deleteById(RemoteControlButtonModel.class,id);
    }

    /**
     * Clears the flag before inserting, so a row saved during a sweep survives
     * removeAllIsRemoveData.
     */
    public static void save(Context context,RemoteControlButtonModel model){
        if(model != null){
            model.setRemove(false);
            FinalDb.create(context,false).save(model);
        }
    }

    public static List<RemoteControlButtonModel> findAllByRemoteControlId(Context context,String superDeviceMac,int remoteControlId){
        return FinalDb.create(context,false).findAllByWhere(RemoteControlButtonModel.class,"remoteControlId = "+remoteControlId+" and superDeviceMac = '"+escapeSql(superDeviceMac)+"'");
    }

    public static List<RemoteControlButtonModel> findAll(Context context){
        return FinalDb.create(context,false).findAll(RemoteControlButtonModel.class);
    }

    /**
     * Returns the first matching row, or null when the query gives null or an empty list. With no
     * ORDER BY, which duplicate comes first depends on the database's row order.
     */
    public static RemoteControlButtonModel findByButtonId(Context context,int buttonId,String superDeviceMac,int remoteControlId){
        List<RemoteControlButtonModel> models = FinalDb.create(context,false).findAllByWhere(RemoteControlButtonModel.class,"buttonId = "+buttonId+" and remoteControlId = "+remoteControlId+" and superDeviceMac = '"+escapeSql(superDeviceMac)+"'");
        return models != null && models.size() > 0 ? models.get(0) : null;
    }

    /**
     * Returns a list rather than a single row, holding every button of that remote control at the
     * given position.
     */
    public static List<RemoteControlButtonModel> findAllByRemoteControlIdAndPosition(Context context,String superDeviceMac,int remoteControlId,int position){
        return FinalDb.create(context,false).findAllByWhere(RemoteControlButtonModel.class,"remoteControlId = "+remoteControlId+" and position = "+position+" and superDeviceMac = '"+escapeSql(superDeviceMac)+"'");
    }

    /**
     * Like save, clears the flag so the row counts as still present after a sweep.
     */
    public static void update(Context context,RemoteControlButtonModel model){
        if(model != null){
            model.setRemove(false);
            FinalDb.create(context,false).update(model);
        }
    }

    /**
     * Removes every row matching all three keys, so duplicates of one button id go together.
     */
    public static void deleteAllByButtonId(Context context,int buttonId,String superDeviceMac,int remoteControlId){
        FinalDb.create(context,false).deleteByWhere(RemoteControlButtonModel.class,"buttonId = "+buttonId+" and remoteControlId = "+remoteControlId+" and superDeviceMac = '"+escapeSql(superDeviceMac)+"'");
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value){
        return value == null ? null : value.replace("'", "''");
    }
}
