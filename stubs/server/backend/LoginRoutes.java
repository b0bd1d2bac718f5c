package backend;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.android.applibrary.http.NetworkManager;
import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend: sign-in and registration. It remembers the registered users (by phone, and
 * the one Alipay account of this stand-in by its id), the SMS tokens it issued, the code it sent
 * to each phone (random digits, kept, and sent to this device as an SMS: the reply carries no code),
 * the Alipay auth codes and access tokens it gave out. VERIFY_TOKEN_URL is the first step of
 * NetworkManager.sendVerifiedRequest: it accepts an issued SMS token, the code sent to that phone,
 * or an issued access token, else answers an error. The first sign-in of a phone or of the Alipay account creates the user. Alipay itself is
 * stood in for here too: the scheme step answers the app's own return link with a fresh auth code,
 * as Alipay does once the user agreed.
 * USER_NICKNAME_URL keeps the nickname a user saved. After signInElsewhere (a sign-in on another
 * phone) every request of that user is refused (NetworkManager.LOGIN_ANOMALY_CODE) till the
 * user signs in with the phone code again.
 * Phones given in -DregisteredPhones=a,b start out registered.
 */
public class LoginRoutes {

    /** The Alipay account of this stand-in's Alipay. */
    static final String ALIPAY_ACCOUNT = "2088000000000001";
    static final String ALIPAY_APP_ID = "2017000000000001";
    /** The operator's deposit. */
    static final String DEPOSIT = "500";
    /** The number the SMS codes come from (an even count of digits). */
    private static final String SMS_SENDER = "10690000";

    /** userId -> when the user signed in on another phone (this phone is refused till a sign-in here). */
    private static final Map<String, String> ELSEWHERE = new ConcurrentHashMap<String, String>();
    private static final Map<BackendServer, LoginRoutes> ROUTES = new WeakHashMap<BackendServer, LoginRoutes>();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> usersByPhone = new HashMap<String, JsonObject>();
    private final Map<String, JsonObject> usersByAlipay = new HashMap<String, JsonObject>();
    private final Set<String> smsTokens = new HashSet<String>();
    private final Map<String, String> codeByPhone = new HashMap<String, String>();
    private final Set<String> authCodes = new HashSet<String>();
    private final Map<String, String> alipayAccountByToken = new HashMap<String, String>();
    private int lastUserId = 10000;

    /** The login state of a started server. */
    public static synchronized LoginRoutes of(BackendServer server) {
        return ROUTES.get(server);
    }

    static void register(BackendServer server) {
        final LoginRoutes state = new LoginRoutes();
        synchronized (LoginRoutes.class) {
            ROUTES.put(server, state);
        }
        ELSEWHERE.clear();
        for (String phone : System.getProperty("registeredPhones", "").split(",")) {
            if (!phone.trim().isEmpty()) {
                state.addUser(phone.trim());
            }
        }

        server.route(ApiConstants.CHECK_PHONE_REGISTERED_URL, (request, body) -> {
            synchronized (state) {
                JsonObject data = new JsonObject();
                data.addProperty("exists", state.usersByPhone.containsKey(BackendServer.text(request, "phone")) ? "1" : "0");
                addAgreement(data);
                return BackendServer.ok(data);
            }
        });

        server.route(ApiConstants.GET_SMS_TOKEN_URL, (request, body) -> {
            synchronized (state) {
                String token = state.randomHex();
                state.smsTokens.add(token);
                JsonObject data = new JsonObject();
                data.addProperty("codeNum", token);
                return BackendServer.ok(data);
            }
        });

        server.route(ApiConstants.SEND_SMS_CODE_URL, (request, body) -> {
            synchronized (state) {
                String phone = BackendServer.text(request, "phone");
                if (!state.smsTokens.remove(BackendServer.text(request, "token"))) {
                    return BackendServer.error("-2", "[-2]短信令牌无效，请重新获取验证码");
                }
                if (!phone.matches("1\\d{10}")) {
                    return BackendServer.error("-6", "[-6]手机号码格式不正确");
                }
                String code = String.format("%06d", state.random.nextInt(1000000));
                state.codeByPhone.put(phone, code);
                sendSms("【验证码】" + code + "，用于登录，请勿告诉他人。");
                return BackendServer.ok(null);
            }
        });

        server.route(ApiConstants.VERIFY_TOKEN_URL, (request, body) -> {
            synchronized (state) {
                if (request.has("token")) {
                    return state.smsTokens.contains(BackendServer.text(request, "token")) ? BackendServer.ok(null)
                            : BackendServer.error("-2", "[-2]短信令牌无效，请重新获取验证码");
                }
                if (request.has("accessToken")) {
                    return state.alipayAccountByToken.containsKey(BackendServer.text(request, "accessToken")) ? BackendServer.ok(null)
                            : BackendServer.error("-5", "[-5]支付宝授权已失效，请重新授权");
                }
                if (request.has("code")) {
                    return BackendServer.text(request, "code").equals(state.codeByPhone.get(BackendServer.text(request, "phone"))) ? BackendServer.ok(null)
                            : BackendServer.error("-4", "[-4]验证码错误");
                }
                return BackendServer.error("-1", "[-1]缺少验证信息");
            }
        });

        server.route(ApiConstants.CHECK_INVITE_CODE_URL, (request, body) -> {
            synchronized (state) {
                return BackendServer.ok(state.isInviteCode(BackendServer.text(request, "inviteCode")) ? "1" : "0");
            }
        });

        server.route(ApiConstants.PHONE_LOGIN_URL, (request, body) -> {
            synchronized (state) {
                String phone = BackendServer.text(request, "phone");
                if (!BackendServer.text(request, "code").equals(state.codeByPhone.get(phone))) {
                    return BackendServer.error("-4", "[-4]验证码错误");
                }
                state.codeByPhone.remove(phone);
                JsonObject user = state.usersByPhone.get(phone);
                if (user == null) {
                    user = state.newUser(phone, BackendServer.text(request, "inviteCode"));
                    state.usersByPhone.put(phone, user);
                }
                ELSEWHERE.remove(BackendServer.text(user, "userId"));
                return BackendServer.ok(user);
            }
        });

        server.route(ApiConstants.ALIPAY_ZHIMA_SCHEME_URL, (request, body) -> {
            synchronized (state) {
                String authCode = state.randomHex();
                state.authCodes.add(authCode);
                JsonObject data = new JsonObject();
                data.addProperty("callbackUrl", "bqqx://alipay?app_id=" + ALIPAY_APP_ID + "&auth_code=" + authCode
                        + "&state=" + BackendServer.text(request, "pageIndex") + "&scope=auth_zhima");
                return BackendServer.ok(data);
            }
        });

        server.route(ApiConstants.ALIPAY_ZHIMA_ACCESS_TOKEN_URL, (request, body) -> {
            synchronized (state) {
                if (!state.authCodes.remove(BackendServer.text(request, "authCode"))) {
                    return BackendServer.error("-5", "[-5]支付宝授权码无效，请重新授权");
                }
                String accessToken = state.randomHex();
                // Every access token maps to the same fixed account here, whereas with Alipay an
                // access token belongs to whichever user granted the authorisation.
                state.alipayAccountByToken.put(accessToken, ALIPAY_ACCOUNT);
                JsonObject data = new JsonObject();
                data.addProperty("accessToken", accessToken);
                data.addProperty("exists", state.usersByAlipay.containsKey(ALIPAY_ACCOUNT) ? "1" : "0");
                addAgreement(data);
                return BackendServer.ok(data);
            }
        });

        server.route(ApiConstants.ALIPAY_LOGIN_URL, (request, body) -> {
            synchronized (state) {
                String account = state.alipayAccountByToken.get(BackendServer.text(request, "accessToken"));
                if (account == null) {
                    return BackendServer.error("-5", "[-5]支付宝授权已失效，请重新授权");
                }
                JsonObject user = state.usersByAlipay.get(account);
                if (user == null) {
                    user = state.newUser(null, "");
                    state.usersByAlipay.put(account, user);
                }
                return BackendServer.ok(user);
            }
        });

        server.route(ApiConstants.ALIPAY_ZHIMA_CREDIT_INFO_URL, (request, body) -> {
            synchronized (state) {
                String account = state.alipayAccountByToken.get(BackendServer.text(request, "accessToken"));
                if (account == null) {
                    return BackendServer.error("-5", "[-5]支付宝授权已失效，请重新授权");
                }
                JsonObject data = new JsonObject();
                data.addProperty("alipayUserId", account);
                return BackendServer.ok(data);
            }
        });

        server.route(ApiConstants.USER_NICKNAME_URL, (request, body) -> {
            synchronized (state) {
                JsonObject user = state.findUser(BackendServer.text(request, "userId"));
                if (user == null) {
                    return BackendServer.error("-7", "[-7]用户不存在");
                }
                user.addProperty("nickName", BackendServer.text(request, "nickName"));
                return BackendServer.ok(null);
            }
        });

        server.route(ApiConstants.CHARGE_DEPOSIT_INFO_URL, (request, body) -> {
            synchronized (state) {
                if (state.findUser(BackendServer.text(request, "userId")) == null) {
                    return BackendServer.error("-7", "[-7]用户不存在");
                }
                JsonObject data = new JsonObject();
                data.addProperty("deposit", DEPOSIT);
                return BackendServer.ok(data);
            }
        });
    }

    /** The user signs in on another phone now. */
    public static void signInElsewhere(String userId) {
        ELSEWHERE.put(userId, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
    }

    /** The refusal of userId's request after a sign-in elsewhere (with when and where), null if none. */
    static JsonObject refusedElsewhere(String userId) {
        String time = ELSEWHERE.get(userId);
        if (time == null) {
            return null;
        }
        JsonObject reply = BackendServer.error(NetworkManager.LOGIN_ANOMALY_CODE, "[-99]您的账号已在其他设备登录");
        JsonObject anomaly = new JsonObject();
        anomaly.addProperty("loginTime", time);
        anomaly.addProperty("loginEquipmentSystem", "Android");
        reply.add("data", anomaly);
        return reply;
    }

    /** Registers phone as a user who signed up before. */
    public synchronized void addUser(String phone) {
        usersByPhone.put(phone, newUser(phone, ""));
    }

    /** A copy of the user with userId as sign-in answered it, null when there is none. */
    public synchronized JsonObject user(String userId) {
        JsonObject user = findUser(userId);
        return user == null ? null : user.deepCopy();
    }

    /** The SMS code last sent to phone (null if none is waiting), as the user reads it on the phone. */
    public synchronized String codeSentTo(String phone) {
        return codeByPhone.get(phone);
    }

    private JsonObject newUser(String phone, String inviteCode) {
        String userId = String.valueOf(++lastUserId);
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("phone", phone);
        user.addProperty("inviteCode", "GG" + userId);
        if (isInviteCode(inviteCode)) {
            user.addProperty("invitedBy", inviteCode);
        }
        JsonObject status = new JsonObject();
        status.addProperty("doRealAuth", false);
        status.addProperty("uploadCert", false);
        status.addProperty("chargeDesposit", false);
        user.add("rentalCertificationStatusMap", status);
        return user;
    }

    /** The registration agreement a new user agrees to. */
    private static void addAgreement(JsonObject data) {
        data.addProperty("url", BackendServer.page("<h3>用户注册协议</h3><p>注册即表示您同意遵守本平台的租车规则，并对账号下的用车行为负责。</p>"));
        data.addProperty("title", "用户注册协议");
    }

    private boolean isInviteCode(String code) {
        return code != null && !code.isEmpty() && findUserBy("inviteCode", code) != null;
    }

    private JsonObject findUser(String userId) {
        return findUserBy("userId", userId);
    }

    private JsonObject findUserBy(String field, String value) {
        for (Map<String, JsonObject> users : java.util.Arrays.asList(usersByPhone, usersByAlipay)) {
            for (JsonObject user : users.values()) {
                if (value.equals(BackendServer.text(user, field))) {
                    return user;
                }
            }
        }
        return null;
    }

    /** The SMS gateway: the text reaches this device as an incoming SMS (an SMS-DELIVER PDU in UCS-2). */
    private static void sendSms(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no service centre
        pdu.write(4); // SMS-DELIVER
        pdu.write(SMS_SENDER.length());
        pdu.write(0x81);
        for (int i = 0; i < SMS_SENDER.length(); i += 2) {
            pdu.write((SMS_SENDER.charAt(i + 1) - '0') << 4 | (SMS_SENDER.charAt(i) - '0'));
        }
        pdu.write(0); // protocol
        pdu.write(8); // UCS-2
        // The time stamp here is fixed, whereas a real service centre stamps each message with the
        // time it received it.
        pdu.write(new byte[]{0x62, 0x21, 0x31, 0x21, 0x00, 0x00, 0x23}, 0, 7); // time stamp: 2026-12-13 12:00 +8
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        final Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", SmsMessage.FORMAT_3GPP);
        new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(sms));
    }

    private String randomHex() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

}
