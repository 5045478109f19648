/*
 * A device shortcut saved with shortcut type "kcloseli"; saving itself is inherited unchanged.
 */
package com.brilavel.smartknorns.activity.account.model.cloudsync;

public class CloudShortCutCamera extends CloudShortCutDevice {
    @Override
    protected String getShortCutType() {
        return "kcloseli";
    }
}
