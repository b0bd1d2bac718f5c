package com.valvavo.ucarselfdrive.config;

import android.content.Context;

import com.android.applibrary.utils.PreferencesUtils;
import com.google.gson.Gson;

/**
 * Holds the saved AppConfig (JSON in the default SharedPreferences) and the main screen's
 * run-time flags, which live as long as the process.
 */
public class AppConfigManager {

    private static final String CONFIG_KEY = "app_config";

    private static AppConfigManager instance;

    /**
     * Only creation is synchronized; init and the flag setters are not, so call them from the main
     * thread.
     */
    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    private Context appContext;
    /** One instance for the whole run: the main screen keeps it in a field before init is called. */
    private final AppConfig config = new AppConfig();

    /**
     * Keeps the application context and, unless done since the main screen was created, loads the
     * saved config into the held one. The map's DataAndMarkerManager.init calls it.
     */
    public static void init(Context context) {
        AppConfigManager manager = getInstance();
        // The application context is kept so that this process-long singleton never holds an
        // activity.
        manager.appContext = context.getApplicationContext();
        // This tests the held copy's flag, so after the main screen resets it, the saved value
        // overwrites showChargeStations again.
        if (!manager.config.isInitialized()) {
            String json = PreferencesUtils.getString(manager.appContext, CONFIG_KEY);
            // With no saved JSON the held defaults stay, and the config is still marked loaded.
            if (json != null) {
                // Values are copied into the held instance rather than replacing it, because the
                // main screen already keeps a reference. Any new AppConfig field must be copied
                // here too.
                AppConfig saved = new Gson().fromJson(json, AppConfig.class);
                manager.config.setShowChargeStations(saved.isShowChargeStations());
            }
            manager.config.setInitialized(true);
        }
    }

    public AppConfig getConfig() {
        return config;
    }

    /**
     * appContext is null until init has run. This saves whatever instance is passed, not
     * necessarily the held one.
     */
    public void saveConfig(AppConfig config) {
        PreferencesUtils.putString(appContext, CONFIG_KEY, new Gson().toJson(config));
    }

    /** On logout: the saved config back to its defaults, and the flags that belong to the user. */
    public void clear() {
        // Only the saved choice and openAppUploaded are reset. The location, map and operator
        // flags stay as they are for this run.
        config.setShowChargeStations(false);
        saveConfig(config);
        openAppUploaded = false;
    }

    /** Set by the main screen once it listens to location; read so it registers only once a run. */
    private boolean locationStarted;
    /** Set by the main screen when it centred the map on the first fix; read so it does it once. */
    private boolean mapCentered;
    /** Set by the main screen when the operator is to be loaded again (moved 4 km, or the load failed). */
    private boolean needReloadOperator;
    /** Set by the main screen when it told the server the app was opened; cleared on logout. */
    private boolean openAppUploaded;
    /** Set by the main screen when the operator of the user's place was loaded. */
    private boolean operatorInited;
    /** Set by the main screen when the operator was loaded before the first location fix. */
    private boolean operatorPreloaded;
    /** Set by the main screen's onPause when the facilities tip could not be shown yet; onResume shows it. */
    private boolean tipPending;

    public boolean isLocationStarted() {
        return locationStarted;
    }

    public void setLocationStarted(boolean locationStarted) {
        this.locationStarted = locationStarted;
    }

    public boolean isMapCentered() {
        return mapCentered;
    }

    public void setMapCentered(boolean mapCentered) {
        this.mapCentered = mapCentered;
    }

    public boolean isNeedReloadOperator() {
        return needReloadOperator;
    }

    public void setNeedReloadOperator(boolean needReloadOperator) {
        this.needReloadOperator = needReloadOperator;
    }

    public boolean isOpenAppUploaded() {
        return openAppUploaded;
    }

    public void setOpenAppUploaded(boolean openAppUploaded) {
        this.openAppUploaded = openAppUploaded;
    }

    public boolean isOperatorInited() {
        return operatorInited;
    }

    public void setOperatorInited(boolean operatorInited) {
        this.operatorInited = operatorInited;
    }

    public boolean isOperatorPreloaded() {
        return operatorPreloaded;
    }

    public void setOperatorPreloaded(boolean operatorPreloaded) {
        this.operatorPreloaded = operatorPreloaded;
    }

    public boolean isTipPending() {
        return tipPending;
    }

    public void setTipPending(boolean tipPending) {
        this.tipPending = tipPending;
    }

    /** Told by the main screen when the user picked a place to look at instead of their own; nothing reads it. */
    public void setFollowLocation(boolean followLocation) {
    }

    /** Told by the main screen when the map was moved to the user's place; nothing reads it. */
    public void setMapLocated(boolean mapLocated) {
    }

    /** Read by the main screen before it shows markers: true once an operator is loaded. */
    public boolean isReady() {
        // Either load counts, so markers may show before the first location fix when the operator
        // was preloaded.
        return operatorInited || operatorPreloaded;
    }

    /** Read by the main screen before the facilities tip: the tip needs the operator loaded. */
    public boolean canShowTip() {
        return isReady();
    }

    /** Read by the main screen, which shows its status texts in debug builds: the build's debug flag. */
    public boolean isDebugMode() {
        return com.android.applibrary.base.AppConfig.isDebug;
    }

    /** Read by the main screen's login check: false, login is asked for only where needed. */
    public boolean isForceLogin() {
        return false;
    }

    /** Read by the main screen's buttons: false, they need a signed-in user. */
    public boolean isLoginNotRequired() {
        return false;
    }
}
