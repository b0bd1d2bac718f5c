package backend;

import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: charging the order's car at a charging pile. The piles it knows are T1001,
 * T1002 and T1003; another code is unknown ("[-40]"). A charge belongs to the user's open order
 * (OrderRoutes.openOrder) and is over once that order is. Stopping ends the charge at once, except
 * at T1003, a pile that confirms the stop later: its charge is "2" (stopping) until the next
 * CHARGE_INFO_URL request finds it ended. The battery starts at the order's batteryPercentage and
 * gains 1 point per minute of charging, up to 100.
 * chargerStatus in the answers: "1" charging, "2" the pile is confirming the stop, "0" no charge.
 * The order shows its charge too: chargeStatus and pileCode, and aOrderAutoStartCharging "1" while
 * the car charges (a booked car charges on by itself once billing starts). An order of a car the
 * operator left plugged in (PLUGGED_IN) names that pile: carInChargingWhenBookCar. A started server
 * begins with no charges.
 */
public class ChargeRoutes {

    static final List<String> TERMINALS = Arrays.asList("T1001", "T1002", "T1003");
    /** Cars the operator left plugged in at a pile (carId -> terminal): an order of one says so. */
    static final Map<String, String> PLUGGED_IN = Collections.singletonMap("C6", "T1002");
    /** The pile that confirms a stop later. */
    static final String SLOW_STOP_TERMINAL = "T1003";

    /** userId -> the user's charge. */
    private static final Map<String, Charge> CHARGES = new HashMap<String, Charge>();

    static void register(BackendServer server) {
        synchronized (ChargeRoutes.class) {
            CHARGES.clear();
        }
        server.route(ApiConstants.CHARGE_START_URL, (request, body) -> {
            synchronized (ChargeRoutes.class) {
                String userId = BackendServer.text(request, "userId");
                String terminal = BackendServer.text(request, "terminalCode");
                if (!TERMINALS.contains(terminal)) {
                    return unknownTerminal();
                }
                JsonObject order = OrderRoutes.openOrder(userId);
                if (order == null) {
                    return BackendServer.error("-41", "您当前没有进行中的订单[-41]");
                }
                if (active(userId) != null) {
                    return BackendServer.error("-42", "车辆正在充电中[-42]");
                }
                for (String other : CHARGES.keySet().toArray(new String[0])) {
                    Charge charge = active(other);
                    if (charge != null && charge.terminal.equals(terminal)) {
                        return BackendServer.error("-42", "该充电桩正在使用中[-42]");
                    }
                }
                Charge charge = new Charge(BackendServer.text(order, "orderID"), terminal, BackendServer.text(order, "plateNum"),
                        BackendServer.text(order, "batteryPercentage"));
                CHARGES.put(userId, charge);
                charge.showOn(order);
                return BackendServer.ok(charge.info());
            }
        });

        server.route(ApiConstants.CHARGE_STOP_URL, (request, body) -> {
            synchronized (ChargeRoutes.class) {
                String userId = BackendServer.text(request, "userId");
                String terminal = BackendServer.text(request, "terminalCode");
                if (!TERMINALS.contains(terminal)) {
                    return unknownTerminal();
                }
                Charge charge = active(userId);
                if (charge == null || !"1".equals(charge.status)) {
                    return BackendServer.error("-43", "车辆未在充电[-43]");
                }
                if (!charge.terminal.equals(terminal)) {
                    return BackendServer.error("-43", "该充电桩不是车辆正在充电的充电桩[-43]");
                }
                if (SLOW_STOP_TERMINAL.equals(terminal)) {
                    charge.status = "2";
                } else {
                    CHARGES.remove(userId);
                    charge.status = "0";
                }
                charge.showOn(OrderRoutes.openOrder(userId));
                return BackendServer.ok(charge.info());
            }
        });

        server.route(ApiConstants.CHARGE_INFO_URL, (request, body) -> {
            synchronized (ChargeRoutes.class) {
                String userId = BackendServer.text(request, "userId");
                Charge charge = active(userId);
                if (charge == null) {
                    JsonObject none = new JsonObject();
                    none.addProperty("chargerStatus", "0");
                    return BackendServer.ok(none);
                }
                if ("2".equals(charge.status)) {
                    // the pile has confirmed the stop
                    CHARGES.remove(userId);
                    charge.status = "0";
                    charge.showOn(OrderRoutes.openOrder(userId));
                }
                return BackendServer.ok(charge.info());
            }
        });

        server.route(ApiConstants.UNABLE_PULL_GUN_URL, (request, body) -> {
            synchronized (ChargeRoutes.class) {
                Charge charge = active(BackendServer.text(request, "userId"));
                JsonObject info = new JsonObject();
                info.addProperty("url", BackendServer.page("<h3>无法拔枪</h3><p>请先结束充电，待充电桩确认后按下充电枪上的按钮再拔出。"
                        + "仍无法拔出请联系客服 " + MainRoutes.SERVICE_PHONE + "。</p>"));
                info.addProperty("inStopingCharging", charge != null && "2".equals(charge.status));
                return BackendServer.ok(info);
            }
        });
    }

    /** Whether the car of the user's open order is charging (or the pile is confirming its stop). */
    static synchronized boolean isCharging(String userId) {
        return active(userId) != null;
    }

    /** The user's charge while it belongs to their open order; a charge of an order that ended is dropped. */
    private static Charge active(String userId) {
        Charge charge = CHARGES.get(userId);
        if (charge == null) {
            return null;
        }
        JsonObject order = OrderRoutes.openOrder(userId);
        if (order == null || !charge.orderId.equals(BackendServer.text(order, "orderID"))) {
            CHARGES.remove(userId);
            return null;
        }
        return charge;
    }

    private static JsonObject unknownTerminal() {
        return BackendServer.error("-40", "终端号不存在，请核对后重新输入[-40]");
    }

    /** A charge of an order at a pile. */
    private static class Charge {
        final String orderId;
        final String terminal;
        final String plateNum;
        final int startBattery;
        final long startMillis = System.currentTimeMillis();
        String status = "1";

        Charge(String orderId, String terminal, String plateNum, String battery) {
            this.orderId = orderId;
            this.terminal = terminal;
            this.plateNum = plateNum;
            this.startBattery = battery.matches("\\d+") ? Integer.parseInt(battery) : 0;
        }

        /** Writes the charge's state onto its order. */
        void showOn(JsonObject order) {
            order.addProperty("chargeStatus", status);
            order.addProperty("pileCode", "0".equals(status) ? "" : terminal);
            order.addProperty("aOrderAutoStartCharging", "1".equals(status) ? "1" : "0");
        }

        JsonObject info() {
            long minutes = (System.currentTimeMillis() - startMillis) / 60000;
            JsonObject info = new JsonObject();
            info.addProperty("chargerStatus", status);
            info.addProperty("chargeLeftElectric", String.valueOf(Math.min(100, startBattery + minutes)));
            info.addProperty("chargeTerminalCode", terminal);
            info.addProperty("plateNum", plateNum);
            return info;
        }
    }
}
