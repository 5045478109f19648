/*
 * Implements RequestDTOBuilder by returning a new, empty RequestAllHomeInfoDTO on each build call,
 * without reading the Context it is given.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.RequestAllHomeInfoDTO;

/**
 * Builder of the model of "allHomeInfo" needed params.
 */
public class AllHomeInfoDTOBuilder implements RequestDTOBuilder{

    @Override
    public RequestAllHomeInfoDTO build(Context context) {
        return new RequestAllHomeInfoDTO();
    }
}
