/*
 * Sets up process-wide state once. onCreate publishes the instance, initialises the shared
 * utilities and configuration, records the screen size in Variable, and hands the configuration's
 * "statistics/" entries to the statistics hub. The local database is opened only on first request
 * and then shared.
 */
package com.zenbefen.android.factory.base;

import android.app.Application;
import android.os.Bundle;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.AppUtils;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * The application: on create it loads the configuration and starts the statistics hub with the
 * configuration's "statistics" settings.
 */
public class BaseApplication extends Application {

    private static final String STATISTICS = "statistics/";
    private static BaseApplication instance;
    private FinalDb finalDb;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code reached from the init calls below can already use getInstance();
        // before this runs it returns null.
        instance = this;
        AppUtils.init(this);
        // Must run before the loop below, which reads config_map.
        ConfigureUtils.init(this);
        Variable.WIDTH = ScreenUtil.getScreenWidth(this);
        Variable.HEIGHT = ScreenUtil.getScreenHeight(this);
        Bundle statistics = new Bundle();
        for (Map.Entry<String, String> entry : ConfigureUtils.config_map.entrySet()) {
            if (entry.getKey().startsWith(STATISTICS)) {
                // Example: key "statistics/app_key" is stored as "app_key"; keys without the
                // prefix are skipped.
                statistics.putString(entry.getKey().substring(STATISTICS.length()), entry.getValue());
            }
        }
        HGLNewsReport.initStatistics(this, statistics);
    }

    /**
     * The app's local store.
     */
    public synchronized FinalDb getFinalDb() {
        // synchronized makes the null check and the creation one step, so concurrent first callers
        // share a single FinalDb.
        if (finalDb == null) {
            finalDb = FinalDb.create(this, "app_data.db");
        }
        return finalDb;
    }
}
