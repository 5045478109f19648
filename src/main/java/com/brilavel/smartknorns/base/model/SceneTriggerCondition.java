package com.brilavel.smartknorns.base.model;

/**
 * A scene trigger condition that the app's config offers, by type (0 manual, 1 to 5 the others).
 */
public class SceneTriggerCondition {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SceneTriggerCondition{type=" + type + "}";
    }
}
