package com.brilavel.smartknorns.biz.model.dto;

/**
 * Registration of the phone for push messages: push service type, registration id and alias.
 */
public class NotificationDTO {
    private String alias;
    private String registerId;
    private Integer typeId;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }
}
