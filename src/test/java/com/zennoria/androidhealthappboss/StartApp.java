/*
 * Follows the app's screens the way a launcher would: it resolves the launcher activity from the
 * package manager, builds and sets it up, then builds each activity that screen starts next, for
 * at most five screens per launch. For each screen, settle lets the requests finish, show draws
 * the decor view into a numbered PNG and prints the visible non-empty texts, and then the looper's
 * clock moves three seconds so starts scheduled with a delay are issued.
 */
package com.zennoria.androidhealthappboss;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the app from its launcher activity on Robolectric, against the stub server, as a phone
 * would: it opens each screen the app asks for, saves a PNG of it under target/start/ and prints its texts. It
 * launches the app twice, the first launch and a later one. Run with: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    private final File dir = new File("target/start");
    /**
     * Counts across both launches, so the second launch continues the numbering (for example 03-
     * after 02-) and no PNG is overwritten.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        launch();
        launch();
    }

    private void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Intent intent = main.setClassName(main.getPackage(), launcher.activityInfo.name);
        // The walk stops when a screen starts nothing or after five screens, so screens that start
        // each other in a loop cannot run forever.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            settle();
            show(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Only the oldest intent the activity started is followed; any others it started are
            // not visited.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Both sides are raised to at least 1 because Bitmap.createBitmap rejects zero sizes,
        // which a window that has not been laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Invisible and gone subtrees are skipped whole, so only text a user could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
