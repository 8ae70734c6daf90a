/*
 * Class-feed response that nests itself: responseData holds another instance whose dynamics list
 * and pager carry the feed entries and paging data.
 */
package com.app.jiaxiaotong.model.school;

import com.app.jiaxiaotong.model.BaseModel;

import java.util.List;

public class ClassNetWorkModel extends BaseModel {
	private List<DynamicModel> dynamics;
	private ClassNetWorkModel responseData;
	/**
	 * Paging data is held in a separate PageModel field here, not inherited as in the list
	 * results.
	 */
	private PageModel pager;

	public ClassNetWorkModel getData() {
		return responseData;
	}

	public void setData(ClassNetWorkModel responseData) {
		this.responseData = responseData;
	}

	public List<DynamicModel> getDynamics() {
		return dynamics;
	}

	public void setDynamics(List<DynamicModel> dynamics) {
		this.dynamics = dynamics;
	}

	public PageModel getPager() {
		return pager;
	}

	public void setPager(PageModel pager) {
		this.pager = pager;
	}


}
