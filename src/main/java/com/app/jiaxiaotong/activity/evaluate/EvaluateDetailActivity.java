/*
 * Builds an evaluation detail screen that opens a choice dialog as soon as it is created. onCreate
 * fills the choice list with "5" down to "1", then initView creates the header view and wires the
 * back button, then showDialog shows the dialog. onDestroy dismisses the dialog before the
 * activity is torn down.
 */
package com.app.jiaxiaotong.activity.evaluate;

import android.os.Bundle;
import android.widget.ListView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.BaseActivity;
import com.app.jiaxiaotong.dialog.evaluate.EvaluateChoiceDialog;
import com.obraro.common.widget.BaseActionBar;

import java.util.ArrayList;
import java.util.List;

public class EvaluateDetailActivity extends BaseActivity {

	private HeadEvaluateDetail headEvaluateDetailView;

	private ListView ratingList;

	private EvaluateChoiceDialog evaluateChoiceDialog;

	private List<String> evaluateChoices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_detail);
		// The list must be filled before showDialog runs, because the dialog is built from it; the
		// order added, 5 first, is the order it is handed over.
		evaluateChoices = new ArrayList<String>();
		evaluateChoices.add(5 + "");
		evaluateChoices.add(4 + "");
		evaluateChoices.add(3 + "");
		evaluateChoices.add(2 + "");
		evaluateChoices.add(1 + "");
		initView();
		showDialog();
	}

	@Override
	protected void initView() {
		mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
		if (headEvaluateDetailView == null) {
			headEvaluateDetailView = new HeadEvaluateDetail(this);
		}
		if (mTitleBar != null) {
			mTitleBar.setBackClick();
		}

	}

	private void showAdapter() {

	}

	private void showDialog() {
		// The dialog is created once and reused, so later calls only show the same instance again.
		if (evaluateChoiceDialog == null) {
			evaluateChoiceDialog = new EvaluateChoiceDialog(this, evaluateChoices);
		}
		evaluateChoiceDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog from outliving its activity's window,
		// which Android reports as a leaked window.
		if (evaluateChoiceDialog != null) {
			evaluateChoiceDialog.dismiss();
		}
		super.onDestroy();
	}

}
