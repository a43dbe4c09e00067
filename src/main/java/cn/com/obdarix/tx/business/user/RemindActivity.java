/*
 * Shows the step a user must finish on a computer before studying a project: evaluation, payment
 * notice or questionnaire, chosen by the params1 extra. It builds the title and instructions from
 * that index, from the project passed as params2 or else the saved one, and from the configured
 * payment URL. The right-hand title button asks RemindPresenter to check completion for the same
 * index.
 */
package cn.com.obdarix.tx.business.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.project.ProjectBean;
import cn.com.obdarix.tx.factory.user.SystemTypeBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.EmptyUtil;

import rx.functions.Action1;

@RequiresPresenter(RemindPresenter.class)
public class RemindActivity extends BaseActivity<RemindPresenter> {

  @BindView(R.id.title_left_iv)
  ImageView titleLeftIv;
  @BindView(R.id.title_title_tv)
  TextView titleTitleTv;
  @BindView(R.id.prompt_txt_tv)
  TextView promptTxtTv;
  @BindView(R.id.prompt_txt_tv1)
  TextView promptTxtTv1;
  @BindView(R.id.test_ll)
  LinearLayout testll;

  int action;
  ProjectBean defaultProject;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_remind);
    ButterKnife.bind(this);
    // init
    action = getIntent().getIntExtra("params1", 0);
    String[] titles = new String[]{"测评", "缴费提示", "问卷"};
    String[] titlesShort = new String[]{"测评", "缴费", "问卷"};
    // 自动判断是打开测评还是打开问卷
    testll.setVisibility(action == 0 ? View.VISIBLE : View.GONE);
    promptTxtTv.setVisibility(action != 0 ? View.VISIBLE : View.GONE);
    titleTitleTv.setText(titles[action]);
    SystemTypeBean systemTypeUrl = PreferencesHelper.getInstance().getSystemConfig("URL", "payment");
    defaultProject = (ProjectBean) getIntent().getSerializableExtra("params2");
    if (EmptyUtil.isEmpty(defaultProject)) {
      defaultProject = PreferencesHelper.getInstance().getBean(ProjectBean.class);
    }
    // For example, action 1 picks the payment config's dicValue, or an empty string when that
    // config is absent.
    String url = new String[]{defaultProject.testUrl + "", EmptyUtil.isEmpty(systemTypeUrl) ? "" : systemTypeUrl.dicValue, defaultProject.questionnaireUrl + ""}[action];
    if (action == 0) {
      promptTxtTv1.setText("第一步:用当前账号在电脑上登录示例学习平台" + url);
    } else {
      promptTxtTv.setText("请先用电脑打开:" + url + "\n完成" + titlesShort[action] + "才能进行本项目的学习!");
    }
    setTitleRightText("已完成", new Action1<View>() {
      @Override
      public void call(View o) {
        getPresenter().isComplete(action);
      }
    });
    setTitleLeftIcon(R.mipmap.back_arrow, new Action1<View>() {
      @Override
      public void call(View view) {
        onBackPressed();
      }
    });
  }

  @Override
  public void onBackPressed() {
    // Leaving clears the saved project unless this was the payment prompt (action 1), and drops
    // the user's current project whenever a project was resolved.
    if (action != 1) {
      PreferencesHelper.getInstance().clearBean(ProjectBean.class);
    }
    if(!EmptyUtil.isEmpty(defaultProject)) {
      TApplication.getInstance().userBean.currentProject=null;
    }
    super.onBackPressed();
  }

}
