/*
 * Holds the parsed app config: an array of supported device types, an array of scene trigger
 * conditions, and a style. Each is set and returned as is, with no copying.
 * SupportDevice.isContainType reads supportDevices from the application's config and treats a null
 * config or null array as listing no type.
 */
package com.brilavel.smartknorns.base.model;

import java.util.Arrays;

/**
 * The app's config (the "config" object of assets/config.json): the device types it supports,
 * the scene trigger conditions it offers, and its style.
 */
public class BaseConfig {

    private SupportDevice[] supportDevices;
    private SceneTriggerCondition[] sceneTriggerConditions;
    private Style style;

    public SupportDevice[] getSupportDevices() {
        return supportDevices;
    }

    public void setSupportDevices(SupportDevice[] supportDevices) {
        this.supportDevices = supportDevices;
    }

    public SceneTriggerCondition[] getSceneTriggerConditions() {
        return sceneTriggerConditions;
    }

    public void setSceneTriggerConditions(SceneTriggerCondition[] sceneTriggerConditions) {
        this.sceneTriggerConditions = sceneTriggerConditions;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each element's own toString, or "null" for a null array. The
        // style is not included in the output.
        return "BaseConfig{supportDevices=" + Arrays.toString(supportDevices)
                + ", sceneTriggerConditions=" + Arrays.toString(sceneTriggerConditions) + "}";
    }
}
