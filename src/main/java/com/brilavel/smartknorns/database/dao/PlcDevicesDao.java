/*
 * Lists, saves and deletes PlcDevicesModel rows via FinalDb, taking the where clause as raw SQL
 * text from the caller. Each call opens its own handle, and the list comes straight from
 * findAllByWhere without a null or empty check.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.PlcDevicesModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class PlcDevicesDao {

    public static List<PlcDevicesModel> getDevicesByWhere(Context ctx, String whereStr) {
        FinalDb db = FinalDb.create(ctx, false);
        return db.findAllByWhere(PlcDevicesModel.class, whereStr);
    }

    public static void saveDevices(Context ctx, PlcDevicesModel pdm) {
        FinalDb db = FinalDb.create(ctx, false);
        db.save(pdm);
    }

    public static void deleteDevices(Context ctx, String whereStr) {
        FinalDb db = FinalDb.create(ctx, false);
        db.deleteByWhere(PlcDevicesModel.class, whereStr);
    }
}
