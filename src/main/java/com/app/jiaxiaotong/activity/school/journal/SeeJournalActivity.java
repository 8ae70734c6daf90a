/*
 * Shows the journal options from SeeJournalAdapter and returns the tapped item's
 * ClassSeeJournalEnum key to the caller as the "model" extra with RESULT_OK, then closes. Leaving
 * any other way sends no intent back.
 */
package com.app.jiaxiaotong.activity.school.journal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.BaseActivity;
import com.app.jiaxiaotong.adapter.school.SeeJournalAdapter;
import com.app.jiaxiaotong.data.school.ClassSeeJournalEnum;
import com.obraro.common.widget.BaseActionBar;

public class SeeJournalActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView journalList;

	private SeeJournalAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_journal);
		initView();
		showAdapter();
	}

	protected void initView() {
		mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
		journalList = (ListView) findViewById(R.id.journal_list);
		mTitleBar.setBackClick();
		mTitleBar.setTitle(getString(R.string.see_journal));
		journalList.setOnItemClickListener(this);
	}

	private void showAdapter() {
		if (adapter == null) {
			adapter = new SeeJournalAdapter(this);
			journalList.setAdapter(adapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A row whose id is -1 is ignored, and the screen stays open.
		if (id == -1) {
			return;
		}
		// The item is looked up by id, not by position, so the adapter's ids must match its item
		// indices for the cast to find the right constant.
		ClassSeeJournalEnum classJournalEnum = (ClassSeeJournalEnum) adapter
				.getItem((int) id);
		setResult(classJournalEnum.getKey());
		finish();
	}

	private void setResult(String key) {
		Intent intent = new Intent();
		intent.putExtra("model", key);
		setResult(RESULT_OK, intent);
	}

}
