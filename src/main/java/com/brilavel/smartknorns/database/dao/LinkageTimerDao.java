/*
 * Wraps FinalDb for linkage timer rows: a one-row search, save, update and delete, each on a new
 * FinalDb handle. Search and delete clauses are full SQL where strings built by the caller and
 * passed through as is.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.LinkageTimerModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class LinkageTimerDao {

    public static LinkageTimerModel getLinkageTimerBySearch(Context ctx, String searchValue) {
        FinalDb db = FinalDb.create(ctx, false);
        List<LinkageTimerModel> dmList = db.findAllByWhere(LinkageTimerModel.class, searchValue);
        // Only the first matching row is returned; null means nothing matched.
        return dmList != null && dmList.size() != 0 ? dmList.get(0) : null;
    }

    public static void saveLinkageTimer(Context ctx, LinkageTimerModel sceneDetailModel) {
        FinalDb db = FinalDb.create(ctx, false);
        db.save(sceneDetailModel);
    }

    public static void updateLinkageTimer(Context ctx, LinkageTimerModel sceneDetailModel) {
        FinalDb db = FinalDb.create(ctx, false);
        db.update(sceneDetailModel);
    }

    public static void deleteLinkageTimer(Context ctx, String whereStr) {
        FinalDb db = FinalDb.create(ctx, false);
        db.deleteByWhere(LinkageTimerModel.class, whereStr);
    }
}
