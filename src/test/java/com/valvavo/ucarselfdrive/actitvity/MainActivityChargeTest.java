/*
 * Drives MainActivity under Robolectric with a step string run by Steps. The app talks to a
 * BackendServer that setUp starts fresh with one registered phone and tearDown stops. Each test
 * builds the page and runs steps, then checks several things: the charging dialog's texts, the
 * scan button's icon, the server's copy of the open order, toasts recorded in app.log and intents
 * the page started. ChargeManager and OrderManager are read as singletons, so their state is
 * whatever the steps left behind. CaptureActivity.scanResult is static and must be set before the
 * step that opens the scanner it feeds.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bjev.szwl.greengo.R;
import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.Steps;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.zbar.lib.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.LoginRoutes;
import backend.OrderRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The main page's charging, customer service and route jobs, from the start path: a signed-in user
 * with a booked car charges it at a pile (scanned or typed), watches the charge time, calls the
 * service phone and finds the way to the car.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityChargeTest {

    /** Through the first-run guide, signs in and books the first car of the station. */
    private static final String BOOK = "open;click:ib_title_left;login:13800138000;marker:%s;click:tv_book_car";

    /**
     * Replaced in each setUp; every test talks to its own server.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Steps.backend();
        // The phone must be registered before any login step signs in with it.
        LoginRoutes.of(server).addUser("13800138000");
    }

    @After
    public void tearDown() {
        // The navigation test sets this property; clearing it means later tests again see no map
        // app.
        System.clearProperty("mapApp");
        server.stop();
    }

    @Test
    public void aScannedCodeStartsTheChargeAndOnlyThatPilesCodeStopsIt() throws Exception {
        // Books the first car at R1 and then folds the booking panel before the scan button is
        // tapped.
        Steps app = start(String.format(BOOK, "R1") + ";click:tv_fold_panel");
        MainActivity page = (MainActivity) app.activity();
        // nothing to stop yet
        ChargeManager.getInstance().stopCharge("T1001", null);
        // The scanner step hands back this code, which starts a charge at T1001 for the booked
        // order.
        CaptureActivity.scanResult = "T1001";
        app.run("wait:1;click:ib_qr_can_button;open");

        // The stop sent before any charge is refused with -43, and the toast is logged by the next
        // step, the wait.
        assertLogged(app, "After wait:1: toast \"车辆未在充电[-43]\"");
        assertLogged(app, "After open: CaptureActivity finished");
        assertEquals("终端号：T1001", pageText(R.id.tv_charging_terminal));
        assertEquals("正在充电", pageText(R.id.tv_charging_state));
        assertIcon(page, R.drawable.main_actiity_charging_icon);
        // The server's order now carries the pile code, which a later stop is checked against.
        assertEquals("T1001", order().get("pileCode").getAsString());

        // A stop scanned at another pile is refused with the same code, and the charge goes on.
        CaptureActivity.scanResult = "T1002";
        app.run("click:tv_charging_stop;open");
        assertLogged(app, "After open: toast \"该充电桩不是车辆正在充电的充电桩[-43]\"");
        assertTrue(ChargeManager.getInstance().isCharging());

        CaptureActivity.scanResult = "T1001";
        // Scanning T1001 again and stopping ends the charge. The button shows the scan icon again,
        // and the server's chargeStatus becomes 0.
        app.run("back;click:ib_qr_can_button;click:tv_charging_stop;open");
        assertFalse(ChargeManager.getInstance().isCharging());
        assertIcon(page, R.drawable.home_square_scan_button);
        assertEquals("0", order().get("chargeStatus").getAsString());
    }

    @Test
    public void aTypedNumberStartsTheChargeOfTheOrderAndAnUnknownOneIsRefused() throws Exception {
        // With this scanner result the page goes on to a screen for typing the number, the second
        // open in the steps.
        CaptureActivity.scanResult = "手动输入";
        Steps app = start("open;click:ib_title_left;login:13800138000;click:ib_qr_can_button;open;open"
                + ";type:et_charger_number=T9999;click:btn_charger_number_sure");
        // No order is booked yet, and the unknown number T9999 is refused with -40.
        assertLogged(app, "After click:btn_charger_number_sure: toast \"终端号不存在，请核对后重新输入[-40]\"");

        // After booking at R1, the known number T1002 closes the scanner and the charging page
        // shows it.
        app.run("back;marker:R1;click:tv_book_car;click:tv_fold_panel;click:ib_qr_can_button;open;open"
                + ";type:et_charger_number=T1002;click:btn_charger_number_sure");
        assertLogged(app, "After click:btn_charger_number_sure: CaptureActivity finished");
        assertEquals("终端号：T1002", pageText(R.id.tv_charging_terminal));
    }

    @Test
    public void aChargeNeedsAnOpenOrderGoesOnAtTheBookedCarsPileAndHoldsTheReturn() throws Exception {
        CaptureActivity.scanResult = "T1001";
        // Without any booked order, even a known pile is refused with -41.
        Steps app = start("open;click:ib_title_left;login:13800138000;click:ib_qr_can_button;open");
        assertLogged(app, "After open: toast \"您当前没有进行中的订单[-41]\"");

        // C6 stands plugged in at T1002: once the car is opened the charge goes on for the order
        app.run("back;marker:R3;click:tv_book_car;click:tv_start_use_car;open;click:rl_teacher_container;click:btn_ios_alert_pos");
        assertEquals("终端号：T1002", pageText(R.id.tv_charging_terminal));

        // While the charge is on, locking and returning is refused with -821, shown in the return
        // failure text.
        app.run("click:tv_lock_door;click:tv_return_car");
        assertEquals("车辆正在充电，请先结束充电再还车[-821]",
                ((TextView) app.activity().findViewById(R.id.tv_return_car_fail)).getText().toString());
    }

    @Test
    public void theChargeTimeCountsUpOnceBillingStartsAndStopsWhenTheCarIsOpened() throws Exception {
        Steps app = start(String.format(BOOK, "R1"));
        // The charge is started on the manager directly, without the scanner.
        ChargeManager.getInstance().startCharge("T1001", null);
        // status:1 marks billing as started, and twelve seconds are then waited.
        app.run("status:1;wait:12");

        String counted = ((TextView) app.activity().findViewById(R.id.tv_charging_time)).getText().toString();
        // The pattern only allows 00:00:ss, so twelve seconds must still read as under a minute.
        assertTrue(counted, counted.matches("充电时长 00:00:\\d\\d"));
        // Once the car is opened, the used time must stay the same across another second.
        app.run("click:tv_start_use_car");
        String used = OrderManager.getInstance().getCurrentOrder().getUsedTime();
        app.run("wait:1");
        assertEquals(used, OrderManager.getInstance().getCurrentOrder().getUsedTime());
    }

    @Test
    public void theHelpDialogDialsTheServicePhone() throws Exception {
        Steps app = start("open;click:ib_title_left;click:ib_dail_server_phone");
        // The help button's dialog shows the service number in its message view.
        assertEquals("400-000-1234", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_ios_alert_msg)).getText().toString());

        app.run("click:btn_ios_alert_pos");
        Intent dial = app.lastStarted();
        // ACTION_DIAL only fills in the dialer and places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-1234", dial.getDataString());
    }

    @Test
    public void theGunThatCannotBePulledOutOpensTheHelpPage() throws Exception {
        // This scanner result is a help entry, not a pile code. It opens WebActivity with that
        // title and a data: HTML page.
        CaptureActivity.scanResult = "无法拔枪";
        Steps app = start("open;click:ib_title_left;click:ib_qr_can_button;open");

        Intent help = app.lastStarted();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("无法拔枪", help.getStringExtra("TITLE"));
        assertTrue(help.getDataString().startsWith("data:text/html"));
    }

    @Test
    public void theRouteToTheBookedCarAndItsNavigationGoThroughTheMapApp() throws Exception {
        Steps app = start(String.format(BOOK, "R1") + ";click:tv_route;click:tv_navi");
        assertEquals("步行 1.3km，约16分钟", ((TextView) app.activity().findViewById(R.id.tv_walk_route)).getText().toString());
        assertEquals("驾车 1.3km，约3分钟", ((TextView) app.activity().findViewById(R.id.tv_drive_route)).getText().toString());
        // With no map app available, navigation only toasts.
        assertLogged(app, "After click:tv_navi: toast \"未找到可以导航的地图应用\"");

        System.setProperty("mapApp", "amap");
        // The property takes effect after Steps.settings(). The next navigation tap then targets
        // that map app's package with an androidamap navi URI.
        Steps.settings();
        app.run("click:tv_navi");
        Intent navi = app.lastStarted();
        assertEquals("com.autonavi.minimap", navi.getPackage());
        assertTrue(navi.getDataString(), navi.getDataString().startsWith("androidamap://navi?"));
    }

    private static Steps start(String steps) throws Exception {
        // setup() takes the activity through create, start and resume. run returns the Steps, so
        // tests can call run on it again.
        return new Steps(Robolectric.buildActivity(MainActivity.class).setup()).run(steps);
    }

    /** A text of the charging page, which must be showing. */
    private static String pageText(int id) {
        // The charging page's views are read through the progress listener cast to a Dialog, so it
        // must be showing first.
        assertTrue(ChargeManager.getInstance().isChargingPageShown());
        return ((TextView) ((Dialog) ChargeManager.getInstance().getChargeProgressListener()).findViewById(id)).getText().toString();
    }

    private static void assertLogged(Steps app, String line) {
        // The whole log is the failure message, so a missing line shows every recorded step.
        assertTrue(app.log.toString(), app.log.contains(line));
    }

    private static void assertIcon(MainActivity page, int drawable) {
        // Each getDrawable call gives a new Drawable, so the constant states are compared; equal
        // states mean the same resource.
        assertEquals(page.getResources().getDrawable(drawable).getConstantState(),
                ((ImageButton) page.findViewById(R.id.ib_qr_can_button)).getDrawable().getConstantState());
    }

    private static JsonObject order() {
        // Returns null when the signed-in user has no open order on the server.
        return OrderRoutes.openOrder(Steps.userId());
    }
}
