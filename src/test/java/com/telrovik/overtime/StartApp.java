/*
 * Runs as a JUnit test but is used as a tool that leaves a screenshot behind. The policy server's
 * address reaches the app only through the PrivacyActivity.BASE_URL_PROPERTY system property. The
 * qualifiers fix a 360x640dp xhdpi screen, so the PNG is 720x1280 pixels. NATIVE graphics mode
 * makes draw render real pixels rather than a blank bitmap.
 */
package com.telrovik.overtime;

import static com.telrovik.overtime.Ui.clickInDialog;
import static com.telrovik.overtime.Ui.next;
import static com.telrovik.overtime.Ui.open;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telrovik.overtime.activity.GDTSplashActivity;
import com.telrovik.overtime.activity.MainActivity;
import com.telrovik.overtime.activity.PrivacyActivity;
import com.telrovik.server.PolicyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the app from the manifest's launcher with the policy
 * server replacement running, agrees to the first-start privacy step, and writes a PNG of the main
 * screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        PolicyServer server = new PolicyServer();
        System.setProperty(PrivacyActivity.BASE_URL_PROPERTY, server.baseUrl());
        try {
            // The launcher is resolved from the manifest, not named, so whichever activity the
            // manifest declares is the one started.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity start = open(launcher, launch);
            clickInDialog("同意");
            // Two hops: start to splash, then splash to main. next asserts the class of each.
            MainActivity main = next(next(start, GDTSplashActivity.class), MainActivity.class);
            View screen = main.getWindow().getDecorView();
            // The decor view's size comes from the setup layout at the configured qualifiers.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is resolved against the working directory, and the absolute form is what
            // gets printed.
            File png = new File("target/main-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Main screen written to " + png);
        } finally {
            System.clearProperty(PrivacyActivity.BASE_URL_PROPERTY);
            server.stop();
        }
    }
}
