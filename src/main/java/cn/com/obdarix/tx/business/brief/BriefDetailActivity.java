/*
 * Detail screen for a brief: lays out activity_brief_detail, sets the title and closes on the back
 * button, while showBrief and showDialog have empty bodies.
 */
package cn.com.obdarix.tx.business.brief;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;

import com.zenveren.presenter.RequiresPresenter;

/**
 *
 * 简报详情
 */
@RequiresPresenter(BriefDetailPresenter.class)
public class BriefDetailActivity extends BaseActivity<BriefDetailPresenter> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brief_detail);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitle("简报详情");
    }

    /**
     * Reached through the binding class from clicks on the title's left layout; finishing returns
     * to the screen that opened this one.
     */
    @OnClick(R.id.title_left_layout)
    public void leftImageBack() {
        finish();
    }

    public void showBrief(){

    }

    public void showDialog() {
    }
}
