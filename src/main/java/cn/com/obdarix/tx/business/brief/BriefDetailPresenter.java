/*
 * Presenter for the brief detail screen whose only active method, getBriefDetail, starts the
 * request with id REQUEST_BRIEF_DETAIL; downloadFile and chackNetwork have empty bodies.
 */
package cn.com.obdarix.tx.business.brief;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;

/**
 *
 * 简报详情
 */

public class BriefDetailPresenter extends BasePresenter<BriefDetailActivity> {
    public static final int REQUEST_BRIEF_DETAIL = 2;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }

    public void downloadFile() {
    }

    public void chackNetwork() {
    }

    
    /**
     * 获得简报详情
     */
    public void getBriefDetail() {
        start(REQUEST_BRIEF_DETAIL);
    }
}
