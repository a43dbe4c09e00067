/*
 * Hosts the post list and the reply list in one container and switches between them from a
 * drop-down under the title. Both fragments are added together with the reply list hidden. Picking
 * an entry hides one and shows the other, so neither is recreated. On recreation, the fragments
 * restored by the fragment manager are looked up by tag instead of being added again.
 */
package cn.com.obdarix.tx.business.discover;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.utils.TitleSelectPopWindow;

import com.zenveren.adapter.OnionBaseAdapter;
import com.zenveren.presenter.RequiresPresenter;

import java.util.ArrayList;

import rx.functions.Action3;

@RequiresPresenter(MySpeakListPresenter.class)
public class MySpeakListActivity extends BaseActivity<MySpeakListPresenter> {
    ImageView iv_arrow;

    TextView tv_title;
    public ArrayList<String> titles = new ArrayList();
    /**
     * Title currently shown. It starts as the first entry of titles, and the drop-down hides
     * whichever entry equals it.
     */
    String title = "我的发帖";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myspeaklist);
        initView();
        // If both tagged fragments were restored, returning here avoids adding a second copy of
        // each into the container.
        if (savedInstanceState != null) {
            mySpeakFragment = (MySpeakFragment) getSupportFragmentManager().findFragmentByTag("mySpeak");
            myReplyFragment = (MyReplyFragment) getSupportFragmentManager().findFragmentByTag("myReply");
            if (mySpeakFragment != null && myReplyFragment != null) {
                return;
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                mySpeakFragment = new MySpeakFragment();
                myReplyFragment = new MyReplyFragment();
                transaction.add(R.id.fr_container, mySpeakFragment, "mySpeak");
                transaction.add(R.id.fr_container, myReplyFragment, "myReply");
        // Only the post list is visible at first, matching the initial title.
        transaction.hide(myReplyFragment);
        transaction.commit();
    }
    TitleSelectPopWindow popupwindow;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.iv_back:
                    MySpeakListActivity.this.finish();
                    break;
                case R.id.tv_title:
                case R.id.iv_arrow:
                    // The pop-up is built on first use and reused afterwards.
                    if (popupwindow==null){
                        initmPopupWindowView();
                    }
                    popupwindow.showAsDropDown(tv_title);

                    break;
            }
        }

    };
    private void initView() {
        tv_title=findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(onClickListener);
        tv_title.setOnClickListener(onClickListener);
        tv_title.setText(title);
        iv_arrow=findViewById(R.id.iv_arrow);
        iv_arrow.setVisibility(View.VISIBLE);
        iv_arrow.setOnClickListener(onClickListener);
        // Order matters: index 0 must be the post list and index 1 the reply list, because the
        // selection callback maps positions to fragments that way.
        titles.add("我的发帖");
        titles.add("我的回帖");
    }
    public void initmPopupWindowView() {
        popupwindow = new TitleSelectPopWindow(this, titles, new OnionBaseAdapter(this,R.layout.item_select_week,titles){
            @Override
            protected void onGetView(View v, int position) {
                TextView weekInfoView = (TextView) v.findViewById(R.id.tv_weekinfo);
                weekInfoView.setText(titles.get(position));
                // The current choice is set to GONE, so only the other option is offered.
                weekInfoView.setVisibility(titles.get(position).equals(title)? View.GONE: View.VISIBLE);
            }
        });
        popupwindow.setOnItemSelectCallBack(new Action3<View, Integer, String>() {
            @Override
            public void call(View v, Integer index, String s) {
                title = s;
                tv_title.setText(title);
                // Index 1 hides the post list and shows the reply list; index 0 does the reverse.
                getSupportFragmentManager().beginTransaction().hide(index==1?mySpeakFragment:myReplyFragment ).show(index==0?mySpeakFragment:myReplyFragment ).commit();
            }
        });

    }
    MySpeakFragment mySpeakFragment;
    MyReplyFragment myReplyFragment;

}
