/*
 * Runs ExampleActivity under Robolectric on a 360 by 640 dp xhdpi screen, with real native
 * graphics so drawing produces pixels. The type comes from the type system property and is passed
 * to the activity together with prefs. The test drains the main looper so the ad's callbacks run,
 * prints the log, then draws the decor view into a bitmap and writes it as a PNG under target.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts ExampleActivity under Robolectric for the type in -Dtype (FB_* types take their
 * preferences from -Dprefs), lets the ad arrive, prints the logged lines and saves a picture of
 * the window as target/example-TYPE.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // Without -Dtype the run uses HEIGHT_300, which is not an FB_* type, so prefs is then
        // ignored.
        String type = System.getProperty("type", "HEIGHT_300");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra(ExampleActivity.EXTRA_TYPE, type)
                .putExtra(ExampleActivity.EXTRA_PREFS, System.getProperty("prefs", "{}"));
        // setup drives the activity through create, start and resume, so its views are attached
        // and laid out.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        // Runs the tasks posted to the main looper, so load and impression callbacks have logged
        // before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.print(activity.getLog());

        View window = activity.getWindow().getDecorView();
        // The bitmap matches the window's laid-out size in pixels, 720 by 1280 at xhdpi.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target directory must already exist, or FileOutputStream throws.
        File file = new File("target", "example-" + type + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getPath());
    }
}
