package com.brilavel.smartknorns.biz.model.dto;

import java.util.List;

/**
 * One page of a paged cloud list: the entries, the number of entries and the number of pages.
 */
public class PageObjectDTO<T> {
    private List<T> list;
    private int itemNum;
    private int pageTotal;

    public List<T> getList() {
        return list;
    }

    public int getItemNum() {
        return itemNum;
    }

    public int getPageTotal() {
        return pageTotal;
    }
}
