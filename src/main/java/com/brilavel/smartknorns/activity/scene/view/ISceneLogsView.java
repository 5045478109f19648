/*
 * Callbacks for a scene log screen. They switch between the list, loading, empty and network-error
 * views, show the current date text, and report whether loading more finished or reached the end.
 */
package com.brilavel.smartknorns.activity.scene.view;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneLogVO;

import java.util.List;

/**
 * 类的描述：情景log接口
 */
public interface ISceneLogsView {
    void setAdapter(List<SceneLogVO> logsInfos);

    void showListView();

    void hideListView();

    void showLoadingView();

    void hideLoadingView();

    void showNoDataView();

    void hideNoDataView();

    void updateDateView(String dateContent);

    void loadMoreCom();

    void loadMoreEnd();

    void showNetWorkErrorView();

}
