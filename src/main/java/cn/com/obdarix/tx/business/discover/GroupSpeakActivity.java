/*
 * Compose screen for a new board post, built on the image-picking text screen. The text is limited
 * to 500 characters. The right title button checks the text and then asks GroupSpeakPresenter to
 * create the post. The board id comes from the "params1" extra and is 0 when that extra is absent.
 */
package cn.com.obdarix.tx.business.discover;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import cn.com.obdarix.tx.R;

import com.zenveren.base.ImgPickWithTxtActivity;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.InputNullException;
import com.zenveren.utils.MaxLengthFilter;
import com.zenveren.utils.StrUtils;

import rx.functions.Action1;

@RequiresPresenter(GroupSpeakPresenter.class)
public class GroupSpeakActivity extends ImgPickWithTxtActivity<GroupSpeakPresenter> {

	long boardId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTitle("发帖");
		initView();

		boardId = getIntent().getLongExtra("params1", 0l);
	}

	private void initView() {
		// Clears the right icon and shows a text button in its place, wired to the same action
		// that getMenuClick returns.
		setTitleRigthIcon(0, null);
		setTitleRightText("发布", getMenuClick(), getResources().getColor(R.color.text_3));
		edit_speak_content.setHint("我们都是爱说话的好孩子..");
		edit_speak_content.setFilters(new InputFilter[]{new MaxLengthFilter(500, mContext, getResources()
                .getString(R.string.note_edit_text_tips))});
	}

	@Override
	protected Action1<View> getMenuClick() {
		return new Action1<View>() {
			@Override
			public void call(View v) {
				try {
					// Both checks report failure with InputNullException, whose message is shown
					// as a toast. The length check repeats the filter's limit of 500. The loading
					// view is shown and the post is sent only after both checks pass.
					String content = StrUtils.checkEditString(edit_speak_content, getResources().getString(R.string.note_edit_text_non_tips));
					StrUtils.checkString(content.length() <= 500, getResources()
                            .getString(R.string.note_edit_text_tips));
					// This loading view is dismissed in GroupSpeakPresenter's success callback.
					DialogManager.showNetLoadingView(GroupSpeakActivity.this);
					getPresenter().createSpeak(content, boardId);
				} catch (InputNullException e) {
					e.printStackTrace();
					showToast(e.getMessage());
				}
			}
		};
	}

	@Override
	protected int getCotentViewId() {
		return R.layout.activity_groupspeak;
	}

}
