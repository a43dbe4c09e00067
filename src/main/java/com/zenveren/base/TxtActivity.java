/*
 * Displays a title and a block of text passed in the intent extras params1 and params2.
 */
package com.zenveren.base;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenveren.R;
import com.zenveren.presenter.Presenter;

public class TxtActivity<P extends Presenter> extends BaseActivity<P> {

    private String mTitle;
    private String mContentStr;

    private TextView mContentTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the layout is set, so initView has both strings ready when it
        // fills the title and the content view.
        getIntentData();
        setContentView(R.layout.activity_txt);
        ButterKnife.bind(this);
        initView();
    }

    private void getIntentData() {
        mTitle=getIntent().getStringExtra("params1");
        mContentStr=getIntent().getStringExtra("params2");
    }

    private void initView() {
        mContentTv = (TextView) findViewById(R.id.txt_content);
        initTitle(mTitle);
        setViewData();
    }

    private void setViewData() {
        // A missing params2 extra leaves the text view empty.
        mContentTv.setText(mContentStr);
    }

}
