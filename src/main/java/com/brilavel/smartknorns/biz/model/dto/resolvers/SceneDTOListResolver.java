/*
 * Replaces the whole local scene set, with its actions and triggers, by the list in the response,
 * working on a background thread. The thread marks every stored scene, action and trigger as
 * removed, saves each incoming scene, and deletes the rows still marked. It then refreshes
 * SceneManager and posts RefreshSceneListDataEvent. resolve returns true at once, before that
 * thread finishes.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneActionDao;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneDao;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneTriggerDao;
import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.SceneDTO;
import com.brilavel.smartknorns.event.RefreshSceneListDataEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SceneDTOListResolver extends ResponseDTOResolver {

    @Override
    public Boolean resolve(final Context context) {
        final List<SceneDTO> sceneDTOList = responseContentDTO.getSceneList();

        new Thread() {
            @Override
            public void run() {
                super.run();

                // The SceneManager lock keeps this mark, save and delete sequence from
                // interleaving with ListenerDTOResolver and SceneDTOResolver, which lock the same
                // instance.
                synchronized (SceneManager.getInstance(context)) {
                    //因添加的信息可能本地有一样的，所以直接在这里将所有的IsRemove状态设置为true
                    SceneDao.setAllIsRemove(context);
                    SceneActionDao.setAllIsRemove(context);
                    SceneTriggerDao.setAllIsRemove(context);

                    // A null or empty list leaves every row marked, so all local scenes, actions
                    // and triggers are deleted.
                    if (sceneDTOList != null && sceneDTOList.size() > 0) {
                        for (SceneDTO sceneDTO : sceneDTOList) {
                            sceneDTO.save2Local(context);
                        }
                    }
                    //此处要将所有的IsRemove字段为true的数据执行删除操作
                    SceneDao.removeAllIsRemoveData(context);
                    SceneActionDao.removeAllIsRemoveData(context);
                    SceneTriggerDao.removeAllIsRemoveData(context);

                    SceneManager.getInstance(context).updateSceneList();
                    // The event is posted from the worker thread and, unlike in SceneDTOResolver,
                    // it is not sticky.
                    EventBus.getDefault().post(new RefreshSceneListDataEvent());
                }
            }
        }.start();

        return true;
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String msg) {
        return KUserResponseErrorFactory.newInstance(msg, this);
    }
}
