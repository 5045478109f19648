/*
 * Saves, deletes and looks up failed-binding records by MAC. Each method opens its FinalDb handle
 * with create(ctx, false) on every call, and every query matches the mac column exactly.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.BindFailRecordModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Devices whose binding failed, kept until a retry succeeds.
 */
public class BindFailRecordDao {

    public static void saveDevice(Context ctx, BindFailRecordModel model) {
        FinalDb db = FinalDb.create(ctx, false);
        // Storing the same MAC twice leaves two rows, and findByMac then returns only the first.
        db.save(model);
    }

    public static void deleteDeviceByMac(Context ctx, String mac) {
        FinalDb db = FinalDb.create(ctx, false);
        // Removes every row for this MAC, duplicates included.
        db.deleteByWhere(BindFailRecordModel.class, "mac = ?", new Object[]{mac});
    }

    /**
     * The first record of this device, or null.
     */
    public static BindFailRecordModel findByMac(Context ctx, String mac) {
        FinalDb db = FinalDb.create(ctx, false);
        List<BindFailRecordModel> list = db.findAllByWhere(BindFailRecordModel.class, "mac = ?", new Object[]{mac});
        // An empty or null result gives null, so callers must check before use.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
}
