/*
 * Wraps PopupWindow and picks one of two setups from a cancel flag: focusable with a transparent
 * background and a Menu-key dismiss, or a content key listener that consumes nothing. Both
 * constructors then set outside touch to the same flag.
 */
package com.obraro.common.widget.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopupPanel extends PopupWindow{
	protected View mPopupView;

	public BasePopupPanel(View popupPanel, int weight, int heigh, boolean isCancelAble) {
		super(popupPanel, weight, heigh);
		this.mPopupView = popupPanel;
		if(isCancelAble){
			defaultSetting();
		}else{
			setOutSideCancelable();
		}
		setOutsideTouchable(isCancelAble);	// 设置点击panel之外的地方时是否消失
	}
	
	public BasePopupPanel(View popupPanel, int weight, int heigh, int animationStyle, boolean isCancelAble) {
		// The fourth argument makes the window focusable only when cancelable; the other
		// constructor leaves that to defaultSetting.
		super(popupPanel, weight, heigh, isCancelAble);
		this.mPopupView = popupPanel;
		setAnimationStyle(animationStyle);
		if(isCancelAble){
			defaultSetting();
		}else{
			setOutSideCancelable();
		}
		setOutsideTouchable(isCancelAble);
	}
	

	
	public void defaultSetting(){
		setFocusable(true);
		// Colour 0 is fully transparent.
		ColorDrawable dw = new ColorDrawable(0); 
		// 记得要加这一句，否则没有背景效果
		setBackgroundDrawable(dw);
		onMenuKeyDown();
	}
	
	private void onMenuKeyDown(){
		mPopupView.setFocusable(true);
		mPopupView.setFocusableInTouchMode(true);
		mPopupView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Menu key down dismisses and returns false; every other event returns true and so
				// is reported as consumed.
				if (event.getKeyCode() == KeyEvent.KEYCODE_MENU&& event.getAction() == KeyEvent.ACTION_DOWN ) {
					doDismiss();
					return false;
				}
				return true;
			}
		});
	}
	
	private void doDismiss(){
		dismiss();
	}
	
	protected void setOutSideCancelable(){
		// 触摸view以外的地方不取消显示
		setOutsideTouchable(false);
		mPopupView.setFocusableInTouchMode(true);
		mPopupView.setFocusable(true);
		
		mPopupView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_MENU&& event.getAction() == KeyEvent.ACTION_DOWN ) {
				}
				// Returns false for every key, so no key event is consumed here.
				return false;
			}
		});
	}
}
