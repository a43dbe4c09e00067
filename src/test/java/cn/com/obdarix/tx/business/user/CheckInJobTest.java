/*
 * Checks the daily check-in screen and the bean and level screen against the server's seeded data
 * for one teacher account. openSign opens SignActivity from the main screen and waits for the day
 * grid to load, days reads the day-count label, and todayMark lays the grid out at a fixed
 * 1080x1920 so its cells exist before finding today's by its MM-dd title. toastAfter clears
 * earlier toasts so the returned text comes from the given action. Each test starts by calling
 * AppRun.fresh().
 */
package cn.com.obdarix.tx.business.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.com.obdarix.tx.AppRun;
import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.main.MainActivity;
import cn.com.obdarix.tx.factory.user.UserTaskList;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Daily check-in with its banner, day grid and rules; level and tasks on the bean screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckInJobTest {

    @Before
    public void seed() {
        AppRun.fresh();
    }

    private static SignActivity openSign(MainActivity main) {
        main.findViewById(R.id.ll_sign).performClick();
        SignActivity sign = AppRun.next(main);
        // At least ten grid items is taken as the sign that the day list has arrived.
        AppRun.waitFor(() -> ((RecyclerView) sign.findViewById(R.id.recyclerview)).getAdapter().getItemCount() >= 10);
        return sign;
    }

    private static String days(SignActivity sign) {
        return ((TextView) sign.findViewById(R.id.tv_date)).getText().toString();
    }

    /** The mark of today's cell in the day grid: the resource of its visible centre image, 0 for none. */
    private static int todayMark(SignActivity sign) {
        RecyclerView grid = sign.findViewById(R.id.recyclerview);
        // A RecyclerView creates no cell views until it is measured and laid out, so the grid is
        // given an explicit size first.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Today's date on the device clock, formatted as the cells' titles are; the result depends
        // on the day the test runs.
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (today.equals(((TextView) cell.findViewById(R.id.tv_title)).getText().toString())) {
                ImageView mark = cell.findViewById(R.id.iv_center);
                // The centre image's source resource identifies the mark, for example
                // R.mipmap.right after a check-in; a hidden image counts as no mark.
                return mark.getVisibility() == View.VISIBLE ? shadowOf(mark.getDrawable()).getCreatedFromResId() : 0;
            }
        }
        // Today's cell must be among the laid-out cells, otherwise the check fails here.
        throw new AssertionError("no cell for " + today);
    }

    private static String toastAfter(Runnable action) {
        // Cleared first so an older toast cannot satisfy the wait below.
        ShadowToast.reset();
        action.run();
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checkInOnceADay() {
        MainActivity main = AppRun.login("teacher01", "Teach@2024");
        SignActivity sign = openSign(main);
        // A second screen is opened before the check-in, so it keeps showing the state from before
        // it.
        SignActivity other = openSign(main);
        // The seeded account starts with three days.
        assertEquals("3", days(sign));
        assertEquals(0, todayMark(sign));
        // The Banner's first child is its ViewPager, whose adapter is set only once the banner
        // data has loaded.
        ViewPager banner = (ViewPager) ((Banner) sign.findViewById(R.id.banner)).getChildAt(0);
        AppRun.waitFor(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());

        sign.findViewById(R.id.tv_sign).performClick();
        // The count goes from 3 to 4 once the server accepts the check-in.
        AppRun.waitFor(() -> "4".equals(days(sign)));
        assertEquals("4", days(sign));
        assertEquals(R.mipmap.right, todayMark(sign));
        // After a check-in the button is no longer clickable.
        assertFalse(sign.findViewById(R.id.tv_sign).isClickable());

        // A screen opened before the check-in offers it again; the server refuses the second one.
        assertEquals("今天已经签到过了", toastAfter(() -> other.findViewById(R.id.tv_sign).performClick()));
        // The refused attempt leaves the stale screen's count at 3.
        assertEquals("3", days(other));

        // A newly opened screen reads the checked-in state from the server.
        SignActivity again = openSign(main);
        assertEquals("4", days(again));
        assertEquals(R.mipmap.right, todayMark(again));
        assertFalse(again.findViewById(R.id.tv_sign).isClickable());

        Intent[] rules = new Intent[1];
        // Keeps tapping the rules link until a started intent carries params1, since the rules URL
        // arrives from the server.
        AppRun.waitFor(() -> {
            again.findViewById(R.id.tv_sign_link).performClick();
            rules[0] = shadowOf(again).getNextStartedActivity();
            return rules[0].getStringExtra("params1") != null;
        });
        assertEquals(AppRun.server.baseUrl() + "files/sign-rule.html", rules[0].getStringExtra("params1"));
        assertTrue(AppRun.texts(AppRun.launch(rules[0])).contains("签到规则"));
    }

    @Test
    public void beanScreenShowsLevelAndCachedTasks() {
        MainActivity main = AppRun.login("teacher01", "Teach@2024");
        // Waits until the user's task list is cached in preferences, the data the bean screen's
        // task list shows.
        AppRun.waitFor(() -> PreferencesHelper.getInstance().getBean(UserTaskList.class) != null);
        main.findViewById(R.id.ll_croder).performClick();
        BeanTaskActivity beans = AppRun.next(main);

        // Seeded values: 36 beans, level 2, and 30 experience points still needed for V3.
        assertEquals("36", ((TextView) beans.findViewById(R.id.xuedou_count)).getText().toString());
        assertEquals("2", ((TextView) beans.findViewById(R.id.start_v)).getText().toString());
        assertEquals("距离V3还有30经验", ((TextView) beans.findViewById(R.id.tv_bean_note)).getText().toString());
        RecyclerView tasks = beans.findViewById(R.id.task_recyclerview);
        // Laid out so findViewHolderForAdapterPosition can return a holder for the first task.
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tasks.layout(0, 0, 1080, 1920);
        assertEquals(4, tasks.getAdapter().getItemCount());
        View first = tasks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("每日签到", ((TextView) first.findViewById(R.id.tv_task_title)).getText().toString());
        assertEquals("(签到可获得1-3学豆（今日未完成）)", ((TextView) first.findViewById(R.id.tv_task_desc)).getText().toString());

        first.performClick();
        // Tapping the first task opens a page that carries the same rules URL in params1.
        Activity page = AppRun.next(beans);
        assertTrue(AppRun.texts(page).contains("每日签到"));
        assertEquals(AppRun.server.baseUrl() + "files/sign-rule.html", page.getIntent().getStringExtra("params1"));
    }
}
