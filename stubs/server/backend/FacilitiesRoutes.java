/*
 * Route handlers registered on the server read fixed lists that the static block builds once when
 * the class loads, and every server shares those lists. Each list answer goes through
 * nearestFirst, which works on deep copies, adds the haversine distance rounded to whole metres,
 * and sorts by it, so the stored cars and sites are left as they are. The station list asks
 * OrderRoutes.isCarTaken on each call, so its free counts follow the current orders. OrderRoutes
 * in turn reads cars through findCar and distanceToNearestStation.
 */
package backend;

import com.google.gson.JsonObject;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: what is near a place. A small fleet in memory (cars at three stations and two
 * standing alone, charging sites, parking sites, all in central Beijing); each list is computed
 * from the place in the request: the distance of each item from it in metres, nearest first, the
 * cars of the asked car type only and paged. The map's station list gives the stations and lone
 * cars of a kind within a radius, with their free cars (those no order has taken). The Bluetooth
 * car C7 is offline: it does not answer over the network.
 */
class FacilitiesRoutes {

    /** Cars per page of the car list; page "0" is the first. */
    static final int PAGE_SIZE = 5;

    /** Station id -> {latitude, longitude}. */
    private static final Map<String, double[]> STATIONS = new LinkedHashMap<String, double[]>();
    private static final Map<String, String> STATION_NAMES = new LinkedHashMap<String, String>();
    private static final List<JsonObject> CARS = new ArrayList<JsonObject>();
    private static final List<JsonObject> CHARGE_SITES = new ArrayList<JsonObject>();
    private static final List<JsonObject> PART_SITES = new ArrayList<JsonObject>();

    static {
        STATIONS.put("R1", new double[]{39.914200, 116.410800}); // 王府井
        STATIONS.put("R2", new double[]{39.907500, 116.374500}); // 西单
        STATIONS.put("R3", new double[]{39.941300, 116.434600}); // 东直门
        STATION_NAMES.put("R1", "王府井站");
        STATION_NAMES.put("R2", "西单站");
        STATION_NAMES.put("R3", "东直门站");
        addCar("C1", "R1", "京A·E1001", 1, 0, 0, "92", "260", true);
        addCar("C2", "R1", "京A·E1002", 1, 0, 0, "45", "120", false);
        addCar("C3", "R1", "京A·E1003", 1, 0, 0, "8", "20", true);
        addCar("C4", "R2", "京A·E1004", 1, 0, 0, "76", "200", false);
        addCar("C5", "R2", "京A·E1005", 1, 0, 0, "100", "280", true);
        addCar("C6", "R3", "京A·E1006", 1, 0, 0, "63", "170", false);
        addCar("C7", "", "京A·E1007", 1, 39.900000, 116.398000, "88", "240", true);
        addCar("C8", "", "京A·E1008", 1, 39.920000, 116.390000, "30", "80", false);
        addCar("C9", "R2", "京B·E2001", 2, 0, 0, "70", "190", false);
        addCar("C10", "R3", "京C·E3001", 4, 0, 0, "55", "150", true);
        // C7 does not answer over the network: only Bluetooth reaches it
        findCar("carId", "C7").addProperty("online", false);

        addChargeSite("CS1", "王府井充电站", 39.913000, 116.412000, "6", "2", "国网");
        addChargeSite("CS2", "西单充电站", 39.906000, 116.376000, "4", "4", "特来电");
        addChargeSite("CS3", "东直门充电站", 39.940000, 116.433000, "8", "0", "星星充电");
        addChargeSite("CS4", "前门充电站", 39.899000, 116.398500, "2", "6", "国网");

        addPartSite("P1", "王府井停车场", 39.915000, 116.409000, "12");
        addPartSite("P2", "天安门东停车场", 39.907000, 116.403000, "0");
        addPartSite("P3", "西单停车场", 39.908000, 116.373000, "30");
    }

    static void register(BackendServer server) {
        server.route(ApiConstants.NEARBY_CAR_LIST_URL, (request, body) -> {
            int carType = request.get("carType").getAsInt();
            List<JsonObject> cars = new ArrayList<JsonObject>();
            for (JsonObject car : CARS) {
                if (car.get("carType").getAsInt() == carType) {
                    cars.add(car);
                }
            }
            List<JsonObject> sorted = nearestFirst(cars, request);
            int page = Integer.parseInt(request.get("page").getAsString());
            int from = Math.min(page * PAGE_SIZE, sorted.size());
            return BackendServer.ok(sorted.subList(from, Math.min(from + PAGE_SIZE, sorted.size())));
        });
        server.route(ApiConstants.NEARBY_CHARGE_SITE_LIST_URL,
                (request, body) -> BackendServer.ok(nearestFirst(CHARGE_SITES, request)));
        server.route(ApiConstants.NEARBY_PART_SITE_LIST_URL,
                (request, body) -> BackendServer.ok(nearestFirst(PART_SITES, request)));
        server.route(ApiConstants.STATION_LIST_URL, (request, body) -> {
            int kind = request.get("kind").getAsInt();
            double latitude = request.get("latitude").getAsDouble();
            double longitude = request.get("longitude").getAsDouble();
            int radius = request.get("radius").getAsInt();
            List<JsonObject> stations = new ArrayList<JsonObject>();
            for (Map.Entry<String, double[]> place : STATIONS.entrySet()) {
                int cars = 0;
                int free = 0;
                for (JsonObject car : CARS) {
                    if (car.get("carType").getAsInt() == kind && place.getKey().equals(car.get("railId").getAsString())) {
                        cars++;
                        if (!OrderRoutes.isCarTaken(car.get("carId").getAsString())) {
                            free++;
                        }
                    }
                }
                if (cars > 0 && distance(latitude, longitude, place.getValue()[0], place.getValue()[1]) <= radius) {
                    JsonObject station = new JsonObject();
                    station.addProperty("railId", place.getKey());
                    station.addProperty("name", STATION_NAMES.get(place.getKey()));
                    station.addProperty("latitude", String.valueOf(place.getValue()[0]));
                    station.addProperty("longitude", String.valueOf(place.getValue()[1]));
                    station.addProperty("carNumber", free);
                    station.addProperty("companyCar", kind == 4);
                    stations.add(station);
                }
            }
            // a free car outside any station is a station of its own, drawn without a count
            for (JsonObject car : CARS) {
                if (car.get("carType").getAsInt() == kind && car.get("railId").getAsString().isEmpty()
                        && !OrderRoutes.isCarTaken(car.get("carId").getAsString())
                        && distance(latitude, longitude, car.get("latitude").getAsDouble(), car.get("longitude").getAsDouble()) <= radius) {
                    JsonObject station = new JsonObject();
                    station.addProperty("railId", "");
                    station.addProperty("carId", car.get("carId").getAsString());
                    station.addProperty("name", car.get("plateNum").getAsString());
                    station.addProperty("latitude", car.get("latitude").getAsString());
                    station.addProperty("longitude", car.get("longitude").getAsString());
                    station.addProperty("carNumber", 1);
                    station.addProperty("carStation", true);
                    station.addProperty("companyCar", kind == 4);
                    stations.add(station);
                }
            }
            return BackendServer.ok(nearestFirst(stations, request));
        });
        server.route(ApiConstants.STATION_CARS_URL, (request, body) -> {
            String railId = BackendServer.text(request, "railId");
            String carId = BackendServer.text(request, "carId");
            List<JsonObject> cars = new ArrayList<JsonObject>();
            for (JsonObject car : CARS) {
                if (!railId.isEmpty() ? railId.equals(car.get("railId").getAsString())
                        : carId.equals(car.get("carId").getAsString())) {
                    cars.add(car);
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("railId", railId);
            info.add("carList", server.gson.toJsonTree(nearestFirst(cars, request)));
            return BackendServer.ok(info);
        });
    }

    /** The fleet's car whose field (e.g. "carId", "deviceNum") has value, or null; OrderRoutes reads cars through it. */
    static JsonObject findCar(String field, String value) {
        for (JsonObject car : CARS) {
            if (car.has(field) && value.equals(car.get(field).getAsString())) {
                return car;
            }
        }
        return null;
    }

    /** Metres from a place to the nearest station (OrderRoutes' return check). */
    static double distanceToNearestStation(double latitude, double longitude) {
        double nearest = Double.MAX_VALUE;
        for (double[] place : STATIONS.values()) {
            nearest = Math.min(nearest, distance(latitude, longitude, place[0], place[1]));
        }
        return nearest;
    }

    /** Copies of the items with their distance from the request's place, nearest first. */
    private static List<JsonObject> nearestFirst(List<JsonObject> items, JsonObject request) {
        double latitude = request.get("latitude").getAsDouble();
        double longitude = request.get("longitude").getAsDouble();
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonObject item : items) {
            JsonObject copy = item.deepCopy();
            copy.addProperty("distance", String.valueOf(Math.round(distance(latitude, longitude,
                    item.get("latitude").getAsDouble(), item.get("longitude").getAsDouble()))));
            result.add(copy);
        }
        Collections.sort(result, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(a.get("distance").getAsInt(), b.get("distance").getAsInt());
            }
        });
        return result;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A car at its station's place, or at its own place when railId is "". */
    private static void addCar(String carId, String railId, String plateNum, int carType, double latitude,
                               double longitude, String power, String leftKm, boolean bluetooth) {
        double[] place = railId.isEmpty() ? new double[]{latitude, longitude} : STATIONS.get(railId);
        JsonObject car = new JsonObject();
        car.addProperty("carId", carId);
        car.addProperty("railId", railId);
        car.addProperty("plateNum", plateNum);
        car.addProperty("deviceNum", "T-" + carId); // the car's box; the fee estimate asks by it
        car.addProperty("carType", carType);
        car.addProperty("carTypeName", carType == 1 ? "A5" : carType == 2 ? "B360" : "C3");
        car.addProperty("latitude", String.valueOf(place[0]));
        car.addProperty("longitude", String.valueOf(place[1]));
        car.addProperty("power", power);
        car.addProperty("leftKm", leftKm);
        car.addProperty("bluetooth", bluetooth);
        CARS.add(car);
    }

    private static void addChargeSite(String id, String stationName, double latitude, double longitude,
                                      String slowNum, String fastNum, String chargPlatform) {
        JsonObject site = new JsonObject();
        site.addProperty("id", id);
        site.addProperty("stationName", stationName);
        site.addProperty("latitude", String.valueOf(latitude));
        site.addProperty("longitude", String.valueOf(longitude));
        site.addProperty("slowNum", slowNum);
        site.addProperty("fastNum", fastNum);
        site.addProperty("chargPlatform", chargPlatform);
        CHARGE_SITES.add(site);
    }

    private static void addPartSite(String id, String name, double latitude, double longitude,
                                    String parkingSpaceSurplusNum) {
        JsonObject site = new JsonObject();
        site.addProperty("id", id);
        site.addProperty("name", name);
        site.addProperty("latitude", String.valueOf(latitude));
        site.addProperty("longitude", String.valueOf(longitude));
        site.addProperty("parkingSpaceSurplusNum", parkingSpaceSurplusNum);
        // a car park without a free space cannot be used now
        site.addProperty("canUse", !"0".equals(parkingSpaceSurplusNum));
        PART_SITES.add(site);
    }
}
