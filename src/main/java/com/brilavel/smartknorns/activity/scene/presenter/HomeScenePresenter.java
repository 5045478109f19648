/*
 * Connects the scene list screen to the shared SceneManager. It loads the manager's scene list
 * into the view, runs and deletes scenes, and downloads them again, reporting results through
 * toasts and the view's loading and refresh indicators. initSceneList must run before clearScene,
 * removeScene or refreshSceneList, because those read the list it stores and index into it by
 * adapter position. Deletion has two steps: SceneManager removes the scene first, and the local
 * database row is deleted and the list reloaded only in the success callback. A failed request
 * therefore leaves local data untouched.
 */
package com.brilavel.smartknorns.activity.scene.presenter;

import android.content.Context;
import android.content.Intent;

import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneDao;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity;
import com.brilavel.smartknorns.activity.scene.view.IHomeSceneView;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.home.interefaces.IHomeService;
import com.valvato.smartplugcronus.R;

import java.util.List;

@Deprecated
public class HomeScenePresenter {
    private static final int TOTLAL_NUMBER_OF_DEFAULT_SCENES = 3;
    private static final int MAX_NUMBER_OF_SCENES = 30;

    private Context context;
    private IHomeSceneView view;
    private final String userId;
    private List<SceneVO> mSceneVOList;

    public HomeScenePresenter(Context context, IHomeSceneView view) {
        this.view = view;
        this.context = context;
        // The user id is read from the "userinfo" preferences once, at construction, so this
        // instance does not see a later change to that value.
        userId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
    }

    public void initSceneList() {
        mSceneVOList = SceneManager.getInstance(context).getSceneVOList();
        view.setAdapter(mSceneVOList);
    }

    public void runScene(SceneVO sceneVO) {
        // Connectivity is checked first; with no network the scene is not executed, and only the
        // timeout message is shown.
        boolean isNetWorked = NetUtil.isNetworkConnected(context);
        if (!isNetWorked) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.common_timeout));
        } else {
            SceneManager.getInstance(context).executeManualScene(sceneVO, 0);
            ToastUtils.showToast(context, context.getResources().getString(R.string.scene_action_manual_run));
        }
    }

    public void doSwitchSceneEnable(SceneVO sceneVO, SwitchButton sceneSwitch) {
        view.showLoadingDialog();
    }

    public void renameScene(int position, final String newName) {
    }

    /**
     * Only the adapter position is passed, as the "position" extra, so the edit screen must find
     * the scene from that index on its own.
     */
    public void goToEditScene(int position) {
        Intent i = new Intent(context, AddOrEditSceneActivity.class);
        i.putExtra("position", position);
        context.startActivity(i);
    }

    public void refreshSceneList() {
        // The manager's data is refreshed first, then the view is bound again to mSceneVOList, the
        // list stored by initSceneList.
        SceneManager.getInstance(context).refreshSceneVOList();
        view.setAdapter(mSceneVOList);
    }

    public boolean isSceneTitleExist(String sceneName, SceneVO sceneVO) {
        // Keeping the scene's current title never counts as a duplicate. For example, renaming
        // "Home" to "Home" returns false without asking the SceneVO to check the other titles.
        if (sceneVO.getSceneTitle().equals(sceneName)) {
            return false;
        }
        return sceneVO.isSceneTitleExist(context, sceneName);
    }

    public boolean reachMaxScenes() {
        return false;
    }

    public void clearScene(int position) {
        // The position must be a valid index into mSceneVOList; an out-of-range value throws
        // before the loading dialog appears.
        final SceneVO sceneVO = mSceneVOList.get(position);
        view.showLoadingDialog();
        // clearScene and removeScene make the same manager call and follow the same flow; they
        // differ only in the success and failure messages shown.
        SceneManager.getInstance(context).removeScene(sceneVO, new SceneManager.OnRemoveSceneCallback() {
            @Override
            public void onResponseSuccess(Object data) {
                // The local row is deleted only after the remote removal succeeds, so the local
                // table and the server stay consistent when the request fails.
                SceneDao.deleteById(context, sceneVO.getSceneId());
                refreshSceneList();
                view.hideLoadingDialog();
                ToastUtils.showToast(context, context.getResources().getString(R.string.scene_clear_successfully));
            }

            @Override
            public void onResponseFailed(String msg) {
                // The dialog is hidden before the message is chosen, so every failure dismisses
                // it. A null or empty msg falls back to the generic failure string.
                view.hideLoadingDialog();
                if (msg == null || msg.isEmpty()) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.scene_clear_failed));
                } else {
                    ToastUtils.showToast(context, msg);
                }
            }
        });
    }

    public void removeScene(int position) {
        final SceneVO sceneVO = mSceneVOList.get(position);
        view.showLoadingDialog();
        SceneManager.getInstance(context).removeScene(sceneVO, new SceneManager.OnRemoveSceneCallback() {
            @Override
            public void onResponseSuccess(Object data) {
                SceneDao.deleteById(context, sceneVO.getSceneId());
                refreshSceneList();
                view.hideLoadingDialog();
                ToastUtils.showToast(context, context.getResources().getString(R.string.scene_remove_successfully));
            }

            @Override
            public void onResponseFailed(String msg) {
                view.hideLoadingDialog();
                if (msg == null || msg.isEmpty()) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.scene_remove_failed));
                } else {
                    ToastUtils.showToast(context, msg);
                }
            }
        });
    }

    public void getAllScenes() {
        // finishRefreshView is called on both success and failure, so the refresh indicator always
        // stops; only a successful download reloads the list.
        SceneManager.getInstance(context).downloadAllScenes(new IHomeService.IHomeManagerCallback() {

            @Override
            public void onResponse(Object data) {
                refreshSceneList();
                view.finishRefreshView();
            }

            @Override
            public void onResponseFailed(ResponseErrorInfo responseErrorInfo) {
                view.finishRefreshView();
            }
        });
    }
}
