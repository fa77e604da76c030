package com.dorvelio.teacherclient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): launches the manifest's launcher activity as a phone would, against the stub
 * server, writes a picture of the screen to target/start.png and prints which screen is showing.
 * Run with: mvn test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ScreenTest {

    @Test
    public void start() throws Exception {
        // The same intent a phone's launcher sends, so the manifest decides the first screen, not
        // a fixed class.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume and makes it visible.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();
        View root = screen.getWindow().getDecorView();
        // The decor view's own size; NATIVE graphics mode is what makes drawing give real pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // target/ is relative to the working directory, the module root when run by Maven.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + screen.getClass().getName() + " (picture: target/start.png)");
    }
}
