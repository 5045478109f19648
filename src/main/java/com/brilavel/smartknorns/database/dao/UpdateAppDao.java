package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.UpdateAppModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * The stored start-up advert settings.
 */
public class UpdateAppDao {

    /**
     * The stored settings, or null when none are stored.
     */
    public static UpdateAppModel getUpdateAppModel(Context ctx) {
        FinalDb db = FinalDb.create(ctx, false);
        List<UpdateAppModel> list = db.findAll(UpdateAppModel.class);
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
}
