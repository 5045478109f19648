/*
 * Base class for turning a server ResponseContentDTO into a value of type T. Callers pass the
 * content with setData before resolve, which subclasses implement by reading the stored field.
 * getErrorResponse maps a state string to a ResponseErrorInfo. Each helper method builds a new
 * error object of one fixed type.
 */
package com.brilavel.smartknorns.biz.interefaces;

import android.content.Context;

import com.brilavel.smartknorns.biz.model.dto.ResponseContentDTO;
import com.brilavel.smartknorns.biz.model.dto.error.DataExistError;
import com.brilavel.smartknorns.biz.model.dto.error.DataNotExistError;
import com.brilavel.smartknorns.biz.model.dto.error.HomeNotExistError;
import com.brilavel.smartknorns.biz.model.dto.error.RoomNotExistError;
import com.brilavel.smartknorns.biz.model.dto.error.SceneExecuteFailedError;

public abstract class ResponseDTOResolver<T> {

    /**
     * Null until setData is called. Subclasses read it inside resolve.
     */
    protected ResponseContentDTO responseContentDTO;

    public void setData(ResponseContentDTO responseContentDTO) {
        this.responseContentDTO = responseContentDTO;
    }

    public abstract T resolve(Context context);

    public abstract ResponseErrorInfo getErrorResponse(String state);

    public ResponseErrorInfo getDataNotFind() {

        ResponseErrorInfo response = new DataNotExistError();
        return response;
    }

    public ResponseErrorInfo getDataAlreadyExistErrorInfo() {
        ResponseErrorInfo response = new DataExistError();
        return response;
    }

    public ResponseErrorInfo getHomeNotExist() {
        ResponseErrorInfo response = new HomeNotExistError();
        return response;
    }

    public ResponseErrorInfo geRoomNotExist() {
        ResponseErrorInfo response = new RoomNotExistError();
        return response;
    }

    /**
     * Each call returns a new SceneExecuteFailedError, not a shared instance.
     */
    public ResponseErrorInfo geSceneDevicesNotExist() {
        ResponseErrorInfo response = new SceneExecuteFailedError();
        return response;
    }


}
