/*
 * Serializable holder for one folder entry: a folder name, its raw list of files and a selection
 * flag, each read and written through plain getters and setters.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.model;

import java.io.Serializable;
import java.util.List;

public class DirectoryModel implements Serializable {
    private String fileTime;//文件夹名称
    private List fileList;//文件列表
    /**
     * Selection state of this folder; false until setSelector is called.
     */
    private boolean isSelector;

    public String getFileTime() {
        return fileTime;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }

    public List getFileList() {
        return fileList;
    }

    public void setFileList(List fileList) {
        this.fileList = fileList;
    }

    public void setSelector(boolean selector) {
        isSelector = selector;
    }

    public boolean isSelector() {
        return isSelector;
    }
}
