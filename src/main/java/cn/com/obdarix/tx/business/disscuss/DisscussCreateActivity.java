/*
 * Screen for writing a new top-level comment on a step, capped at 150 characters. A text watcher
 * keeps a remaining/limit counter up to date, and the title's right button checks the text, shows
 * a loading view and asks the presenter to send it. The step id and comment GUID come from the
 * intent, and the parent id is always 0.
 */
package cn.com.obdarix.tx.business.disscuss;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;

import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.InputNullException;
import com.zenveren.utils.MaxLengthFilter;
import com.zenveren.utils.StrUtils;

import rx.functions.Action1;

@RequiresPresenter(DisscussCreatePresenter.class)
public class DisscussCreateActivity extends BaseActivity<DisscussCreatePresenter> {

    protected TextView text_num;
    /**
     * Shared limit for the input filter, the counter and the publish check.
     */
    protected int inputnum = 150;
    protected EditText edit_speak_content;
    private String stepId;
    private String commentGUID;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_disscusscreate);
        initTitle("发评论");
        stepId = getIntent().getStringExtra("params1");
        commentGUID = getIntent().getStringExtra("params2");
        text_num = (TextView) findViewById(R.id.text_num);
        edit_speak_content = (EditText) findViewById(R.id.edit_speak_content);
        edit_speak_content.addTextChangedListener(textWatcher);
        setTitleRightText("发布", action1);

        // MaxLengthFilter gets the limit, the context and a tip string for over-long input.
        edit_speak_content.setFilters(new InputFilter[]{new MaxLengthFilter(inputnum, mContext, getResources().getString(R.string.comment_edit_text_tips))});

    }


    Action1 action1 = new Action1<View>() {
        @Override
        public void call(View view) {
            try {
                String content = StrUtils.checkEditString(edit_speak_content, getResources().getString(R.string.comment_edit_text_non_tips));
                // Empty input or more than 150 characters throws InputNullException, whose message
                // the catch below shows as a toast.
                StrUtils.checkString(content.length() <= inputnum, getResources().getString(R.string.comment_edit_text_tips));
                DialogManager.showNetLoadingView(DisscussCreateActivity.this);
                // Passing 0 as the parent id makes this a top-level comment.
                getPresenter().addComment(stepId, commentGUID, 0, content);
            } catch (InputNullException e) {
                e.printStackTrace();
                showToast(e.getMessage());
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Remaining count; for example, 160 characters gives -10, shown as "-10/150", with the
            // three characters of "-10" in red.
            int remian = inputnum - s.length();
            SpannableString ssb = new SpannableString(remian + "/" + inputnum);
            if (remian < 0) { // 超出长度，变红显示
                ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, String.valueOf(remian).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            text_num.setText(ssb);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
