/*
 * Shows the assessment ("测评") screen with its layout and title, and a right-hand title button that
 * only shows a toast when tapped.
 */
package cn.com.obdarix.tx.business.user;

import android.os.Bundle;
import android.view.View;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;

import rx.functions.Action1;

public class CePingActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_ce_ping);
        // The right title button is labeled "已完成" and has no other effect.
        setTitleRightText("已完成", new Action1<View>() {
            @Override
            public void call(View view) {
                showToast("点击了按钮");
            }
        });
        initTitle("测评");
    }
}
