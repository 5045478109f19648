/*
 * Holds small static helpers: a numeric id taken from the clock, and a display-name lookup that
 * prefers a shortcut's title over the stored control's name, falling back to an empty string.
 */
package com.brilavel.smartknorns.activity.hubrc.model;

import android.content.Context;

import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;

public class DeviceSupport {
    public static int createRemoteControlId() {
        String id = System.currentTimeMillis()+"";
        // Takes the eight characters at indexes 5 to 12 of the millisecond count, so the value is
        // below 100,000,000 and fits an int; leading zeros drop, e.g. "00123456" gives 123456.
        return Integer.parseInt(id.substring(5, 13));
    }

    /**
     * 得到设备名称
     */
    public static String getDeviceName(Context c, int dId) {
        String name;
        ShortcutModel sc = ShortcutDao.getShortCutModelByControlId(c, dId);
        if (null == sc) {
            RemoteControlModel rc = RemoteControlDao.getControlById(c, dId);
            if (null != rc) {
                name = rc.getName();
            } else {
                name = "";
            }
        } else {
            name = sc.getTitle();
        }
        return name;
    }

}
