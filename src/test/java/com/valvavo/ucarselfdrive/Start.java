package com.valvavo.ucarselfdrive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.base.AppSettings;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric: the backend stand-in, then the launcher activity (or
 * -Dactivity=SimpleName) with the extras of -Dextras (name=value;..., a value "pkg.Class:{json}"
 * gives a Serializable of that class), runs the steps of -Dsteps (type:id=text;click:id;wait), and
 * writes the window to target/screens/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer().start();
        AppSettings.serverAddress = server.address();
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    "com.valvavo.ucarselfdrive.actitvity." + name);
        }
        for (String extra : System.getProperty("extras", "").split(";")) {
            if (extra.contains("=")) {
                String key = extra.substring(0, extra.indexOf('='));
                String value = extra.substring(extra.indexOf('=') + 1);
                if (value.matches("[\\w.]+:\\{.*")) {
                    Class<?> type = Class.forName(value.substring(0, value.indexOf(':')));
                    intent.putExtra(key, (Serializable) new Gson().fromJson(value.substring(value.indexOf(':') + 1), type));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.startsWith("type:")) {
                String[] target = step.substring(5).split("=", 2);
                ((TextView) activity.findViewById(id(activity, target[0]))).setText(target[1]);
            } else if (step.startsWith("click:")) {
                activity.findViewById(id(activity, step.substring(6))).performClick();
            }
            idle();
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("After " + step + ": toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("Started next: " + next);
        }
        System.out.println(cls.getSimpleName() + (activity.isFinishing() ? " finished" : " showing"));
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + cls.getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Window written to " + out);
        server.stop();
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Lets the main looper deliver the replies of the requests in flight (about 3 s at most). */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
