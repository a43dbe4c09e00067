/*
 * Renders one tree node from an IconTreeItem: createNodeView inflates the node layout, shows the
 * resource name and the item's icon, and keeps the text and right-arrow views in fields.
 * IconTreeItem is the data carried by each node, filled by the presenter with the icon, resource,
 * step id, learn-time flag and, for some items, a level.
 */
package cn.com.obdarix.tx.business.studytask.course.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.discover.CourseResImp;

import com.zenveren.common.view.treeview.TreeNode;

public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {

  private TextView tvValue;
  private ImageView arrowView;

  public IconTreeItemHolder(Context context) {
    super(context);
  }

  @Override
  public View createNodeView(final TreeNode node, final IconTreeItem value) {
    // tvValue and arrowView hold only the views from the latest call; the presenter creates a new
    // holder for every node.
    final View view = LayoutInflater.from(context).inflate(R.layout.layout_icon_node, null, false);
    tvValue = (TextView) view.findViewById(R.id.node_value);
    tvValue.setText(value.courseRes.getName());
    final ImageView iconView = (ImageView) view.findViewById(R.id.node_left_icon);
    iconView.setImageResource(value.icon);

    arrowView = (ImageView) view.findViewById(R.id.node_right_icon);
    return view;
  }

  /**
   * Each constructor leaves the fields it does not take at their defaults: level 0, stepId null,
   * reportLearnTimeFlag 0.
   */
  public static class IconTreeItem {
    public int icon;
    public CourseResImp courseRes;
    public int level;
    public String stepId;
    public int reportLearnTimeFlag;

    public IconTreeItem(int icon, CourseResImp courseRes) {
      this.icon = icon;
      this.courseRes = courseRes;
    }

    public IconTreeItem(int icon, CourseResImp courseRes, int level) {
      this.icon = icon;
      this.courseRes = courseRes;
      this.level = level;
    }

    public IconTreeItem(int icon, CourseResImp courseRes, String stepId, int reportLearnTimeFlag) {
      this.icon = icon;
      this.courseRes = courseRes;
      this.stepId = stepId;
      this.reportLearnTimeFlag = reportLearnTimeFlag;
    }

    public IconTreeItem(int icon, CourseResImp courseRes, String stepId, int reportLearnTimeFlag,int level) {
      this.icon = icon;
      this.courseRes = courseRes;
      this.level = level;
      this.stepId = stepId;
      this.reportLearnTimeFlag = reportLearnTimeFlag;
    }
  }
}
