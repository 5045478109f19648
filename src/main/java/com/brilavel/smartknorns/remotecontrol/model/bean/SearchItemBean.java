package com.brilavel.smartknorns.remotecontrol.model.bean;

import com.brilavel.smartknorns.component.indexbar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * One brand or region in the searchable, indexed lists; a top one is a recommended brand shown
 * ahead of the letters without a section header.
 */
public class SearchItemBean extends BaseIndexPinyinBean implements Serializable {

    private int id;
    private String name;
    private String displayName;
    private boolean isTop;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getTarget() {
        return name;
    }

    @Override
    public boolean isShowSuspension() {
        return !isTop;
    }
}
