/*
 * Runs the three-page first-launch guide and marks it as seen, so later starts skip it. The pages
 * are inflated once into a list that the adapter adds to and removes from the pager by position,
 * and an indicator follows the pager. The guide ends in one of two ways. Dragging past the last
 * page goes to the main screen if logged in and to login otherwise. Tapping the enter button on
 * the last page always goes to login. Both store the seen flag before leaving.
 */
package cn.com.obdarix.tx.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.main.MainActivity;
import cn.com.obdarix.tx.business.user.LoginActivity;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.common.view.OverScrollViewPager;
import com.zenveren.common.view.circleindicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuiLineActivity extends AppCompatActivity {

    private OverScrollViewPager mViewPager;
    private List<View> mPages;
    private CircleIndicator circleIndicator;
    private ViewPagerAdapter mVpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guiline);
        initViews();
    }


    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The order of this list is the page order, and the last entry is the page whose enter
        // button the adapter wires up.
        mPages = new ArrayList<View>();

        mPages.add(inflater.inflate(R.layout.tm_guideline_page1, null));
        mPages.add(inflater.inflate(R.layout.tm_guideline_page2, null));
        View vAgree = inflater.inflate(R.layout.tm_guideline_page3, null);

        mPages.add(vAgree);

        mVpAdapter = new ViewPagerAdapter(mPages);
        mViewPager = (OverScrollViewPager) findViewById(R.id.pages);
        mViewPager.setAdapter(mVpAdapter);

        circleIndicator = (CircleIndicator) findViewById(R.id.indicator);
        circleIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageOverScrollListener(new OverScrollViewPager.OnPageOverScrollListener() {
            @Override
            public void onPageOverScrolled(OverScrollViewPager.SCROLL_STATE scroll_state) {
                // Only the RIGHT over-scroll state leaves the guide and other states are ignored.
                // The seen flag is saved before the login check, so either route marks the guide
                // done.
                if (scroll_state == OverScrollViewPager.SCROLL_STATE.RIGHT) {
                    PreferencesHelper.getInstance().saveFirstWithMode(true);
                    if (PreferencesHelper.getInstance().isLogin()){
                        startActivity(new Intent(GuiLineActivity.this, MainActivity.class));
                        finish();
                    }else {
                        startActivity(new Intent(GuiLineActivity.this, LoginActivity.class));
                        finish();
                    }
                }
            }
        });

    }


    /**
     * Serves the prebuilt page views directly as the pager's item keys, so isViewFromObject can
     * use a plain identity check.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public ViewPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of an exception.
            if (pages != null)
                return pages.size();
            return 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            // The check size - 1 picks the last page, so with three pages that is position 2. The
            // button is found through the pager after the page is added, and its listener is set
            // again each time that page is instantiated.
            if (position == pages.size() - 1) {
                TextView enterAppBtn = (TextView) container.findViewById(R.id.enterAppBtn);
                enterAppBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferencesHelper.getInstance().saveFirstWithMode(true);
                        Intent intent = new Intent();
                        intent.setClass(GuiLineActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });


            }
            // Returning the view itself is what lets the identity check in isViewFromObject match
            // the page.
            return pages.get(position);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so restoreState has nothing to read.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }
}
