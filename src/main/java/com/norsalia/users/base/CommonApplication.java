package com.norsalia.users.base;

import android.app.Application;

import com.amap.api.location.AMapLocationClient;
import com.umeng.socialize.utils.ContextUtil;

/**
 * The application: holds the one AMap location client LocationUtils drives, and sets up the share SDK.
 */
public class CommonApplication extends Application {
    public static AMapLocationClient mLocationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new AMapLocationClient(getApplicationContext());
        ContextUtil.setContext(this);
    }
}
