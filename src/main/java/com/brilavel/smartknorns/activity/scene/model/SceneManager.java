/*
 * Acts as the shared cache of scene lists and sends scene requests to the server. Three lists are
 * built lazily from SceneDao rows through SceneFactory: user scenes, recommended default scenes,
 * and device-bound scenes of type 2. Server calls go through KUserServiceImpl, and their results
 * come back through OnWebResponse callbacks. Only enableScene also updates cached entries after
 * success. getInstance returns one shared object, and clear drops it so that the next call builds
 * a new one.
 */
package com.brilavel.smartknorns.activity.scene.model;

import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.activity.scene.model.database.SceneModel;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneDao;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneLogVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneFactory;
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.CustomAutoSceneVO;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KUserServiceImpl;
import com.brilavel.smartknorns.biz.interefaces.KUserResponse;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.database.dao.HomeDAO;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.HomeModel;
import com.brilavel.smartknorns.home.interefaces.IHomeService;
import com.brilavel.smartknorns.home.model.HomeManager;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.HomePageVO;
import com.brilavel.smartknorns.home.model.vo.RoomVO;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SceneManager {
    private static final String TAG = "SceneInfo";
    /**
     * getInstance overwrites this field on every call, so database and resource access uses
     * whichever context was passed most recently.
     */
    private Context context;
    private static SceneManager instance;
    /**
     * Null means the list has not been loaded yet. The getters fill it on first use.
     */
    private List<SceneVO> mSceneVOList;
    private List<SceneVO> mRecommendSceneVOList;
    private List<SceneVO> mDeviceBindSceneVOList;
    /**
     * This list and the action list below are only stored and returned here. The manager never
     * fills them itself.
     */
    private List<SceneTriggerVO> sceneTriggerVOList;//场景触发设备
    private List<SceneActionVO> sceneActionVOList;//执行动作设备

    /**
     * On success the callback receives the response payload. That payload is a Boolean for save,
     * update and remove, and a List of SceneLogVO for the log query.
     */
    public interface OnWebResponse {
        void onResponseSuccess(Object obj);

        void onResponseFailed(String error);
    }

    public interface OnRemoveSceneCallback extends OnWebResponse {

    }

    public interface OnSaveSceneCallback extends OnWebResponse {

    }

    public interface OnGetSceneLogsCallback extends OnWebResponse {

    }

    public SceneManager(Context context) {
        this.context = context;
    }

    /**
     * Because the method is synchronized, two threads cannot both see null and create two
     * instances.
     */
    public synchronized static SceneManager getInstance(Context context) {
        if (instance == null) {
            instance = new SceneManager(context);
        }
        instance.context = context;
        return instance;
    }

    /**
     * Clears the user scene list in place, so any caller still holding that list sees it empty.
     * The recommended and device-bound lists on this object are left as they are.
     */
    public void clear() {
        if (mSceneVOList != null) {
            mSceneVOList.clear();
            mSceneVOList = null;
        }
        instance = null;
        Log.INSTANCE.d(TAG, "clear SceneInfo");
    }

    /**
     * Returns the cached list itself, not a copy. Changes made by the caller change the cache.
     */
    public List<SceneVO> getSceneVOList() {
        if (mSceneVOList == null) {
            mSceneVOList = getSceneListFromLocal();
        }
        return mSceneVOList;
    }

    public List<SceneVO> getRecommendSceneVOList() {
        if (mRecommendSceneVOList == null) {
            mRecommendSceneVOList = getRecommendSceneListFromLocal();
        }
        return mRecommendSceneVOList;
    }

    public List<SceneVO> getDeviceBindSceneVOList() {
        if (mDeviceBindSceneVOList == null) {
            mDeviceBindSceneVOList = getDeviceBindSceneListFromLocal();
        }
        return mDeviceBindSceneVOList;
    }

    /**
     * Searches the user, recommended and device-bound lists in that order and removes only the
     * first match. The method returns right after remove, so the for-each loop never continues
     * over a modified list and cannot throw ConcurrentModificationException.
     */
    public void deleteSceneFromListById(int sceneId) {
        if (mSceneVOList != null && mSceneVOList.size() > 0) {
            for (SceneVO sceneVO : mSceneVOList) {
                if (sceneVO.getSceneId() == sceneId) {
                    mSceneVOList.remove(sceneVO);
                    return;
                }
            }
        }
        if (mRecommendSceneVOList != null && mRecommendSceneVOList.size() > 0) {
            for (SceneVO sceneVO : mRecommendSceneVOList) {
                if (sceneVO.getSceneId() == sceneId) {
                    mRecommendSceneVOList.remove(sceneVO);
                    return;
                }
            }
        }
        if (mDeviceBindSceneVOList != null && mDeviceBindSceneVOList.size() > 0) {
            for (SceneVO sceneVO : mDeviceBindSceneVOList) {
                if (sceneVO.getSceneId() == sceneId) {
                    mDeviceBindSceneVOList.remove(sceneVO);
                    return;
                }
            }
        }
    }

    /**
     * Reads all three lists from the database before touching the cache. Each existing list is
     * cleared and refilled rather than replaced, so references already handed out by the getters
     * see the new contents.
     */
    public void updateSceneList() {
        List<SceneVO> list = getSceneListFromLocal();
        List<SceneVO> recommendList = getRecommendSceneListFromLocal();
        List<SceneVO> deviceBindList = getDeviceBindSceneListFromLocal();
        if (mSceneVOList != null) {
            mSceneVOList.clear();
        } else {
            mSceneVOList = new ArrayList<>();
        }
        mSceneVOList.addAll(list);

        if (mRecommendSceneVOList != null) {
            mRecommendSceneVOList.clear();
        } else {
            mRecommendSceneVOList = new ArrayList<>();
        }
        mRecommendSceneVOList.addAll(recommendList);

        if (mDeviceBindSceneVOList != null) {
            mDeviceBindSceneVOList.clear();
        } else {
            mDeviceBindSceneVOList = new ArrayList<>();
        }
        mDeviceBindSceneVOList.addAll(deviceBindList);
    }

    /**
     * Manual scenes come first, then non-manual ones. Each call returns a new list and does not
     * touch the cache.
     */
    public List<SceneVO> getSceneListFromLocal() {
        List<SceneVO> list = Collections.synchronizedList(new ArrayList<SceneVO>());
        addSceneByIsManual(list, true);
        addSceneByIsManual(list, false);
        return list;
    }

    /**
     * Builds exactly four entries, one for each of types 4 to 7. addDefaultSceneByType adds one
     * item per call even when the table has no row for that type. The result is not cached.
     */
    public List<SceneVO> getDefaultSceneList() {
        List<SceneVO> list = new ArrayList<SceneVO>();
        addDefaultSceneByType(list, 4);
        addDefaultSceneByType(list, 5);
        addDefaultSceneByType(list, 6);
        addDefaultSceneByType(list, 7);
        return list;
    }

    private List<SceneVO> getRecommendSceneListFromLocal() {
        // The home id is read from shared preferences under file "userinfo" and key "homeId".
        HomeModel homeInfoModel = HomeDAO.findById(context, LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId"));
        boolean hasOnOffScene = false;
        // 家庭的主机设备存在于快捷方式中时，才加入类型 1 和 3 的默认场景
        if (homeInfoModel != null) {
            // The flag can only become true when the home record has a non-empty host id.
            if (homeInfoModel.getHostId() != null && !homeInfoModel.getHostId().isEmpty()) {
                hasOnOffScene = true;
            }

            if (hasOnOffScene) {
                // Inside this branch the host id is already known to be non-empty. The result
                // therefore depends on whether ShortcutDao finds a shortcut for that device id.
                if (TextUtils.isEmpty(homeInfoModel.getHostId())) {
                    hasOnOffScene = true;
                } else {
                    if (ShortcutDao.getShortCutModelByDeviceId(context, homeInfoModel.getHostId()) != null) {
                        hasOnOffScene = true;
                    } else {
                        hasOnOffScene = false;
                    }
                }
            }
        }

        // The list holds types 4, 5, 6 and 7, followed by 1 and 3 when the flag is set. That gives
        // 4 entries, or 6 when the host device has a shortcut.
        List<SceneVO> arraylist = Collections.synchronizedList(new ArrayList<SceneVO>());
        addDefaultSceneByType(arraylist, 4);
        addDefaultSceneByType(arraylist, 5);
        addDefaultSceneByType(arraylist, 6);
        addDefaultSceneByType(arraylist, 7);

        if (hasOnOffScene) {
            addDefaultSceneByType(arraylist, 1);
            addDefaultSceneByType(arraylist, 3);
        }

        return arraylist;
    }

    private List<SceneVO> getDeviceBindSceneListFromLocal() {
        List<SceneVO> list = Collections.synchronizedList(new ArrayList<SceneVO>());
        addSceneByType(list, 2);
        return list;
    }

    /**
     * Uses only the first row of the given type. When there are no rows, the factory is called
     * with a null model, and its result is still added, so each call adds exactly one item.
     */
    private void addDefaultSceneByType(List<SceneVO> list, int sceneType) {
        List<SceneModel> sceneModelList = SceneDao.findByType(context, sceneType);
        SceneModel sceneModel = null;
        if (sceneModelList != null && sceneModelList.size() > 0) {
            sceneModel = sceneModelList.get(0);
        }
        SceneVO sceneVO = SceneFactory.createSceneVOBySceneModel(context, sceneType, sceneModel);
        list.add(sceneVO);
    }

    /**
     * Adds one VO per stored row of the type. If there are no rows, it adds nothing.
     */
    public void addSceneByType(List<SceneVO> list, int sceneType) {
        List<SceneModel> sceneModelList = SceneDao.findByType(context, sceneType);
        if (sceneModelList != null && sceneModelList.size() > 0) {
            for (SceneModel sceneModel : sceneModelList) {
                SceneVO sceneVO = SceneFactory.createSceneVOBySceneModel(context, sceneType, sceneModel);
                list.add(sceneVO);
            }
        }
    }

    /**
     * Passes type 0 to the factory for every row, whatever the row's actual type.
     */
    private void addSceneByIsManual(List<SceneVO> list, boolean isManual) {
        List<SceneModel> sceneModelList = SceneDao.findAllByIsManual(context, isManual);
        int sceneType = 0;
        if (sceneModelList != null && sceneModelList.size() > 0) {
            for (SceneModel sceneModel : sceneModelList) {
                SceneVO sceneVO = SceneFactory.createSceneVOBySceneModel(context, sceneType, sceneModel);
                list.add(sceneVO);
            }
        }
    }

    public List<SceneTriggerVO> getSceneTriggerVOList() {
        return sceneTriggerVOList;
    }

    public void setSceneTriggerVOList(List<SceneTriggerVO> list) {
        sceneTriggerVOList = list;
    }

    public List<SceneActionVO> getSceneActionVOList() {
        return sceneActionVOList;
    }

    public void setSceneActionVOList(List<SceneActionVO> list) {
        sceneActionVOList = list;
    }

    /**
     * Leaves out triggers and actions marked isDelete. The request is sent only when at least one
     * of each remains. For example, with two triggers, one of them deleted, and no actions, no
     * request is made and the callback gets the operation_failed_scene_delete text.
     */
    public void saveSceneToSever(SceneVO sceneVO, RoomVO roomVO, List<SceneTriggerVO> sceneTriggerVOListTemp, List<SceneActionVO> sceneActionVOListTemp, final OnWebResponse callback) {
        List<SceneTriggerVO> list = new ArrayList<SceneTriggerVO>();
        List<SceneActionVO> actionList = new ArrayList<SceneActionVO>();
        //过滤掉删除的sceneTriggerVO
        if (sceneTriggerVOListTemp != null && sceneTriggerVOListTemp.size() > 0) {
            for (SceneTriggerVO sceneTriggerVO : sceneTriggerVOListTemp) {
                if (!sceneTriggerVO.isDelete()) {
                    list.add(sceneTriggerVO);
                }
            }
        }
        //过滤掉删除的sceneActionVOList
        if (sceneActionVOListTemp != null && sceneActionVOListTemp.size() > 0) {
            for (SceneActionVO sceneActionVO : sceneActionVOListTemp) {
                if (!sceneActionVO.isDelete()) {
                    actionList.add(sceneActionVO);
                }
            }
        }

        if (list != null && list.size() > 0 && actionList != null && actionList.size() > 0) {
            // The filtered lists are written into the caller's sceneVO before the request, so the
            // object stays changed even if the request fails.
            sceneVO.setSceneActionVOList(actionList);
            sceneVO.setSceneTriggerVOList(list);
            KUserServiceImpl.getInstance(context).saveScene(sceneVO, roomVO, new KUserServiceImpl.KUserCallback<Boolean>() {
                @Override
                public void onResponse(KUserResponse<Boolean> response) {
                    // As in the failure branch, the callback may be null here.
                    if (callback != null) {
                        callback.onResponseSuccess(response.get());
                    }
                }

                @Override
                public void onResponseError(ResponseErrorInfo errorInfo) {
                    if (callback != null) {
                        callback.onResponseFailed(errorInfo.getErrorMessage(context));
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onResponseFailed(context.getResources().getString(R.string.operation_failed_scene_delete));
            }
        }
    }

    //修改场景名称
    public void modifySceneName(int sceneId, String sceneName, final OnWebResponse callback) {
        // Passes null for the enable argument and sends only the new name.
        KUserServiceImpl.getInstance(context).updateScene(sceneId, null, sceneName, new KUserServiceImpl.KUserCallback<Boolean>() {
            @Override
            public void onResponse(KUserResponse<Boolean> response) {
                if (callback != null) {
                    callback.onResponseSuccess(response.get());
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (callback != null) {
                    callback.onResponseFailed(errorInfo.getErrorMessage(context));
                }
            }
        });
    }

    public void enableScene(final int sceneId, final boolean enable, final OnWebResponse callback) {
        // Passes null for the name and sends only the enable flag.
        KUserServiceImpl.getInstance(context).updateScene(sceneId, enable, null, new KUserServiceImpl.KUserCallback<Boolean>() {
            @Override
            public void onResponse(KUserResponse<Boolean> response) {
                // After success, only the first matching entry in the recommended list and the
                // first in the user list are updated. The device-bound list is not touched.
                if (mRecommendSceneVOList != null) {
                    for (SceneVO sceneVO : mRecommendSceneVOList) {
                        if (sceneId == sceneVO.getSceneId()) {
                            sceneVO.setSceneEnable(enable);
                            break;
                        }
                    }
                }
                if (mSceneVOList != null) {
                    for (SceneVO sceneVO : mSceneVOList) {
                        if (sceneId == sceneVO.getSceneId()) {
                            sceneVO.setSceneEnable(enable);
                            break;
                        }
                    }
                }
                if (callback != null) {
                    callback.onResponseSuccess(response.get());
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                // An error is shown as a toast and is also reported to the callback when one is
                // present.
                ToastUtils.showToast(context, errorInfo.getErrorMessage(context));
                if (callback != null) {
                    callback.onResponseFailed(errorInfo.getErrorMessage(context));
                }
            }
        });
    }

    /**
     * Reloads only the user scene list, using the same clear-and-refill step so that existing
     * references stay valid.
     */
    public void refreshSceneVOList() {
        List<SceneVO> list = getSceneListFromLocal();
        if (mSceneVOList == null) {
            mSceneVOList = list;
        } else {
            mSceneVOList.clear();
            mSceneVOList.addAll(list);
        }
    }

    public void executeManualScene(SceneVO sceneVO, final int status) {
        // A null scene sends no request. The result of a request reaches the user only as a toast,
        // and nothing is returned to the caller.
        if (sceneVO != null) {
            KUserServiceImpl.getInstance(context).executeScene(sceneVO.getSceneId(), sceneVO.getSceneType(), status, new KUserServiceImpl.KUserCallback<Boolean>() {
                @Override
                public void onResponse(KUserResponse<Boolean> response) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.scene_action_manual_run));
                }

                @Override
                public void onResponseError(ResponseErrorInfo errorInfo) {
                    ToastUtils.showToast(context, errorInfo.getErrorMessage(context));
                }
            });
        }
    }

    //删除场景
    public void removeScene(SceneVO sceneVO, final OnWebResponse callback) {
        // sceneVO must not be null, because its id is read before the request is made.
        KUserServiceImpl.getInstance(context).removeScene(sceneVO.getSceneId(), new KUserServiceImpl.KUserCallback<Boolean>() {
            @Override
            public void onResponse(KUserResponse<Boolean> response) {
                if (callback != null) {
                    callback.onResponseSuccess(response.get());
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (callback != null) {
                    // An error whose message is exactly "400047" is reported to the callback as
                    // success with true.
                    if ("400047".equals(errorInfo.getErrorMessage(context))) {
                        callback.onResponseSuccess(true);
                    } else {
                        callback.onResponseFailed(errorInfo.getErrorMessage(context));
                    }
                }
            }
        });
    }

    //下载场景
    public void downloadAllScenes(final IHomeService.IHomeManagerCallback callback) {
        // Passes the work to HomeManager. This method does not reload the cached lists.
        HomeManager.getDefault().syncSceneList(context, callback);
    }

    public void downloadAllScenesSync() {
        HomeManager.getDefault().syncSceneLists(context);
    }

    public void getSceneLogsByDate(Date date, final int type, final OnWebResponse callback) {
        // The date is formatted as yyyy-MM-dd using the default time zone. For example, March 5
        // becomes "2024-03-05" style text. It is sent together with the type and the fixed value
        // 100.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
        KUserServiceImpl.getInstance(context).getSceneLogs(type, 100, dateStr, new KUserServiceImpl.KUserCallback<List<SceneLogVO>>() {
            @Override
            public void onResponse(KUserResponse<List<SceneLogVO>> response) {
                if (callback != null) {
                    callback.onResponseSuccess(response.get());
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (callback != null) {
                    callback.onResponseFailed(errorInfo.getErrorMessage(context));
                }
            }
        });
    }

    /**
     * Searches the user, recommended and device-bound lists in that order. It reads the fields
     * directly and does not load them lazily, so it returns null while the lists are still
     * unloaded.
     */
    public SceneVO getSceneVOById(int sceneId) {
        if (mSceneVOList != null && mSceneVOList.size() > 0) {
            for (SceneVO sceneVO : mSceneVOList) {
                if (sceneId == sceneVO.getSceneId()) {
                    return sceneVO;
                }
            }
        }
        if (mRecommendSceneVOList != null && mRecommendSceneVOList.size() > 0) {
            for (SceneVO sceneVO : mRecommendSceneVOList) {
                if (sceneId == sceneVO.getSceneId()) {
                    return sceneVO;
                }
            }
        }
        if (mDeviceBindSceneVOList != null && mDeviceBindSceneVOList.size() > 0) {
            for (SceneVO sceneVO : mDeviceBindSceneVOList) {
                if (sceneId == sceneVO.getSceneId()) {
                    return sceneVO;
                }
            }
        }
        return null;
    }

    /**
     * Looks for the type first in the recommended list, then in the home page's default scene
     * list. If neither has it, a new CustomAutoSceneVO is returned, so the result is never null.
     */
    public SceneVO getSceneVOBySceneTypeId(int sceneType) {
        if (mRecommendSceneVOList != null && mRecommendSceneVOList.size() > 0) {
            for (SceneVO sceneVO : mRecommendSceneVOList) {
                if (sceneType == sceneVO.getSceneType()) {
                    return sceneVO;
                }
            }
        }
        HomePageVO homePageVO = ShortCutManager.getInstance().getHomePageInfo();
        if (homePageVO != null) {
            List<SceneVO> sceneVOList = homePageVO.getDefaultSceneVOList();
            if (sceneVOList != null && sceneVOList.size() > 0) {
                for (SceneVO sceneVO : sceneVOList) {
                    if (sceneType == sceneVO.getSceneType()) {
                        return sceneVO;
                    }
                }
            }
        }
        return new CustomAutoSceneVO();
    }
}
