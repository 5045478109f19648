/*
 * Saves, updates, finds and deletes health pot rows, which are keyed by the columns devMac and
 * model rather than mac. Each call builds a FinalDb handle from the Context and keeps nothing
 * between calls. String keys are escaped with quote before being placed in where clauses.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;
import android.database.DatabaseUtils;

import com.brilavel.smartknorns.database.model.HealthpotModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class HealthpotDao {

    public static void saveHealthpot(Context ctx, HealthpotModel healthpotModel) {

        FinalDb db = FinalDb.create(ctx, false);
        db.save(healthpotModel);
    }

    public static void updateHealthpot(Context ctx, HealthpotModel healthpotModel) {

        FinalDb db = FinalDb.create(ctx, false);
        db.update(healthpotModel);
    }

    public static HealthpotModel findHealthpotByMacAndModel(Context ctx, String mac, String model) {

        FinalDb db = FinalDb.create(ctx, false);
        List<HealthpotModel> healthpotModels = db.findAllByWhere(HealthpotModel.class, "devMac = " + quote(mac) + " and model=" + quote(model));
        // A devMac and model pair picks the row; the first match is returned, or null when there
        // is none.
        return healthpotModels != null && healthpotModels.size() > 0 ? healthpotModels.get(0) : null;
    }

    public static void deleteHealthpotByDeviceMac(Context ctx, String deviceMac) {

        FinalDb db = FinalDb.create(ctx, false);
        db.deleteByWhere(HealthpotModel.class, "devMac = " + quote(deviceMac));
    }

    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
