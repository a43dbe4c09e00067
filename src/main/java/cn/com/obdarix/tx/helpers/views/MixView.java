/*
 * Composite layout that shows a notice's HTML body in a WebView, its pictures in a nine-grid and
 * one FileDownloadView row per attachment. The constructors only inflate and bind the three
 * children; setData fills them from a NoticeDetailBean and hides the WebView or grid when its data
 * is empty.
 */
package cn.com.obdarix.tx.helpers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.factory.notice.NoticeDetailBean;
import cn.com.obdarix.tx.factory.notice.WorkFileEntity;
import cn.com.obdarix.tx.helpers.beans.WorkFileEntityBean;

import com.zenveren.common.view.ninegrid.NineGridView;
import com.zenveren.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.zenveren.utils.EmptyUtil;

import java.util.List;

/**
 * 混合布局
 */

public class MixView extends LinearLayout {

    WebView xwbContent;
    NineGridView ngvExtraPics;
    LinearLayout llFiles;

    public MixView(Context context) {
        super(context);
        initView(context);
    }

    public MixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MixView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated into this LinearLayout with attachToRoot true, so the children's ids are found
        // on this view.
        LayoutInflater.from(context).inflate(R.layout.mix_view_linearlayout, this, true);

        xwbContent = (WebView)findViewById(R.id.xwb_content);
        ngvExtraPics = (NineGridView)findViewById(R.id.ngv_extra_pics);
        llFiles = (LinearLayout) findViewById(R.id.ll_files);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * The context is handed to each attachment row, whose open and callback paths cast it to
     * BaseActivity.
     */
    public void setData(NoticeDetailBean bean, Context context){
        xwbContent.setHorizontalScrollBarEnabled(false);
        xwbContent.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = xwbContent.getSettings();
        webSettings.setSupportZoom(false);
        //设置缩放按钮
        webSettings.setBuiltInZoomControls(false);
        xwbContent.getSettings().setUseWideViewPort(false);

        // An empty body only hides the WebView; the load below still runs.
        xwbContent.setVisibility(EmptyUtil.isEmpty(bean.content) ? GONE : VISIBLE);
        // A null base URL with the text/html type and utf-8 encoding renders bean.content as a
        // page.
        xwbContent.loadDataWithBaseURL(null, bean.content, "text/html", "utf-8", null);


        if (!EmptyUtil.isEmpty(bean.pictures)){
            NineGridViewClickAdapter mAdapter = new NineGridViewClickAdapter(context, bean.pictures);
            ngvExtraPics.setAdapter(mAdapter);
            ngvExtraPics.setVisibility(VISIBLE);

        }else{
            ngvExtraPics.setVisibility(GONE);
        }

        List<WorkFileEntity> attachments = bean.attachments;
        if (!EmptyUtil.isEmpty(attachments)){
            for (int i = 0; i < attachments.size(); i++){
                WorkFileEntity af = attachments.get(i);
                // Each attachment becomes a message row (fileType 2), and its title becomes the
                // prefix of the task's display name.
                FileDownloadView downloadView = new FileDownloadView(context, new WorkFileEntityBean(af.name, af.size, af.url, af.type, af.byteSize), af.title, 2);
                llFiles.addView(downloadView.getView());
            }
        }

    }

}
