package com.brilavel.smartknorns.remotecontrol.model.dto;

import android.content.Context;

import com.valvato.smartplugcronus.R;

/**
 * One region (province or city) as the server lists it.
 */
public class ResponseRegionDTO {
    private int id;
    private String nameCn;
    private String nameZh;
    private String nameEn;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    /**
     * The name in the app's language: cn and zh have their own, every other language the English.
     */
    public String getName(Context context) {
        String lan = context.getResources().getString(R.string.language);
        if ("cn".equals(lan)) {
            return nameCn;
        } else if ("zh".equals(lan)) {
            return nameZh;
        } else {
            return nameEn;
        }
    }
}
