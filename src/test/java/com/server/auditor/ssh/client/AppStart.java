/*
 * Launches the app the way a launcher would, under Robolectric with native graphics, following one
 * hop if the launcher activity at once starts another screen. It then presses the toolbar's image
 * buttons, prints every visible non-empty text and renders the window into a PNG. Two local HTTP
 * servers are started first, on the ports taken from the app's own URL resources, so that the
 * screens' requests reach them; they are stopped at the end. The welcome flag is cleared after the
 * test application has set it, which makes this a first-start run.
 */
package com.server.auditor.ssh.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.AccountApiServer;
import standin.BreachRangeServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.concurrent.TimeUnit;

/**
 * The app's start (see README): launches the launcher activity under Robolectric (on a first start,
 * the screen it opens first), opens its drawer, prints the texts that the screen shows and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // the account API and breach-check stand-ins, where the app's settings look for them
        android.content.Context context = ApplicationProvider.getApplicationContext();
        // URI.getPort gives -1 when a URL names no port, so these resources must carry an explicit
        // port for the servers to listen where the app connects.
        AccountApiServer accountApi = new AccountApiServer(URI.create(context.getString(R.string.account_api_url)).getPort(),
                context.getString(R.string.recaptcha_key));
        BreachRangeServer breachRange = new BreachRangeServer(URI.create(context.getString(R.string.breach_check_api_url)).getPort());
        Intent launch = ApplicationProvider.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage(ApplicationProvider.getApplicationContext().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // a first start: the launcher opens the screen that comes first (the welcome carousel)
        com.server.auditor.ssh.client.app.App.getInstance().setWelcomeShown(false);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // setup() drives the activity to resumed. If it started another activity meanwhile, that
        // one is built from its own intent and reported instead; only one such hop is followed.
        Intent first = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        if (first != null) {
            launcher = Class.forName(first.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(launcher, first).setup().get();
        }
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // Every ImageButton directly under the toolbar is clicked, and that is how the drawer
        // toggle is reached. A screen without a toolbar view skips the loop.
        for (int i = 0; toolbar != null && i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Runs the main looper's queued work over one second of looper time, so the drawer
        // animation and posted tasks finish before the texts are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
        accountApi.stop();
        breachRange.stop();
    }

    /**
     * Walks the tree depth first and prunes any subtree whose root is INVISIBLE or GONE. It prints
     * each TextView with at least one character, so buttons and edit texts, which extend TextView,
     * are included.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
