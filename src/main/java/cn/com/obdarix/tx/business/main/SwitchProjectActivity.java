/*
 * Lets the user pick a project from a server list. onCreate shows a loading view and asks the
 * presenter for the list, and the presenter calls setUI, which fills a vertical list that marks
 * the user's current default project. A tapped row goes through selectProject, which closes the
 * screen, refuses with a toast, or clears the stored project and hands the choice to the page
 * logic helper.
 */
package cn.com.obdarix.tx.business.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.project.ProjectBean;
import cn.com.obdarix.tx.factory.project.ProjectListBean;
import cn.com.obdarix.tx.utils.PageLogicDealUtils;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;

import java.util.List;

@RequiresPresenter(SwitchProjectPresenter.class)
public class SwitchProjectActivity extends BaseActivity<SwitchProjectPresenter> {


    @BindView(R.id.project_list_rv)
    RecyclerView projectListRv;
    List<ProjectBean> pagers;
    OnionRecycleAdapter<ProjectBean> adapter;
    String defaultProjectID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_project);
        ButterKnife.bind(this);
        initTitle("切换项目");
        DialogManager.showNetLoadingView(this);
        getPresenter().switchProject();
    }

    public void setUI(ProjectListBean data) {
        // An empty result only shows a toast and leaves the list and adapter as they were.
        if(EmptyUtil.isEmpty(data)){
            showToast("项目列表为空");
            return;
        }

        defaultProjectID=TApplication.getInstance().userBean.defaultProject.getProjectId();
        projectListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        pagers = data.pager;
        // The adapter is created on the first non-empty result only; later results reuse it and
        // just request a redraw.
        if (adapter == null) {
            adapter = new OnionRecycleAdapter<ProjectBean>(R.layout.item_switch_project, pagers) {

                @Override
                public void convert(BaseViewHolder helper, ProjectBean item) {
                    super.convert(helper, item);
                    ((TextView) helper.getView(R.id.project_name_tv)).setText(item.getProjectName());
                    // Concatenating with "" turns the id into text, so id 12 matches a default of
                    // "12" and shows the check image; other rows hide it but keep its space.
                    if ((""+item.getProjectId()).equals(defaultProjectID)) {
                        helper.getView(R.id.select_image).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.select_image).setVisibility(View.INVISIBLE);
                    }
                    // The listener is set on every bind, so a recycled row's click always refers
                    // to the item now shown in it.
                    helper.getView(R.id.rl_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectProject(item);
                        }
                    });
                }
            };
            projectListRv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void selectProject(ProjectBean dataBean) {
        // Tapping the current default with complete training info closes the screen: for example,
        // a default of "7" and row "7" with isTrainInfoComplete 1; any other value falls through.
        if (!EmptyUtil.isEmpty(defaultProjectID) && defaultProjectID.equals(dataBean.getProjectId())) {
            if(dataBean.isTrainInfoComplete==1){
                finish();
                return;
            }
        }
        // A project with complete training info but no clubId is refused and the screen stays
        // open.
        if(EmptyUtil.isEmpty(dataBean.clubId)&&dataBean.isTrainInfoComplete==1){
            showToast("还没有工作坊，请联系管理员分配工作坊才能进入项目");
            return;
        }


        // The stored project is removed before the helper takes over the chosen one.
        PreferencesHelper.getInstance().clearBean(ProjectBean.class);

        PageLogicDealUtils pageLogicDealUtils = new PageLogicDealUtils();
        pageLogicDealUtils.patchPageLogicDeal(dataBean, this);

    }


}
