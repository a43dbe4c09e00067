/*
 * Shows the customer-service phone number read from a SystemListBean held by PreferencesHelper;
 * this screen makes no network request of its own.
 */
package cn.com.obdarix.tx.business.setting;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.user.SystemListBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.utils.EmptyUtil;

/**
 * 客服中心: the customer-service telephone from the system properties the main screen cached.
 */
public class CallCenterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_center);
        initTitle("客服中心");
        SystemListBean system = PreferencesHelper.getInstance().getBean(SystemListBean.class);
        // With no stored bean, phone stays null, and EmptyUtil sends that case, like a blank
        // number, to the "暂无" placeholder.
        String phone = system == null ? null : system.customerServiceTelephone;
        ((TextView) findViewById(R.id.service_phone_tv)).setText(EmptyUtil.isEmpty(phone) ? "暂无" : phone);
    }
}
