/*
 * Shows and edits the signed-in user's profile in one of three modes, chosen by intent extras:
 * plain personal info, forced completion, or training-participation info. onCreate binds the
 * views, and initView reads the extras and fills the screen from the application's shared user
 * bean and a project. initView attaches click listeners to training rows only when those rows are
 * empty. addEvent asks the presenter for config and lists and installs the save action. Free-text
 * fields are edited in a separate editor activity and come back through onActivityResult, keyed by
 * request code; dictionary choices come back from the presenter through setPersonInfo; province,
 * city, town, school, stage and subject picks come back through the set*Info methods, which clear
 * the lower levels when a higher one changes. Edits are written directly into the shared user
 * bean, and the save action hands that bean to the presenter.
 */
package cn.com.obdarix.tx.business.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.factory.project.ProjectBean;
import cn.com.obdarix.tx.factory.user.PagerBean;
import cn.com.obdarix.tx.utils.TextViewUtils;
import cn.com.obdarix.tx.utils.UserBeanUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenveren.common.view.imagepicker.bean.ImageItem;
import com.zenveren.common.view.imagepicker.ui.ImageGridActivity;
import com.zenveren.permission.GrantedListener;
import com.zenveren.permission.Permission;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 个人信息
 */
@RequiresPresenter(CompletePersonalInformationPresenter.class)
public class CompletePersonalInformationActivity extends BaseActivity<CompletePersonalInformationPresenter> implements View.OnClickListener {
    /**
     * Holds this activity so the anonymous permission callback in allOnCickEvent can build its
     * intent without referring to the outer instance.
     */
    private Context mContext;
    @BindView(R.id.txt_login_name)
    TextView txtLoginName;
    @BindView(R.id.top_real_name)
    TextView topRealName;
    @BindView(R.id.real_name_tv)
    TextView realNameTv;
    @BindView(R.id.iv_avatar)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.txt_real_name)
    TextView txtRealName;
    @BindView(R.id.txt_gender)
    TextView txtGender;
    @BindView(R.id.txt_identity)
    TextView txtIdentity;
    @BindView(R.id.txt_nation)
    TextView txtNation;
    @BindView(R.id.tv_politics)
    TextView mTvPolitics;
    @BindView(R.id.tv_teach_age)
    TextView mTvTeachAge;
    @BindView(R.id.tv_duties)
    TextView mTvDuty;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_degree)
    TextView txtDegree;
    @BindView(R.id.txt_school_area)
    TextView txtSchoolArea;
    @BindView(R.id.txt_graduated_university)
    TextView txtGraduatedUniversity;
    @BindView(R.id.txt_major)
    TextView txtMajor;
    @BindView(R.id.txt_school_type)
    TextView txtSchoolType;
    @BindView(R.id.txt_school_stage)
    TextView txtSchoolStage;
    @BindView(R.id.txt_phone)
    TextView txtPhone;
    @BindView(R.id.txt_email)
    TextView txtEmail;
    @BindView(R.id.txt_qq)
    TextView txtQQ;
    @BindView(R.id.iv_must_tag)
    ImageView mIvMustTag;
    @BindView(R.id.train_school_subject)
    TextView mTvSchoolSubject;
    @BindView(R.id.club_name)
    TextView mTvClubName;
    @BindView(R.id.layout_real_name)
    RelativeLayout layoutRealName;
    /**
     * Codes of the training location, school, stage and subject picks. initView fills them from
     * defaultProject, and the set*Info callbacks fill them from the presenter. The training save
     * refuses to proceed while any of the six is empty, and onClick passes each code to the next
     * level's lookup.
     */
    private String proviceCode;
    private String cityCode;
    private String townCode;
    private String schoolCode;
    private String stageCode;
    private String subjetCode;
    /**
     * Read in initView from the extras "isTrainInfoComplete" and "isForceEdit", both defaulting to
     * false. They decide which rows are visible, the title, and which save call the title button
     * makes.
     */
    boolean isTrainInfoComplete, isEdit;
    @BindView(R.id.title_left_iv)
    ImageView titleLeftIv;
    @BindView(R.id.title_rigth_tv)
    TextView titleRigthTv;
    @BindView(R.id.train_person_info_ll)
    LinearLayout trainPersonInfoLl;
    @BindView(R.id.province_tv)
    TextView provinceTv;
    @BindView(R.id.city_tv)
    TextView cityTv;
    @BindView(R.id.county_tv)
    TextView countyTv;
    @BindView(R.id.school_tv)
    TextView schoolTv;
    @BindView(R.id.stage_tv)
    TextView stageTv;
    @BindView(R.id.subject_tv)
    TextView subjectTv;
    @BindView(R.id.area_address)
    TextView areaAddress;
    @BindView(R.id.work_address)
    TextView workAddress;
    @BindView(R.id.layout_duties)
    RelativeLayout mRlDuty;
    @BindView(R.id.layout_politics)
    RelativeLayout mRlPolitics;
    @BindView(R.id.layout_teach_age)
    RelativeLayout mRlTeachAge;
    @BindView(R.id.edit_person_info_ll)
    LinearLayout editPersonInfoLl;
    /**
     * Request codes for the editor activity. They are distinct from each other and from 99, which
     * the avatar picker uses, so onActivityResult can route each result to one field.
     */
    private final int IDENTITY = 500;
    private final int GRADUATED = 600;
    private final int MAJOR = 700;
    private final int PHONE = 800;
    private final int EMAIL = 900;
    private final int QQ = 1000;
    private final int REALNAME = 1100;
    private final int DUTY = 1200;
    private final int TEACHAGE = 1300;

    /**
     * Same object as TApplication's userBean, so every edit on this screen changes the
     * application-wide bean in place, even before saving.
     */
    private UserBean userBean;
    private String headPic;

    /**
     * Gives the presenter (or other callers) the picked avatar path, or null if none was picked.
     */
    public String getSelectPic() {
        return headPic;
    }

    /**
     * setContentView must run before ButterKnife.bind so the bound views exist. initView must run
     * before addEvent because addEvent reads isTrainInfoComplete, which initView sets from the
     * intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_persion_info);
        ButterKnife.bind(this);
        mContext = this;

        initView();
        addEvent();
    }

    /**
     * In training mode it also requests the area list. Config and stage/subject lists are
     * requested in every mode before the save button is installed.
     */
    private void addEvent() {
        if (isTrainInfoComplete) {
            getPresenter().getBasisListArea();
        }
        // Routes the title's left button through onBackPressed, so the currentProject reset there
        // also runs for that button.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getPresenter().getBaseConfig();
        getPresenter().getStageSubectList();
        // The right title button "保存" saves. In training mode it first checks all six codes and
        // shows "请完善信息" if any is empty. Otherwise it calls saveUserBean with the isEdit flag so
        // the presenter can tell forced completion from a normal edit.
        setTitleRightText("保存", new Action1<View>() {
            @Override
            public void call(View view) {
                if (isTrainInfoComplete) {
                    if (EmptyUtil.isEmpty(proviceCode) || EmptyUtil.isEmpty(cityCode) || EmptyUtil.isEmpty(townCode) || EmptyUtil.isEmpty(schoolCode) || EmptyUtil.isEmpty(stageCode) || EmptyUtil.isEmpty(subjetCode)) {
                        showToast("请完善信息");
                        return;
                    }
                    // Example: real name "X", with codes P, C, T, S, G, J picked, produces seven
                    // entries, from realName=X through trainSubjectCode=J. The real name is taken
                    // from the label text, not from the bean.
                    HashMap<String, String> proMap = new HashMap<>();
                    proMap.put("realName", realNameTv.getText().toString());
                    proMap.put("trainProvinceCode", proviceCode);
                    proMap.put("trainCityCode", cityCode);
                    proMap.put("trainTownshipCode", townCode);
                    proMap.put("trainSchoolCode", schoolCode);
                    proMap.put("trainSchoolStageCode", stageCode);
                    proMap.put("trainSubjectCode", subjetCode);
                    getPresenter().saveTrainUserBean(userBean, proMap);

                } else {
                    getPresenter().saveUserBean(userBean,isEdit);
                }

            }
        });
    }

    /**
     * Project whose training fields are shown; comes from the "params2" extra, or falls back to
     * the user's default project. It may still be empty, in which case no training rows get values
     * or listeners.
     */
    ProjectBean defaultProject;

    private void initView() {

        isTrainInfoComplete = getIntent().getBooleanExtra("isTrainInfoComplete", false);
        isEdit = getIntent().getBooleanExtra("isForceEdit", false);
        // Training mode hides the general edit panel and the duty, politics and teaching-age rows,
        // and shows the training panel; the other modes do the reverse.
        editPersonInfoLl.setVisibility(isTrainInfoComplete ? View.GONE : View.VISIBLE);
        mRlDuty.setVisibility(isTrainInfoComplete ? View.GONE : View.VISIBLE);
        mRlPolitics.setVisibility(isTrainInfoComplete ? View.GONE : View.VISIBLE);
        mRlTeachAge.setVisibility(isTrainInfoComplete ? View.GONE : View.VISIBLE);

        trainPersonInfoLl.setVisibility(isTrainInfoComplete ? View.VISIBLE : View.GONE);
        // Example: isTrainInfoComplete false and isEdit true give the title "完善信息", hide the top
        // name and avatar, and show the real-name row. Both false give "个人信息" with the avatar
        // shown and the real-name row hidden.
        boolean isShowRealName = isTrainInfoComplete || isEdit;
        String title = isTrainInfoComplete ? "参培信息" : isEdit ? "完善信息" : "个人信息";
        initTitle(title);
        topRealName.setVisibility(isShowRealName ? View.GONE : View.VISIBLE);
        ivAvatar.setVisibility(isShowRealName ? View.GONE : View.VISIBLE);
        // The required-field marker shows only in training mode; INVISIBLE keeps its space in the
        // layout, unlike GONE.
        if (!isTrainInfoComplete) {
            mIvMustTag.setVisibility(View.INVISIBLE);
        } else {
            mIvMustTag.setVisibility(View.VISIBLE);
        }
        layoutRealName.setVisibility(isShowRealName ? View.VISIBLE : View.GONE);
        // The bean is dereferenced immediately for loginName, so this screen expects a logged-in
        // user bean to exist.
        userBean = TApplication.getInstance().userBean;
        TextViewUtils.setText(txtLoginName, userBean.loginName);

        if (!EmptyUtil.isEmpty(userBean.userLogo)) {
            ivAvatar.setImageURI(Uri.parse(userBean.userLogo));
        }
        String realName = userBean.realName;
        TextViewUtils.setText(topRealName, realName);
        TextViewUtils.setText(txtRealName, realName);
        // The gender value is used as an index: 0 gives an empty label, 1 gives "男", 2 gives "女".
        String[] gender = {"", "男", "女"};
        TextViewUtils.setText(txtGender, gender[userBean.gender]);
        // The ID number and phone go through the UserBeanUtils helpers before display, while the
        // bean fields keep the values they had.
        TextViewUtils.setText(txtIdentity, UserBeanUtils.desensitizeID(userBean.identity));
        TextViewUtils.setText(txtNation, userBean.nationName);

        TextViewUtils.setText(mTvPolitics, userBean.politicsName);

        TextViewUtils.setText(mTvTeachAge, userBean.teachingAge);
        TextViewUtils.setText(mTvDuty, userBean.duty);

        TextViewUtils.setText(txtTitle, userBean.titleName);
        TextViewUtils.setText(txtDegree, userBean.degreeName);
        TextViewUtils.setText(txtSchoolArea, userBean.schoolAreaName);
        // Stage and subject are concatenated, with an empty part turned into "". For example,
        // stage "初中" and subject "数学" give "初中数学", and an empty subject leaves just "初中".
        TextViewUtils.setText(txtSchoolStage, (EmptyUtil.isEmpty(userBean.schoolStage) ? "" : userBean.schoolStage) + (EmptyUtil.isEmpty(userBean.subject) ? "" : userBean.subject));

        TextViewUtils.setText(txtGraduatedUniversity, userBean.graduatedUniversity);
        TextViewUtils.setText(txtMajor, userBean.major);
        TextViewUtils.setText(txtSchoolType, userBean.schoolTypeName);
        TextViewUtils.setText(txtPhone, UserBeanUtils.desensitizePhone(userBean.mobilePhone));
        TextViewUtils.setText(txtEmail, userBean.email);
        TextViewUtils.setText(txtQQ, userBean.qq);
        // The training subject and club rows are filled only when the user has a default project;
        // otherwise they keep their layout text.
        if (userBean.defaultProject != null) {
            TextViewUtils.setText(mTvSchoolSubject, userBean.defaultProject.schoolStage + userBean.defaultProject.subject);
            TextViewUtils.setText(mTvClubName, userBean.defaultProject.clubName);
        }

        // The real name can be edited only while it is empty: the row gets a listener that opens
        // the editor with REALNAME. A known name instead loses its compound drawables and gets no
        // listener.
        if (EmptyUtil.isEmpty(realName)) {
            findViewById(R.id.train_identity_layout).setOnClickListener(this);
        } else {
            realNameTv.setCompoundDrawables(null, null, null, null);

        }
        TextViewUtils.setText(realNameTv, realName);
        defaultProject = (ProjectBean) getIntent().getSerializableExtra("params2");
        if (EmptyUtil.isEmpty(defaultProject)) {
            defaultProject = TApplication.getInstance().userBean.defaultProject;
        }
        // Built only when a province is present. For example, province "A", an empty city and
        // township "C" give "AC"; with no province the address is "".
        String addString = "";
        if (!EmptyUtil.isEmpty(defaultProject) && !EmptyUtil.isEmpty(defaultProject.province)) {
            addString = defaultProject.province + (EmptyUtil.isEmpty(defaultProject.city) ? "" : defaultProject.city) + (EmptyUtil.isEmpty(defaultProject.township) ? "" : defaultProject.township);
        }

        TextViewUtils.setText(areaAddress, addString);

        TextViewUtils.setText(workAddress, EmptyUtil.isEmpty(defaultProject) ? "" : defaultProject.school);
        // Each of the six training rows follows the same rule. A present value copies its code
        // into the matching field and drops the row's drawables, so it stays read-only. An empty
        // value attaches a click listener so onClick can open a picker, and its code stays null
        // until a pick arrives.
        if (!EmptyUtil.isEmpty(defaultProject)) {

            String proVal = defaultProject.province;
            if (!EmptyUtil.isEmpty(proVal)) {
                proviceCode = defaultProject.provinceCode;
                provinceTv.setCompoundDrawables(null, null, null, null);
            } else {
                findViewById(R.id.train_province_layout).setOnClickListener(this);
            }
            TextViewUtils.setText(provinceTv, proVal);
            String cityVal = defaultProject.city;
            if (EmptyUtil.isEmpty(cityVal)) {
                findViewById(R.id.city_layout).setOnClickListener(this);
            } else {
                cityCode = defaultProject.cityCode;
                cityTv.setCompoundDrawables(null, null, null, null);
            }
            TextViewUtils.setText(cityTv, cityVal);
            String townVal = defaultProject.township;
            if (EmptyUtil.isEmpty(townVal)) {
                findViewById(R.id.county_layout).setOnClickListener(this);
            } else {
                townCode = defaultProject.townshipCode;
                countyTv.setCompoundDrawables(null, null, null, null);
            }
            TextViewUtils.setText(countyTv, townVal);
            String schools = defaultProject.school;
            if (EmptyUtil.isEmpty(schools)) {
                findViewById(R.id.school_layout).setOnClickListener(this);
            } else {
                schoolCode = defaultProject.schoolCode;
                schoolTv.setCompoundDrawables(null, null, null, null);
            }
            TextViewUtils.setText(schoolTv, schools);
            String stageTvContent = defaultProject.schoolStage;
            if (EmptyUtil.isEmpty(stageTvContent)) {
                findViewById(R.id.stage_layout).setOnClickListener(this);
            } else {
                stageCode = defaultProject.schoolStageCode;
                stageTv.setCompoundDrawables(null, null, null, null);
            }
            TextViewUtils.setText(stageTv, stageTvContent);
            String subjectName = defaultProject.subject;
            if (EmptyUtil.isEmpty(subjectName)) {
                findViewById(R.id.subject_layout).setOnClickListener(this);

            } else {
                subjetCode = defaultProject.subjectCode;
                subjectTv.setCompoundDrawables(null, null, null, null);
            }

            TextViewUtils.setText(subjectTv, subjectName);

        }
        // Recolors the save text to R.color.text_3 after the title has been set up.
        TextView rightTv = (TextView) findViewById(R.id.title_rigth_tv);
        rightTv.setTextColor(getResources().getColor(R.color.text_3));
    }


    /**
     * Free-text rows open EditorUserInfoActivity with the label in "params1" and the current value
     * in "params2", under that row's request code. Dictionary rows go to presenter.getInfo with a
     * list key; that key is the one setPersonInfo switches on when the choice comes back.
     */
    @OnClick({R.id.layout_identity, R.id.layout_graduated_university, R.id.layout_major, R.id.layout_phone, R.id.rl_school_stage, R.id.layout_email, R.id.layout_qq, R.id.iv_avatar, R.id.layout_gender, R.id.layout_politics, R.id.layout_teach_age, R.id.layout_duties, R.id.layout_degree, R.id.layout_school_area, R.id.layout_title, R.id.layout_nation, R.id.layout_school_type})
    public void allOnCickEvent(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.layout_identity:
                /**
                 * 身份证号
                 * */
                intent = new Intent(this, EditorUserInfoActivity.class);
                intent.putExtra("params1", "身份证号");
                intent.putExtra("params2", userBean.identity);
                startActivityForResult(intent, IDENTITY);
                break;
            case R.id.layout_graduated_university:
                /**
                 * 毕业学校
                 * */
                intent = new Intent(this, EditorUserInfoActivity.class);
                intent.putExtra("params1", "毕业学校");
                intent.putExtra("params2", userBean.graduatedUniversity);
                startActivityForResult(intent, GRADUATED);
                break;
            case R.id.layout_major:
                /**
                 * 专业
                 * */
                intent = new Intent(this, EditorUserInfoActivity.class);
                intent.putExtra("params1", "专业");
                intent.putExtra("params2", userBean.major);
                startActivityForResult(intent, MAJOR);
                break;
            case R.id.layout_phone:
                /**
                 * 手机号码
                 * */
                intent = new Intent(this, EditorUserInfoActivity.class);
                intent.putExtra("params1", getResources().getString(R.string.phone));
                intent.putExtra("params2", userBean.mobilePhone);
                startActivityForResult(intent, PHONE);
                break;
            case R.id.layout_email://email
                intent = new Intent(this, EditorUserInfoActivity.class);
                intent.putExtra("params1", getResources().getString(R.string.email));
                intent.putExtra("params2", userBean.email);
                startActivityForResult(intent, EMAIL);
                break;
            case R.id.layout_qq://qq
                intent = new Intent(this, EditorUserInfoActivity.class);
                intent.putExtra("params1", "QQ");
                intent.putExtra("params2", userBean.qq);
                startActivityForResult(intent, QQ);
                break;
            // The picker is opened only after storage and camera permissions are granted.
            // changePickerMode(false, 1) is set on the application first, and the result returns
            // under request code 99.
            case R.id.iv_avatar:
                //头像
                requestPermission("“i同学”想访问您的相机/相册，为您提供上传图片等服务，用于更换头像",
                        new GrantedListener<List<String>>() {
                            @Override
                            public void permissionSuccess(List<String> permission) {
                                TApplication.getInstance().changePickerMode(false,1);
                                Intent intent = new Intent(mContext, ImageGridActivity.class);
                                startActivityForResult(intent, 99);
                            }
                        }, mergePermissionArray(Permission.Group.STORAGE, Permission.Group.CAMERA));
                break;
            case R.id.layout_gender://性别

                // The gender choice comes back through setPersonInfo under the key "GENDER", which
                // parses the code as an integer.
                getPresenter().showGender(this);
                break;
            case R.id.layout_politics:
                getPresenter().getInfo(CompletePersonalInformationActivity.this, "politicsList");
                break;
            case R.id.layout_teach_age:
                intent = new Intent(this, EditorUserInfoActivity.class);
                intent.putExtra("params1", "教龄");
                intent.putExtra("params2", userBean.teachingAge);
                startActivityForResult(intent, TEACHAGE);
                break;
            case R.id.layout_duties:
                intent = new Intent(this, EditorUserInfoActivity.class);
                intent.putExtra("params1", "职务");
                intent.putExtra("params2", userBean.duty);
                startActivityForResult(intent, DUTY);
                break;
            case R.id.layout_degree:
                getPresenter().getInfo(CompletePersonalInformationActivity.this, "degreeList");
                break;
            case R.id.layout_school_area://学校区域
                getPresenter().getInfo(CompletePersonalInformationActivity.this, "schoolareaList");
                break;
            case R.id.layout_school_type://学校类型
                getPresenter().getInfo(CompletePersonalInformationActivity.this, "schoolList");
                break;
            case R.id.layout_title://职称
                getPresenter().getInfo(CompletePersonalInformationActivity.this, "titleList");
                break;
            case R.id.layout_nation://民族
                getPresenter().getInfo(CompletePersonalInformationActivity.this, "nationList");
                break;
            case R.id.rl_school_stage:
                // Stage uses a separate presenter call because setPersonInfo reads two beans for
                // "schoolstageList": the stage in the first and the subject in the second.
                getPresenter().getSchoolStageInfo(CompletePersonalInformationActivity.this, "schoolstageList");
                break;
        }
    }

    /**
     * Only non-null result data is handled. The "content" extra is shown in the row matching the
     * request code and stored into the bean field through TextViewUtils.setContent.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            String str = data.getStringExtra("content");
            switch (requestCode) {
                case IDENTITY:
                    // The ID number is displayed through desensitizeID, but the raw text returned
                    // by the editor is what goes into the bean.
                    TextViewUtils.setText(txtIdentity, UserBeanUtils.desensitizeID(str));
                    userBean.identity = TextViewUtils.setContent(userBean.identity, str);
                    break;
                case GRADUATED:
                    TextViewUtils.setText(txtGraduatedUniversity, str);
                    userBean.graduatedUniversity = TextViewUtils.setContent(userBean.graduatedUniversity, str);
                    break;
                case MAJOR:
                    TextViewUtils.setText(txtMajor, str);
                    userBean.major = TextViewUtils.setContent(userBean.major, str);
                    break;
                case PHONE:
                    // The phone number is displayed through desensitizePhone, while the bean
                    // receives the raw returned text.
                    TextViewUtils.setText(txtPhone, UserBeanUtils.desensitizePhone(str));
                    userBean.mobilePhone = TextViewUtils.setContent(userBean.mobilePhone, str);
                    break;
                case EMAIL:
                    TextViewUtils.setText(txtEmail, str);
                    userBean.email = TextViewUtils.setContent(userBean.email, str);
                    break;
                case QQ:
                    TextViewUtils.setText(txtQQ, str);
                    userBean.qq = TextViewUtils.setContent(userBean.qq, str);
                    break;
                case REALNAME:
                    // Updates both the real-name label, which the training save reads, and
                    // userBean.realName.
                    TextViewUtils.setText(realNameTv, str);
                    userBean.realName = TextViewUtils.setContent(userBean.realName, str);
                    break;
                case DUTY://职务
                    TextViewUtils.setText(mTvDuty, str);
                    userBean.duty = TextViewUtils.setContent(userBean.duty, str);
                    break;
                case TEACHAGE://教龄
                    TextViewUtils.setText(mTvTeachAge, str);
                    userBean.teachingAge = TextViewUtils.setContent(userBean.teachingAge, str);
                    break;
                //头像

                case 99:
                    if (data != null && requestCode == 99) {
                        ArrayList<ImageItem> iamgesList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        if (EmptyUtil.isEmpty(iamgesList)) return;
                        String path = "file://" + iamgesList.get(0).path;
                        headPic = iamgesList.get(0).path;

                        ivAvatar.setImageURI(Uri.parse(path));
                    } else {
                        showToast(R.string.select_pick_none);
                    }
                    break;
            }
        }
    }

    /**
     * Maps the list key to a type number and then writes the chosen name and code into the label
     * and the bean. For example, "degreeList" gives type 1, which sets txtDegree, degreeName and
     * degree. An unknown key leaves the type at -1 and changes nothing. The first bean is read
     * before the switch, so at least one must be passed.
     */
    public void setPersonInfo(String info, PagerBean... pagerBeas) {
        String content = pagerBeas[0].dicName;
        String dicCode = pagerBeas[0].dicCode;
        int type = -1;
        switch (info) {
            case "degreeList":
                type = 1;
                break;
            case "schoolareaList":
                type = 2;
                break;

            case "titleList":
                type = 5;
                break;
            case "GENDER":
                type = 6;
                break;
            case "politicsList":
                type = 7;
                break;
            case "nationList":
                type = 0;
                break;
            case "schoolstageList":
                type = 3;
                break;
            case "schoolList":
                type = 4;
                break;
        }
        switch (type) {
            case 0:
                TextViewUtils.setText(txtNation, content);
                userBean.nationName = content;
                userBean.nation = dicCode;
                break;
            case 1:
                TextViewUtils.setText(txtDegree, content);
                userBean.degreeName = content;
                userBean.degree = dicCode;
                break;
            case 2:
                TextViewUtils.setText(txtSchoolArea, content);
                userBean.schoolAreaName = content;
                userBean.schoolArea = dicCode;
                break;
            case 3:
                // Stage selection carries two beans: the first is the stage and the second is the
                // subject. The label shows both names joined, and both codes are copied into the
                // bean and, when present, into its default project.
                TextViewUtils.setText(txtSchoolStage, content + pagerBeas[1].dicName);
                userBean.schoolStageCode = dicCode;
                userBean.subjectCode = pagerBeas[1].dicCode;
                userBean.schoolStage = content;
                userBean.subject=pagerBeas[1].dicName;
                if (!EmptyUtil.isEmpty(userBean.defaultProject)) {
                    userBean.defaultProject.schoolStageCode = dicCode;
                    userBean.defaultProject.subjectCode = pagerBeas[1].dicCode;
                }
                break;
            case 4:
                TextViewUtils.setText(txtSchoolType, content);
                userBean.schoolTypeName = content;
                userBean.schoolType = dicCode;
                break;
            case 5:
                TextViewUtils.setText(txtTitle, content);
                userBean.titleName = content;
                userBean.title = dicCode;
                break;
            case 6:
                TextViewUtils.setText(txtGender, content);
                // Gender codes are parsed as integers, and initView later uses that integer to
                // index the gender label array.
                userBean.gender = Integer.parseInt(dicCode);
                break;
            case 7:
                TextViewUtils.setText(mTvPolitics, content);
                userBean.politicsName = content;
                userBean.politicsCode = dicCode;
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // If a project was shown, the user's currentProject is cleared before the normal back
        // handling runs.
        if (!EmptyUtil.isEmpty(defaultProject)) {
            TApplication.getInstance().userBean.currentProject = null;

        }
        super.onBackPressed();

    }

    /**
     * 参培信息：获取临时选择阶段信息
     *
     * @param content
     * @param code
     */
    public void setTraniningStageInfo(String content, String code) {
        // If the project has no preset subject and the new stage code differs from the held one,
        // the subject code and label are cleared, since the subject picker in onClick is filtered
        // by stageCode. For example, held "A" and new "B" clear the subject; picking "A" again
        // keeps it.
        TextViewUtils.setText(stageTv, content);
        if (EmptyUtil.isEmpty(defaultProject.subject) && !TextUtils.equals(stageCode, code)) {
            subjetCode = "";
            subjectTv.setText("");
        }
        stageCode = code;
    }

    /**
     * 参培信息：获取临时选择学科信息
     *
     * @param content
     * @param code
     */
    public void setTraniningSubjectInfo(String content, String code) {
        // Stores the picked subject code that the training save reads as trainSubjectCode.
        TextViewUtils.setText(subjectTv, content);
        subjetCode = code;
    }

    /**
     * Cascade reset: when a city was already chosen, a new province clears the city, town and
     * school codes and labels, because each lower picker is looked up by its parent's code. With
     * no city chosen yet, nothing below is touched.
     */
    public void setProviceInfo(String content, String proviceCode) {
        this.proviceCode = proviceCode;
        TextViewUtils.setText(provinceTv, content);
        if (!EmptyUtil.isEmpty(cityCode)) {
            cityCode = "";
            townCode = "";
            schoolCode = "";
            cityTv.setText("");
            countyTv.setText("");
            schoolTv.setText("");
        }
    }

    /**
     * When a town was already chosen, a new city clears the town and school codes and labels,
     * keeping the chain consistent with the new city code.
     */
    public void setCityInfo(String content, String cityCode) {

        TextViewUtils.setText(cityTv, content);
        this.cityCode = cityCode;
        if (!EmptyUtil.isEmpty(townCode)) {
            townCode = "";
            schoolCode = "";
            countyTv.setText("");
            schoolTv.setText("");
        }

    }

    /**
     * When a school was already chosen, a new town clears the school code and label, since schools
     * are looked up by town code.
     */
    public void setTownInfo(String content, String townCode) {
        this.townCode = townCode;
        TextViewUtils.setText(countyTv, content);
        if (!EmptyUtil.isEmpty(schoolCode)) {
            schoolCode = "";
            schoolTv.setText("");
        }
    }

    /**
     * 获取临时设置的学校名字
     *
     * @param content
     * @param schoolCode
     */
    public void setTraningSchoolInfo(String content, String schoolCode) {
        // Last level of the location chain; nothing depends on the school code here except the
        // training save.
        this.schoolCode = schoolCode;
        TextViewUtils.setText(schoolTv, content);
    }

    /**
     * Handles the training rows whose listeners initView attached because they were empty. Each
     * level passes its parent's current code: city gets proviceCode, town gets cityCode, school
     * gets townCode, and subject gets stageCode.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        switch (i) {
            case R.id.train_province_layout://获取省份
                getPresenter().getProvinceName(this);
                break;
            case R.id.city_layout:
                getPresenter().getCityName(this, proviceCode);
                break;
            case R.id.county_layout:
                getPresenter().getTownName(this, cityCode);
                break;
            case R.id.school_layout:
                getPresenter().getTrainningSchool(townCode);
                break;
            case R.id.stage_layout:
                getPresenter().getTrainningSchoolStageInfo(this, defaultProject);
                break;
            case R.id.subject_layout:
                getPresenter().getTrainningSchoolSubjetInfo(this, defaultProject, stageCode);
                break;
            case R.id.train_identity_layout:
                // Reached only when the real name was empty at load. The result returns as
                // REALNAME and updates realNameTv, which the training save reads.
                Intent intent = new Intent(this, EditorUserInfoActivity.class);
                intent.putExtra("params1", "真实姓名");
                intent.putExtra("params2", userBean.realName);
                startActivityForResult(intent, REALNAME);
                break;

        }

    }


}
