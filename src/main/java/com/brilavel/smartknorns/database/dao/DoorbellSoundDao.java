/*
 * Persists and queries doorbell sound rows per device mac through FinalDb, with a fresh database
 * handle per call and no shared state. Mac and id values pass through quote before being joined
 * into where clauses. Save, update and delete act on a whole model object.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;
import android.database.DatabaseUtils;

import com.brilavel.smartknorns.database.model.DoorbellSoundModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class DoorbellSoundDao {

    public static void saveDoorbellSound(Context ctx, DoorbellSoundModel doorbellSoundModel) {
        FinalDb db = FinalDb.create(ctx, false);
        db.save(doorbellSoundModel);
    }

    public static void updateDoorbellSound(Context ctx, DoorbellSoundModel doorbellSoundModel) {
        FinalDb db = FinalDb.create(ctx, false);
        db.update(doorbellSoundModel);
    }

    public static List<DoorbellSoundModel> findDoorbellSoundByMac(Context ctx,String mac) {
        FinalDb db = FinalDb.create(ctx, false);
        // The clause filters by mac and orders by id descending, so the row with the highest id
        // comes first in the list.
        List<DoorbellSoundModel> soundModels = db.findAllByWhere(DoorbellSoundModel.class, "mac="+quote(mac)+"order by id desc");
        return soundModels;
    }

    public static DoorbellSoundModel findDoorbellSoundByMacAndSoundId(Context ctx,String mac,String id){
        FinalDb db = FinalDb.create(ctx, false);
        List<DoorbellSoundModel> soundModels = db.findAllByWhere(DoorbellSoundModel.class, "mac = "+quote(mac)+" and id="+ quote(id));
        // Null when nothing matches, otherwise the first row found.
        return soundModels!=null && soundModels.size() > 0 ? soundModels.get(0) : null;
    }

    public static void deleteDoorbellSound(Context ctx,DoorbellSoundModel soundModel){
        FinalDb db = FinalDb.create(ctx,false);
        db.delete(soundModel);
    }

    public static void deleteDoorbellSoundByMac(Context ctx,String mac){
        FinalDb db = FinalDb.create(ctx,false);
        db.deleteByWhere(DoorbellSoundModel.class, "mac = "+ quote(mac));
    }

    /**
     * Same escaping as the other DAOs: the value is quoted with inner quotes doubled, and null
     * turns into the quoted text 'null'.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
