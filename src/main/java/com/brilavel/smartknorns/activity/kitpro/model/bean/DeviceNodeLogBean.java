package com.brilavel.smartknorns.activity.kitpro.model.bean;

/**
 * One record of a node's log: when it happened (epoch milliseconds) and its type code, which the
 * log adapters turn into an icon and a text.
 */
public class DeviceNodeLogBean {

    private long time;

    private int type;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
