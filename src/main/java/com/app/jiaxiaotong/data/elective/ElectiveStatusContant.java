/*
 * Status codes that ElectiveComparator compares getStatusCode values against.
 */
package com.app.jiaxiaotong.data.elective;

/**
 * 选修课状态常量表
 */
public interface ElectiveStatusContant {
    String STATUS_PREPARING = "preparing";
    String STATUS_PROGRESSING = "progressing";
    String STATUS_FINISHED = "finished";
}
