/*
 * Simple XML binding of motionRegions: the support attribute inherited from BaseSettingAttribute
 * plus inline MotionRegionValue entries. The list stays null when no entry appears.
 */
package com.v2.settings.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The motion detection regions (profile/general/motionRegions).
 */
@Root(name = "motionRegions", strict = false)
public class MotionRegions extends BaseSettingAttribute {
    @ElementList(name = "value", inline = true, required = false)
    public List<MotionRegionValue> value;

    public List<MotionRegionValue> getValue() {
        return value;
    }

    public void setValue(List<MotionRegionValue> value) {
        this.value = value;
    }
}
