/*
 * Temperature and humidity reading parsed from "time&temp,hum". For example, "t&23.5,60" gives
 * "23.5" and "60". The getters show "--" until a value is set.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import android.content.Context;

public class EnvSensorStatus extends RecordStatus {
    private String temp;
    private String hum;
    
    public String getTemp() {
        return temp == null ? "--" : temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getHum() {
        return hum == null ? "--" : hum;
    }

    public void setHum(String hum) {
        this.hum = hum;
    }

    public EnvSensorStatus(){
        super();
    }

    @Override
    public void parseMessageFromMinaBack(Context context, String message){
        if (context == null) {
            return;
        }
        if (message != null && message.split("&").length > 1) {
            // A second field without a comma makes the humidity index throw. The catch then resets
            // both values, including a temperature that was already assigned.
            try {
                temp = message.split("&")[1].split(",")[0];
                hum = message.split("&")[1].split(",")[1];
            } catch (Exception e) {
                e.printStackTrace();
                temp = "--";
                hum = "--";
            }
        }else{
            // Too few fields clear both readings.
            temp = "--";
            hum = "--";
        }
    }

    @Override
    public boolean isAlarming(Context context) {
        return false;
    }
}
