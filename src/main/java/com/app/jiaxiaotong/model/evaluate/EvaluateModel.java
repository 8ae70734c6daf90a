/*
 * Model carrying one isShowType flag, false until setShowType changes it.
 */
package com.app.jiaxiaotong.model.evaluate;

import com.app.jiaxiaotong.model.BaseModel;

public class EvaluateModel extends BaseModel {

	private boolean isShowType;

	public boolean isShowType() {
		return isShowType;
	}

	public void setShowType(boolean showType) {
		isShowType = showType;
	}
}
