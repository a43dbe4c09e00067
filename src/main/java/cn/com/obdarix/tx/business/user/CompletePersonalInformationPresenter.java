/*
 * Drives the screen where a user completes personal and training information. In onCreate it
 * registers six network requests under integer ids, each pairing a factory that reads a
 * request-body field at run time with success and error handlers. The public methods fill the
 * matching body field first and only then call start with that id. Lookup data that arrives
 * (region tree, stage and subject list, basis dictionary) is kept in fields. Later picker calls
 * read those fields, and the user's choice goes back to the view through its setter methods. There
 * are two save paths: saveUserBean sends a signed multipart form with an optional compressed
 * avatar, and saveTrainUserBean sends a signed form.
 */
package cn.com.obdarix.tx.business.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.factory.project.ProjectBean;
import cn.com.obdarix.tx.factory.project.TrainStageSubject;
import cn.com.obdarix.tx.factory.project.TrainSubjectListBean;
import cn.com.obdarix.tx.factory.stage.StageList;
import cn.com.obdarix.tx.factory.user.BasisTypeBean;
import cn.com.obdarix.tx.factory.user.GsonBasisBean;
import cn.com.obdarix.tx.factory.user.ListBasisArea;
import cn.com.obdarix.tx.factory.user.PagerBean;
import cn.com.obdarix.tx.factory.user.SchoolStageBean;
import cn.com.obdarix.tx.factory.user.TrainningSchool;
import cn.com.obdarix.tx.utils.BeanUtils;
import cn.com.obdarix.tx.utils.PageLogicDealUtils;
import cn.com.obdarix.tx.utils.PreferencesHelper;
import cn.com.obdarix.tx.utils.StagePickerPopWin;
import cn.com.obdarix.tx.utils.UserBeanUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.base.NetCompleteBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.bean.UploadFileRequestBody;
import com.zenveren.common.view.wheelview.SinglePickerPopWin;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.IOUtils;
import com.zenveren.utils.ImageCompressUtils;
import com.zenveren.utils.PatternMatcherUtil;
import com.zenveren.utils.StrUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func0;

/**
 * getView() returns the bound CompletePersonalInformationActivity, whose showToast, getSelectPic
 * and set...Info methods receive every result produced here.
 */
public class CompletePersonalInformationPresenter extends BasePresenter<CompletePersonalInformationActivity> {

    /**
     * Built by signMultAvater and read only when the REQUEST_UPDATE_USERINFO factory runs, so it
     * must be assigned before start is called for that id.
     */
    protected MultipartBody userInfoBody;
    protected MultipartBody avatarbody;
    /**
     * These request bodies are each set just before start of their own id. The factories read the
     * field when they run, so a restarted request sends whatever value was stored last.
     */
    protected HashMap subjectBody;
    protected HashMap trainAreaInfoBody;
    protected HashMap trainSchoolInfoBody;
    protected HashMap baseInfoBody;
    /**
     * cityMap maps a province code to its cities and townMap maps a city code to its districts.
     * Both are rebuilt from scratch on each area response, and codes without children get no
     * entry.
     */
    HashMap<String, List<PagerBean>> cityMap;
    HashMap<String, List<PagerBean>> townMap;
    List<PagerBean> basisList;
    BasisTypeBean baseInfoBean;
    List<SchoolStageBean> stagePage;

    /**
     * Parallel lists: the name at index i and the code at index i describe the same province, so
     * the index a picker returns selects the matching code.
     */
    ArrayList<String> provinceNameList = new ArrayList<>();
    ArrayList<String> provinceCodeList = new ArrayList<>();

    /**
     * Set by saveUserBean and read later in the user-info success handler to choose between page
     * navigation and simply closing the screen.
     */
    private boolean isEdit;
    private static final int REQUEST_UPDATE_USERINFO = 1000;
    private static final int REQUEST_UPLOADAVATAR = 2;
    private static final int REQUEST_UPDATE_UPDATEUSERTRAININFO = 1100;
    private FormBody traniningInfoBody;
    private static final int REQUEST_UPDATEUSERTRAININFO = 1200;// 获取地域信息
    private static final int REQUEST_UPDATEUSERTRAIN_SCHOOL = 1300;// 获取学校信息
    private static final int REQUEST_SUBJECT = 1400;// 获取学段学科

    private static final int REQUEST_BASE_INFO = 1500;// 获取基础数据

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The user-info update goes through the file server API because the multipart body may
        // carry the avatar file.
        restartableFirst(REQUEST_UPDATE_USERINFO, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getFileServerAPI().updateUserInfo(userInfoBody);
            }
        }, new NetCompleteBack<CompletePersonalInformationActivity>() {
            @Override
            public void onComplete(CompletePersonalInformationActivity activity, OpenResponse respose) {
                // On success the in-memory user is persisted, and the stored project (or the
                // user's current/default project as a fallback) gets both flags set to 1 on the
                // object itself. No saveBean of the project follows here.
                DialogManager.dismissNetLoadingView();
                UserBean userBean = TApplication.getInstance().userBean;
                PreferencesHelper.getInstance().saveBean(userBean);
                ProjectBean bean = PreferencesHelper.getInstance().getBean(ProjectBean.class);
                if (bean == null) bean = userBean.currentProject != null ? userBean.currentProject : userBean.defaultProject; // cleared by a project switch
                bean.isTrainInfoComplete= 1;
                bean.isForceEdit=1;

                // In edit mode the updated project is handed to PageLogicDealUtils to decide the
                // next page. Otherwise the screen only confirms and closes.
                if (isEdit) {
                    new PageLogicDealUtils().patchPageLogicDeal(bean,getView());
                } else {
                    getView().showToast("保存成功");
                    activity.finish();
                }
            }
        }, new BaseToastNetError<CompletePersonalInformationActivity>() {
            @Override
            public void call(CompletePersonalInformationActivity completePersonalInformationActivity, Throwable e) {
                // Only hides the loading view and does not call super, unlike the lookup requests
                // below, so this failure shows no toast from the base class.
                DialogManager.dismissNetLoadingView();
            }
        });
        restartableFirst(REQUEST_UPDATE_UPDATEUSERTRAININFO, new Func0<Observable<OpenResponse>>() {//修改用户信息
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().updateUserTrainInfo(traniningInfoBody);
            }
        }, new NetCompleteBack<CompletePersonalInformationActivity>() {
            @Override
            public void onComplete(CompletePersonalInformationActivity activity, OpenResponse respose) {
                DialogManager.dismissNetLoadingView();
                ProjectBean bean = null;
                // Only a status of 200 with non-null data yields a ProjectBean. In every other
                // case bean stays null and is still passed to patchPageLogicDeal below.
                if (respose != null && respose.getStatus() == 200 && respose.getData() != null) {
                    // Whole-valued Doubles are written as longs, so 1.0 becomes 1 and 2.5 stays
                    // 2.5. Numbers inside the untyped data therefore reach integer fields of
                    // ProjectBean without a fractional part.
                    Gson gson = new GsonBuilder().registerTypeAdapter(Double.class,
                            new JsonSerializer<Double>() { //返回double类型的处理
                                @Override
                                public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                                    if (src == src.longValue()) {
                                        return new JsonPrimitive(src.longValue());
                                    }
                                    return new JsonPrimitive(src);
                                }
                            }).create();
                    // Round-trips the untyped data through JSON text to turn it into a typed
                    // ProjectBean.
                    String s = gson.toJson(respose.getData());
                    bean = gson.fromJson(s, ProjectBean.class);
                    if (bean != null) {
                         int flag = bean.isForceEdit;
                    }

                }
                // The toast and finish happen whether or not a bean was parsed.
                activity.showToast("修改成功");
                activity.finish();
                new PageLogicDealUtils().patchPageLogicDeal(bean,getView());
            }
        }, new BaseToastNetError<CompletePersonalInformationActivity>() {
            @Override
            public void call(CompletePersonalInformationActivity completePersonalInformationActivity, Throwable e) {
                DialogManager.dismissNetLoadingView();
            }
        });

        //获取地域信息
        restartableFirst(REQUEST_UPDATEUSERTRAININFO, new Func0<Observable<OpenResponse<ListBasisArea>>>() {
            @Override
            public Observable<OpenResponse<ListBasisArea>> call() {
                return TApplication.getServerAPI().getListBasisArea(trainAreaInfoBody);
            }
        }, new NetCallBack<CompletePersonalInformationActivity, ListBasisArea>() {
            @Override
            public void callBack(final CompletePersonalInformationActivity completePersonalInformationActivity, ListBasisArea listBasisArea) {
                // Walks a three-level tree. Each top-level entry is a province added to the
                // parallel lists. Its non-empty detil goes into cityMap under the province code,
                // and each city's non-empty detil goes into townMap under the city code. Example:
                // province P with cities C1 (two districts) and C2 (none) gives cityMap
                // {P:[C1,C2]} and townMap {C1:[...]}, so a townMap lookup for C2 returns null.
                basisList = listBasisArea.getPager();
                cityMap = new HashMap<>();
                townMap = new HashMap<>();
                for (PagerBean bean : basisList) {
                    String dicName = bean.dicName;
                    String dicCode = bean.dicCode;
                    provinceNameList.add(dicName);
                    provinceCodeList.add(dicCode);
                    ArrayList<PagerBean> detil = bean.detil;
                    if (!EmptyUtil.isEmpty(detil)) {
                        cityMap.put(dicCode, detil);
                        for (PagerBean b : detil) {
                            ArrayList<PagerBean> detil2 = b.detil;
                            if (!EmptyUtil.isEmpty(detil2)) {
                                townMap.put(b.dicCode, detil2);
                            }
                        }
                    }
                }
            }
        }, new BaseToastNetError<CompletePersonalInformationActivity>() {
            @Override
            public void call(CompletePersonalInformationActivity completePersonalInformationActivity, Throwable e) {
                super.call(completePersonalInformationActivity, e);
            }
        });


        //获取学校信息
        restartableFirst(REQUEST_UPDATEUSERTRAIN_SCHOOL, new Func0<Observable<OpenResponse<TrainningSchool>>>() {
            @Override
            public Observable<OpenResponse<TrainningSchool>> call() {
                return TApplication.getServerAPI().getSchoolList(trainSchoolInfoBody);
            }
        }, new NetCallBack<CompletePersonalInformationActivity, TrainningSchool>() {
            @Override
            public void callBack(final CompletePersonalInformationActivity activity, TrainningSchool trainningSchool) {
                // An empty response ends with a toast. Otherwise the schools go straight into a
                // picker, so this request is used on demand rather than preloaded.
                if (EmptyUtil.isEmpty(trainningSchool)) {
                    activity.showToast("没有相关的学校");
                    return;
                }
                List<PagerBean> pager = trainningSchool.pager;

                showSchool(activity, pager);

            }
        }, new BaseToastNetError<CompletePersonalInformationActivity>() {
            @Override
            public void call(CompletePersonalInformationActivity completePersonalInformationActivity, Throwable e) {
                super.call(completePersonalInformationActivity, e);
            }
        });

        //获取学段学科信息
        restartableFirst(REQUEST_SUBJECT, new Func0<Observable<OpenResponse<StageList>>>() {
            @Override
            public Observable<OpenResponse<StageList>> call() {
                return TApplication.getServerAPI().getStageSubectList(subjectBody);
            }
        }, new NetCallBack<CompletePersonalInformationActivity, StageList>() {
            @Override
            public void callBack(final CompletePersonalInformationActivity activity, StageList stageList) {
                if (EmptyUtil.isEmpty(stageList)) {
                    activity.showToast("没有相关的学校");
                    return;
                }
                // The local variable shadows the field, hence the qualified assignment. The stored
                // list is what getSchoolStageInfo later needs before it shows anything.
                List<SchoolStageBean> stagePage = stageList.getPager();
                CompletePersonalInformationPresenter.this.stagePage = stagePage;
            }
        }, new BaseToastNetError<CompletePersonalInformationActivity>() {
            @Override
            public void call(CompletePersonalInformationActivity completePersonalInformationActivity, Throwable e) {
                super.call(completePersonalInformationActivity, e);

            }
        });

        //获取userbasis信息
        restartableFirst(REQUEST_BASE_INFO, new Func0<Observable<OpenResponse<BasisTypeBean>>>() {
            @Override
            public Observable<OpenResponse<BasisTypeBean>> call() {
                return TApplication.getServerAPI().getUserBasis(baseInfoBody);
            }
        }, new NetCallBack<CompletePersonalInformationActivity, BasisTypeBean>() {
            @Override
            public void callBack(final CompletePersonalInformationActivity activity, BasisTypeBean baseInfoBean) {
                // Caching rule: with no bean held, the response is always stored and saved. With a
                // bean held, it is replaced only when the response is non-empty and its version
                // differs. Example: held version "3" and response "4" means replace and save;
                // equal versions keep the held bean.
                if (EmptyUtil.isEmpty(CompletePersonalInformationPresenter.this.baseInfoBean)) {
                    PreferencesHelper.getInstance().saveBean(baseInfoBean);
                    CompletePersonalInformationPresenter.this.baseInfoBean = baseInfoBean;
                } else {
                    if (!EmptyUtil.isEmpty(baseInfoBean) && !CompletePersonalInformationPresenter.this.baseInfoBean.version.equals(baseInfoBean.version)) {//说明已经更新过了
                        PreferencesHelper.getInstance().saveBean(baseInfoBean);
                        CompletePersonalInformationPresenter.this.baseInfoBean = baseInfoBean;
                    }
                }
            }
        }, new BaseToastNetError<CompletePersonalInformationActivity>() {
            @Override
            public void call(CompletePersonalInformationActivity completePersonalInformationActivity, Throwable e) {
                super.call(completePersonalInformationActivity, e);

            }
        });
    }

    /**
     * Splits the school list into parallel name and code lists so the picker's index maps back to
     * the chosen school's code.
     */
    private void showSchool(final CompletePersonalInformationActivity activity, List<PagerBean> pager) {
        if (EmptyUtil.isEmpty(pager)) {
            getView().showToast("没有相关的学校");
            return;
        }

        final ArrayList<String> nameList = new ArrayList<>();
        final ArrayList<String> codeList = new ArrayList<>();

        for (PagerBean bean : pager) {
            String dicName = bean.dicName;
            String dicCode = bean.dicCode;
            nameList.add(dicName);
            codeList.add(dicCode);
        }
        SinglePickerPopWin onDatePickedListener = new SinglePickerPopWin.Builder(activity, new SinglePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String date, int index) {
                String s = nameList.get(index);
                String s1 = codeList.get(index);
                getView().setTraningSchoolInfo(s, s1);
            }
        }).dataList(nameList).build();
        onDatePickedListener.showPopWin(activity);
    }

    /**
     * Reads the field named filedName from baseInfoBean by reflection and casts it to a list of
     * PagerBean. If that list is empty the method returns silently with no toast. The selection
     * passes filedName back unchanged so the view knows which field was picked.
     */
    public void getInfo(Activity activity, String filedName) {

        final ArrayList<PagerBean> pagerBeans = (ArrayList<PagerBean>) BeanUtils.getFieldValueByName(filedName, baseInfoBean);
        ArrayList<String> list = new ArrayList<>();// 某个具体字段的名称列表
        if (EmptyUtil.isEmpty(pagerBeans)) {
            return;
        }
        for (PagerBean pagerBean : pagerBeans) {
            list.add(pagerBean.getDicName());
        }
        SinglePickerPopWin onDatePickedListener = new SinglePickerPopWin.Builder(activity, new SinglePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String date, int index) {
                getView().setPersonInfo(filedName, pagerBeans.get(index));
            }
        }).dataList(list).build();
        onDatePickedListener.showPopWin(activity);

    }

    /**
     * Offers the stages listed on the given project. The names and codes are parallel lists, so
     * index i of the picker yields the matching stage code.
     */
    public void getTrainningSchoolStageInfo(Activity activity, ProjectBean projectBean) {
        List<TrainStageSubject> trainStageSubjectList = projectBean.trainStageSubjectList;
        if (EmptyUtil.isEmpty(trainStageSubjectList)) {
            Toast.makeText(activity, "当前无学段信息", Toast.LENGTH_SHORT).show();
            return;
        }
        final ArrayList<String> trainSchoolStageNames = new ArrayList<>();// 学段name
        final ArrayList<String> trainSchoolStageCodes = new ArrayList<>();//学段code

        for (TrainStageSubject trainStageSubject : trainStageSubjectList) {
            trainSchoolStageNames.add(trainStageSubject.trainSchoolStageName);
            trainSchoolStageCodes.add(trainStageSubject.trainSchoolStageCode);
        }
        SinglePickerPopWin onDatePickedListener = new SinglePickerPopWin.Builder(activity, new SinglePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String date, int index) {
                getView().setTraniningStageInfo(trainSchoolStageNames.get(index), trainSchoolStageCodes.get(index));
            }
        }).dataList(trainSchoolStageNames).build();
        onDatePickedListener.showPopWin(activity);
    }

    /**
     * Needs a stage chosen first. It collects the subjects of the first stage entry whose code
     * equals stageCode, and the break stops the search there, so if two entries shared a code only
     * the first one's subjects would be offered.
     */
    public void getTrainningSchoolSubjetInfo(Activity activity, ProjectBean projectBean, String stageCode) {
        List<TrainStageSubject> trainStageSubjectList = projectBean.trainStageSubjectList;
        if (EmptyUtil.isEmpty(trainStageSubjectList)) {
            Toast.makeText(activity, "当前无学段信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (EmptyUtil.isEmpty(stageCode)) {
            Toast.makeText(activity, "请先选择学段", Toast.LENGTH_SHORT).show();
            return;
        }
        final ArrayList<String> trainSchoolStageNames = new ArrayList<>();// 学科name
        final ArrayList<String> trainSchoolStageCodes = new ArrayList<>();// 学科code
        for (TrainStageSubject trainStageSubject : trainStageSubjectList) {
            String trainSchoolStageCode = trainStageSubject.trainSchoolStageCode;
            if (stageCode.equals(trainSchoolStageCode)) {
                List<TrainSubjectListBean> trainSubjectList = trainStageSubject.trainSubjectList;
                for (TrainSubjectListBean subBean : trainSubjectList) {
                    trainSchoolStageNames.add(subBean.trainSubjectName);
                    trainSchoolStageCodes.add(subBean.trainSubjectCode);

                }
                break;
            }
        }
        // Covers both an unknown stageCode and a stage with no subjects: either case ends with a
        // toast instead of an empty picker.
        if (EmptyUtil.isEmpty(trainSchoolStageNames)) {
            Toast.makeText(activity, "无法选择参训学科", Toast.LENGTH_SHORT).show();
            return;
        }

        SinglePickerPopWin onDatePickedListener = new SinglePickerPopWin.Builder(activity, new SinglePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String date, int index) {
                getView().setTraniningSubjectInfo(trainSchoolStageNames.get(index), trainSchoolStageCodes.get(index));
            }
        }).dataList(trainSchoolStageNames).build();
        onDatePickedListener.showPopWin(activity);
    }

    /**
     * The two options are fixed locally: 男 has code "1" and 女 has code "2". The display list is in
     * the same order as pagerBeans, so picker index 0 selects the code "1" entry. The key "GENDER"
     * is what the view receives as the field name.
     */
    public void showGender(Activity activity) {
        final ArrayList<PagerBean> pagerBeans = new ArrayList<>();
        PagerBean boy = new PagerBean();
        boy.dicName = "男";
        boy.dicCode = "1";

        PagerBean girl = new PagerBean();
        girl.dicName = "女";
        girl.dicCode = "2";

        pagerBeans.add(boy);
        pagerBeans.add(girl);


        final ArrayList<String> list = new ArrayList<>();// 某个具体字段的名称列表
        list.add("男");
        list.add("女");
        SinglePickerPopWin onDatePickedListener = new SinglePickerPopWin.Builder(activity, new SinglePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String date, int index) {
                getView().setPersonInfo("GENDER", pagerBeans.get(index));
            }
        }).dataList(list).build();
        onDatePickedListener.showPopWin(activity);

    }

    /**
     * 保存用户基本信息
     *
     * @param userBean
     * @param isEdit   是否时可修改的编辑
     */
    public void saveUserBean(UserBean userBean, boolean isEdit) {
        // Stored before validation, so the response handler always uses the value from the most
        // recent call, even if an earlier call returned early.
        this.isEdit = isEdit;
        try {
            // Checks run in order (completeness first, then the identity-number format). Each
            // failure shows a toast and returns before any request or loading view.
            if (!UserBeanUtils.isSubmit(userBean)) {
                getView().showToast("请完善全部信息");
                return;
            }
            if (!PatternMatcherUtil.personIdValidation(userBean.identity)) {
                getView().showToast("请输入合法的身份证号");
             return;
            }

            // Converts the bean's fields into a string map by reflection, which is why
            // IllegalAccessException is caught. The defaultProject and BOY keys are dropped so
            // they are not sent.
            Map<String, String> map = BeanUtils.objToHash(userBean);
            map.remove("defaultProject");
            map.remove("BOY");
            signMultAvater(map);
        } catch (IllegalAccessException e) {
            getView().showToast("修改失败");
        }

    }

    /**
     * Builds the multipart user-info body. A null map becomes an empty TreeMap, and the map is
     * reordered by changMapForOrder and extended by addCommonInfo before anything else. Each entry
     * is both added as a form part and appended as "key=value&" to the signing string, so the
     * digest depends on the iteration order of the reordered map.
     */
    protected void signMultAvater(Map<String, String> querys) {
        if (querys == null) {
            querys = new TreeMap<>();
        }
        querys = changMapForOrder(querys);
        addCommonInfo(querys);
        //图形上传
        MultipartBody.Builder builder = new MultipartBody.Builder();
        //拼接参数
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, String>> entrys = querys.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");

            builder.addFormDataPart(entry.getKey(), entry.getValue());

        }
        // A fixed suffix follows the last "&" and the whole string is MD5-hashed. Example: entries
        // a=1 and b=2 give "a=1&b=2&" plus the suffix. The sign part itself is not part of the
        // digest.
        sb.append("SIGN_SALT_PLACEHOLDER");
        String sign = StrUtils.string2md5(sb.toString());
        builder.addFormDataPart("sign", sign);
        // projectId is added after the digest is computed, so it is not covered by the sign. It is
        // sent only when a project is stored.
        ProjectBean bean = PreferencesHelper.getInstance().getBean(ProjectBean.class);
        if(!EmptyUtil.isEmpty(bean)){
            builder.addFormDataPart("projectId", bean.getProjectId());
        }


        // Shown before image compression so the wait covers it too. Both handlers of
        // REQUEST_UPDATE_USERINFO dismiss it, while the early returns in saveUserBean happen
        // before this point.
        DialogManager.showNetLoadingView(getView());


        String selectPic = getView().getSelectPic();
        // The avatar is optional. When one is chosen, the compressed copy is wrapped in a
        // progress-reporting body whose listener does nothing, and it is added as the "file" part
        // with the scaled path as its filename.
        if (!TextUtils.isEmpty(selectPic)) {
            String scaledImage = ImageCompressUtils.getScaledImage(getView(), selectPic);
            File img = new File(scaledImage);
            // 构建body
            RequestBody imgBody = RequestBody.create(
                    MediaType.parse("image/png"), img);
            RequestBody body = new UploadFileRequestBody(imgBody, new UploadFileRequestBody.ProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {

                }
            });
            builder.addFormDataPart("file", scaledImage, body);

        }
        // Assigned just before start because the registered factory reads this field when the
        // request runs.
        userInfoBody = builder.build();
        start(REQUEST_UPDATE_USERINFO);
    }


    /**
     * Returns silently until the REQUEST_SUBJECT response has filled stagePage. The two-level
     * picker yields a stage and a subject, each passed to the view as a PagerBean built from code
     * and name, together with the caller's field key.
     */
    public void getSchoolStageInfo(Activity activity, final String schoolstagetype) {
        if (EmptyUtil.isEmpty(stagePage)) {

            return;
        }
        StagePickerPopWin onDatePickedListener = new StagePickerPopWin.Builder(activity, new StagePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String stageName, String subject, String stageCode, String subjectCode) {
                getView().setPersonInfo(schoolstagetype, new PagerBean(stageCode, stageName), new PagerBean(subjectCode, subject));
            }
        }).dataList(stagePage).build();
        onDatePickedListener.showPopWin(activity);
    }

    /**
     * Does nothing until the area response has filled the province lists. The picked index selects
     * both the name and the code.
     */
    public void getProvinceName(Activity activity) {
        if (EmptyUtil.isEmpty(provinceNameList)) {
            return;
        }
        SinglePickerPopWin onDatePickedListener = new SinglePickerPopWin.Builder(activity, new SinglePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String date, int index) {
                String provinceName = provinceNameList.get(index);
                String s = provinceCodeList.get(index);
                getView().setProviceInfo(provinceName, s);
            }
        }).dataList(provinceNameList).build();
        onDatePickedListener.showPopWin(activity);


    }

    /**
     * townMap is keyed by city codes (see the area handler), so the code passed here must be the
     * selected city's code. A missing area load or an empty code both give the same toast.
     */
    public void getTownName(Activity activity, String townshipCode) {
        if (EmptyUtil.isEmpty(provinceNameList) || EmptyUtil.isEmpty(townshipCode)) {
            getView().showToast("请先选择地市或省份");
            return;
        }
        // A null or empty lookup means the city has no district list in the loaded tree, so the
        // user gets a toast instead of an empty picker.
        final List<PagerBean> list = townMap.get(townshipCode);

        if (EmptyUtil.isEmpty(list) || EmptyUtil.isEmpty(townshipCode)) {
            getView().showToast("当前无对应的区县信息");
            return;
        }
        final ArrayList<String> nameList = new ArrayList<>();
        final ArrayList<String> codeList = new ArrayList<>();

        for (PagerBean bean : list) {
            String dicName = bean.dicName;
            String dicCode = bean.dicCode;
            nameList.add(dicName);
            codeList.add(dicCode);
        }
        SinglePickerPopWin onDatePickedListener = new SinglePickerPopWin.Builder(activity, new SinglePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String date, int index) {
                String townName = nameList.get(index);
                String townCode = codeList.get(index);
                getView().setTownInfo(townName, townCode);
            }
        }).dataList(nameList).build();
        onDatePickedListener.showPopWin(activity);


    }

    /**
     * cityMap is keyed by province code. Unlike getTownName, a province with no city list returns
     * without any toast.
     */
    public void getCityName(Activity activity, String provinceCode) {
        if (EmptyUtil.isEmpty(provinceNameList) || EmptyUtil.isEmpty(provinceCode)) {
            getView().showToast("请先选择省份");
            return;
        }
        final List<PagerBean> list = cityMap.get(provinceCode);

        if (EmptyUtil.isEmpty(list) || EmptyUtil.isEmpty(provinceCode)) {
            return;
        }

        final ArrayList<String> nameList = new ArrayList<>();
        final ArrayList<String> codeList = new ArrayList<>();

        for (PagerBean bean : list) {
            String dicName = bean.dicName;
            String dicCode = bean.dicCode;
            nameList.add(dicName);
            codeList.add(dicCode);
        }
        SinglePickerPopWin onDatePickedListener = new SinglePickerPopWin.Builder(activity, new SinglePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String date, int index) {
                String cityName = nameList.get(index);
                String cityCode = codeList.get(index);
                getView().setCityInfo(cityName, cityCode);
            }
        }).dataList(nameList).build();
        onDatePickedListener.showPopWin(activity);


    }

    /**
     * Unlike saveUserBean, the bean is converted to a map before the identity check, so a
     * reflection failure can surface before validation. The caller's hashMap is merged after the
     * removals, so its entries overwrite user fields with the same key.
     */
    public void saveTrainUserBean(UserBean userBean, HashMap hashMap) {
        try {
            if (!UserBeanUtils.isTrainSubmit(userBean)) {
                getView().showToast("请完善全部信息");
                return;
            }
            HashMap<String, String> map1 = BeanUtils.objToHash(userBean);
            if (!PatternMatcherUtil.personIdValidation(userBean.identity)) {
                getView().showToast("请输入合法的身份证号");
                return;
            }

            map1.remove("defaultProject");
            map1.remove("BOY");
            map1.putAll(hashMap);

            // The signed form is stored in the field first; the loading view and start follow, and
            // that request's handlers dismiss it.
            traniningInfoBody = signPost(map1);

            DialogManager.showNetLoadingView(getView());
            start(REQUEST_UPDATE_UPDATEUSERTRAININFO);
        } catch (IllegalAccessException e) {
            getView().showToast("修改失败");
        }

    }

    /**
     * Loads the full region tree with only the signed common parameters. The result fills the
     * province lists and both maps used by the region pickers.
     */
    public void getBasisListArea() {
        trainAreaInfoBody = signGet(new HashMap<String, String>());
        start(REQUEST_UPDATEUSERTRAININFO);
    }

    /**
     * A district code is required. Without one the user gets a toast and no request is sent. The
     * response opens the school picker directly.
     */
    public void getTrainningSchool(String townshipCode) {
        if (EmptyUtil.isEmpty(townshipCode)) {
            getView().showToast("请先选择省市区");
            return;
        }

        HashMap<String, String> hs = new HashMap<>();
        hs.put("townshipCode", townshipCode);
        trainSchoolInfoBody = signGet(hs);
        start(REQUEST_UPDATEUSERTRAIN_SCHOOL);
    }

    /**
     * Preloads the stage and subject tree into stagePage for getSchoolStageInfo.
     */
    public void getStageSubectList() {
        subjectBody = signGet(new HashMap<String, String>());
        start(REQUEST_SUBJECT);
    }

    /**
     * Prefers the bean cached in preferences. When none is cached, it parses the bundled
     * "userbasis" asset through GsonBasisBean, takes its data as the basis bean and caches that.
     * The version of whichever bean is held goes into the request, and the REQUEST_BASE_INFO
     * handler replaces the bean only when the returned version differs.
     */
    public void getBaseConfig() {
        baseInfoBean = PreferencesHelper.getInstance().getBean(BasisTypeBean.class);
        if (EmptyUtil.isEmpty(baseInfoBean)) {
            String json = IOUtils.getFromAssets(TApplication.getInstance(), "userbasis");
            baseInfoBean = new BasisTypeBean();
            GsonBasisBean bean = TApplication.gson.fromJson(json, GsonBasisBean.class);
            baseInfoBean = bean.data;
            baseInfoBean.version = bean.data.version;
            PreferencesHelper.getInstance().saveBean(baseInfoBean);
        }
        baseInfoBody = new HashMap<>();

        String version = "";
        if (!EmptyUtil.isEmpty(baseInfoBean)) {
            version = baseInfoBean.version;
        }

        // The version is put into the map before signGet so it is included in the signed
        // parameters.
        baseInfoBody.put("version", version);
        baseInfoBody = signGet(baseInfoBody);
        start(REQUEST_BASE_INFO);
    }
}
