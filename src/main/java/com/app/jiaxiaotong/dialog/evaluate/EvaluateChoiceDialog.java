/*
 * Bottom-anchored dialog that shows a list of evaluation strings on a wheel picker, with a confirm
 * text below it. The constructor calls initView, which finds the wheel and the confirm text,
 * registers this dialog as their listener, builds the adapter and preselects an entry. Each wheel
 * change tells the adapter which index is now centred. Scroll start and finish toggle a flag, so a
 * confirm tap made while the wheel is moving is ignored. A confirm tap is passed on to the
 * caller's listener, if one is set, and then the dialog is dismissed.
 */
package com.app.jiaxiaotong.dialog.evaluate;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.adapter.evaluate.EvaluateChoiceWheelAdapter;
import com.app.jiaxiaotong.widget.wheel.OnWheelChangedListener;
import com.app.jiaxiaotong.widget.wheel.OnWheelScrollListener;
import com.app.jiaxiaotong.widget.wheel.WheelView;
import com.obraro.common.dialog.BaseDialog;

import java.util.List;

public class EvaluateChoiceDialog extends BaseDialog implements
		OnWheelChangedListener, View.OnClickListener, OnWheelScrollListener {
	/** 滚动实体类 */
	private WheelView wheelView;
	/** 完成Text */
	private TextView completeText;
	/** 数据适配器 **/
	private EvaluateChoiceWheelAdapter adapter;

	private View.OnClickListener onClickListener;
	/**
	 * Stays null with the one-argument constructor, and in that case null is handed to the
	 * adapter.
	 */
	private List<String> mEvaluates;
	/**
	 * True from scroll start until scroll finish.
	 */
	private boolean isScroll = false;

	public EvaluateChoiceDialog(Context context) {
		super(context, R.style.dialog_loading_style);
		initView();
	}

	public EvaluateChoiceDialog(Context context, List<String> evaluates) {
		super(context, R.style.dialog_loading_style);
		this.mEvaluates = evaluates;
		initView();
	}

	@Override
	protected void init() {
		setContentView(R.layout.dialog_evaluate_choice);
		setCanceledOnTouchOutside(false);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	protected void initView() {
		wheelView = (WheelView) findViewById(R.id.evaluate_choice_wheel);
		completeText = (TextView) findViewById(R.id.submit_text);
		wheelView.addChangingListener(this);
		wheelView.addScrollingListener(this);
		completeText.setOnClickListener(this);
		wheelView.setVisibleItems(4);
		setWindowSize(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		// The adapter must be attached before the preselection below; with two or more evaluations
		// index 1 is chosen, so a list of three opens on its second item.
		showAdapter();
		/** 设置默认选中的评价内容位置 */
		if (mEvaluates != null && mEvaluates.size() > 1)
			wheelView.setCurrentItem(1);
	}

	/**
	 * The first call creates the adapter and attaches it to the wheel; later calls push the
	 * current list into the existing adapter and refresh it.
	 */
	private void showAdapter() {
		if (adapter == null) {
			adapter = new EvaluateChoiceWheelAdapter(mContext, mEvaluates);
			wheelView.setViewAdapter(adapter);
		} else {
			adapter.setObjects(mEvaluates);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Keeps the adapter's centred index in step with the wheel, for example moving from 1 to 2
		// sets it to 2, then redraws the items.
		if (adapter != null) {
			adapter.setCenterIndex(newValue);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the confirm text reacts, and only when no scroll is in progress; the caller's
		// listener runs before the dismiss.
		if (v.getId() == R.id.submit_text && !isScroll) {
			if (onClickListener != null) {
				onClickListener.onClick(v);
			}
			dismiss();
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

		isScroll = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		isScroll = false;
	}

	/**
	 * The listener receives the confirm view, not the chosen evaluation.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
}
