/*
 * Builds a tabbed pager: a subclass assigns tabs and pager, then calls initTab with matching title
 * and page arrays. initTab stores the pages by index in contentMap. If both views exist, it gives
 * the pager an adapter that reads pages back from that map by position, and links the tab strip to
 * the pager.
 */
package cn.com.obdarix.tx.business.baseandcommon;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenveren.common.view.PagerSlidingTabStrip;
import com.zenveren.presenter.Presenter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A fragment of tabbed pages: tabs over a pager whose pages come from contentMap.
 */
public abstract class TableFragment<P extends Presenter> extends BaseFragment<P> {

    protected Map<Integer, Fragment> contentMap = new HashMap<>();
    protected PagerSlidingTabStrip tabs;
    protected ViewPager pager;

    /**
     * Puts the pages in contentMap; when the subclass has set tabs and pager, also attaches them.
     */
    protected void initTab(String[] titles, Fragment[] fragments) {
        // Clearing first drops pages left by an earlier call, whose keys past the new length would
        // otherwise stay.
        contentMap.clear();
        for (int i = 0; i < fragments.length; i++) {
            // Keys are array positions, so adapter position i maps to fragments[i].
            contentMap.put(i, fragments[i]);
        }
        if (pager != null && tabs != null) {
            pager.setAdapter(new MyAdapter(getChildFragmentManager(), Arrays.asList(titles)));
            tabs.setViewPager(pager);
        }
    }

    public class MyAdapter extends FragmentPagerAdapter {

        private final List<String> titles;

        public MyAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return contentMap.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows titles, not contentMap, so titles and fragments are expected
            // to have the same length.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
