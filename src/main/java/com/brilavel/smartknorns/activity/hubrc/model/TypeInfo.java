/*
 * Holds a list of TypeBean entries with plain accessors; the list is null until set.
 */
package com.brilavel.smartknorns.activity.hubrc.model;

import java.util.List;

public class TypeInfo{

    private List<TypeBean> brandTypeList;

    public List<TypeBean> getBrandTypeList() {
        return brandTypeList;
    }

    public void setBrandTypeList(List<TypeBean> brandTypeList) {
        this.brandTypeList = brandTypeList;
    }

}
