/*
 * Shows one activity's details: date range, subject, creator, manager, description label and a
 * horizontal strip of participant avatars. The activity id comes from the "params1" extra and goes
 * to the presenter, which calls showSuccess with the fetched bean. That bean is kept in mBean for
 * the description click. Taps open either the full member list (MemberListActivity with the same
 * id) or a browser screen with the full description.
 */
package cn.com.obdarix.tx.business.research;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.factory.studytask.ActivitesIntroduceBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.base.BrowserActivity;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.AvatarHelper;
import com.zenveren.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(ActivitesIntroducePresenter.class)
public class ActivitiesIntroduceActivity extends BaseActivity<ActivitesIntroducePresenter> {
    @BindView(R.id.member_list)
    RecyclerView memberList;
    @BindView(R.id.member_count)
    TextView memberCount;
    @BindView(R.id.member_layout)
    RelativeLayout memberLayout;
    @BindView(R.id.limit_time)
    TextView limitTime;
    @BindView(R.id.suoshu_xueke)
    TextView suoshuXueke;
    @BindView(R.id.chuangjianren)
    TextView chuangjianren;
    @BindView(R.id.guanlizhe)
    TextView guanlizhe;
    @BindView(R.id.content_text)
    TextView contentText;
    @BindView(R.id.note_layout)
    LinearLayout noteLayout;

    /**
     * Starts empty; the avatar row gets its data later through setNewData in showSuccess.
     */
    List<UserBean> userList = new ArrayList();
    private OnionRecycleAdapter<UserBean> mAdapter;
    private String activityId;
    private AvatarHelper avatarHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the starting intent has no "params1" extra. The value is forwarded as is to
        // the presenter and to MemberListActivity.
        activityId = getIntent().getStringExtra("params1");
        setContentView(R.layout.activity_huo_dong_introduce);
        // Binding must come after setContentView so the annotated views exist; until then the view
        // fields are null.
        ButterKnife.bind(this);
        avatarHelper = new AvatarHelper();
        initTitle("活动介绍");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the member avatars out as a single scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberList.setLayoutManager(layoutManager);
        mAdapter = new OnionRecycleAdapter<UserBean>(R.layout.membermanagment_item, userList) {
            @Override
            protected void convert(BaseViewHolder holder, UserBean item) {
                avatarHelper.initAvatar((SimpleDraweeView) holder.getView(R.id.member_icon),item.userLogo);
                ((TextView)holder.getView(R.id.member_name)).setText(item.realName);
            }
        };
        memberList.setAdapter(mAdapter);
        // Sent once per creation; the text views and avatar row stay empty until showSuccess runs.
        getPresenter().getIntroduce(activityId);
    }

    @OnClick({R.id.title_left_layout, R.id.member_layout, R.id.note_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                this.finish();
                break;
            case R.id.member_layout:
                Intent intent = new Intent(this, MemberListActivity.class);
                intent.putExtra("params1",activityId);
                startActivity(intent);
                break;
            // If the introduction has not loaded, mBean is null and the browser screen opens
            // without the "params1" description.
            case R.id.note_layout:
                Intent intent2 = new Intent(ActivitiesIntroduceActivity.this, BrowserActivity.class);
                if (!EmptyUtil.isEmpty(mBean)){
                    intent2.putExtra("params1", mBean.getActiviesDesc());
                }
                intent2.putExtra("params2", "描述详情");
                intent2.putExtra("params3",1);
                startActivity(intent2);
                break;

        }
    }

    ActivitesIntroduceBean mBean;
    /**
     * The presenter calls this only with non-empty data. It keeps the bean for the description
     * click, replaces the avatar row and fills the text fields. The date range is begin date, the
     * literal separator, then end date.
     */
    public void showSuccess(ActivitesIntroduceBean data) {
        mBean = data;
        mAdapter.setNewData(data.getActivityUsers());
        limitTime.setText(data.getBeginDate()+"至"+data.getEndDate());
        suoshuXueke.setText(data.getSchoolStageSubject());
        chuangjianren.setText(data.getCreateUser());
        guanlizhe.setText(data.getManagerUser());
        contentText.setText(data.getActiviesDescLable());
    }
}
