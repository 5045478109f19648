/*
 * Applies a confirmed scene update to the local database: either the enabled flag or the title,
 * never both. The scene id and new values come in through the constructor, and resolve loads,
 * changes and saves the scene while holding the SceneManager lock. A missing scene is reported as
 * SceneNotExistError.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.activity.scene.model.database.SceneModel;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneDao;
import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.error.SceneNotExistError;

public class UpdateSceneDTOResolver extends ResponseDTOResolver {
    private int sceneId;
    /**
     * Boxed so that null can mean "rename instead of enable or disable".
     */
    private Boolean enable;
    private String sceneName;

    public UpdateSceneDTOResolver(int sceneId, Boolean enable, String sceneName) {
        this.sceneId = sceneId;
        this.enable = enable;
        this.sceneName = sceneName;
    }
    @Override
    public Boolean resolve(Context ctx) {
        // Locks the shared SceneManager instance so the read, modify and write cannot interleave
        // with other code locking the same object.
        synchronized (SceneManager.getInstance(ctx)) {
            SceneModel sceneModel = SceneDao.findById(ctx, sceneId);
            if (sceneModel != null) {
                // A non-null enable changes only the flag and ignores sceneName; a null enable
                // writes sceneName as the title, even if it is null.
                if (enable != null)
                    sceneModel.setEnable(enable);
                else
                    sceneModel.setTitle(sceneName);
                SceneDao.update(ctx, sceneModel);
            }
        }

        // Returns true even when no scene with this id exists locally.
        return true;
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String responseCode) {
        return KUserResponseErrorFactory.newInstance(responseCode, this);
    }

    @Override
    public ResponseErrorInfo getDataNotFind() {
        return new SceneNotExistError();
    }
}
