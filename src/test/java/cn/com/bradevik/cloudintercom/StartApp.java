/*
 * Walks the app screen by screen under Robolectric, starting from the Application's own launch
 * intent. start grants permissions on the Application's shadow and then loops: it builds the
 * activity the current intent names, runs the main looper for four simulated seconds, passes the
 * activity to show, and takes the next intent that activity started. The loop stops when an
 * activity starts nothing. show uses collectTexts to walk the view tree before it renders the
 * window. The screen counter starts at 1, so the saved files sort in the order the screens were
 * visited.
 */
package cn.com.bradevik.cloudintercom;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, with Robolectric as the Android host: the Application from the
 * manifest, the permissions granted at the prompt, the launcher's activity, then each activity the
 * app asks for. Prints each screen's visible texts and saves a PNG of it under target/screens/.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before any activity is built, so checks made while the first
        // screen is set up already find them granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // getLaunchIntentForPackage returns null when no launcher activity is declared; the loop
        // then never runs and nothing is printed.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null; screen++) {
            // The class is loaded by name from the intent's component, so each intent followed
            // must name an explicit component; asSubclass throws if that class is not an Activity.
            // setup runs the activity through create, start, postCreate, resume and visible.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Advancing the main looper's clock by four seconds runs delayed tasks, such as a
            // timed hand-over to the next screen, before the screen is inspected and its started
            // intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            show(activity, screen);
            // getNextStartedActivity removes and returns the oldest intent this activity started,
            // or null, which ends the loop; only one started intent per screen is followed.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
        // The decor view is measured again at its laid-out size with EXACTLY specs before drawing.
        // createBitmap throws when width or height is 0, so the window must already be laid out;
        // at w360dp-h640dp-xhdpi (density 2) that is 720 by 1280 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the second screen, of class X, is saved
        // as target/screens/2-X.png.
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screens on first use; its result is ignored, and a directory that
        // already exists is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    /**
     * Depth-first, parent before children. isShown is false when the view or any ancestor is not
     * VISIBLE, so a whole hidden subtree is skipped. The output for two labels looks like " [Sign
     * in] [Password]".
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        // EditText and Button extend TextView, so typed input and button captions are collected
        // too; views with empty text add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
