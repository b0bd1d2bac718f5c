/*
 * Drives the long-rent screens in Robolectric against a BackendServer for each test: the car
 * choice list with its calendar, the model detail, the order submit screen with its fee rows, pay
 * plans, premium service and coupons, and the deposit and pay dialogs. Screens are mostly built
 * from the intents the screen before them started, so the extras follow the same chain a user's
 * taps would. setUp saves a signed-in user; tests that need the signed-out case clear it
 * themselves. waitFor idles the main looper until the server's answers show, and lastDialog finds
 * the dialogs opened along the way.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.AppSettings;
import com.android.applibrary.ui.view.XListView;
import com.bjev.szwl.greengo.R;
import com.google.gson.Gson;
import com.valvavo.ucarselfdrive.bean.LongRentCarInfo;
import com.valvavo.ucarselfdrive.bean.RentCarTimeInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.LongRentTempParams;
import com.valvavo.ucarselfdrive.bean.request.ShortRentDataParams;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.OnLoginSucessListener;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The long-rent screens against the backend stand-in. Its models: 101 A5 (3200/month, 2 cars),
 * 102 B5 (3800/month, needs a deposit, premium service forced), 103 C3 (none left). Prices:
 * base 300/month, premium 500/month, delivery and pick-up 200 each (free from 6 months), from 6
 * months 5% off the rent, paying all at once saves 3% of the rent; coupon C500 takes 500 off what
 * is paid now, CFIRST all of it.
 */
@RunWith(RobolectricTestRunner.class)
public class LongRentActivitiesTest {

    /**
     * One Gson builds every bean and parameter object from JSON text.
     */
    private final Gson gson = new Gson();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        AppSettings.serverAddress = server.address();
        // A signed-in user for every test; the last test clears it to get the "[-13]" refusal.
        UserManager.getInstance().saveUserInfo(gson.fromJson("{\"phone\":\"13800000001\",\"userId\":\"10001\"}", UserInfo.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chooseDetailSubmitPathThroughTheScreens() throws Exception {
        // choose: March to June 2030 is 3 months
        ShortRentDataParams shortParams = gson.fromJson("{\"cityOperatorId\":\"1\",\"beginTime\":\"2030-03-01 09:30:00\","
                + "\"endTime\":\"2030-06-01 09:30:00\",\"choseActivityId\":\"A1\",\"sendCarService\":\"0\",\"takeCarService\":\"0\"}",
                ShortRentDataParams.class);
        // short_params carries the city, the period and the two service flags into the choose
        // screen.
        LongRentCarChooseActivity choose = Robolectric.buildActivity(LongRentCarChooseActivity.class,
                new Intent().putExtra("short_params", shortParams)).setup().get();
        XListView list = (XListView) choose.findViewById(R.id.xl_list_car_choose);
        // Three models, one row each.
        waitFor(() -> rows(list) == 3);
        // Three months at 3200 is 9600.
        assertEquals("￥9600.00/3个月", car(list, 0).getRentPrice());
        // The third row is model 103, flagged as not bookable.
        assertTrue(car(list, 2).isNoCanCanBook());

        // the calendar gets the period, its 6-month pick reloads the list for March to September
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_calendar).performClick();
        // The calendar tap starts its screen at once, so the intent is read without waiting; its
        // extra splits the period into dates and a time.
        Intent calendarIntent = shadowOf(choose).getNextStartedActivity();
        RentCarTimeInfo timeInfo = (RentCarTimeInfo) calendarIntent.getSerializableExtra("selectRentCarTimeInfo");
        assertEquals("2030-03-01|2030-06-01|09:30:00", timeInfo.getStartDate() + "|" + timeInfo.getEndDate() + "|" + timeInfo.getPickTime());
        assertEquals("101", calendarIntent.getStringExtra("carTypeId"));
        // The calendar is built from the captured intent, as it would be started.
        MonthTimeBrowseActivity calendar = Robolectric.buildActivity(MonthTimeBrowseActivity.class, calendarIntent).setup().get();
        ((android.widget.ListView) calendar.findViewById(R.id.lv_month_choose)).performItemClick(null, 2, 2);
        // Position 2 of the calendar list is the 6-month pick, and 6 × 3200 = 19200 after the list
        // reloads.
        waitFor(() -> "￥19200.00/6个月".equals(car(list, 0).getRentPrice()));
        // The test's own shortParams object now ends three months later.
        assertEquals("2030-09-01 09:30:00", shortParams.getEndTime());

        // a sold-out model opens nothing; a free one goes on with the model in short_params
        list.performItemClick(null, 3, 0);
        // Position 3 is row 2, the sold-out model.
        assertNull(shadowOf(choose).getNextStartedActivity());
        // Position 1 is row 0, model 101.
        list.performItemClick(null, 1, 0);
        Intent office = shadowOf(choose).getNextStartedActivity();
        assertEquals(FreeLongOfficeActivity.class.getName(), office.getComponent().getClassName());
        ShortRentDataParams chosen = (ShortRentDataParams) office.getSerializableExtra("short_params");
        // The chosen model's name and its km limit are copied into short_params.
        assertEquals("示例 A5|15000", chosen.getChoseCarName() + "|" + chosen.getLimitKm());

        // detail of the chosen model for 6 months: discounted price, configuration in rows of two
        LongCarDetailActivity detail = Robolectric.buildActivity(LongCarDetailActivity.class,
                new Intent().putExtra("long_rent_temp_params", tempParams("101", "6", "0", "0"))).setup().get();
        waitFor(() -> text(detail, R.id.tv_pay_for_month).length() > 0);
        // From 6 months the rent drops 5%: 3200 × 0.95 = 3040, shown next to the regular 3200.
        assertEquals("￥3040.00|￥3200.00", text(detail, R.id.tv_pay_for_month) + "|" + text(detail, R.id.tv_car_common_price));
        assertEquals("示例 A5", text(detail, R.id.tv_car_plate));
        android.widget.ListAdapter config = ((android.widget.ListView) detail.findViewById(R.id.lv_car_configuration)).getAdapter();
        // Three rows; the last has only its first slot filled, so its second slot is INVISIBLE
        // rather than GONE.
        assertEquals(3, config.getCount());
        // a row's view recycled for the next row shows the next row
        View row = config.getView(1, config.getView(0, null, null), null);
        // The view made for row 0 is rebound to row 1 and must show row 1's pair.
        assertEquals("续航416km|快充0.5小时", text(row, R.id.tv_car_info1) + "|" + text(row, R.id.tv_car_info2));
        assertEquals(View.INVISIBLE, config.getView(2, row, null).findViewById(R.id.tv_car_info2).getVisibility());

        // go to order: in stock, so the submit screen opens with the same params
        detail.findViewById(R.id.tv_goto_order).performClick();
        // The stock check answers later, so the start is polled.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent submitIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(LongRentOrderSubmitActivity.class.getName(), submitIntent.getComponent().getClassName());

        // submit: 6 months all at once = 19200 + 1800 - 960 (5%) - 576 (3%)
        LongRentOrderSubmitActivity submit = Robolectric.buildActivity(LongRentOrderSubmitActivity.class, submitIntent).setup().get();
        waitFor(() -> text(submit, R.id.tv_final_pay).length() > 0);
        // The base service is 6 × 300 = 1800: 19200 + 1800 = 21000, then 21000 − 960 = 20040, then
        // 20040 − 576 = 19464.
        assertEquals("￥19464.00", text(submit, R.id.tv_final_pay));
        // Without the agreement ticked, submit only shows a toast (see the last test).
        submit.findViewById(R.id.cb_agree).performClick();
        submit.findViewById(R.id.tv_order_submit).performClick();
        waitFor(() -> lastDialog(PayOrRechargeDialog.class) != null);
        // the screens that led here heard the submit and closed
        assertTrue(detail.isFinishing() && choose.isFinishing());

        // the balance (0) does not cover it; Alipay's stand-in answers unpaid: the order screen opens
        PayOrRechargeDialog payDialog = lastDialog(PayOrRechargeDialog.class);
        // A balance of 0 is below 19464, so the balance choice is disabled.
        assertFalse(payDialog.findViewById(R.id.rb_pay_balance).isEnabled());
        assertEquals("应付金额：￥19464.00|确认支付", text(payDialog, R.id.tv_pay_amount) + "|" + text(payDialog, R.id.tv_pay_sure));
        payDialog.findViewById(R.id.tv_pay_sure).performClick();
        waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);
        Intent orderIntent = shadowOf(submit).getNextStartedActivity();
        assertEquals(LongRentOrderDetailAndPayActivity.class.getName(), orderIntent.getComponent().getClassName());
        // The order id comes from the server's reply to the submit.
        assertEquals("LR1001", orderIntent.getStringExtra("orderId"));
        // The submit screen closes itself and its dialog after handing over to the order screen.
        assertTrue(submit.isFinishing() && !payDialog.isShowing());
    }

    @Test
    public void chooseAfterLoginAndForTimesWithNoCars() throws Exception {
        // No activity and no service flags this time.
        ShortRentDataParams shortParams = gson.fromJson("{\"cityOperatorId\":\"1\",\"beginTime\":\"2030-03-01 09:30:00\","
                + "\"endTime\":\"2030-06-01 09:30:00\"}", ShortRentDataParams.class);
        LongRentCarChooseActivity choose = Robolectric.buildActivity(LongRentCarChooseActivity.class,
                new Intent().putExtra("short_params", shortParams)).setup().get();
        XListView list = (XListView) choose.findViewById(R.id.xl_list_car_choose);
        waitFor(() -> rows(list) == 3);

        // signed out, the header and the sold-out model each ask for a login; once signed in, neither opens a booking
        UserManager.getInstance().saveUserInfo(null);
        // Listeners the taps add are the tail of the shared list beyond `before`; any entries
        // already there are left alone.
        List<OnLoginSucessListener> waiting = AppDataManager.getInstance().getLoginSucessListeners();
        int before = waiting.size();
        // Position 0 is the list header.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 3, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        // Iterates over a copy, so the loop is not disturbed if a listener changes the shared list
        // while it runs.
        for (OnLoginSucessListener listener : new ArrayList<OnLoginSucessListener>(waiting.subList(before, waiting.size()))) {
            listener.onLoginSucess();
        }
        // Neither listener starts a booking screen after the sign-in.
        assertNull(shadowOf(choose).getNextStartedActivity());

        // new times for which no model is free: the list empties
        server.route(ApiConstants.LONG_RENT_CAR_CHOOSE_LIST, (request, body) -> BackendServer.ok(gson.fromJson("{\"longRentCarList\":[]}", Object.class)));
        // With the route now answering an empty list, the time-selection listener the choose
        // screen registered is called directly, as the calendar would call it.
        AppDataManager.getInstance().getOnLongRentTimeSelectListener().onTimeSelected(gson.fromJson(
                "{\"startDate\":\"2030-03-01\",\"endDate\":\"2030-09-01\",\"pickTime\":\"09:30\"}", RentCarTimeInfo.class));
        waitFor(() -> rows(list) == 0);
    }

    @Test
    public void feeRowsAndRepricingByPlanServiceAndCoupon() throws Exception {
        // 6 months with delivery and pick-up: rows ordered by their number (9 before 11)
        LongRentOrderSubmitActivity submit = Robolectric.buildActivity(LongRentOrderSubmitActivity.class,
                new Intent().putExtra("long_rent_temp_params", tempParams("101", "6", "1", "1"))).setup().get();
        // The fee rows are read only after the price has arrived.
        waitFor(() -> text(submit, R.id.tv_final_pay).length() > 0);
        LinearLayout rows = (LinearLayout) submit.findViewById(R.id.rl_long_rent_detail);
        List<String> fees = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each fee row is read as its title and value.
            fees.add(text(rows.getChildAt(i), R.id.tx_title) + "=" + text(rows.getChildAt(i), R.id.tv_value));
        }
        // Base service 6 × 300 = 1800; delivery and pick-up 200 each, both waived from 6 months;
        // 5% of 19200 = 960; 3% of 19200 = 576; the total is 19464.
        assertEquals("[车辆租金(6个月)=￥19200.00, 基础服务费(6个月)=￥1800.00, 送车上门服务费=￥200.00, 上门取车服务费=￥200.00, "
                + "雷打不动优惠=-￥960.00, 送车上门优惠=-￥200.00, 上门取车优惠=-￥200.00, 一次付清优惠=-￥576.00, 订单总额=￥19464.00]",
                fees.toString());
        // the part from "(" on has the second colour
        ForegroundColorSpan[] spans = ((Spanned) ((TextView) rows.getChildAt(0).findViewById(R.id.tx_title)).getText())
                .getSpans(4, 5, ForegroundColorSpan.class);
        // Index 4 is where "(" stands in the first title; the last span found over that character
        // is the one checked.
        assertEquals(submit.getResources().getColor(R.color.color_9897aa), spans[spans.length - 1].getForegroundColor());
        assertEquals("￥19464.00", text(submit, R.id.tv_final_pay));

        // monthly plan: 20040 / 6 now; the chosen row is the selected one
        LinearLayout payWays = (LinearLayout) submit.findViewById(R.id.lin_pay_way);
        // The second pay-way row is the monthly plan.
        View monthly = payWays.getChildAt(1).findViewById(R.id.rl_pay_way);
        monthly.performClick();
        // Without the 3% saving the total is 19464 + 576 = 20040, and 20040 / 6 = 3340 is due now.
        waitFor(() -> "￥3340.00".equals(text(submit, R.id.tv_final_pay)));
        assertTrue(monthly.isSelected() && !payWays.getChildAt(0).findViewById(R.id.rl_pay_way).isSelected());

        // premium service: +500/month
        submit.findViewById(R.id.cb_agree_more).performClick();
        // 3340 + 500 = 3840.
        waitFor(() -> "￥3840.00".equals(text(submit, R.id.tv_final_pay)));

        // a coupon from the coupon screen (EventBus): 500 off what is paid now
        submit.findViewById(R.id.rl_choose_coupone).performClick();
        // The coupon screen's intent is kept and reused to build the screen a second time.
        Intent couponIntent = shadowOf(submit).getNextStartedActivity();
        ActivityCouponActivity couponScreen = Robolectric.buildActivity(ActivityCouponActivity.class, couponIntent).setup().get();
        ((android.widget.ListView) couponScreen.findViewById(R.id.lv_coupon)).performItemClick(null, 0, 0);
        // Coupon C500, at position 0: 3840 − 500 = 3340.
        waitFor(() -> "￥3340.00".equals(text(submit, R.id.tv_final_pay)));
        assertEquals("-￥500.00", text(submit, R.id.tv_coupon_choose_info));

        // the first-payment coupon brings it to 0: submitted and paid from the balance at once
        couponScreen = Robolectric.buildActivity(ActivityCouponActivity.class, couponIntent).setup().get();
        ((android.widget.ListView) couponScreen.findViewById(R.id.lv_coupon)).performItemClick(null, 1, 1);
        // Coupon CFIRST, at position 1, takes off all that is due now.
        waitFor(() -> "￥0.00".equals(text(submit, R.id.tv_final_pay)));
        submit.findViewById(R.id.cb_agree).performClick();
        submit.findViewById(R.id.tv_order_submit).performClick();
        waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);
        // With nothing to pay, the order is paid from the balance and no pay dialog opens.
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("LR1001", shadowOf(submit).getNextStartedActivity().getStringExtra("orderId"));
        assertNull(lastDialog(PayOrRechargeDialog.class));
    }

    @Test
    public void soldOutDepositAndOtherErrors() throws Exception {
        // sold out: a message, no order screen
        LongCarDetailActivity detail = Robolectric.buildActivity(LongCarDetailActivity.class,
                new Intent().putExtra("long_rent_temp_params", tempParams("103", "3", "0", "0"))).setup().get();
        waitFor(() -> text(detail, R.id.tv_pay_for_month).length() > 0);
        detail.findViewById(R.id.tv_goto_order).performClick();
        // Model 103 has none left, so going to order shows a message.
        waitFor(() -> "该车型已被订完，您可更换其他车型。".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());

        // B5 needs a deposit; its premium service is forced, so there is no box for it
        LongRentOrderSubmitActivity submit = Robolectric.buildActivity(LongRentOrderSubmitActivity.class,
                new Intent().putExtra("long_rent_temp_params", tempParams("102", "3", "0", "0"))).setup().get();
        waitFor(() -> text(submit, R.id.tv_final_pay).length() > 0);
        // Model 102 forces the premium service, so its box is hidden.
        assertEquals(View.GONE, submit.findViewById(R.id.cb_agree_more).getVisibility());
        // not without the agreement
        submit.findViewById(R.id.tv_order_submit).performClick();
        // Checked without waiting: the refusal needs no server.
        assertEquals("请仔细阅读并同意《长租协议》", ShadowToast.getTextOfLatestToast());
        submit.findViewById(R.id.cb_agree).performClick();
        submit.findViewById(R.id.tv_order_submit).performClick();
        // Model 102 needs a deposit, and the submit reply opens the deposit dialog.
        waitFor(() -> lastDialog(LongRentDespositDialog.class) != null);
        LongRentDespositDialog depositDialog = lastDialog(LongRentDespositDialog.class);
        assertTrue(text(depositDialog, R.id.tv_dialog_content).startsWith("[-17]"));
        // go to pay: the deposit order is paid through Alipay, whose stand-in answers unpaid
        depositDialog.findViewById(R.id.tv_dialog_sure).performClick();
        // The sure tap opens the pay dialog at once, with the deposit order number in place of an
        // amount.
        PayOrRechargeDialog payDialog = lastDialog(PayOrRechargeDialog.class);
        assertEquals("预授权单号：YS1001", text(payDialog, R.id.tv_pay_amount));
        payDialog.findViewById(R.id.tv_pay_sure).performClick();
        // An unpaid Alipay answer closes the dialog and starts no screen.
        waitFor(() -> !payDialog.isShowing());
        assertNull(shadowOf(submit).getNextStartedActivity());
        // still unpaid: the next submit says so ("[-17_1]") with the same deposit order
        submit.findViewById(R.id.tv_order_submit).performClick();
        // It must be a new deposit dialog, not the one already answered.
        waitFor(() -> lastDialog(LongRentDespositDialog.class) != null && lastDialog(LongRentDespositDialog.class) != depositDialog);
        assertTrue(text(lastDialog(LongRentDespositDialog.class), R.id.tv_dialog_content).startsWith("[-17_1]"));

        // any other refusal is shown by ErrorCodeToast: here, nobody signed in
        UserManager.getInstance().saveUserInfo(null);
        // Built after the user was cleared, so the submit is refused.
        LongRentOrderSubmitActivity anonymous = Robolectric.buildActivity(LongRentOrderSubmitActivity.class,
                new Intent().putExtra("long_rent_temp_params", tempParams("101", "3", "0", "0"))).setup().get();
        waitFor(() -> text(anonymous, R.id.tv_final_pay).length() > 0);
        anonymous.findViewById(R.id.cb_agree).performClick();
        anonymous.findViewById(R.id.tv_order_submit).performClick();
        waitFor(() -> "[-13]请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(anonymous).getNextStartedActivity());

        // the order detail fails (no such model): without a price, submit does nothing
        LongRentOrderSubmitActivity unpriced = Robolectric.buildActivity(LongRentOrderSubmitActivity.class,
                new Intent().putExtra("long_rent_temp_params", tempParams("999", "3", "0", "0"))).setup().get();
        // The test waits until the latest shown dialog has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        unpriced.findViewById(R.id.cb_agree).performClick();
        unpriced.findViewById(R.id.tv_order_submit).performClick();
        // Submit with no price opens no dialog that stays showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private LongRentTempParams tempParams(String carTypeId, String months, String send, String take) {
        // Every set shares the start, city, rail R1 and the same delivery and pick-up places; only
        // the model, the months and the two service flags change.
        return gson.fromJson("{\"beginTime\":\"2030-03-01 09:30:00\",\"carTypeId\":\"" + carTypeId + "\",\"months\":\"" + months
                + "\",\"cityOperatorId\":\"1\",\"railId\":\"R1\",\"endRailId\":\"R1\",\"sendCarService\":\"" + send
                + "\",\"sendCarServiceGps\":\"116.48,39.99\",\"sendCarServicePlace\":\"望京\",\"sendCarServiceGpsName\":\"望京SOHO\","
                + "\"takeCarService\":\"" + take + "\",\"takeCarServiceGps\":\"116.48,39.99\",\"takeCarServicePlace\":\"望京\","
                + "\"takeCarServiceGpsName\":\"望京SOHO\"}", LongRentTempParams.class);
    }

    private static int rows(XListView list) {
        // Data rows only, without the header and the footer.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static LongRentCarInfo car(XListView list, int row) {
        // 1 + row skips the header at position 0.
        return (LongRentCarInfo) list.getItemAtPosition(1 + row);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The last shown dialog of the type, while it shows. */
    private static <T extends Dialog> T lastDialog(Class<T> type) {
        // Searched from the newest shown dialog backwards.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) {
                // Returns null when the newest dialog of the type is closed, even if an older one
                // of it still shows.
                return dialogs.get(i).isShowing() ? type.cast(dialogs.get(i)) : null;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of idle and a 20 ms sleep, about 5 s; idle() runs due tasks without
        // moving the looper clock.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that never held fails the test.
        assertTrue(done.getAsBoolean());
    }
}
