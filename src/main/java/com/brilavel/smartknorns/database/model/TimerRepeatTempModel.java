package com.brilavel.smartknorns.database.model;

/**
 * A timer's repeat days as index string and display text (not stored).
 */
public class TimerRepeatTempModel {
    private String indexStr;
    private String showStr;

    public String getIndexStr() {
        return indexStr;
    }

    public String getShowStr() {
        return showStr;
    }

    public void setIndexStr(String indexStr) {
        this.indexStr = indexStr;
    }

    public void setShowStr(String showStr) {
        this.showStr = showStr;
    }
}
