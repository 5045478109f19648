package com.v2.cldevicedata;

/**
 * Receives a paged region query page by page: each page, then the totals, or an error;
 * isContinue() answers whether the next page is wanted.
 */
public interface CLRegionCallback<T> {
    void onDataChanged(T result);

    void onDataComplete(long total, long count);

    void onDataError(int errorCode);

    boolean isContinue();
}
