/*
 * Holds one process-wide store of device groups and their child entries, keyed by group position.
 * Groups live in a copy-on-write list. Each group's children live in a concurrent map from group
 * index to a copy-on-write list, so single reads and writes may come from different threads.
 * Groups must be added before their children, because addChildData accepts only indexes inside the
 * current group list.
 */
package com.brilavel.smartknorns.util.privarex;

import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clsdk.common.utils.ThreadManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RelayDatas {

    private List<GetDeviceListResult.EsdDeviceInfo> mGroupLists;
    private Map<Integer, List<GetDeviceListResult.EsdDeviceInfo>> mChildLists;

    private static volatile RelayDatas sDatas;

    /**
     * This is double-checked lazy creation; the volatile field lets threads that skip the lock see
     * the fully built instance. The lock is held on ThreadManager's class object.
     */
    public static RelayDatas getInstance() {
        if (sDatas == null) {
            synchronized (ThreadManager.class) {
                if (sDatas == null) {
                    sDatas = new RelayDatas();
                }
            }
        }
        return sDatas;
    }

    private RelayDatas() {
        mGroupLists = new CopyOnWriteArrayList<>();
        mChildLists = new ConcurrentHashMap<>();
    }

    public void addGroupDatas(List<GetDeviceListResult.EsdDeviceInfo> groupDatas ,boolean refresh) {
        // A refresh drops all children too, since their keys are positions in the group list being
        // replaced.
        if (refresh) {
            mGroupLists.clear();
            mChildLists.clear();
        }
        mGroupLists.addAll(groupDatas);
    }

    public void addChildData(List<GetDeviceListResult.EsdDeviceInfo> childItems, int group, boolean refresh) {
        // Children for an index outside the current groups, or a null list, are ignored.
        if (group < 0 || group >= mGroupLists.size()) {
            return;
        }
        if (childItems == null) {
            return;
        }
        List<GetDeviceListResult.EsdDeviceInfo> childList = mChildLists.get(group);
        // With refresh, an existing child list is replaced by a new empty one before the items are
        // added. Without refresh, the items are appended to the existing list.
        if (refresh && childList != null) {
            childList = new CopyOnWriteArrayList<>();
        }
        if (childList == null) {
            childList = new CopyOnWriteArrayList<>();
        }
        childList.addAll(childItems);
        mChildLists.put(group, childList);
    }

    public GetDeviceListResult.EsdDeviceInfo getGroupData(int group) {
        // An index outside the group list throws IndexOutOfBoundsException.
        return mGroupLists.get(group);
    }

    public GetDeviceListResult.EsdDeviceInfo getChildData(int group, int child) {
        List<GetDeviceListResult.EsdDeviceInfo> childList = mChildLists.get(group);
        // Returns null when the group has no children yet; a child index out of range still
        // throws.
        return childList != null ? childList.get(child) : null;
    }

    public GetDeviceListResult.EsdDeviceInfo getChannelData(String deviceId, String channelNo) {
        if (mGroupLists == null) {
            return null;
        }
        // Scans the groups in order for a matching device id, then scans that group's children for
        // a matching channel number.
        for (int i = 0; i < mGroupLists.size(); ++i) {
            if (!deviceId.equals(mGroupLists.get(i).getDeviceid())) {
                continue;
            }
            List<GetDeviceListResult.EsdDeviceInfo> list = mChildLists.get(i);
            if (list == null) {
                // The break ends the outer loop, so the search returns null without checking later
                // groups that have the same device id.
                break;
            }
            for (GetDeviceListResult.EsdDeviceInfo esdDeviceInfo : list) {
                if (channelNo.equals(esdDeviceInfo.getChannelNo())) {
                    return esdDeviceInfo;
                }
            }
        }
        for (GetDeviceListResult.EsdDeviceInfo camera : mGroupLists) {
            if (!deviceId.equals(camera.getDeviceid())) {
                continue;
            }
        }
        return null;
    }

}
