/*
 * Keeps one application-wide AMap client, built on the first startLocation, and asks it for a
 * single high-accuracy fix with an address. The LocationListener made in initLocation receives the
 * result and calls stopLocation, which hands a StopLocationTask to the shared executor, so each
 * start ends in a stop once a result arrives.
 */
package com.calvotro.idaily;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Singleton wrapping an AMap location client for one-shot, high-accuracy fixes. Its LocationListener
 * saves results to preferences and announces them over EventBus.
 */
public class LocationHolder {
    /**
     * When set through getInstance this is always the application context, so the singleton does
     * not keep an activity alive.
     */
    public Context context;
    public AMapLocationClient locationClient;
    public AMapLocationListener locationListener;
    /**
     * Cleared after the first initLocation, so the client and listener are created once and every
     * later start reuses them.
     */
    public boolean needInit =true;

    private LocationHolder() {

    }

    public Context getContext() {
        return context;
    }

    public LocationHolder setContext(Context context) {
        this.context = context;
        return this;
    }

    public static class InstanceHolder {
        /**
         * The nested class is loaded on first use, so class initialisation creates the instance
         * lazily and only once.
         */
        public static final LocationHolder INSTANCE = new LocationHolder();
    }

    public static LocationHolder getInstance(Context context) {
        // The first caller's context is kept, and contexts passed later are ignored.
        if (InstanceHolder.INSTANCE.getContext() == null) {
            InstanceHolder.INSTANCE.setContext(context.getApplicationContext());
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Builds and configures the client but does not start it; in this file only startLocation
     * calls it.
     */
    void initLocation() {
        //地图定位客户端选项
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //高精度定位
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //一次定位
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        //包含地址
        locationOption.setNeedAddress(true);


        //监听，定位后回调到这个监听方法
        locationListener = new LocationListener(this);

        //初始化
        locationClient = new AMapLocationClient(context.getApplicationContext());
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    public void startLocation() {
        //initialize
        if (needInit) {
            initLocation();
            needInit = false;
        }
        //启动定位
        locationClient.startLocation();
    }

    public void stopLocation() {
        // Stopping is handed to the shared thread pool rather than run on the calling thread.
        AppUtils.getExecutor().execute(new StopLocationTask(this));
    }



    /**
     * Requires startLocation to have run first, since locationClient stays null until then.
     */
    public void destory() {
        locationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
    }
}
