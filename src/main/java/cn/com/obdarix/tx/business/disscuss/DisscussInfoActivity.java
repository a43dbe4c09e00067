/*
 * Shows a topic discussion's information: an HTML body in a WebView, an optional picture grid,
 * attachment rows, and a header with the completion condition, time range, description and title.
 * Everything comes from the InfomationBean passed in "params1"; without it the screen stays empty
 * and has no title.
 */
package cn.com.obdarix.tx.business.disscuss;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.notice.WorkFileEntity;
import cn.com.obdarix.tx.factory.studytask.InfomationBean;
import cn.com.obdarix.tx.helpers.beans.WorkFileEntityBean;
import cn.com.obdarix.tx.helpers.views.FileDownloadView;

import com.zenveren.common.view.ninegrid.NineGridView;
import com.zenveren.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.SpannableHelper;

import java.util.List;

public class DisscussInfoActivity extends BaseActivity {

    @BindView(R.id.xwb_content) WebView xwbContent;
    @BindView(R.id.ngv_extra_pics) NineGridView ngvExtraPics;
    @BindView(R.id.ll_files) LinearLayout ll_files;
    @BindView(R.id.tv_fourth_describe_ll) LinearLayout tvFourthDescribell;
    InfomationBean infomationBean;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disscussdetail);
        ButterKnife.bind(this);
        // The bean is also stored in the field because initHead reads it from there.
        InfomationBean infomationBean= (InfomationBean) getIntent().getSerializableExtra("params1");
        this.infomationBean=infomationBean;
        if(infomationBean!=null){
            setUI(infomationBean);
            initTitle("主题讨论");
            initHead();
        }
    }

    private void initHead(){
        TextView tvAsk = (TextView) findViewById(R.id.tv_ask);//完成条件
        TextView tvAskDate = (TextView) findViewById(R.id.tv_ask_date);//时间
        TextView tvAskDescribe = (TextView) findViewById(R.id.tv_ask_describe);//描述内容
        LinearLayout askDescribell=(LinearLayout)findViewById(R.id.ask_describe_ll);//描述样式
        TextView fourth = (TextView) findViewById(R.id.tv_fourth);//第4行：标题
        // The fourth-row block is always made visible here.
        tvFourthDescribell.setVisibility(View.VISIBLE);
        // The completion condition goes through partNumColor with red before it is shown.
        tvAsk.setText(new SpannableHelper(infomationBean.completeConditionDesc).partNumColor(Color.RED));
        // The time range is shown as begin time, a hyphen, then end time.
        tvAskDate.setText(new SpannableHelper(infomationBean.beginTime + "-" + infomationBean.endTime));
        String stepDesc = infomationBean.stepDesc;
        // An empty description hides its whole block instead of showing a blank line.
        if (!EmptyUtil.isEmpty(stepDesc)) {
            tvAskDescribe.setText(new SpannableHelper(stepDesc));
        } else {
            askDescribell.setVisibility(View.GONE);
        }
        fourth.setText(new SpannableHelper(infomationBean.title));
    }

    public void setUI(InfomationBean infomationBean) {
        xwbContent.setHorizontalScrollBarEnabled(false);
        xwbContent.setVerticalScrollBarEnabled(false);
        xwbContent.getSettings().setUseWideViewPort(true);
        xwbContent.getSettings().setLoadWithOverviewMode(true);
        // The HTML is loaded as UTF-8 text with no base URL.
        xwbContent.loadDataWithBaseURL(null,infomationBean.htmlInfo.content,"text/html", "utf-8",null);
        // The grid gets an adapter only when there are pictures.
        if(!EmptyUtil.isEmpty(infomationBean.htmlInfo.pictures)){
            ngvExtraPics.setAdapter(
                new NineGridViewClickAdapter(this, infomationBean.htmlInfo.pictures));
        }
        //附件
        List<WorkFileEntity> files=infomationBean.htmlInfo.attachments;
        if(!EmptyUtil.isEmpty(files)) {
            for (int i = 0; i < files.size(); i++) {
                WorkFileEntity file=files.get(i);
                // Each attachment becomes a download row; its size is turned into text, and the
                // number 2 is passed as the last argument.
                FileDownloadView fileDownloadView = new FileDownloadView(this,
                    new WorkFileEntityBean(file.name,""+file.size,file.url,file.type),
                    file.name, 2);

                ll_files.addView(fileDownloadView.getView());
            }
        }
    }
}
