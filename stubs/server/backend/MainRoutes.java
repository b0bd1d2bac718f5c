package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend: what the main page asks about the user and the place. The one operator runs
 * the cars within 100 km of central Beijing with every feature on (but featuresOff); a place farther
 * away has no operator (operatorId ""); the place 0, 0 stands for the default city, Beijing. The user is the
 * one sign-in created (LoginRoutes), with what this stand-in adds: the certificate state from the
 * user's rental status, the company-customer mark, the balance (0: nothing tops balances up here,
 * as LongRentRoutes' balance payment has it too).
 * Settings for tests (static, they last as long as the run): featuresOff, companyUsers, btabUsers,
 * illegalUsers, setUnread, updateVersion / updateForce / updateOutDownload; openAppRecord reads
 * what UPLOAD_OPEN_APP_URL recorded.
 */
public class MainRoutes {

    /** Central Beijing (Tian'anmen). */
    static final double CITY_LATITUDE = 39.908700;
    static final double CITY_LONGITUDE = 116.397500;
    /** How far from the city centre the operator runs cars, in metres. */
    static final double OPERATOR_RANGE = 100000;
    static final String OPERATOR_ID = "BJ01";
    static final String SERVICE_PHONE = "400-000-1234";
    /** The balance of every user: nothing tops balances up in this stand-in. */
    static final String BALANCE = "0.00";
    /** The version code of the version offered by updateVersion; the app here has none (0). */
    static final int NEWER_VERSION_CODE = 100;

    /** Ids of the users who are company customers (the company-car tab is theirs). */
    public static final Set<String> companyUsers = ConcurrentHashMap.newKeySet();
    /** The operator's feature switches that are off ("timeOpen", "longRentOpen", ...). */
    public static final Set<String> featuresOff = ConcurrentHashMap.newKeySet();
    /** Ids of the users who may use the company's cars on the map (the company stations, kind 4). */
    public static final Set<String> btabUsers = ConcurrentHashMap.newKeySet();
    /** Ids of the users with a traffic violation to handle. */
    public static final Set<String> illegalUsers = ConcurrentHashMap.newKeySet();
    /** The version name offered as newer than the app; null: the app is the newest. */
    public static volatile String updateVersion;
    /** Whether the offered version must be installed before the app may be used. */
    public static volatile boolean updateForce;
    /** Whether the offered version is fetched in the browser instead of by the app. */
    public static volatile boolean updateOutDownload;

    /** userId -> side menu item ("auditStatus", "couponStatus", ...) -> "1" when it has news. */
    private static final Map<String, Map<String, String>> UNREAD = new ConcurrentHashMap<String, Map<String, String>>();
    /** userId -> the last UPLOAD_OPEN_APP_URL request of the user. */
    private static final Map<String, JsonObject> OPEN_APP = new ConcurrentHashMap<String, JsonObject>();

    private static final String[] MENU_ITEMS = {"auditStatus", "couponStatus", "peccancyStatus", "messageStatus",
            "noticeStatus", "feedbackStatus", "couplebackStatus"};

    /** Marks a side menu item of the user ("messageStatus", ...) as having news ("1") or not ("0"). */
    public static void setUnread(String userId, String item, String value) {
        UNREAD.computeIfAbsent(userId, id -> new ConcurrentHashMap<String, String>()).put(item, value);
    }

    /** The user's last "opened the app" report (lastimei, lastgps "longitude,latitude"), null if none. */
    public static JsonObject openAppRecord(String userId) {
        return OPEN_APP.get(userId);
    }

    static void register(final BackendServer server) {
        server.route(ApiConstants.OPERATOR_INFO_URL, (request, body) -> {
            double latitude = BackendServer.number(request, "latitude");
            double longitude = BackendServer.number(request, "longitude");
            if (latitude == 0 && longitude == 0) {
                latitude = CITY_LATITUDE;
                longitude = CITY_LONGITUDE;
            }
            boolean served = FacilitiesRoutes.distance(latitude, longitude, CITY_LATITUDE, CITY_LONGITUDE) <= OPERATOR_RANGE;
            JsonObject operator = new JsonObject();
            operator.addProperty("operatorId", served ? OPERATOR_ID : "");
            if (served) {
                operator.addProperty("severPhone", SERVICE_PHONE);
                for (String feature : new String[]{"timeOpen", "preBookTableOpen", "longRentOpen", "testDriveOpen",
                        "rentForSail", "showComponyTab", "showChargePile", "showSweepCharge", "showRedeem",
                        "showChargeTab", "thirdLoginOpen", "showAliLogin"}) {
                    operator.addProperty(feature, !featuresOff.contains(feature));
                }
            }
            return BackendServer.ok(operator);
        });

        server.route(ApiConstants.USER_INFO_URL, (request, body) -> {
            String userId = BackendServer.text(request, "userId");
            JsonObject user = LoginRoutes.of(server).user(userId);
            if (user == null) {
                return noUser();
            }
            boolean certUploaded = user.getAsJsonObject("rentalCertificationStatusMap").get("uploadCert").getAsBoolean();
            user.addProperty("certNotUpload", !certUploaded);
            user.addProperty("certAuthPassed", certUploaded);
            user.addProperty("bCustomer", companyUsers.contains(userId));
            user.addProperty("btabCustomer", btabUsers.contains(userId));
            user.addProperty("balance", BALANCE);
            return BackendServer.ok(user);
        });

        server.route(ApiConstants.USER_BALANCE_URL, (request, body) ->
                LoginRoutes.of(server).user(BackendServer.text(request, "userId")) == null ? noUser() : BackendServer.ok(BALANCE));

        server.route(ApiConstants.ZMXY_WARN_DES_URL, (request, body) ->
                BackendServer.ok("芝麻信用分650分及以上，可免押金用车"));

        server.route(ApiConstants.SETTINGS_DATA_URL, (request, body) -> {
            JsonObject settings = new JsonObject();
            settings.addProperty("severPhone", SERVICE_PHONE);
            return BackendServer.ok(settings);
        });

        server.route(ApiConstants.UNREAD_MESSAGE_URL, (request, body) -> {
            String userId = BackendServer.text(request, "userId");
            if (LoginRoutes.of(server).user(userId) == null) {
                return noUser();
            }
            Map<String, String> unread = UNREAD.get(userId);
            JsonObject status = new JsonObject();
            for (String item : MENU_ITEMS) {
                status.addProperty(item, unread != null && unread.containsKey(item) ? unread.get(item) : "0");
            }
            return BackendServer.ok(status);
        });

        server.route(ApiConstants.MAIN_ACTIVITIES, (request, body) -> {
            JsonArray promotions = new JsonArray();
            promotions.add(promotion("A1", "新用户首单立减20元",
                    "<h3>新用户首单立减20元</h3><p>注册后首次分时用车，结算时自动减免20元。</p>"));
            promotions.add(promotion("A2", "充电满100度送10元券",
                    "<h3>充电满100度送10元券</h3><p>当月扫码充电累计满100度，次月赠送10元用车券。</p>"));
            JsonObject reply = BackendServer.ok(promotions);
            reply.addProperty("isDisplayed", "1");
            return reply;
        });

        server.route(ApiConstants.ILLEGAL_AND_ACCIDENT_URL, (request, body) -> {
            boolean illegal = illegalUsers.contains(BackendServer.text(request, "userId"));
            JsonObject info = new JsonObject();
            info.addProperty("illegal", illegal);
            info.addProperty("accident", false);
            info.addProperty("p3", illegal ? "您有1条违章记录待处理，请尽快处理" : "");
            return BackendServer.ok(info);
        });

        server.route(ApiConstants.URL_CHECK_UPDATE, (request, body) -> {
            String version = updateVersion;
            JsonObject apk = new JsonObject();
            if (version == null) {
                apk.addProperty("versionCode", 0);
                apk.addProperty("versionName", "");
            } else {
                apk.addProperty("versionCode", NEWER_VERSION_CODE);
                apk.addProperty("versionName", version);
                apk.addProperty("updataMessage", "1. 新增扫码充电\n2. 修复已知问题");
                apk.addProperty("forceUpdate", updateForce);
                apk.addProperty("outDownload", updateOutDownload);
                apk.addProperty("outUrl", BackendServer.page("<h3>下载新版本 V" + version + "</h3>"));
                apk.addProperty("downloadUrl", server.address() + "/app/apk/" + version);
                apk.addProperty("apksize", "18.6M");
            }
            return BackendServer.ok(apk);
        });

        server.route(ApiConstants.UPLOAD_OPEN_APP_URL, (request, body) -> {
            String userId = BackendServer.text(request, "userId");
            if (LoginRoutes.of(server).user(userId) == null) {
                return noUser();
            }
            OPEN_APP.put(userId, request.deepCopy());
            return BackendServer.ok(null);
        });
    }

    private static JsonObject noUser() {
        return BackendServer.error("-7", "用户不存在[-7]");
    }

    /** A promotion whose page the app opens itself (detailPage "0"). */
    private static JsonObject promotion(String id, String title, String html) {
        JsonObject promotion = new JsonObject();
        promotion.addProperty("id", id);
        promotion.addProperty("title", title);
        promotion.addProperty("link", BackendServer.page(html));
        promotion.addProperty("detailPage", "0");
        promotion.addProperty("canShare", true);
        return promotion;
    }
}
