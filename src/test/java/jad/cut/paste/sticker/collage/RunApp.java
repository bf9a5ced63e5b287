/*
 * Starts whichever activity the manifest names as launcher and clicks its create button. It checks
 * that the editor was started, builds the editor from that intent, and saves a screenshot of each
 * screen along the way. External storage is mounted before any screen opens.
 */
package jad.cut.paste.sticker.collage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start under Robolectric, its host here: the manifest's launcher activity opens, its
 * button opens the collage editor, and a PNG of each screen is saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void startsFromLauncherAndOpensEditor() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the test follows the manifest
        // rather than naming HomeActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by the name in that intent and built with it.
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        screenshot(home, "home");

        home.findViewById(R.id.create_collage).performClick();
        // The next intent the home screen started, which must target the editor.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateCutPasteCollageActivity.class.getName(), next.getComponent().getClassName());
        screenshot(Robolectric.buildActivity(CreateCutPasteCollageActivity.class, next).setup().get(),
                "editor");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Draws the whole window, decor included, into a bitmap of its size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory; target must already exist, or
        // FileOutputStream throws.
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Printed so the run shows where each screenshot went.
        System.out.println(activity.getClass().getSimpleName() + " screen: " + png.getAbsolutePath());
    }
}
