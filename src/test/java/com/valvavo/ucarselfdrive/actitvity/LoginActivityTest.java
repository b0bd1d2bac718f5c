/*
 * Drives LoginActivity in Robolectric against a BackendServer for each test, through LoginRoutes,
 * which registers users and records the code sent to each phone. The tests cover sign-in by phone
 * and code, the unregistered path through invitation code and agreement to AuthenticationActivity,
 * a refused code, the Alipay return to the agreement, and an error from the send-code route.
 * Helpers open the screen and its phone panel, fill in and tap views by id, and pump the main
 * looper. waitFor polls on wall-clock time while the server answers, and idleFor only moves the
 * looper clock.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.applibrary.base.AppSettings;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.Steps;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.LoginStateCallback;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.LoginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * One phone for every test; a test registers it with addUser only when a known user is wanted.
     */
    private static final String PHONE = "13800138000";
    /**
     * Static, so it keeps counting across the test instances of a run, and each test's clock
     * starts one hour further than the last.
     */
    private static int testsRun;

    private BackendServer server;
    private LoginRoutes routes;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        Steps.freshApp();
        server = new BackendServer().start();
        AppSettings.serverAddress = server.address();
        // Bound to this test's server, whose routes it answers and records.
        routes = LoginRoutes.of(server);
        // Robolectric starts each test's clock anew, CommonUtils.isFastClick keeps the last click of the one before
        ShadowSystemClock.advanceBy(Duration.ofHours(++testsRun));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void phoneAndCode_signsInRegisteredUserAndGoesBack() throws Exception {
        // A registered phone makes the code lead to sign-in instead of registration.
        routes.addUser(PHONE);
        // An array, so the anonymous callback can change the count.
        final int[] logins = {0};
        AppDataManager.getInstance().setLoginStateCallback(new LoginStateCallback(false) {
            @Override
            public void onLoginSuccess() {
                logins[0]++;
            }

            @Override
            public void onLogout() {
            }
        });
        requestCode(PHONE);
        // The code the server recorded for the phone, which is the one the app has to send back.
        String code = routes.codeSentTo(PHONE);
        // Once the code is requested, the send button has switched to its countdown label.
        assertTrue(text(R.id.btn_login_phone_code).endsWith("秒后重新发送"));

        type(R.id.et_login_code, code);
        click(R.id.btn_login);
        // The activity finishing marks a completed sign-in.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals(PHONE, UserManager.getInstance().getUserInfo().getPhone());
        // Exactly one login callback, so the success is not reported twice.
        assertEquals(1, logins[0]);
        // A registered user is not sent on to authentication.
        assertNull(startedAuthentication());
    }

    @Test
    public void unregisteredPhone_goesThroughInvitationAndAgreementToRegistration() throws Exception {
        requestCode(PHONE);
        // The first login tap for an unknown phone shows the invitation-code panel; idleFor moves
        // the clock a second instead of polling.
        click(R.id.btn_login);
        idleFor(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_new_user_join_code).getVisibility());
        assertEquals("下一步", text(R.id.btn_login));

        // Opens the field for an invitation code.
        click(R.id.tv_has_join_code);
        type(R.id.et_login_join_code, "NOSUCHCODE");
        click(R.id.btn_login);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "邀请码无效".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The refused code is cleared from the field.
        assertEquals("", text(R.id.et_login_join_code));

        // A second tap with the field now empty goes on to the agreement.
        click(R.id.btn_login);
        idleFor(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_regist_protocl).getVisibility());
        assertEquals("用户注册协议", text(R.id.tv_web_title));

        click(R.id.tv_agree_procol);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The authentication start is found among all started intents, whatever else was started
        // before it.
        Intent authentication = startedAuthentication();
        assertEquals("bqqx://zm", authentication.getDataString());
        assertEquals(PHONE, UserManager.getInstance().getUserInfo().getPhone());
    }

    @Test
    public void wrongCode_isRefusedOnTheScreen() throws Exception {
        routes.addUser(PHONE);
        requestCode(PHONE);
        String code = routes.codeSentTo(PHONE);

        // Picks a code that always differs from the one sent, whatever that was.
        type(R.id.et_login_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.btn_login);
        // the server checks the code
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "[-4]验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused code leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void alipayNewUser_isShownTheAgreement() throws Exception {
        // Built here instead of through open(), because the phone panel is not needed and the
        // controller must be kept for newIntent.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        shadowOf((WebView) activity.findViewById(R.id.web_view)).performSuccessfulPageLoadClientCallbacks();
        click(R.id.tv_login_by_ali_pay);
        final Intent[] alipay = {null};
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(activity).getNextStartedActivity();
                // Keeps the first started intent that carries a data URI; any intent without one
                // is dropped, since getNextStartedActivity uses it up.
                alipay[0] = next != null && next.getData() != null ? next : alipay[0];
                return alipay[0] != null;
            }
        });
        // Alipay answers with the app's own return link
        controller.newIntent(alipay[0]);
        // That intent is handed back as the new intent. The agreement panel shows only once its
        // reply is handled, so it is polled.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.rl_regist_protocl).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("用户注册协议", text(R.id.tv_web_title));
    }

    @Test
    public void errorReply_showsServerMessageAndAllowsNewRequest() throws Exception {
        // Replaces the send-code route so that it always answers with error -9.
        server.route(ApiConstants.SEND_SMS_CODE_URL, (request, body) -> BackendServer.error("-9", "[-9]短信发送失败"));
        open();
        type(R.id.et_login_phone, PHONE);
        click(R.id.btn_login_phone_code);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "[-9]短信发送失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // After the error the button offers a new request and stays clickable, and no code was
        // filled in.
        assertEquals("重新获取验证码", text(R.id.btn_login_phone_code));
        assertTrue(activity.findViewById(R.id.btn_login_phone_code).isClickable());
        assertEquals("", text(R.id.et_login_code));
    }

    /** Opens the screen and its phone panel, types phone and taps "get code" until the code arrives. */
    private void requestCode(String phone) throws Exception {
        open();
        type(R.id.et_login_phone, phone);
        click(R.id.btn_login_phone_code);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.et_login_code).length() > 0;
            }
        });
        // The code filled in on the screen must be the very one the server sent to the phone.
        assertEquals(routes.codeSentTo(phone), text(R.id.et_login_code));
    }

    private void open() {
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // as on a device, the agreement page reports it has loaded
        shadowOf((WebView) activity.findViewById(R.id.web_view)).performSuccessfulPageLoadClientCallbacks();
        // Switches to the phone-number panel; idleFor gives its posted work a second of looper
        // time.
        click(R.id.tv_phone_number_login);
        idleFor(1000);
    }

    private Intent startedAuthentication() {
        Intent intent;
        // Reads started intents in order, returns the first AuthenticationActivity, and discards
        // the ones before it; null when there is none.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // Intents without a component are passed over.
            if (intent.getComponent() != null && AuthenticationActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static void idleFor(long millis) {
        // Runs the looper's tasks due within the given span of its clock, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper deliver replies until the condition holds (5 s at most). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time; a condition already true returns before any sleep or
        // idle.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            // Fails with "timed out" once five seconds have passed without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // idle() runs only the tasks already due; it does not move the looper clock.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
