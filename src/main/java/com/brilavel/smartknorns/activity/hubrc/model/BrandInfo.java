package com.brilavel.smartknorns.activity.hubrc.model;

import java.util.List;

/**
 * All brands of a category: the common ones and the full list.
 */
public class BrandInfo {

    private List<BrandBean> commonList;
    private List<BrandBean> brandList;

    public List<BrandBean> getCommonList() {
        return commonList;
    }

    public void setCommonList(List<BrandBean> commonList) {
        this.commonList = commonList;
    }

    public List<BrandBean> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<BrandBean> brandList) {
        this.brandList = brandList;
    }
}
