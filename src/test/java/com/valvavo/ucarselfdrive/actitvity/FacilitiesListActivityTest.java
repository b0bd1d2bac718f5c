/*
 * Drives FacilitiesListActivity in Robolectric against a BackendServer that is started fresh for
 * each test. The tests check the car list's paging and order, that the charge list appears only
 * for an operator that enables it, that recycled charge rows show the right address, and that no
 * car can be chosen while an order is open. setUp clears the saved user, the current order and the
 * operator info, which are singletons shared by every test. It also installs a main-page listener
 * that records each chosen charge site in chosenCharges. Each test builds the activity through
 * start(), then pumps the main looper with waitFor or idle until the server's replies show in the
 * list.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.applibrary.base.AppSettings;
import com.android.applibrary.ui.view.XListView;
import com.bjev.szwl.greengo.R;
import com.google.gson.Gson;
import com.valvavo.ucarselfdrive.adapter.ChargeSiteAdapter;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.bean.response.SibmitBookingResponse;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.CarOperatorHelp;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UseCarListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nearby lists of FacilitiesListActivity against the backend stand-in, whose fleet stands
 * around the device's fix (Tiananmen): cars of type 1 nearest first C7, C1, C2, C3 (station R1),
 * C8, then C4, C5 (R2), C6 (R3); five per page.
 */
@RunWith(RobolectricTestRunner.class)
public class FacilitiesListActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so no test sees another's routes.
     */
    private BackendServer server;
    /**
     * Filled only by the listener's onChooseCharge; JUnit makes a new instance for each test, so
     * it starts empty.
     */
    private final List<ChargeSite> chosenCharges = new ArrayList<ChargeSite>();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        // Set before any activity is built in the test, so the screen's requests go to this test's
        // server.
        AppSettings.serverAddress = server.address();
        // Clears the state an earlier test could leave in the singletons: the second test needs
        // the operator info to start as null, and the last test sets an order of its own.
        UserManager.getInstance().saveUserInfo(null);
        OrderManager.getInstance().setCurrentOrder(null);
        UserDataHelper.getInstance(RuntimeEnvironment.getApplication()).setOperatorInfo(null);
        // the main page's listener; only the site choice matters here
        AppDataManager.getInstance().setMainPageListener(new UseCarListener() {
            @Override
            public void onChooseCharge(ChargeSite site) {
                // The only callback that records anything; the charge test expects exactly one
                // entry after one tap.
                chosenCharges.add(site);
            }

            @Override
            public void onChoosePart(PartSite site) {
            }

            @Override
            public void onChooseCar(CarStation station) {
            }

            @Override
            public void onCancleChooseCar() {
            }

            @Override
            public void onBookCarSucess(SibmitBookingResponse response) {
            }

            @Override
            public void onStartUseCar(Car car) {
            }

            @Override
            public void onPreAuthor(String status, int type) {
            }

            @Override
            public void onStartUseCarForBOrder(Activity activity, Car car, CarOperatorHelp.OnStartUseCarListener listener) {
            }

            @Override
            public void onCancleOrder(Order order) {
            }

            @Override
            public void onReturnCar() {
            }

            @Override
            public void onReturnCarSucess() {
            }

            @Override
            public void onOrderPaySucess() {
            }

            @Override
            public void onCleanCurrentOrder() {
            }

            @Override
            public void onUnionPreAuthorBookCarSucess() {
            }

            @Override
            public void resetMainPageStatus(int status) {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void carListPagesNearestFirstAndATappedCarOpensItsStation() throws Exception {
        FacilitiesListActivity activity = start();
        XListView list = (XListView) activity.findViewById(R.id.xlist_facilities);
        // The first page holds five rows; waitFor fails the test if they never come.
        waitFor(() -> rows(list) == 5);
        assertEquals("[C7, C1, C2, C3, C8]", carIds(list).toString());
        // Only the ends of the page are compared (rows 0 and 1, rows 3 and 4), each by the integer
        // its distance string parses to.
        assertTrue(distance(list, 0) <= distance(list, 1) && distance(list, 3) <= distance(list, 4));

        // load more: the footer asks for page "1", which is appended
        ListAdapter adapter = list.getAdapter();
        ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0).performClick();
        // Eight rows means the second page's three cars, C4, C5 and C6, were added after the first
        // five, not put in their place.
        waitFor(() -> rows(list) == 8);
        assertEquals("[C7, C1, C2, C3, C8, C4, C5, C6]", carIds(list).toString());

        // C2 stands at station R1 with C1 and C3: the station's cars open with C2 as the 2nd
        list.performItemClick(null, 1 + 2, 0);
        // Position 1 + 2 is row 2 (C2), because position 0 is the list's header.
        // peekNextStartedActivity polls for the start without using it up, and
        // getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarStationActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<Car> cars = (ArrayList<Car>) next.getSerializableExtra("cars");
        assertEquals(3, cars.size());
        // The index extra counts from one: C2 sits at list index 1, but the extra is 2.
        assertEquals(2, next.getIntExtra("cars_index_key", 0));
        assertEquals("C2", cars.get(1).getCarId());
    }

    @Test
    public void chargeListOnlyWhereTheOperatorShowsTheChargeTab() throws Exception {
        // no operator with the charge tab: the car/charge switch stays hidden
        FacilitiesListActivity carsOnly = start();
        // Operator info is still null from setUp, so this first screen shows no switch.
        assertEquals(View.GONE, carsOnly.findViewById(R.id.carAndChargeSlideButton).getVisibility());

        // An operator parsed from JSON that holds only the showChargeTab flag; a second activity
        // is built after it is set.
        UserDataHelper.getInstance(carsOnly).setOperatorInfo(
                new Gson().fromJson("{\"showChargeTab\":true}", OperatorInfo.class));
        FacilitiesListActivity activity = start();
        XListView list = (XListView) activity.findViewById(R.id.xlist_facilities);
        waitFor(() -> rows(list) == 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.carAndChargeSlideButton).getVisibility());

        // the charge side of the switch: the charging sites, nearest first
        activity.findViewById(R.id.tx_right).performClick();
        // The charge list has four sites, against five cars on the first car page.
        waitFor(() -> rows(list) == 4);
        assertEquals("附近可用充电站", ((TextView) activity.findViewById(R.id.tv_list_title)).getText().toString());
        // Position 1 is the first site after the header.
        ChargeSite nearest = (ChargeSite) list.getItemAtPosition(1);
        assertEquals("前门充电站", nearest.getStationName());

        // a tapped site goes to the main page's listener and the list closes
        list.performItemClick(null, 1, 0);
        // Checked without waiting: the tap alone has already called the listener.
        assertEquals(1, chosenCharges.size());
        assertEquals("前门充电站", chosenCharges.get(0).getStationName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecycledChargeRowShowsTheAddressOfItsOwnSite() throws Exception {
        // A JSON fragment left open inside the longitude value, so each site below closes the
        // string itself.
        String at = "\"distance\":\"100\",\"latitude\":\"39.9\",\"longitude\":\"116.4";
        ChargeSite unknown = new Gson().fromJson("{" + at + "\"}", ChargeSite.class);
        ChargeSite known = new Gson().fromJson("{" + at + "\",\"address\":\"王府井大街1号\"}", ChargeSite.class);
        // Appending "1" gives this site the longitude 116.41 against 116.4; it has no address of
        // its own.
        ChargeSite other = new Gson().fromJson("{" + at + "1\"}", ChargeSite.class);
        ChargeSiteAdapter adapter = new ChargeSiteAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Arrays.asList(unknown, known, other));

        // the row of the site without an address is rebound before its address comes
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        // The row was made for the site without an address and rebound at once to the site that
        // has one. After idling it must show that site's address, not whatever arrives for the
        // first site.
        TextView address = (TextView) row.findViewById(R.id.tv_charge_location);
        idle();
        assertEquals("王府井大街1号", address.getText().toString());

        // rebound to another site without an address: none until that site's own comes
        adapter.getView(2, row, null);
        // Checked before idling: rebinding clears the text at once instead of keeping the last
        // site's address.
        assertEquals("", address.getText().toString());
        idle();
        // Compared with other.getAddress() read after idling, not with a fixed text.
        assertEquals(other.getAddress(), address.getText().toString());
    }

    @Test
    public void noCarCanBeChosenWhileAnOrderIsOpen() throws Exception {
        // Any non-null order counts as open, even an empty one.
        OrderManager.getInstance().setCurrentOrder(new Order());
        FacilitiesListActivity activity = start();
        XListView list = (XListView) activity.findViewById(R.id.xlist_facilities);
        waitFor(() -> rows(list) == 5);

        list.performItemClick(null, 1, 0);
        // Lets the toast post before it is read.
        idle();
        assertEquals(activity.getString(R.string.please_finish_current_order_then_choose_car_str),
                ShadowToast.getTextOfLatestToast());
        // Null means no screen was started by the tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private FacilitiesListActivity start() {
        // current_type 0 opens the screen on the car list, which every test here expects first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacilitiesListActivity.class)
                .putExtra("current_type", 0);
        return Robolectric.buildActivity(FacilitiesListActivity.class, intent).setup().get();
    }

    private static int rows(XListView list) {
        // Counts only data rows: XListView adds a header at position 0 and a footer that loads
        // more.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static List<String> carIds(XListView list) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < rows(list); i++) {
            // 1 + i skips the header at position 0.
            ids.add(((Car) list.getItemAtPosition(1 + i)).getCarId());
        }
        return ids;
    }

    private static int distance(XListView list, int row) {
        // A distance that is not a whole number throws NumberFormatException and fails the test.
        return Integer.parseInt(((Car) list.getItemAtPosition(1 + row)).getDistance());
    }

    private static void idle() throws InterruptedException {
        // Ten rounds that each move the looper clock 20 ms and sleep 20 ms of real time: about 200
        // ms, with no condition to check.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds, about 5 s of real time and 5 s of looper time; the loop stops as
        // soon as the condition holds.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that never held fails the test here.
        assertTrue(done.getAsBoolean());
    }
}
