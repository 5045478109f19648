package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.AutoBlackoutModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Reads the auto power-off setting of a plug.
 */
public class AutoBlackoutDao {

    /**
     * The plug's setting, or null when none is stored.
     */
    public static AutoBlackoutModel getAutoBalckoutByMac(Context ctx, String mac) {
        FinalDb db = FinalDb.create(ctx, false);
        List<AutoBlackoutModel> list = db.findAllByWhere(AutoBlackoutModel.class, "mac = ?", new Object[]{mac});
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
}
