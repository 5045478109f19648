/*
 * Packs a scene id and type id into a SceneExecuteDTO; both are boxed Integers copied as given, so
 * a null passed to the constructor reaches the DTO unchanged.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.SceneExecuteDTO;

public class SceneExecuteDTOBuilder implements RequestDTOBuilder{

    private Integer id;
    private Integer typeId;

    public SceneExecuteDTOBuilder(Integer id, Integer typeId){
        this.id= id;
        this.typeId= typeId;
    }

    @Override
    public SceneExecuteDTO build(Context context) {

        SceneExecuteDTO vo = new SceneExecuteDTO();
        vo.setId(id);
        vo.setTypeId(typeId);

        return vo;
    }

}
