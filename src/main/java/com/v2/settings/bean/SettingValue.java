package com.v2.settings.bean;

import org.simpleframework.xml.Element;

/**
 * A setting item holding one text value ("On", "Off", a name, a time zone...).
 */
public class SettingValue extends BaseSettingAttribute {
    @Element(name = "value", required = false)
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
