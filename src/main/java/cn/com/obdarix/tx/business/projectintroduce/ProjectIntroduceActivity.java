/*
 * Shows the introduction screen for the user's default project. onCreate shows a loading view and
 * asks ProjectIntroducePresenter for project info by the default project's id and club id. The
 * presenter later passes the result to showProjectInfoBean, which fills the text views. Clicks on
 * the three plan rows open ProjectGuideActivity with a type string under "params1". The
 * description row opens TxtActivity with the description text. The intent field is shared between
 * onClick's branches and the single startActivity call at its end.
 */
package cn.com.obdarix.tx.business.projectintroduce;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.AppConstant;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.projectintroduce.guide.ProjectGuideActivity;
import cn.com.obdarix.tx.factory.project.ClubBean;
import cn.com.obdarix.tx.factory.project.ClubOwners;
import cn.com.obdarix.tx.factory.project.ProjectBean;
import cn.com.obdarix.tx.factory.project.ProjectInfoBean;

import com.zenveren.base.TxtActivity;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;

import java.util.List;

/**
 * 项目介绍
 */
@RequiresPresenter(ProjectIntroducePresenter.class)
public class ProjectIntroduceActivity extends BaseActivity<ProjectIntroducePresenter> {

    @BindView(R.id.indroduce_text)
    TextView indroduceText;
    @BindView(R.id.gongzuofang)
    TextView gongzuofang;
    @BindView(R.id.fangzhu_name)
    TextView fangzhuName;
    @BindView(R.id.indroduce_note)
    TextView indroduceNote;
    @BindView(R.id.project_shishi_fangan)
    RelativeLayout projectShishiFangan;
    @BindView(R.id.project_kaohe_fangan)
    RelativeLayout projectKaoheFangan;
    @BindView(R.id.project_fang_jianjie)
    RelativeLayout projectFangJianjie;
    @BindView(R.id.jianjie_more)
    ImageView jianjieMoreIv;

    /**
     * Each onClick branch assigns this, and the end of onClick launches it. It keeps its last
     * value between clicks.
     */
    Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_introduce);
        // Binding must come before initView and the request, so the views exist when the title is
        // set and when the presenter's callback writes to them.
        ButterKnife.bind(this);
        initView();
        DialogManager.showNetLoadingView(mContext);
        // Reads the default project from the application's user bean. A null userBean or
        // defaultProject throws a NullPointerException here.
        getPresenter().getProjectInfo(TApplication.getInstance().userBean.defaultProject.getProjectId(),
                TApplication.getInstance().userBean.defaultProject.clubId);

    }

    private void initView() {
        initTitle("项目介绍");
    }

    @OnClick({R.id.project_shishi_fangan, R.id.project_kaohe_fangan, R.id.project_fang_jianjie, R.id.project_guide})
    public void onClick(View v) {
        // Each branch only builds the intent, and the launch after the switch is shared. The
        // description branch returns early when the trimmed note text is empty or equals the
        // placeholder "暂无坊简介". showProjectInfoBean writes that placeholder for a club without a
        // description, so no empty TxtActivity is opened.
        switch (v.getId()) {
            case R.id.project_shishi_fangan:
                intent = new Intent(ProjectIntroduceActivity.this, ProjectGuideActivity.class)
                        .putExtra("params1", AppConstant.announcementType.SS_TYPE.toString());

                break;
            case R.id.project_kaohe_fangan:
                intent = new Intent(ProjectIntroduceActivity.this, ProjectGuideActivity.class)
                        .putExtra("params1", AppConstant.announcementType.KH_TYPE.toString());

                break;
            case R.id.project_guide:
                intent = new Intent(ProjectIntroduceActivity.this, ProjectGuideActivity.class)
                        .putExtra("params1", AppConstant.announcementType.CZ_TYPE.toString());
                break;
            case R.id.project_fang_jianjie:
                intent = new Intent(ProjectIntroduceActivity.this, TxtActivity.class);
                // The untrimmed text goes out as "params2". The trimmed copy below is used only
                // for the empty check.
                String itemNodeString = indroduceNote.getText().toString();
                intent.putExtra("params1", "坊简介");
                intent.putExtra("params2", itemNodeString);
                String str = indroduceNote.getText().toString().trim();
                if (TextUtils.isEmpty(str) || str.equals("暂无坊简介"))
                    return;
                break;
            default:
                break;
        }
        startActivity(intent);

    }

    @OnClick(R.id.title_left_layout)
    public void leftImageBack() {
        finish();
    }

    /**
     * Called from the presenter's callback, which has already dropped empty data. The club and
     * project parts are checked separately, so either may be missing without blocking the other.
     */
    public void showProjectInfoBean(ProjectInfoBean bean) {
        ClubBean clubBean = bean.getClub();
        ProjectBean projectBean = bean.getProject();

        if (!EmptyUtil.isEmpty(clubBean)) {
            gongzuofang.setText(clubBean.getName());
            String note = clubBean.getDesc();
            // A null or empty description hides the "more" arrow and shows the placeholder
            // instead. onClick later recognises the placeholder and refuses to open it.
            if (TextUtils.isEmpty(note)) {
                jianjieMoreIv.setVisibility(View.GONE);
                note = "暂无坊简介";
            }
            indroduceNote.setText(note);
            List<ClubOwners> ownerList = clubBean.getOwners();
            if (!EmptyUtil.isEmpty(ownerList)) {
                // Appends "、" after every owner name and then cuts at the last separator. For
                // example, owners A and B build "A、B、", and the substring before the last "、"
                // gives "A、B".
                StringBuilder names = new StringBuilder("");
                for (int i = 0; i < ownerList.size(); i++) {
                    names.append(ownerList.get(i).getOwnerName()).append("、");
                }
                if (!EmptyUtil.isEmpty(names)) {
                    String mName = names.toString();
                    fangzhuName.setText(mName.substring(0, mName.lastIndexOf("、")));
                }

            }
        }
        if (!EmptyUtil.isEmpty(projectBean)) {
            // Reads the project name through bean.getProject(), the same object held in
            // projectBean.
            indroduceText.setText(bean.getProject().getProjectName());
        }
    }
}
