/*
 * Loads one public course for the detail screen and turns its resource list into a tree for
 * display. getCourseInfo signs the course id into the shared body field, then starts the request
 * registered in onCreate under REQUEST_LIST. The registered factory reads body when it runs, so
 * the field must be set before start. On success the loading dialog is closed and a non-null
 * result goes to setViewData; on error the base handling runs and the dialog is closed.
 * getTreeNode is a plain builder that the activity calls with the loaded list.
 */
package cn.com.obdarix.tx.business.discover;

import android.content.Context;
import android.os.Bundle;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.studytask.course.holder.IconTreeItemHolder;
import cn.com.obdarix.tx.business.studytask.course.holder.TreeOneItemHolder;
import cn.com.obdarix.tx.business.studytask.course.holder.TreeTwoItemHolder;
import cn.com.obdarix.tx.factory.discover.PublicCourse;
import cn.com.obdarix.tx.factory.discover.PublicCourseResBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.common.view.treeview.TreeNode;
import com.zenveren.utils.DialogManager;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class PublicCourseDetailPresenter extends BasePresenter<PublicCourseDetailActivity> {
    /**
     * Request id for the course-info call; start uses it to pick the factory and callbacks
     * registered in onCreate.
     */
    public static final int REQUEST_LIST = 2;
    /**
     * Signed query parameters of the latest getCourseInfo call.
     */
    HashMap<String, String> body;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<PublicCourseResBean>>>() {
            @Override
            public Observable<OpenResponse<PublicCourseResBean>> call() {
                return TApplication.getServerAPI().getPublicCourseInfo(body);
            }
        }, new NetCallBack<PublicCourseDetailActivity, PublicCourseResBean>() {
            @Override
            public void callBack(PublicCourseDetailActivity activity, PublicCourseResBean list) {
                DialogManager.dismissNetLoadingView();
                // A null result only closes the dialog, and the screen keeps its empty layout.
                if (list != null) {
                    activity.setViewData(list);
                }
            }
        }, new BaseToastNetError<PublicCourseDetailActivity>() {
            @Override
            public void call(PublicCourseDetailActivity courseActivity, Throwable throwable) {
                // The base handling runs first; the dialog opened by the activity must still be
                // closed here, because the success callback does not run on error.
                super.call(courseActivity, throwable);
                DialogManager.dismissNetLoadingView();
            }
        });
    }

    public void getCourseInfo(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("courseId", id);
        // The signed map replaces body before start, so the factory sends this id.
        body = signGet(map);
        start(REQUEST_LIST);
    }

    /**
     * Builds a two-level tree under a root node. Entries with isDirectory 0 become leaf rows with
     * a type icon; any other value becomes a folder row whose children come from
     * getSubResourceList, which must not be null. Only sub-resources receive lessonId, lessonName
     * and iconUrl; top-level leaves keep their own values.
     */
    public TreeNode getTreeNode(List<PublicCourse> resourceList, Context context, String lessonId, String lessonName, String iconUrl){
        TreeNode root = TreeNode.root();
        for (int i = 0; i < resourceList.size(); i++) {
            PublicCourse resourceDat = resourceList.get(i);
            TreeNode chareTree;
            // The extra argument 1 is passed only for top-level leaves; folder children are built
            // without it.
            if (resourceDat.getIsDirectory() == 0) {
                //子项
                chareTree = new TreeNode(new IconTreeItemHolder.IconTreeItem(iconRes(resourceDat.getType()), resourceDat, 1)).setViewHolder(new TreeOneItemHolder(context));
            } else {
                //父级项
                chareTree = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.mipmap.img_resource_wenjian, resourceDat)).setViewHolder(new TreeTwoItemHolder(context));
                List<PublicCourse> resourceList1 = resourceDat.getSubResourceList();
                int size = resourceList1.size();
                for (int index = 0; index < size; index++) {
                    PublicCourse subResourceDat = resourceList1.get(index);
                    subResourceDat.setLessonId(lessonId);
                    subResourceDat.setLessonName(lessonName);
                    subResourceDat.setIconUrl(iconUrl);
                    chareTree.addChildren(new TreeNode(new IconTreeItemHolder.IconTreeItem(iconRes(subResourceDat.getType()), subResourceDat)).setViewHolder(new TreeOneItemHolder(context)));
                }
            }
            root.addChildren(chareTree);
        }
        return root;
    }

    /**
     * Maps a resource type to its row icon: 1 or 2 give the video icon, 3 the link icon and 5 the
     * document icon; any other value, e.g. 4, falls back to the video icon.
     */
    private int iconRes(int type) {
        int     iconRes = R.mipmap.img_resource_video;//默认为视频
        if (type == 1 || type == 2) {
            iconRes = R.mipmap.img_resource_video;
        } else if (type == 3) {
            iconRes = R.mipmap.img_course_url;
        } else if (type == 5) {
            iconRes = R.mipmap.img_course_document;
        }
        return iconRes;
    }
}
