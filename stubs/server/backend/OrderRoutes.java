package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: orders of FacilitiesRoutes' cars, per user (the userId the app sends). It
 * remembers every order it made and, around each, what the server knows: when it was booked,
 * opened and returned, whether the doors are open. Statuses:
 * booking gives "0" with a free countdown of bookingSeconds on the server clock;
 * when it runs out unused, the order lapses ("4"; the app's countdown cancels it at the same time);
 * "1" (billing started) is set by staff (setOrderStatus). Start
 * (or a Bluetooth start record) gives "2", return "5" ("13" for flat-price and A orders) which
 * waits for a payment that never comes here, cancel "7". A car of an open order is taken. A car
 * whose JSON says "online": false answers start, control and return with "[-900]". Tests and the
 * start command use the settings below and setOrderStatus / openOrder / isCarTaken; a started server
 * begins with no orders.
 */
public class OrderRoutes {

    /** Seconds of free booking; tests and the start command may set it before booking. */
    public static int bookingSeconds = 900;
    /** Whether new orders ask for photos before the car is used (openTakePhotoUseCar). */
    public static boolean takePhotoUseCar = false;
    /** Photos at return for new orders: "0" none, "1" optional, "2" required. */
    public static String returnCarPhotoSwitch = "0";
    /** The flat-price kind of new orders ("specialOffer", "freeLong", "longRentOrder", "testDriveOrder"); "" time-share. */
    public static String flatPrice = "";
    /** Whether new orders are pre-authorised (the user's deposit frozen through UnionPay): preAuthor. */
    public static boolean preAuthor = false;

    /** A return must be this close to a station, in metres. */
    static final double RETURN_RADIUS = 500;
    /** Whom a flat-price order returned elsewhere is to call. */
    static final String CONTACT_PHONE = "4006001234";

    private static final Set<String> OPEN = new HashSet<String>(Arrays.asList("0", "1", "2", "3", "10", "11", "12"));
    private static final Set<String> TO_PAY = new HashSet<String>(Arrays.asList("5", "13"));
    private static final Set<String> CANCELLABLE = new HashSet<String>(Arrays.asList("0", "1", "10", "11"));
    /** Price per minute by car model, yuan. */
    private static final Map<String, BigDecimal> PRICES = new LinkedHashMap<String, BigDecimal>();
    private static final String[] CANCEL_REASONS = {"行程有变，暂不需要用车", "车辆电量不足", "车辆距离太远", "找不到车辆", "其他原因"};

    /** orderID -> the order and what the server knows around it. */
    private static final Map<String, Trip> TRIPS = new LinkedHashMap<String, Trip>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int lastOrderId = 20000;

    static {
        PRICES.put("A5", new BigDecimal("0.50"));
        PRICES.put("B360", new BigDecimal("0.60"));
        PRICES.put("C3", new BigDecimal("0.40"));
    }

    /** One order of one user. Times are server-clock milliseconds, 0 when not yet. */
    private static class Trip {
        final String userId;
        final JsonObject order;
        long bookedAt;
        /** When the free booking runs out. */
        long deadline;
        long billingFrom;
        long startedAt;
        long endedAt;
        boolean doorsOpen;
        BigDecimal fee = BigDecimal.ZERO.setScale(2);
        JsonObject cancelReason;

        Trip(String userId, JsonObject order) {
            this.userId = userId;
            this.order = order;
        }

        String status() {
            return BackendServer.text(order, "orderStatus");
        }

        void setStatus(String status) {
            order.addProperty("orderStatus", status);
        }

        boolean is(String flag) {
            return order.has(flag) && order.get(flag).getAsBoolean();
        }

        boolean isFlatPrice() {
            return is("specialOffer") || is("freeLong") || is("longRentOrder") || is("testDriveOrder");
        }
    }

    /** What a route does for the signed-in user (called holding the class lock). */
    private interface UserRoute {
        Object answer(String userId, JsonObject request);
    }

    static void register(BackendServer server) {
        synchronized (OrderRoutes.class) {
            TRIPS.clear();
            lastOrderId = 20000;
        }
        server.route(ApiConstants.SUBMIT_BOOKING_URL, forUser(OrderRoutes::book));
        server.route(ApiConstants.UNCOMPLETED_ORDER_URL, forUser((userId, request) -> {
            Trip open = openTrip(userId);
            JsonObject data = new JsonObject();
            if (open != null && open.isFlatPrice() && "12".equals(open.status())) {
                data.add("priceOrder", open.order);
            } else if (open != null) {
                data.add("order", open.order);
            }
            return BackendServer.ok(data);
        }));
        server.route(ApiConstants.USING_ORDER_URL, forUser((userId, request) -> {
            String orderId = orderIdOf(request);
            Trip trip = orderId.isEmpty() ? openTrip(userId) : userTrip(userId, orderId);
            return trip == null ? noSuchOrder() : BackendServer.ok(trip.order);
        }));
        server.route(ApiConstants.USE_CAR_INFO_URL, forUser((userId, request) -> {
            Trip trip = userTrip(userId, orderIdOf(request));
            return trip == null ? noSuchOrder() : BackendServer.ok(useCarInfo(trip));
        }));
        server.route(ApiConstants.ORDER_UNPAY_URL, forUser((userId, request) -> {
            Trip unpaid = unpaidTrip(userId);
            JsonObject data = new JsonObject();
            data.addProperty("notPayOrder", unpaid != null);
            data.addProperty("orderId", unpaid == null ? "" : BackendServer.text(unpaid.order, "orderID"));
            return BackendServer.ok(data);
        }));
        server.route(ApiConstants.START_USE_CAR_URL, forUser(OrderRoutes::start));
        server.route(ApiConstants.CAR_CONTROL_URL, forUser(OrderRoutes::control));
        server.route(ApiConstants.RETURN_CAR_URL, (request, body) -> {
            // asked before taking this class's lock: the charging stand-in reads open orders
            final boolean charging = ChargeRoutes.isCharging(BackendServer.text(request, "userId"));
            return forUser((userId, req) -> returnCar(userId, req, charging, false)).answer(request, body);
        });
        server.route(ApiConstants.BLE_AUTH_RETURN_CAR_URL, (request, body) -> {
            final boolean charging = ChargeRoutes.isCharging(BackendServer.text(request, "userId"));
            return forUser((userId, req) -> returnCar(userId, req, charging, true)).answer(request, body);
        });
        server.route(ApiConstants.CANCEL_ORDER_TOKEN_URL, forUser((userId, request) -> {
            Object refused = refuseCancel(userTrip(userId, orderIdOf(request)), request);
            return refused != null ? refused : BackendServer.ok(null);
        }));
        server.route(ApiConstants.CANCEL_ORDER_URL, forUser(OrderRoutes::cancel));
        server.route(ApiConstants.CANCEL_INFO_URL, forUser((userId, request) -> {
            Trip trip = userTrip(userId, orderIdOf(request));
            if (trip == null) {
                return noSuchOrder();
            }
            // a booking cancelled after billing started costs what was billed; anything else is free
            if ("1".equals(trip.status())) {
                return BackendServer.ok("计费已开始，取消订单将收取已产生的费用" + fee(trip, now()) + "元");
            }
            if ("4".equals(trip.status())) {
                return BackendServer.ok("免费预约时间已到，订单已自动取消");
            }
            boolean charged = "7".equals(trip.status()) && trip.fee.signum() > 0;
            return BackendServer.ok(charged ? "订单已取消，已产生费用" + trip.fee + "元" : "");
        }));
        server.route(ApiConstants.CANCEL_REASON_URL, forUser((userId, request) -> {
            Trip trip = userTrip(userId, orderIdOf(request));
            if (trip == null) {
                return noSuchOrder();
            }
            if (!"7".equals(trip.status())) {
                return BackendServer.error("-4", "订单未取消[-4]");
            }
            trip.cancelReason = request.deepCopy();
            trip.cancelReason.remove("phone");
            trip.cancelReason.remove("userId");
            return BackendServer.ok(null);
        }));
        server.route(ApiConstants.EXPENSE_TOTAL, (request, body) -> {
            String devNum = BackendServer.text(request, "devNum");
            JsonObject car = devNum.isEmpty() ? null : FacilitiesRoutes.findCar("deviceNum", devNum);
            JsonObject reply;
            if (car == null) {
                reply = BackendServer.ok(null);
                reply.addProperty("isShow", "0");
            } else {
                String model = BackendServer.text(car, "carTypeName");
                JsonObject data = new JsonObject();
                data.addProperty("msg", model + "车型 " + price(model) + "元/分钟，免费预约" + (bookingSeconds / 60) + "分钟");
                reply = BackendServer.ok(data);
                reply.addProperty("isShow", "1");
            }
            return reply;
        });
        server.route(ApiConstants.ORDER_DETAIL_URL, forUser((userId, request) -> {
            Trip trip = userTrip(userId, orderIdOf(request));
            return trip == null ? noSuchOrder() : BackendServer.ok(detail(trip));
        }));
        server.route(ApiConstants.BLUETOOTH_OPERATOR_RECORD_URL, forUser(OrderRoutes::bluetoothRecord));
    }

    /** For tests and the start command: sets the status of the user's open (else unpaid) order, as staff would. */
    public static synchronized void setOrderStatus(String userId, String status) {
        Trip trip = openTrip(userId);
        if (trip == null) {
            trip = unpaidTrip(userId);
        }
        if (trip == null) {
            throw new IllegalArgumentException("user " + userId + " has no order");
        }
        long now = now();
        if ("0".equals(status)) {
            trip.deadline = now + bookingSeconds * 1000L;
        } else if ("1".equals(status) && trip.billingFrom == 0) {
            trip.billingFrom = now;
        } else if ("2".equals(status) && trip.startedAt == 0) {
            open(trip, now);
        } else if (TO_PAY.contains(status) && trip.endedAt == 0) {
            end(trip, now);
        } else if (!OPEN.contains(status) && trip.endedAt == 0) {
            trip.endedAt = now;
        }
        trip.setStatus(status);
        refresh(trip, now);
    }

    /** The user's open order (booked ... in use, as the server has it now; the live JSON), or null. */
    public static synchronized JsonObject openOrder(String userId) {
        Trip trip = openTrip(userId);
        return trip == null ? null : trip.order;
    }

    /** Whether the user has that order waiting for payment (the balance payment of a time-share order). */
    static synchronized boolean isUnpaid(String userId, String orderId) {
        Trip trip = userTrip(userId, orderId);
        return trip != null && TO_PAY.contains(trip.status());
    }

    /** Whether an open order holds the car. */
    public static synchronized boolean isCarTaken(String carId) {
        long now = now();
        for (Trip trip : TRIPS.values()) {
            refresh(trip, now);
            if (OPEN.contains(trip.status()) && carId.equals(BackendServer.text(trip.order, "carID"))) {
                return true;
            }
        }
        return false;
    }

    private static BackendServer.Route forUser(UserRoute route) {
        return (request, body) -> {
            String userId = BackendServer.text(request, "userId");
            if (userId.isEmpty()) {
                return BackendServer.notSignedIn();
            }
            synchronized (OrderRoutes.class) {
                return route.answer(userId, request);
            }
        };
    }

    /** Why the user may not begin another order (an open or an unpaid one; an error reply), or null when they may. */
    private static Object refuseNewOrder(String userId) {
        if (openTrip(userId) != null) {
            return BackendServer.error("-3", "您有未完成的订单[-3]");
        }
        if (unpaidTrip(userId) != null) {
            return BackendServer.error("-5", "您有未支付的订单，请先完成支付[-5]");
        }
        return null;
    }

    private static Object book(String userId, JsonObject request) {
        Object refused = refuseNewOrder(userId);
        if (refused != null) {
            return refused;
        }
        String carId = BackendServer.text(request, "carId");
        JsonObject car = FacilitiesRoutes.findCar("carId", carId);
        if (car == null || isCarTaken(carId)) {
            return BackendServer.error("-2", "该车辆已被预约[-2]");
        }
        long now = now();
        Trip trip = newTrip(userId, car, "0");
        trip.bookedAt = now;
        trip.deadline = now + bookingSeconds * 1000L;
        refresh(trip, now);
        return BackendServer.ok(trip.order);
    }

    /** Opens the car of a booked order (orderID), or uses a company car without booking (carId). */
    private static Object start(String userId, JsonObject request) {
        String orderId = orderIdOf(request);
        long now = now();
        if (orderId.isEmpty()) {
            Object refused = refuseNewOrder(userId);
            if (refused != null) {
                return refused;
            }
            String carId = BackendServer.text(request, "carId");
            JsonObject car = FacilitiesRoutes.findCar("carId", carId);
            if (car == null || isCarTaken(carId)) {
                return BackendServer.error("-2", "该车辆已被使用[-2]");
            }
            if (!isOnline(car)) {
                return offline();
            }
            Trip trip = newTrip(userId, car, "2");
            trip.order.addProperty("companyOrder", true);
            trip.order.addProperty("b2bOrder", true);
            trip.order.addProperty("timeShareOrder", false);
            trip.order.addProperty("c2cOrder", false);
            trip.order.addProperty("bcOrder", false);
            trip.bookedAt = now;
            trip.deadline = now;
            open(trip, now);
            refresh(trip, now);
            return BackendServer.ok(null);
        }
        Trip trip = userTrip(userId, orderId);
        if (trip == null) {
            return noSuchOrder();
        }
        if (!"0".equals(trip.status()) && !"1".equals(trip.status())) {
            return BackendServer.error("-4", "订单当前状态不能开始用车[-4]");
        }
        if (!isOnline(carOf(trip))) {
            return offline();
        }
        open(trip, now);
        trip.setStatus("2");
        refresh(trip, now);
        return BackendServer.ok(null);
    }

    /** operatorType "2" opens the doors, "3" locks them, "0" flashes and sounds the horn. */
    private static Object control(String userId, JsonObject request) {
        Trip trip = userTrip(userId, orderIdOf(request));
        if (trip == null) {
            return noSuchOrder();
        }
        String type = BackendServer.text(request, "operatorType");
        boolean inUse = "2".equals(trip.status()) || "3".equals(trip.status());
        if (!"0".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            return BackendServer.error("-1", "不支持的操作[-1]");
        }
        if (!OPEN.contains(trip.status()) || (!"0".equals(type) && !inUse)) {
            return BackendServer.error("-4", "订单当前状态不能操作车辆[-4]");
        }
        if (!isOnline(carOf(trip))) {
            return offline();
        }
        if ("2".equals(type)) {
            trip.doorsOpen = true;
        } else if ("3".equals(type)) {
            trip.doorsOpen = false;
        }
        return BackendServer.ok(null);
    }

    /**
     * The return (byBluetooth false) or the authorisation of a return over Bluetooth (true; the
     * Bluetooth return locks the doors itself and the car need not be online). Refusals answer
     * isBackCar "0" with the code in the message; the authorisation answers without isBackCar.
     */
    private static Object returnCar(String userId, JsonObject request, boolean charging, boolean byBluetooth) {
        Trip trip = userTrip(userId, orderIdOf(request));
        if (trip == null) {
            return noSuchOrder();
        }
        if (!"2".equals(trip.status()) && !"3".equals(trip.status())) {
            return BackendServer.error("-4", "订单当前状态不能还车[-4]");
        }
        if (!byBluetooth && !isOnline(carOf(trip))) {
            return offline();
        }
        String refusal = null;
        if (!byBluetooth && trip.doorsOpen) {
            refusal = "车门未关闭，请锁好车门后再还车[-61]";
        } else if (charging) {
            refusal = "车辆正在充电，请先结束充电再还车[-821]";
        } else if (FacilitiesRoutes.distanceToNearestStation(BackendServer.number(request, "latitude"), BackendServer.number(request, "longitude")) > RETURN_RADIUS) {
            refusal = trip.isFlatPrice() ? "一口价订单请将车辆还至指定网点，如需帮助请联系工作人员[-1010]" + CONTACT_PHONE
                    : "当前位置不在还车网点范围内，请将车辆停至网点后还车[-60]";
        }
        JsonObject data = new JsonObject();
        if (refusal != null) {
            data.addProperty("isBackCar", "0");
            data.addProperty("message", refusal);
        } else if (byBluetooth) {
            data.addProperty("message", "已授权蓝牙还车");
        } else {
            end(trip, now());
            data.addProperty("isBackCar", "1");
            data.addProperty("message", "还车成功");
        }
        return BackendServer.ok(data);
    }

    /** Why the order (null: the user has no such order) cannot be cancelled (an error reply), or null when it can. */
    private static Object refuseCancel(Trip trip, JsonObject request) {
        if (trip == null) {
            return noSuchOrder();
        }
        if (!CANCELLABLE.contains(trip.status())) {
            return BackendServer.error("-4", "订单当前状态不能取消[-4]");
        }
        if (!BackendServer.text(trip.order, "devID").equals(BackendServer.text(request, "devID"))) {
            return BackendServer.error("-9", "车辆信息不符[-9]");
        }
        return null;
    }

    private static Object cancel(String userId, JsonObject request) {
        Trip trip = userTrip(userId, orderIdOf(request));
        Object refused = refuseCancel(trip, request);
        if (refused != null) {
            return refused;
        }
        long now = now();
        if ("1".equals(trip.status())) {
            trip.fee = fee(trip, now);
        }
        trip.endedAt = now;
        trip.setStatus("7");
        JsonArray reasons = new JsonArray();
        for (int i = 0; i < CANCEL_REASONS.length; i++) {
            JsonObject reason = new JsonObject();
            reason.addProperty("id", String.valueOf(i + 1));
            reason.addProperty("name", CANCEL_REASONS[i]);
            reasons.add(reason);
        }
        JsonObject data = new JsonObject();
        data.addProperty("openOrderCancleReason", true);
        data.add("reasons", reasons);
        JsonObject reply = BackendServer.ok(data);
        reply.addProperty("message", trip.fee.signum() > 0 ? "订单已取消，已产生费用" + trip.fee + "元" : "订单已取消");
        return reply;
    }

    /** A Bluetooth operation record: a successful start ("2" on a booked order) or return ("7" in use) moves the order. */
    private static Object bluetoothRecord(String userId, JsonObject request) {
        Trip trip = userTrip(userId, orderIdOf(request));
        if (trip == null) {
            return noSuchOrder();
        }
        if (!request.has("operatorSucess") || !request.get("operatorSucess").getAsBoolean()) {
            return BackendServer.ok(null);
        }
        String type = BackendServer.text(request, "operatorType");
        String status = trip.status();
        boolean inUse = "2".equals(status) || "3".equals(status);
        long now = now();
        if ("2".equals(type) && ("0".equals(status) || "1".equals(status))) {
            open(trip, now);
            trip.setStatus("2");
        } else if ("2".equals(type) && inUse) {
            trip.doorsOpen = true;
        } else if ("3".equals(type) && inUse) {
            trip.doorsOpen = false;
        } else if ("7".equals(type) && inUse) {
            end(trip, now);
        }
        refresh(trip, now);
        return BackendServer.ok(null);
    }

    private static Trip newTrip(String userId, JsonObject car, String status) {
        int carType = car.get("carType").getAsInt();
        String deviceNum = BackendServer.text(car, "deviceNum");
        JsonObject order = new JsonObject();
        order.addProperty("orderID", String.valueOf(++lastOrderId));
        order.addProperty("orderStatus", status);
        order.addProperty("carID", BackendServer.text(car, "carId"));
        order.addProperty("devID", deviceNum.isEmpty() ? BackendServer.text(car, "carId") : deviceNum);
        order.addProperty("plateNum", BackendServer.text(car, "plateNum"));
        order.addProperty("latitude", BackendServer.text(car, "latitude"));
        order.addProperty("longitude", BackendServer.text(car, "longitude"));
        order.addProperty("countTime", "0");
        order.addProperty("usedTime", "0");
        order.addProperty("bpwd", String.format("%06d", RANDOM.nextInt(1000000)));
        order.addProperty("hasOpenDoor", "0");
        order.addProperty("aOrderAutoStartCharging", "0");
        String pile = ChargeRoutes.PLUGGED_IN.get(BackendServer.text(car, "carId"));
        order.addProperty("pileCode", pile == null ? "" : pile);
        order.addProperty("carInChargingWhenBookCar", pile != null);
        order.addProperty("chargeStatus", "");
        order.addProperty("batteryPercentage", BackendServer.text(car, "power"));
        order.addProperty("drivingMessage", "");
        order.addProperty("orderFixedPriceType", "");
        order.addProperty("timeShareOrder", carType == 1 || carType == 2);
        order.addProperty("c2cOrder", carType == 1);
        order.addProperty("bcOrder", carType == 2);
        order.addProperty("companyOrder", carType == 4);
        order.addProperty("b2bOrder", carType == 4);
        order.addProperty("carMachine", true);
        order.addProperty("carCanCharge", true);
        order.addProperty("preAuthor", preAuthor);
        order.addProperty("openTakePhotoUseCar", takePhotoUseCar);
        order.addProperty("takePhotoUseForce", false);
        order.addProperty("returnCarPhotoSwitch", returnCarPhotoSwitch);
        order.addProperty("fourPhoto", false);
        order.add("car", car.deepCopy());
        if (!flatPrice.isEmpty()) { // a flat-price order of that kind on this car
            order.addProperty(flatPrice, true);
            order.addProperty("timeShareOrder", false);
            order.addProperty("c2cOrder", false);
            order.addProperty("bookedLongRentCar", "longRentOrder".equals(flatPrice));
            JsonArray bookedIds = new JsonArray();
            bookedIds.add(BackendServer.text(order, "orderID"));
            order.add("hasBookedOrderIds", bookedIds);
        }
        Trip trip = new Trip(userId, order);
        TRIPS.put(BackendServer.text(order, "orderID"), trip);
        return trip;
    }

    /** The doors open and the car is in use from now (billing too, unless it started before). */
    private static void open(Trip trip, long now) {
        trip.startedAt = now;
        if (trip.billingFrom == 0) {
            trip.billingFrom = now;
        }
        trip.doorsOpen = true;
        trip.order.addProperty("hasOpenDoor", "1");
    }

    /** The car is returned: the order waits for payment ("5", "13" for flat-price and A orders). */
    private static void end(Trip trip, long now) {
        trip.endedAt = now;
        trip.fee = fee(trip, now);
        trip.doorsOpen = false;
        trip.setStatus(trip.isFlatPrice() || trip.is("aOrder") ? "13" : "5");
        refresh(trip, now);
    }

    /** Brings the order's clock-driven fields up to now: the booking countdown, the used time. */
    private static void refresh(Trip trip, long now) {
        if ("0".equals(trip.status()) && now >= trip.deadline) {
            trip.setStatus("4");
            trip.endedAt = trip.deadline;
        }
        long left = "0".equals(trip.status()) ? (trip.deadline - now + 999) / 1000 : 0;
        trip.order.addProperty("countTime", String.valueOf(left));
        long used = 0;
        if (trip.startedAt > 0) {
            used = (trip.endedAt > 0 ? trip.endedAt : now) - trip.startedAt;
        } else if ("1".equals(trip.status())) {
            used = now - trip.billingFrom;
        }
        trip.order.addProperty("usedTime", String.valueOf(Math.max(used, 0)));
    }

    /** What the order costs until the given moment: started minutes times the model's price. */
    private static BigDecimal fee(Trip trip, long until) {
        long minutes = billedMinutes(trip, until);
        if (minutes == 0) {
            return BigDecimal.ZERO.setScale(2);
        }
        return price(modelOf(trip)).multiply(BigDecimal.valueOf(minutes)).setScale(2, RoundingMode.HALF_UP);
    }

    /** The started minutes billed until the given moment; 0 before billing starts. */
    private static long billedMinutes(Trip trip, long until) {
        if (trip.billingFrom == 0 || until <= trip.billingFrom) {
            return 0;
        }
        return (until - trip.billingFrom + 59999) / 60000;
    }

    private static BigDecimal price(String model) {
        BigDecimal price = PRICES.get(model);
        return price == null ? PRICES.get("A5") : price;
    }

    private static String modelOf(Trip trip) {
        return BackendServer.text(trip.order.getAsJsonObject("car"), "carTypeName");
    }

    private static JsonObject useCarInfo(Trip trip) {
        JsonObject car = carOf(trip);
        JsonObject info = new JsonObject();
        info.addProperty("orderStatus", trip.status());
        info.addProperty("usedTime", BackendServer.text(trip.order, "usedTime"));
        info.addProperty("bpwd", BackendServer.text(trip.order, "bpwd"));
        info.addProperty("powerPercent", car == null ? "" : BackendServer.text(car, "power"));
        info.addProperty("aOrderAutoStartCharging", BackendServer.text(trip.order, "aOrderAutoStartCharging"));
        info.addProperty("orderInPreAuthor", "11".equals(trip.status()));
        return info;
    }

    /** The order with its times and fee lines, for the order detail screens. */
    private static JsonObject detail(Trip trip) {
        String model = modelOf(trip);
        BigDecimal fee = OPEN.contains(trip.status()) ? fee(trip, now()) : trip.fee;
        long billedUntil = trip.endedAt > 0 ? trip.endedAt : now();
        JsonObject detail = trip.order.deepCopy();
        detail.addProperty("carTypeName", model);
        detail.addProperty("bookTime", time(trip.bookedAt));
        detail.addProperty("startTime", time(trip.startedAt));
        detail.addProperty("endTime", time(trip.endedAt));
        detail.addProperty("useMinutes", String.valueOf(billedMinutes(trip, billedUntil)));
        detail.addProperty("unitPrice", price(model) + "元/分钟");
        JsonArray feeList = new JsonArray();
        JsonObject timeFee = new JsonObject();
        timeFee.addProperty("name", "时长费");
        timeFee.addProperty("money", fee.toPlainString());
        feeList.add(timeFee);
        detail.add("feeList", feeList);
        detail.addProperty("totalMoney", fee.toPlainString());
        if (trip.cancelReason != null) {
            detail.add("cancelReason", trip.cancelReason);
        }
        return detail;
    }

    private static Trip openTrip(String userId) {
        return userTripIn(userId, OPEN);
    }

    private static Trip unpaidTrip(String userId) {
        return userTripIn(userId, TO_PAY);
    }

    private static Trip userTripIn(String userId, Set<String> statuses) {
        long now = now();
        for (Trip trip : TRIPS.values()) {
            if (trip.userId.equals(userId)) {
                refresh(trip, now);
                if (statuses.contains(trip.status())) {
                    return trip;
                }
            }
        }
        return null;
    }

    /** The user's order of that id (brought up to now), or null. */
    private static Trip userTrip(String userId, String orderId) {
        Trip trip = TRIPS.get(orderId);
        if (trip == null || !trip.userId.equals(userId)) {
            return null;
        }
        refresh(trip, now());
        return trip;
    }

    /** The fleet's car of the order, as it is now. */
    private static JsonObject carOf(Trip trip) {
        return FacilitiesRoutes.findCar("carId", BackendServer.text(trip.order, "carID"));
    }

    private static boolean isOnline(JsonObject car) {
        return car == null || !car.has("online") || car.get("online").getAsBoolean();
    }

    /** The order id as the requests name it ("orderID"; the detail and reason requests say "orderId"). */
    private static String orderIdOf(JsonObject request) {
        String orderId = BackendServer.text(request, "orderID");
        return orderId.isEmpty() ? BackendServer.text(request, "orderId") : orderId;
    }

    private static String time(long millis) {
        return millis == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private static Object noSuchOrder() {
        return BackendServer.error("-8", "订单不存在[-8]");
    }

    private static Object offline() {
        return BackendServer.error("-900", "车辆离线，请使用蓝牙操作车辆[-900]");
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
