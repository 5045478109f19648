/*
 * Default group handler: it stores group version 403, shortcut type "klightgroup" and the KLight
 * group icon resource.
 */
package com.brilavel.smartknorns.activity.account.model.cloudsync;

import com.valvato.smartplugcronus.R;

public class CloudKLightGroup extends CloudDeviceGroup {

    @Override
    protected int getGroupType() {
        return 403;
    }

    @Override
    protected int getGroupIcon() {
        return R.drawable.home_klight_group_icon;
    }

    @Override
    protected String getShortCutType() {
        return "klightgroup";
    }
}
