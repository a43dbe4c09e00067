/*
 * Builds the tree model for a list of course resources and remembers the view holders of nested
 * items so the fragment can update them later. getTreeNode turns each non-directory resource into
 * a first-level node. Each directory becomes a folder node whose sub-resources become its
 * children, and every child holder is appended to the shared list. The fragment reads that list
 * through getTreeOneList when it handles an event, so the list holds nothing until getTreeNode has
 * run.
 */
package cn.com.obdarix.tx.business.studytask.course;

import android.content.Context;
import android.os.Bundle;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.discover.CourseResImp;
import cn.com.obdarix.tx.business.studytask.course.holder.IconTreeItemHolder;
import cn.com.obdarix.tx.business.studytask.course.holder.TreeOneItemHolder;
import cn.com.obdarix.tx.business.studytask.course.holder.TreeTwoItemHolder;
import cn.com.obdarix.tx.factory.studytask.CourseRes;

import com.zenveren.common.view.treeview.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class CourseResPresenter extends BasePresenter<CourseResFragment> {

    public final int REQUEST_LIST = 2;

    /**
     * Cleared at the start of every getTreeNode call, so it holds only the latest tree's holders.
     */
    List<TreeOneItemHolder> list = new ArrayList<TreeOneItemHolder>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    public void getList() {
        start(REQUEST_LIST);
    }


    public void setTreeOneList(TreeOneItemHolder itemHolder) {
        this.list.add(itemHolder);
    }


    public List<TreeOneItemHolder> getTreeOneList() {
        return this.list;
    }

    /**
     * Example: a file of type 3 followed by a directory with two sub-resources gives a root with
     * two children, the second of which has two children of its own, and leaves two holders in
     * list. First-level file holders are never added to list.
     */
    public TreeNode getTreeNode(int status, List<CourseRes> recourceList, int reportLearnTimeFlag, String stepId, Context context) {
        TreeNode root = TreeNode.root();
        list.clear();
        for (int i = 0; i < recourceList.size(); i++) {
            TreeNode oneNode = null;
            CourseRes Resource1 = recourceList.get(i);
            if (Resource1.getIsDirectory() == 0) { //非文件
                int resIcon = iconRes(Resource1.getResourceType());
                // Only these top-level non-directory items get level 1; folder items and their
                // children keep the default level 0.
                IconTreeItemHolder.IconTreeItem oneItem = new IconTreeItemHolder.IconTreeItem(resIcon, Resource1,stepId,reportLearnTimeFlag, 1);
                oneNode = new TreeNode(oneItem).setViewHolder(new TreeOneItemHolder(context,status));  //1级
            } else {
                IconTreeItemHolder.IconTreeItem twoItem = new IconTreeItemHolder.IconTreeItem(R.mipmap.img_resource_wenjian, Resource1,stepId,reportLearnTimeFlag);
                oneNode = new TreeNode(twoItem).setViewHolder(new TreeTwoItemHolder(context));
                for (int j = 0; j < Resource1.getSubResourceList().size(); j++) {
                    TreeOneItemHolder treeOneItemHolder = new TreeOneItemHolder(context,status);
                    setTreeOneList(treeOneItemHolder);
                    int subResIcon = iconRes(Resource1.getSubResourceList().get(j).getResourceType());
                    CourseResImp courseResImp = (CourseResImp) Resource1.getSubResourceList().get(j);
                    IconTreeItemHolder.IconTreeItem threeItem = new IconTreeItemHolder.IconTreeItem(subResIcon, courseResImp,stepId,reportLearnTimeFlag);
                    TreeNode twoLeve = new TreeNode(threeItem).setViewHolder(treeOneItemHolder);
                    oneNode.addChildren(twoLeve);
                }
            }
            root.addChildren(oneNode);
        }
        return root;
    }

    /**
     * Types 1 and 2, and any type not listed, map to the video icon; only type 3 gets the link
     * icon.
     */
    private int iconRes(int resourceType) {
        int resIcon = R.mipmap.img_resource_video;
        switch (resourceType) {
            case 1:
                resIcon = R.mipmap.img_resource_video;break;
            case 2:
                resIcon = R.mipmap.img_resource_video;break;
            case 3:
                resIcon = R.mipmap.img_course_url; break;
        }
        return resIcon;
    }

}
