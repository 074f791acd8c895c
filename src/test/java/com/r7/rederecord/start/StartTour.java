package com.r7.rederecord.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.r7.rederecord.splash.view.SplashActivity;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command (not part of the default test run): starts the content stand-in,
 * then SplashActivity as the launcher would, once as a phone and once as a tablet, follows each
 * activity the app starts, saves a PNG of each screen under target/start-tour/ and prints the
 * activities it went through.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {

    private static final File OUT = new File("target/start-tour");

    @BeforeClass
    public static void startServer() {
        try {
            ContentServer.start(8089);
        } catch (IllegalStateException servedByAnotherRunOnThisMachine) {
            // the same stand-in already answers on 8089
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-normal-port-xxhdpi")
    public void phone() throws Exception {
        tour("phone");
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void tablet() throws Exception {
        tour("tablet");
    }

    private static void tour(String device) throws Exception {
        OUT.mkdirs();
        // an installed app is signed (MainActivity logs its key hash)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[] {new Signature("00")};
        Activity activity = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        StringBuilder path = new StringBuilder(device + ": " + activity.getClass().getSimpleName());
        int step = 1;
        save(activity, device, step);
        while (activity != null) {
            Intent next = null;
            // let the loader threads, the banner and the timers run, seconds of device time at a go
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                next = shadowOf(activity).getNextStartedActivity();
            }
            save(activity, device, ++step);
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            path.append(" -> ").append(activity.getClass().getSimpleName());
        }
        System.out.println("START TOUR " + path);
    }

    private static void save(Activity activity, String device, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(OUT, device + "-" + step + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START TOUR saved " + file);
    }
}
