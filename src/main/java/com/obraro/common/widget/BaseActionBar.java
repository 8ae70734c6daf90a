/*
 * Compound title bar that inflates the view_action_bar layout into itself and exposes a title, a
 * left back icon and a right-hand text view. The three-argument constructor reads background, left
 * icon and title from styled attributes, then initView builds the children, so every setter relies
 * on that inflation having run. The back icon does nothing until setBackClick is called, and its
 * default handler finishes the hosting Activity.
 */
package com.obraro.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraro.common.R;
import com.obraro.common.utils.ViewTool;

public class BaseActionBar extends LinearLayout implements View.OnClickListener {

	private TextView mTitle; // 标题
	private TextView mRightView; // 标题栏右边的TextView
	private ImageView mLeftView;
	private Drawable background;
	private Drawable leftIcon;
	private String title;

	public BaseActionBar(Context context) {
		this(context, null);
	}

	public BaseActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// All values are copied into fields before the TypedArray is recycled, so initView can
		// still use them afterwards.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
		background = array.getDrawable(R.styleable.ActionBar_bar_background);
		leftIcon = array.getDrawable(R.styleable.ActionBar_bar_left_icon);
		title = array.getString(R.styleable.ActionBar_bar_title);
		array.recycle();
		initView();
	}

	public BaseActionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// defStyleRes is not passed on, so this constructor behaves like the three-argument one.
		this(context, attrs, defStyleAttr);
	}

	@SuppressWarnings("deprecation")
	void initView() {

		// Inflating without a parent drops the layout root's own size, so explicit MATCH_PARENT
		// and WRAP_CONTENT params are supplied when the view is added below.
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_action_bar, null);

		if (getBackground() != null)
			mView.setBackgroundDrawable(getBackground()); // 获取该控件的背景

		// Applied after the view's own background, so the bar_background attribute wins when both
		// are set.
		if (background != null)
			mView.setBackgroundDrawable(background);

		mTitle = (TextView) mView.findViewById(R.id.title_title_tv);
		mRightView = (TextView) mView.findViewById(R.id.title_right_sure_tv);

		mLeftView = (ImageView) mView.findViewById(R.id.title_left_back_iv);

		if (leftIcon != null)
			mLeftView.setImageDrawable(leftIcon);

		if (!TextUtils.isEmpty(title))
			mTitle.setText(title);

		addView(mView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Casts the Context, so this default back action requires the bar to be hosted in an
		// Activity.
		if (id == R.id.title_left_back_iv) {
			((Activity) (getContext())).finish();
		}
	}

	/**
	 * 默认返回键点击事件--finish
	 */
	public void setBackClick() {
		if (mLeftView != null) {
			mLeftView.setOnClickListener(this);
		}
	}

	public void setBackClick(OnClickListener click) {
		mLeftView.setOnClickListener(click);
	}

	public void setRightClick(OnClickListener click) {
		// A null listener is ignored, leaving any earlier listener in place.
		if (click != null)
			mRightView.setOnClickListener(click);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setBackHide() {
		mLeftView.setVisibility(View.GONE);
	}

	public void setBackVisiblilty(int visiblilty) {
		mLeftView.setVisibility(visiblilty);
	}

	public void setRightShow() {
		mRightView.setVisibility(View.VISIBLE);
	}

	public void setRightHide() {
		mRightView.setVisibility(View.GONE);
	}

	/** 设置右边文字 **/
	public void setRightText(String text) {
		mRightView.setText(text);
	}

	public void setRightIcon(@DrawableRes int id) {
		// Delegates to ViewTool with the given drawable resource; ImageShowActivity uses it to
		// show its delete icon.
		ViewTool.setTextColorDrawable(mRightView, 0, id);
	}

	public void setLeftIcon(@DrawableRes int id) {
		mLeftView.setImageResource(id);
	}
}
