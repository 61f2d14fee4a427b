/*
 * Base Application that tracks registered activities, installs a process-wide crash handler and
 * can configure the shared ImageLoader. Activities join the list through addActivity and are
 * finished together by finishActivtys or exit. The crash handler uses the same list to close
 * unfinished activities before it kills the process. Subclasses supply the startup work and the
 * crash hook.
 */
package com.lanmeto.libcommon.zfive.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.lanmeto.libcommon.zfive.util.CrashReporter;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.LinkedList;
import java.util.List;

public abstract class Five_BaseMyApplication extends Application {
	public List<Activity> mList;
	public static long mkeyTime = 0;

	public Five_BaseMyApplication() {
		mList = new LinkedList<Activity>();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		super.onCreate();
		// The handler is installed before doSomethingOnCreate, so an uncaught exception during
		// subclass startup also reaches it.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		doSomethingOnCreate();
	}

	
	public static void initImageLoader(Context context) {
		// Three worker threads at priority 3 (NORM_PRIORITY 5 minus 2) take tasks first in, first
		// out. Disk cache files are named by MD5 hashes, and the memory cache holds weak
		// references and keeps one size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new WeakMemoryCache())
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	public void finishActivtys(){
		try {
			// Null entries and activities already finishing are skipped, and the list is then
			// emptied, so a second call finds nothing to finish.
			for (Activity activity : mList) {
				if (null != activity && !activity.isFinishing()) {
					activity.finish();
				}
			}
			mList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
	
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

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	class CrashHandler implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			CrashReporter.log("crash", ex.getMessage());
			ex.printStackTrace();
			// Activities are finished and ExceptionOperate runs first, because nothing after
			// killProcess executes.
			finishActivtys();
			ExceptionOperate();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public abstract void doSomethingOnCreate();
	
	public abstract void ExceptionOperate();
	
}
