/*
 * Base for Robolectric tests that run the application from the manifest, with the recording,
 * network, storage and camera permissions granted. Helpers drive the paused main looper and start
 * activities through their full lifecycle. After each test, reflection clears the DaoManager
 * static field, PageManager's activity list and the shared EventBus's handler and producer maps,
 * so no state carries over into the next test. startSignedIn saves credentials in preferences,
 * launches the splash screen, advances the clock by 3.5 seconds and follows the activity it
 * starts, which must be TabActivity.
 */
package cn.com.bradevik.cloudintercom;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.com.bradevik.cloudintercom.base.DoorConst;
import cn.com.bradevik.cloudintercom.base.PageManager;
import cn.com.bradevik.cloudintercom.component.activity.SplashActivity;
import cn.com.bradevik.cloudintercom.component.activity.TabActivity;
import cn.com.bradevik.cloudintercom.data.eventbus.EventBusManager;
import cn.com.bradevik.cloudintercom.utils.DaoManager;
import cn.com.bradevik.cloudintercom.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Android host's part for the tests: the app from the manifest with its permissions granted,
 * the saved-login start, the main looper, and the app's singletons reset after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /** Seeded in stubs/stations.json. */
    protected static final String USER = "13800000001";
    /**
     * Password stored together with USER by startSignedIn.
     */
    protected static final String PWD = "123456";

    protected Application app;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    @After
    public void resetSingletons() throws Exception {
        // Setting a static field needs no instance, so null is passed for both the target and the
        // value.
        field(DaoManager.class, "manager").set(null, null);
        ((List<?>) field(PageManager.class, "mActivities").get(PageManager.get())).clear();
        ((Map<?, ?>) field(EventBusManager.getInstance().getClass(), "handlersByType")
                .get(EventBusManager.getInstance())).clear();
        ((Map<?, ?>) field(EventBusManager.getInstance().getClass(), "producersByType")
                .get(EventBusManager.getInstance())).clear();
    }

    /**
     * Finds only fields declared on the given class itself, not inherited ones, and makes private
     * fields accessible.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static void idle() {
        // Runs every task already due on the main looper; delayed tasks wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the looper clock forward and runs each task that becomes due along the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity as the system would, through create, start, resume and a layout pass. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Runs work posted during the lifecycle callbacks before the activity is handed back.
        idle();
        return controller.get();
    }

    /** The activity the given one asked to start, started. */
    protected static Activity follow(Activity from) {
        // The intent is taken off the shadow's queue, so each started activity is followed only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), next);
        try {
            // Starts the class named in the intent's component with that same intent, so its
            // extras reach the new activity.
            return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user's saved login, then the app started from the launcher: it signs in and opens the tabs. */
    protected TabActivity startSignedIn(String user, String pwd) {
        PreferenceUtils.putString(app, DoorConst.USER_NAME, user);
        PreferenceUtils.putString(app, DoorConst.USER_PWD, pwd);
        SplashActivity splash = launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        // 3.5 seconds of looper time lets delayed work posted by the splash screen run before its
        // next started activity is read.
        idleFor(3500);
        Activity next = follow(splash);
        assertEquals(TabActivity.class, next.getClass());
        return (TabActivity) next;
    }
}
