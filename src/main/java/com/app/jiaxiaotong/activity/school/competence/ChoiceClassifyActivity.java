/*
 * Shows the log classifications in a list and returns the key of the tapped one to the caller
 * under "model" with RESULT_OK. Its layout and listener are set up first, and then the adapter is
 * attached once.
 */
package com.app.jiaxiaotong.activity.school.competence;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.BaseActivity;
import com.app.jiaxiaotong.adapter.school.competence.ChoiceClassifyAdapter;
import com.app.jiaxiaotong.data.school.ClassLogTypeEnum;
import com.obraro.common.widget.BaseActionBar;

public class ChoiceClassifyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private ChoiceClassifyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_classify);
        initView();
        showAdapter();
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.classify_list);

        mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
        mTitleBar.setBackClick();
        mTitleBar.setTitle(getString(R.string.choice_classify));
        mListView.setOnItemClickListener(this);
    }

    private void showAdapter() {
        if (adapter == null) {
            adapter = new ChoiceClassifyAdapter(this);
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id != AdapterView.INVALID_POSITION) {
            // The adapter's items are ClassLogTypeEnum values, and the row id is used as the item
            // index.
            ClassLogTypeEnum classLogTypeEnum = (ClassLogTypeEnum) adapter.getItem((int) id);
            setResult(classLogTypeEnum.getKey());
            finish();
        }
    }

    /**
     * Overloads setResult with a String. It wraps the classification key in an Intent so the
     * caller can read it back from the "model" extra.
     */
    private void setResult(String key) {
        Intent intent = new Intent();
        intent.putExtra("model", key);
        setResult(RESULT_OK, intent);
    }

}
