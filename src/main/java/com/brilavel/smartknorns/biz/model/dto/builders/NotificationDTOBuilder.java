/*
 * Carries a push register id, plus an optional type id and alias, into a new NotificationDTO on
 * each build call.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.NotificationDTO;

public class NotificationDTOBuilder implements RequestDTOBuilder {

    /**
     * push register ID
     */
    private String registerId;
    private String alias;
    private Integer typeId;

    /**
     * With this constructor, typeId and alias stay null, and build passes those nulls through to
     * the DTO.
     */
    public NotificationDTOBuilder(String registerId){
        this.registerId = registerId;
    }

    public NotificationDTOBuilder(Integer typeId, String registerId, String alias){
        // Delegates to the one-argument constructor so that registerId is set in one place.
        this(registerId);
        this.typeId = typeId;
        this.alias = alias;
    }

    @Override
    public NotificationDTO build(Context context) {
        NotificationDTO notificationDTO = new NotificationDTO();
        notificationDTO.setTypeId(typeId);
        notificationDTO.setAlias(alias);
        notificationDTO.setRegisterId(registerId);
        return notificationDTO;
    }
}
