/*
 * Hosts the learning-task screen as two tabs in a FragmentTabHost: StudyTaskFragment first and
 * ResearchFragment second. onCreate reads "params1" as the starting tab, sets the layout, binds
 * the views and builds the tabs. Both the title back button and the back key set RESULT_OK before
 * finishing.
 */
package cn.com.obdarix.tx.business.task;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.research.ResearchFragment;
import cn.com.obdarix.tx.business.studytask.StudyTaskFragment;

/**
 * 描述:学习任务
 */

public class TaskActivity extends BaseActivity {

    @BindView(android.R.id.tabhost)
    FragmentTabHost mTabHost;
    @BindView(R.id.tabcontent)
    FrameLayout mContent;

    /**
     * Starting tab from "params1": 1 opens the research tab, and any other value stays on the
     * first tab.
     */
    private int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("params1", 0);
        setContentView(R.layout.activity_task);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTabView();
    }

    private void initTabView() {
        // setup must run before addTab so that the host knows its fragment manager and the
        // tabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);
        // Each tab's tag and label are the same string-resource text; the two tabs differ only in
        // their item layout.
        mTabHost.addTab(createTabSpace(R.string.study_task, R.layout.task_tab_item), StudyTaskFragment.class, null);
        mTabHost.addTab(createTabSpace(R.string.research_activity, R.layout.task_tab_item_right), ResearchFragment.class, null);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
            }
        });
        // For example, params1 = 1 selects index 1 (ResearchFragment), while 0 or 2 leave index 0
        // selected.
        if(type == 1)
            mTabHost.setCurrentTab(type);
    }

    private TabHost.TabSpec createTabSpace(int resId, int layout) {
        TabHost.TabSpec tabSpec = null;
        // Returns null when the tab host is not bound yet, so this is called only after
        // ButterKnife.bind.
        if(mTabHost != null) {
            tabSpec = mTabHost.newTabSpec(getString(resId));
            View tabView = LayoutInflater.from(this).inflate(layout, null);
            TextView tv = (TextView) tabView.findViewById(R.id.task_tab_tv);
            tv.setText(getString(resId));
            tabSpec.setIndicator(tabView);
        }
        return tabSpec;
    }

    @OnClick(R.id.task_title_back)
    public void leftImageBack(){
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key does the same as the title back button and does not pass the event on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            setResult(RESULT_OK);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
