/*
 * Reads, writes and removes linkage rows through FinalDb, and computes the next id to assign.
 * Search and delete take a complete SQL where clause from the caller and pass it on unchanged, so
 * any escaping of values inside it is left to the caller. A fresh FinalDb handle is made per call.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.LinkageModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class LinkageDao {

    public static LinkageModel getLinkageBySearch(Context ctx, String searchValue) {
        FinalDb db = FinalDb.create(ctx, false);
        List<LinkageModel> dmList = db.findAllByWhere(LinkageModel.class, searchValue);
        return dmList != null && dmList.size() != 0 ? dmList.get(0) : null;
    }

    public static void saveLinkage(Context ctx, LinkageModel sceneDetailModel) {
        FinalDb db = FinalDb.create(ctx, false);
        db.save(sceneDetailModel);
    }

    public static void updateLinkage(Context ctx, LinkageModel sceneDetailModel) {
        FinalDb db = FinalDb.create(ctx, false);
        db.update(sceneDetailModel);
    }

    // highest id in the table, plus one; 1 when the table is empty
    public static int getLinkageId(Context ctx) {
        FinalDb db = FinalDb.create(ctx, false);
        if (db.findAll(LinkageModel.class, "id") != null && db.findAll(LinkageModel.class, "id").size() > 0) {
            // Ordering by id descending puts the largest id at index 0; with ids 3 and 7 stored
            // the result is 8.
            return db.findAll(LinkageModel.class, "id desc").get(0).getId() + 1;
        } else {
            return 1;
        }
    }

    public static void deleteLinkage(Context ctx, String whereStr) {
        FinalDb db = FinalDb.create(ctx, false);
        db.deleteByWhere(LinkageModel.class, whereStr);
    }
}
