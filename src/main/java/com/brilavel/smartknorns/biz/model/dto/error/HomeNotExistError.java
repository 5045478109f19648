/*
 * Builds the home-not-found message, but only when a home id is stored locally under
 * userinfo/homeId. HomeRoomDevicesDTOResolver returns this error from getDataNotFind.
 */
package com.brilavel.smartknorns.biz.model.dto.error;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.valvato.smartplugcronus.R;

/**
 * 家庭不存在
 */

public class HomeNotExistError implements ResponseErrorInfo {

    /**
     * The stored homeId is read first so that the result can be suppressed when no home is saved.
     */
    @Override
    public String getErrorMessage(Context context) {
        //是否有家
        int id = LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId");

        String result = "";
        try {
            // The home_not_exist resource is formatted with the service_email string. If
            // formatting throws, the unformatted resource is used instead.
            result = context.getString(R.string.home_not_exist, context.getString(R.string.service_email));
        } catch (Exception e) {
            result = context.getString(R.string.home_not_exist);
        }
        // A homeId read as 0 or below gives an empty message, for example when no home has been
        // saved yet. Callers then have no text to show.
        return (id <= 0) ? "" : result;
    }

    @Override
    public void handleError(Context context) {

    }
}
