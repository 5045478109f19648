package com.v2.settings.bean;

import org.simpleframework.xml.Attribute;

/**
 * A setting item of a camera profile; support is "1" when the camera has the item, "0" when not.
 */
public class BaseSettingAttribute {
    @Attribute(name = "support", required = false)
    private String support;

    public String getSupport() {
        return support;
    }
}
