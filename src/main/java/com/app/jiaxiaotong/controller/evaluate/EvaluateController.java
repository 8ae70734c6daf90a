/*
 * Declares one static method on the shared controller base; it takes a context and does nothing.
 */
package com.app.jiaxiaotong.controller.evaluate;

import android.content.Context;

import com.app.jiaxiaotong.controller.Controller;

/**
 * 评价controller
 */
public class EvaluateController extends Controller {
    public static void getEvaluates(Context context){}
}
