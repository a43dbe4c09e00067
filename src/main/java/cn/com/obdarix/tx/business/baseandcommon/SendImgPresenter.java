package cn.com.obdarix.tx.business.baseandcommon;

import com.zenveren.common.view.imagepicker.ImagePicker;
import com.zenveren.utils.PictureCompressUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.functions.Action1;

/**
 * Posts signed form fields plus the images selected in the ImagePicker as a multipart body.
 */
public class SendImgPresenter<V> extends BasePresenter<V> {

    protected MultipartBody body;

    /**
     * Builds body from the signed params and, after compression, one "files" part (image/png) per
     * selected image; then starts requestCode, whose factory sends body.
     */
    public void setUploadBitmap(Map<String, String> params, final int requestCode) {
        Map<String, String> map = changMapForOrder(params);
        addCommonInfo(map);
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        builder.addFormDataPart("sign", sign(map));
        if (ImagePicker.getInstance().getSelectedImages().isEmpty()) {
            body = builder.build();
            start(requestCode);
            return;
        }
        PictureCompressUtils.compressSelecterImager(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> paths) {
                for (String path : paths) {
                    builder.addFormDataPart("files", path,
                            RequestBody.create(MediaType.parse("image/png"), new File(path)));
                }
                body = builder.build();
                start(requestCode);
            }
        });
    }

    public void clearImg() {
        ImagePicker.getInstance().getSelectedImages().clear();
    }
}
