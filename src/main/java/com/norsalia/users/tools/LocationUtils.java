/*
 * Configures and drives the AMap location client shared through CommonApplication.mLocationClient,
 * using one lazily created instance and one option object. The constructor sets high-accuracy
 * mode, address lookup, mock locations, an HTTP timeout and caching, and hands the options to the
 * client, so that client must exist before the first getInstance. startLocation picks single or
 * continuous mode, applies the options again, sets the listener and starts. stopLocation and
 * destoryLocation shut the client down.
 */
package com.norsalia.users.tools;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.norsalia.users.base.CommonApplication;

public class LocationUtils {

    private static LocationUtils locationUtils;
    /**
     * Milliseconds between fixes in continuous mode: 30000 ms is 30 s.
     */
    private static final int INTERVAL_TIME = 30000;
    /**
     * HTTP timeout in milliseconds, 20 s.
     */
    private static final int TIME_OUT = 20000;
    public AMapLocationClientOption mLocationOption = null;


    public LocationUtils() {
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置允许模拟位置
        mLocationOption.setMockEnable(true);
        mLocationOption.setHttpTimeOut(TIME_OUT);// 设置超时时间
        //开启缓存机制
        mLocationOption.setLocationCacheEnable(true);
        //给定位客户端对象设置定位参数
        CommonApplication.mLocationClient.setLocationOption(mLocationOption);
    }

    public static LocationUtils getInstance() {
        if (null == locationUtils) {
            locationUtils = new LocationUtils();
        }
        return locationUtils;
    }

    /**
     * 开启定位
     *
     * @param isOnce 是否只定位一次
     * @param aMapLocationListener 定位监听
     */
    public void startLocation(boolean isOnce, AMapLocationListener aMapLocationListener) {
        // The else branch turns single mode off explicitly, because the option object is shared
        // across calls and a true left by an earlier single request would otherwise remain.
        if (isOnce) {
            // 设置定位一次
            mLocationOption.setOnceLocation(true);
            //设置单次定位返回最新的定位结果
            mLocationOption.setOnceLocationLatest(true);
        } else {
            //设置定位间隔，单位毫秒，
            mLocationOption.setInterval(INTERVAL_TIME);
            // 关闭单次定位，使用连续定位
            mLocationOption.setOnceLocation(false);
        }

        // Set again so the mode changes above reach the client before it starts.
        CommonApplication.mLocationClient.setLocationOption(mLocationOption);
        //设置定位监听
        CommonApplication.mLocationClient.setLocationListener(aMapLocationListener);
        //启动定位
        CommonApplication.mLocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Skips a null client and one that is not running.
        if (null != CommonApplication.mLocationClient && CommonApplication.mLocationClient.isStarted()) {
            CommonApplication.mLocationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    public void destoryLocation() {
        // Stops before destroying; the shared client is not recreated here, and getInstance keeps
        // returning the same object.
        if (null != CommonApplication.mLocationClient) {
            stopLocation();
            CommonApplication.mLocationClient.onDestroy();
        }
    }
}
