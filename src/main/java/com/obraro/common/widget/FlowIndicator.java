package com.obraro.common.widget;

public interface FlowIndicator {
	/**
	 * Notification that either the position or offset has changed.
	 */
	void onScrolled(int h, int position);
}
