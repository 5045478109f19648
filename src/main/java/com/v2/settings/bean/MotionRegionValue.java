/*
 * One motion region, kept as the raw text of its value attribute, which is null when the attribute
 * is absent.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Attribute;

/**
 * One motion detection region.
 */
public class MotionRegionValue {
    @Attribute(name = "value", required = false)
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
