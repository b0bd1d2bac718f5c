package com.android.applibrary.manager;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.android.applibrary.bean.ApkUpdataResponse;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.google.gson.Gson;

/**
 * Asks the server for the newest version of the app and downloads its apk with the system's
 * DownloadManager; when the download is complete the installer opens with it.
 */
public class ApkUpdataManager {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private static ApkUpdataManager instance;

    private final Context appContext;
    private final Gson gson = new Gson();
    private String appType;
    private ApkUpdataResponse.ApkInfo latest;
    private boolean dialogShown;
    /**
     * -1 means no download. It is set from enqueue and goes back to -1 when that download
     * completes.
     */
    private long downloadId = -1;

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the download this manager started goes on. Any other id is ignored.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // Unregistered when its download is done, so the next startDownload can register it
            // again.
            appContext.unregisterReceiver(this);
            DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
            // null when the download failed
            Uri apk = downloadManager.getUriForDownloadedFile(downloadId);
            // Reset before installing, so isDownloading is false even when the download failed.
            downloadId = -1;
            if (apk != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, APK_MIME_TYPE);
                // NEW_TASK is needed because an application context starts it. The read grant lets
                // the installer open the content Uri.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                appContext.startActivity(install);
            }
        }
    };

    private ApkUpdataManager(Context context) {
        // The application context, so the singleton holds on to no screen.
        appContext = context.getApplicationContext();
    }

    public static synchronized ApkUpdataManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApkUpdataManager(context);
        }
        return instance;
    }

    /** appType: which of the maker's apps this is, sent with each check. */
    public void init(String appType) {
        this.appType = appType;
    }

    /**
     * Asks url for the newest version. The listener hears of it only when it is newer than this
     * app and no update dialog has been shown yet.
     */
    public void checkUpdate(BaseRequestParams params, String url, final OnApkUpdataListener listener) {
        // A round trip through JSON copies the caller's fields into a CheckUpdateParams and leaves
        // params unchanged.
        CheckUpdateParams request = gson.fromJson(gson.toJson(params), CheckUpdateParams.class);
        // null until init is called. Gson then leaves "type" out of the body, since it skips null
        // fields.
        request.type = appType;
        NetworkManager.getInstance().sendRequest(request, url, ApkUpdataResponse.class, new ResultCallBack<ApkUpdataResponse>() {
            @Override
            public void onDataReturn(ApkUpdataResponse response) {
                // A refused reply leaves latest as it was. Network errors go only to the default
                // onError, which logs.
                if (!NetworkManager.getInstance().isSuccess(response)) {
                    return;
                }
                // Kept even when it is not newer or a dialog has been shown, so isForceUpdate
                // always reads the latest answer.
                latest = response.getData();
                // Strictly newer only: e.g. 12 against an installed 12 is no update.
                if (listener != null && !dialogShown && latest.getVersionCode() > installedVersionCode()) {
                    listener.apkUpdata(response);
                }
            }
        });
    }

    /** Only refreshes what the server offers (isForceUpdate reads it). */
    public void checkUpdate(String url) {
        // Empty params and no listener, so only latest is refreshed.
        checkUpdate(new BaseRequestParams(), url, null);
    }

    /** Whether the version last offered must be installed before the app may be used. */
    public boolean isForceUpdate() {
        return latest != null && latest.isForceUpdate();
    }

    public boolean isDownloading() {
        // True from enqueue until the completion broadcast for that id arrives.
        return downloadId != -1;
    }

    public void setDialogShown(boolean dialogShown) {
        // While true, checkUpdate tells no listener.
        this.dialogShown = dialogShown;
    }

    /** Downloads the apk at url into the app's own download folder; apksize is shown with it. */
    public void startDownload(String url, String apksize) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()));
        request.setDescription(apksize);
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saved as "update.apk" in the app's own external files folder, which needs no storage
        // permission.
        request.setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // the broadcast comes from the system's download service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(downloadReceiver, filter);
        }
        // Enqueued after the receiver is registered, so a fast completion is not missed.
        downloadId = ((DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    private int installedVersionCode() {
        try {
            // Looks up the app's own package. A NameNotFoundException is rethrown as
            // IllegalStateException.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The caller's params, and which app asks. */
    private static class CheckUpdateParams extends BaseRequestParams {
        /**
         * Package-private, yet it is still sent in the JSON as "type", next to the inherited
         * fields.
         */
        String type;
    }

    public interface OnApkUpdataListener {
        void apkUpdata(ApkUpdataResponse response);
    }
}
