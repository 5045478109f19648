/*
 * Manages scenes and their detail rows through FinalDb: it lists all scenes sorted by orderNo,
 * finds, updates and deletes them, and copies a device's current name into detail titles.
 * updateSceneDetail reads the name through DeviceDao, so the device row must already hold the new
 * name when it runs. Every method opens its own FinalDb handle.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;
import android.database.DatabaseUtils;

import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.SceneDetailModel;
import com.brilavel.smartknorns.database.model.SceneModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class SceneDao {

    public static List<SceneModel> getAllScene(Context ctx) {
        FinalDb db = FinalDb.create(ctx, false);
        return db.findAll(SceneModel.class, "orderNo");
    }

    public static SceneModel getSceneById(Context ctx, int id) {
        FinalDb db = FinalDb.create(ctx, false);
        return db.findById(id, SceneModel.class);
    }

    public static SceneModel getSceneBySearch(Context ctx, String searchValue) {
        FinalDb db = FinalDb.create(ctx, false);
        List<SceneModel> dmList = db.findAllByWhere(SceneModel.class, searchValue);
        return dmList != null && dmList.size() != 0 ? dmList.get(0) : null;
    }

    public static void deleteSceneById(Context ctx, int id) {
        FinalDb db = FinalDb.create(ctx, false);
        db.deleteById(SceneModel.class, id);
    }

    /**
     * Deletes from the scene detail table, not the scene table, using the caller's full where
     * string.
     */
    public static void deleteSceneDetailBySceneId(Context ctx, String whereStr) {
        FinalDb db = FinalDb.create(ctx, false);
        db.deleteByWhere(SceneDetailModel.class, whereStr);
    }

    public static void updateScene(Context ctx, SceneModel sceneModel) {
        FinalDb db = FinalDb.create(ctx, false);
        db.update(sceneModel);
    }

    public static void updateSceneDetail(Context ctx, String mac) {
        FinalDb db = FinalDb.create(ctx, false);

        DeviceModel deviceModel = DeviceDao.getDeviceByMac(ctx, mac);

        // Only detail rows for this mac with type 2 or 3 are renamed; the mac is escaped.
        List<SceneDetailModel> list = db.findAllByWhere(SceneDetailModel.class, "mac=" + DatabaseUtils.sqlEscapeString(String.valueOf(mac)) + " and type in(2,3)");
        for (SceneDetailModel detailModel : list) {
            // split drops trailing empty pieces, so a title with no space, or only a trailing one
            // such as "Lamp ", yields one piece and stays unchanged.
            String[] arr = detailModel.getTitle().split(" ");
            if (arr.length > 1) {
                // Everything after the first space is kept: "Lamp On Now" becomes "Desk On Now".
                String title = detailModel.getTitle();
                String newTitle = deviceModel.getName() + " " + title.substring(title.indexOf(' ') + 1);
                detailModel.setTitle(newTitle);
                db.update(detailModel);
            }
        }
    }
}
