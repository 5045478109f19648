/*
 * Builds a paged scene-log query from page number, page size and start time, copied unchanged into
 * GetSceneLogsDTO; no bounds are checked here, and startTime stays a plain string in whatever
 * format the caller gives.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.GetSceneLogsDTO;

public class SceneLogsDTOBuilder implements RequestDTOBuilder {

    private int page;
    private int pageSize;
    private String startTime;

    public SceneLogsDTOBuilder(int page, int pageSize, String startTime) {
        this.page = page;
        this.pageSize = pageSize;
        this.startTime = startTime;
    }

    @Override
    public GetSceneLogsDTO build(Context context) {
        GetSceneLogsDTO vo = new GetSceneLogsDTO();
        vo.setPage(page);
        vo.setPageSize(pageSize);
        vo.setStartTime(startTime);
        return vo;
    }
}
