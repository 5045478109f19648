/*
 * Static helpers that save, update, find and delete SceneTriggerModel rows, each getting its
 * FinalDb from FinalDb.create. A refresh runs in three steps. First, setAllIsRemove flags every
 * trigger; then save or update clears the flag on each trigger written again; finally,
 * removeAllIsRemoveData deletes the triggers left flagged.
 */
package com.brilavel.smartknorns.activity.scene.model.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.database.SceneTriggerModel;
import com.brilavel.smartknorns.commonutil.CommonMap;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class SceneTriggerDao {
    /**
     * Clearing the flag here keeps this trigger out of a pending sweep. Ids above zero go through
     * saveWithId, and ids of zero or below through save.
     */
    public static void save(Context context, SceneTriggerModel model) {
        model.setRemove(false);
        FinalDb db = FinalDb.create(context, CommonMap.ISTEST);
        if (model.getId() > 0) {
            db.saveWithId(model);
        } else {
            db.save(model);
        }
    }

    public static void setAllIsRemove(Context context) {
        List<SceneTriggerModel> list = findAll(context);
        for (SceneTriggerModel model : list) {
            if (model != null) {
                model.setRemove(true);
                setIsRemove(context, model);
            }
        }
    }

    /**
     * Picks the rows by "isRemove = 1" and deletes each one by its int id.
     */
    public static void removeAllIsRemoveData(Context context) {
        List<SceneTriggerModel> list = findAllIsRemove(context);
        for (SceneTriggerModel model : list) {
            if (model != null) {
                deleteById(context, model.getId());
            }
        }
    }

    public static List<SceneTriggerModel> findAllIsRemove(Context context) {
        FinalDb db = FinalDb.create(context, false);
        List<SceneTriggerModel> list = db.findAllByWhere(SceneTriggerModel.class, "isRemove = 1");
        return list;
    }

    /**
     * Does not change the flag; it saves the model as given, so the caller sets isRemove first.
     * Null is ignored.
     */
    public static void setIsRemove(Context context, SceneTriggerModel model) {
        if (model == null) {
            return;
        }
        FinalDb db = FinalDb.create(context, false);
        db.update(model);

    }

    public static void deleteById(Context context, int id) {
        FinalDb.create(context, CommonMap.ISTEST).deleteById(SceneTriggerModel.class, id);
    }

    public static void deleteAll(Context context) {
        FinalDb.create(context, CommonMap.ISTEST).deleteAll(SceneTriggerModel.class);
    }

    /**
     * As with save, an update clears the remove flag before writing.
     */
    public static void update(Context context, SceneTriggerModel model) {
        model.setRemove(false);
        FinalDb.create(context, CommonMap.ISTEST).update(model);
    }

    public static List<SceneTriggerModel> findAll(Context context) {
        return FinalDb.create(context, CommonMap.ISTEST).findAll(SceneTriggerModel.class);
    }

    public static SceneTriggerModel findById(Context context, int id) {
        return FinalDb.create(context, CommonMap.ISTEST).findById(id, SceneTriggerModel.class);
    }

    public static List<SceneTriggerModel> findBySceneId(Context context, int sceneId) {
        FinalDb finalDb = FinalDb.create(context, CommonMap.ISTEST);
        // Returns the triggers of one scene, ordered by the orders column. The int is joined into
        // the clause, so 12 gives "sceneId = 12".
        return finalDb.findAllByWhere(SceneTriggerModel.class, "sceneId = " + sceneId, "orders");
    }

    /**
     * SceneDao.deleteById calls this to remove every trigger of a deleted scene.
     */
    public static void deleteBySceneId(Context context, int sceneId) {
        FinalDb.create(context, CommonMap.ISTEST).deleteByWhere(SceneTriggerModel.class, "sceneId = " + sceneId);
    }

}
