package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.permission.helper.PermissionCallback;
import com.android.applibrary.permission.helper.PermissionHelper;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.bjev.szwl.greengo.R;
import com.google.gson.Gson;
import com.unionpay.UPPayAssistEx;
import com.valvavo.ucarselfdrive.bean.AliPayZhimaInfo;
import com.valvavo.ucarselfdrive.bean.ChargeDespositInfo;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.AlipayZhimaSchemeRequest;
import com.valvavo.ucarselfdrive.bean.request.ChargeDepositInfoRequest;
import com.valvavo.ucarselfdrive.bean.request.OperatorInfoRequest;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimSchameResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaAccessTokenResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaGetZhimaCreditInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.ChargeDepositInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.OperatorInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.UserBalanceResponse;
import com.valvavo.ucarselfdrive.bean.response.UserInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.ZmxyWarnDesResponse;
import com.valvavo.ucarselfdrive.utils.ApiConstants;
import com.valvavo.ucarselfdrive.utils.ErrorCodeToast;

/**
 * The signed-in user's data beside UserManager's user (the deposit due, the Zhima credit), the
 * operator of the user's place with its feature switches, and the main page's user chores: the
 * login check, the phone call, the GPS and permission prompts, the UnionPay pre-authorisation.
 */
public class UserDataHelper {

    private static UserDataHelper instance;

    /** Where the operator is cached between runs. */
    private static final String OPERATOR_KEY = "operator_info";

    private final Context appContext;

    /**
     * Only the application context is kept, so an Activity passed here is never held.
     */
    public static synchronized UserDataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserDataHelper(context);
        }
        return instance;
    }

    /** Starts with the operator cached by the last run (null on the first), until a new one loads. */
    private UserDataHelper(Context context) {
        appContext = context.getApplicationContext();
        operatorInfo = new Gson().fromJson(PreferencesUtils.getString(appContext, OPERATOR_KEY), OperatorInfo.class);
    }

    private ChargeDespositInfo chargeDespositInfo;
    private AlipayZhimaGetZhimaCreditInfoResponse.ZhimaCreditInfo zhimaCreditInfo;

    public ChargeDespositInfo getChargeDepositInfo() {
        return chargeDespositInfo;
    }

    /**
     * Refreshes what is kept of the signed-in user (the deposit due, then the user), then tells the
     * listener, also when a refresh failed. Without a signed-in user there is nothing to refresh and
     * the listener is not told. The callers' flag is kept as they pass it; every call asks the server.
     */
    public void updateUserData(final OnDataUpDateFinishedListener listener, boolean forceUpdate) {
        ChargeDepositInfoRequest params = new ChargeDepositInfoRequest();
        // Without a signed-in user no request goes out and the listener is never told.
        if (!UserManager.fillUser(params)) {
            return;
        }
        NetworkManager.getInstance().sendRequest(params, ApiConstants.CHARGE_DEPOSIT_INFO_URL, ChargeDepositInfoResponse.class, new ResultCallBack<ChargeDepositInfoResponse>() {
            @Override
            public void onDataReturn(ChargeDepositInfoResponse response) {
                if (NetworkManager.getInstance().isSuccess(response)) {
                    // On a failed answer the deposit kept before stays; it is not cleared.
                    chargeDespositInfo = response.getData();
                }
                // The user is refreshed only after the deposit answer, so the listener is reached
                // through requestUserInfo in every case.
                requestUserInfo(listener);
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                // A network error also goes on to the user refresh, so a failed deposit refresh
                // does not stop it.
                requestUserInfo(listener);
            }
        });
    }

    /** Asks the server for the link that opens Alipay's authorisation. */
    public void getAlipayZhimaSchemeUrl(int pageIndex, final OnAlipayZhimaSchameUrlGetCompletedListener listener) {
        AlipayZhimaSchemeRequest params = new AlipayZhimaSchemeRequest();
        params.setPageIndex(pageIndex);
        NetworkManager.getInstance().sendRequest(params, ApiConstants.ALIPAY_ZHIMA_SCHEME_URL, AlipayZhimSchameResponse.class, new ResultCallBack<AlipayZhimSchameResponse>() {
            @Override
            public void onDataReturn(AlipayZhimSchameResponse response) {
                // The response is passed on unchecked; the listener has to test whether the server
                // succeeded.
                listener.onAlipayZhimaSchameUrlGetCompleted(response);
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                listener.onAlipayZhimaSchameUrlGetFaild();
            }
        });
    }

    /** Opens the link: Alipay, which comes back to the app's link with its auth code. */
    public void openAlipay(Activity activity, String url) {
        // Throws ActivityNotFoundException when no app handles the link.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Trades Alipay's auth code for an access token; the reply also tells whether the account is registered. */
    public void getAlipayZhimaAccessToken(AliPayZhimaInfo aliPayZhimaInfo, final OnAlipayZhimaAccessTokenGetCompletedListener listener) {
        NetworkManager.getInstance().sendRequest(aliPayZhimaInfo, ApiConstants.ALIPAY_ZHIMA_ACCESS_TOKEN_URL, AlipayZhimaAccessTokenResponse.class, new ResultCallBack<AlipayZhimaAccessTokenResponse>() {
            @Override
            public void onDataReturn(AlipayZhimaAccessTokenResponse response) {
                listener.onAlipayZhimaAccessTokenGetCompleted(response);
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                listener.onAlipayZhimaAccessTokenGetFaild();
            }
        });
    }

    /** Asks for the user's Zhima credit with the Alipay access token. The callers' flag is kept as they pass it. */
    public void getAlipayZhimaCreditInfo(boolean isCertAuth, AliPayZhimaInfo aliPayZhimaInfo, final OnAlipayZhimaCreditInfoListener listener) {
        NetworkManager.getInstance().sendRequest(aliPayZhimaInfo, ApiConstants.ALIPAY_ZHIMA_CREDIT_INFO_URL, AlipayZhimaGetZhimaCreditInfoResponse.class, new ResultCallBack<AlipayZhimaGetZhimaCreditInfoResponse>() {
            @Override
            public void onDataReturn(AlipayZhimaGetZhimaCreditInfoResponse response) {
                listener.onAlipayZhimaCreditInfoCheckded(response);
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                listener.onAlipayZhimaCreditInfoGetFaild();
            }
        });
    }

    /** Keeps the user's Zhima credit: the Zhima authorisation has completed, which the main page hears. */
    public void saveZhimaCreditInfo(AlipayZhimaGetZhimaCreditInfoResponse.ZhimaCreditInfo zhimaCreditInfo) {
        this.zhimaCreditInfo = zhimaCreditInfo;
        // The listener is optional; with none set, the credit is only kept.
        if (AppDataManager.getInstance().getCertUploadAndAuthCompletedListener() != null) {
            AppDataManager.getInstance().getCertUploadAndAuthCompletedListener().onAlipayZhimaAuthCompleted();
        }
    }

    public interface OnDataUpDateFinishedListener {
        void onDataUpdateFinished();
    }

    public interface OnAlipayZhimaSchameUrlGetCompletedListener {
        void onAlipayZhimaSchameUrlGetCompleted(AlipayZhimSchameResponse response);

        void onAlipayZhimaSchameUrlGetFaild();
    }

    public interface OnAlipayZhimaAccessTokenGetCompletedListener {
        void onAlipayZhimaAccessTokenGetCompleted(AlipayZhimaAccessTokenResponse response);

        void onAlipayZhimaAccessTokenGetFaild();
    }

    public interface OnAlipayZhimaCreditInfoListener {
        void onAlipayZhimaCreditInfoCheckded(AlipayZhimaGetZhimaCreditInfoResponse response);

        void onCertAuthSucess(boolean isCertSucess);

        void onAlipayZhimaCreditInfoGetFaild();
    }

    /** The operator of the user's city, with the features it offers. */
    private OperatorInfo operatorInfo;

    public OperatorInfo getOperatorInfo() {
        return operatorInfo;
    }

    /** Kept, and cached for the next run, once the operator was loaded (the main page's initOperator). */
    public void setOperatorInfo(OperatorInfo operatorInfo) {
        this.operatorInfo = operatorInfo;
        PreferencesUtils.putString(appContext, OPERATOR_KEY, new Gson().toJson(operatorInfo));
    }

    /** True when a user is signed in; otherwise opens the login screen and answers false. */
    public boolean checkLogin(Activity activity) {
        if (UserManager.getInstance().isLogin()) {
            return true;
        }
        activity.startActivity(new Intent(activity, com.valvavo.ucarselfdrive.actitvity.LoginActivity.class));
        return false;
    }

    /**
     * True when a user is signed in; otherwise opens the login screen, with a "please sign in" toast
     * when needTip is set, and answers false.
     */
    public boolean checkLogin(Activity activity, boolean needTip) {
        if (UserManager.getInstance().isLogin()) {
            return true;
        }
        if (needTip) {
            ToastUtils.showToast(activity, activity.getString(R.string.you_have_not_login_please_login_str));
        }
        // Goes through the one-argument form so the login screen is opened in one place.
        return checkLogin(activity);
    }

    /** The signed-in user's balance as the server sent it with the user, 0 when unknown. */
    public double getBalance() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null || StringUtils.isEmpty(userInfo.getBalance())) {
            return 0;
        }
        // A non-empty balance must be a number, so "12.50" gives 12.5; anything else throws
        // NumberFormatException.
        return Double.parseDouble(userInfo.getBalance());
    }

    /** True when the server refused because of the user's own state: a deposit owed ("[-17]", "[-17_1]"). */
    public boolean isUserStateError(String message) {
        // A null message is never a user-state error.
        return message != null && (message.contains(ErrorCodeToast.ERROR_CODE_17) || message.contains(ErrorCodeToast.ERROR_CODE_17_1));
    }

    /** Tells the user what the server said about their state; the code and extra tell where it came from. */
    public void handleUserStateError(Activity activity, String message, String code, String extra) {
        ToastUtils.showToast(activity, message);
    }

    /** The operator's feature switches (which tabs and services the main page offers). */
    public OperatorInfo getFunctionConfig() {
        return operatorInfo;
    }

    public UserInfo getUserInfo() {
        return UserManager.getInstance().getUserInfo();
    }

    /** Set when the signed-in user's kind changed, so the main page rebuilds its tabs; it clears it. */
    private boolean tabsNeedUpdate;

    public boolean isTabsNeedUpdate() {
        return tabsNeedUpdate;
    }

    public void setTabsNeedUpdate(boolean tabsNeedUpdate) {
        this.tabsNeedUpdate = tabsNeedUpdate;
    }

    /** Fills params with the signed-in user (phone, userId), when there is one. */
    private static BaseRequestParams userParams(BaseRequestParams params) {
        UserManager.fillUser(params);
        return params;
    }

    /**
     * Asks the server for the signed-in user and keeps the answer in UserManager (the way of
     * signing in stays as the login screen set it). The tabs are marked for rebuilding when the
     * user's kind changed; the main page is told to refresh its tab titles. Without a signed-in
     * user there is nobody to ask for; the listener is told only while a user is signed in.
     * extras: what else the caller wants refreshed (callers pass none).
     */
    public void requestUserInfo(final OnDataUpDateFinishedListener listener, String... extras) {
        // Taken before the request so the answer can be matched against the user kept when it
        // arrives.
        final UserInfo asked = UserManager.getInstance().getUserInfo();
        if (asked == null) {
            return;
        }
        NetworkManager.getInstance().sendRequest(userParams(new BaseRequestParams()), ApiConstants.USER_INFO_URL, UserInfoResponse.class, new ResultCallBack<UserInfoResponse>() {
            @Override
            public void onDataReturn(UserInfoResponse response) {
                UserInfo current = UserManager.getInstance().getUserInfo();
                // the user may have signed out (or another signed in) while the answer was on its way
                if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null
                        && current != null && current.getUserId().equals(asked.getUserId())) {
                    UserInfo userInfo = response.getData();
                    userInfo.setLoginType(current.getLoginType());
                    // These three kinds decide which tabs show; the flag stays set until the main
                    // page clears it.
                    if (userInfo.isBCustomer() != current.isBCustomer() || userInfo.isCBCustomer() != current.isCBCustomer()
                            || userInfo.isBTABCustomer() != current.isBTABCustomer()) {
                        tabsNeedUpdate = true;
                    }
                    // The kept UserInfo is replaced by the new object, so code still holding the
                    // old one sees old values.
                    UserManager.getInstance().saveUserInfo(userInfo);
                    if (AppDataManager.getInstance().getOnRefushTabTitleListener() != null) {
                        AppDataManager.getInstance().getOnRefushTabTitleListener().onRefresh();
                    }
                }
                // Checked when the answer arrives, so a sign-out during the request keeps the
                // listener quiet, even on success.
                if (listener != null && UserManager.getInstance().isLogin()) {
                    listener.onDataUpdateFinished();
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                if (listener != null && UserManager.getInstance().isLogin()) {
                    listener.onDataUpdateFinished();
                }
            }
        });
    }

    /** Asks for the signed-in user's balance and keeps it on the user; the listener gets it when it came. */
    public void requestUserBalance(final OnUserBlanceGettedListener listener) {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        NetworkManager.getInstance().sendRequest(userParams(new BaseRequestParams()), ApiConstants.USER_BALANCE_URL, UserBalanceResponse.class, new ResultCallBack<UserBalanceResponse>() {
            @Override
            public void onDataReturn(UserBalanceResponse response) {
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                if (NetworkManager.getInstance().isSuccess(response) && userInfo != null) {
                    // Kept as the string the server sent; getBalance parses it later.
                    userInfo.setBalance(response.getData());
                    // The listener hears only on a successful answer; on a failure or error it is
                    // never told.
                    if (listener != null) {
                        listener.onUserBalanceGetted(response.getData());
                    }
                }
            }
        });
    }

    /** Loads the operator of the default city (the server's answer to 0, 0), before a location fix. */
    public void initOperator(OnInitOperatorCompletedListener listener) {
        initOperator(new LatLng(0, 0), listener);
    }

    /**
     * Loads the operator that runs the cars at latLng and keeps it when there is one. The listener
     * always gets an answer: without one (no operator there, or no reply) an operator without id.
     */
    public void initOperator(LatLng latLng, final OnInitOperatorCompletedListener listener) {
        OperatorInfoRequest params = new OperatorInfoRequest();
        userParams(params);
        params.setLatitude(latLng.latitude);
        params.setLongitude(latLng.longitude);
        NetworkManager.getInstance().sendRequest(params, ApiConstants.OPERATOR_INFO_URL, OperatorInfoResponse.class, new ResultCallBack<OperatorInfoResponse>() {
            @Override
            public void onDataReturn(OperatorInfoResponse response) {
                // An empty OperatorInfo stands for "none", so the listener never gets null.
                OperatorInfo operator = new OperatorInfo();
                if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
                    operator = response.getData();
                }
                // Only an operator with an id replaces the kept one and the cache; an answer
                // without one leaves the last operator in place.
                if (!StringUtils.isEmpty(operator.getOperatorId())) {
                    setOperatorInfo(operator);
                }
                if (listener != null) {
                    listener.initOperatorCompleted(operator);
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                if (listener != null) {
                    // An empty operator again, as for a place without one; the kept operator is
                    // untouched.
                    listener.initOperatorCompleted(new OperatorInfo());
                }
            }
        });
    }

    /** Asks for the operator's note on Zhima credit; the listener gets it when it came. */
    public void loadZmxyWarnDes(final OnZmxyWarnDesListener listener) {
        NetworkManager.getInstance().sendRequest(userParams(new BaseRequestParams()), ApiConstants.ZMXY_WARN_DES_URL, ZmxyWarnDesResponse.class, new ResultCallBack<ZmxyWarnDesResponse>() {
            @Override
            public void onDataReturn(ZmxyWarnDesResponse response) {
                // Failed answers and errors are dropped without telling the listener.
                if (NetworkManager.getInstance().isSuccess(response) && listener != null) {
                    listener.onZmxyWarnDesGetted(response.getData());
                }
            }
        });
    }

    /** Logout: forgets the user and what belongs to them (deposit, Zhima credit, the charge of their order). */
    public void clearUserData() {
        // Clearing the user is what makes isLogin false; requests started before this check it
        // when they answer.
        UserManager.getInstance().saveUserInfo(null);
        chargeDespositInfo = null;
        zhimaCreditInfo = null;
        // The charge state goes too, so the next user does not start with this user's charge.
        ChargeManager.getInstance().setStopChargeRequest(false);
        ChargeManager.getInstance().clearChargingInfo();
    }

    /** Opens the dialler with the number filled in; the user places the call. */
    public void callPhone(Activity activity, String phone) {
        // ACTION_DIAL needs no CALL_PHONE permission, as the user places the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** Tells the user that location is off and offers to open the location settings. */
    public void showOpenGpsDialog(final Activity activity) {
        IosAlertDialog dialog = new IosAlertDialog(activity).builder();
        dialog.setTitle(activity.getString(R.string.notify_title_str));
        dialog.setMessage(activity.getString(R.string.gps_not_open_str));
        // Cancel has no action of its own.
        dialog.setNegativeButton(activity.getString(R.string.cancle_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setPositiveButton(activity.getString(R.string.go_to_open_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        dialog.show();
    }

    /**
     * Asks for the location permission the map needs; showDeniedTip: tell the user when refused.
     * The caller notices the grant itself (the main page polls for it).
     */
    public void checkPermissions(Activity activity, boolean showDeniedTip) {
        // A bare PermissionCallback: the result of the request is not handled here.
        PermissionHelper.getInstance().requestLocationPermission(activity, new PermissionCallback(), showDeniedTip);
    }

    /**
     * The UnionPay pre-authorisation of an order (its deposit frozen on the user's card): hands the
     * transaction tn to UnionPay and tells the main page the outcome, status "1" frozen or "0" not,
     * with type 1 for an order just booked (bookCar) and 2 otherwise. showFailTip: also tell the
     * user when it did not complete. The order's price mode (orderFixedPriceType) asks the same
     * pre-authorisation of every mode.
     */
    public void handlePreAuthorOrder(Activity activity, boolean bookCar, boolean showFailTip, String orderFixedPriceType, String tn) {
        String payResult = UPPayAssistEx.startPay(activity, null, null, tn, "00");
        // Only "success" counts as frozen; any other result, null included, gives "0".
        String status = "success".equals(payResult) ? "1" : "0";
        // The tip is optional; the main page is told the outcome either way.
        if ("0".equals(status) && showFailTip) {
            ToastUtils.showToast(activity, activity.getString(R.string.pre_author_not_completed_str));
        }
        // With no main page listener set, the outcome is dropped.
        if (AppDataManager.getInstance().getMainPageListener() != null) {
            AppDataManager.getInstance().getMainPageListener().onPreAuthor(status, bookCar ? 1 : 2);
        }
    }

    public interface OnInitOperatorCompletedListener {
        void initOperatorCompleted(OperatorInfo operatorInfo);
    }

    public interface OnUserBlanceGettedListener {
        void onUserBalanceGetted(String balance);
    }

    public interface OnZmxyWarnDesListener {
        void onZmxyWarnDesGetted(String warnDes);
    }
}
