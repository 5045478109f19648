/*
 * Holds the outcome of a ptz position query: an integer code and the position info, each set and
 * read through plain accessors.
 */
package com.v2.clsdk.ptz;

import com.v2.clsdk.model.PtzPositionInfo;

/**
 *
 * ptz position result class
 *
 */
public class GetPtzPositionResult {
    /**
     * Stays 0 and the info stays null until the setters are called.
     */
    private int mCode;
    private PtzPositionInfo mPtzPositionInfo;

    public int getCode() {
        return mCode;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public PtzPositionInfo getPtzPositionInfo() {
        return mPtzPositionInfo;
    }

    public void setPtzPositionInfo(PtzPositionInfo mPtzPositionInfo) {
        this.mPtzPositionInfo = mPtzPositionInfo;
    }

}
