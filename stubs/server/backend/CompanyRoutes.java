package backend;

import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: company cars and the users' applications to use them. The company's cars are
 * FacilitiesRoutes' company cars (C10). COMPANY_CARS_URL answers them with where they stand and
 * whether an open order holds them (inRentMode). COMPANY_CAR_CALENDAR_URL answers the bookings of
 * the car of "carId" (C10 has some, set in the coming days when the server starts), soonest first.
 * START_APPLY_CAR_URL applies for a car for a period that ends at applyEndTime ("yyyy-MM-dd HH:mm")
 * and lasts applyUseTime hours; nobody reviews applications here, so one passes at once
 * (autoApplyPass) and books the car, unless the period overlaps a booking of the car ([-31]).
 * APPLY_USE_CAR_LIST_URL answers the user's applications, newest first, their status brought up to
 * now: "200" passed; "600" in use once the user has an open company order on the car (the
 * application carries its orderId); "800" when that order is over; "500" when the period ended
 * unused.
 */
class CompanyRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** The company's cars (in FacilitiesRoutes' fleet). */
    private static final List<String> COMPANY_CARS = Arrays.asList("C10");

    /** carId -> its bookings: {personName, startUseCarTime, returnCarTime}, soonest first. */
    private final Map<String, List<Map<String, String>>> bookings = new HashMap<String, List<Map<String, String>>>();
    /** userId -> the user's applications, newest first. */
    private final Map<String, List<JsonObject>> applications = new HashMap<String, List<JsonObject>>();

    static void register(final BackendServer server) {
        final CompanyRoutes state = new CompanyRoutes();
        LocalDate today = LocalDate.now();
        state.book("C10", "张三", today.plusDays(1) + " 09:00", today.plusDays(1) + " 18:00");
        state.book("C10", "李四", today.plusDays(3) + " 08:30", today.plusDays(4) + " 12:00");

        server.route(ApiConstants.COMPANY_CAR_CALENDAR_URL, (request, body) -> {
            synchronized (state) {
                List<Map<String, String>> list = state.bookings.get(BackendServer.text(request, "carId"));
                return BackendServer.ok(list == null ? Collections.emptyList() : list);
            }
        });
        server.route(ApiConstants.COMPANY_CARS_URL, (request, body) -> {
            if (BackendServer.text(request, "userId").isEmpty()) {
                return BackendServer.notSignedIn();
            }
            List<JsonObject> cars = new ArrayList<JsonObject>();
            for (String carId : COMPANY_CARS) {
                JsonObject car = FacilitiesRoutes.findCar("carId", carId);
                JsonObject location = new JsonObject();
                location.addProperty("latitude", car.get("latitude").getAsDouble());
                location.addProperty("longitude", car.get("longitude").getAsDouble());
                JsonObject info = new JsonObject();
                info.addProperty("carId", carId);
                info.addProperty("railId", BackendServer.text(car, "railId"));
                info.addProperty("plateNum", BackendServer.text(car, "plateNum"));
                info.addProperty("carTypeName", BackendServer.text(car, "carTypeName"));
                info.add("carLocation", location);
                info.addProperty("inRentMode", OrderRoutes.isCarTaken(carId));
                info.addProperty("inMaintionMode", false);
                cars.add(info);
            }
            return BackendServer.ok(cars);
        });
        server.route(ApiConstants.START_APPLY_CAR_URL, (request, body) -> {
            String userId = BackendServer.text(request, "userId");
            JsonObject user = LoginRoutes.of(server).user(userId);
            if (user == null) {
                return BackendServer.notSignedIn();
            }
            String carId = BackendServer.text(request, "carId");
            if (!COMPANY_CARS.contains(carId)) {
                return BackendServer.error("-30", "车辆不存在[-30]");
            }
            LocalDateTime end = LocalDateTime.parse(BackendServer.text(request, "applyEndTime"), TIME);
            String start = end.minusHours(Long.parseLong(BackendServer.text(request, "applyUseTime"))).format(TIME);
            synchronized (state) {
                if (state.isBooked(carId, start, end.format(TIME))) {
                    return BackendServer.error("-31", "该时段车辆已被预约，请查看用车日历[-31]");
                }
                String personName = BackendServer.text(user, "realName").isEmpty()
                        ? BackendServer.text(user, "phone") : BackendServer.text(user, "realName");
                String now = LocalDateTime.now().format(TIME);
                JsonObject car = FacilitiesRoutes.findCar("carId", carId);
                JsonObject application = new JsonObject();
                application.addProperty("plateNumber", BackendServer.text(car, "plateNum"));
                application.addProperty("payType", "企业支付");
                application.addProperty("applyStatus", "200");
                application.addProperty("autoApplyPass", true);
                application.addProperty("personName", personName);
                application.addProperty("applyTime", now);
                application.addProperty("applyPassTime", now);
                application.addProperty("startUseCarTime", start);
                application.addProperty("returnCarTime", end.format(TIME));
                application.add("car", car.deepCopy());
                application.addProperty("orderId", "");
                if (!state.applications.containsKey(userId)) {
                    state.applications.put(userId, new ArrayList<JsonObject>());
                }
                state.applications.get(userId).add(0, application);
                state.book(carId, personName, start, end.format(TIME));
                return BackendServer.ok(application);
            }
        });
        server.route(ApiConstants.APPLY_USE_CAR_LIST_URL, (request, body) -> {
            String userId = BackendServer.text(request, "userId");
            if (userId.isEmpty()) {
                return BackendServer.notSignedIn();
            }
            // asked before taking this class's lock, as the station list does
            JsonObject openOrder = OrderRoutes.openOrder(userId);
            synchronized (state) {
                List<JsonObject> list = state.applications.get(userId);
                if (list == null) {
                    return BackendServer.ok(Collections.emptyList());
                }
                state.refresh(list, openOrder);
                return BackendServer.ok(list);
            }
        });
    }

    /**
     * Brings the user's applications up to now: the open company order goes to the earliest passed
     * application on its car (unless one has it already), an application whose order is no longer
     * open is completed, and a passed one whose period ended is expired.
     */
    private void refresh(List<JsonObject> list, JsonObject openOrder) {
        String openOrderId = "";
        String openCarId = "";
        if (openOrder != null && openOrder.has("companyOrder") && openOrder.get("companyOrder").getAsBoolean()) {
            openOrderId = BackendServer.text(openOrder, "orderID");
            openCarId = BackendServer.text(openOrder, "carID");
        }
        boolean orderTaken = openOrderId.isEmpty();
        for (JsonObject application : list) {
            if (openOrderId.equals(BackendServer.text(application, "orderId"))) {
                orderTaken = true;
            }
        }
        String now = LocalDateTime.now().format(TIME);
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject application = list.get(i);
            String status = BackendServer.text(application, "applyStatus");
            if ("200".equals(status) && !orderTaken
                    && openCarId.equals(BackendServer.text(application.getAsJsonObject("car"), "carId"))) {
                application.addProperty("orderId", openOrderId);
                application.addProperty("applyStatus", "600");
                orderTaken = true;
            } else if ("600".equals(status) && !openOrderId.equals(BackendServer.text(application, "orderId"))) {
                application.addProperty("applyStatus", "800");
            } else if ("200".equals(status) && BackendServer.text(application, "returnCarTime").compareTo(now) <= 0) {
                application.addProperty("applyStatus", "500");
            }
        }
    }

    /** Whether a booking of the car overlaps start..end (times "yyyy-MM-dd HH:mm" compare as text). */
    private boolean isBooked(String carId, String start, String end) {
        List<Map<String, String>> list = bookings.get(carId);
        if (list == null) {
            return false;
        }
        for (Map<String, String> booking : list) {
            if (start.compareTo(booking.get("returnCarTime")) < 0 && booking.get("startUseCarTime").compareTo(end) < 0) {
                return true;
            }
        }
        return false;
    }

    private void book(String carId, String personName, String start, String end) {
        if (!bookings.containsKey(carId)) {
            bookings.put(carId, new ArrayList<Map<String, String>>());
        }
        Map<String, String> booking = new LinkedHashMap<String, String>();
        booking.put("personName", personName);
        booking.put("startUseCarTime", start);
        booking.put("returnCarTime", end);
        bookings.get(carId).add(booking);
        Collections.sort(bookings.get(carId), new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return a.get("startUseCarTime").compareTo(b.get("startUseCarTime"));
            }
        });
    }
}
