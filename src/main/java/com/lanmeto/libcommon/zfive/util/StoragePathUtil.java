package com.lanmeto.libcommon.zfive.util;

import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.Method;

public class StoragePathUtil {
	/**
	 * Returns the first volume path from the hidden getVolumePaths, or the primary external
	 * storage when the reflection fails or the list is empty (paths[0] then throws).
	 */
	public static String getStoragePath(Context mContext) {

		String path = null;
		try {
			StorageManager mStorageManager = (StorageManager) mContext
					.getSystemService(Context.STORAGE_SERVICE);
			// getVolumePaths is hidden, so it is reached by reflection
			Method getVolumeList = StorageManager.class.getMethod(
					"getVolumePaths");

			String[] paths = (String[])getVolumeList.invoke(mStorageManager);

			path = paths[0];
			return path;
			
			
		} catch (Exception e) {
			// Newer systems no longer offer getVolumePaths: the primary external storage then.
			return path != null ? path : android.os.Environment.getExternalStorageDirectory().getPath();
		}

	}

}
