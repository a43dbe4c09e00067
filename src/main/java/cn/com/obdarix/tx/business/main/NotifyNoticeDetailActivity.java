/*
 * Shows one notice's detail. onCreate reads the notice id and a provisional title from the
 * launching intent, shows a loading view and asks the presenter for the detail. The presenter's
 * success callback hands the result back through setUI, which fills the title and the
 * mixed-content view.
 */
package cn.com.obdarix.tx.business.main;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.notice.NoticeDetailBean;
import cn.com.obdarix.tx.helpers.views.MixView;

import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;

//消息详情
@RequiresPresenter(NotifyNoticeDetailPresenter.class)
public class NotifyNoticeDetailActivity extends BaseActivity<NotifyNoticeDetailPresenter> {

    @BindView(R.id.mix_view)
    MixView mixView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_notice_detail_activity);
        ButterKnife.bind(this);
        // A missing "params1" extra yields id 0, which is still sent to the presenter.
        int id = getIntent().getIntExtra("params1", 0);
        String title = getIntent().getStringExtra("params2");
        initTitle(title);
        DialogManager.showNetLoadingView(mContext);
        getPresenter().getNoticeDetail(id);
    }

    public void setUI(NoticeDetailBean data) {
        // The server's type name replaces the intent title only when it is non-empty.
        if (!EmptyUtil.isEmpty(data.typeName)) {
            initTitle(data.typeName);
        }
        mixView.setData(data,this);
    }

}
