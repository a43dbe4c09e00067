/*
 * Screen for changing the account password. It reads the old, new and confirm fields and checks
 * them locally, and only when every check passes does it ask ModifyPasswordPresenter to send the
 * change. When the server answers, the presenter calls updatePasswordSucess, which shows a toast
 * and closes the screen. ButterKnife binds the views in onCreate, so the view fields stay null
 * until bind has run.
 */
package cn.com.obdarix.tx.business.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;

import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.InputNullException;
import com.zenveren.utils.KeyBoardUtils;
import com.zenveren.utils.PatternMatcherUtil;
import com.zenveren.utils.StrUtils;

@RequiresPresenter(ModifyPasswordPresenter.class)
public class ModifyPassWordActivity extends BaseActivity<ModifyPasswordPresenter> {

    @BindView(R.id.title_left_iv)
    ImageView titleLeftIv;
    @BindView(R.id.old_code)
    EditText oldCode;
    @BindView(R.id.new_code)
    EditText newCode;
    @BindView(R.id.surenew_code)
    EditText surenewCode;
    @BindView(R.id.modify_button)
    Button modifyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pass_word);
        ButterKnife.bind(this);
        initTitle("修改密码");
    }

    @OnClick({R.id.title_left_iv, R.id.modify_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.modify_button:
                KeyBoardUtils.closeKeybord(this);
                String oldcodeStr = oldCode.getText().toString();
                String newcodeStr = newCode.getText().toString();
                String surenewcodeStr = surenewCode.getText().toString();
                // The checks run in order: old, new, confirm, then the equality test. Any
                // InputNullException thrown by a check skips the rest of the block, so the loading
                // view and the request are reached only when all four pass. For example, a new and
                // confirm pair where each value is valid but the two differ gets through the first
                // three checks and stops at the equality test.
                try {
                    StrUtils.checkString(PatternMatcherUtil.isPassWord(mContext, oldcodeStr, "旧密码"), "");
                    StrUtils.checkString(PatternMatcherUtil.isPassWord(mContext, newcodeStr, "新密码"), "");
                    StrUtils.checkString(PatternMatcherUtil.isPassWord(mContext, surenewcodeStr, "确认密码"), "");
                    StrUtils.checkString(newcodeStr.equals(surenewcodeStr), "新密码与确认密码不一致");
                    DialogManager.showNetLoadingView(mContext);
                    getPresenter().updatePassword(oldcodeStr, newcodeStr);
                } catch (InputNullException e) {
                    // The three pattern checks pass an empty second argument to checkString, and a
                    // toast appears only when the caught exception carries a non-empty message.
                    if (!EmptyUtil.isEmpty(e.getMessage())) {
                        showToast(e.getMessage());
                    }
                }
                break;
        }
    }

    /**
     * ModifyPasswordPresenter calls this on a completed response, and finishing returns to the
     * screen that opened this one.
     */
    public void updatePasswordSucess()
    {
        showToast("修改成功");
        finish();
    }
}
