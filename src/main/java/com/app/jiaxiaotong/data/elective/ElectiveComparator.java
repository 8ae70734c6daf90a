/*
 * Orders elective courses by status code: progressing first, then preparing, then finished. Two
 * courses with the same status compare as 0, so a stable sort keeps their existing order.
 */
package com.app.jiaxiaotong.data.elective;

import com.app.jiaxiaotong.model.elective.ElectiveModel;

import java.util.Comparator;

import static com.app.jiaxiaotong.data.elective.ElectiveStatusContant.STATUS_FINISHED;
import static com.app.jiaxiaotong.data.elective.ElectiveStatusContant.STATUS_PREPARING;
import static com.app.jiaxiaotong.data.elective.ElectiveStatusContant.STATUS_PROGRESSING;

/**
 * 选修课列表排序
 */
public class ElectiveComparator implements Comparator<ElectiveModel> {

    /**
     * Negative means the first course goes earlier. For example, sorting [finished, progressing,
     * preparing] gives [progressing, preparing, finished].
     */
    @Override
    public int compare(ElectiveModel electiveModelFirst, ElectiveModel electiveModelSecond) {

        // Stays 0 when a status matches none of the three codes, including null, so such a course
        // compares equal to every other course.
        int result = 0;

        // Status strings are compared with constant.equals(value), so a null status gives false
        // instead of throwing.
        String firstStatus = electiveModelFirst.getStatusCode();
        String secondStatus = electiveModelSecond.getStatusCode();

        if (STATUS_PROGRESSING.equals(firstStatus) && STATUS_PROGRESSING.equals(secondStatus)) {
            result = 0;
        } else if (STATUS_PROGRESSING.equals(firstStatus) && STATUS_PREPARING.equals(secondStatus)) {
            result = -1;
        } else if (STATUS_PROGRESSING.equals(firstStatus) && STATUS_FINISHED.equals(secondStatus)) {
            result = -1;
        } else if (STATUS_PREPARING.equals(firstStatus) && STATUS_PROGRESSING.equals(secondStatus)) {
            result = 1;
        } else if (STATUS_PREPARING.equals(firstStatus) && STATUS_PREPARING.equals(secondStatus)) {
            result = 0;
        } else if (STATUS_PREPARING.equals(firstStatus) && STATUS_FINISHED.equals(secondStatus)) {
            result = -1;
        } else if (STATUS_FINISHED.equals(firstStatus) && STATUS_PROGRESSING.equals(secondStatus)) {
            result = 1;
        } else if (STATUS_FINISHED.equals(firstStatus) && STATUS_PREPARING.equals(secondStatus)) {
            result = 1;
        } else if (STATUS_FINISHED.equals(firstStatus) && STATUS_FINISHED.equals(secondStatus)) {
            result = 0;
        }

        return result;
    }
}
