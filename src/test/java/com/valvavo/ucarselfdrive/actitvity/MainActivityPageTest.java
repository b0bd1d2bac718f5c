/*
 * Covers MainActivity's page-level behaviour with Robolectric against a BackendServer. Before
 * starting the page, several tests set MainRoutes switches: features off, company users, updates,
 * unread badges or violation users. Tests read the page through helpers. fragment() and shown()
 * search the support fragment manager from the newest fragment back, and started() searches the
 * app's started intents from the newest. tabTitles() reads the custom tab views, and dialogTexts()
 * reads only the front dialog. Assertions compare against the fixed location and the backend's
 * first user id. tearDown resets the coupon badge and stops the server.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.android.applibrary.ui.mytablayout.tablayout.TabLayout;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.Steps;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.casignature.CaSignatureApi;
import com.valvavo.ucarselfdrive.fragment.ApplyCarFragment;
import com.valvavo.ucarselfdrive.fragment.CarStationFragment;
import com.valvavo.ucarselfdrive.fragment.FaciliesChargeInfoFragment;
import com.valvavo.ucarselfdrive.fragment.FaciliesPartInfoFragment;
import com.valvavo.ucarselfdrive.fragment.SepcialOfficeFragment;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import backend.BackendServer;
import backend.LoginRoutes;
import backend.MainRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main page's own jobs as the start command runs them: tabs, update check, location, drawer,
 * promotions and first-run guides, map, sign-in and out, back, and what a guest or an offline
 * user is told.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityPageTest {

    /**
     * The phone registered in setUp and used by every login step.
     */
    private static final String PHONE = "13800138000";
    /** The first user the backend registers. */
    private static final String USER = "10001";
    /** The first-run guide, the facilities guide, then the promotions closed. */
    private static final String GUIDES = "open;click:ib_title_left;open;click:rl_teacher_container;click:rl_teacher_container;click:tv_notice_close";

    private BackendServer server;
    private Steps app;

    @Before
    public void setUp() throws Exception {
        server = Steps.backend();
        LoginRoutes.of(server).addUser(PHONE);
    }

    @After
    public void tearDown() {
        // The badge is set through a static call, so it is put back for the next test.
        MainRoutes.setUnread(USER, "couponStatus", "0");
        server.stop();
    }

    @Test
    public void theTabsFollowTheOperatorAndTheUserAndShowTheirPanels() throws Exception {
        MainRoutes.featuresOff.add("longRentOpen");
        MainRoutes.companyUsers.add(USER);
        start("open;click:ib_title_left;text:短租");
        // For a guest the tabs come from the operator. The company tab is only added once a
        // company user has signed in.
        assertEquals(Arrays.asList("分时用车", "短租", "试乘试驾", "以租代售"), tabTitles());
        assertTrue(shown(SepcialOfficeFragment.class));

        // Goes back to the first tab, signs in, then picks the company tab; the apply fragment
        // replaces SepcialOfficeFragment.
        app.run("text:分时用车;login:" + PHONE + ";text:机构用车");
        assertEquals(Arrays.asList("分时用车", "短租", "试乘试驾", "以租代售", "机构用车"), tabTitles());
        assertFalse(shown(SepcialOfficeFragment.class));
        assertTrue(shown(ApplyCarFragment.class));
    }

    @Test
    public void withEveryTabSwitchedOffThePageOpensWithoutTabs() throws Exception {
        // With all five features off, no tab is added, and the page still opens.
        MainRoutes.featuresOff.addAll(Arrays.asList("timeOpen", "preBookTableOpen", "longRentOpen", "testDriveOpen", "rentForSail"));
        start("open;click:ib_title_left;wait:1");
        assertTrue(tabTitles().isEmpty());
    }

    @Test
    public void theCompanyTabShowsTheCompanyStationsToTheirUsers() throws Exception {
        MainRoutes.btabUsers.add(USER);
        start("open;click:ib_title_left;login:" + PHONE + ";text:机构用车");
        // On the company tab only the company stations have markers, R3 but not R1.
        Set<String> markers = DataAndMarkerManager.getInstance().getCarMarkers().keySet();
        assertTrue(markers.contains("R3"));
        assertFalse(markers.contains("R1"));

        app.run("text:分时用车");
        // Back on the first tab, R1's marker returns.
        assertTrue(DataAndMarkerManager.getInstance().getCarMarkers().containsKey("R1"));
    }

    @Test
    public void anOptionalUpdateIsDownloadedByTheApp() throws Exception {
        MainRoutes.updateVersion = "2.0";
        start("open;click:ib_title_left;wait:2");
        // The dialog's texts are read in order: title with version, notes, the later button and
        // the update button.
        assertEquals("[发现新版本 V2.0][1. 新增扫码充电\n2. 修复已知问题][以后再说][立即更新]", dialogTexts());

        app.run("text:立即更新");
        assertTrue(app.log.contains("After text:立即更新: toast \"开始下载新版本，可在通知栏查看进度\""));
        // Choosing update enqueues exactly one DownloadManager request and closes the dialog.
        assertEquals(1, shadowOf((DownloadManager) page().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertEquals("", dialogTexts());
    }

    @Test
    public void aForcedUpdateOpensTheBrowserAndKeepsAsking() throws Exception {
        MainRoutes.updateVersion = "2.0";
        MainRoutes.updateForce = true;
        MainRoutes.updateOutDownload = true;
        start("open;click:ib_title_left;wait:2;text:立即更新");

        // A forced update with outside download opens a browser view intent. The page stays alive,
        // and the dialog shows again without the later button.
        Intent browser = app.lastStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("data:text/html"));
        assertFalse(page().isFinishing());
        assertEquals("[发现新版本 V2.0][1. 新增扫码充电\n2. 修复已知问题][立即更新]", dialogTexts());
    }

    @Test
    public void withoutThePermissionThePageAsksThenLocatesAndPromptsForGps() throws Exception {
        // Fine location is denied and GPS is off before the page starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start("open;click:ib_title_left;wait:2");
        // The page asks for the permission and has no operator yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", app.lastStarted().getAction());
        assertNull(UserDataHelper.getInstance(page()).getOperatorInfo());

        // After allowing, the camera moves to the fixed latitude, the charge layer and phone
        // buttons show, and the GPS prompt appears.
        app.run("allow");
        assertEquals(39.908692, map().getCameraPosition().target.latitude, 1e-6);
        assertEquals(View.VISIBLE, page().findViewById(R.id.ib_facilities_marker_charge).getVisibility());
        assertEquals(View.VISIBLE, page().findViewById(R.id.ib_dail_server_phone).getVisibility());
        assertEquals("[提示][定位服务未开启，请开启定位以查找附近车辆][取消][去开启]", dialogTexts());
    }

    @Test
    public void theOperatorIsLoadedAgainOnlyAfterMovingFourKilometres() throws Exception {
        start("open;click:ib_title_left");
        // Identity is compared, so any reload, even with equal data, counts as loading again.
        OperatorInfo first = UserDataHelper.getInstance(page()).getOperatorInfo();
        assertNotNull(first);

        app.run("fix:39.935,116.397477;wait:3"); // 2.9 km from the first fix
        assertSame(first, UserDataHelper.getInstance(page()).getOperatorInfo());

        app.run("fix:39.946,116.397477;wait:3"); // 4.1 km
        assertNotSame(first, UserDataHelper.getInstance(page()).getOperatorInfo());
    }

    @Test
    public void theDrawerShowsTheUserAndOpensItsEntries() throws Exception {
        // An unread coupon, so that the wallet marker and the couponStatus extra can be checked.
        MainRoutes.setUnread(USER, "couponStatus", "1");
        start(GUIDES + ";login:" + PHONE + ";click:ib_title_left");
        assertTrue(app.log.contains("After click:btn_login: LoginActivity finished"));
        assertTrue(drawer().isDrawerOpen(GravityCompat.START));
        assertEquals(page().getString(R.string.cert_auth_not_uload_str),
                ((TextView) page().findViewById(R.id.tv_user_auth_status)).getText().toString());

        // Renames the user from the header screen, then opens the wallet and help from the drawer.
        app.run("click:rl_navi_view_header;open;type:et_nick_name=小明;click:btn_save_nick_name;click:ib_title_left;wait:1;"
                + "click:rl_navi_wallet;click:ib_title_left;click:tv_navi_help");
        assertEquals("小明", ((TextView) page().findViewById(R.id.tv_navi_user_name)).getText().toString());
        assertEquals(View.VISIBLE, page().findViewById(R.id.iv_type_marker_wallet).getVisibility());
        assertEquals("1", started(WalletActivity.class).getStringExtra("couponStatus"));
        assertEquals("0", started(HelpActivity.class).getStringExtra("feedbackStatus"));
        // the place the app was opened at reached the server
        assertEquals("116.397477,39.908692", MainRoutes.openAppRecord(USER).get("lastgps").getAsString());

        // help, once opened, takes its badge off the side menu
        MainActivity main = page();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_main_help_back).getVisibility());
        app.run("open");
        assertEquals(View.GONE, main.findViewById(R.id.iv_main_help_back).getVisibility());
    }

    @Test
    public void theNextStartSkipsTheGuidesAndShowsTheRedeemRowOfTheCachedOperator() throws Exception {
        start(GUIDES);
        // Counts the intents started so far, so only those of the relaunched page are checked.
        int before = app.started.size();
        app.run("relaunch;click:rl_Redeem");

        assertEquals(View.VISIBLE, page().findViewById(R.id.rl_Redeem).getVisibility());
        assertTrue(dialogTexts().startsWith("[新用户首单立减20元]"));
        // no guide again: the redeem entry is all the new page started
        assertEquals(1, app.started.size() - before);
        assertEquals(RedeemActivity.class.getName(), app.started.get(before).getComponent().getClassName());
    }

    @Test
    public void theGuidesLeadToThePromotionsThenTheViolationAndCertificateWarnings() throws Exception {
        MainRoutes.illegalUsers.add(USER);
        start("open;click:ib_title_left");
        // The first-run guide is started with two entries.
        assertEquals(2, ((List<?>) started(TeacherHelpActivity.class).getSerializableExtra("guide_info")).size());

        app.run("open;click:rl_teacher_container;click:rl_teacher_container");
        assertEquals("[新用户首单立减20元][充电满100度送10元券][关闭]", dialogTexts());
        // Tapping a promotion opens WebActivity with its title and WEB_PARAMS.
        app.run("text:新用户首单立减20元");
        Intent promotion = started(WebActivity.class);
        assertEquals("新用户首单立减20元", promotion.getStringExtra("TITLE"));
        assertEquals("A1", promotion.getStringExtra("WEB_PARAMS"));

        // A user with violations gets a prompt after signing in that leads to the violation list,
        // followed by the certificate dialog.
        app.run("click:tv_notice_close;login:" + PHONE + ";text:立即查看");
        assertNotNull(started(IllegalDriveListActivity.class));
        assertEquals("[提示][请到个人中心上传证件，完成认证后即可用车][我知道了][去认证]", dialogTexts());
    }

    @Test
    public void aStationShowsItsCarsAndAClusterZoomsIn() throws Exception {
        start(GUIDES + ";marker:R1");
        assertTrue(shown(CarStationFragment.class));

        // Zooming out to 12 groups the stations into clusters, so R1 no longer has a marker of its
        // own.
        app.run("back;zoom:12;wait:1");
        assertFalse(shown(CarStationFragment.class));
        assertFalse(DataAndMarkerManager.getInstance().getCarMarkers().containsKey("R1"));

        // the cluster's marker stands where its first station is
        Point cluster = map().getProjection().toScreenLocation(new LatLng(39.914200, 116.410800));
        // A touch-up at the cluster's screen point serves as a tap on its marker. The camera must
        // then zoom past 12, and R1's marker come back.
        page().findViewById(R.id.map_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cluster.x, cluster.y, 0));
        app.run("wait:1");
        assertTrue(map().getCameraPosition().zoom > 12);
        assertTrue(DataAndMarkerManager.getInstance().getCarMarkers().containsKey("R1"));
    }

    @Test
    public void theChargingLayerShowsItsSitesAndTheNearestCarIsChosen() throws Exception {
        // CS1 opens the charge info fragment, and P2 opens FaciliesPartInfoFragment.
        start("open;click:ib_title_left;login:" + PHONE + ";click:ib_facilities_marker_charge;marker:CS1");
        assertTrue(shown(FaciliesChargeInfoFragment.class));
        app.run("back;marker:P2");
        assertTrue(shown(FaciliesPartInfoFragment.class));

        // iv_go picks the nearest car, so C7 must be first in the station fragment's cars
        // argument.
        app.run("back;click:iv_go");
        List<?> cars = (List<?>) fragment(CarStationFragment.class).getArguments().getSerializable("cars");
        assertEquals("C7", ((Car) cars.get(0)).getCarId());
    }

    @Test
    public void theListTheAddressSearchAndMyLocationMoveAroundThePlace() throws Exception {
        start("open;click:ib_title_left;login:" + PHONE + ";click:ib_title_right;click:rl_title_address_info;open;"
                + "type:et_search_name=王府井;click:tv_search;text:北京市东城区王府井大街");
        // The list button starts the facilities list on type 0.
        assertEquals(0, started(FacilitiesListActivity.class).getIntExtra("current_type", -1));
        // The search result moves the camera to within 1e-3 degrees, about 110 m, of the searched
        // place.
        assertEquals(39.914090, map().getCameraPosition().target.latitude, 1e-3);
        assertEquals(116.410900, map().getCameraPosition().target.longitude, 1e-3);

        // My location moves the camera back to the fixed longitude.
        app.run("click:ib_location;wait:1");
        assertEquals(116.397477, map().getCameraPosition().target.longitude, 1e-3);
    }

    @Test
    public void theSignaturePadShowsAgainAfterItsCleanButton() throws Throwable {
        start("");
        // Shows the pad, cleans it and shows it again; the doodle view must then sit in the
        // customsignview container.
        CaSignatureApi pad = new CaSignatureApi(page(), null);
        pad.showSignatureDialog();
        pad.getMySingleView().findViewById(R.id.btn_clean).performClick();
        pad.showSignatureDialog();
        assertSame(pad.getMySingleView().findViewById(R.id.customsignview), pad.getDoodleView().getParent());
    }

    @Test
    public void aSignInElsewhereAndSigningOutLockTheDrawer() throws Exception {
        // Signing in elsewhere clears the user and locks the drawer closed.
        start("open;click:ib_title_left;login:" + PHONE + ";elsewhere;click:ib_title_left;wait:1");
        assertNull(UserManager.getInstance().getUserInfo());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer().getDrawerLockMode(GravityCompat.START));
        // the page was brought back to the front (it is single), with the sign-in over it
        assertTrue(app.log.stream().anyMatch(line -> line.endsWith(": back to MainActivity with null")));

        // Confirms the notice and signs in by phone code, which unlocks the drawer.
        app.run("open;text:确定;click:tv_phone_number_login;type:et_login_phone=" + PHONE
                + ";click:btn_login_phone_code;click:btn_login");
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer().getDrawerLockMode(GravityCompat.START));

        // Signing out from settings locks the drawer again.
        app.run("click:ib_title_left;click:tv_navi_settings;open;click:btn_login_out");
        assertNull(UserManager.getInstance().getUserInfo());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer().getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void backClosesTheDrawerThenThePanelThenAsksForASecondPress() throws Exception {
        // The first back closes the open drawer.
        start("open;click:ib_title_left;login:" + PHONE + ";click:ib_title_left;back");
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));

        // The next back closes the station panel. The one after that only toasts, and the page
        // does not finish.
        app.run("marker:R1;back");
        assertFalse(shown(CarStationFragment.class));
        app.run("back");
        assertTrue(app.log.contains("After back: toast \"再按一次退出程序\""));
        assertFalse(page().isFinishing());
    }

    @Test
    public void aGuestIsSentToSignInAndTheListTellsWhenOffline() throws Exception {
        // Every tap here is made as a guest.
        start("open;click:ib_title_left;click:ib_title_right;click:ib_facilities_marker_charge;click:ib_location;marker:R1;text:预约用车");
        int signIns = 0;
        for (Intent intent : app.started) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                signIns++;
            }
        }
        // Four sign-in screens are expected, while my location only toasts.
        assertEquals(4, signIns);
        assertTrue(app.log.contains("After click:ib_location: toast \"您还未登录，请先登录\""));

        // Signed in but offline, the list screen shows the no-network text.
        app.run("login:" + PHONE + ";network:off;click:ib_title_right;open");
        assertTrue(Steps.texts(app.activity().getWindow().getDecorView()).contains("[暂无可用网络]"));
    }

    private void start(String steps) throws Exception {
        app = new Steps(Robolectric.buildActivity(MainActivity.class).setup()).run(steps);
    }

    /** The main page shown (the last one after a relaunch). */
    private MainActivity page() {
        return (MainActivity) app.activity();
    }

    private AMap map() {
        return ((TextureMapView) page().findViewById(R.id.map_view)).getMap();
    }

    private DrawerLayout drawer() {
        return (DrawerLayout) page().findViewById(R.id.drawer_layout);
    }

    private Fragment fragment(Class<? extends Fragment> type) {
        List<Fragment> fragments = page().getSupportFragmentManager().getFragments();
        // getFragments() may give null, and then i starts at -1 and nothing is returned; otherwise
        // the newest match wins.
        for (int i = fragments == null ? -1 : fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i))) {
                return fragments.get(i);
            }
        }
        return null;
    }

    private boolean shown(Class<? extends Fragment> type) {
        // fragment() runs twice, and both calls find the same newest match.
        return fragment(type) != null && fragment(type).isVisible();
    }

    /** The last screen of that class the app started. */
    private Intent started(Class<?> type) {
        // Implicit intents such as dial or view have no component and are skipped.
        for (int i = app.started.size() - 1; i >= 0; i--) {
            if (app.started.get(i).getComponent() != null && app.started.get(i).getComponent().getClassName().equals(type.getName())) {
                return app.started.get(i);
            }
        }
        return null;
    }

    private List<String> tabTitles() {
        TabLayout tabs = (TabLayout) page().findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab has a custom view whose tab_item_text holds the title.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item_text)).getText().toString());
        }
        return titles;
    }

    /** The texts of the dialog in front, "" when none shows. */
    private static String dialogTexts() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the most recently shown dialog, so only the front dialog still showing is
        // read.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return Steps.texts(dialogs.get(i).getWindow().getDecorView());
            }
        }
        return "";
    }
}
