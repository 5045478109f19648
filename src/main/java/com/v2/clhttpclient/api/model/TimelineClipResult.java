/*
 * Carries a result code and the list of file ids as Long values.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class TimelineClipResult {
    private int code;
    public int getCode() { return code; }
    private List<Long> fileIds;
    public List<Long> getFileIds() { return fileIds; }
}
