/*
 * Popup listing plain strings: the list-taking constructor stores the strings and context, then
 * runs initView, whose showAdapter call builds or refreshes a ChoiceAdapter that shows each string
 * as a centred TextView. Row clicks dismiss the popup and go to a listener kept in this class.
 */
package com.obraro.common.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obraro.common.adapter.BaseAdapter;

import java.util.List;

public class StringChoicePopup extends ChoicePopup implements AdapterView.OnItemClickListener{
	private AdapterView.OnItemClickListener onItemClickListener;
	protected Context mContext;
	private List<String> strs;

	public StringChoicePopup(View popupPanel, int weight, int heigh,
			boolean isCancelAble) {
		super(popupPanel, weight, heigh, isCancelAble);
	}

	public StringChoicePopup(View popupPanel, int weight, int heigh,
			int animationStyle, boolean isCancelAble) {
		super(popupPanel, weight, heigh, animationStyle, isCancelAble);
	}

	public StringChoicePopup(View popupPanel, List<String> strs) {
		this(popupPanel, AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT,
				true);
		this.strs = strs;
		mContext = popupPanel.getContext();
		// The this(...) call reaches a parent constructor that skips initView, so it runs here
		// only after strs and mContext are set.
		initView();
		
	}

	private ChoiceAdapter adapter;
	@Override
	protected void showAdapter() {
		// The first call creates and attaches the adapter; later calls swap in the current strs
		// and notify the list to redraw.
		if(adapter == null){
			adapter = new ChoiceAdapter(mContext, strs);
			choiceList.setAdapter(adapter);
		}else{
			adapter.setObjects(strs);
			adapter.notifyDataSetChanged();
		}
	}

	class ChoiceAdapter extends BaseAdapter<String>{

		public ChoiceAdapter(Context context, List<String> objects) {
			super(context, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are; new rows are full-width, wrap-content
			// TextViews with centred text.
			if (convertView == null) {
				convertView = new TextView(mContext);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				((TextView)convertView).setGravity(Gravity.CENTER);
				convertView.setLayoutParams(params);
			}
			((TextView) convertView).setText(mObjects.get(position));
			return convertView;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(id != -1){
			dismiss();
			if (onItemClickListener != null) {
				onItemClickListener.onItemClick(parent, view, position, id);
			}
		}
	}

	/**
	 * Overrides the parent setter so the listener lands in this class's own field, which the
	 * onItemClick above reads.
	 */
	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
