package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.LeftStatus;
import com.valvavo.ucarselfdrive.bean.response.LeftStatusResponse;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

/**
 * What is unread for the signed-in user in the side menu (the main page's badges): asked for from
 * the server, and told by the menu's screens when the user has read a kind of it.
 */
public class MessageManager {

    private static MessageManager instance;

    private OnUnReadMessageCountListener onUnReadMessageCountListener;

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public void setOnUnReadMessageCountListener(OnUnReadMessageCountListener listener) {
        onUnReadMessageCountListener = listener;
    }

    /** Asks what is unread; the listener gets it, or null when the server gave no answer. */
    public void requestUnreadMessageCount() {
        BaseRequestParams params = new BaseRequestParams();
        if (!UserManager.fillUser(params)) {
            return;
        }
        NetworkManager.getInstance().sendRequest(params, ApiConstants.UNREAD_MESSAGE_URL, LeftStatusResponse.class, new ResultCallBack<LeftStatusResponse>() {
            @Override
            public void onDataReturn(LeftStatusResponse response) {
                if (onUnReadMessageCountListener != null) {
                    onUnReadMessageCountListener.onUnReadMessageCountReturn(
                            NetworkManager.getInstance().isSuccess(response) ? response.getData() : null);
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                if (onUnReadMessageCountListener != null) {
                    onUnReadMessageCountListener.onUnReadMessageCountReturn(null);
                }
            }
        });
    }

    /**
     * Called by the side menu's screens when the user has read a kind of news: 1 the licence check,
     * 2 coupons, 3 violations, 4 messages, 5 notices, 6 feedback replies, 7 the feedback list.
     */
    public void markRead(int type) {
        if (onUnReadMessageCountListener != null) {
            onUnReadMessageCountListener.onUnReadMessageReaded(type);
        }
    }

    public interface OnUnReadMessageCountListener {
        void onUnReadMessageCountReturn(LeftStatus leftStatus);

        void onUnReadMessageReaded(int type);
    }
}
