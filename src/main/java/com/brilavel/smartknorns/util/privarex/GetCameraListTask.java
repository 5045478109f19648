/*
 * Fetches the camera list from the server and turns each camera into a map of display strings.
 * There are two paths. As an AsyncTask, doInBackground makes the call with no callback, and
 * onPostExecute reads the manager's list on the main thread. start() instead passes a callback and
 * builds richer rows when that callback is invoked. On both paths a result of 0 counts as success,
 * and rows are built only then, from the list CameraListManager returns after the call.
 */
package com.brilavel.smartknorns.util.privarex;

import android.os.AsyncTask;

import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.v2.clsdk.model.CameraInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCameraListTask extends AsyncTask<Void, Void, Integer> {

    public interface IGetCameraListCB {
        void onResponse(int ret);
    }

    @Override
    protected Integer doInBackground(final Void... voids) {
        // The null argument means no callback; the int result is what onPostExecute receives.
        return CameraListManager.getInstance().getCameraListFromServer(null);
    }

    @Override
    protected void onPostExecute(Integer result) {
        Map<String, Object> map = new HashMap<>();
        List<Map<String, String>> data = new ArrayList<>();
        // Any non-zero result leaves both collections empty.
        if (result == 0) {
            List<CameraInfo> cameraInfoList = CameraListManager.getInstance().getCameraList();
            for (int i = 0; i < cameraInfoList.size(); ++i) {
                CameraInfo cameraInfo = cameraInfoList.get(i);
                Map<String, String> item = new HashMap<>();
                item.put("name", cameraInfo.getName());
                item.put("cameraState", cameraInfo.isOnline() ? "online" : "offline");
                data.add(item);
            }
            map.put("result", data);
        }
    }

    public void start() {
        CameraListManager.getInstance().getCameraListFromServer(new IGetCameraListCB() {
            @Override
            public void onResponse(int ret) {
                Map<String, Object> map = new HashMap<>();
                List<Map<String, String>> data = new ArrayList<>();
                if (ret == 0) {
                    // The list is fetched from the manager afresh on every iteration and on every
                    // element access.
                    for (int i = 0; i < CameraListManager.getInstance().getCameraList().size(); ++i) {
                        CameraInfo cameraInfo = CameraListManager.getInstance().getCameraList().get(i);
                        Map<String, String> item = new HashMap<>();
                        // Cameras shared privately get a suffix, so a camera named Door shows as
                        // Door|FromShare.
                        item.put("name", cameraInfo.getName() +
                                (cameraInfo.isPrivateShare() ? "|FromShare" : ""));
                        item.put("cameraState", cameraInfo.isOnline() ? "online" : "offline");
                        item.put("deviceTag", cameraInfo.getDeviceTag());
                        data.add(item);

                        // For each camera whose device tag is not 1, the camera's position i is
                        // used as a group index in RelayDatas with refresh set. That index must
                        // lie inside RelayDatas' current group list, or the call returns without
                        // change.
                        if (!"1".equals(cameraInfo.getDeviceTag())) {
                            RelayDatas.getInstance().addChildData(null, i, true);
                        }
                    }
                    map.put("result", data);
                }
            }
        });
    }
}
