/*
 * Gives the app one shared entry point to the bound local download service. bindService binds once
 * with BIND_AUTO_CREATE through the application context, and the connection callback stores the
 * service reference when the binder arrives. Nearly every other method forwards straight to that
 * reference, so it must be called after onServiceConnected has run. startDownload also builds a
 * fresh task record from a cloned item before handing it over. The bound flag, the connection and
 * the service reference are shared state that bindService, unbindService and the two connection
 * callbacks update.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanmeto.anyshare.zfive.transport.bean.Five_DownloadTaskData;
import com.lanmeto.anyshare.zfive.transport.service.Five_DownloadService;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;

import java.util.ArrayList;

/**
 * @描述 下载服务连接管理类
 */
public class DownloadServiceFacade {
	/**
	 * Null until onServiceConnected runs. isItemDownloaded and removeItem check for null, and
	 * getTasks and getItems check bound; the other methods call it directly.
	 */
	private Five_DownloadService downloadService;
	private Context context;
	private boolean bound = false;
	/**
	 * Created eagerly when the class loads; getInstance always returns this same object.
	 */
	private static DownloadServiceFacade instance = new DownloadServiceFacade();
	private DownloadServiceConnection connection;

	private DownloadServiceFacade() {
	}

	public static DownloadServiceFacade getInstance() {
		return instance;
	}

	public void bindService(Context context) {
		// Binding happens at most once while a connection is held. Later calls are ignored until
		// unbindService clears it, even if a different context is passed.
		if (connection == null) {
			// The application context is stored rather than the caller's, so this long-lived
			// singleton does not keep a short-lived component alive. The same context is used
			// later to unbind.
			this.context = context.getApplicationContext();
			connection = new DownloadServiceConnection();
			Intent intent = new Intent(this.context, Five_DownloadService.class);
			this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Does nothing when no binding is held, so calling it twice is harmless.
	 */
	public void unbindService() {
		if (connection != null) {
			context.unbindService(connection);
			// Clearing the connection lets a later bindService bind again. downloadService keeps
			// its last reference after this.
			connection = null;
			bound = false;
		}
	}

	public void startDownload(Five_ANObjectItem item, boolean isOpenFile) {
		// The task holds a clone of the item rather than the caller's object. It starts at
		// progress 0 and status 0, and uses the docid as its task id.
		final Five_ANObjectItem file = item.clone();
		Five_DownloadTaskData task = new Five_DownloadTaskData();
		task.objectItem = file;
		task.progress = 0;
		task.size = item.size;
		// Builds the initial size label. For example, a size that formatSize renders as 2MB gives
		// "0KB / 2MB".
		task.sizeprogress = String.format("%s / %s", "0KB", Five_SdcardFileUtil.formatSize(task.size));
		task.status = 0;
		task.taskId = item.docid;
		task.speed = "0KB/s";
		task.isOpenFile = isOpenFile;
		downloadService.addTask(task, isOpenFile);
	}

	public boolean isItemDownloaded(Five_ANObjectItem item) {
		if (downloadService != null) {
			return downloadService.isItemDownloaded(item);
		}
		return false;
	}

	public ArrayList<String> getTaskIds(String parentId) {
		return downloadService.getTaskIds(parentId);
	}

	public boolean hasUnfinishedTask(Five_ANObjectItem item) {
		return downloadService.hasUnfinishedTask(item.docid);
	}

	// 暂停一个任务
	public void pauseTask(Five_DownloadTaskData task) {
		downloadService.pauseTask(task);
	}

	public void pauseAllTasks() {
		downloadService.pauseAllTasks();
	}

	public void resumeTask(Five_DownloadTaskData task, boolean isOpenFile) {
		// Tasks with status 4 or 2 are left alone. Any other status is handed to the service to
		// resume.
		if (task.status != 4 && task.status != 2) {
			downloadService.resumeTask(task, isOpenFile);
		}
	}

	public void deleteTask(Five_DownloadTaskData task) {
		downloadService.removeTask(task);
	}

	// 恢复所有任务
	public void resumeAll() {
		downloadService.resumeAll();
	}

	//更新数据库中的水印类型
	public void updateWaterMarkType(String taskId, String waterMarkType) {
		downloadService.updateWaterMarkType(taskId, waterMarkType);
	}

	//删除该水印类型的缓存文件
	public void deleteCachedFile(String taskId, String waterMarkType) {
		downloadService.deleteCachedFile(taskId, waterMarkType);
	}

	// 批量删除任务
	public void deleteTasks(ArrayList<Five_DownloadTaskData> list) {
		downloadService.removeTasks(list);
	}

	public void removeItem(Five_ANObjectItem item) {
		if (downloadService != null) {
			downloadService.removeHistoryItem(item);
		}
	}

	//批量删除任务
	public void deleteItems(final ArrayList<Five_ANObjectItem> selectItems) {
		downloadService.removeHistoryItems(selectItems);
	}

	//更新任务项的名称
	public void renameTaskItem(Five_ANObjectItem item) {
		downloadService.renameTaskItem(item);
	}

	public void renameHistoryItem(Five_ANObjectItem item) {
		downloadService.renameHistoryItem(item);
	}

	public void clearAll() {
		downloadService.clearAll();
	}

	public ArrayList<Five_DownloadTaskData> getTasks() {
		// Returns a new empty list while not bound, which includes the time after
		// onServiceDisconnected, so callers can iterate without a null check.
		return bound ? downloadService.getTasks() : new ArrayList<>();
	}

	public ArrayList<Five_ANObjectItem> getItems() {
		return bound ? downloadService.getItems() : new ArrayList<>();
	}

	public Five_ANObjectItem findDownloadedItem(final Five_ANObjectItem item) {
		return downloadService.findHistoryItem(item);
	}

	public Five_ANObjectItem findPreviewItem(final Five_ANObjectItem item) {
		return downloadService.findPreviewItem(item);
	}

	public class DownloadServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			bound = true;
			// The binder is cast to the service's LocalBinder to reach the service object
			// directly.
			downloadService = ((Five_DownloadService.LocalBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only bound is cleared. downloadService keeps the old reference, so methods that
			// check for null rather than bound still forward to it.
			bound = false;
		}
	}
}
