package cn.com.obdarix.tx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.com.obdarix.tx.business.user.LoginActivity;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the in-process stand-in server (shared by the start and the tests). */
public final class AppRun {
    /** The stand-in server the app talks to (the endpoint setting points at it). */
    public static StubServer server = serve();

    private static StubServer serve() {
        StubServer s = StubServer.start(0);
        System.setProperty("tx.endpoint", s.baseUrl());
        return s;
    }

    /** Replaces the server by one with the seed state, for tests that change state. */
    public static StubServer fresh() {
        server.stop();
        server = serve();
        return server;
    }

    /** Brings the stopped server back on its port, with the seed state and the sessions it had issued. */
    @SuppressWarnings("unchecked")
    public static void restart() throws ReflectiveOperationException {
        StubServer down = server;
        server = StubServer.start(URI.create(down.baseUrl()).getPort());
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        Field tokens = db.getType().getDeclaredField("tokens");
        tokens.setAccessible(true);
        ((Map<Object, Object>) tokens.get(db.get(server))).putAll((Map<?, ?>) tokens.get(db.get(down)));
    }

    /**
     * Logs in on the login screen as a user would and returns the screen the app routes to
     * (MainActivity for a complete account).
     */
    public static <A extends Activity> A login(String user, String password) {
        LoginActivity login = launch(new Intent(ApplicationProvider.getApplicationContext(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.protocolCheckBox)).setChecked(true);
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    private AppRun() {
    }

    /**
     * Runs the main looper's due tasks and moves its clock on in small steps until the condition holds (checked
     * when nothing is due) or 30 s pass; returns the condition's last value. Moving the clock lets animations
     * that repost themselves (pull-to-refresh) end.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            for (int i = 0; i < 1000 && !looper.isIdle(); i++) looper.runOneTask();
            if (looper.isIdle() && condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > deadline) return false;
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Starts the activity of the intent (created, started, resumed, visible). */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A launch(Intent intent) {
        try {
            // ButterKnife re-enables clicks through a post that a test ending right after a click never runs.
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // FileProvider keeps the roots of the first test's files folder; each test has its own.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            A a = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return a;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity that the given one started, launched in turn; null when it started none. */
    public static <A extends Activity> A next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : AppRun.<A>launch(intent);
    }

    /** The visible texts of an activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
