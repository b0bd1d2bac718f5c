/*
 * Each path constant begins with a slash and names one backend request. They are grouped loosely
 * by first segment: nearby facilities, order pictures, user and login, deposit, long rent,
 * payment, app update, orders, charging and company cars. UPDATE_APP_TYPE is the only constant
 * that is a value rather than a path.
 */
package com.valvavo.ucarselfdrive.utils;

/**
 * Paths of the backend's requests; NetworkManager resolves them against AppSettings.serverAddress.
 */
public class ApiConstants {
    /**
     * Nearby map data: the cars, charge sites and part sites around the user, and the cars held at
     * one station.
     */
    public static final String NEARBY_CAR_LIST_URL = "/facilities/cars";
    public static final String NEARBY_CHARGE_SITE_LIST_URL = "/facilities/charge-sites";
    public static final String NEARBY_PART_SITE_LIST_URL = "/facilities/part-sites";
    public static final String STATION_CARS_URL = "/facilities/station/cars";
    public static final String UPLOAD_PICTURE = "/order/picture/upload";
    public static final String DELETE_PICTURE = "/order/picture/delete";
    /**
     * Signing in by phone uses these paths: the registered check, the SMS token and code, the
     * token check and the invite-code check. The phone login and Alipay login paths follow them.
     */
    public static final String CHECK_PHONE_REGISTERED_URL = "/user/phone/registered";
    public static final String GET_SMS_TOKEN_URL = "/user/sms/token";
    public static final String SEND_SMS_CODE_URL = "/user/sms/code";
    public static final String VERIFY_TOKEN_URL = "/user/token/verify";
    public static final String CHECK_INVITE_CODE_URL = "/user/invite/check";
    public static final String PHONE_LOGIN_URL = "/user/login/phone";
    public static final String ALIPAY_LOGIN_URL = "/user/login/alipay";
    /**
     * The three paths after ALIPAY_LOGIN_URL share the /user/alipay prefix; their constant names
     * carry a word that their paths do not.
     */
    public static final String ALIPAY_ZHIMA_SCHEME_URL = "/user/alipay/scheme";
    public static final String ALIPAY_ZHIMA_ACCESS_TOKEN_URL = "/user/alipay/token";
    public static final String ALIPAY_ZHIMA_CREDIT_INFO_URL = "/user/alipay/credit";
    public static final String CHARGE_DEPOSIT_INFO_URL = "/user/deposit";
    /**
     * Long rent works by car type. LONG_RENT_HAS_STORE_CAR asks for the stock of a car type, and
     * the order is confirmed, priced and submitted through the three paths after it.
     */
    public static final String LONG_RENT_CAR_CHOOSE_LIST = "/longrent/car-types";
    public static final String LONG_RENT_CAR_TYPE_DETAIL = "/longrent/car-type/detail";
    public static final String LONG_RENT_HAS_STORE_CAR = "/longrent/car-type/stock";
    public static final String LONG_RENT_ORDER_SURE = "/longrent/order/sure";
    public static final String LONG_RENT_PRICE = "/longrent/order/price";
    public static final String LONG_RENT_SUBMIT = "/longrent/order/submit";
    public static final String PAY_BY_BALANCE = "/pay/balance";
    public static final String BLUETOOTH_OPERATOR_RECORD_URL = "/order/bluetooth/record";
    public static final String URL_CHECK_UPDATE = "/app/update";
    /** The app type ApkUpdataManager sends with the update check. */
    public static final String UPDATE_APP_TYPE = "1";
    public static final String MAIN_ACTIVITIES = "/main/activities";
    public static final String ILLEGAL_AND_ACCIDENT_URL = "/user/illegal-accident";
    public static final String EXPENSE_TOTAL = "/order/expense";
    /**
     * Cancelling an order has a token path beside the cancel path; the cancel info and reason
     * paths further down sit under the same /order/cancel prefix.
     */
    public static final String CANCEL_ORDER_URL = "/order/cancel";
    public static final String CANCEL_ORDER_TOKEN_URL = "/order/cancel/token";
    public static final String UPLOAD_OPEN_APP_URL = "/user/open-app";
    public static final String OPERATOR_INFO_URL = "/operator/info";
    public static final String USER_INFO_URL = "/user/info";
    public static final String USER_NICKNAME_URL = "/user/nickname";
    public static final String USER_BALANCE_URL = "/user/balance";
    public static final String ZMXY_WARN_DES_URL = "/user/zmxy/warn";
    public static final String SETTINGS_DATA_URL = "/settings";
    /**
     * The constant name and its path differ here, so search by the path when tracing this request.
     */
    public static final String UNREAD_MESSAGE_URL = "/user/left-status";
    public static final String STATION_LIST_URL = "/map/stations";
    public static final String SUBMIT_BOOKING_URL = "/order/book";
    public static final String UNCOMPLETED_ORDER_URL = "/order/uncompleted";
    public static final String USING_ORDER_URL = "/order/current";
    public static final String USE_CAR_INFO_URL = "/order/use-car-info";
    public static final String ORDER_UNPAY_URL = "/order/unpaid";
    public static final String START_USE_CAR_URL = "/order/start";
    /**
     * Car control and both return paths sit under /order; the ble-auth return has its own path
     * beside the plain return.
     */
    public static final String CAR_CONTROL_URL = "/order/car/control";
    public static final String BLE_AUTH_RETURN_CAR_URL = "/order/return/ble-auth";
    public static final String RETURN_CAR_URL = "/order/return";
    public static final String CANCEL_INFO_URL = "/order/cancel/info";
    public static final String CANCEL_REASON_URL = "/order/cancel/reason";
    public static final String ORDER_DETAIL_URL = "/order/detail";
    public static final String COMPANY_CAR_CALENDAR_URL = "/company/car/calendar";
    /**
     * Charging paths: start, stop, status, and the report used when the gun cannot be pulled out.
     */
    public static final String CHARGE_START_URL = "/charge/start";
    public static final String CHARGE_STOP_URL = "/charge/stop";
    public static final String CHARGE_INFO_URL = "/charge/info";
    public static final String UNABLE_PULL_GUN_URL = "/charge/unable-pull";
    /**
     * Company cars and their use applications come first, then the long-rent car list and its
     * month discounts.
     */
    public static final String COMPANY_CARS_URL = "/company/cars";
    public static final String APPLY_USE_CAR_LIST_URL = "/company/apply/list";
    public static final String START_APPLY_CAR_URL = "/company/apply";
    public static final String LONG_RENT_CARS_URL = "/longrent/cars";
    public static final String RENT_MONTHS_DISCOUNT_URL = "/longrent/months-discount";
}
