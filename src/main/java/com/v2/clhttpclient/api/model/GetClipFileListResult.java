package com.v2.clhttpclient.api.model;

/**
 * The clip files of a camera in the cloud.
 */
public class GetClipFileListResult {
    private GetClipFileList data;
    public GetClipFileList getData() { return data; }
}
