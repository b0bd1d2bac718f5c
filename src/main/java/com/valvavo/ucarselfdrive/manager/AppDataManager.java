package com.valvavo.ucarselfdrive.manager;

public class AppDataManager {

    private static AppDataManager instance;

    public static synchronized AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }
}
