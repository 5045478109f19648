/*
 * Stores, looks up and deletes doorbell node rows through the afinal FinalDb ORM, keyed by the
 * device mac and the node id. Every method opens its own FinalDb handle from the given Context, so
 * nothing is kept between calls and they may run in any order. Where clauses on mac or id are
 * built only from values passed through quote.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;
import android.database.DatabaseUtils;

import com.brilavel.smartknorns.database.model.DoorbellNodeModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class DoorbellNodeDao {

    public static void saveDeviceNode(Context ctx, DoorbellNodeModel doorbellNodeModel) {
        FinalDb db = FinalDb.create(ctx, false);
        db.save(doorbellNodeModel);
    }

    public static void updateDeviceNode(Context ctx, DoorbellNodeModel doorbellNodeModel) {
        FinalDb db = FinalDb.create(ctx, false);
        db.update(doorbellNodeModel);
    }

    public static List<DoorbellNodeModel> findDeviceNodeByMac(Context ctx,String mac) {
        FinalDb db = FinalDb.create(ctx, false);
        List<DoorbellNodeModel> dnms = db.findAllByWhere(DoorbellNodeModel.class, "mac="+quote(mac));
        return dnms;
    }

    public static DoorbellNodeModel findDeviceNodeByMacAndNodeId(Context ctx,String mac,String id){
        FinalDb db = FinalDb.create(ctx, false);
        List<DoorbellNodeModel> dnms = db.findAllByWhere(DoorbellNodeModel.class, "mac = "+quote(mac)+" and id="+ quote(id));
        // Returns null when nothing matches; when several rows share the mac and id, only the
        // first found is returned.
        return dnms!=null && dnms.size() > 0 ? dnms.get(0) : null;
    }

    public static DoorbellNodeModel getNodeById(Context ctx,String id){
        FinalDb db = FinalDb.create(ctx, false);
        return db.findById(id,DoorbellNodeModel.class);
    }

    public static void deleteDeviceNodeByDeviceMac(Context ctx,String deviceMac) {
        FinalDb db = FinalDb.create(ctx,false);
        db.deleteByWhere(DoorbellNodeModel.class,"mac = "+quote(deviceMac));
    }

    /**
     * Wraps the value in single quotes and doubles inner quotes, so O'Neil becomes 'O''Neil'; a
     * null value becomes the quoted text 'null' and matches only that literal.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public static void deleteDeviceNodeModel(Context ctx,DoorbellNodeModel dnm){
        FinalDb db = FinalDb.create(ctx,false);
        db.delete(dnm);
    }
}
