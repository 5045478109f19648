/*
 * Holds one brand record, with names in several languages and a set of integer ids and flags, and
 * picks the name to show for the app's current language. Both name-picking methods read the
 * language code from the R.string.language resource. So the result follows the resources the
 * device loads, not any field of the object.
 */
package com.brilavel.smartknorns.remotecontrol.model.dto;

import android.content.Context;

import com.valvato.smartplugcronus.R;

public class ResponseBrandDTO {
    private int id;
    private int deviceId;
    private int rBrandId;
    private String brandNameCn;
    private String brandNameZh;
    private String brandNameEn;
    private String brandNameKo;
    private String brandNameJp;
    private int isManuf;
    private int isMojor;
    private int subRegionId;
    private int provinceId;
    private int cityId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getrBrandId() {
        return rBrandId;
    }

    public void setrBrandId(int rBrandId) {
        this.rBrandId = rBrandId;
    }

    public String getBrandNameCn() {
        return brandNameCn;
    }

    public void setBrandNameCn(String brandNameCn) {
        this.brandNameCn = brandNameCn;
    }

    public String getBrandNameEn() {
        return brandNameEn;
    }

    public void setBrandNameEn(String brandNameEn) {
        this.brandNameEn = brandNameEn;
    }

    public String getBrandNameZh() {
        return brandNameZh;
    }

    public void setBrandNameZh(String brandNameZh) {
        this.brandNameZh = brandNameZh;
    }

    /**
     * Falls back to the English name when no Korean name was set. An empty string is returned as
     * is.
     */
    public String getBrandNameKo() {
        return brandNameKo == null?brandNameEn:brandNameKo;
    }

    public void setBrandNameKo(String brandNameKo) {
        this.brandNameKo = brandNameKo;
    }

    public String getBrandNameJp() {
        return brandNameJp;
    }

    public void setBrandNameJp(String brandNameJp) {
        this.brandNameJp = brandNameJp;
    }

    public int getIsManuf() {
        return isManuf;
    }

    public void setIsManuf(int isManuf) {
        this.isManuf = isManuf;
    }

    public int getIsMojor() {
        return isMojor;
    }

    public void setIsMojor(int isMojor) {
        this.isMojor = isMojor;
    }

    public int getSubRegionId() {
        return subRegionId;
    }

    public void setSubRegionId(int subRegionId) {
        this.subRegionId = subRegionId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * Knows only "cn" and "zh"; any other code, including "jp" and "ko", gets the English name.
     * Matching is exact, so "CN" also falls through to English.
     */
    public String getNameBaseOnLanguage(Context context){
        String lan = context.getResources().getString(R.string.language);
        if("cn".equals(lan)){
            return getBrandNameCn();
        }else if("zh".equals(lan)){
            return getBrandNameZh();
        }else{
            return getBrandNameEn();
        }
    }

    /**
     * Unlike getNameBaseOnLanguage, this also maps "jp" and "ko". For example, with language "ko"
     * and no Korean name set, the result is the English name by way of getBrandNameKo. With "jp"
     * and no Japanese name set, the result is null.
     */
    public String getDisplayNameBaseOnLanguage(Context context){
        String lan = context.getResources().getString(R.string.language);
        switch (lan) {
            case "cn":
                return getBrandNameCn();
            case "zh":
                return getBrandNameZh();
            case "jp":
                return getBrandNameJp();
            case "ko":
                return getBrandNameKo();
            default:
                return getBrandNameEn();
        }
    }
}
