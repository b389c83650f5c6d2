/*
 * When the process starts, the application stores itself and a LayoutInflater in static fields and
 * configures the image loader. It then fills IMConfig with platform and device values and starts
 * CoreServeice and NetStateServeice. The static fields are assigned in onCreate, so they stay null
 * until the application has been created.
 */
package com.valreza.jiazi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.priberio.common.IMConfig;
import com.priberio.ui.service.CoreServeice;
import com.priberio.ui.service.NetStateServeice;

public class App extends Application {

    private final String tag = App.class.getSimpleName();

    public static App instance = null;

    public static LayoutInflater inflater = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        init(); //初始化
    }

    //region application 初始化

    private void init() {
        inflater = LayoutInflater.from(this);
        initImageLoader(getApplicationContext());
        configurePlatformFlag();
        configureDeviceInfo();
        // 网络状态监听
        startService(new Intent(this, CoreServeice.class));
        startService(new Intent(this, NetStateServeice.class));
    }

    /** 配置设备信息 */
    private void configureDeviceInfo() {
        // Model and brand come from android.os.Build; deviceId is always the string 0.
        IMConfig.nickname = android.os.Build.MODEL;
        IMConfig.token = android.os.Build.BRAND;
        IMConfig.deviceId = "0";
    }

    /** 配置平台标识 */
    private void configurePlatformFlag() {
        // 用来标识当前构建的应用的SDK版本是否大于或等于Android 4.4
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            IMConfig.isKitKatOrLater = true;
        } else {
            IMConfig.isKitKatOrLater = false;
        }
    }

    /**
     * Static so it can run with any context. It must run before other code uses
     * ImageLoader.getInstance() to load images.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        //  ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY - 2 is priority 3, so image-loading threads run below normal threads.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps only one decoded size per image in the memory cache.
        config.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 hash of the image URI.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // Equals 52,428,800 bytes.
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        // LIFO makes the most recently requested image load first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }
    //endregion application 初始化

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through unchanged.
        super.attachBaseContext(newBase);
    }
}
