/*
 * Gives FinalDb access to linkage detail rows: search by a caller-built where clause, save,
 * update, delete by clause, and next-id calculation. No state is shared, since each method creates
 * its own FinalDb handle from the Context. The where strings are used exactly as given, without
 * escaping.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.LinkageDetailModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class LinkageDetailDao {

    public static List<LinkageDetailModel> getLinkageBySearch(Context ctx, String searchValue) {
        FinalDb db = FinalDb.create(ctx, false);
        List<LinkageDetailModel> dmList = db.findAllByWhere(LinkageDetailModel.class, searchValue);
        // An empty result is turned into null, so callers get either a non-empty list or null and
        // must check for null rather than for an empty list.
        if (dmList == null || dmList.size() == 0) {
            dmList = null;
        }
        return dmList;
    }

    public static void saveLinkage(Context ctx, LinkageDetailModel sceneDetailModel) {
        FinalDb db = FinalDb.create(ctx, false);
        db.save(sceneDetailModel);
    }

    public static void updateLinkage(Context ctx, LinkageDetailModel sceneDetailModel) {
        FinalDb db = FinalDb.create(ctx, false);
        db.update(sceneDetailModel);
    }

    // highest id in the table, plus one; 1 when the table is empty
    public static int getLinkageDetailId(Context ctx) {
        FinalDb db = FinalDb.create(ctx, false);
        if (db.findAll(LinkageDetailModel.class, "id") != null && db.findAll(LinkageDetailModel.class, "id").size() > 0) {
            return db.findAll(LinkageDetailModel.class, "id desc").get(0).getId() + 1;
        } else {
            return 1;
        }
    }

    public static void deleteLinkageDetail(Context ctx, String whereStr) {
        FinalDb db = FinalDb.create(ctx, false);
        db.deleteByWhere(LinkageDetailModel.class, whereStr);
    }
}
