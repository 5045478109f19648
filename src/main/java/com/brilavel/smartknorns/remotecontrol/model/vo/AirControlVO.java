/*
 * Serializable holder for an air conditioner's control state: power, mode, temperature and wind. A
 * DeviceKeyVO carries it through its airControlVO field.
 */
package com.brilavel.smartknorns.remotecontrol.model.vo;

import java.io.Serializable;

public class AirControlVO implements Serializable {
    /**
     * These bounds are not enforced by setTemperature, so callers must keep values within 16..30.
     * An unset temperature reads 0, which is below the minimum.
     */
    public final static int TEMPERATURE_MIN = 16;
    public final static int TEMPERATURE_MAX = 30;
    //风速
    public final static int LEVEL_WIND_SPEED_AUTO = 0;
    public final static int LEVEL_WIND_SPEED_LOW = 1;
    public final static int LEVEL_WIND_SPEED_MID = 2;
    public final static int LEVEL_WIND_SPEED_HIGH = 3;

    //模式
    public final static int MODE_AUTO = 0;
    public final static int MODE_COLD = 1;
    public final static int MODE_HEAT = 2;
    public final static int MODE_DRY = 3;
    public final static int MODE_SLEEP = 4;
    // 是否开
    private boolean power;
    //模式
    private int mode;
    //温度
    private int temperature;
    //风速档位
    private boolean isAutoWind;
    private int windSpeed;

    public boolean isPower() {
        return power;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public boolean isAutoWind() {
        return isAutoWind;
    }

    public void setAutoWind(boolean autoWind) {
        isAutoWind = autoWind;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }
}
