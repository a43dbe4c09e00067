/*
 * Side menu fragment. initView looks up the menu rows once and routes all their taps through one
 * onClick switch that opens the matching screen. On every resume, findViews refreshes the avatar,
 * project, bean count, sign-in days, name, level and gender icon from TApplication's current user
 * bean, and showRemind updates the unread-comment dot. A long press on the download row queues a
 * fixed sample download through DownloadTaskManager.
 */
package cn.com.obdarix.tx.business.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseFragment;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.discover.MySpeakListActivity;
import cn.com.obdarix.tx.business.discover.ReplyListActivity;
import cn.com.obdarix.tx.business.download.TXDownloadManageerListActivity;
import cn.com.obdarix.tx.business.feedback.FeedBackListActivity;
import cn.com.obdarix.tx.business.setting.CallCenterActivity;
import cn.com.obdarix.tx.business.setting.SettingActivity;
import cn.com.obdarix.tx.business.user.BeanTaskActivity;
import cn.com.obdarix.tx.business.user.CompletePersonalInformationActivity;
import cn.com.obdarix.tx.business.user.SignActivity;
import cn.com.obdarix.tx.business.user.WonderfulActivitiesActivity;
import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;
import cn.com.obdarix.tx.utils.TextViewUtils;
import cn.com.obdarix.tx.utils.UserBeanUtils;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTask;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTaskManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenveren.utils.ActivityUtils;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.FileUtils;

public class LeftFragment extends BaseFragment implements View.OnClickListener {
	View ll_mytopic, ll_download, ll_activity, ll_service, ll_feedback;
	View ll_setting, ll_sign, ll_croder, ll_side_out;
	TextView btn_changeclazz, tv_corder, tv_sign;
	SimpleDraweeView imgPic;
	View iv_point_comment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Runs after the view exists, so getView() lookups inside initView succeed.
		initView();
	}

	private void initView() {
		ll_mytopic = getView().findViewById(R.id.ll_mytopic);
		ll_download = getView().findViewById(R.id.ll_download);
		ll_activity = getView().findViewById(R.id.ll_activity);
		ll_service = getView().findViewById(R.id.ll_service);
		ll_feedback = getView().findViewById(R.id.ll_feedback);
		ll_setting = getView().findViewById(R.id.ll_setting);
		ll_sign = getView().findViewById(R.id.ll_sign);
		ll_croder = getView().findViewById(R.id.ll_croder);
		ll_side_out = getView().findViewById(R.id.ll_side_out);
		btn_changeclazz = (TextView) getView().findViewById(R.id.btn_changeclazz);
		
		ll_mytopic.setOnClickListener(this);
		ll_download.setOnClickListener(this);
		ll_activity.setOnClickListener(this);
		ll_service.setOnClickListener(this);
		ll_feedback.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		ll_sign.setOnClickListener(this);
		ll_croder.setOnClickListener(this);
		btn_changeclazz.setOnClickListener(this);
		ll_side_out.setOnClickListener(this);

		iv_point_comment = getView().findViewById(R.id.iv_point_comment);
		tv_corder = (TextView) getView().findViewById(R.id.tv_corder);
		tv_sign = (TextView) getView().findViewById(R.id.tv_sign);
		imgPic = (SimpleDraweeView) getView().findViewById(R.id.imgPic);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// findViews runs before showRemind and on every resume, so profile or project changes made
		// on other screens appear when the menu comes back.
		findViews();
		showRemind(PreferencesHelper.getInstance().isUnreadComment());
	}

	public void showRemind(boolean isShow) {
		int visible = isShow ? View.VISIBLE : View.GONE;
		iv_point_comment.setVisibility(visible);
	}

	/**
	 * Requires a non-null userBean and defaultProject; either one null throws
	 * NullPointerException.
	 */
	public void findViews() {
		UserBean user = TApplication.getInstance().userBean;
		String userLogo = user.userLogo;
		// An empty logo leaves whatever image imgPic already shows.
		if(!EmptyUtil.isEmpty(userLogo)) {
			imgPic.setImageURI(Uri.parse(userLogo));
		}
		
		TextViewUtils.setText((TextView) getView().findViewById(R.id.tv_clazzinfo), user.defaultProject.getProjectName());
		// Values are wrapped in parentheses with their unit text, e.g. copper 120 displays as
		// "(120" followed by the unit and ")".
		TextViewUtils.setText(tv_corder, "(" + user.copper + "学豆)");
		TextViewUtils.setText(tv_sign, "(" + user.signDays + "天)");
		TextViewUtils.setText((TextView) getView().findViewById(R.id.personal), user.realName);
		// UserBeanUtils maps integral to a level that is shown with an "LV" prefix, e.g. level 3
		// shows "LV3".
		TextViewUtils.setText((TextView) getView().findViewById(R.id.top_role_tv), "LV" + UserBeanUtils.getLevel(user.integral));

		// Only gender 1 selects the male icon; 0 and every other value select the female icon.
		Drawable drawable = getResources().getDrawable(user.gender == 1 ? R.mipmap.img_side_men : R.mipmap.img_side_woman);
		// setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
		// applied first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		((TextView) getView().findViewById(R.id.personal)).setCompoundDrawables(null, null, drawable, null);

		// Set here rather than in initView, so it is reassigned on each resume; re-setting
		// replaces the previous listener instead of adding another.
		imgPic.setOnClickListener(this);
		
		// Long press on the download entry starts a test download
		ll_download.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DownloadTask task = new DownloadTask("http://media.example/video/sample.mp4",
						FileUtils.SDCARD_DOWNLOAD, "下载测试$991", "疯狂搞笑日本整蛊，你若不笑我负责！", "缩略图", "99", "video", "94", "搞笑视频");

				DownloadTaskManager.getInstance(getActivity()).startDownload(task);

				showToast("开始下载");
				// Returning false leaves the long press unconsumed, so Android may still deliver
				// the normal click on release, which opens the download list via onClick.
				return false;
			}
		}); 
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
 

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Every row, plus imgPic and btn_changeclazz, shares this handler; ids not listed here do
		// nothing.
		switch (v.getId()) {
		case R.id.ll_mytopic:
			startActivity(new Intent(getActivity(), ReplyListActivity.class));
			break;
		case R.id.ll_download:
			startActivity(new Intent(getActivity(), TXDownloadManageerListActivity.class));
			break;
		case R.id.ll_activity:
				Intent intent = new Intent(getActivity(), WonderfulActivitiesActivity.class);
				startActivity(intent);
			break;
		case R.id.ll_service:
			startActivity(new Intent(getActivity(), CallCenterActivity.class));
			break;
		case R.id.ll_feedback:
			startActivity(new Intent(getActivity(), FeedBackListActivity.class));
			break;
		case R.id.ll_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.ll_sign:
			startActivity(new Intent(getActivity(), SignActivity.class));
			break;
		case R.id.ll_croder:
			startActivity(new Intent(getActivity(), BeanTaskActivity.class));
			break;
		case R.id.ll_side_out:
			startActivity(new Intent(getActivity(), MySpeakListActivity.class));
			break;
		// The profile and project-switch screens open through ActivityUtils.startWithAnim; all
		// other rows use plain startActivity.
		case R.id.imgPic:
			ActivityUtils.startWithAnim(getActivity(), new Intent(getActivity(), CompletePersonalInformationActivity.class));
			break;
		case R.id.btn_changeclazz:
			ActivityUtils.startWithAnim(getActivity(), new Intent(getActivity(), SwitchProjectActivity.class));
			break;
		}

	}

	@Override
	protected int createViewByLayoutId() {
		return R.layout.layout_left;
	}

}
