/*
 * Builds a new SceneIdDTO carrying the scene id fixed at construction; the Context passed to build
 * is not read.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.SceneIdDTO;

public class SceneIdDTOBuilder implements RequestDTOBuilder {
    private int id;

    public SceneIdDTOBuilder(int id){
        this.id=id;
    }

    @Override
    public SceneIdDTO build(Context context) {
        SceneIdDTO dto=new SceneIdDTO();
        dto.setId(id);

        return dto;
    }
}
