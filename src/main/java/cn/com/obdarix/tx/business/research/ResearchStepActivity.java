/*
 * Hosts the steps of one research activity. It reads the activity id and name sent by
 * ResearchFragment, titles the screen with the name, and embeds a StudyFragment for that id. The
 * right title action opens the activity's introduction, and the back area finishes the screen.
 */
package cn.com.obdarix.tx.business.research;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.studytask.study.StudyFragment;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.utils.ActivityUtils;

import rx.functions.Action1;

public class ResearchStepActivity extends BaseActivity {
    private String activityId,acivityName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityId = getIntent().getStringExtra("params1");
        acivityName = getIntent().getStringExtra("params2");
        setContentView(R.layout.activity_research_step_activity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView( ) {
        setTitleLeftIcon(R.mipmap.back_arrow,null);
        initTitle(acivityName);
        setTitleRightText("详情", new Action1<View>(){
            @Override
            public void call(View view) {
                Intent intent = new Intent(ResearchStepActivity.this, ActivitiesIntroduceActivity.class);
                intent.putExtra("params1", activityId);
                startActivity(intent);
            }
        });
        // On recreation the fragment manager restores the earlier StudyFragment in contentFrame,
        // so a new one is added only when none is found.
        StudyFragment studyFragment = (StudyFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (studyFragment == null) {
            studyFragment = StudyFragment.newInstance(1,activityId);
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), studyFragment, R.id.contentFrame);
        }
        // The title is saved only when it is non-empty, so a missing name leaves the stored title
        // unchanged.
        if (!TextUtils.isEmpty(acivityName)){
            PreferencesHelper.getInstance().saveActivityTitle(acivityName);
        }
    }

    @OnClick(R.id.title_left_layout)
    public void leftImageBack(){
        finish();
    }
}
