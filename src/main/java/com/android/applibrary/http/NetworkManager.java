/*
 * One shared Volley queue carries every request; sendRequest and uploadImage both end in parse,
 * which runs on a worker thread, checks the reply code for a sign-in elsewhere and turns the JSON
 * into the caller's class. sendVerifiedRequest chains two sendRequest calls, and loadImage fetches
 * pictures on the same queue. Relative URLs are completed by absolute before sending.
 */
package com.android.applibrary.http;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.applibrary.base.AppSettings;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.LoginAnomaly;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.OnLoginAnomalyListener;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.j;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Sends the app's requests to the backend at AppSettings.serverAddress: the params as a JSON body,
 * the reply parsed with Gson into the class the caller names, delivered on the main thread. A reply
 * refusing the user for a sign-in on another device is told to LibListenerManager's
 * OnLoginAnomalyListener as well.
 */
public class NetworkManager {

    /** The code of a reply refusing a user who has signed in on another device since (data: a LoginAnomaly). */
    public static final String LOGIN_ANOMALY_CODE = "-99";

    private static NetworkManager instance;

    private final Gson gson = new Gson();
    /**
     * No cache, so each request goes to the network; the queue's worker threads start in the
     * constructor.
     */
    private final RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));

    private NetworkManager() {
        queue.start();
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * A null reply, as Gson gives for an empty body, counts as failure.
     */
    public boolean isSuccess(BaseResponse response) {
        return response != null && "0".equals(response.getCode());
    }

    public <T> void sendRequest(BaseRequestParams params, String url, final Class<T> responseClass, final ResultCallBack<T> callBack) {
        // gson.toJson serialises the runtime class of params, so a subclass's extra fields are
        // sent too; fields left null are left out of the body.
        queue.add(new JsonRequest<T>(Request.Method.POST, absolute(url), gson.toJson(params), new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                callBack.onDataReturn(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // message is the error's own message and may be null.
                callBack.onError(error, error.getMessage());
            }
        }) {
            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                // Runs on a Volley worker thread; the listener above is then called on the main
                // thread.
                return parse(response, responseClass);
            }
        });
    }

    /** Sends params to their verifyTokenUrl first, and to url only once the server has accepted them there. */
    public <T> void sendVerifiedRequest(final BaseRequestParams params, final String url, final Class<T> responseClass, final ResultCallBack<T> callBack) {
        sendRequest(params, params.getVerifyTokenUrl(), JsonObject.class, new ResultCallBack<JsonObject>() {
            @Override
            public void onDataReturn(JsonObject verified) {
                // The verification reply is read as a plain JsonObject so it can be checked as a
                // BaseResponse and, on refusal, still be handed over as responseClass.
                if (isSuccess(gson.fromJson(verified, BaseResponse.class))) {
                    sendRequest(params, url, responseClass, callBack);
                } else {
                    // Refused: url is never called, and the caller gets the verification reply's
                    // code and message in its own reply type.
                    callBack.onDataReturn(gson.fromJson(verified, responseClass));
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                callBack.onError(error, message);
            }
        });
    }

    /** Posts a picture as the raw bytes of the body; the reply is parsed into responseClass as in sendRequest. */
    public <T> void uploadImage(final byte[] image, String url, final Class<T> responseClass, final ResultCallBack<T> callBack) {
        // A raw Request has no success listener, so deliverResponse below passes the parsed reply
        // to the callback.
        queue.add(new Request<T>(Request.Method.POST, absolute(url), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(error, error.getMessage());
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "image/jpeg";
            }

            @Override
            public byte[] getBody() {
                return image;
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                return parse(response, responseClass);
            }

            @Override
            protected void deliverResponse(T response) {
                callBack.onDataReturn(response);
            }
        });
    }

    public void loadImage(String url, final ImageView imageView, int placeholderRes, final int errorRes, final j shape) {
        // The placeholder shows at once; it stays when url is null or empty, and errorRes replaces
        // it if the fetch fails.
        imageView.setImageResource(placeholderRes);
        if (url == null || url.isEmpty()) {
            return;
        }
        // Max width and height of 0 keep the picture at its decoded size.
        queue.add(new ImageRequest(absolute(url), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(shape == j.ROUND ? round(bitmap) : bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                imageView.setImageResource(errorRes);
            }
        }));
    }

    private <T> Response<T> parse(NetworkResponse response, Class<T> responseClass) {
        try {
            // Decoded as UTF-8 whatever charset the headers name.
            String json = new String(response.data, StandardCharsets.UTF_8);
            JsonObject reply = gson.fromJson(json, JsonObject.class);
            final OnLoginAnomalyListener listener = LibListenerManager.getInstance().getOnLoginAnomalyListener();
            // Checked only when a listener is registered; a reply without a code then throws and
            // ends as a ParseError.
            if (listener != null && LOGIN_ANOMALY_CODE.equals(reply.get("code").getAsString())) {
                final LoginAnomaly anomaly = gson.fromJson(reply.get("data"), LoginAnomaly.class);
                // parse runs off the main thread, so the listener call is posted to it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.OnLoginAnomaly(anomaly);
                    }
                });
            }
            // The reply is still delivered, so the caller sees the -99 code as well.
            return Response.success(gson.fromJson(reply, responseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            // Gson syntax errors and missing fields land here and reach the callback's onError.
            return Response.error(new ParseError(e));
        }
    }

    private static Bitmap round(Bitmap bitmap) {
        // Crops to a square of the shorter side: a 200x100 bitmap gives a 100x100 output with a
        // circle of radius 50 at (50, 50), which the unshifted shader fills from the bitmap's
        // top-left 100x100 area.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    private static String absolute(String url) {
        // Any URL starting with "http", https included, is used unchanged; otherwise the path is
        // appended to serverAddress with no separator added, so "/a" becomes serverAddress
        // followed by "/a".
        return url.startsWith("http") ? url : AppSettings.serverAddress + url;
    }
}
