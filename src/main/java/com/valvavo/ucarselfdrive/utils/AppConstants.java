/*
 * Shared keys, codes and labels that other classes refer to by name, all held as static members of
 * one class. Most members are compile-time constants. The lower-camel-case groups are plain
 * mutable statics, and the two DayTimeEntity fields hold state that any caller can read or
 * overwrite. Several values repeat under different names, so two names can compare equal even
 * where they serve separate purposes.
 */
package com.valvavo.ucarselfdrive.utils;

import com.android.applibrary.bean.DayTimeEntity;

public class AppConstants {

    public static final String WEB_FLAG = "WEB_FLAG";
    public static final String WEB_SHOW_BOTTOM_LINE_FLAG = "WEB_SHOW_BOTTOM_LINE_FLAG";
    public static final int WEB_FLAG_ONE = 1;
    public static final String RISK_DETAIL_ID = "RISK_DETAIL_ID";
    public static final String OPTION_0 = "0";
    public static final String OPTION_1 = "1";
    public static final String OPTION_2 = "2";
    public static final String OPTION_3 = "3";
    public static final String OPTION_4 = "4";
    public static final String OPTION_5 = "5";
    public static final String STATE_POSITION = "STATE_POSITION";
    public static final String IMAGE_INDEX_KEY = "image_index";
    public static final String IMAGE_URLS_KEY = "image_urls";    //图片的url


    /**
     * Unlike the upper-case constants, these siteStatus, orderType, pageIndex and choice fields
     * are not final, so any class can reassign them at runtime and every comparison against them
     * changes with it. Being non-final, they are read at each use rather than inlined into the
     * calling code.
     */
    public static String siteStatusOne="1";
    public static String siteStatusZero="0";
    public static String siteStatusFour="4";
    public static String siteStatusFive="5";
    public static String siteStatusThree="3";
    public static String siteStatusNine="9";
    public static String orderTypeFortyFive="45";
    public static String orderTypeFortySix="46";
    public static String orderTypeFiftyOne="51";
    public static String orderTypeEighty="80";
    public static String orderTypeEleven="11";
    public static String orderTypeTwelve="12";
    public static String orderTypeThirteen="13";
    public static String siteStatusSeven="7";
    public static String siteStatusEight="8";

    public static int pageIndexOne=1;
    public static int pageIndexTwo=2;
    public static int pageIndexThree=3;
    public static String choiceOne = "1";
    public static String choiceTwo = "2";
    public static String choiceThree = "3";
    public static String choiceFour = "4";
    public static String choiceFive = "5";
    public static String choiceSix = "6";

    /**
     * Process-wide start and end selections, null until some caller assigns them. Being static,
     * they outlive any single screen and are shared by every reader. They return to null only when
     * the process restarts or code sets them back, so readers must handle null.
     */
    public static DayTimeEntity dayTimeStart = null;   //开始时间
    public static DayTimeEntity dayTimeEnd = null;   //结束时间

    /**
     * The TYPE_ strings are declared out of numeric order, with 12 and 13 before 6; only the
     * values matter, and the declaration order carries no meaning.
     */
    public static final String TYPE_0 = "0";
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";
    public static final String TYPE_5 = "5";
    public static final String TYPE_12 = "12";
    public static final String TYPE_13 = "13";
    public static final String TYPE_6 = "6";
    public static final String TYPE_7 = "7";
    public static final String TYPE_8 = "8";

    public static final int CODE_1 = 1;

    public static final int ACTION_TYPE_1 = 1;
    public static final int ACTION_TYPE_2 = 2;
    public static final int ACTION_TYPE_3 = 3;
    public static final int ACTION_TYPE_4 = 4;
    public static final int ACTION_TYPE_0 = 0;
    public static final int ACTION_CODE_100 = 100;
    public static final int ACTION_CODE_200 = 200;
    public static final int ACTION_CODE_300 = 300;
    public static final int ACTION_CODE_150 = 150;

    /**
     * The text of these keys must stay identical between the code that stores a value under a key
     * and the code that reads it back; renaming one side alone makes the lookup miss.
     */
    public static final String CAR_INFO_KEY = "car_info";
    public static final String CARS_KEY = "cars";
    public static final String CARS_INDEX_KEY = "cars_index_key";
    public static final String CAR_STATION_KEY = "car_station";
    public static final String CHARGE_INFO_KEY = "charge_info";
    public static final String PART_INFO_KEY = "part_info";
    public static final String USER_CAR_TYPE_KEY = "user_car_type";
    public static final String LONG_RENT_TEMP_PARAMS_KEY = "long_rent_temp_params";
    public static final String MAX_INVOICE_PRICE_KEY = "max_invoice_price_key";
    public static final int REQUEST_CODE_1000 = 1000;
    public static final String SERVICE_HOTLINE = "4000000000";
    public static final String ORIGIN_ADDRESS_KEY = "origin_address_key";
    public static final String CHOICE_1 = "1";
    public static final String CHOICE_0 = "0";

    /**
     * STATUS_ONE and STATUS_ONE_ALT hold the same text, so an equals check against either gives
     * the same result.
     */
    public static final String STATUS_ONE = "1";
    public static final String STATUS_ONE_ALT = "1";
    public static final String STATUS_TWO = "2";
    public static final String STATUS_NINE = "9";
    public static final String STATUS_TEN = "10";
    public static final String STATUS_ELEVEN = "11";
    public static final String STATUS_FOURTEEN = "14";
    public static final String STATUS_FIFTEEN = "15";

    public static final String CHANGER_TYPE = "changer";
    public static final String PORT_TYPE = "port";


    public static final int ITEM_COUNT_16 = 16;
    public static final int ROW_COUNT_16 = 16;

    /**
     * Display labels in Chinese. Any equality test against a server or UI string must match these
     * characters exactly, including the full-width parentheses in the two occupied states.
     */
    public static final String CHARGE_STATUS_IDLE = "空闲";
    public static final String CHARGE_STATUS_CHARGING = "充电中";
    public static final String CHARGE_STATUS_REQUESTING = "充电请求中";
    public static final String CHARGE_STATUS_ABNORMAL_END = "异常结束";
    public static final String CHARGE_STATUS_FAULT = "故障";
    public static final String CHARGE_STATUS_OFFLINE = "离网";
    public static final String CHARGE_STATUS_OCCUPIED_CHARGING = "占用（充电中）";
    public static final String CHARGE_STATUS_OCCUPIED_IDLE = "占用（未充电）";

    /**
     * The bracketed form matches the markers that ErrorCodeToast finds with contains. The closing
     * bracket keeps a shorter code from matching inside a longer one; for example "[-80]" is not
     * found in "[-802]".
     */
    public static final String ERROR_CODE_802 = "[-802]";
    public static final String ERROR_CODE_803 = "[-803]";
    public static final String STATUS_THREE = "3";
    public static final String IMAGE_TYPE_KEY = "image_type";

    /**
     * CODE_2_ALT, CODE_3_ALT and CODE_1_ALT repeat the values of CODE_2, CODE_3 and CODE_1, so
     * both names of a pair cannot be used as separate case labels in one switch.
     */
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_7 = 7;
    public static final int CODE_400 = 400;
    public static final int CODE_4000 = 4000;
    public static final int CODE_0 = 0;
    public static final int CODE_2_ALT = 2;
    public static final int CODE_10 = 10;
    public static final int CODE_3_ALT = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_1_ALT = 1;

    public static final int CODE_99 = 99;

    public static final int CODE_20=20;
    public static final int CODE_21=21;

    public static final int CODE_30=30;
    public static final int CODE_31=31;

    public static final String PAY_KEY = "pay";
    public static final String UNION_PRE_PAY_AUTH = "union_pre_pay_auth";

    public static final String DEPOSIT_TYPE = "DEPOSIT";
    public static final String RECHARGE_TYPE = "recharge";
    public static final String PAY_PECCANCY_TYPE = "pay_peccancy";
    public static final String TITLE_KEY="TITLE";
    public static final String WEB_TYPE_KEY="WEB_TYPE";
    public static final String WEB_PARAMS_KEY="WEB_PARAMS";

    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_5 = 5;
    public static final int VIEW_TYPE_4 = 4;

    public static final String SITE_TYPE_1= "1";
    public static final String SITE_TYPE_2= "2";
    public static final String SITE_TYPE_3= "3";
    public static final String SITE_TYPE_4= "4";

    /**
     * Android application package names of external map apps, as the trailing comments label them.
     * They are plain strings, and nothing here checks whether such a package is installed.
     */
    public static final String AMAP_PACKAGE = "com.autonavi.minimap";//高德地图
    public static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";//百度地图
    public static final String GOOGLE_MAP_PACKAGE = "com.google.android.apps.maps";//谷歌地图
    public static final String TENCENT_MAP_PACKAGE = "com.tencent.map";//腾讯地图

    /**
     * PART_CHOOSE_MODE_KEY is a string key, and CHOOSE_MODE_1 and CHOOSE_MODE_2 are the two int
     * values declared with it.
     */
    public static final String PART_CHOOSE_MODE_KEY = "PART_CHOOSE_MODE_KEY";
    public static final int CHOOSE_MODE_1 = 1;
    public static final int CHOOSE_MODE_2 = 2;
}
