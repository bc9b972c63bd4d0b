/*
 * Resolves the launcher activity through the package manager, builds it with Robolectric, runs
 * pending main-thread work, then draws its decor view into a bitmap and writes that bitmap as a
 * PNG. If the class named by the manifest cannot be loaded, it prints a message and returns, so
 * the test passes without a screenshot.
 */
package com.kk.locker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host, Robolectric: opens the activity that the manifest marks
 * MAIN/LAUNCHER, as a phone's launcher does, and writes a screenshot of its first screen to
 * target/first-screen.png. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Takes the first match; with no MAIN/LAUNCHER activity the list is empty and get(0)
        // throws.
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher activity " + name
                    + " is not compiled yet, so the app cannot open its first screen.");
            return;
        }
        // The explicit component makes the intent name exactly the resolved class, and NEW_TASK
        // matches how a launcher starts an app.
        launch.setClassName(RuntimeEnvironment.getApplication(), name)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Runs posted main-thread work, such as layout, so the decor view has its final size
        // before it is measured and drawn.
        Robolectric.flushForegroundThreadScheduler();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/first-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Opened " + name + "; screenshot: " + out.getAbsolutePath());
    }
}
