package cn.com.obdarix.tx.business.baseandcommon;

import cn.com.obdarix.tx.R;

import com.zenveren.presenter.Presenter;
import com.zenveren.utils.DialogManager;

/**
 * App screens: the framework screen plus the study-step lock rule.
 */
public class BaseActivity<P extends Presenter> extends com.zenveren.base.BaseActivity<P> {

    /**
     * A step is open when its status is 1 (in progress) or 2 (done); for 0 (locked) this shows the
     * lock notice and returns false.
     */
    public boolean checkStepStatus(int stepStatus) {
        if (stepStatus == 0) {
            showLockDialog();
            return false;
        }
        return true;
    }

    public void showLockDialog() {
        DialogManager.showWarmDialog(this, R.mipmap.icon_img_remind, "环节未解锁", "请先完成前面的环节");
    }
}
