/*
 * Tests the personal-information form in its modes: training info for a new or switched project,
 * forced completion, and the profile opened from the side-menu avatar, along with the single-field
 * editor and the avatar upload. pick opens a row's popup wheel picker and confirms chosen
 * positions, edit runs EditorUserInfoActivity and passes an accepted value back to the form, and
 * started searches Robolectric's started intents for one screen. Because a single queue serves
 * every screen, login drains it first, and started discards unrelated intents while searching.
 * Saved changes are checked by logging in again and reading what the server returns.
 */
package cn.com.obdarix.tx.business.user;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zenveren.common.view.imagepicker.ui.ImageGridActivity;
import com.zenveren.common.view.wheelview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import cn.com.obdarix.tx.AppRun;
import cn.com.obdarix.tx.Gallery;
import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.main.MainActivity;
import cn.com.obdarix.tx.business.main.SwitchProjectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Complete the personal information (three modes, pickers), edit one field, change the avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Before
    public void seed() {
        AppRun.fresh();
    }

    private static void click(View v) {
        v.performClick();
        AppRun.waitFor(() -> true); // lets ButterKnife's debounce take clicks again
    }

    /** AppRun.login, after dropping the intents earlier screens started (Robolectric keeps one queue for all). */
    private static <A extends Activity> A login(String user, String password) {
        while (shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity() != null) ;
        return AppRun.login(user, password);
    }

    private static PopupWindow popup() {
        // The most recent popup shown anywhere in the app.
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
    }

    /** Opens the picker of a row (waiting for its list from the server) and confirms the item at index on each wheel. */
    private static void pick(Activity screen, int rowId, int... index) {
        PopupWindow before = popup();
        // Taps the row only while no new popup is showing and repeats until one appears, since the
        // picker's list comes from the server; comparing with before keeps an earlier popup from
        // counting.
        assertTrue(AppRun.waitFor(() -> {
            if (popup() == before || !popup().isShowing()) screen.findViewById(rowId).performClick();
            return popup() != before && popup().isShowing();
        }));
        PopupWindow window = popup();
        // The popup's second child holds one LoopView per wheel and its first child is the button
        // bar, whose third child is the confirm button.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) window.getContentView()).getChildAt(1);
        // Each index sets a wheel's position; for example two indexes set a stage wheel and a
        // subject wheel.
        for (int i = 0; i < index.length; i++) ((LoopView) wheels.getChildAt(i)).setInitPosition(index[i]);
        ViewGroup bar = (ViewGroup) ((ViewGroup) window.getContentView()).getChildAt(0);
        bar.getChildAt(2).performClick(); // 确定
        AppRun.waitFor(() -> true);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static CompletePersonalInformationActivity openFromMenuAvatar(MainActivity main) {
        main.toggle();
        // Idles 400 ms after opening the side menu so its views settle before the avatar is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(main.findViewById(R.id.imgPic));
        return AppRun.launch(started(main, CompletePersonalInformationActivity.class));
    }

    /** Waits for the given screen among those started (Robolectric keeps one queue; the main screen also starts the privacy re-check). */
    private static Intent started(Activity from, Class<?> screen) {
        Intent[] found = new Intent[1];
        AppRun.waitFor(() -> {
            // Consumes intents until one names the wanted screen; intents before it are dropped,
            // those after it stay queued, and intents without a component are skipped.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        // Fails when the wait ends without the screen having started.
        if (found[0] == null) throw new AssertionError(screen.getSimpleName() + " not started");
        return found[0];
    }

    @Test
    public void newUserCompletesTrainingInfoWithPickersAndReachesMain() {
        // A new account is routed straight to the training-info form.
        CompletePersonalInformationActivity form = login("newteacher", "Welcome@1");
        assertEquals("参培信息", text(form, R.id.title_title_tv));
        assertEquals(View.VISIBLE, form.findViewById(R.id.train_person_info_ll).getVisibility());
        assertEquals("小学", text(form, R.id.stage_tv)); // given by the project
        click(form.findViewById(R.id.title_right_layout));
        // Saving with the place fields empty is refused.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());

        // Place rows are picked top-down, province, city, county and school.
        pick(form, R.id.train_province_layout, 1);
        assertEquals("江苏省", text(form, R.id.province_tv));
        pick(form, R.id.city_layout, 0);
        assertEquals("南京市", text(form, R.id.city_tv));
        pick(form, R.id.county_layout, 0);
        assertEquals("鼓楼区", text(form, R.id.county_tv));
        pick(form, R.id.school_layout, 1);
        assertEquals("鼓楼区实验小学", text(form, R.id.school_tv));
        // With every field set, saving starts the main screen and finishes the form.
        click(form.findViewById(R.id.title_right_layout));
        MainActivity main = AppRun.launch(started(form, MainActivity.class));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).contains("第二阶段课程已开放")));

        // the server keeps it: the next login goes straight to the main screen, the form shows the saved place
        MainActivity again = login("newteacher", "Welcome@1");
        assertEquals("鼓楼区实验小学", TApplication.getInstance().userBean.defaultProject.school);
        CompletePersonalInformationActivity profile = openFromMenuAvatar(again);
        assertEquals("个人信息", text(profile, R.id.title_title_tv));
        // The area label joins province, city and county.
        assertEquals("江苏省南京市鼓楼区", text(profile, R.id.area_address));
        assertEquals("小学数学", text(profile, R.id.train_school_subject));
    }

    @Test
    public void switchingToAProjectWithoutTrainingInfoAsksForIt() {
        MainActivity main = login("teacher01", "Teach@2024");
        SwitchProjectActivity switcher = openSwitcher(main);
        clickProject(switcher, "乡村教师综合素养研修");
        CompletePersonalInformationActivity form = AppRun.launch(started(switcher, CompletePersonalInformationActivity.class));
        assertEquals("参培信息", text(form, R.id.title_title_tv));
        // The switched project is current while the default project stays unchanged until the form
        // is saved.
        assertEquals("2", TApplication.getInstance().userBean.currentProject.getProjectId());
        pick(form, R.id.stage_layout, 1);
        pick(form, R.id.subject_layout, 2);
        assertEquals("初中", text(form, R.id.stage_tv));
        assertEquals("物理", text(form, R.id.subject_tv));
        pick(form, R.id.train_province_layout, 0);
        pick(form, R.id.city_layout, 0);
        pick(form, R.id.county_layout, 1);
        pick(form, R.id.school_layout, 0);
        assertEquals("朝阳区实验小学", text(form, R.id.school_tv));
        click(form.findViewById(R.id.title_right_layout));
        MainActivity inProject2 = AppRun.launch(started(form, MainActivity.class));
        // Saving makes the switched project the default.
        assertEquals("2", TApplication.getInstance().userBean.defaultProject.getProjectId());

        // the project list from the server now counts it as complete: choosing it again just closes the list
        SwitchProjectActivity again = openSwitcher(inProject2);
        clickProject(again, "乡村教师综合素养研修");
        assertTrue(again.isFinishing());
    }

    @Test
    public void afterAnAbandonedSwitchTheProfileStillSaves() {
        MainActivity main = login("teacher01", "Teach@2024");
        SwitchProjectActivity switcher = openSwitcher(main);
        clickProject(switcher, "乡村教师综合素养研修");
        CompletePersonalInformationActivity form = AppRun.launch(started(switcher, CompletePersonalInformationActivity.class));
        // Both screens are backed out of without saving before the profile is opened from the
        // avatar.
        form.onBackPressed();
        switcher.onBackPressed();

        CompletePersonalInformationActivity profile = openFromMenuAvatar(main);
        click(profile.findViewById(R.id.title_right_layout));
        assertTrue(AppRun.waitFor(profile::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    private static SwitchProjectActivity openSwitcher(MainActivity main) {
        main.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(main.findViewById(R.id.btn_changeclazz));
        return AppRun.launch(started(main, SwitchProjectActivity.class));
    }

    private static void clickProject(SwitchProjectActivity switcher, String name) {
        androidx.recyclerview.widget.RecyclerView list = switcher.findViewById(R.id.project_list_rv);
        assertTrue(AppRun.waitFor(() -> list.getChildCount() > 1));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.project_name_tv)).getText())) {
                click(row.findViewById(R.id.rl_layout));
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void editOneFieldAndStageSubjectFromTheMenuAvatar() {
        MainActivity main = login("teacher01", "Teach@2024");
        CompletePersonalInformationActivity profile = openFromMenuAvatar(main);
        assertEquals("liming@school.example", text(profile, R.id.txt_email));

        // The editor receives the row's label in params1 and finishes when it accepts the value.
        EditorUserInfoActivity editor = edit(profile, R.id.layout_email, "li.ming@new.example");
        assertEquals("邮箱", editor.getIntent().getStringExtra("params1"));
        assertTrue(editor.isFinishing());
        assertEquals("li.ming@new.example", text(profile, R.id.txt_email));

        pick(profile, R.id.rl_school_stage, 0, 0); // basis/subjectList: 小学 语文
        assertEquals("小学语文", text(profile, R.id.txt_school_stage));
        click(profile.findViewById(R.id.title_right_layout));
        assertTrue(AppRun.waitFor(profile::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // A new login reads both changes back from the server.
        CompletePersonalInformationActivity reopened = openFromMenuAvatar(login("teacher01", "Teach@2024"));
        assertEquals("li.ming@new.example", text(reopened, R.id.txt_email));
        assertEquals("小学语文", text(reopened, R.id.txt_school_stage));
    }

    @Test
    public void avatarChosenInThePickerIsUploaded() throws Exception {
        File picture = Gallery.install("me.png");
        // Grants the storage, camera and image permissions so the avatar flow is not stopped by a
        // permission check.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);

        MainActivity main = login("teacher01", "Teach@2024");
        String before = TApplication.getInstance().userBean.userLogo;
        CompletePersonalInformationActivity profile = openFromMenuAvatar(main);
        click(profile.findViewById(R.id.iv_avatar));
        Intent choose = started(profile, ImageGridActivity.class);
        ImageGridActivity grid = AppRun.launch(choose);
        GridView cells = findGrid(grid.getWindow().getDecorView());
        // The grid lists exactly the one installed picture.
        assertEquals(1, cells.getAdapter().getCount());
        // A single tap picks the picture and finishes the picker, as the next assertion confirms.
        cells.performItemClick(null, 0, 0);
        assertTrue(grid.isFinishing());
        shadowOf(profile).receiveResult(choose, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertEquals(picture.getAbsolutePath(), profile.getSelectPic());

        click(profile.findViewById(R.id.title_right_layout));
        assertTrue(AppRun.waitFor(profile::isFinishing));
        MainActivity again = login("teacher01", "Teach@2024");
        String after = TApplication.getInstance().userBean.userLogo;
        assertNotEquals(before, after);
        // The new avatar URL points under the server's upload folder.
        assertTrue(after.startsWith(AppRun.server.baseUrl() + "files/up/"));
        // Reading the URL shows the uploaded file has content.
        try (InputStream in = new URL(after).openStream()) {
            assertTrue(in.read(new byte[16]) > 0);
        }
    }

    @Test
    public void emptyFieldsAreRefusedUntilFilledInForcedEdit() {
        // This account is routed to the forced-completion form.
        CompletePersonalInformationActivity form = login("teacher06", "Teach@2024");
        assertEquals("完善信息", text(form, R.id.title_title_tv));
        // The seeded values shown on the form.
        assertTrue(AppRun.texts(form).containsAll(Arrays.asList("汉族", "本科", "农村", "小学", "共青团员", "二级教师")));
        click(form.findViewById(R.id.title_right_layout));
        assertEquals("请完善全部信息", ShadowToast.getTextOfLatestToast());

        // The editor refuses an empty value and a malformed address; each stays open, so edit
        // passes no result back.
        EditorUserInfoActivity duty = edit(form, R.id.layout_duties, "");
        click(duty.findViewById(R.id.title_right_layout));
        assertEquals("更改内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(duty.isFinishing());
        EditorUserInfoActivity mail = edit(form, R.id.layout_email, "not-a-mail");
        click(mail.findViewById(R.id.title_right_layout));
        assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
        assertFalse(mail.isFinishing());

        // the dictionaries: the bundled userbasis first, then the server's newer copy
        assertTrue(AppRun.waitFor(() -> "3".equals(form.getPresenter().baseInfoBean.version)));
        // Picked only after the server's dictionary has arrived, so position 2 comes from that
        // list.
        pick(form, R.id.layout_nation, 2);
        assertEquals("满族", text(form, R.id.txt_nation));
        edit(form, R.id.layout_duties, "教师");
        edit(form, R.id.layout_teach_age, "6");
        assertEquals("教师", text(form, R.id.tv_duties));
        // Nothing has started before saving.
        assertNull(shadowOf(form).peekNextStartedActivity());
        click(form.findViewById(R.id.title_right_layout));
        // Saving the completed form starts the main screen; started fails otherwise.
        started(form, MainActivity.class);
    }

    /** Opens the editor of a row, types the text and confirms; a value it accepts goes back to the form. */
    private static EditorUserInfoActivity edit(CompletePersonalInformationActivity form, int rowId, String value) {
        click(form.findViewById(rowId));
        Intent intent = started(form, EditorUserInfoActivity.class);
        EditorUserInfoActivity editor = AppRun.launch(intent);
        ((EditText) editor.findViewById(R.id.edit_content)).setText(value);
        click(editor.findViewById(R.id.title_right_layout));
        // Only a finished editor's result is handed back, so a refused value leaves the form
        // unchanged.
        if (editor.isFinishing()) shadowOf(form).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        return editor;
    }

    private static GridView findGrid(View v) {
        // Depth-first search that returns the first GridView under v, or null when there is none.
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

}
