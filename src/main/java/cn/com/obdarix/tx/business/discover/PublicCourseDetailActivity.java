/*
 * Shows the detail screen for one public course. On creation it reads the course id from the
 * "params1" extra, shows a loading dialog and asks the presenter to fetch the course. The
 * presenter later calls setViewData with the result, which fills the header, the topic badge, the
 * description, the resource tree and the last-studied row. Clicks open the topic list, leave the
 * screen, or resume the last-studied resource in a video player, browser or slide viewer chosen by
 * its resource type. mCourseBean is set only in setViewData, and the talk and lastStudy handlers
 * read it.
 */
package cn.com.obdarix.tx.business.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.tmediaplayer.CourseGSYVideoPlayActivity;
import cn.com.obdarix.tx.factory.discover.PublicCourse;
import cn.com.obdarix.tx.factory.discover.PublicCourseResBean;
import cn.com.obdarix.tx.helpers.views.ExpandableTextView;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadState;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTask;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTaskManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenveren.common.view.treeview.AndroidTreeView;
import com.zenveren.common.view.treeview.TreeNode;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.StrUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The annotation names the presenter whose getCourseInfo and getTreeNode this screen reaches
 * through getPresenter().
 */
@RequiresPresenter(PublicCourseDetailPresenter.class)
public class PublicCourseDetailActivity extends BaseActivity<PublicCourseDetailPresenter> {


    @BindView(R.id.img_course_pic)
    ImageView mTopBg;

    @BindView(R.id.tv_last_study_layout)
    RelativeLayout mLastStudyLayout;

    @BindView(R.id.tv_last_study)
    TextView mLastStudy;

    @BindView(R.id.tv_talk_num)
    TextView mTalkNum;

    @BindView(R.id.tv_talk_content)
    TextView mTalkContent;

    @BindView(R.id.img_talk_layout)
    FrameLayout mTalkLayout;

    @BindView(R.id.course_res_container)
    ViewGroup mContainerRoot;

    @BindView(R.id.tv_info)
    ExpandableTextView mInfoTv;

    /**
     * Course id from the launching intent, passed unchanged to the presenter request;
     * getStringExtra gives null when the extra is absent.
     */
    private String mCourseId;

    /**
     * Last loaded course, null until the presenter delivers a result; the talk and lastStudy click
     * handlers read it.
     */
    private PublicCourseResBean mCourseBean;

    private AndroidTreeView mTreeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCourseId = getIntent().getStringExtra("params1");
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // view ids in it and a required view that is missing makes the lookup fail.
        setContentView(R.layout.activity_public_coures_detail);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The loading dialog stays until the presenter's success or error callback dismisses it.
        DialogManager.showNetLoadingView(this);
        getPresenter().getCourseInfo(mCourseId);
    }

    /**
     * Called from the presenter's success callback with a non-null bean; it stores the bean for
     * the click handlers and then fills each part of the screen.
     */
    public void setViewData(PublicCourseResBean courseBean) {
        this.mCourseBean = courseBean;
        mTalkContent.setText(courseBean.getName());
        // A count of zero leaves the badge at its layout visibility; otherwise the count is shown
        // as text capped at 99, e.g. 42 shows "42" and 150 shows "99+".
        if (courseBean.getTopicCount() != 0) {
            String result = courseBean.getTopicCount() + "";
            if (courseBean.getTopicCount() > 99) {
                result = "99+";
            }
            mTalkNum.setText(result);
            mTalkNum.setVisibility(View.VISIBLE);
        }
        mInfoTv.setText(courseBean.getDescription());
        // The resource tree is built only when the list has at least one entry; a null or empty
        // list leaves the container untouched.
        if (courseBean.getResourceList() != null && courseBean.getResourceList().size() > 0) {
            showCourseRes(courseBean);
        }
        PublicCourse resourceUser = courseBean.getResourceUser();
        // The last-studied row is shown only when the server returned the resource the user
        // studied last, and its click handler relies on that resource being present.
        if (resourceUser != null) {
            mLastStudyLayout.setVisibility(View.VISIBLE);
            mLastStudy.setText("上次学到: " + resourceUser.getName());
        } else {
            mLastStudyLayout.setVisibility(View.GONE);
        }
        // Universal Image Loader fetches the cover asynchronously and sets it on the header image
        // when it arrives.
        ImageLoader.getInstance().displayImage(courseBean.getFaceUrl(), mTopBg);
    }

    @OnClick(R.id.course_back_iv)
    public void leftImageBack() {
        finish();
    }

    @OnClick(R.id.img_talk_layout)
    public void talk() {
        // Opens the topic list for this course, passing its object id as "params1" and its name as
        // "params2".
        Intent intent = new Intent(PublicCourseDetailActivity.this, SpeakListActivity.class);
        intent.putExtra("params1", mCourseBean.getObjectId());
        intent.putExtra("params2", mCourseBean.getName());
        startActivity(intent);
    }

    @OnClick(R.id.tv_last_study_layout)
    public void lastStudy() {
        PublicCourse resourceUser = mCourseBean.getResourceUser();
        // The resource type picks the target: 1 opens the video player, 3 opens a link in the
        // browser screen, 4 opens an unpacked PPT in the slide viewer and 5 opens document content
        // in the browser screen; any other type opens nothing.
        int resType = resourceUser.getResType();

        if (resType == 1) {
            // 视频
            Intent intent = new Intent(this, CourseGSYVideoPlayActivity.class);
            intent.putExtra("videoname", resourceUser.getName());
            intent.putExtra("videopath", resourceUser.getUrl());
            // The break point lets the player resume where the user stopped; the empty step id and
            // the flag 0 are fixed values for this entry point.
            intent.putExtra("breakpoint", resourceUser.getBreakPoint());
            intent.putExtra("projectCourseId", resourceUser.getProjectCourseId());
            intent.putExtra("stepId", "");// 步骤id
            intent.putExtra("reportLearnTimeFlag", 0);// 上报学习时间标识
            intent.putExtra("resourceId", resourceUser.getId());
            intent.putExtra("studyStatus", resourceUser.getStudyStatus());
            intent.putExtra("isTeacher", false);// 是否老师
            intent.putExtra("courseId", resourceUser.getCourse());
            intent.putExtra("isStudy", resourceUser.getIsStudy());
            intent.putExtra("courseType", resourceUser.getCourseType());
            startActivity(intent);
        } else if (resType == 3) {
            // 连接
            Intent intent = new Intent(this, CourseBrowserActivity.class);
            intent.putExtra("params1", resourceUser.getUrl());
            intent.putExtra("params2", resourceUser.getName());
            intent.putExtra("courseId", resourceUser.getCourse());
            intent.putExtra("isStudy", resourceUser.getIsStudy());
            intent.putExtra("reportLearnTimeFlag", 0);
            intent.putExtra("resourceId", resourceUser.getId());
            intent.putExtra("courseType", resourceUser.getCourseType());
            startActivity(intent);
        } else if (resType == 4) {
            // PPT
            DownloadTask downloadTask = DownloadTaskManager.getInstance(mContext).queryDownloadTask(resourceUser.getUrl());

            // The else branch below runs when no task exists for the URL or when its state is
            // anything other than FINISHED.
            if (downloadTask != null && downloadTask.getDownloadState().equals(DownloadState.FINISHED)) {
                String dirString = downloadTask.getFilePath() + "/" + StrUtils.getFileNameNoEx(downloadTask.getFileName());
                File dirFile = new File(dirString);
                File curZipPath = new File(downloadTask.getFilePath() + "/" + downloadTask.getFileName());
                // If the zip file is no longer on disk, nothing is opened and no message is shown.
                if (curZipPath.exists()) {

                    // Unpacking runs only when the target folder does not exist; an existing
                    // folder is reused as already unpacked content.
                    if (!dirFile.exists() && !dirFile.isDirectory()) {//目前解压目录不存在
                        try {
                            // Unpacking happens in the click handler before the viewer starts. On
                            // IOException the viewer is not opened, the partly unpacked directory
                            // is removed and a message is shown.
                            StrUtils.upZipFile(curZipPath, dirString);

                            Intent intent = new Intent();
                            intent.setClass(mContext, TxShowPPTViewer.class);
                            // The viewer receives the folder path with a trailing slash.
                            intent.putExtra("directory", dirString + "/");
                            intent.putExtra("pptname", resourceUser.getName());
                            intent.putExtra("courseId", resourceUser.getCourse());
                            intent.putExtra("isStudy", resourceUser.getIsStudy());
                            intent.putExtra("courseType", resourceUser.getCourseType());
                            intent.putExtra("resourceId", resourceUser.getId());
                            mContext.startActivity(intent);

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "ppt解压失败", Toast.LENGTH_SHORT).show();
                        }

                    } else {//已解压

                        Intent intent = new Intent();
                        intent.setClass(mContext, TxShowPPTViewer.class);
                        intent.putExtra("directory", dirString + "/");
                        intent.putExtra("pptname", resourceUser.getName());
                        intent.putExtra("courseId", resourceUser.getCourse());
                        intent.putExtra("isStudy", resourceUser.getIsStudy());
                        intent.putExtra("courseType", resourceUser.getCourseType());
                        intent.putExtra("resourceId", resourceUser.getId());
                        mContext.startActivity(intent);

                    }
                }

            } else {
                Toast.makeText(mContext, "ppt需要下载后才可观看", Toast.LENGTH_SHORT).show();
            }
        } else if (resType == 5) {
            // 文档
            Intent intent = new Intent(this, CourseBrowserActivity.class);
            // For documents, the content itself rather than a URL goes into "params1", and
            // "params3" = 1 is passed only in this branch.
            intent.putExtra("params1", resourceUser.getContent());
            intent.putExtra("params2", resourceUser.getName());
            intent.putExtra("params3", 1);
            intent.putExtra("courseId", resourceUser.getCourse());
            intent.putExtra("isStudy", resourceUser.getIsStudy());
            intent.putExtra("reportLearnTimeFlag", 0);
            intent.putExtra("resourceId", resourceUser.getId());
            intent.putExtra("courseType", resourceUser.getCourseType());
            startActivity(intent);
        }
        // The row is hidden after every click, whatever the type, including when nothing was
        // opened.
        mLastStudyLayout.setVisibility(View.GONE);
    }


    /**
     * The presenter builds the node hierarchy and stamps sub-resources with this course's id, name
     * and cover URL. Each call adds a new tree view to the container without removing earlier
     * ones.
     */
    public void showCourseRes(PublicCourseResBean courseBean) {
        List<PublicCourse> resourceList = courseBean.getResourceList();
        TreeNode treeNode = getPresenter().getTreeNode(resourceList, this, courseBean.getId(), courseBean.getName(), courseBean.getFaceUrl());
        mTreeView = new AndroidTreeView(this, treeNode);
        mTreeView.setDefaultAnimation(true);
        mContainerRoot.addView(mTreeView.getView());
    }
}
