/*
 * Group handler for bulb groups, chosen for type "406": it stores group version 406 and shortcut
 * type "kbulbgroup".
 */
package com.brilavel.smartknorns.activity.account.model.cloudsync;

import com.valvato.smartplugcronus.R;

public class CloudKBulbGroup extends CloudDeviceGroup {
    @Override
    protected int getGroupType() {
        return 406;
    }

    @Override
    protected int getGroupIcon() {
        return R.drawable.home_kbulb_group_icon;
    }

    @Override
    protected String getShortCutType() {
        return "kbulbgroup";
    }
}
