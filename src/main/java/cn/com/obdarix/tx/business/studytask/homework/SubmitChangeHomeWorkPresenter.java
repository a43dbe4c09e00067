/*
 * Sends a homework answer to the server, either as a new submission or as a change to an earlier
 * one. Each request code is registered in onCreate with a factory that reads the multipart body
 * inherited from SendImgPresenter, so the body must be built before start is called with that
 * code. On a non-empty response, both paths close the activity; on failure they show the base
 * error toast. submitTask hands body building to the inherited setUploadBitmap. changeTask uses
 * setChangeUploadBitmap, which signs the form fields and attaches only newly picked images.
 * netImageIds, filled by getAlreadyImgs, is how existing server images are told apart from new
 * ones.
 */
package cn.com.obdarix.tx.business.studytask.homework;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.obdarix.tx.business.baseandcommon.SendImgPresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.studytask.TaskRequiredBaseBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.bean.UploadFileRequestBody;
import com.zenveren.common.view.imagepicker.ImagePicker;
import com.zenveren.common.view.imagepicker.bean.ImageItem;
import com.zenveren.common.view.ninegrid.ImageInfo;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.PictureCompressUtils;
import com.zenveren.utils.StrUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class SubmitChangeHomeWorkPresenter extends SendImgPresenter<SubmitChangeHomeWorkActivity> {

    private final static int REQUEST_CHANGE_TASK = 1;
    private final static int REQUEST_SUBMIT_TASK = 2;

    /**
     * Server URLs of the pictures already uploaded, with any query string cut off; null until
     * getAlreadyImgs runs.
     */
    private List<String> netImageIds;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // A change request goes through the file server API, while a submission (below) goes
        // through the ordinary server API; both send the same body field.
        restartableFirst(REQUEST_CHANGE_TASK,
                new Func0<Observable<OpenResponse<TaskRequiredBaseBean>>>() {
                    @Override
                    public Observable<OpenResponse<TaskRequiredBaseBean>> call() {
                        return TApplication.getFileServerAPI().changeTask(body);
                    }
                },

                new NetCallBack<SubmitChangeHomeWorkActivity, TaskRequiredBaseBean>() {
                    @Override
                    public void callBack(SubmitChangeHomeWorkActivity doHomeWorkActivity,
                                         TaskRequiredBaseBean response) {
                        // An empty response leaves the activity open; only a non-empty one closes
                        // it.
                        if (!EmptyUtil.isEmpty(response)) {
                            doHomeWorkActivity.finish();
                        }
                    }
                },
                new BaseToastNetError<SubmitChangeHomeWorkActivity>() {
                    @Override
                    public void call(SubmitChangeHomeWorkActivity studyTaskActivity, Throwable throwable) {
                        super.call(studyTaskActivity, throwable);
                    }
                });

        restartableFirst(REQUEST_SUBMIT_TASK,
                new Func0<Observable<OpenResponse<TaskRequiredBaseBean>>>() {
                    @Override
                    public Observable<OpenResponse<TaskRequiredBaseBean>> call() {
                        return TApplication.getServerAPI().submitTask(body);
                    }
                },

                new NetCallBack<SubmitChangeHomeWorkActivity, TaskRequiredBaseBean>() {
                    @Override
                    public void callBack(SubmitChangeHomeWorkActivity doHomeWorkActivity,
                                         TaskRequiredBaseBean response) {
                        if (!EmptyUtil.isEmpty(response)) {
                            doHomeWorkActivity.finish();
                        }
                    }
                },
                new BaseToastNetError<SubmitChangeHomeWorkActivity>() {
                    @Override
                    public void call(SubmitChangeHomeWorkActivity studyTaskActivity, Throwable throwable) {
                        super.call(studyTaskActivity, throwable);
                    }
                });
    }

    public void changeTask(String userHomeworkId, String stepId, String content, ImagePicker imagePicker) {
        // The loading view appears before the body is built, because building may wait for image
        // compression.
        DialogManager.showNetLoadingView(getView());
        HashMap<String, String > hashMap = new HashMap<>();
        hashMap.put("userHomeworkId", userHomeworkId);
        hashMap.put("stepId", stepId);
        hashMap.put("homeworkContent", content);
        setChangeUploadBitmap(hashMap, REQUEST_CHANGE_TASK, imagePicker);
    }

    /**
     * When the shared ImagePicker has no selected images, the fields are signed and the request
     * starts at once. Otherwise the fields are signed first, and the request starts only after
     * compression, once the new image files have been attached. In both branches remainPictures is
     * put into params before the signing loop, so it is both signed and sent.
     */
    protected void setChangeUploadBitmap(Map<String, String> params, int requestCode, ImagePicker imagePicker) {
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        if (ImagePicker.getInstance().getSelectedImages().isEmpty()) {
            // With nothing selected, remainPictures holds every recorded server id. For example,
            // ids [u1, u2] are sent as "u1,u2".
            List<String> remainPictures = getRemainPicturesImgId(imagePicker);
            System.out.println("remainPictures" + TextUtils.join(",", remainPictures.toArray()));
            params.put("remainPictures", TextUtils.join(",", remainPictures.toArray()));
            params = changMapForOrder(params);
            addCommonInfo(params);
            // sign = md5 of the ordered "key=value&" pairs followed by the salt
            StringBuilder stringBuilder = new StringBuilder();
            // Each entry goes into both the signed string and the multipart form, so the fields
            // that are signed match the fields that are sent, in the same order. For example, a=1
            // and b=2 yield "a=1&b=2&" before the salt.
            for (Map.Entry<String, String> train : params.entrySet()) {
                String value = train.getValue();
                stringBuilder.append(train.getKey() + "=");
                stringBuilder.append(value + "&");

                builder.addFormDataPart(train.getKey(), value);
            }
            stringBuilder.append("YOUR_SIGN_SALT");
            builder.addFormDataPart("sign", StrUtils.string2md5(stringBuilder.toString()));
            // The body is stored before start, because the registered factory reads it when the
            // request runs.
            this.body = builder.build();
            start(requestCode);
        } else {
            List<String> remainPictures = new ArrayList<>();
            ArrayList<ImageItem> selectedImages = imagePicker.getSelectedImages();
            // A server id is kept only if some selected image's path contains it. For example, ids
            // [u1, u2] with only u1 still selected send remainPictures "u1".
            for (String netId : netImageIds) {
                for (int i=0; i<selectedImages.size(); i++) {
                    if (selectedImages.get(i).path.contains(netId)) {
                        remainPictures.add(netId);
                        break;
                    }
                }
            }
            params.put("remainPictures", TextUtils.join(",", remainPictures.toArray()));
            params = changMapForOrder(params);
            addCommonInfo(params);
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> train : params.entrySet()) {
                String value = train.getValue();
                stringBuilder.append(train.getKey() + "=");
                stringBuilder.append(value + "&");

                builder.addFormDataPart(train.getKey(), value);
            }
            stringBuilder.append("YOUR_SIGN_SALT");
            builder.addFormDataPart("sign", StrUtils.string2md5(stringBuilder.toString()));
            // By this point the builder already holds the signed fields, so the file parts are
            // added after them. The request is started only from inside the compression callback.
            PictureCompressUtils.compressSelecterImager(new Action1<ArrayList<String>>(){
                @Override
                public void call(ArrayList<String> paths) {
                    List<String> newPath = new ArrayList<>();
                    for (String path : paths) {
                        // A compressed path that contains a server id counts as an existing image
                        // and is not uploaded again.
                        boolean isContain = false;
                        for (String netId : netImageIds) {
                            if (path.contains(netId)) {
                                isContain = true;
                            }
                        }
                        if (!isContain) {
                            newPath.add(path);
                        }
                    }
                    // Each new path becomes a "files" part with the full path as its filename and
                    // type image/png; the progress listener does nothing with updates.
                    for (int i = 0; i<newPath.size(); i++) {
                        String  imgUrl = newPath.get(i);
                        File file = new File(imgUrl);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                        UploadFileRequestBody uploadRequestBody =
                                new UploadFileRequestBody(requestBody, new UploadFileRequestBody.ProgressListener() {
                                    @Override
                                    public void onProgress(long totalBytes, long contentLength, boolean done) {

                                    }
                                });
                        builder.addFormDataPart("files", imgUrl, uploadRequestBody);
                    }
                    // The body is rebuilt from the same builder, so it carries the form fields,
                    // the sign part and the file parts.
                    body = builder.build();
                    start(requestCode);
                }
            });
        }
    }

    /**
     * A new submission has no earlier pictures, so it sends no remainPictures field and leaves
     * signing and uploading to the inherited setUploadBitmap.
     */
    public void submitTask(String stepId, String content, ImagePicker imagePicker) {
        DialogManager.showNetLoadingView(getView());
        HashMap<String, String > hashMap = new HashMap<>();
        hashMap.put("stepId", stepId);
        hashMap.put("homeworkContent", content);
        setUploadBitmap(hashMap, REQUEST_SUBMIT_TASK);

    }

    /**
     * Resets netImageIds on every call and turns each ImageInfo into an ImageItem with mimeType
     * "net" and name set to its identification. Each item is registered as selected in the picker
     * at index i. A null or empty list returns an empty list and leaves netImageIds empty but not
     * null.
     */
    public List<ImageItem> getAlreadyImgs(List<ImageInfo> imageInfoList, ImagePicker imagePicker) {
        netImageIds = new ArrayList<>();
        List<ImageItem> imageItemList = new ArrayList<>();
        if(imageInfoList!=null && imageInfoList.size()>0){
            for(int i = 0;i< imageInfoList.size();i++){
                    ImageInfo imageInfo = imageInfoList.get(i);
                    ImageItem imageItem = new ImageItem();
                    String path = imageInfo.getUrl();
                    imageItem.path = path;
                    imageItem.mimeType = "net";
                    imageItem.name = imageInfo.getIdentification() + "";
                    imageItemList.add(imageItem);
                    imagePicker.addSelectedImageItem(i, imageItem, true);
                    int index = path.indexOf("?");
                    netImageIds.add(path.substring(0, index==-1 ? path.length() : index));
            }
        }
        return imageItemList;
    }

    /**
     * Returns a new list holding every recorded server id, so a caller can change it without
     * affecting netImageIds.
     */
    private List<String> getRemainPicturesImgId(ImagePicker imagePicker) {
        ArrayList<ImageItem> selectedImages = imagePicker.getSelectedImages();
        List<String> netImagePaths = getNetImageIds();
        List<String> remainIds = new ArrayList<>();
        remainIds.addAll(netImagePaths);
        for (int i=0; i<selectedImages.size(); i++) {
        }
        return remainIds;
    }

    public List<String> getNetImageIds() {
        // Once getAlreadyImgs has run, this returns the live list, so clearing the result clears
        // the presenter's state. Before that, each call returns a fresh empty list, and clearing
        // it has no lasting effect.
        return netImageIds == null ? new ArrayList<String>() : netImageIds;
    }
}
