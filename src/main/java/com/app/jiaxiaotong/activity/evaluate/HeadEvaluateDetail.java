/*
 * A LinearLayout that does nothing of its own beyond setting vertical orientation in its
 * constructor.
 */
package com.app.jiaxiaotong.activity.evaluate;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 评价详情列表头
 */
public class HeadEvaluateDetail extends LinearLayout {

	public HeadEvaluateDetail(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}
}
