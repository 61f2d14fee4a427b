/*
 * Base for helper objects that build and hold a view for an activity, optionally tied to a
 * BaseFragment, and that offer checks on whether the app is in the foreground and whether the
 * screen is on.
 */
package com.lanmeto.libcommon.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;
import android.view.View;

import java.util.List;

public abstract class AppHelper {
	public Activity activity;
	public Context context;
	public BaseFragment fragment;
	
	public View view;
	public AppHelper(Activity activity){
		this.activity=activity;
		context=this.activity;
		// createView runs inside this constructor, before a subclass's own fields are assigned, so
		// it may use only activity and context; fragment stays null in this form.
		view=createView();
	}
	
	public AppHelper(Activity activity,BaseFragment fragment){
		this.activity=activity;
		this.fragment=fragment;
		context=this.activity;
		view=createView();
	}
	
	public abstract View createView();
	
	
	/**
	 * Empty hook for subclasses to free resources; nothing here calls it.
	 */
	public void onRelease(){
		
	}
	
	public boolean isAppInForeground() {
		ActivityManager acitivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = acitivityManager.getRunningAppProcesses();
		if (appProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(context.getPackageName())) {
					// Returns true when this app's process is found with importance
					// IMPORTANCE_FOREGROUND; false otherwise, when the process is not listed or the list is
					// null.
					return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}
	
	/**
	 * 判断屏幕是否点亮
	 */
	public boolean isScreenOn() {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return powerManager.isScreenOn();
	}
	
}
