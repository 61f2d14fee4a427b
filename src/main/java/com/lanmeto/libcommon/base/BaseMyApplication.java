/*
 * Application base that installs a crash handler on start, keeps a list of activities that can all
 * be finished at once, and configures the shared ImageLoader on request. Subclasses supply startup
 * work in doSomethingOnCreate and crash cleanup in ExceptionOperate.
 */
package com.lanmeto.libcommon.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lanmeto.libcommon.util.CrashLogger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseMyApplication extends Application {
	public List<Activity> mList = new LinkedList<Activity>();

	public static long mkeyTime=0;
	@Override
	@TargetApi(9)
	public void onCreate() {
		super.onCreate();
		// Installed before doSomethingOnCreate, so a crash during subclass startup also goes
		// through CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		doSomethingOnCreate();
	}

	public static void initImageLoader(Context context) {
		// Three loader threads at priority 3 (NORM_PRIORITY 5 minus 2), tasks in arrival order,
		// one cached size per image in memory, weakly referenced memory entries and MD5-hashed
		// disk cache names; this must run before the loader is used.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new WeakMemoryCache()).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		// Activities stay in the list until finishActivtys or exit clears it; adding the same one
		// twice stores it twice.
		mList.add(activity);
	}

	public void finishActivtys() {
		try {
			for (Activity activity : mList) {
				if (null != activity && !activity.isFinishing()) {
					activity.finish();
				}
			}
			mList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void exit() {
		try {
			for (Activity activity : mList) {
				if (null != activity && !activity.isFinishing()) {
					activity.finish();
				}
			}
			mList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
	}

	/**
	 * 内存低的时候，执行操作
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}


	public abstract void doSomethingOnCreate();

	/*
	 * 自定义异常处理信息
	 */
	class CrashHandler implements Thread.UncaughtExceptionHandler {

		@Override
		public void uncaughtException(Thread thread, Throwable throwable) {
			CrashLogger.logCrash("crash", throwable.getMessage());
			throwable.printStackTrace();
			// 结束Activity
			finishActivtys();
			// 做异常时的收尾操作
			ExceptionOperate();
			// ExceptionOperate runs just before the process is killed here, so any work it starts
			// asynchronously may never finish.
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	public abstract void ExceptionOperate();
}
