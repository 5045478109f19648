/*
 * Stores an integer home id at construction and copies it into a new HomeIdDTO each time build is
 * called; the Context is not read.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.HomeIdDTO;

public class HomeIdDTOBuilder implements RequestDTOBuilder {

    private int id;

    public HomeIdDTOBuilder(int id) {
        this.id = id;
    }

    @Override
    public HomeIdDTO build(Context context) {
        HomeIdDTO homeIdDTO = new HomeIdDTO();
        homeIdDTO.setHomeId(id);
        return homeIdDTO;
    }
}
