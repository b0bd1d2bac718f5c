package com.valvavo.ucarselfdrive.utils;

/**
 * Paths of the backend's requests; NetworkManager resolves them against AppSettings.serverAddress.
 */
public class ApiConstants {
    public static final String NEARBY_CAR_LIST_URL = "/facilities/cars";
    public static final String NEARBY_CHARGE_SITE_LIST_URL = "/facilities/charge-sites";
    public static final String NEARBY_PART_SITE_LIST_URL = "/facilities/part-sites";
    public static final String STATION_CARS_URL = "/facilities/station/cars";
    public static final String UPLOAD_PICTURE = "/order/picture/upload";
    public static final String DELETE_PICTURE = "/order/picture/delete";
    public static final String CHECK_PHONE_REGISTERED_URL = "/user/phone/registered";
    public static final String GET_SMS_TOKEN_URL = "/user/sms/token";
    public static final String SEND_SMS_CODE_URL = "/user/sms/code";
    public static final String VERIFY_TOKEN_URL = "/user/token/verify";
    public static final String CHECK_INVITE_CODE_URL = "/user/invite/check";
    public static final String PHONE_LOGIN_URL = "/user/login/phone";
    public static final String ALIPAY_LOGIN_URL = "/user/login/alipay";
    public static final String ALIPAY_ZHIMA_SCHEME_URL = "/user/alipay/scheme";
    public static final String ALIPAY_ZHIMA_ACCESS_TOKEN_URL = "/user/alipay/token";
    public static final String ALIPAY_ZHIMA_CREDIT_INFO_URL = "/user/alipay/credit";
    public static final String CHARGE_DEPOSIT_INFO_URL = "/user/deposit";
    public static final String LONG_RENT_CAR_CHOOSE_LIST = "/longrent/car-types";
    public static final String LONG_RENT_CAR_TYPE_DETAIL = "/longrent/car-type/detail";
    public static final String LONG_RENT_HAS_STORE_CAR = "/longrent/car-type/stock";
    public static final String LONG_RENT_ORDER_SURE = "/longrent/order/sure";
    public static final String LONG_RENT_PRICE = "/longrent/order/price";
    public static final String LONG_RENT_SUBMIT = "/longrent/order/submit";
    public static final String PAY_BY_BALANCE = "/pay/balance";
}
