/*
 * Stores the home and host device returned when a host is bound, and makes that home the current
 * one. The device row is written under the home's id while holding the shortcut list lock. The
 * home id is then saved to the "userinfo" preferences that other resolvers read as the current
 * home.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.HomeDTO;
import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.home.model.ShortCutManager;

/**
 * Desc:绑定主机其实应该返回该主机的配置信息
 */
public class SaveHostDeviceDTOResolver extends ResponseDTOResolver {
    @Override
    public Boolean resolve(Context context) {
        HomeDTO homeDTO = responseContentDTO.getHome();

        // The home is saved first when present, ahead of its device below.
        if (homeDTO != null) {
            homeDTO.save2Local(context);
        }

        HomeRoomDeviceDTO homeRoomDeviceDTO = responseContentDTO.getRoomDevice();
        // A device arriving without a home is not saved, because its home id comes from homeDTO.
        if (homeRoomDeviceDTO != null && homeDTO != null) {

            synchronized (ShortCutManager.getInstance().getShortCutList()) {
                homeRoomDeviceDTO.save2Local(context, homeDTO.getId(),true);
            }
        }

        if (homeDTO != null) {
            // This is written last, so the current-home preference changes only after the home and
            // device rows exist.
            LocalInfoUtil.saveValue(context, "userinfo", "homeId", homeDTO.getId());
        }
        return true;
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String msg) {
        return KUserResponseErrorFactory.newInstance(msg, this);
    }
}
