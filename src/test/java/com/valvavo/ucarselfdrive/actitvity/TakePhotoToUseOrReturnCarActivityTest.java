/*
 * Drives TakePhotoToUseOrReturnCarActivity under Robolectric against a local BackendServer, with
 * type "1" for the photos before use and "2" for those at return. setUp points
 * AppSettings.serverAddress at the server, grants CAMERA, saves a user and registers listeners on
 * the AppDataManager singleton that record each started car and count finished return photos. Each
 * test first sets the current order from JSON with order(), then builds the screen with open().
 * Slots are filled either through the full camera path (takePhotoWithCamera) or by handing back a
 * ready result (answer). upload and served talk to the server over HTTP, and waitFor pumps the
 * main looper until asynchronous work lands.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.AppSettings;
import com.bjev.szwl.greengo.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.OrderCancleFinishListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.StartUseCarListener;
import com.valvavo.ucarselfdrive.manager.TakePhotoFinishListener;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePhotoToUseOrReturnCarActivityTest {

    /**
     * Toast text the screen shows when an upload is attempted while a required slot is still
     * empty.
     */
    private static final String MISSING = "请完成必传照片拍照";

    private BackendServer server;
    /**
     * Cars passed to onStartUseCar, in call order; tests check both how many there are and that
     * each is the order's own Car instance.
     */
    private final List<Car> startedCars = new ArrayList<Car>();
    /**
     * Counts onTakePhotoFinishListener calls, that is, how many times the return flow has
     * completed.
     */
    private int returnsGoneOn;

    @Before
    public void setUp() throws Exception {
        // AppSettings.serverAddress is static, so the app's requests during this test go to this
        // test's server.
        server = new BackendServer().start();
        AppSettings.serverAddress = server.address();
        // The permission is granted on the shadow application before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserManager.getInstance().saveUserInfo(new Gson().fromJson("{\"phone\":\"13800000001\",\"userId\":\"u1\"}", UserInfo.class));
        // The singleton outlives each test, so cancel listeners left by earlier screens are
        // dropped. Without this, skipAndClosing would also call them.
        AppDataManager.getInstance().getOrderCancleFinishListeners().clear();
        // Only onStartUseCar is recorded; success and failure callbacks are ignored.
        AppDataManager.getInstance().setStartUseCarListener(new StartUseCarListener() {
            @Override
            public void onStartUseCar(Car car) {
                startedCars.add(car);
            }

            @Override
            public void onStartUseCarSucess() {
            }

            @Override
            public void onStartUseCarFiald() {
            }
        });
        AppDataManager.getInstance().setTakePhotoFinishListener(new TakePhotoFinishListener() {
            @Override
            public void onTakePhotoFinishListener() {
                returnsGoneOn++;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Before use: each required slot goes through TakePhotoActivity, the camera (answered here) and the upload. */
    @Test
    public void beforeUse_photosTakenUploadedShownThenCarStarts() throws Exception {
        // Photos are forced before use, so skip stays hidden. The empty car object gives
        // startedCars an identity to compare.
        Order order = order("{\"takePhotoUseForce\":true,\"car\":{}}");
        TakePhotoToUseOrReturnCarActivity screen = open("1");
        assertEquals(View.GONE, screen.findViewById(R.id.tv_skip).getVisibility());
        // Before use there are two required slots, and the third is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_must3).getVisibility());

        Intent first = takePhotoWithCamera(screen, R.id.rl_must1, Color.RED);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_must_del1).getVisibility());
        assertTrue(((ImageView) screen.findViewById(R.id.iv_must_image1)).getDrawable() instanceof BitmapDrawable);

        // With only slot 1 filled, the upload is refused with the MISSING toast and the screen
        // stays open.
        screen.findViewById(R.id.tv_upload_imgs).performClick();
        assertEquals(MISSING, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        takePhotoWithCamera(screen, R.id.rl_must2, Color.BLUE);

        // a filled slot opens the large view, which loads the picture the server kept
        screen.findViewById(R.id.rl_must1).performClick();
        // A filled slot opens the large view instead of the camera. Its first image URL is the
        // picurl that TakePhotoActivity returned for slot 1.
        Intent large = shadowOf(screen).getNextStartedActivity();
        assertEquals(first.getStringExtra("picurl"), large.getStringArrayListExtra("image_urls").get(0));
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, large).setup().get();
        // The pager may first show a placeholder bitmap, so the wait needs one child showing a
        // bitmap whose pixel (5,5) has red above 200.
        final ViewPager pages = (ViewPager) pager.findViewById(R.id.vp_image_pager);
        // the placeholder is a picture too (dark grey): wait for the red one the camera took
        waitFor(() -> pages.getChildCount() == 1
                && ((ImageView) pages.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && Color.red(((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap().getPixel(5, 5)) > 200);
        // A blue component under 60 rules out slot 2's blue picture: red (255,0,0) passes, blue
        // (0,0,255) fails.
        int pixel = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap().getPixel(5, 5);
        assertTrue(Color.blue(pixel) < 60);

        // Both required slots are filled, so the click closes the screen and starts exactly one
        // car, the very Car object held by the order.
        screen.findViewById(R.id.tv_upload_imgs).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, startedCars.size());
        assertSame(order.getCar(), startedCars.get(0));
    }

    /** At return: slots 1-3 are required, 1-4 where the order is a four-photo one. */
    @Test
    public void returnNeedsThreePhotosOrFour() throws Exception {
        // fourPhoto true makes slot 4 visible and required, and at return skip stays hidden.
        order("{\"returnCarPhotoSwitch\":\"2\",\"fourPhoto\":true}");
        TakePhotoToUseOrReturnCarActivity screen = open("2");
        assertEquals(View.GONE, screen.findViewById(R.id.tv_skip).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_must4).getVisibility());
        // Slots 1, 2 and 4 are filled but 3 is left empty, so the upload fails and the return
        // count stays 0.
        answer(screen, R.id.rl_must1, "a", "/a.jpg");
        answer(screen, R.id.rl_must2, "b", "/b.jpg");
        answer(screen, R.id.rl_must4, "d", "/d.jpg");
        screen.findViewById(R.id.tv_upload_imgs).performClick();
        assertEquals(MISSING, ShadowToast.getTextOfLatestToast());
        assertEquals(0, returnsGoneOn);
        answer(screen, R.id.rl_must3, "c", "/c.jpg");
        screen.findViewById(R.id.tv_upload_imgs).performClick();
        assertEquals(1, returnsGoneOn);
        assertTrue(screen.isFinishing());

        // Second round on a fresh screen: fourPhoto false leaves slot 4 INVISIBLE (it still takes
        // space), and slots 1 to 3 are enough.
        order("{\"returnCarPhotoSwitch\":\"2\",\"fourPhoto\":false}");
        screen = open("2");
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rl_must4).getVisibility());
        answer(screen, R.id.rl_must1, "a", "/a.jpg");
        answer(screen, R.id.rl_must2, "b", "/b.jpg");
        // The toast from the first round would otherwise still be the latest and satisfy the next
        // assertion by itself.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_upload_imgs).performClick();
        assertEquals(MISSING, ShadowToast.getTextOfLatestToast());
        answer(screen, R.id.rl_must3, "c", "/c.jpg");
        screen.findViewById(R.id.tv_upload_imgs).performClick();
        // The count reaches 2 because returnsGoneOn carries over from the first round.
        assertEquals(2, returnsGoneOn);
    }

    /** Deleting a photo deletes it on the server; later optional photos move up a slot. */
    @Test
    public void deleteShiftsLaterPhotos() throws Exception {
        // Photos are not forced, so the optional slots are in play.
        order("{\"takePhotoUseForce\":false,\"car\":{}}");
        TakePhotoToUseOrReturnCarActivity screen = open("1");
        // Four real uploads give pictures the server actually holds. Each result's p1 goes in as
        // the picId and p3 as the picurl, so served() can later tell a deleted picture from a kept
        // one.
        JsonObject[] kept = {upload(), upload(), upload(), upload()};
        answer(screen, R.id.rl_unmust1, kept[0].get("p1").getAsString(), kept[0].get("p3").getAsString());
        answer(screen, R.id.rl_unmust2, kept[1].get("p1").getAsString(), kept[1].get("p3").getAsString());
        answer(screen, R.id.rl_unmust3, kept[2].get("p1").getAsString(), kept[2].get("p3").getAsString());
        answer(screen, R.id.rl_must1, kept[3].get("p1").getAsString(), kept[3].get("p3").getAsString());
        // Filling optional slot 3 reveals slot 4.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_unmust4).getVisibility());

        // Deleting slot 2 makes slot 3's photo move up, so slot 3 empties and its delete icon goes
        // GONE. The wait is needed because the delete goes through the server.
        final View thirdDelete = screen.findViewById(R.id.iv_unmust_del3);
        screen.findViewById(R.id.iv_unmust_del2).performClick();
        waitFor(() -> thirdDelete.getVisibility() == View.GONE);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rl_unmust4).getVisibility());
        // The deleted picture is no longer served, while the one that moved up still is.
        assertFalse(served(kept[1].get("p3").getAsString()));
        assertTrue(served(kept[2].get("p3").getAsString()));
        // Slot 2 now opens the large view with slot 3's former URL, which proves the shift.
        screen.findViewById(R.id.rl_unmust2).performClick();
        assertEquals(kept[2].get("p3").getAsString(),
                shadowOf(screen).getNextStartedActivity().getStringArrayListExtra("image_urls").get(0));

        // Deleting required slot 1 removes its picture on the server. Tapping the slot afterwards
        // starts TakePhotoActivity for a result again instead of the large view.
        final View firstMustDelete = screen.findViewById(R.id.iv_must_del1);
        firstMustDelete.performClick();
        waitFor(() -> firstMustDelete.getVisibility() == View.GONE);
        assertFalse(served(kept[3].get("p3").getAsString()));
        screen.findViewById(R.id.rl_must1).performClick();
        assertEquals(TakePhotoActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Skip: shown where photos are not forced, confirmed when photos exist; cancel elsewhere closes. */
    @Test
    public void skipAndClosing() throws Exception {
        // Not forced, with returnCarPhotoSwitch "1", so skip is offered both before use and at
        // return.
        Order order = order("{\"takePhotoUseForce\":false,\"returnCarPhotoSwitch\":\"1\",\"car\":{}}");
        TakePhotoToUseOrReturnCarActivity screen = open("1");
        // With no photos taken, skip closes at once and starts the order's car.
        screen.findViewById(R.id.tv_skip).performClick();
        assertTrue(screen.isFinishing());
        assertSame(order.getCar(), startedCars.get(0));

        screen = open("1");
        // Once a photo exists, skip asks first through ShortRentFailedDialog. The car starts only
        // after the sure button, which takes the count from 1 to 2.
        answer(screen, R.id.rl_must1, "a", "/a.jpg");
        screen.findViewById(R.id.tv_skip).performClick();
        ShortRentFailedDialog dialog = (ShortRentFailedDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("上传照片取车", ((TextView) dialog.findViewById(R.id.tv_dialog_cancel)).getText().toString());
        assertEquals(1, startedCars.size());
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(2, startedCars.size());

        // At return, skip counts one finished return and closes the screen.
        screen = open("2");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_skip).getVisibility());
        screen.findViewById(R.id.tv_skip).performClick();
        assertEquals(1, returnsGoneOn);
        assertTrue(screen.isFinishing());

        // With switch "0", a return screen finishes as soon as it is built.
        order("{\"returnCarPhotoSwitch\":\"0\"}");
        assertTrue(open("2").isFinishing());

        screen = open("1");
        // The loop runs over a copy, so it is unaffected if a call changes the manager's own list;
        // the newest screen must close as a result.
        List<OrderCancleFinishListener> listeners =
                new ArrayList<OrderCancleFinishListener>(AppDataManager.getInstance().getOrderCancleFinishListeners());
        for (OrderCancleFinishListener listener : listeners) {
            listener.onOrderCancleFinished();
        }
        assertTrue(screen.isFinishing());
    }

    /**
     * Parses the order with Gson, makes it current in OrderManager and returns the same instance,
     * so tests can compare its car by identity.
     */
    private static Order order(String json) {
        Order order = new Gson().fromJson(json, Order.class);
        OrderManager.getInstance().setCurrentOrder(order);
        return order;
    }

    /**
     * setup() takes the screen through create, start and resume. takePhotoType picks the flow: "1"
     * before use, "2" at return.
     */
    private static TakePhotoToUseOrReturnCarActivity open(String takePhotoType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePhotoToUseOrReturnCarActivity.class)
                .putExtra("takePhotoType", takePhotoType);
        return Robolectric.buildActivity(TakePhotoToUseOrReturnCarActivity.class, intent).setup().get();
    }

    /** Taps a slot, runs TakePhotoActivity with a picture of one colour from the camera, and hands its result back. */
    private static Intent takePhotoWithCamera(Activity screen, int slot, int color) throws Exception {
        // The slot's click must start TakePhotoActivity for a result; that request intent is
        // reused both to build the camera screen and to deliver its result.
        screen.findViewById(slot).performClick();
        Intent toTakePhoto = shadowOf(screen).getNextStartedActivityForResult().intent;
        // isStart must be true on the request for this before-use path.
        assertTrue(toTakePhoto.getBooleanExtra("isStart", false));
        final TakePhotoActivity camera = Robolectric.buildActivity(TakePhotoActivity.class, toTakePhoto).setup().get();
        // TakePhotoActivity must in turn ask for ACTION_IMAGE_CAPTURE. The reply carries a 64x48
        // bitmap of the single colour in the "data" extra.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // The camera screen finishes only after its upload completes, so the main looper is pumped
        // until then.
        waitFor(camera::isFinishing);
        // The result code echoes the request's "photo" extra, which tells the screen which slot
        // the picture belongs to.
        assertEquals(toTakePhoto.getIntExtra("photo", 0), shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        // The returned picurl must already be served by the server before the result is passed on.
        assertTrue(served(result.getStringExtra("picurl")));
        shadowOf(screen).receiveResult(toTakePhoto, shadowOf(camera).getResultCode(), result);
        return result;
    }

    /** Taps a slot and answers for TakePhotoActivity with a photo already uploaded. */
    private static void answer(Activity screen, int slot, String picId, String picUrl) {
        screen.findViewById(slot).performClick();
        // Skips TakePhotoActivity: the result uses the request's "photo" extra as its code and
        // carries the given picId and picurl.
        Intent toTakePhoto = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(toTakePhoto, toTakePhoto.getIntExtra("photo", 0),
                new Intent().putExtra("picId", picId).putExtra("picurl", picUrl));
    }

    private JsonObject upload() throws Exception {
        // Enabling output turns the request into a POST of three bytes. The JSON reply's "data"
        // object supplies the ids and URLs.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.address() + ApiConstants.UPLOAD_PICTURE).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new byte[] {1, 2, 3});
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** Whether the server serves a picture (not a JSON error) at the URL. */
    private static boolean served(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            byte[] body = in.readAllBytes();
            // An empty body or a body that starts with '{' (a JSON error) counts as not served. A
            // non-2xx status makes getInputStream throw instead.
            return body.length > 0 && body[0] != '{';
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of main-looper idling plus a 20 ms sleep, about 5 s. The sleep gives
        // background threads time to post their results. If the condition never holds, the final
        // assert fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
