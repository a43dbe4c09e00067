/*
 * Presenter for the reply screen: it keeps the parent comment as broadSpeak and the load-more
 * container as loadMoreDefault, and builds each list request from the two. It turns add-comment
 * and list responses into calls on the Activity. Both fields must be set before getList is called.
 */
package cn.com.obdarix.tx.business.disscuss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.obdarix.tx.factory.discover.DisscussTopicBean;
import cn.com.obdarix.tx.factory.discover.DisscussTopicListBean;

import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.OpenLoadMoreSpeak;
import com.zenveren.utils.TwoFrontPagerAble;

public class DisscussComment2Presenter extends DisscussCommentAndLikePresenter<DisscussComment2Activity> {

    private DisscussTopicBean broadSpeak;
    public OpenLoadMoreSpeak loadMoreDefault;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    public void setBroadSpeak(DisscussTopicBean item) {
        broadSpeak = item;
    }


    @Override
    public void addCommentCallView(DisscussComment2Activity disscussComment2Activity, OpenResponse openResponse) {
        // Every added comment raises broadSpeak.replyNumber by one before it is returned to the
        // caller.
        broadSpeak.replyNumber += 1L;
        disscussComment2Activity.addCommentSuccess();
        // The result carries broadSpeak with the new reply count; a later updateList replaces it
        // through onBack with the same object.
        Intent intent = new Intent();
        intent.putExtra("params1", broadSpeak);
        disscussComment2Activity.setResult(Activity.RESULT_OK, intent);
        // Clearing the anchor and choosing DOWN makes the reload start from the first page, and
        // the Activity's updateList treats it as a refresh.
        loadMoreDefault.pagerAble.anchor = null;
        loadMoreDefault.pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
        getList();
    }

    @Override
    public void updateList(DisscussComment2Activity disscussComment2Activity, DisscussTopicListBean disscussTopicListBean) {
        // Paging state is adjusted before the Activity is told to redraw the shared list.
        loadMoreDefault.fixNumAndClear();
        loadMoreDefault.loadMoreFinish(disscussTopicListBean.getPager());
        disscussComment2Activity.updateList();
    }

    /**
     * Query comes from the current paging parameters plus broadSpeak's GUID and id.
     */
    public void getList() {
        getList(broadSpeak.getCommentGUID(), broadSpeak.getCommentId(), loadMoreDefault.pagerAble.param);
    }

    @Override
    public void likeCallView(DisscussComment2Activity disscussComment2Activity, OpenResponse openResponse) {
    }

}
