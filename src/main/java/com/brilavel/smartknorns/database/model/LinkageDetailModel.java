/*
 * Holds every trigger and action value of one linkage rule as a single FinalDb row keyed by an int
 * id. Values sit in numbered String slots per kind, such as three body, two hum, four temp and ten
 * magnetometer slots, beside mac, shortAddress, pwd, trigNum, repart and isPoint. Each member is a
 * plain getter or setter that keeps the String as given, with no parsing, range check or link
 * between slots, so null, empty text and repeated values are all kept.
 */
package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * Trigger and action values of a linkage rule, stored by FinalDb.
 */
public class LinkageDetailModel {
    /**
     * Three body slots; nothing here ties body1 to body2 or body3.
     */
    private String body1;
    private String body2;
    private String body3;
    /**
     * Two device state slots, held as text rather than a number or boolean.
     */
    private String deviceState1;
    private String deviceState2;
    /**
     * Three doorBell slots, each stored exactly as its setter receives it.
     */
    private String doorBell1;
    private String doorBell2;
    private String doorBell3;
    /**
     * Two hum slots; any conversion to a number is left to the code that reads them.
     */
    private String hum1;
    private String hum2;
    /**
     * Key column of the row; 0 on a new object until set.
     */
    @Id(column = "id")
    private int id;
    /**
     * A String, not a boolean, so any text is accepted.
     */
    private String isPoint;
    /**
     * Three lum slots, independent of one another.
     */
    private String lum1;
    private String lum2;
    private String lum3;
    /**
     * mac and shortAddress are separate Strings; the class does not check that they name the same
     * device.
     */
    private String mac;
    /**
     * Ten magnetometer slots declared in text order, so 10 sits between 1 and 2; the number in the
     * name, not the position, marks each slot.
     */
    private String magnetometer1;
    private String magnetometer10;
    private String magnetometer2;
    private String magnetometer3;
    private String magnetometer4;
    private String magnetometer5;
    private String magnetometer6;
    private String magnetometer7;
    private String magnetometer8;
    private String magnetometer9;
    /**
     * Kept as plain text, returned as is by getPwd.
     */
    private String pwd;
    /**
     * repart and trigNum are text; a value such as 3 is held as the String 3.
     */
    private String repart;
    private String shortAddress;
    /**
     * Four temp slots; a value like 25.5 stays the text 25.5.
     */
    private String temp1;
    private String temp2;
    private String temp3;
    private String temp4;
    /**
     * Six timer slots, each with its own getter and setter.
     */
    private String timer1;
    private String timer2;
    private String timer4;
    private String timer5;
    private String timer6;
    private String timer7;
    private String trigNum;
    /**
     * Two val slots, kept as text like the rest.
     */
    private String val1;
    private String val2;
    /**
     * Written by setLinkageId; this class has no getter for it.
     */
    private String linkageId;

    /**
     * Getters hand back the stored reference unchanged, or null if the slot was never set.
     */
    public String getBody1() {
        return body1;
    }

    public String getBody2() {
        return body2;
    }

    public String getBody3() {
        return body3;
    }

    public String getDeviceState1() {
        return deviceState1;
    }

    public String getDeviceState2() {
        return deviceState2;
    }

    public String getDoorBell1() {
        return doorBell1;
    }

    public String getDoorBell2() {
        return doorBell2;
    }

    public String getDoorBell3() {
        return doorBell3;
    }

    public String getHum1() {
        return hum1;
    }

    public String getHum2() {
        return hum2;
    }

    /**
     * The one int getter here; every other value comes back as a String.
     */
    public int getId() {
        return id;
    }

    public String getIsPoint() {
        return isPoint;
    }

    public String getLum1() {
        return lum1;
    }

    public String getLum2() {
        return lum2;
    }

    public String getLum3() {
        return lum3;
    }

    public String getMac() {
        return mac;
    }

    public String getMagnetometer1() {
        return magnetometer1;
    }

    public String getMagnetometer10() {
        return magnetometer10;
    }

    public String getMagnetometer2() {
        return magnetometer2;
    }

    public String getMagnetometer3() {
        return magnetometer3;
    }

    public String getMagnetometer4() {
        return magnetometer4;
    }

    public String getMagnetometer5() {
        return magnetometer5;
    }

    public String getMagnetometer6() {
        return magnetometer6;
    }

    public String getMagnetometer7() {
        return magnetometer7;
    }

    public String getMagnetometer8() {
        return magnetometer8;
    }

    public String getMagnetometer9() {
        return magnetometer9;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRepart() {
        return repart;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public String getTemp1() {
        return temp1;
    }

    public String getTemp2() {
        return temp2;
    }

    public String getTemp3() {
        return temp3;
    }

    public String getTemp4() {
        return temp4;
    }

    public String getTimer1() {
        return timer1;
    }

    public String getTimer2() {
        return timer2;
    }

    public String getTimer4() {
        return timer4;
    }

    public String getTimer5() {
        return timer5;
    }

    public String getTimer6() {
        return timer6;
    }

    public String getTimer7() {
        return timer7;
    }

    public String getTrigNum() {
        return trigNum;
    }

    public String getVal1() {
        return val1;
    }

    public String getVal2() {
        return val2;
    }

    /**
     * Setters assign without checks; passing null clears a slot.
     */
    public void setBody1(String body1) {
        this.body1 = body1;
    }

    public void setBody2(String body2) {
        this.body2 = body2;
    }

    public void setBody3(String body3) {
        this.body3 = body3;
    }

    public void setDeviceState1(String deviceState1) {
        this.deviceState1 = deviceState1;
    }

    public void setDeviceState2(String deviceState2) {
        this.deviceState2 = deviceState2;
    }

    public void setDoorBell1(String doorBell1) {
        this.doorBell1 = doorBell1;
    }

    public void setDoorBell2(String doorBell2) {
        this.doorBell2 = doorBell2;
    }

    public void setDoorBell3(String doorBell3) {
        this.doorBell3 = doorBell3;
    }

    /**
     * Assigns the key directly, with no check that it is positive or unused.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIsPoint(String isPoint) {
        this.isPoint = isPoint;
    }

    /**
     * Stores the rule id as text, unlike the int row id.
     */
    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public void setLum1(String lum1) {
        this.lum1 = lum1;
    }

    public void setLum2(String lum2) {
        this.lum2 = lum2;
    }

    public void setLum3(String lum3) {
        this.lum3 = lum3;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMagnetometer1(String magnetometer1) {
        this.magnetometer1 = magnetometer1;
    }

    public void setMagnetometer10(String magnetometer10) {
        this.magnetometer10 = magnetometer10;
    }

    public void setMagnetometer2(String magnetometer2) {
        this.magnetometer2 = magnetometer2;
    }

    public void setMagnetometer3(String magnetometer3) {
        this.magnetometer3 = magnetometer3;
    }

    public void setMagnetometer4(String magnetometer4) {
        this.magnetometer4 = magnetometer4;
    }

    public void setMagnetometer5(String magnetometer5) {
        this.magnetometer5 = magnetometer5;
    }

    public void setMagnetometer6(String magnetometer6) {
        this.magnetometer6 = magnetometer6;
    }

    public void setMagnetometer7(String magnetometer7) {
        this.magnetometer7 = magnetometer7;
    }

    public void setMagnetometer8(String magnetometer8) {
        this.magnetometer8 = magnetometer8;
    }

    public void setMagnetometer9(String magnetometer9) {
        this.magnetometer9 = magnetometer9;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRepart(String repart) {
        this.repart = repart;
    }

    public void setShortAddress(String shortAddress) {
        this.shortAddress = shortAddress;
    }

    public void setTimer1(String timer1) {
        this.timer1 = timer1;
    }

    public void setTimer2(String timer2) {
        this.timer2 = timer2;
    }

    public void setTimer4(String timer4) {
        this.timer4 = timer4;
    }

    public void setTimer5(String timer5) {
        this.timer5 = timer5;
    }

    public void setTimer6(String timer6) {
        this.timer6 = timer6;
    }

    public void setTimer7(String timer7) {
        this.timer7 = timer7;
    }

    /**
     * Any text is accepted, including an empty string.
     */
    public void setTrigNum(String trigNum) {
        this.trigNum = trigNum;
    }

    public void setVal1(String val1) {
        this.val1 = val1;
    }

    public void setVal2(String val2) {
        this.val2 = val2;
    }

    /**
     * hum and temp setters come last in the class but work like every other setter.
     */
    public void setHum1(String hum1) {
        this.hum1 = hum1;
    }

    public void setHum2(String hum2) {
        this.hum2 = hum2;
    }

    public void setTemp1(String temp1) {
        this.temp1 = temp1;
    }

    public void setTemp2(String temp2) {
        this.temp2 = temp2;
    }

    public void setTemp3(String temp3) {
        this.temp3 = temp3;
    }

    public void setTemp4(String temp4) {
        this.temp4 = temp4;
    }
}
