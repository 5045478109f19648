/*
 * Stores an integer home id at construction and sets it as the id of a new RemoveHomeDTO on every
 * build call.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.RemoveHomeDTO;

public class RemoveHomeDTOBuilder implements RequestDTOBuilder {
    private int id;

    public RemoveHomeDTOBuilder(int id) {
        this.id = id;
    }

    @Override
    public RemoveHomeDTO build(Context context) {
        RemoveHomeDTO removeHomeDTO = new RemoveHomeDTO();
        removeHomeDTO.setId(id);
        return removeHomeDTO;
    }
}
