/*
 * Deletes a scene from the local database once its removal response arrives. The scene id is fixed
 * at construction, and resolve passes it to SceneDao.deleteById and returns true.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneDao;
import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;

public class RemoveSceneDTOResolver extends ResponseDTOResolver {

    private int sceneId;

    public RemoveSceneDTOResolver(int sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    public Boolean resolve(Context context) {

        // Unlike SceneDTOResolver, this takes no SceneManager lock and does not refresh the scene
        // list or post an event.
        SceneDao.deleteById(context, sceneId);
        return true;
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String msg) {
        return KUserResponseErrorFactory.newInstance(msg, this);
    }
}
