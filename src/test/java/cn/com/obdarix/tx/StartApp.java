/*
 * Walks the app from its launcher intent to the first screen it has no step for, printing each
 * activity's class name and visible texts. Each started intent is taken from the previous activity
 * and launched in turn. The loop ends when no activity is started or when an unhandled screen
 * appears.
 */
package cn.com.obdarix.tx;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.obdarix.tx.business.login.GuiLineActivity;
import cn.com.obdarix.tx.business.user.LoginActivity;

/**
 * The app's start (README: mvn -q test -Dtest=StartApp): runs the launcher intent under Robolectric against the
 * in-process stand-in server, agrees to the privacy dialog, walks the guide, logs in with a seeded account and
 * prints each screen it reaches with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = AppRun.launch(launcher);
        print(screen);
        // The first activity the launcher screen starts is the privacy dialog; after agreeing, the
        // second next(screen) call takes the activity the launcher started next.
        Activity privacy = AppRun.next(screen);
        print(privacy);
        privacy.findViewById(com.zenveren.R.id.btn_dialog_submit).performClick();
        screen = AppRun.next(screen);
        while (screen != null) {
            // A condition that is always true just runs the main looper's due tasks, so the screen
            // has loaded before it is printed.
            AppRun.waitFor(() -> true);
            print(screen);
            Activity current = screen;
            if (current instanceof GuiLineActivity) {
                ((androidx.viewpager.widget.ViewPager) current.findViewById(R.id.pages)).setCurrentItem(2);
                AppRun.waitFor(() -> current.findViewById(R.id.enterAppBtn) != null);
                current.findViewById(R.id.enterAppBtn).performClick();
            } else if (current instanceof LoginActivity) {
                ((EditText) current.findViewById(R.id.username)).setText(System.getProperty("tx.user", "teacher01"));
                ((EditText) current.findViewById(R.id.password)).setText(System.getProperty("tx.password", "Teach@2024"));
                ((CheckBox) current.findViewById(R.id.protocolCheckBox)).setChecked(true);
                current.findViewById(R.id.loginBtn).performClick();
            } else {
                break;
            }
            // If nothing is started within waitFor's 30 seconds, next returns null and the loop
            // stops.
            AppRun.waitFor(() -> org.robolectric.Shadows.shadowOf(current).peekNextStartedActivity() != null);
            screen = AppRun.next(current);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (String text : AppRun.texts(activity)) System.out.println("   " + text.replace('\n', ' '));
    }
}
