package com.brilavel.smartknorns.activity.kcloselicamera.utils;

/**
 * Tables for NumberChangeToChinese: the digits, the units inside a four-digit group and the units
 * of the groups (none, ten thousand, hundred million, ...).
 */
public class Tool {
    public static final String[] chnNumChar = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    public static final String[] chnUnitChar = {"", "十", "百", "千"};
    public static final String[] chnUnitSection = {"", "万", "亿", "万亿"};
}
