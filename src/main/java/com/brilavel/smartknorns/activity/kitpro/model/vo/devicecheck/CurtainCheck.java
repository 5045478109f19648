/*
 * A ZigBeeCheck with no per-device actions; only the inherited setService and check do anything.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.devicecheck;

public class CurtainCheck extends ZigBeeCheck {
    @Override
    public void checkRecordData(int pos) {

    }

    @Override
    public void saveCustomData(String customName) {

    }

    @Override
    public void clearCustomData() {

    }
}
