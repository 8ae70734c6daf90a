/*
 * Holds one page of log entries. responseData nests another instance whose pageRecordList is
 * exposed as getLogs. The page overrides forward to getPageNo and getTotalPages inherited from
 * PageModel.
 */
package com.app.jiaxiaotong.model.school.log;

import com.app.jiaxiaotong.model.school.PageModel;

import java.util.List;

public class LogResultModel extends PageModel {
    private LogResultModel responseData;
    private List<LogModel> pageRecordList;

    public LogResultModel getData() {
        return responseData;
    }

    public void setData(LogResultModel responseData) {
        this.responseData = responseData;
    }

    public List<LogModel> getLogs() {
        return pageRecordList;
    }

    public void setLogs(List<LogModel> pageRecordList) {
        this.pageRecordList = pageRecordList;
    }

    /**
     * Reuses the inherited page number, so paging code that calls getCurrentPage sees the same
     * value as getPageNo.
     */
    @Override
    public int getCurrentPage() {
        return getPageNo();
    }

    @Override
    public int getTotalPage() {
        return getTotalPages();
    }
}
