/*
 * Paged elective response that nests itself: responseData holds another ElectiveListResult whose
 * pageRecordList carries the ElectiveModel entries.
 */
package com.app.jiaxiaotong.model.elective;

import com.app.jiaxiaotong.model.school.PageModel;

import java.util.List;

public class ElectiveListResult extends PageModel  {
    private ElectiveListResult responseData;
    private List<ElectiveModel> pageRecordList;

    public ElectiveListResult getData() {
        return responseData;
    }

    public void setData(ElectiveListResult responseData) {
        this.responseData = responseData;
    }

    /**
     * Reads only this instance's own list; reach the nested list through getData first.
     */
    public List<ElectiveModel> getElectives() {
        return pageRecordList;
    }

    public void setElectives(List<ElectiveModel> pageRecordList) {

        this.pageRecordList = pageRecordList;
    }
}
