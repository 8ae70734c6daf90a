/*
 * Lets the user pick an announcement level from a two-row list and returns the choice to the
 * caller. init builds the rows, general then emergency, and marks the one that matches the "model"
 * extra. initView sets up the vertical RecyclerView, and showAdapter binds mLevels to it. Tapping
 * a row sends that row's model back under "model" with RESULT_OK and closes the screen.
 */
package com.app.jiaxiaotong.activity.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.BaseActivity;
import com.app.jiaxiaotong.adapter.announcement.AnnouncementLevelAdapter;
import com.app.jiaxiaotong.data.announcement.AnnouncementEnum;
import com.app.jiaxiaotong.model.announcement.AnnouncementLevelModel;
import com.obraro.common.widget.BaseActionBar;
import com.obraro.common.widget.LineDecoration;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementLevelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private List<AnnouncementLevelModel> mLevels;
	private RecyclerView levelRecycler;

	private AnnouncementLevelAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initView();
		showAdapter();
	}

	private void init() {
		setContentView(R.layout.activity_announcement_leval);

		AnnouncementLevelModel model = (AnnouncementLevelModel) this.getIntent().getSerializableExtra("model");
		
		if(mLevels == null) {
			mLevels = new ArrayList<AnnouncementLevelModel>();
		}
		
		AnnouncementLevelModel general = new AnnouncementLevelModel(AnnouncementEnum.GENERAL,
				false);
		AnnouncementLevelModel emergency = new AnnouncementLevelModel(AnnouncementEnum.EMERGENCY,
				false);
		// With no extra, the general row starts checked; an extra whose level is neither enum
		// leaves both rows unchecked.
		if(model == null) {
			general.setChecked(true);
		}
		else {
			if (AnnouncementEnum.GENERAL.equals(model.getLevelEnum())) {
				general.setChecked(true);
			}
			else if (AnnouncementEnum.EMERGENCY.equals(model.getLevelEnum())) {
				emergency.setChecked(true);
			}
		}

		// This order fixes positions: 0 is general and 1 is emergency, which onItemClick uses to
		// index mLevels.
		mLevels.add(general);
		mLevels.add(emergency);
	}

	protected void initView() {
		mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
		levelRecycler = (RecyclerView) findViewById(R.id.announcement_level_recycler);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		LineDecoration lineDecoration = new LineDecoration(this, LinearLayoutManager.VERTICAL);
		levelRecycler.setLayoutManager(linearLayoutManager);
		levelRecycler.addItemDecoration(lineDecoration);

		mTitleBar.setBackClick();
		mTitleBar.setTitle(getString(R.string.choice_announcement_level));
	}

	private void showAdapter() {
		// The first call makes the adapter and attaches it; later calls only refresh it over the
		// same mLevels list.
		if (adapter == null) {
			adapter = new AnnouncementLevelAdapter(this, mLevels);
			adapter.setOnItemClickListener(this);
			levelRecycler.setAdapter(adapter);
		}
		else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The extra key "model" is the same one init reads, so a returned entry can be passed back
		// in to preselect it.
		intent.putExtra("model", mLevels.get(position));
		setResult(RESULT_OK, intent);
		this.finish();
	}
	

	@Override
	public void finish() {
		super.finish();
	}
}
