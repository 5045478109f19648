package com.v2.settings.bean;

import org.simpleframework.xml.Element;

/**
 * A setting item holding one number (a level, an interval, a rotation).
 */
public class IntSettingValue extends BaseSettingAttribute {
    @Element(name = "value", required = false)
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
