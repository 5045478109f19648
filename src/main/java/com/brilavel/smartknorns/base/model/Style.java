/*
 * Mutable holder for one theme color string, read and written through a plain getter and setter.
 */
package com.brilavel.smartknorns.base.model;

public class Style {

    private String themeColor;

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }
}
