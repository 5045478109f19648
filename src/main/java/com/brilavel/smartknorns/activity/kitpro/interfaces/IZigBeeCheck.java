/*
 * Serializable check contract: it takes a MinaService, runs check(), checks recorded data for a
 * given state, and saves or clears a custom string.
 */
package com.brilavel.smartknorns.activity.kitpro.interfaces;

import com.brilavel.smartknorns.biz.MinaService;

import java.io.Serializable;

public interface IZigBeeCheck extends Serializable {
    void check();

    void setService(MinaService service);

    void checkRecordData(int state);

    void saveCustomData(String value);

    void clearCustomData();
}
