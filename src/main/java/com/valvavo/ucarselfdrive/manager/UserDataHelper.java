package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.AliPayZhimaInfo;
import com.valvavo.ucarselfdrive.bean.ChargeDespositInfo;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.AlipayZhimaSchemeRequest;
import com.valvavo.ucarselfdrive.bean.request.ChargeDepositInfoRequest;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimSchameResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaAccessTokenResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaGetZhimaCreditInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.ChargeDepositInfoResponse;
import com.valvavo.ucarselfdrive.utils.ApiConstants;
import com.valvavo.ucarselfdrive.utils.ErrorCodeToast;

public class UserDataHelper {

    private static UserDataHelper instance;

    public static synchronized UserDataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserDataHelper();
        }
        return instance;
    }

    private ChargeDespositInfo chargeDespositInfo;
    private AlipayZhimaGetZhimaCreditInfoResponse.ZhimaCreditInfo zhimaCreditInfo;

    public ChargeDespositInfo getChargeDepositInfo() {
        return chargeDespositInfo;
    }

    /**
     * Refreshes what is kept of the signed-in user (the deposit due), then tells the listener,
     * also when the refresh failed. The callers' flag is kept as they pass it; every call asks
     * the server.
     */
    public void updateUserData(final OnDataUpDateFinishedListener listener, boolean forceUpdate) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        ChargeDepositInfoRequest params = new ChargeDepositInfoRequest();
        if (userInfo != null) {
            params.setPhone(userInfo.getPhone());
            params.setUserId(userInfo.getUserId());
        }
        NetworkManager.getInstance().sendRequest(params, ApiConstants.CHARGE_DEPOSIT_INFO_URL, ChargeDepositInfoResponse.class, new ResultCallBack<ChargeDepositInfoResponse>() {
            @Override
            public void onDataReturn(ChargeDepositInfoResponse response) {
                if (NetworkManager.getInstance().isSuccess(response)) {
                    chargeDespositInfo = response.getData();
                }
                if (listener != null) {
                    listener.onDataUpdateFinished();
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                if (listener != null) {
                    listener.onDataUpdateFinished();
                }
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

    public void saveZhimaCreditInfo(AlipayZhimaGetZhimaCreditInfoResponse.ZhimaCreditInfo zhimaCreditInfo) {
        this.zhimaCreditInfo = zhimaCreditInfo;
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

    /** Kept once the operator has been loaded (the main page's initOperator). */
    public void setOperatorInfo(OperatorInfo operatorInfo) {
        this.operatorInfo = operatorInfo;
    }

    /** True when a user is signed in; otherwise opens the login screen and answers false. */
    public boolean checkLogin(Activity activity) {
        if (UserManager.getInstance().isLogin()) {
            return true;
        }
        activity.startActivity(new Intent(activity, com.valvavo.ucarselfdrive.actitvity.LoginActivity.class));
        return false;
    }

    /** The signed-in user's balance as the server sent it with the user, 0 when unknown. */
    public double getBalance() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null || StringUtils.isEmpty(userInfo.getBalance())) {
            return 0;
        }
        return Double.parseDouble(userInfo.getBalance());
    }

    /** True when the server refused because of the user's own state: a deposit owed ("[-17]", "[-17_1]"). */
    public boolean isUserStateError(String message) {
        return message != null && (message.contains(ErrorCodeToast.ERROR_CODE_17) || message.contains(ErrorCodeToast.ERROR_CODE_17_1));
    }

    /** Tells the user what the server said about their state; the code and extra tell where it came from. */
    public void handleUserStateError(Activity activity, String message, String code, String extra) {
        ToastUtils.showToast(activity, message);
    }
}
