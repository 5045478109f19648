/*
 * Wraps a mutable int code. UPDATA_USER_ICON (1) is its only named value, but any int is accepted.
 */
package com.brilavel.smartknorns.event;

public class HomeMeChangedEvent {
    public static final int UPDATA_USER_ICON = 1;
    private int mCode;

    public HomeMeChangedEvent(int code) {
        mCode = code;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
