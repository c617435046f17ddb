package com.calvotro.idaily.ui.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.calvotro.idaily.AppLaunchState;
import com.calvotro.idaily.models.MessageLocationRefresh;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton wrapping an AMap location client for one-shot, high-accuracy fixes. Results are saved
 * to preferences and announced over EventBus.
 */
public class LocationHelper {
    Context context;
    public AMapLocationClient locationClient;
    public AMapLocationListener locationListener;
    boolean needsSetup =true;

    private LocationHelper() {

    }

    public Context getContext() {
        return context;
    }

    public LocationHelper setContext(Context context) {
        this.context = context;
        return this;
    }

    private static class LocationHolder {
        private static final LocationHelper instance = new LocationHelper();
    }

    public static LocationHelper getInstance(Context context) {
        // The first caller's context is kept, and contexts passed later are ignored.
        if (LocationHolder.instance.getContext() == null) {
            LocationHolder.instance.setContext(context.getApplicationContext());
        }
        return LocationHolder.instance;
    }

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
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A successful fix (error code 0) is stored as strings and followed by a
                // MessageLocationRefresh post. Any non-null result, error or not, stops the
                // client.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        String lat = String.valueOf(aMapLocation.getLatitude());
                        String lot = String.valueOf(aMapLocation.getLongitude());
                        AppLaunchState.setLatitude(context, lat);
                        AppLaunchState.setLongitude(context, lot);
                        EventBus.getDefault().post(new MessageLocationRefresh());
                    }
                    stopLocation();
                }
            }
        };

        //初始化
        locationClient = new AMapLocationClient(context.getApplicationContext());
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    public void startLocation() {
        //initialize
        if (needsSetup) {
            initLocation();
            needsSetup = false;
        }
        //启动定位
        locationClient.startLocation();
    }

    public void stopLocation() {
        // Stopping is handed to the shared thread pool rather than run on the calling thread.
        com.calvotro.idaily.AppUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                locationClient.stopLocation();
            }
        });
    }



    /**
     * Requires startLocation to have run first, since locationClient stays null until then.
     */
    public void destory() {
        locationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
    }
}
