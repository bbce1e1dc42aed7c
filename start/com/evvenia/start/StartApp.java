/*
 * Runs the app end to end inside one Robolectric test. It starts BackendStub and points the app's
 * URLs at it, creates the manifest's content providers and launches the launcher activity. It then
 * follows up to five screens that the app starts by itself. The last screen's visible texts are
 * printed, and its decor view is drawn at 1080 by 1920 into target/start-screen.png. NATIVE
 * graphics mode is what lets that drawing produce real pixels.
 */
package com.evvenia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenia.Connection.AppConfig;
import com.evvenia.Utils.AppConstants;
import com.evvenia.stub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the backend stand-in, then the manifest's Application and its launcher activity; waits
 * out the splash, prints the screen it reached and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static {
        // The host is Android: Retrofit picks its Android platform, which hands replies to the
        // main looper, by the VM's name, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Test
    public void start() throws Exception {
        BackendStub stub = BackendStub.start();
        // Set before any activity exists, so the app's first requests already go to the local
        // server.
        AppConfig.BASE_URL = stub.baseUrl();
        AppConstants.UPDATE_CHECK_URL = stub.updateCheckUrl();
        System.out.println("Backend stand-in at " + stub.baseUrl());

        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's content providers as the process starts; Robolectric leaves it to us.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Robolectric only records the activities an app starts, so the launcher and every
        // following screen are built here by hand from their intents.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Follows the screens the app starts by itself, giving each a few seconds for its replies.
        for (int i = 0; i < 5; i++) {
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A screen that starts nothing ends the chain. At most five screens are followed, so a
            // screen that keeps starting others cannot loop forever; earlier screens are left
            // open.
            if (next == null) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // One more settle lets the last screen's own requests finish before it is read.
        settle();

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // An exact 1080 by 1920 layout gives the views their size, so the drawing fills the bitmap
        // of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill keeps areas no view paints from coming out transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // Relative to the working directory; FileOutputStream throws if the target folder does not
        // exist.
        File png = new File(System.getProperty("user.dir"), "target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png);
        stub.stop();
    }

    private static void settle() throws InterruptedException {
        // Thirty rounds. Each moves the main looper's clock 200 ms (6 s of app time in all) and
        // sleeps 50 ms of real time (1.5 s), so replies from BackendStub's threads can be posted
        // in between.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
