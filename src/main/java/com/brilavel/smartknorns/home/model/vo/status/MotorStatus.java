/*
 * Holds a motor device's state code and progress, and forwards open, close and stop requests to an
 * IMotorControl strategy given at construction. The state code is parsed from a string and can be
 * changed later with setMotorStatus; progress is a plain stored value. As a DeviceStatus it
 * reports only isMotorStatus as true and answers every other query with false, 0 or null.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.IMotorControl;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;

import org.apache.commons.lang.StringUtils;

public class MotorStatus extends DeviceStatus {
    public final static int MOTOR_STATUS_NONE = 0;
    public final static int MOTOR_STATUS_OPEN = 1;
    public final static int MOTOR_STATUS_STOP = 2;
    public final static int MOTOR_STATUS_CLOSE = 3;

    /**
     * One of the MOTOR_STATUS_ codes when built from a string, though setMotorStatus accepts any
     * int.
     */
    private int motorStatus;
    private int progress;

    private IMotorControl iMotorControl;

    public MotorStatus(String str) {
        // isNumeric accepts digits only, so "-1" or "2.5" fall back to MOTOR_STATUS_NONE. A digit
        // string above Integer.MAX_VALUE passes the check, and parseInt then throws
        // NumberFormatException.
        if (str != null && !str.isEmpty() && StringUtils.isNumeric(str)) {
            motorStatus = Integer.parseInt(str);
        } else {
            motorStatus = MOTOR_STATUS_NONE;
        }
    }

    /**
     * With the one-argument constructor alone, iMotorControl stays null and progress stays 0, so
     * open, close and stop do nothing.
     */
    public MotorStatus(String str, int progress, IMotorControl iMotorControl){
        this(str);
        this.progress = progress;
        this.iMotorControl = iMotorControl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMotorStatus() {
        return motorStatus;
    }

    /**
     * Forwards the motorStatus argument, not this object's field, to the strategy.
     */
    public void open(Context context, IDeviceStatic iDeviceStatic, ZigBeeDevice zigBeeDevice, int motorStatus){
        if (this.iMotorControl != null){
            this.iMotorControl.open(context, iDeviceStatic, zigBeeDevice, motorStatus);
        }
    }

    public void close(Context context, IDeviceStatic iDeviceStatic, ZigBeeDevice zigBeeDevice, int motorStatus){
        if (this.iMotorControl != null){
            this.iMotorControl.close(context, iDeviceStatic, zigBeeDevice, motorStatus);
        }
    }

    public void stop(Context context, IDeviceStatic iDeviceStatic, ZigBeeDevice zigBeeDevice, int motorStatus){
        if (this.iMotorControl != null){
            this.iMotorControl.stop(context, iDeviceStatic, zigBeeDevice, motorStatus);
        }
    }

    public void setMotorStatus(int motorStatus) {
        this.motorStatus = motorStatus;
    }

    /**
     * A motor status has no switches, so both setters ignore their input.
     */
    @Override
    public void setMutiStatus(int index,SwitchStatus switchStatus) {

    }

    @Override
    public void setOnOffStatus(boolean onOffStatus) {

    }

    @Override
    public boolean isDataInfoStatus() {
        return false;
    }

    @Override
    public boolean isMotorStatus() {
        return true;
    }

    @Override
    public boolean hasSingleSwitchStatus() {
        return false;
    }

    @Override
    public boolean isMutiButtons() {
        return false;
    }

    @Override
    public int getSingleImageButtonRes() {
        return 0;
    }

    @Override
    public boolean getSwitchStatus() {
        return false;
    }

    @Override
    public SwitchStatus doSwitchStatus() {
        return null;
    }

    @Override
    public RecordStatus getRecordStatus() {
        return null;
    }
}
