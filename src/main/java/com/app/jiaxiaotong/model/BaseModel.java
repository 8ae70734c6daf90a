/*
 * Response base holding a raw result string that parseResult turns into a typed model, carrying
 * over this response's code and message.
 */
package com.app.jiaxiaotong.model;

import android.text.TextUtils;

import com.obraro.common.model.ObraroModel;
import com.obraro.common.utils.JsonUtils;

public class BaseModel extends ObraroModel {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public  <T> T parseResult(Class<T> tClasss) {
		if (!TextUtils.isEmpty(result)) {
			Object detailModelResult = JsonUtils.readJson2Entity(result, tClasss);
			// The target class must be a BaseModel subtype, because the parsed object is cast to
			// BaseModel; an empty result or a null parse gives null.
			if (detailModelResult != null) {
				((BaseModel) detailModelResult).setCode(getCode());
				((BaseModel) detailModelResult).setMsg(getMsg());
				return (T) detailModelResult;
			}
		}
		return null;
	}

}
