package com.valvavo.ucarselfdrive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Collections;

import backend.BackendServer;

/**
 * Starts the app on Robolectric: the backend stand-in, then the launcher activity (or
 * -Dactivity=SimpleName) with the extras of -Dextras (name=value;..., a value "pkg.Class:{json}"
 * gives a Serializable of that class), runs the steps of -Dsteps (see Steps; the stand-ins' settings:
 * Steps.settings), prints what they brought, the screens the app started (with their extras), the
 * screen shown and a dialog left showing, and writes that screen's window to
 * target/screens/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer server = Steps.backend();
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            // The simple name is appended to this fixed package prefix, so -Dactivity=X loads the
            // class com.valvavo.ucarselfdrive.actitvity.X.
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    "com.valvavo.ucarselfdrive.actitvity." + name);
        }
        // A missing property splits into one empty entry, and entries without "=" are skipped.
        for (String extra : System.getProperty("extras", "").split(";")) {
            if (extra.contains("=")) {
                String key = extra.substring(0, extra.indexOf('='));
                String value = extra.substring(extra.indexOf('=') + 1);
                // Only a class-like name followed by ":{" counts as JSON, so "k=a:b" stays the
                // plain string "a:b", while "k=pkg.Type:{...}" is parsed by Gson into pkg.Type.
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
        Steps steps = new Steps(Robolectric.buildActivity(cls, intent).setup()).run(System.getProperty("steps", ""));
        for (String line : steps.log) {
            System.out.println(line);
        }
        for (Intent next : steps.started) {
            String extras = "";
            // An intent started without extras returns null here, so an empty key set stands in.
            for (String key : next.getExtras() == null ? Collections.<String>emptySet() : next.getExtras().keySet()) {
                extras += " " + key + "=" + next.getExtras().get(key);
            }
            System.out.println("Started next: " + next + extras);
        }
        Activity activity = steps.activity();
        System.out.println(activity.getClass().getSimpleName() + (activity.isFinishing() ? " finished" : " showing"));
        // Only the most recent dialog is looked at, and only if it is still on screen.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("Dialog showing: " + Steps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which a window that was never laid out
        // would report, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on the first run; a later run of the same activity overwrites its
        // PNG.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Window written to " + out);
        server.stop();
    }
}
