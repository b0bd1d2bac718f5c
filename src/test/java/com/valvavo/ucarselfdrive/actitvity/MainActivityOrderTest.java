/*
 * Runs MainActivity under Robolectric against a BackendServer. run() signs in first, and the
 * test's steps then book, start, return or cancel orders. Assertions compare the server's open
 * order, read through server(), with OrderManager's current order. They also check the page
 * itself: panel texts, the showing dialogs gathered by dialogs(), and toasts and started screens
 * in the Steps log. Several tests change static switches of OrderRoutes, BluetoothManager or
 * AMapLocationClient before running steps; tearDown only puts the location back. A test calls
 * OrderManager.refreshOrderTimer() when it needs the order's new server status taken up during the
 * next wait.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Dialog;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.bjev.szwl.greengo.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.Steps;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.vise.baseble.BluetoothManager;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A car's order on the main page, as the start command runs it: booked from a station's panel,
 * started, driven and returned (over the network, or over Bluetooth for the offline car C7),
 * cancelled, told by the server, restored at sign-in, and refused where the server's state says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityOrderTest {

    /**
     * Opens the page, taps the title button and signs in. The trailing ';' lets further steps
     * follow directly.
     */
    private static final String SIGN_IN = "open;click:ib_title_left;login:13800138000;";
    /**
     * Starts using the booked car, opens the guide screen that follows and taps it, then confirms
     * the dialog after it.
     */
    private static final String START_AND_GUIDE = "click:tv_start_use_car;open;click:rl_teacher_container;click:btn_ios_alert_pos;";
    /**
     * Signs out from settings and back in, so the page rebuilds its order state from the server.
     */
    private static final String RELOGIN = "click:ib_title_left;click:tv_navi_settings;open;click:btn_login_out;login:13800138000;";

    private BackendServer server;
    /**
     * Set by run(). page() and text() read the current activity from it.
     */
    private Steps app;

    @Before
    public void setUp() throws Exception {
        server = Steps.backend();
        LoginRoutes.of(server).addUser("13800138000");
    }

    @After
    public void tearDown() {
        // atStationR1 moves this static fix, so it is set back to the starting place used by the
        // other tests.
        AMapLocationClient.fixLatitude = 39.908692;
        AMapLocationClient.fixLongitude = 116.397477;
        server.stop();
    }

    @Test
    public void bookingShowsTheFeeThenTheBookedPanelWithItsCountdownAndThePreAuthorisation() throws Exception {
        // Makes booking go through pre-authorisation, whose success message is checked below.
        OrderRoutes.preAuthor = true;
        run("marker:R1");
        // Before booking, the station panel shows the model's fee and the free booking time.
        assertEquals("A5车型 0.50元/分钟，免费预约15分钟", text(R.id.tv_expense_decription));

        app.run("click:tv_book_car");
        // Status 0 is the server's value for a booked order that has not started.
        assertEquals("0", server("orderStatus"));
        assertEquals(page().getString(R.string.panel_order_booked_str), text(R.id.tv_order_status));
        // The countdown begins at fifteen free minutes, so it reads 15:ss or 14:ss, depending on
        // how much time has passed.
        assertTrue(text(R.id.tv_count_down).matches("1[45]:\\d\\d"));
        assertTrue(dialogs().contains(page().getString(R.string.pre_author_book_car_sucess)));
        // The fee line is gone once the booked panel replaces the station panel.
        assertNull(page().findViewById(R.id.tv_expense_decription));
    }

    @Test
    public void theBookingCountdownCancelsAnUnusedBookingButNotOneWhoseBillingStarted() throws Exception {
        // A three-second booking runs out during the four-second wait.
        OrderRoutes.bookingSeconds = 3;
        run("marker:R1;click:tv_book_car;wait:4");
        assertTrue(dialogs().contains("免费预约时间已到，订单已自动取消"));
        assertNull(OrderManager.getInstance().getCurrentOrder());
        assertNull(OrderRoutes.openOrder(Steps.userId()));
        // The car is free to book again.
        assertFalse(OrderRoutes.isCarTaken("C1"));

        OrderRoutes.bookingSeconds = 900;
        // status:1 marks billing as started. refreshOrderTimer makes the next poll pick this up,
        // so the expiry no longer cancels the order.
        app.run("marker:R1;click:tv_book_car;status:1");
        OrderManager.getInstance().refreshOrderTimer();
        app.run("wait:2");
        assertEquals(page().getString(R.string.panel_order_started_str), text(R.id.tv_order_status));
        assertTrue(OrderManager.getInstance().isOrderStarted());
    }

    @Test
    public void startingAfterThePhotosShowsTheSuccessDialogTheNoticeAndTheControlPanel() throws Exception {
        // Starting requires photos: two required slots, each taken through the camera step and
        // answered ok.
        OrderRoutes.takePhotoUseCar = true;
        run("marker:R1;click:tv_book_car;click:tv_start_use_car;open;click:rl_must1;open;answer:ok;"
                + "click:rl_must2;open;answer:ok;click:tv_upload_imgs");
        assertTrue(app.log.contains("After click:tv_upload_imgs: TakePhotoToUseOrReturnCarActivity finished"));
        // After the upload the server holds status 2, in use.
        assertEquals("2", server("orderStatus"));

        // The guide screen comes first. The success dialog, the in-use notice and the return
        // button follow.
        app.run("open;click:rl_teacher_container");
        assertTrue(dialogs().contains(page().getString(R.string.start_use_car_sucess_str)));
        assertTrue(page().findViewById(R.id.tv_car_using_notice).isShown());
        assertTrue(page().findViewById(R.id.tv_return_car).isShown());
        app.run("click:btn_ios_alert_pos;click:tv_open_door");
        assertTrue(app.log.contains("After click:tv_open_door: toast \"" + page().getString(R.string.panel_open_door_sucess_str) + "\""));
    }

    @Test
    public void anApprovedCompanyCarStartsWithoutBooking() throws Exception {
        // Signs in with no further steps, leaving the page ready for a direct call.
        run("");
        // what the company-car tab's "用车" on an approved application does
        Car car = new Gson().fromJson("{\"carId\":\"C10\",\"plateNum\":\"京C·E3001\"}", Car.class);
        // Starts the car for a company order without a booking. The one-second wait lets the
        // server reach status 2.
        AppDataManager.getInstance().getMainPageListener().onStartUseCarForBOrder(page(), car, null);
        app.run("wait:1");
        assertEquals("2", server("orderStatus"));
        assertTrue(OrderRoutes.openOrder(Steps.userId()).get("companyOrder").getAsBoolean());
        assertTrue(OrderManager.getInstance().isUsing());
        assertTrue(OrderManager.getInstance().getCurrentOrder().isCompanyOrder());
    }

    @Test
    public void theOfflineCarIsStartedAndControlledOverBluetooth() throws Exception {
        // C7 is the offline car, so starting it first asks to turn Bluetooth on.
        run("marker:C7;click:tv_book_car;click:tv_start_use_car");
        assertTrue(dialogs().contains(page().getString(R.string.sure_open_bluetooth_str)));
        // Confirms, answers the system request with ok, and waits for the start to reach the
        // server.
        app.run("click:btn_ios_alert_pos;answer:ok;wait:2");
        assertEquals("2", server("orderStatus"));
        assertEquals("", OrderManager.getInstance().getCurrentOrder().getCountTime()); // the countdown ended

        // the in-use panel comes with the next poll and a tap on the map
        OrderManager.getInstance().refreshOrderTimer();
        app.run("wait:1;map;open;click:rl_teacher_container");
        assertTrue(dialogs().contains(page().getString(R.string.bluetooth_start_use_car_sucess_str)));
        app.run("click:btn_ios_alert_pos;click:tv_open_door;click:tv_lock_door;click:tv_flash_horn");
        // The door, lock and horn commands each log their Bluetooth success text.
        for (int text : new int[]{R.string.bluetooth_open_car_door_sucess_str, R.string.bluetooth_lock_car_door_sucess_str,
                R.string.bluetooth_remote_look_for_car_sucess_str}) {
            assertTrue(app.log.toString().contains(page().getString(text)));
        }
    }

    @Test
    public void theOfflineCarIsReturnedOverBluetoothAtAStationOnly() throws Exception {
        run("marker:C7;click:tv_book_car;status:2");
        OrderManager.getInstance().refreshOrderTimer();
        // The return is tried away from any station. It is refused with the 60 message, and the
        // order stays in use.
        app.run("wait:1;map;open;click:rl_teacher_container;click:tv_return_car");
        assertTrue(dialogs().contains(page().getString(R.string.return_failed_60_message)));
        assertEquals("2", server("orderStatus"));

        atStationR1();
        // Within reach of R1, the return again asks for Bluetooth and then goes through.
        app.run("click:btn_ios_alert_pos;click:tv_return_car");
        assertTrue(dialogs().contains(page().getString(R.string.sure_open_bluetooth_str)));
        app.run("click:btn_ios_alert_pos;answer:ok;wait:2");
        assertNull(OrderRoutes.openOrder(Steps.userId()));
        assertTrue(OrderManager.getInstance().hasUnfinishedOrder()); // the server says it waits for payment
        assertEquals(OrderDetailAndPayActivity.class.getName(), app.lastStarted().getComponent().getClassName());
    }

    @Test
    public void bluetoothThatIsNotTurnedOnOrCannotReachTheCarLeavesTheOrderBooked() throws Exception {
        // First the Bluetooth prompt is declined, then the system request is answered with cancel;
        // both leave the order at 0.
        run("marker:C7;click:tv_book_car;click:tv_start_use_car;click:btn_ios_alert_neg;wait:1");
        app.run("click:tv_start_use_car;click:btn_ios_alert_pos;answer:cancel;wait:1");
        assertEquals("0", server("orderStatus"));

        // Bluetooth is granted this time but cannot reach the car. After the wait the order is
        // still only booked.
        BluetoothManager.failure = "noService";
        app.run("click:tv_start_use_car;click:btn_ios_alert_pos;answer:ok;wait:3");
        assertEquals("0", server("orderStatus"));
        assertTrue(OrderManager.getInstance().isOrderBooked());
        assertFalse(dialogs().contains("蓝牙")); // the progress dialogs are gone
    }

    @Test
    public void aReturnRefusedByItsCodeShowsItsDialogThenTheReturnOpensTheOrderToPay() throws Exception {
        // The first return, before the doors are locked, gets the 61 dialog. After locking, still
        // away from a station, it gets the 60 dialog.
        run("marker:R1;click:tv_book_car;" + START_AND_GUIDE + "click:tv_return_car");
        assertTrue(dialogs().contains(page().getString(R.string.return_failed_61_message)));
        app.run("click:btn_ios_alert_pos;click:tv_lock_door;click:tv_return_car");
        assertTrue(dialogs().contains(page().getString(R.string.return_failed_60_message)));

        atStationR1();
        app.run("click:btn_ios_alert_pos;click:tv_return_car");
        // A successful return closes the server's order and leaves an unfinished one to pay;
        // paying then logs the failure text.
        assertTrue(app.log.contains("After click:tv_return_car: toast \"" + page().getString(R.string.return_car_sucess) + "\""));
        assertNull(OrderRoutes.openOrder(Steps.userId()));
        assertTrue(OrderManager.getInstance().hasUnfinishedOrder());
        app.run("open;click:btn_order_pay");
        assertTrue(app.log.toString().contains(app.activity().getString(R.string.order_pay_faild_str)));
    }

    @Test
    public void aFlatPriceOrderReturnedAwayFromAStationAsksToCallStaff() throws Exception {
        // Makes the order a flat-price one. Returning it away from a station is refused with
        // -1010, along with an offer to contact staff.
        OrderRoutes.flatPrice = "freeLong";
        run("marker:R1;click:tv_book_car;" + START_AND_GUIDE + "click:tv_lock_door;click:tv_return_car");
        assertTrue(dialogs().contains("[-1010]"));
        assertTrue(dialogs().contains("联系小哥"));
        assertEquals("2", server("orderStatus"));
    }

    @Test
    public void cancellingSendsTheRequestThenTheReasonsAndARefusedCancelSaysWhy() throws Exception {
        // Confirming the cancel ends the order on both the server and the client at once; the
        // reason form comes after.
        run("marker:R1;click:tv_book_car;click:tv_cancle_order;click:btn_ios_alert_pos");
        assertNull(OrderRoutes.openOrder(Steps.userId()));
        assertNull(OrderManager.getInstance().getCurrentOrder());
        // Picks a reason by its text and submits it, which is thanked with a toast.
        app.run("text:车辆电量不足;click:tv_dialog_sure");
        assertTrue(app.log.contains("After click:tv_dialog_sure: toast \"" + page().getString(R.string.cancle_reason_thanks) + "\""));

        // An order in use, status 2, cannot be cancelled. The server's -4 refusal is logged, and
        // the status stays.
        app.run("marker:R1;click:tv_book_car;status:2;click:tv_cancle_order;click:btn_ios_alert_pos");
        assertTrue(app.log.toString().contains("订单当前状态不能取消[-4]"));
        assertEquals("2", server("orderStatus"));
    }

    @Test
    public void theServersNoticesOfCancelAndReleaseEndTheOrder() throws Exception {
        // Status 8 is shown as a cancel by staff, after the poll that refreshOrderTimer brings on.
        run("marker:R1;click:tv_book_car;status:8");
        OrderManager.getInstance().refreshOrderTimer();
        app.run("wait:1");
        assertTrue(dialogs().contains(page().getString(R.string.order_cancle_by_service_person_str)));
        assertNull(OrderManager.getInstance().getCurrentOrder());

        // Status 9, after the dialog is closed and a new booking is made, is shown as a release;
        // each notice clears the current order.
        app.run("click:btn_ios_alert_pos;marker:R1;click:tv_book_car;status:9");
        OrderManager.getInstance().refreshOrderTimer();
        app.run("wait:1");
        assertTrue(dialogs().contains(page().getString(R.string.order_has_free_dialog_notice_str)));
        assertNull(OrderManager.getInstance().getCurrentOrder());
    }

    @Test
    public void aReturnedOrderGoesToPaymentAndLaterItsBannerOpensTheOrderList() throws Exception {
        // Status 5, taken up by the next poll, opens the order detail and pay page.
        run("marker:R1;click:tv_book_car;click:tv_start_use_car;status:5");
        OrderManager.getInstance().refreshOrderTimer();
        app.run("wait:1");
        assertEquals(OrderDetailAndPayActivity.class.getName(), app.lastStarted().getComponent().getClassName());

        // After signing in again, the banner shows the order waiting for payment, and tapping it
        // opens the order list.
        app.run(RELOGIN);
        assertTrue(page().findViewById(R.id.ll_order_status_notice).isShown());
        assertEquals(page().getString(R.string.order_status_wait_for_pay_str), text(R.id.tv_main_order_status));
        app.run("click:ll_order_status_notice");
        assertEquals(OrderListActivity.class.getName(), app.lastStarted().getComponent().getClassName());
    }

    @Test
    public void aBookedOrderThenAnOrderInUseWithItsControlPanelAreRestoredAtSignIn() throws Exception {
        // A booked order is restored as booked after signing in again.
        run("marker:R1;click:tv_book_car;" + RELOGIN);
        assertEquals(page().getString(R.string.panel_order_booked_str), text(R.id.tv_order_status));
        assertTrue(OrderManager.getInstance().isOrderBooked());

        // Status 2 comes back as in use, with the return button on the panel.
        app.run("status:2;" + RELOGIN);
        assertTrue(OrderManager.getInstance().isUsing());
        assertTrue(page().findViewById(R.id.tv_return_car).isShown());
    }

    @Test
    public void aLongRentOrderWithItsCarPairedIsRestoredWithItsDialogsAndBanner() throws Exception {
        OrderRoutes.flatPrice = "longRentOrder";
        // A long-rent order with status 12 is restored after signing in again. Both dialogs name
        // the plate, and the banner says the car is paired.
        run("marker:R1;click:tv_book_car;status:12;" + RELOGIN);
        String plate = OrderManager.getInstance().getPriceOrder().getPlateNum();
        assertTrue(dialogs().contains(page().getString(R.string.order_info_dialog_message, plate)));
        assertTrue(dialogs().contains(page().getString(R.string.long_rent_dialog_message, plate)));
        assertEquals(page().getString(R.string.b_order_car_has_pair_str), text(R.id.tv_main_order_status));
    }

    @Test
    public void aCarSomeoneElseBookedIsGone() throws Exception {
        // A second phone, so the first user can book C1 at R1 and sign out before the second one
        // tries the same car.
        LoginRoutes.of(server).addUser("13900139000");
        run("marker:R1;click:tv_book_car;click:ib_title_left;click:tv_navi_settings;open;click:btn_login_out;"
                + "login:13900139000;marker:R1;click:tv_book_car");
        assertTrue(app.log.toString().contains(page().getString(R.string.current_choose_car_has_gone)));
        assertNull(OrderRoutes.openOrder(Steps.userId()));
    }

    /** Opens the main page, signs in, then runs the steps. */
    private void run(String steps) throws Exception {
        // Keeps the Steps in app so that later app.run calls continue on the same page.
        app = new Steps(Robolectric.buildActivity(MainActivity.class).setup()).run(SIGN_IN + steps);
    }

    private MainActivity page() {
        return (MainActivity) app.activity();
    }

    private String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    /** A field of the user's open order as the server has it. */
    private static String server(String field) {
        JsonObject order = OrderRoutes.openOrder(Steps.userId());
        // Returns null when there is no open order, so callers can compare against null without an
        // exception.
        return order == null ? null : order.get(field).getAsString();
    }

    /** The user walks to station R1 (the return must be within 500 m of a station). */
    private static void atStationR1() {
        // These coordinates are R1's, the same point the page test taps as a cluster.
        AMapLocationClient.fixLatitude = 39.9142;
        AMapLocationClient.fixLongitude = 116.4108;
    }

    /** The texts of the dialogs showing. */
    private static String dialogs() {
        StringBuilder texts = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs already dismissed, so only those still showing
            // are read.
            if (dialog.isShowing()) {
                // Texts of all showing dialogs are joined, so a contains() check passes when the
                // text is in any one of them.
                texts.append(Steps.texts(dialog.getWindow().getDecorView()));
            }
        }
        return texts.toString();
    }
}
