package com.valvavo.ucarselfdrive;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.applibrary.base.AppSettings;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.CommonUtils;
import com.android.volley.RequestQueue;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.vise.baseble.BluetoothManager;
import com.zbar.lib.CaptureActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import backend.BackendServer;
import backend.LoginRoutes;
import backend.MainRoutes;
import backend.OrderRoutes;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user's hands on the app, for Start and the tests. Steps: type:id=text, click:id (a view of the
 * activity or of the dialog in front), text:label (the view showing that text, or its row in a
 * list), open (the screen the app started last comes up; later steps act on it until it finishes;
 * when it finishes, its result goes back to the screen under it), back (the back key), marker:id (a
 * tap on the map on that station's, car's or site's marker), map (a tap on the map away from the
 * markers), wait:seconds, status:s (the backend sets the signed-in user's order to status s),
 * login:phone (the menu button, then the phone login), answer:ok or answer:cancel (the user's answer
 * on the last screen of another app the shown one started for a result: the camera hands back a
 * small picture, Android's Bluetooth prompt just the answer), fix:lat,lon (the device moves there),
 * allow (the user allows the permissions asked for last), zoom:level (a pinch), tap:x,y (on the map,
 * at the window's pixel x,y as its PNG shows it), network:off|on, elsewhere (the signed-in user signs
 * in on another phone), relaunch (the app starts anew with its preferences; the old page is left as
 * it is).
 * After each step time goes on until the app's requests have been answered (1 s at least). A link
 * the app opens that leads back to the shown activity (or its own start of a single one) comes in as
 * its new intent. What a step brought (toasts, screens finished) is kept in log.
 */
public class Steps {

    /**
     * Lines "After <step>: ..." in the order the steps ran.
     */
    public final List<String> log = new ArrayList<String>();
    /** The screens the app started and no step opened. */
    public final List<Intent> started = new ArrayList<Intent>();
    /** The activities opened by "open" steps over the first one; steps act on the last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    /** The opened activities that were started for a result. */
    private final List<Activity> forResult = new ArrayList<Activity>();

    public Steps(ActivityController<? extends Activity> controller) throws Exception {
        stack.add(controller);
        loadPages(controller.get());
        // The task's top is set before settle, so the app sees this activity as shown while its
        // first requests are answered.
        reportTop();
        settle();
    }

    public Activity activity() {
        return stack.get(stack.size() - 1).get();
    }

    /** The screen the app started last and no step opened. */
    public Intent lastStarted() {
        // Throws when no screen is waiting.
        return started.get(started.size() - 1);
    }

    /** Runs the steps, separated by ";". */
    public Steps run(String steps) throws Exception {
        // A "login:phone" step is expanded into its six steps; empty steps are dropped.
        for (String step : expand(steps)) {
            step(step);
        }
        return this;
    }

    private void step(String step) throws Exception {
        Activity activity = activity();
        if (step.startsWith("type:")) {
            // A limit of 2 lets the typed text hold "=".
            String[] target = step.substring(5).split("=", 2);
            ((TextView) activity.findViewById(id(activity, target[0]))).setText(target[1]);
        } else if (step.startsWith("click:")) {
            View view = activity.findViewById(id(activity, step.substring(6)));
            // Ids are looked up in the activity's package. When neither the activity nor the
            // dialog has the view, performClick fails on null.
            if (view == null && ShadowDialog.getLatestDialog() != null) { // a button of the dialog in front
                view = ShadowDialog.getLatestDialog().findViewById(id(activity, step.substring(6)));
            }
            view.performClick();
        } else if (step.startsWith("text:")) { // the view showing this text, its clickable parent or its list row
            View view = null;
            // The dialogs come in the order shown; walking from the last gives the front dialog
            // first, and dismissed ones are skipped.
            List<Dialog> dialogs = ShadowDialog.getShownDialogs(); // the dialogs in front first
            for (int i = dialogs.size() - 1; i >= 0 && view == null; i--) {
                if (dialogs.get(i).isShowing()) {
                    view = withText(dialogs.get(i).getWindow().getDecorView(), step.substring(5));
                }
            }
            if (view == null) {
                view = withText(activity.getWindow().getDecorView(), step.substring(5));
            }
            // Climbs to the first clickable ancestor but stops below an AdapterView, whose rows
            // take item clicks, not clicks.
            while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            if (!view.isClickable() && view.getParent() instanceof AdapterView) { // a row of a list
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        } else if (step.equals("open")) {
            // Everything started so far is drained. The last intent is opened and the rest stay in
            // started.
            started.addAll(startedBy(activity));
            Intent next = started.remove(started.size() - 1);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ShadowActivity.IntentForResult asked = shadowOf(activity).peekNextStartedActivityForResult();
            // A plain start has a negative request code. filterEquals ignores extras, so an ask
            // for a result matches the opened intent by action, data, type, component and
            // categories.
            boolean askedForResult = asked != null && asked.requestCode >= 0 && asked.intent.filterEquals(next);
            if (askedForResult) {
                // Consumed, so a later "answer:" step does not answer this screen.
                shadowOf(activity).getNextStartedActivityForResult();
            }
            stack.add(Robolectric.buildActivity(nextClass, next).setup());
            if (askedForResult) {
                // After the push, activity() is the screen just opened.
                forResult.add(activity());
            }
            loadPages(activity());
        } else if (step.equals("back")) { // the back key, as a device hands it to the activity
            // Down, then up: the activity's back handling runs on the key's release, so both
            // events are needed.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.equals("map")) { // a tap on the map's top left corner, where no marker is
            View map = activity.findViewById(id(activity, "map_view"));
            // (2, 2) is in the map view's own coordinates.
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 2, 0));
        } else if (step.startsWith("marker:")) {
            tapMarker(activity, step.substring(7));
        } else if (step.startsWith("zoom:")) { // the user pinches the map to that zoom level
            AMap map = ((TextureMapView) activity.findViewById(id(activity, "map_view"))).getMap();
            // Keeps the target and changes only the zoom, over 250 ms.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, Float.parseFloat(step.substring(5))), 250, null);
        } else if (step.startsWith("tap:")) { // a tap on the map at x,y of the window (its PNG's pixels)
            String[] point = step.substring(4).split(",");
            View map = activity.findViewById(id(activity, "map_view"));
            int[] at = new int[2];
            map.getLocationInWindow(at);
            // Subtracting the map's place in the window turns the PNG's pixel into the map view's
            // coordinates.
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                    Float.parseFloat(point[0]) - at[0], Float.parseFloat(point[1]) - at[1], 0));
        } else if (step.startsWith("wait:")) {
            idle(Long.parseLong(step.substring(5)));
        } else if (step.startsWith("answer:")) {
            // Takes the last ask for a result and drops its intent from started, so it is neither
            // opened nor printed.
            final Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
            started.removeIf(next -> next.filterEquals(asked));
            Intent data = null;
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
                // Only the camera gets data: a 64×48 grey picture under "data". Any other ask gets
                // none.
                Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                picture.eraseColor(Color.GRAY);
                data = new Intent().putExtra("data", picture);
            }
            // Anything but "answer:ok" counts as cancelled.
            shadowOf(activity).receiveResult(asked, step.equals("answer:ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        } else if (step.startsWith("status:")) {
            OrderRoutes.setOrderStatus(userId(), step.substring(7));
        } else if (step.startsWith("fix:")) {
            // The new place counts from the app's next fix.
            AMapLocationClient.fixLatitude = Double.parseDouble(step.substring(4).split(",")[0]);
            AMapLocationClient.fixLongitude = Double.parseDouble(step.substring(4).split(",")[1]);
        } else if (step.equals("allow")) { // the user allows what the app asked for last
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            // An int array starts as zeros, and 0 is PERMISSION_GRANTED, so every permission asked
            // for is answered as granted.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        } else if (step.startsWith("network:")) { // the network goes (off) or comes back (on)
            ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network means no network. The broadcast makes the app's receivers hear
            // the change.
            shadowOf(connectivity).setActiveNetworkInfo(step.endsWith("on") ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (step.equals("relaunch")) {
            // The singletons start anew, but the preferences are not cleared. The first activity's
            // class is built again without its first intent.
            freshApp();
            Class<? extends Activity> first = stack.get(0).get().getClass();
            stack.clear();
            stack.add(Robolectric.buildActivity(first).setup());
        } else if (step.equals("elsewhere")) { // the signed-in user signs in on another phone
            LoginRoutes.signInElsewhere(userId());
        }
        reportTop();
        settle();
        frame(activity());
        // a link the app opened that leads back to this activity (another app's answer, e.g. Alipay's), or
        // the app's own start of this activity when it is single, comes in as a new intent
        activity = activity();
        // Only intents started during this step are looked at. One that resolves to the shown
        // activity's class comes back as its new intent when it is a link (no component) or that
        // activity's launch mode is not standard. All others wait in started.
        for (Intent next : startedBy(activity)) {
            ResolveInfo target = activity.getPackageManager().resolveActivity(next, 0);
            if (target != null && activity.getClass().getName().equals(target.activityInfo.name)
                    && (next.getComponent() == null || target.activityInfo.launchMode != ActivityInfo.LAUNCH_MULTIPLE)) {
                log.add("After " + step + ": back to " + activity.getClass().getSimpleName() + " with " + next.getData());
                stack.get(stack.size() - 1).newIntent(next);
                settle();
            } else {
                started.add(next);
            }
        }
        // Only the latest toast is logged; the reset keeps the next step from logging it again.
        if (ShadowToast.getTextOfLatestToast() != null) {
            log.add("After " + step + ": toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            ShadowToast.reset();
        }
        // Finishing screens are popped until one is not finishing; the first screen is never
        // popped. A result goes back only for a screen opened for a result, matched by the intent
        // it was started with.
        while (activity().isFinishing() && stack.size() > 1) { // back to the screen under it
            log.add("After " + step + ": " + activity().getClass().getSimpleName() + " finished");
            Activity done = stack.remove(stack.size() - 1).get();
            if (forResult.remove(done)) {
                shadowOf(activity()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                settle();
            }
        }
    }

    /** The app's task as ActivityManager.getRunningTasks tells it: the shown activity (not finishing) on top. */
    private void reportTop() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Walks down from the top, skipping finishing activities. If all are finishing, the task
        // has no top.
        for (int i = stack.size() - 1; i >= 0 && task.topActivity == null; i--) {
            if (!stack.get(i).get().isFinishing()) {
                task.topActivity = stack.get(i).get().getComponentName();
            }
        }
        shadowOf((ActivityManager) activity().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * A fresh app in this JVM: the singletons of the app, its library and the Bluetooth stand-in, and
     * EventBus, are made again on their next use, and the last click of the fast-click guard is
     * forgotten, as after the process was started anew.
     */
    public static void freshApp() throws ReflectiveOperationException {
        // Clears each static field whose type is the class itself, so getInstance makes it again.
        // Other static state is kept.
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(name)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // CommonUtils' fast-click guard, cleared so the first tap of a fresh app is never taken
        // for a double tap.
        Field lastClick = CommonUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    /**
     * Full class names; a name that is not found fails with ClassNotFoundException.
     */
    private static final String[] SINGLETONS = {"com.android.applibrary.utils.AutoInputVaildtionCode", "com.android.applibrary.http.NetWorkListener",
            "com.android.applibrary.http.NetworkManager", "com.android.applibrary.manager.ActivityResultManager",
            "com.android.applibrary.manager.ApkUpdataManager", "com.android.applibrary.manager.LibListenerManager",
            "com.android.applibrary.manager.LocationAndMapManager", "com.android.applibrary.manager.ReminderManager",
            "com.android.applibrary.manager.SoundManager", "com.android.applibrary.manager.StatisticsManager",
            "com.android.applibrary.permission.helper.PermissionHelper", "com.valvavo.ucarselfdrive.config.AppConfigManager",
            "com.valvavo.ucarselfdrive.manager.ActivityStackManager", "com.valvavo.ucarselfdrive.manager.AppDataManager",
            "com.valvavo.ucarselfdrive.manager.CarOperatorHelp", "com.valvavo.ucarselfdrive.manager.ChargeManager",
            "com.valvavo.ucarselfdrive.manager.DataAndMarkerManager", "com.valvavo.ucarselfdrive.manager.GuideManager",
            "com.valvavo.ucarselfdrive.manager.MessageManager", "com.valvavo.ucarselfdrive.manager.OrderManager",
            "com.valvavo.ucarselfdrive.manager.SettingsDataHelp", "com.valvavo.ucarselfdrive.manager.UserDataHelper",
            "com.valvavo.ucarselfdrive.manager.UserManager", "com.valvavo.ucarselfdrive.navi.NaviManager",
            "com.valvavo.ucarselfdrive.utils.ClickThrottler", "com.vise.baseble.BluetoothManager",
            "org.greenrobot.eventbus.EventBus"};

    /**
     * A fresh app (freshApp) with the backend stand-in started, the app's server setting pointed at
     * it and the stand-ins' settings read (settings); the caller stops the server.
     */
    public static BackendServer backend() throws Exception {
        // freshApp comes first, so no NetworkManager made before this run keeps the old setting.
        freshApp();
        BackendServer server = new BackendServer().start();
        AppSettings.serverAddress = server.address();
        settings();
        return server;
    }

    /**
     * The settings of the stand-ins a run may choose, from system properties: fix=lat,lon (the location
     * fix), scanResult (the code the scanner reads), bleFailure (notFound, noConnection, noService),
     * bookingSeconds, takePhotoUseCar=true, returnCarPhotoSwitch (1 optional, 2 forced), preAuthor=true,
     * flatPrice (new orders are flat-price ones: specialOffer, freeLong, longRentOrder, testDriveOrder),
     * permissions=none (location and camera not granted), gps=off, mapApp=amap (the AMap app is
     * installed and takes the navigation links), updateVersion (a newer version offered;
     * updateForce=true, updateOutDownload=true), featuresOff (operator switches off, e.g.
     * timeOpen,longRentOpen), and by user id (the first registered phone is 10001): companyUsers,
     * btabUsers (company stations on the map), illegalUsers, unread=id:item,... (drawer badges,
     * e.g. 10001:messageStatus).
     */
    public static void settings() {
        // Each setting is read again on every run, so a property left out falls back to its
        // default rather than to the last run's value.
        String fix = System.getProperty("fix", "39.908692,116.397477"); // default: Tiananmen
        AMapLocationClient.fixLatitude = Double.parseDouble(fix.split(",")[0]);
        AMapLocationClient.fixLongitude = Double.parseDouble(fix.split(",")[1]);
        // Null when the property is not set.
        CaptureActivity.scanResult = System.getProperty("scanResult");
        BluetoothManager.failure = System.getProperty("bleFailure", "");
        // 900 s is 15 minutes.
        OrderRoutes.bookingSeconds = Integer.parseInt(System.getProperty("bookingSeconds", "900"));
        OrderRoutes.takePhotoUseCar = Boolean.parseBoolean(System.getProperty("takePhotoUseCar", "false"));
        OrderRoutes.returnCarPhotoSwitch = System.getProperty("returnCarPhotoSwitch", "0");
        MainRoutes.updateVersion = System.getProperty("updateVersion");
        MainRoutes.updateForce = Boolean.parseBoolean(System.getProperty("updateForce", "false"));
        MainRoutes.updateOutDownload = Boolean.parseBoolean(System.getProperty("updateOutDownload", "false"));
        fill(MainRoutes.companyUsers, "companyUsers");
        fill(MainRoutes.btabUsers, "btabUsers");
        fill(MainRoutes.illegalUsers, "illegalUsers");
        fill(MainRoutes.featuresOff, "featuresOff");
        // Entries such as "10001:messageStatus", separated by ","; an entry without ":" is
        // skipped, and each badge is set to "1".
        for (String unread : System.getProperty("unread", "").split(",")) {
            if (unread.contains(":")) {
                MainRoutes.setUnread(unread.split(":")[0], unread.split(":")[1], "1");
            }
        }
        if ("off".equals(System.getProperty("gps"))) {
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                    .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        }
        OrderRoutes.preAuthor = Boolean.parseBoolean(System.getProperty("preAuthor", "false"));
        OrderRoutes.flatPrice = System.getProperty("flatPrice", "");
        // Fine location and camera are granted unless permissions=none.
        if (!"none".equals(System.getProperty("permissions"))) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA);
        }
        if ("amap".equals(System.getProperty("mapApp"))) {
            // A VIEW activity with the default category and the scheme "androidamap" takes the
            // app's navigation links.
            ComponentName amap = new ComponentName(AppConstants.AMAP_PACKAGE, AppConstants.AMAP_PACKAGE + ".NaviActivity");
            IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
            links.addCategory(Intent.CATEGORY_DEFAULT);
            links.addDataScheme("androidamap");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(amap);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(amap, links);
        }
    }

    private static void fill(Set<String> values, String property) {
        // The sets are static and outlive a run, so they are emptied first.
        values.clear();
        for (String id : System.getProperty(property, "").split(",")) {
            // "".split(",") gives one empty string, which must not become an id.
            if (!id.isEmpty()) {
                values.add(id);
            }
        }
    }

    /** "login:phone" is the user's way in from the main page: the menu button, then phone and code. */
    private static List<String> expand(String steps) {
        List<String> expanded = new ArrayList<String>();
        for (String step : steps.split(";")) {
            if (step.startsWith("login:")) {
                String phone = step.substring(6);
                // The menu button, opening the login screen, the phone login, typing the phone,
                // asking for the code, then logging in.
                expanded.addAll(Arrays.asList("click:ib_title_left", "open", "click:tv_phone_number_login",
                        "type:et_login_phone=" + phone, "click:btn_login_phone_code", "click:btn_login"));
            } else if (!step.isEmpty()) {
                expanded.add(step);
            }
        }
        return expanded;
    }

    private static List<Intent> startedBy(Activity activity) {
        List<Intent> started = new ArrayList<Intent>();
        // Each call removes the intent it returns, so the loop empties the activity's queue of
        // started screens.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        return started;
    }

    /**
     * Draws the window, as a device's frames do: scrolls and drawer slides move on to where they are by
     * now, and the next frame finds them settled; views removed at the end of their animation are gone
     * (Robolectric, which runs the animations itself, leaves them drawn).
     */
    private static void frame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        clearRemoved(decor);
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        decor.draw(canvas);
        // The first draw moves scrolls and drawer slides on to now; the second finds them settled.
        decor.draw(canvas);
        // Runs what the draws posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clearRemoved(View view) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).clearDisappearingChildren();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clearRemoved(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Robolectric's WebView loads nothing: have it report each page as loaded, as a device's does. */
    private static void loadPages(Activity activity) {
        for (WebView webView : webViews(activity.getWindow().getDecorView())) {
            // Each page gets the callbacks of a successful load.
            shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        }
    }

    private static List<WebView> webViews(View view) {
        List<WebView> found = new ArrayList<WebView>();
        // A WebView's own children are not searched.
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(webViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** A tap on the map view on the icon of the marker of that station, car, charging or parking site id. */
    private static void tapMarker(Activity activity, String key) {
        DataAndMarkerManager markers = DataAndMarkerManager.getInstance();
        // Car markers first, then charge and part markers, so an id found in two maps taps the
        // car. An unknown id fails on null.
        Marker marker = markers.getCarMarkers().get(key);
        if (marker == null) {
            marker = markers.getChargeMarkers().get(key);
        }
        if (marker == null) {
            marker = markers.getPartMarkers().get(key);
        }
        TextureMapView map = (TextureMapView) activity.findViewById(id(activity, "map_view"));
        Point point = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        MarkerOptions options = marker.getOptions(); // the middle of its icon
        // The anchor is the point of the icon put at the marker's place. (0.5 − anchor) × size
        // moves from there to the icon's middle: with anchor (0.5, 1) and a 40×60 icon, x stays
        // and y goes up 30.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point.x + (0.5f - options.getAnchorU()) * options.getIcon().getWidth(),
                point.y + (0.5f - options.getAnchorV()) * options.getIcon().getHeight(), 0));
    }

    private static View withText(View view, String text) {
        // The whole text must match, and only shown views count. The search is depth first, and
        // the first match in child order wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The signed-in user's id. */
    public static String userId() {
        return UserManager.getInstance().getUserInfo().getUserId();
    }

    /** The texts of the text views shown in view's tree, each in brackets, in the tree's order. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            // A hidden text view adds nothing.
            return view.isShown() ? "[" + ((TextView) view).getText() + "]" : "";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static int id(Activity activity, String name) {
        // Returns 0 for an unknown name, and findViewById(0) finds nothing.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Lets 1 s pass, then more until no request of the app is in flight (10 s at most). */
    private static void settle() throws Exception {
        Field queueField = NetworkManager.class.getDeclaredField("queue");
        queueField.setAccessible(true);
        Field requestsField = RequestQueue.class.getDeclaredField("mCurrentRequests");
        requestsField.setAccessible(true);
        idle(1);
        // After the first second, up to 90 rounds of 100 ms: 10 s at most. mCurrentRequests is
        // Volley's set of requests not yet finished. The real sleep lets the network threads
        // answer while the looper's clock keeps pace.
        for (int i = 0; i < 90 && !((Set<?>) requestsField.get(queueField.get(NetworkManager.getInstance()))).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /**
     * Lets the seconds pass: the main looper's clock goes on with the real time, so the app's timers
     * run as on a device, and the replies of the requests in flight are delivered.
     */
    private static void idle(long seconds) throws InterruptedException {
        // Ten rounds of 100 ms for each second. The real sleep matches the looper's clock to the
        // time that really passes.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
