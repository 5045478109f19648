/*
 * Replaces one scene locally with the version in the response, then refreshes the scene list and
 * posts a sticky RefreshSceneListDataEvent. All of this runs under the SceneManager lock. A
 * missing scene skips these steps and resolve still returns true; a not-found result maps to
 * SceneNotExistError.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneDao;
import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.SceneDTO;
import com.brilavel.smartknorns.biz.model.dto.error.SceneNotExistError;
import com.brilavel.smartknorns.event.RefreshSceneListDataEvent;

import org.greenrobot.eventbus.EventBus;

public class SceneDTOResolver extends ResponseDTOResolver {

    @Override
    public Boolean resolve(Context context) {

        SceneDTO sceneDTO = responseContentDTO.getScene();
        if (sceneDTO != null) {
            synchronized (SceneManager.getInstance(context)) {
                // Deleting by id before saving removes the old row, so the saved scene replaces it
                // instead of sitting beside it.
                SceneDao.deleteById(context, sceneDTO.getId());
                sceneDTO.save2Local(context);

                SceneManager.getInstance(context).updateSceneList();
                // Because the event is sticky, a subscriber that registers later still receives
                // the most recent refresh.
                EventBus.getDefault().postSticky(new RefreshSceneListDataEvent());
            }
        }

        return true;
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String msg) {
        return KUserResponseErrorFactory.newInstance(msg, this);
    }

    @Override
    public ResponseErrorInfo getDataNotFind() {
        return new SceneNotExistError();
    }
}
