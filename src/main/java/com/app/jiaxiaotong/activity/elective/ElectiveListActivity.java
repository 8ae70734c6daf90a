/*
 * Base screen with two ElectiveFragment tabs sharing one container, switched by a two-button
 * RadioGroup. onCreate sizes the radio group, has the subclass create both fragments, and adds
 * both to R.id.content_fragment. It then sets up the views, runs the subclass's initData, shows
 * the left fragment and checks the left radio. From then on each radio change shows one fragment
 * and hides the other with a slide animation, and updateElective reloads both.
 */
package com.app.jiaxiaotong.activity.elective;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.BaseActivity;
import com.app.jiaxiaotong.fragment.elective.ElectiveFragment;

public abstract class ElectiveListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
    protected RadioGroup mRadioGroup;
    protected ImageView backImage;

    protected ElectiveFragment leftFragment;
    protected ElectiveFragment rightFragment;
    protected RadioButton leftTitleRadio;
    protected RadioButton rightTitleRadio;
    protected int mRadioWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fragments are made and added anew below, so none is restored from saved state.
        super.onCreate(null);
        setContentView(R.layout.activity_list_elective);
        // init runs before initView because initView sizes the radio group with mRadioWidth.
        init();
        initFragment();
        // Throws if initFragment left either fragment null. Both stay added from here on, so
        // switching tabs only shows and hides them.
        addFragment();
        initView();
        initData();
        // The left fragment is shown explicitly, so the right one starts hidden whether or not the
        // check below fires the listener.
        checkTitleLeft();
        mRadioGroup.check(R.id.left_title_radio);
    }

    private void addFragment(){
        if(leftFragment!=null&&rightFragment!=null){
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.add(R.id.content_fragment,leftFragment).add(R.id.content_fragment,rightFragment).commit();
        }else{
            throw new NullPointerException("leftFragment and rightFragment is null");
        }

    }
    protected void init(){
        double screenPercent = 0.6;
        // For example, a screen 1080 px wide gives 648 px, and the cast drops any fraction.
        mRadioWidth = (int)(getResources().getDisplayMetrics().widthPixels*screenPercent);

    }

    protected abstract void initFragment();

    protected abstract void initData();

    @Override
    protected void initView() {
        backImage = (ImageView) findViewById(R.id.title_left_back_iv);
        mRadioGroup = (RadioGroup) findViewById(R.id.elective_radio_group);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mRadioWidth,RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRadioGroup.setLayoutParams(params);
        mRadioGroup.setOnCheckedChangeListener(this);
        leftTitleRadio = (RadioButton) findViewById(R.id.left_title_radio);
        rightTitleRadio = (RadioButton) findViewById(R.id.right_title_radio);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checks on any other id are ignored.
        if(checkedId == R.id.left_title_radio){
            checkTitleLeft();
        }else if(checkedId == R.id.right_title_radio){
            checkTitleRight();
        }
    }
    /**
     * Asks each non-null fragment to load its data again.
     */
    protected void updateElective(){
        if(leftFragment!=null){
            leftFragment.initData();
        }

        if(rightFragment!=null){
            rightFragment.initData();
        }
    }
    /**
     * Needs both fragments to be non-null, which addFragment already ensured during onCreate.
     */
    protected void checkTitleLeft() {
        getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_right_exit).show(leftFragment)
                .hide(rightFragment)
                .commit();
    }

    protected void checkTitleRight() {

        getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit)
                .show(rightFragment)
                .hide(leftFragment).commit();
    }

}
