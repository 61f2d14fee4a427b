/*
 * Sets up the app process when Android creates it: the image loader cache, the video library,
 * analytics, a process-wide crash handler and the push service. The static mContext set in
 * onCreate is shared by getInstance, initUMengPushConfig and the push registrars, so it must be
 * assigned first. Activities registered through addActivity are kept in mList so that
 * finishActivtys, exit and the crash handler can close all open screens together.
 */
package com.lanmeto.anyshare.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.util.CrashLogger;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.umeng.message.PushAgent;

import io.vov.vitamio.Vitamio;

import java.util.LinkedList;
import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class AnyShareApplication extends TinkerApplication {

    private static final String TAG = "AnyShareApplication";

    private static final int ThreadPoolSize = 3;
    /**
     * Thread.NORM_PRIORITY is 5, so image loading threads run at priority 3, below the UI thread.
     */
    private static final int ThreadPriority = Thread.NORM_PRIORITY - 2;
    /**
     * 20 * 1024 * 1024 * 8 = 167,772,160 bytes, which is 160 MiB of disk cache.
     */
    private static final int MaxDiskCacheSize = 20 * 1024 * 1024 * 8;
    private static final int MaxCacheFileCount = 500;
    private static final int ConnectTimeout = 5 * 1000;
    private static final int ReadTimeout = 30 * 1000;
    /**
     * 4 * 1024 * 1024 * 6 = 25,165,824 bytes, which is 24 MiB for the in-memory bitmap cache.
     */
    private static final int MaxFreqMemorySizeLimit = 4 * 1024 * 1024 * 6;

    /**
     * Null until onCreate runs, so getInstance and the push setup only work after that point.
     */
    static AnyShareApplication mContext;

    public static boolean isConService = true;

    public AnyShareApplication() {
        // The delegate class is named as a string, so renaming that class means changing this
        // string as well.
        super(7, "com.lanmeto.anyshare.base.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // A failure in the image loader, Vitamio or GrowingIO setup is only logged, and startup
        // carries on with the steps after this block.
        try {
            loadImageLoaderConfig(this);
            Vitamio.isInitialized(getApplicationContext());
            GrowingIO.startWithConfiguration(this, new Configuration()
                    .useID()
                    .trackAllFragments()
                    .setChannel("小米应用商店")
                    .setDebugMode(true));
        } catch (Exception e) {
            Log.e(TAG, "onCreate: " + e.getMessage());
        }
        // Installed outside the try block, so crashes are still handled even when library setup
        // above threw.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        initPlatformConfig();
        // Must run after mContext is set, because it passes mContext to PushAgent and to the extra
        // push channels.
        initUMengPushConfig();
    }


    //进行配置
    private void loadImageLoaderConfig(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_stub).cacheInMemory(true)
                .cacheOnDisk(true).build();

        // The loader uses 5000 ms connect and 30000 ms read timeouts, and takes queued tasks
        // newest first (LIFO).
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(ThreadPoolSize).threadPriority(ThreadPriority)
                .denyCacheImageMultipleSizesInMemory().memoryCache(new UsingFreqLimitedMemoryCache(MaxFreqMemorySizeLimit))
                .diskCacheSize(MaxDiskCacheSize).diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheFileCount(MaxCacheFileCount).defaultDisplayImageOptions(options)
                .imageDownloader(new BaseImageDownloader(context, ConnectTimeout, ReadTimeout))
                .tasksProcessingOrder(QueueProcessingType.LIFO).denyCacheImageMultipleSizesInMemory().writeDebugLogs()
                .build();

        // ImageLoader is a singleton, and this init has to finish before any image is displayed.
        ImageLoader.getInstance().init(configuration);
    }

    public static AnyShareApplication getInstance() {
        return mContext;
    }


    /**
     * Filled only by addActivity, and emptied by finishActivtys and exit after they finish its
     * entries.
     */
    public List<Activity> mList = new LinkedList<>();

    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    public void finishActivtys() {
        try {
            for (Activity activity : mList) {
                // Null entries and activities that are already finishing are skipped, so finish is
                // never called on them again.
                if (null != activity && !activity.isFinishing()) activity.finish();
            }
            // Clearing the list drops the references, so finished activities are not held by the
            // application.
            mList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exit() {
        try {
            try {
                for (Activity activity : mList) {
                    if (null != activity && !activity.isFinishing()) activity.finish();
                }
                mList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    public static void initPlatformConfig() {

    }

    public static void initUMengPushConfig() {
        // Uses the static mContext, so calling this before onCreate would pass null.
        PushAgent mPushAgent = PushAgent.getInstance(mContext);
        //注册推送服务
        mPushAgent.register(new PushRegisterCallback());
        //set the number of displayed notifications in the notification bar
        mPushAgent.setDisplayNotificationNumber(5);
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(0);
        mPushAgent.setNotificationPlayVibrate(0);

        //注册小米推送通道，传递必要参数:mContext, XIAOMI_ID, XIAOMI_KEY
        MiPushRegistar.register(mContext, "XIAOMI_APP_ID", "XIAOMI_APP_KEY");
        //注册华为推送通道
        HuaWeiRegister.register(mContext);
        //set the notification handler for notification process
        mPushAgent.setNotificationClickHandler(new PushClickHandler());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    class CrashHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable t) {
            // Only the message goes to CrashLogger; the full stack trace goes just to standard
            // error.
            CrashLogger.log("crash", t.getMessage());
            t.printStackTrace();
            finishActivtys();
            // Killing this process's own pid ends the app right away, after the open activities
            // have been asked to finish.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }
}
