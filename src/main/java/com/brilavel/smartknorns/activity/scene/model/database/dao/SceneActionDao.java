/*
 * Static helpers that store, query and delete SceneActionModel rows, each getting its FinalDb from
 * FinalDb.create. Besides plain save, update, find and delete, they support a mark-and-sweep
 * refresh. setAllIsRemove flags every row, later save or update calls clear the flag on rows
 * written again, and removeAllIsRemoveData deletes whatever is still flagged.
 */
package com.brilavel.smartknorns.activity.scene.model.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.database.SceneActionModel;
import com.brilavel.smartknorns.commonutil.CommonMap;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class SceneActionDao {
    /**
     * The remove flag is cleared first, so a row saved during a refresh survives the sweep. An id
     * above zero is kept through saveWithId; otherwise plain save is used.
     */
    public static void save(Context context, SceneActionModel model) {
        model.setRemove(false);
        FinalDb db = FinalDb.create(context, CommonMap.ISTEST);
        if (model.getId() > 0) {
            db.saveWithId(model);
        } else {
            db.save(model);
        }
    }

    public static void setAllIsRemove(Context context) {
        List<SceneActionModel> list = findAll(context);
        for (SceneActionModel model : list) {
            if (model != null) {
                model.setRemove(true);
                setIsRemove(context, model);
            }
        }
    }

    public static void removeAllIsRemoveData(Context context) {
        List<SceneActionModel> list = findAllIsRemove(context);
        for (SceneActionModel model : list) {
            if (model != null) {
                deleteById(context, model.getId() + "");
            }
        }
    }

    public static List<SceneActionModel> findAllIsRemove(Context context) {
        FinalDb db = FinalDb.create(context, false);
        List<SceneActionModel> list = db.findAllByWhere(SceneActionModel.class, "isRemove = 1");
        return list;
    }

    /**
     * Writes the model with whatever remove flag it already carries. It does not set the flag
     * itself, so callers such as setAllIsRemove set it beforehand. A null model is ignored.
     */
    public static void setIsRemove(Context context, SceneActionModel model) {
        if (model == null) {
            return;
        }
        FinalDb db = FinalDb.create(context, false);
        db.update(model);

    }

    /**
     * Takes the id as text, which is why removeAllIsRemoveData converts the int id to a string
     * first.
     */
    public static void deleteById(Context context, String id) {
        FinalDb.create(context, CommonMap.ISTEST).deleteById(SceneActionModel.class, id);
    }

    public static void deleteAll(Context context) {
        FinalDb.create(context, CommonMap.ISTEST).deleteAll(SceneActionModel.class);
    }

    public static void update(Context context, SceneActionModel model) {
        model.setRemove(false);
        FinalDb.create(context, CommonMap.ISTEST).update(model);
    }

    public static List<SceneActionModel> findAll(Context context) {
        return FinalDb.create(context, CommonMap.ISTEST).findAll(SceneActionModel.class);
    }

    public static SceneActionModel findById(Context context, int id) {
        return FinalDb.create(context, CommonMap.ISTEST).findById(id, SceneActionModel.class);
    }

    public static List<SceneActionModel> findBySceneId(Context context, int sceneId) {
        FinalDb finalDb = FinalDb.create(context, CommonMap.ISTEST);
        // Returns the actions of one scene, sorted by the orders column. The int is joined into
        // the clause, so sceneId 7 gives "sceneId = 7".
        return finalDb.findAllByWhere(SceneActionModel.class, "sceneId = " + sceneId, "orders");
    }

    public static void deleteBySceneId(Context context, int sceneId) {
        FinalDb.create(context, CommonMap.ISTEST).deleteByWhere(SceneActionModel.class, "sceneId = " + sceneId);
    }

}
