/*
 * Static helpers for SceneModel rows, each getting a FinalDb from FinalDb.create. Deleting a scene
 * by id also deletes its actions and triggers through SceneActionDao and SceneTriggerDao. Because
 * removeAllIsRemoveData deletes through deleteById, the sweep cascades too. The mark-and-sweep
 * flag works as in the other DAOs: setAllIsRemove flags all scenes, and save and update clear the
 * flag.
 */
package com.brilavel.smartknorns.activity.scene.model.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.database.SceneModel;
import com.brilavel.smartknorns.commonutil.CommonMap;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class SceneDao {

    public static void save(Context context, SceneModel model) {
        model.setRemove(false);
        FinalDb db = FinalDb.create(context, CommonMap.ISTEST);
        if (model.getId() > 0) {
            db.saveWithId(model);
        } else {
            db.save(model);
        }
    }

    /**
     * The scene's row id is matched against the sceneId column of actions and triggers, so both
     * child tables lose every row of this scene.
     */
    public static void deleteById(Context context, int id) {
        FinalDb.create(context, CommonMap.ISTEST).deleteById(SceneModel.class, id);
        SceneActionDao.deleteBySceneId(context, id);
        SceneTriggerDao.deleteBySceneId(context, id);
    }

    public static void deleteAll(Context context) {
        FinalDb.create(context, CommonMap.ISTEST).deleteAll(SceneModel.class);
    }

    public static void update(Context context, SceneModel model) {
        model.setRemove(false);
        FinalDb.create(context, CommonMap.ISTEST).update(model);
    }

    public static List<SceneModel> findAll(Context context) {
        return FinalDb.create(context, CommonMap.ISTEST).findAll(SceneModel.class);
    }

    public static void setAllIsRemove(Context context) {
        List<SceneModel> list = findAll(context);
        for (SceneModel model : list) {
            if (model != null) {
                model.setRemove(true);
                setIsRemove(context, model);
            }
        }
    }

    public static void removeAllIsRemoveData(Context context) {
        List<SceneModel> list = findAllIsRemove(context);
        for (SceneModel model : list) {
            if (model != null) {
                deleteById(context, model.getId());
            }
        }
    }

    public static List<SceneModel> findAllIsRemove(Context context) {
        FinalDb db = FinalDb.create(context, false);
        List<SceneModel> list = db.findAllByWhere(SceneModel.class, "isRemove = 1");
        return list;
    }

    /**
     * Persists the remove flag as the model already holds it. A null model is skipped.
     */
    public static void setIsRemove(Context context, SceneModel model) {
        if (model == null) {
            return;
        }
        FinalDb db = FinalDb.create(context, false);
        db.update(model);

    }

    /**
     * The ORDER by clause rides inside the where text, so scenes of the given type come back
     * sorted by orders.
     */
    public static List<SceneModel> findByType(Context context, int type) {
        return FinalDb.create(context, CommonMap.ISTEST).findAllByWhere(SceneModel.class,
                "type = " + type + " ORDER by orders");
    }

    /**
     * Only type 0 scenes are considered. isManual true becomes 1 and false becomes 0, so true
     * gives " type = 0 and isManual = 1 ORDER by orders".
     */
    public static List<SceneModel> findAllByIsManual(Context context, boolean isManual) {
        return FinalDb.create(context, CommonMap.ISTEST).findAllByWhere(SceneModel.class,
                " type = 0 and isManual = " + (isManual ? 1 : 0) + " ORDER by orders");
    }

    /**
     * Looks up by the sceneId column, not by the row id used by the int overload. It returns the
     * first match, or null when nothing matches. A null sceneId ends up as the text 'null' in the
     * clause.
     */
    public static SceneModel findById(Context context, String sceneId) {
        FinalDb finalDb = FinalDb.create(context, CommonMap.ISTEST);
        // escape quotes so the id cannot break out of the SQL literal
        if (sceneId != null && sceneId.contains("'")) {
            sceneId = sceneId.replace("'", "''");
        }
        List<SceneModel> list = finalDb.findAllByWhere(SceneModel.class, "sceneId = '" + sceneId + "'");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static SceneModel findById(Context context, int id) {
        return FinalDb.create(context, CommonMap.ISTEST).findById(id, SceneModel.class);
    }

    /**
     * Returns the first scene with exactly this title, or null. Quotes are doubled, so Tom's
     * becomes Tom''s inside the literal. title must not be null, because contains is called on it.
     */
    public static SceneModel findByTitle(Context context, String title) {
        FinalDb finalDb = FinalDb.create(context, CommonMap.ISTEST);
        if (title.contains("'")) {
            title = title.replace("'", "''");
        }
        List<SceneModel> list = finalDb.findAllByWhere(SceneModel.class, "title = '" + title + "'");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
