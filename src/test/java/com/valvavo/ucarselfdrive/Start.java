package com.valvavo.ucarselfdrive;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.applibrary.base.AppSettings;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric: the backend stand-in, then the launcher activity (or
 * -Dactivity=SimpleName) with the extras of -Dextras (name=value;..., a value "pkg.Class:{json}"
 * gives a Serializable of that class), runs the steps of -Dsteps (type:id=text;click:id;wait), and
 * writes the window to target/screens/<Activity>.png. A click finds its view in the dialog in front
 * too; a link the app opens that leads back to the shown activity comes in as its new intent; a
 * dialog still showing at the end is printed.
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
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        // Robolectric's WebView loads nothing: have it report each page as loaded, as a device's does
        for (WebView webView : webViews(activity.getWindow().getDecorView())) {
            shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        }
        List<Intent> started = new ArrayList<Intent>();
        idle();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.startsWith("type:")) {
                String[] target = step.substring(5).split("=", 2);
                ((TextView) activity.findViewById(id(activity, target[0]))).setText(target[1]);
            } else if (step.startsWith("click:")) {
                View view = activity.findViewById(id(activity, step.substring(6)));
                if (view == null && ShadowDialog.getLatestDialog() != null) { // a button of the dialog in front
                    view = ShadowDialog.getLatestDialog().findViewById(id(activity, step.substring(6)));
                }
                view.performClick();
            }
            idle();
            // a link the app opened that leads back to this activity (another app's answer, e.g. Alipay's) comes in as a new intent
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                ResolveInfo target = activity.getPackageManager().resolveActivity(next, 0);
                if (next.getComponent() == null && target != null && cls.getName().equals(target.activityInfo.name)) {
                    System.out.println("After " + step + ": back to " + cls.getSimpleName() + " with " + next.getData());
                    controller.newIntent(next);
                    idle();
                } else {
                    started.add(next);
                }
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("After " + step + ": toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            }
        }
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        for (Intent next : started) {
            System.out.println("Started next: " + next);
        }
        System.out.println(cls.getSimpleName() + (activity.isFinishing() ? " finished" : " showing"));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("Dialog showing: " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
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

    private static String texts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private static List<WebView> webViews(View view) {
        List<WebView> found = new ArrayList<WebView>();
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(webViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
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
