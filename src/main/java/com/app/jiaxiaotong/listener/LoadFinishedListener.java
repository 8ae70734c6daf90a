/*
 * Single callback that receives a BaseModel once a load finishes.
 */
package com.app.jiaxiaotong.listener;

import com.app.jiaxiaotong.model.BaseModel;

public interface LoadFinishedListener {
	void loadFinished(BaseModel result);
}
