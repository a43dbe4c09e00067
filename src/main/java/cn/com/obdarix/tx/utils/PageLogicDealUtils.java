/*
 * Routes a user to the next screen for a chosen project by testing its flags in a fixed order and
 * acting on the first one that is 0. The order is isTrainInfoComplete, an empty clubId,
 * isForceEdit, isTest, isLearning, then isQuestionnaire. Only a project that passes all of them is
 * saved as the default and opens MainActivity. The redirecting branches store the project as the
 * shared TApplication user's current project only when the caller is SwitchProjectActivity, and
 * they differ in whether the caller is finished.
 */
package cn.com.obdarix.tx.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.main.MainActivity;
import cn.com.obdarix.tx.business.main.SwitchProjectActivity;
import cn.com.obdarix.tx.business.user.CompletePersonalInformationActivity;
import cn.com.obdarix.tx.business.user.EvaluationRemindActivity;
import cn.com.obdarix.tx.business.user.LoginActivity;
import cn.com.obdarix.tx.business.user.RemindActivity;
import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.factory.project.ProjectBean;

import com.zenveren.utils.ActivityUtils;
import com.zenveren.utils.EmptyUtil;

public class PageLogicDealUtils {
    // 补丁
    public void patchPageLogicDeal(ProjectBean projectBean, Activity activity) {
        // Example: isTrainInfoComplete 0 wins even if every later flag is also 0; with it at 1 and
        // clubId empty, only a toast is shown and nothing else happens.
        if (projectBean.isTrainInfoComplete == 0) { // 判断培训信息是否完善
            if (activity.getClass().equals(SwitchProjectActivity.class)) {
                TApplication.getInstance().userBean.currentProject = projectBean;
            }
            Intent intent = new Intent(activity, CompletePersonalInformationActivity.class);
            intent.putExtra("isTrainInfoComplete", true);
            intent.putExtra("params2", projectBean);
            ActivityUtils.startWithAnim(activity, intent);
            // Unlike the forced-edit branch below, a SwitchProjectActivity caller is also kept
            // open here.
            if (!activity.getClass().equals(LoginActivity.class) && !activity.getClass().equals(SwitchProjectActivity.class)) {
                activity.finish();
            }
        } else if (EmptyUtil.isEmpty(projectBean.clubId)) { // 判断学员有没有工作坊
            Toast.makeText(activity, "还没有工作坊，请联系管理员分配工作坊才能进入项目", Toast.LENGTH_SHORT).show();
        } else if (projectBean.isForceEdit == 0) { // 判断学员是否需要进行强编辑个人信息
            if (activity.getClass().equals(SwitchProjectActivity.class)) {
                TApplication.getInstance().userBean.currentProject = projectBean;
            }
            Intent intent = new Intent(activity, CompletePersonalInformationActivity.class);
            intent.putExtra("isForceEdit", true);
            intent.putExtra("params2", projectBean);
            ActivityUtils.startWithAnim(activity, intent);
            // Only LoginActivity is kept open here, so a SwitchProjectActivity caller is finished.
            if (!activity.getClass().equals(LoginActivity.class)) {
                activity.finish();
            }
        } else if (projectBean.isTest == 0) { // 检测是否进行需要测试
            if (activity.getClass().equals(SwitchProjectActivity.class)) {
                TApplication.getInstance().userBean.currentProject = projectBean;
            }
            Intent intent = new Intent(activity, EvaluationRemindActivity.class);
            // The test, learning and questionnaire branches pass params1 as 0, 1 and 2 and never
            // finish the caller.
            intent.putExtra("params1", 0);
            intent.putExtra("params2", projectBean);
            ActivityUtils.startWithAnim(activity, intent);
        } else if (projectBean.isLearning == 0) { // 检测是否需要学习
            if (activity.getClass().equals(SwitchProjectActivity.class)) {
                TApplication.getInstance().userBean.currentProject = projectBean;
            }
            Intent intent = new Intent(activity, EvaluationRemindActivity.class);
            intent.putExtra("params1", 1);
            intent.putExtra("params2", projectBean);
            ActivityUtils.startWithAnim(activity, intent);
        } else if (projectBean.isQuestionnaire == 0) { // 检测是否需要填写问卷
            if (activity.getClass().equals(SwitchProjectActivity.class)) {
                TApplication.getInstance().userBean.currentProject = projectBean;
            }
            Intent intent = new Intent(activity, RemindActivity.class);
            intent.putExtra("params1", 2);
            intent.putExtra("params2", projectBean);
            ActivityUtils.startWithAnim(activity, intent);
        } else {
            // All checks passed: currentProject is cleared so the project lives only as
            // defaultProject, and both beans are saved through PreferencesHelper before
            // MainActivity starts.
            UserBean userBean = TApplication.getInstance().userBean;
            userBean.defaultProject = projectBean;
            userBean.currentProject = null;
            PreferencesHelper.getInstance().saveBean(userBean);
            PreferencesHelper.getInstance().saveBean(projectBean);
            TApplication.getInstance().userBean = userBean;
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("params1", true);
            ActivityUtils.startWithAnim(activity, intent);
            // Finished unconditionally, unlike the earlier branches, so the calling screen is
            // removed once MainActivity is launched.
            activity.finish();
        }
    }
}
