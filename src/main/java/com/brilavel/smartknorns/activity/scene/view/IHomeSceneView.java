/*
 * Callbacks for the scene home list: showing a loading dialog, ending a refresh, showing toasts,
 * and setting or refreshing the list of scenes.
 */
package com.brilavel.smartknorns.activity.scene.view;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;

import java.util.List;

/**
 * 类的描述：Scene首页View接口
 */
public interface IHomeSceneView {

    void showLoadingDialog();

    void hideLoadingDialog();

    void finishRefreshView();

    void toast(String msg);

    void notifyAdapter();

    void setAdapter(List<SceneVO> data);
}
