/*
 * Reuses EvaluateListActivity unchanged, adding no members of its own.
 */
package com.app.jiaxiaotong.activity.evaluate;

public class TeacherEvaluateListActivity extends EvaluateListActivity {
}
