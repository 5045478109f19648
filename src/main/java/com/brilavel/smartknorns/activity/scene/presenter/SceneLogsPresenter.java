/*
 * Loads scene execution logs for one day, page by page, and drives the log screen through its
 * loading, empty, error and list states. Page 1 starts a fresh query: it resets the view to
 * loading and, on success, replaces the accumulated list. Later pages append to the same
 * sceneLogVOList, and the view is bound to it again after each response. A null or empty page ends
 * paging through loadMoreEnd. getFormatDate formats the selected day separately for the date
 * header.
 */
package com.brilavel.smartknorns.activity.scene.presenter;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneLogVO;
import com.brilavel.smartknorns.activity.scene.view.ISceneLogsView;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SceneLogsPresenter {
    private Context context;
    private ISceneLogsView view;
    private String userId;
    private List<SceneLogVO> sceneLogVOList;

    public SceneLogsPresenter(Context context, ISceneLogsView view) {
        this.context = context;
        this.view = view;
        userId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
        // This list is created once and reused across pages, so each appended page adds to what is
        // already shown.
        sceneLogVOList = new ArrayList<>();
    }

    public void getLogsByDate(Date date, final int page) {
        // Only the first page switches the screen to the full loading state; later pages keep the
        // current list visible while they load.
        if (page == 1) {
            view.hideNoDataView();
            view.hideListView();
            view.showLoadingView();
        }
        SceneManager.getInstance(context).getSceneLogsByDate(date, page, new SceneManager.OnGetSceneLogsCallback() {

            @Override
            public void onResponseSuccess(Object data) {
                // This cast assumes the manager delivers a List of SceneLogVO for this callback.
                List<SceneLogVO> sceneLogVOs = (List<SceneLogVO>)data;
                view.hideLoadingView();
                // An empty first page shows the no-data view. An empty later page goes to the else
                // branch instead, which keeps the loaded items and calls loadMoreEnd.
                if (page == 1 && (null==sceneLogVOs || sceneLogVOs.size() == 0)) {
                    view.showNoDataView();
                } else {
                    view.hideNoDataView();
                    view.showListView();
                    if (page == 1) {
                        // For example, page 1 with 20 items and then page 2 with 20 gives 40
                        // entries; loading page 1 again resets the list to that page's 20.
                        sceneLogVOList.clear();
                    }
                    if (sceneLogVOs != null) {
                        sceneLogVOList.addAll(sceneLogVOs);
                    }
                    view.setAdapter(sceneLogVOList);
                    // Any non-empty page calls loadMoreCom, even a short one, so the end of the
                    // data is detected only when a later page comes back empty.
                    if(null==sceneLogVOs || sceneLogVOs.size()==0){
                            view.loadMoreEnd();
                    }else {
                        view.loadMoreCom();
                    }
                }
            }

            @Override
            public void onResponseFailed(String msg) {
                view.hideLoadingView();
                // The network error view replaces the screen only on page 1; a failed later page
                // keeps the loaded items and only shows the toast.
                if (page == 1) {
                    view.showNetWorkErrorView();
                }
                ToastUtils.showToast(context, context.getResources().getString(R.string.common_timeout));
            }
        });
    }

    public void getFormatDate(Date date){
        String formatDate = TimerUtil.getDateByTime(context,date.getTime());
        view.updateDateView(formatDate);

    }
}
