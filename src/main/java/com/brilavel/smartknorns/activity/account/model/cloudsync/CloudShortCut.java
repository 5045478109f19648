/*
 * Contract for writing one cloud home-room device into local storage. It has one overload for the
 * DTO form and one for the home-list response form, each with a flag for devices from another
 * group.
 */
package com.brilavel.smartknorns.activity.account.model.cloudsync;

import android.content.Context;

import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;
import com.ixnera.model.network.response.GetHomeListResponse;

public abstract class CloudShortCut {
    public abstract void save2Local(Context ctx, HomeRoomDeviceDTO homeRoomDevice, boolean isOtherGroup);
    public abstract void save2Local(Context ctx, GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice homeRoomDevice, boolean isOtherGroup);
}
