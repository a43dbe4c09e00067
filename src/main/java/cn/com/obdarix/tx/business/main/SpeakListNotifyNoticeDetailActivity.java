/*
 * Shows one board notice that is passed whole through the intent. The title, author and date go
 * into text views, and the body is rendered in a WebView found inside the mix view. That WebView
 * is filled from inline HTML or, when the HTML is empty, by loading the notice's link, and it is
 * destroyed with the activity.
 */
package cn.com.obdarix.tx.business.main;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.notice.TopicBoardNoticeBean;
import cn.com.obdarix.tx.helpers.views.MixView;

import com.zenveren.utils.EmptyUtil;

public class SpeakListNotifyNoticeDetailActivity extends BaseActivity {

    @BindView(R.id.notify_title_tv)
    TextView notifyTitleTv;
    @BindView(R.id.notify_author_tv)
    TextView notifyAuthorTv;
    @BindView(R.id.notify_time_tv)
    TextView notifyTimeTv;
    @BindView(R.id.mix_view)
    MixView mixView;
    /**
     * Set in initView; onDestroy checks it for null because it stays unset if initView was never
     * reached.
     */
    WebView xwbContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speak_list_notify_notice_detail_activity);
        ButterKnife.bind(this);
        TopicBoardNoticeBean noticeBean=(TopicBoardNoticeBean)getIntent().getSerializableExtra("params1");
        initTitle("公告详情");
        initView(noticeBean);
    }

    public void initView(TopicBoardNoticeBean notice) {
        notifyTitleTv.setText(notice.title);
        notifyAuthorTv.setText(notice.createUser);
        notifyTimeTv.setText(notice.createDate);
        // Looked up inside mixView rather than bound, so the mix view's layout must contain
        // xwb_content.
        xwbContent = (WebView) mixView.findViewById(R.id.xwb_content);
        xwbContent.setHorizontalScrollBarEnabled(false);
        xwbContent.setVerticalScrollBarEnabled(false);
        xwbContent.getSettings().setSupportZoom(false);
        xwbContent.getSettings().setBuiltInZoomControls(false);
        xwbContent.getSettings().setUseWideViewPort(false);
        xwbContent.getSettings().setAllowFileAccess(false);
        xwbContent.getSettings().setJavaScriptEnabled(true);
        String content = notice.content;
        // Empty content falls back to linkUrl; non-empty content is rendered as UTF-8 HTML with no
        // base URL.
        if (EmptyUtil.isEmpty(content)){
            xwbContent.loadUrl(notice.linkUrl);
        } else {
            xwbContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }

    }

    @Override
    protected void onDestroy() {
        if(xwbContent!=null){
            xwbContent.destroy();
        }
        super.onDestroy();
    }
}
