/*
 * A single-field edit screen. It receives a label in "params1" and a current value in "params2",
 * and it shows the value, masked when the label is the phone or ID label. The confirm action in
 * the title bar checks the text according to the label and returns it to the caller as "content"
 * with RESULT_OK. A clear button empties the field.
 */
package cn.com.obdarix.tx.business.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.utils.UserBeanUtils;

import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.PatternMatcherUtil;

import rx.functions.Action1;

public class EditorUserInfoActivity extends BaseActivity {
    /**
     * Compared against the "params1" label to choose masking. These constants must match the
     * switch cases below exactly.
     */
    public static final String mIdString = "身份证号";
    public static final String mPhoneString = "手机";
    @BindView(R.id.edit_content)
    EditText editContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_userinfo_activity);
        ButterKnife.bind(this);
        // final because the confirm listener reads it later. It serves both as the screen title
        // and as the key that selects masking and validation.
        final String title = getIntent().getStringExtra("params1");
        initTitle(title);
        String content = getIntent().getStringExtra("params2");

        // A missing or empty value leaves the field blank and skips the cursor placement.
        if (!EmptyUtil.isEmpty(content)) {
            if (mPhoneString.equals(title)) {
                editContent.setText(UserBeanUtils.desensitizePhone(content));
            } else if (mIdString.equals(title)) {
                editContent.setText(UserBeanUtils.desensitizeID(content));
            } else {
                editContent.setText(content);
            }
            editContent.setSelection(content.length());
        }

        setTitleRightText("确认", new Action1<View>() {
            @Override
            public void call(View view) {
                Intent intent = new Intent();
                String result = editContent.getText().toString();
                // Empty input only shows a toast and keeps the screen open. Every failed check
                // below returns early in the same way, so setResult is reached only with accepted
                // text.
                if (EmptyUtil.isEmpty(result)) {
                    showToast("更改内容不能为空");
                    return;
                } else {
                    // Only the four listed labels get format checks. Any other label accepts any
                    // non-empty text.
                    switch (title) {
                        case "手机": {
                            if (!PatternMatcherUtil.isMobileNum(result)) {
                                showToast("请输入正确的号码");
                                return;
                            }
                            break;
                        }
                        case "邮箱": {
                            if (!PatternMatcherUtil.isEmail(result)) {
                                showToast("请输入正确的邮箱格式");
                                return;
                            }
                            break;
                        }
                        case "QQ": {
                            if (!PatternMatcherUtil.isQQNumber(result)) {
                                showToast("请输入正确的QQ");
                                return;
                            }
                            break;
                        }
                        case "身份证号": {
                            if (!PatternMatcherUtil.personIdValidation(result)) {
                                showToast("请输入合法的身份证号");
                                return;
                            }
                            break;
                        }
                    }
                }

                // The edited text goes back under the extra key "content". finish closes the
                // screen right after the result is set.
                intent.putExtra("content", result);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Bound to the clear button through the view binding. Setting null text empties the field.
     */
    @OnClick(R.id.img_clean_phone)
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.img_clean_phone:
                editContent.setText(null);
                break;
        }
    }
}
