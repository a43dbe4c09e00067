/*
 * Declares the app's Retrofit HTTP calls against one backend. Each method maps to a path and sends
 * its input in one of two ways: POSTs usually send a form or multipart body, and GETs send a
 * string map of query parameters. Each call returns an RxJava 1 Observable of an OpenResponse
 * envelope, typed with the expected payload class, or left raw when only the envelope matters.
 * Retrofit builds the implementation, so its builder needs an RxJava 1 call adapter and a
 * converter for these bean types. A request goes out when the returned Observable is subscribed,
 * not when the method is called; the streaming download is the one exception and returns a plain
 * Call.
 */
package cn.com.obdarix.tx.business.baseandcommon;

import cn.com.obdarix.tx.factory.ActiviesListBean;
import cn.com.obdarix.tx.factory.AdBean;
import cn.com.obdarix.tx.factory.BannerListBean;
import cn.com.obdarix.tx.factory.ResearchList;
import cn.com.obdarix.tx.factory.StepCommentListBean;
import cn.com.obdarix.tx.factory.discover.BroadSpeak;
import cn.com.obdarix.tx.factory.discover.BroadSpeakListBean;
import cn.com.obdarix.tx.factory.discover.DiscoverPartListBean;
import cn.com.obdarix.tx.factory.discover.DisscussTopicBean;
import cn.com.obdarix.tx.factory.discover.DisscussTopicListBean;
import cn.com.obdarix.tx.factory.discover.OpenTaskBean;
import cn.com.obdarix.tx.factory.discover.PublicCourseResBean;
import cn.com.obdarix.tx.factory.discover.Reply1;
import cn.com.obdarix.tx.factory.discover.Reply1ListBean;
import cn.com.obdarix.tx.factory.discover.ReplyListBean;
import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.factory.main.HomeBean;
import cn.com.obdarix.tx.factory.main.NewCommentBean;
import cn.com.obdarix.tx.factory.main.VersionInfo;
import cn.com.obdarix.tx.factory.notice.NoticeDetailBean;
import cn.com.obdarix.tx.factory.notice.NoticeListBean;
import cn.com.obdarix.tx.factory.notice.TopicBoardNoticeList;
import cn.com.obdarix.tx.factory.project.ProjectBean;
import cn.com.obdarix.tx.factory.project.ProjectInfoBean;
import cn.com.obdarix.tx.factory.project.ProjectListBean;
import cn.com.obdarix.tx.factory.publiccourse.PublicCourseListBean;
import cn.com.obdarix.tx.factory.sign.URLBean;
import cn.com.obdarix.tx.factory.stage.StageList;
import cn.com.obdarix.tx.factory.studytask.ActivitesIntroduceBean;
import cn.com.obdarix.tx.factory.studytask.ActivitesUserBean;
import cn.com.obdarix.tx.factory.studytask.CourseListBean;
import cn.com.obdarix.tx.factory.studytask.CourseProgressBean;
import cn.com.obdarix.tx.factory.studytask.CourseResBean;
import cn.com.obdarix.tx.factory.studytask.InfomationBean;
import cn.com.obdarix.tx.factory.studytask.StageBean;
import cn.com.obdarix.tx.factory.studytask.StageListBean;
import cn.com.obdarix.tx.factory.studytask.TaskRequiredBaseBean;
import cn.com.obdarix.tx.factory.user.BasisTypeBean;
import cn.com.obdarix.tx.factory.user.CopperBean;
import cn.com.obdarix.tx.factory.user.FeedBackComment;
import cn.com.obdarix.tx.factory.user.FeedbackListBase;
import cn.com.obdarix.tx.factory.user.FeedbackListCommentBase;
import cn.com.obdarix.tx.factory.user.ListBasisArea;
import cn.com.obdarix.tx.factory.user.SignResponse;
import cn.com.obdarix.tx.factory.user.SystemListBean;
import cn.com.obdarix.tx.factory.user.TrainningSchool;
import cn.com.obdarix.tx.factory.user.UserTaskList;

import com.zenveren.bean.OpenResponse;

import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 服务器Api
 */

public interface ServerAPI {

    String ENDPOINT = "https://api.example/";

    //登录
    @POST("login")
    Observable<OpenResponse<UserBean>> getLogo(@Body FormBody body);

    //登录
    @POST("loginNew")
    Observable<OpenResponse> login(@Body FormBody body);

    /**
     * Posts the check-in form. The raw OpenResponse leaves the payload unconverted, so callers can
     * read only the envelope. The check-in records are read back through getCheckInList.
     */
    @POST("operation/checkIn")
    Observable<OpenResponse> saveSign(@Body FormBody body);

    //上报登录时间
    @POST("user/saveLoginTime")
    Observable<OpenResponse> reportNetCourse(@Body FormBody body);


    //修改用户信息
    @POST("user/updateUserInfo")
    Observable<OpenResponse> updateUserInfo(@Body MultipartBody body);

    /**
     * Each QueryMap entry becomes one query parameter, and an empty map adds none. Retrofit throws
     * if the map holds a null key or value, so callers must leave missing values out rather than
     * put null.
     */
    @GET("basis/getSignRuleDescriptionUrl")
    Observable<OpenResponse<URLBean>> getSignRuleDescriptionUrl(@QueryMap HashMap<String, String> datasas);

    /**
     * Returns the check-in history as SignResponse; this is the read side of saveSign.
     */
    @GET("operation/getCheckInList")
    Observable<OpenResponse<SignResponse>> getCheckInList(@QueryMap HashMap<String, String> datasas);

    /**
     * Discover page content, requested with query parameters only.
     */
    @GET("discover")
    Observable<OpenResponse<DiscoverPartListBean>> getDiscover(@QueryMap HashMap<String, String> datasas);

    /**
     * Home page payload, decoded into a single HomeBean.
     */
    @GET("index")
    Observable<OpenResponse<HomeBean>> getHomeData(@QueryMap HashMap<String, String> datasas);

    //获得版本信息
    @GET("appVersion/latest")
    Observable<OpenResponse<VersionInfo>> getVersion(@QueryMap HashMap<String, String> datasas);

    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of after the
     * base URL's path. Because ENDPOINT is just the host root, both forms reach the same address.
     */
    @GET("/basis/getUserBasis")
    Observable<OpenResponse<BasisTypeBean>> getUserBasis(@QueryMap HashMap<String, String> datasas);


    @GET
    @Streaming
        //作用：处理大文件
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    //用户信息获取
    @GET("user/user")
    Observable<OpenResponse<UserBean>> getUserInfo(@QueryMap HashMap<String, String> datasas);


    //信息中部小标签数量
    @GET("message/hasNewComment")
    Observable<OpenResponse<NewCommentBean>> getNewComment(@QueryMap HashMap<String, String> datasas);

    //专业素养-有哪些项目，可参与
    @GET("project/user/project/list.json")
    Observable<OpenResponse<ProjectListBean>> getProjectList(@QueryMap HashMap<String, String> datasas);

    /**
     * Resolved from the host root because of the leading slash, unlike getProjectList, which is
     * relative to the base URL.
     */
    @GET("/project/user/project/single.json")
    Observable<OpenResponse<ProjectBean>> getSingleProject(@QueryMap HashMap<String, String> datasas);

    //意见反馈
    @POST("feedback/question")
    Observable<OpenResponse> sendFeedback(@Body MultipartBody body);

    //获得意见列表
    @GET("feedback/question")
    Observable<OpenResponse<FeedbackListBase>> getFeedbackList(@QueryMap HashMap<String, String> datasas);

    //意见反馈类型
    @GET("feedback/types")
    Observable<OpenResponse<FeedbackListBase>> getFeedbackTypes(@QueryMap HashMap<String, String> datasas);
    //意见反馈详情
    @GET("feedback/question/{questionId}")
    Observable<OpenResponse<FeedBackComment>> getFeedbackDetail(@Path("questionId") String questionId,@QueryMap HashMap<String, String> datasas);
    //增加评论
    @POST("feedback/comment")
    Observable<OpenResponse> addFeedback(@Body MultipartBody body);

    //意见反馈评论列表
    @GET("feedback/comment")
    Observable<OpenResponse<FeedbackListCommentBase>> getFeedbackComment(@QueryMap HashMap<String, String> datasas);


    //选择项目-所在地区
    @GET("project/training/area/list.json")
    Observable<OpenResponse<ListBasisArea>> getListBasisArea(@QueryMap HashMap<String, String> datasas);

    //选择项目-所在学校
    @GET("project/training/school/list.json")
    Observable<OpenResponse<TrainningSchool>> getSchoolList(@QueryMap HashMap<String, String> datasas);

    //选择项目-提交项目报名信息
    @POST("project/login/record.json")
    Observable<OpenResponse> saveRecord(@Body FormBody body);


    /**
     * Payment check with a raw envelope, so callers must take the answer from OpenResponse itself
     * rather than from a typed payload.
     */
    @GET("project/needpayment/check.json")
    Observable<OpenResponse> getNeedPayment(@QueryMap HashMap<String, String> datasas);

    //讨论题处理-上传
    @POST("activity/user/step/comment.json")
    Observable<OpenResponse> addStepComment(@Body FormBody body);

    //讨论题处理-评论等
    @GET("activity/user/step/comment.json")
    Observable<OpenResponse<DisscussTopicListBean>> stepComment(@QueryMap HashMap<String, String> datasas);


    //活动海报
    @GET("operation/getOperationList")
    Observable<OpenResponse<ActiviesListBean>> getActiviesList(@QueryMap HashMap<String, String> datasas);

    /**
     * Retrofit URL-encodes projectId and puts it in place of {projectId}; the map adds any further
     * query parameters.
     */
    @GET("project/{projectId}")
    Observable<OpenResponse<ProjectInfoBean>> getProjectInfo(@Path("projectId") String projectId, @QueryMap HashMap<String, String> parameters);

    /**
     * The user's own step comments. Unlike stepComment under the same path prefix, this decodes
     * into StepCommentListBean.
     */
    @GET("activity/user/step/mycomment.json")
    Observable<OpenResponse<StepCommentListBean>> stepMycomment(@QueryMap HashMap<String, String> parameters);

    /**
     * Edits homework as a multipart body. It returns the same TaskRequiredBaseBean type as
     * getTaskRequired and submitTask, so one model serves viewing, first submission and editing.
     */
    @POST("activity/user/step/edithomework.json")
    Observable<OpenResponse<TaskRequiredBaseBean>> changeTask(@Body MultipartBody body);
    /**
     * Course progress for the course tool of a step.
     */
    @GET("activity/tool/coursegeneral/view.json")
    Observable<OpenResponse<CourseProgressBean>> getStudyProgress(@QueryMap HashMap<String, String> parameters);
    //讨论详情
    @GET("activity/user/step/comment/detail.json")
    Observable<OpenResponse<DisscussTopicBean>> stepCommentDetail(@QueryMap HashMap<String, String> parameters);

    //讨论详情-点赞
    @POST("activity/user/step/comment/praise.json")
    Observable<OpenResponse> addStepLike(@Body FormBody parameters);

    /**
     * Homework requirements for a step; the result type is shared with changeTask and submitTask.
     */
    @GET("activity/tool/homework/view.json")
    Observable<OpenResponse<TaskRequiredBaseBean>> getTaskRequired(@QueryMap HashMap<String, String> datasas);
    //阶段-步骤列表
    @GET("activity/user/step/list.json")
    Observable<OpenResponse<StageBean>> getStepList(@QueryMap HashMap<String, String> datasas);

    /**
     * Information tool content. subjectdiscuss decodes into the same InfomationBean, so one model
     * backs both tools.
     */
    @GET("activity/tool/infomation/view.json")
    Observable<OpenResponse<InfomationBean>> getLearnInfomation(@QueryMap HashMap<String, String> datasas);
    //主题研讨
    @GET("activity/tool/subjectdiscuss/view.json")
    Observable<OpenResponse<InfomationBean>> subjectdiscuss(@QueryMap HashMap<String, String> datasas);

    //选课tab
    @GET("activity/tool/courseselect/view.json")
    Observable<OpenResponse<CourseListBean>> getChooseCourses(@QueryMap HashMap<String, String> datasas);
    //观摩学习tab
    @GET("activity/tool/coursestudy/view.json")
    Observable<OpenResponse<CourseResBean>> getCoursesInfo(@QueryMap HashMap<String, String> datasas);


    /**
     * Users of a training activity, decoded as ActivitesUserBean.
     */
    @GET("activity/traningactivity/user/list.json")
    Observable<OpenResponse<ActivitesUserBean>> getActivitesUsers(@QueryMap HashMap<String, String> datasas);

    /**
     * Detail of a training activity, decoded as ActivitesIntroduceBean.
     */
    @GET("activity/traningactivity/detail.json")
    Observable<OpenResponse<ActivitesIntroduceBean>> getActivitesIntroduce(@QueryMap HashMap<String, String> datasas);

    //阶段-步骤列表
    @GET("learntask/step/list.json")
    Observable<OpenResponse<StageBean>> getLearntaskStep(@QueryMap HashMap<String, String> datasas);

    //阶段列表
    @GET("learntask/stage/list.json")
    Observable<OpenResponse<StageListBean>> getLearntaskStage(@QueryMap HashMap<String, String> datasas);

    //阶段及步骤列表
    @GET("learntask/stageandstep/list.json")
    Observable<OpenResponse<StageListBean>> getLearntask(@QueryMap HashMap<String, String> datasas);

    //我的课程
    @GET("opencourse/user/courseList")
    Observable<OpenResponse<PublicCourseListBean>> getCourseList(@QueryMap HashMap<String, String> datasas);

    //我的课程添加资源
    @POST("opencourse/course/add")
    Observable<OpenResponse> addPublicCoure(@Body FormBody body);

    //我的课程删除资源
    @POST("opencourse/course/delete")
    Observable<OpenResponse> deletePublicCoure(@Body FormBody body);

    //公开课按条件搜索
    @GET("opencourse/course/all")
    Observable<OpenResponse<PublicCourseListBean>> searchCourseList(@QueryMap HashMap<String, String> datasas);


    /**
     * Submits a course resource record, and the payload is decoded as a plain String.
     */
    @POST("opencourse/course/resourceUser")
    Observable<OpenResponse<String>> submitRecrd(@Body FormBody body);

    /**
     * Detail of one open course, chosen by the query parameters.
     */
    @GET("opencourse/course/detail")
    Observable<OpenResponse<PublicCourseResBean>> getPublicCourseInfo(@QueryMap HashMap<String, String> datasas);

    /**
     * Returns the terms for opencourse/course/search as a plain list of strings, with no wrapper
     * bean.
     */
    @GET("opencourse/course/search")
    Observable<OpenResponse<List<String>>> getEveryoneSearchList(@QueryMap HashMap<String, String> datasas);

    //用户任务
    @GET("operation/usertask")
    Observable<OpenResponse<UserTaskList>> getUsertasks(@QueryMap HashMap<String, String> datasas);

    //实名认证
    @POST("user/updateUserTrainInfo")
    Observable<OpenResponse> updateUserTrainInfo(@Body FormBody body);



    //开放类型 这里是类型
    @GET("basis/biz/properties")
    Observable<OpenResponse<SystemListBean>> getProperties(@QueryMap HashMap<String, String> datasas);

    //铜币信息
    @GET("account/user/copper")
    Observable<OpenResponse<CopperBean>> getCopper(@QueryMap HashMap<String, String> datasas);

    //获取科目
    @GET("basis/subjectList/")
    Observable<OpenResponse<StageList>> getStageSubectList(@QueryMap HashMap<String, String> datasas);

    //获取研讨话题
    @GET("forum/topics")
    Observable<OpenResponse<BroadSpeakListBean>> getSpeakList(@QueryMap HashMap<String, String> datasas);

    //话题-详情
    @GET("forum/topics/{topicId}")
    Observable<OpenResponse<BroadSpeak>> getSpeakDetail(@Path("topicId") String topicId, @QueryMap HashMap<String, String> datasas);


    /**
     * Comments the user published. getRecieveComment returns the same ReplyListBean, so one list
     * model handles both directions.
     */
    @GET("message/getPublishComment")
    Observable<OpenResponse<ReplyListBean>> getMyComment(@QueryMap HashMap<String, String> datasas);

    /**
     * Comments the user received, in the same shape as getMyComment.
     */
    @GET("message/getRecieveComment")
    Observable<OpenResponse<ReplyListBean>> getRecieveComment(@QueryMap HashMap<String, String> datasas);

    //  回复列表
    @GET("forum/topicComments")
    Observable<OpenResponse<Reply1ListBean>> getCommentList(@QueryMap HashMap<String, String> datasas);

    //话题  -- 回复 -- 详情
    @GET("forum/topicComments/{commentId}")
    Observable<OpenResponse<Reply1>> getComment(@Path("commentId") String commentId, @QueryMap HashMap<String, String> datasas);

    /**
     * Shares the path forum/topicComments with getCommentList; only the HTTP verb decides whether
     * a reply is added or the list is read.
     */
    @POST("forum/topicComments")
    Observable<OpenResponse> addComment(@Body FormBody body);


    /**
     * Sends the step breakpoint report as form fields.
     */
    @POST("activity/user/step/reportbreakpoint.json")
    Observable<OpenResponse<String>> reportBreakpoint(@Body FormBody parameters);
    @POST("activity/user/step/finish.json")
    Observable<OpenResponse<String>> studyComplete(@QueryMap HashMap<String, String> parameters);

    //发布话题
    @POST("forum/topics")
    Observable<OpenResponse<OpenTaskBean<BroadSpeak>>> topicSave(@Body MultipartBody body);

      /**
       * Likes a topic through a form body, and only the envelope is decoded.
       */
      @POST("forum/topics/like")
      Observable<OpenResponse> addLike(@Body FormBody body);


    //取研讨板信
    @GET("forum/topicBoardNotice/list")
    Observable<OpenResponse<TopicBoardNoticeList>> getTopicBoardNotice(@QueryMap HashMap<String, String> datasas);

    //取研讨提醒数量
    @GET("forum/topicBoard/topic/unreadedTopicCount")
    Observable<OpenResponse<Integer>> getNewSpeakNewCount(@QueryMap HashMap<String, String> datasas);

    /**
     * First homework submission as a multipart body; changeTask is the editing counterpart.
     */
    @POST("activity/user/step/submithomework.json")
    Observable<OpenResponse<TaskRequiredBaseBean>> submitTask(@Body MultipartBody body);

    /**
     * Reports a topic with a multipart body.
     */
    @POST("business/topic/report.json")
    Observable<OpenResponse> reportSpeak(@Body MultipartBody body);

    /**
     * Advert data for the login page, decoded into AdBean.
     */
    @GET("advert/loginPageUrl")
    Observable<OpenResponse<AdBean>> getAd(@QueryMap HashMap<String, String> datasas);


    /**
     * Banner adverts, decoded into BannerListBean.
     */
    @GET("advert/advertList")
    Observable<OpenResponse<BannerListBean>> getBannerList(@QueryMap HashMap<String, String> datasas);


    /**
     * Activities under the user's projects, decoded into ResearchList.
     */
    @GET("project/user/activity/list.json")
    Observable<OpenResponse<ResearchList>> getResearchList(@QueryMap HashMap<String, String> datasas);

    /**
     * The int id is written as decimal text in place of {announcementID}, so 42 gives
     * announcement/42.
     */
    @GET("announcement/{announcementID}")
    Observable<OpenResponse<NoticeDetailBean>> getDetail(@Path("announcementID") int announcementID, @QueryMap HashMap<String, String> datasas);

    /**
     * Announcement list, read from the parent path of getDetail.
     */
    @GET("announcement")
    Observable<OpenResponse<NoticeListBean>> getNoticeList(@QueryMap HashMap<String, String> datasas);


    //查询提示信息
    @GET("basis/login/tips")
    Observable<OpenResponse<List<String>>> getTipsInfo(@QueryMap HashMap<String, String> datasas);


    /**
     * Password change form, and only the envelope is decoded.
     */
    @POST("user/updatePasswordNew")
    Observable<OpenResponse> updatePassword(@Body FormBody body);

    /**
     * Guide URL, returned in the same URLBean wrapper as getSignRuleDescriptionUrl.
     */
    @GET("basis/getUserGuidUrl")
    Observable<OpenResponse<URLBean>> getUserGuidUrl(@QueryMap HashMap<String, String> datasas);


    //启动极光推送
    @POST("jpush/bindDevice")
    Observable<OpenResponse> bindDevice(@Body FormBody body);


    //启动极光推送
    @POST("jpush/bindUser")
    Observable<OpenResponse> bindUser(@Body FormBody body);


    //观摩课－选课提交
    @POST("activity/user/step/selectcourse.json")
    Observable<OpenResponse<String>> chooseCourseSubmit(@Body FormBody body);

    //上传记录时间
    @POST("activity/user/step/reportlearntime.json")
    Observable<OpenResponse<String>> reportLearntime(@Body FormBody body);

}
