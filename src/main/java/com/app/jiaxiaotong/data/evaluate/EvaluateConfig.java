/*
 * Integer codes for parent, child-self and student evaluation types.
 */
package com.app.jiaxiaotong.data.evaluate;

public interface EvaluateConfig {

    int EVALUATE_TYPE_PARENT = 1;
    int EVALUATE_TYPE_CHILD_SELF = 2;
    int EVALUATE_TYPE_STUDENT = 3;

}
