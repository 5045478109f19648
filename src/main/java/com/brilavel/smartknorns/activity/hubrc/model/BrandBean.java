package com.brilavel.smartknorns.activity.hubrc.model;

import com.brilavel.smartknorns.component.indexbar.bean.BaseIndexPinyinBean;

/**
 * One brand in the index-bar list; a top one is a pinned copy of a common brand, shown ahead of
 * the letters without a section header.
 */
public class BrandBean extends BaseIndexPinyinBean {

    private int id;
    private String brandname;
    private boolean isTop;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getTarget() {
        return brandname;
    }

    @Override
    public boolean isShowSuspension() {
        return !isTop;
    }
}
