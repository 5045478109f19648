/*
 * Turns a HomeVO into the HomeDTO for saving a home, copying its name and host id.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.HomeDTO;
import com.brilavel.smartknorns.home.model.vo.HomeVO;

public class UserHomeDTOBuilder implements RequestDTOBuilder {

    private HomeVO mHomeVO;

    public UserHomeDTOBuilder(HomeVO homeVO) {
        this.mHomeVO = homeVO;
    }

    @Override
    public HomeDTO build(Context context) {
        HomeDTO vo = new HomeDTO();
        // Only a positive home id is sent; zero or a negative id leaves the DTO's id at its
        // default.
        if (mHomeVO.getHomeId() > 0){
            vo.setId(mHomeVO.getHomeId());
        }

        vo.setHomeName(mHomeVO.getHomeName());
        vo.setHostId(mHomeVO.getHostId());
        return vo;
    }
}
