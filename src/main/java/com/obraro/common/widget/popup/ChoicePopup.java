/*
 * Abstract popup that finds a ListView with id string_choice_list in the content view, closes on a
 * row click and passes the click to an optional listener. Only the single-view constructor calls
 * initView; with the others, choiceList stays null until a subclass calls initView, which then
 * asks the subclass to fill the list through showAdapter.
 */
package com.obraro.common.widget.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obraro.common.R;

public abstract class ChoicePopup extends BasePopupPanel implements
		AdapterView.OnItemClickListener{
	private AdapterView.OnItemClickListener onItemClickListener;
	protected ListView choiceList;

	public ChoicePopup(View popupPanel, int weight, int heigh,
			boolean isCancelAble) {
		super(popupPanel, weight, heigh, isCancelAble);
	}

	public ChoicePopup(View popupPanel, int weight, int heigh,
			int animationStyle, boolean isCancelAble) {
		super(popupPanel, weight, heigh, animationStyle, isCancelAble);
	}

	public ChoicePopup(View popupPanel) {
		super(popupPanel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		initView();
	}

	protected void initView() {
		choiceList = (ListView) mPopupView.findViewById(R.id.string_choice_list);
		choiceList.setOnItemClickListener(this);
		// Runs after choiceList is set, so subclasses may use it; any subclass fields read here
		// must already be assigned.
		showAdapter();
	}

	protected abstract void showAdapter();

	public void setAdapter(ListAdapter adapter){
		choiceList.setAdapter(adapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// -1 is the id that a header or footer row reports; such rows neither close the popup nor
		// reach the listener.
		if(id != -1){
			dismiss();
			if (onItemClickListener != null) {
				onItemClickListener.onItemClick(parent, view, position, id);
			}
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
