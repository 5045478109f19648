package com.brilavel.smartknorns.activity.hubrc.model;

import java.util.List;

/**
 * The button codes of one brand type, as the server sends them.
 */
public class CodeInfo {

    private List<String> code;

    public List<String> getCode() {
        return code;
    }

    public void setCode(List<String> code) {
        this.code = code;
    }
}
