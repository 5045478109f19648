/*
 * Base for serializable event records that keep a description and a time string. Subclasses decide
 * whether the record is alarming and fill both fields by parsing a message string.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import android.content.Context;

import java.io.Serializable;

public abstract class RecordStatus implements Serializable{

    protected String recordDescription;
    protected String time;
    public abstract boolean isAlarming(Context context);
    public abstract void parseMessageFromMinaBack(Context context,String address);

    public String getRecordDescription() {
        return recordDescription;
    }

    public void setRecordDescription(String recordDescription) {
        this.recordDescription = recordDescription;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


}
