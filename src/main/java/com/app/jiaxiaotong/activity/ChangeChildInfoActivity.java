/*
 * Screen listing the stored children so the user can pick which one is chosen. onCreate must read
 * the list and the current choice before initView, because showAdapter binds the adapter to that
 * list. A tap on a child other than the current one saves it through ChildrenInfoKeeper and closes
 * the screen.
 */
package com.app.jiaxiaotong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.jiaxiaotong.ChildrenInfoKeeper;
import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.adapter.ChangeInfoAdapter;
import com.app.jiaxiaotong.model.school.ClassParentChildModel;
import com.obraro.common.widget.BaseActionBar;

import java.util.List;

public class ChangeChildInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView childList;
    private ChangeInfoAdapter adapter;
    private BaseActionBar titleBar;
    private List<ClassParentChildModel> childs;
    private ClassParentChildModel choiceChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_child_info);
        childs = ChildrenInfoKeeper.readChildrenInfo(this);
        choiceChild = ChildrenInfoKeeper.readChoiceChild(ChangeChildInfoActivity.this);
        initView();
    }

    @Override
    protected void initView() {
        titleBar = (BaseActionBar) findViewById(R.id.title_bar);
        childList = (ListView) findViewById(R.id.change_child_list);
        childList.setOnItemClickListener(this);
        titleBar.setBackClick();
        titleBar.setTitle(getString(R.string.child_change));
        showAdapter();
    }

    /**
     * Creates the adapter on first use and later only swaps in the current list and redraws, so
     * the ListView keeps one adapter.
     */
    private void showAdapter(){
        if(adapter == null){

            adapter = new ChangeInfoAdapter(ChangeChildInfoActivity.this, childs);
            childList.setAdapter(adapter);
        }else{
            adapter.setObjects(childs);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An id of -1 is skipped. Any other id is cast and used as an index into childs, so it
        // must equal that child's position in the list.
        if(id !=-1){
            ClassParentChildModel cpcm = childs.get((int) id);
            // Picking the child already chosen neither saves nor closes the screen; with none chosen
            // yet, any child is saved.
            if(choiceChild == null || !cpcm.getChildUid().equals(choiceChild.getChildUid())){
                choiceChild = cpcm;
                ChildrenInfoKeeper.writeChoiceChild(ChangeChildInfoActivity.this, choiceChild);
                finish();
            }
        }
    }
    /**
     * Every exit that goes through finish reports RESULT_OK, whether or not a new child was saved,
     * so the caller cannot tell from the result code alone if the choice changed.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
}
