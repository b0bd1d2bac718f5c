package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in backend: long rent. Three car models in memory, each with a stock of cars; every
 * answer is computed from the request: the months (asked, or from the period's dates), the car
 * model, the premium service, delivery and pick-up, the payment plan and the coupon. It remembers
 * the orders it created (which use up stock), the deposit orders it asked users to pay, and the
 * users' balances (0: nothing tops them up here), so balance payment pays an order only when the
 * balance covers it.
 *
 * Pricing, per order: rent = monthly price x months; base service 300/month; premium service
 * 500/month when chosen (or forced by the model); delivery 200, pick-up 200, each free from 6
 * months on; from 6 months on 5% off the rent ("雷打不动"). Plan "1" pays all at once and saves
 * 3% of the rent; plan "2" pays monthly, the first instalment now. A coupon comes off what is paid
 * now: C500 takes 500, CFIRST the whole first payment.
 *
 * The long-rent tab asks the periods offered with their discount (RENT_MONTHS_DISCOUNT_URL) and the
 * models for a number of months (LONG_RENT_CARS_URL, as the car-type list answers for a period).
 */
class LongRentRoutes {

    static final BigDecimal BASE_FEE = new BigDecimal("300");
    static final BigDecimal MORE_FEE = new BigDecimal("500");
    static final BigDecimal TO_HOME_FEE = new BigDecimal("200");
    /** The rent periods offered, in months (RENT_MONTHS_DISCOUNT_URL). */
    static final int[] RENT_MONTHS = {1, 3, 6, 12};
    /** From this many months on the rent is 5% off and delivery and pick-up are free. */
    static final int DISCOUNT_MONTHS = 6;

    private final Map<String, CarType> carTypes = new LinkedHashMap<String, CarType>();
    private final Map<String, JsonObject> orders = new HashMap<String, JsonObject>();
    /** userId -> the deposit order the user was asked to pay. */
    private final Map<String, String> depositOrders = new HashMap<String, String>();
    private final Map<String, BigDecimal> balances = new HashMap<String, BigDecimal>();
    private int lastOrder = 1000;

    static void register(BackendServer server) {
        final LongRentRoutes state = new LongRentRoutes();
        state.carTypes.put("101", new CarType("101", "示例 ", "A5", "5座", "三厢轿车", "416", "3200", 2, false, false));
        state.carTypes.put("102", new CarType("102", "示例 ", "B5", "5座", "SUV", "415", "3800", 2, true, true));
        state.carTypes.put("103", new CarType("103", "示例 ", "C3", "4座", "两厢轿车", "301", "2200", 0, false, false));

        server.route(ApiConstants.LONG_RENT_CAR_CHOOSE_LIST, (request, body) -> {
            synchronized (state) {
                return BackendServer.ok(state.carList(monthsBetween(BackendServer.text(request, "beginTime"),
                        BackendServer.text(request, "endTime"))));
            }
        });
        server.route(ApiConstants.LONG_RENT_CARS_URL, (request, body) -> {
            synchronized (state) {
                return BackendServer.ok(state.carList(Integer.parseInt(BackendServer.text(request, "months"))));
            }
        });
        server.route(ApiConstants.RENT_MONTHS_DISCOUNT_URL, (request, body) -> {
            JsonArray list = new JsonArray();
            for (int months : RENT_MONTHS) {
                JsonObject option = new JsonObject();
                option.addProperty("months", String.valueOf(months));
                option.addProperty("discount", months >= DISCOUNT_MONTHS ? "租金95折，送车取车免费" : "");
                list.add(option);
            }
            return BackendServer.ok(list);
        });
        server.route(ApiConstants.LONG_RENT_CAR_TYPE_DETAIL, (request, body) -> {
            synchronized (state) {
                CarType type = state.carTypes.get(BackendServer.text(request, "carTypeId"));
                if (type == null) {
                    return BackendServer.error("-1015", "[-1015]车型不存在");
                }
                int months = Integer.parseInt(BackendServer.text(request, "months"));
                JsonObject carType = new JsonObject();
                carType.addProperty("imageUrl", "");
                carType.addProperty("carBrand", type.brand);
                carType.addProperty("carName", type.name);
                carType.addProperty("seatNumber", type.seats + " | ");
                carType.addProperty("carTypeForDetail", type.kind + " | ");
                carType.addProperty("distance", "续航" + type.range + "km");
                JsonObject data = new JsonObject();
                data.add("carType", carType);
                data.addProperty("addMonthDiscount", months >= DISCOUNT_MONTHS);
                data.addProperty("discountMoney", months >= DISCOUNT_MONTHS ? money(percent(type.monthly, 95)) : "");
                data.addProperty("monthMoney", money(type.monthly));
                JsonArray infoList = new JsonArray();
                infoList.add(type.seats);
                infoList.add(type.kind);
                infoList.add("续航" + type.range + "km");
                infoList.add("快充0.5小时");
                infoList.add("倒车影像");
                data.add("infoList", infoList);
                data.addProperty("e2", "取车时间 " + BackendServer.text(request, "beginTime") + "，请携带身份证和驾驶证到门店取车");
                return BackendServer.ok(data);
            }
        });
        server.route(ApiConstants.LONG_RENT_HAS_STORE_CAR, (request, body) -> {
            synchronized (state) {
                CarType type = state.carTypes.get(BackendServer.text(request, "carTypeId"));
                if (type == null) {
                    return BackendServer.error("-1015", "[-1015]车型不存在");
                }
                JsonObject data = new JsonObject();
                data.addProperty("hasStore", state.freeCars(type) > 0);
                return BackendServer.ok(data);
            }
        });
        server.route(ApiConstants.LONG_RENT_ORDER_SURE, (request, body) -> {
            synchronized (state) {
                CarType type = state.carTypes.get(BackendServer.text(request, "carTypeId"));
                if (type == null) {
                    return BackendServer.error("-1015", "[-1015]车型不存在");
                }
                Quote quote = new Quote(type, request);
                JsonObject data = quote.priceData();
                boolean send = "1".equals(BackendServer.text(request, "sendCarService"));
                boolean take = "1".equals(BackendServer.text(request, "takeCarService"));
                data.addProperty("sendToHomeStr", send ? "￥" + money(TO_HOME_FEE) : "");
                data.addProperty("sendToHomeServiceStr", send ? "专人将车送到" + BackendServer.text(request, "sendCarServiceGpsName") + "，当面交车验车。" : "");
                data.addProperty("pickToHomeStr", take ? "￥" + money(TO_HOME_FEE) : "");
                data.addProperty("pickToHomeServiceStr", take ? "租期结束时专人到" + BackendServer.text(request, "takeCarServiceGpsName") + "取车。" : "");
                data.addProperty("forceSelect", type.forceVip);
                data.addProperty("ldyh", minus(quote.ldyh));
                data.addProperty("toHomeDiscount", minus(quote.sendDiscount));
                data.addProperty("pickToHomeDiscount", minus(quote.takeDiscount));
                JsonObject car = new JsonObject();
                car.addProperty("carPlate", type.name);
                car.addProperty("carBranch", type.brand);
                car.addProperty("seats", type.seats);
                car.addProperty("carImage", "");
                data.add("ct", car);
                data.addProperty("url", BackendServer.page("<h3>长租协议</h3><p>租期内车辆由承租人保管使用，按月支付租金与服务费；提前还车按实际租期结算。</p>"));
                data.addProperty("title", "长租协议");
                data.addProperty("carRentFee", "￥" + money(quote.rent));
                data.addProperty("baseFee", "￥" + money(quote.base));
                data.addProperty("moreFee", "￥" + money(MORE_FEE.multiply(BigDecimal.valueOf(quote.months))));
                data.addProperty("baseInfoStr", "基础服务费包含车辆保险、定期保养和道路救援，每月" + money(BASE_FEE) + "元。");
                data.addProperty("moreInfoStr", "尊享服务包含不计免赔和维修期间代步车，每月" + money(MORE_FEE) + "元。");
                data.addProperty("rentInfo", "租期" + quote.months + "个月，自" + BackendServer.text(request, "beginTime") + "起；每月限行2500km。");
                data.add("ob", quote.breakdown());
                return BackendServer.ok(data);
            }
        });
        server.route(ApiConstants.LONG_RENT_PRICE, (request, body) -> {
            synchronized (state) {
                CarType type = state.carTypes.get(BackendServer.text(request, "carTypeId"));
                if (type == null) {
                    return BackendServer.error("-1015", "[-1015]车型不存在");
                }
                return BackendServer.ok(new Quote(type, request).priceData());
            }
        });
        server.route(ApiConstants.LONG_RENT_SUBMIT, (request, body) -> {
            synchronized (state) {
                String userId = BackendServer.text(request, "userId");
                if (userId.isEmpty()) {
                    return BackendServer.error("-13", "[-13]请先登录");
                }
                CarType type = state.carTypes.get(BackendServer.text(request, "carTypeId"));
                if (type == null) {
                    return BackendServer.error("-1015", "[-1015]车型不存在");
                }
                if (type.needsDeposit) {
                    String depositOrderId = state.depositOrders.get(userId);
                    JsonObject reply;
                    if (depositOrderId == null) {
                        depositOrderId = "YS" + (++state.lastOrder);
                        state.depositOrders.put(userId, depositOrderId);
                        reply = BackendServer.error("-17", "[-17]该车型需缴纳5000元预授权押金后下单");
                    } else {
                        reply = BackendServer.error("-17_1", "[-17_1]您的预授权押金尚未缴纳，请先缴纳");
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("depositOrderId", depositOrderId);
                    reply.add("data", data);
                    return reply;
                }
                if (state.freeCars(type) <= 0) {
                    return BackendServer.error("-1012", "[-1012]该车型已被订完，请更换其他车型");
                }
                Quote quote = new Quote(type, request);
                if (BackendServer.text(request, "price").isEmpty() || new BigDecimal(BackendServer.text(request, "price")).compareTo(quote.payNow) != 0) {
                    return BackendServer.error("-1011", "[-1011]订单金额有变化，请重新确认");
                }
                String orderId = "LR" + (++state.lastOrder);
                JsonObject order = new JsonObject();
                order.addProperty("userId", userId);
                order.addProperty("carTypeId", type.id);
                order.addProperty("price", money(quote.payNow));
                order.addProperty("paid", false);
                state.orders.put(orderId, order);
                JsonObject data = new JsonObject();
                data.addProperty("orderId", orderId);
                data.addProperty("lastTime", "900");
                return BackendServer.ok(data);
            }
        });
        server.route(ApiConstants.PAY_BY_BALANCE, (request, body) -> {
            synchronized (state) {
                JsonObject order = state.orders.get(BackendServer.text(request, "orderID"));
                if (order == null && OrderRoutes.isUnpaid(BackendServer.text(request, "userId"), BackendServer.text(request, "orderID"))) {
                    // an order of OrderRoutes: the balance (0 here) does not cover it
                    return balancePayReply(false);
                }
                if (order == null || !order.get("userId").getAsString().equals(BackendServer.text(request, "userId"))) {
                    return BackendServer.error("-1013", "[-1013]订单不存在");
                }
                if (order.get("paid").getAsBoolean()) {
                    return BackendServer.error("-1014", "[-1014]订单已支付");
                }
                String userId = order.get("userId").getAsString();
                BigDecimal balance = state.balances.containsKey(userId) ? state.balances.get(userId) : BigDecimal.ZERO;
                BigDecimal price = new BigDecimal(order.get("price").getAsString());
                boolean covered = balance.compareTo(price) >= 0;
                if (covered) {
                    state.balances.put(userId, balance.subtract(price));
                    order.addProperty("paid", true);
                }
                return balancePayReply(covered);
            }
        });
    }

    /** The answer to a balance payment: isBalancePay "1" when the balance paid the order, "0" when it does not cover it. */
    private static JsonObject balancePayReply(boolean paid) {
        JsonObject data = new JsonObject();
        data.addProperty("isBalancePay", paid ? "1" : "0");
        data.addProperty("couponStatus", "0");
        data.addProperty("couponMsg", "");
        return BackendServer.ok(data);
    }

    /** The models for a rent of that many months: price for the period, distance allowed, sold out. */
    private JsonObject carList(int months) {
        JsonArray list = new JsonArray();
        for (CarType type : carTypes.values()) {
            JsonObject car = new JsonObject();
            car.addProperty("carTypeId", type.id);
            car.addProperty("carName", type.brand + type.name);
            car.addProperty("distanceLimted", String.valueOf(2500 * months));
            car.addProperty("rentPrice", "￥" + money(type.monthly.multiply(BigDecimal.valueOf(months))) + "/" + months + "个月");
            car.addProperty("noCanCanBook", freeCars(type) <= 0);
            list.add(car);
        }
        JsonObject data = new JsonObject();
        data.add("longRentCarList", list);
        return data;
    }

    private int freeCars(CarType type) {
        int booked = 0;
        for (JsonObject order : orders.values()) {
            if (type.id.equals(order.get("carTypeId").getAsString())) {
                booked++;
            }
        }
        return type.stock - booked;
    }

    /** The prices of one order as the request asks for it. */
    private static class Quote {

        final int months;
        final BigDecimal rent;
        final BigDecimal base;
        final BigDecimal vip;
        final BigDecimal send;
        final BigDecimal take;
        final BigDecimal sendDiscount;
        final BigDecimal takeDiscount;
        final BigDecimal ldyh;
        final String payType;
        /** Everything before the plan and the coupon. */
        final BigDecimal subtotal;
        final BigDecimal planSaving;
        final BigDecimal total;
        final BigDecimal firstPayment;
        final BigDecimal monthlyPayment;
        final BigDecimal coupon;
        final BigDecimal payNow;

        Quote(CarType type, JsonObject request) {
            months = Integer.parseInt(BackendServer.text(request, "months"));
            rent = type.monthly.multiply(BigDecimal.valueOf(months));
            base = BASE_FEE.multiply(BigDecimal.valueOf(months));
            vip = type.forceVip || "1".equals(BackendServer.text(request, "checkVipService"))
                    ? MORE_FEE.multiply(BigDecimal.valueOf(months)) : BigDecimal.ZERO;
            send = "1".equals(BackendServer.text(request, "sendCarService")) ? TO_HOME_FEE : BigDecimal.ZERO;
            take = "1".equals(BackendServer.text(request, "takeCarService")) ? TO_HOME_FEE : BigDecimal.ZERO;
            sendDiscount = months >= DISCOUNT_MONTHS ? send : BigDecimal.ZERO;
            takeDiscount = months >= DISCOUNT_MONTHS ? take : BigDecimal.ZERO;
            ldyh = months >= DISCOUNT_MONTHS ? percent(rent, 5) : BigDecimal.ZERO;
            subtotal = rent.add(base).add(vip).add(send).add(take).subtract(sendDiscount).subtract(takeDiscount).subtract(ldyh);
            payType = "2".equals(BackendServer.text(request, "payType")) ? "2" : "1";
            BigDecimal allAtOnce = subtotal.subtract(percent(rent, 3));
            monthlyPayment = subtotal.divide(BigDecimal.valueOf(months), 2, RoundingMode.HALF_UP);
            if ("1".equals(payType)) {
                planSaving = percent(rent, 3);
                total = allAtOnce;
                firstPayment = allAtOnce;
            } else {
                planSaving = BigDecimal.ZERO;
                total = subtotal;
                firstPayment = monthlyPayment;
            }
            String couponId = BackendServer.text(request, "couponId");
            if ("C500".equals(couponId)) {
                coupon = new BigDecimal("500").min(firstPayment);
            } else if ("CFIRST".equals(couponId)) {
                coupon = firstPayment;
            } else {
                coupon = BigDecimal.ZERO;
            }
            payNow = firstPayment.subtract(coupon);
        }

        /** What LONG_RENT_PRICE answers; the order summary answers it too, with more. */
        JsonObject priceData() {
            JsonObject data = new JsonObject();
            JsonArray coupons = new JsonArray();
            coupons.add(coupon("C500", "长租立减券 ￥500"));
            coupons.add(coupon("CFIRST", "首期免单券"));
            data.add("couponList", coupons);
            data.addProperty("allFee", "￥" + money(total.subtract(coupon)));
            data.addProperty("countMoney", minus(coupon));
            data.addProperty("firstPay", "1".equals(payType) ? "一次付清 ￥" + money(payNow)
                    : "首期 ￥" + money(payNow) + "，之后每月 ￥" + money(monthlyPayment));
            data.addProperty("finalPay", "￥" + money(payNow));
            JsonArray payWays = new JsonArray();
            payWays.add(payWay("1", "一次付清", "￥" + money(subtotal.subtract(percent(rent, 3))), "已省￥" + money(percent(rent, 3))));
            payWays.add(payWay("2", "按月支付", "￥" + money(monthlyPayment) + "/月 × " + months + "期", ""));
            data.add("payWayList", payWays);
            return data;
        }

        /** The fee breakdown, keys "N|title"; sent total first, the app orders the rows by N. */
        JsonObject breakdown() {
            JsonObject ob = new JsonObject();
            ob.addProperty("11|订单总额", "￥" + money(total.subtract(coupon)));
            ob.addProperty("1|车辆租金(" + months + "个月)", "￥" + money(rent));
            ob.addProperty("2|基础服务费(" + months + "个月)", "￥" + money(base));
            if (vip.signum() > 0) {
                ob.addProperty("3|尊享服务费(" + months + "个月)", "￥" + money(vip));
            }
            if (send.signum() > 0) {
                ob.addProperty("4|送车上门服务费", "￥" + money(send));
            }
            if (take.signum() > 0) {
                ob.addProperty("5|上门取车服务费", "￥" + money(take));
            }
            if (ldyh.signum() > 0) {
                ob.addProperty("6|雷打不动优惠", minus(ldyh));
            }
            if (sendDiscount.signum() > 0) {
                ob.addProperty("7|送车上门优惠", minus(sendDiscount));
            }
            if (takeDiscount.signum() > 0) {
                ob.addProperty("8|上门取车优惠", minus(takeDiscount));
            }
            if (planSaving.signum() > 0) {
                ob.addProperty("9|一次付清优惠", minus(planSaving));
            }
            if (coupon.signum() > 0) {
                ob.addProperty("10|优惠券", minus(coupon));
            }
            return ob;
        }

        private static JsonObject coupon(String id, String title) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", id);
            coupon.addProperty("title", title);
            return coupon;
        }

        private static JsonObject payWay(String id, String title, String times, String saved) {
            JsonObject payWay = new JsonObject();
            payWay.addProperty("payWayId", id);
            payWay.addProperty("payWayTitle", title);
            payWay.addProperty("payTimes", times);
            payWay.addProperty("paySaved", saved);
            return payWay;
        }
    }

    private static class CarType {
        final String id;
        final String brand;
        final String name;
        final String seats;
        final String kind;
        final String range;
        final BigDecimal monthly;
        final int stock;
        /** Renting the model needs a pre-authorised deposit. */
        final boolean needsDeposit;
        /** The premium service comes with the model. */
        final boolean forceVip;

        CarType(String id, String brand, String name, String seats, String kind, String range, String monthly,
                int stock, boolean needsDeposit, boolean forceVip) {
            this.id = id;
            this.brand = brand;
            this.name = name;
            this.seats = seats;
            this.kind = kind;
            this.range = range;
            this.monthly = new BigDecimal(monthly);
            this.stock = stock;
            this.needsDeposit = needsDeposit;
            this.forceVip = forceVip;
        }
    }

    /** Whole months from begin to end ("yyyy-MM-dd HH:mm:ss"), a part month counting as one. */
    private static int monthsBetween(String beginTime, String endTime) {
        Period period = Period.between(LocalDate.parse(beginTime.substring(0, 10)), LocalDate.parse(endTime.substring(0, 10)));
        int months = (int) period.toTotalMonths() + (period.getDays() > 0 ? 1 : 0);
        return Math.max(1, months);
    }

    private static BigDecimal percent(BigDecimal amount, int percent) {
        return amount.multiply(BigDecimal.valueOf(percent)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** "-￥x" for a deduction, "" for none. */
    private static String minus(BigDecimal amount) {
        return amount.signum() > 0 ? "-￥" + money(amount) : "";
    }

}
