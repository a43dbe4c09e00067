/*
 * Shows the app's version under a fixed title. versionText is bound by ButterKnife, so bind must
 * run after setContentView and before the field is used.
 */
package cn.com.obdarix.tx.business.setting;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;

/**
 * 关于我们: the app's name and version.
 */
public class AboutTxActivity extends BaseActivity {

    @BindView(R.id.version_text)
    TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_tx);
        ButterKnife.bind(this);
        initTitle("关于我们");
        // A version string 2.1.0, for example, is shown as V2.1.0.
        versionText.setText("V" + TApplication.getInstance().getVersion());
    }
}
