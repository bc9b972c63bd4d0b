/*
 * Application subclass that sets up ACRA crash reporting in dialog mode, with texts from string
 * resources. It keeps the application context and the location service in static fields, so code
 * without a context, such as PhoneListener and playLockSound, can reach them.
 */
package com.kk.locker.config;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import com.kk.locker.R;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", mailTo = "crash-reports@app.example", mode = ReportingInteractionMode.DIALOG, resToastText = R.string.strCrashToastText, resDialogText = R.string.strCrashDialogText, resDialogIcon = android.R.drawable.ic_dialog_info,
        resDialogTitle = R.string.strCrashDialogTitle,
        resDialogCommentPrompt = R.string.strCrashDialogCommentPrompt,
        resDialogOkToast = R.string.send_report_success_thanks
)
public class LockerApplication extends Application {
    /**
     * Null until onCreate runs; getAppContext returns it.
     */
    private static Context appContext;
    
    // LocationManager.
    private static LocationManager locationManager;
    
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        // ACRA.init runs before super.onCreate so that crash reporting is active from that point
        // on.
        ACRA.init(this);
        super.onCreate();
        LockerApplication.appContext = this;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }
    
    public static LocationManager getLocationManager() {
        return locationManager;
    }
}
