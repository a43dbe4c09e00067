/*
 * Shows one question with its date and an optional description, taken from the "params1",
 * "params2" and "params3" string extras. onCreate reads the extras and sets the layout. It then
 * hides the fourth description block, which it looks up by hand, binds the annotated views, and
 * fills them in initView. Tapping the title's left layout closes the screen.
 */
package cn.com.obdarix.tx.business.task;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;

import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.SpannableHelper;

public class AskDetailActivity extends BaseActivity {

    @BindView(R.id.tv_ask)
    TextView mAsk;
    @BindView(R.id.tv_ask_date)
    TextView mDate;
    @BindView(R.id.tv_ask_describe)
    TextView mDescribe;
    @BindView(R.id.ask_describe_ll)
    LinearLayout askDescribell;
    /**
     * Not bound by ButterKnife; looked up in onCreate right after setContentView.
     */
    LinearLayout tvFourthDescribell;

    private String ask;
    private String date;
    private String describe;

    @Override
    protected void onCreate(final Bundle save) {
        super.onCreate(save);

        ask = getIntent().getStringExtra("params1");
        date = getIntent().getStringExtra("params2");
        describe = getIntent().getStringExtra("params3");

        // The layout must be set before findViewById and ButterKnife.bind, since both search it.
        setContentView(R.layout.activity_ask_detail);

        tvFourthDescribell = (LinearLayout) findViewById(R.id.tv_fourth_describe_ll);
        tvFourthDescribell.setVisibility(View.GONE);

        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        setTitleLeftIcon(R.mipmap.back_arrow, null);
        initTitle("详情");
        // SpannableHelper.partNumColor recolors part of the question text with text_red.
        mAsk.setText(new SpannableHelper(ask).partNumColor(getResources().getColor(R.color.text_red)));
        mDate.setText(date);
        // An empty description hides its whole block rather than showing a blank line.
        if(EmptyUtil.isEmpty(describe) ){
            askDescribell.setVisibility(View.GONE);
        }else{
            mDescribe.setText(describe);
        }
    }

    @OnClick(R.id.title_left_layout)
    public void leftImageBack(){
        finish();
    }
}
