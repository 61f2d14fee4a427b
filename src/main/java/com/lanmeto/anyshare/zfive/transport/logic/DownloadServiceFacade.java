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
	 * Null until onServiceConnected runs. hasTask and pauseItem check for null, and getTasks and
	 * getItems check bound; the other methods call it directly.
	 */
	private Five_DownloadService downloadService;
	private Context context;
	private boolean bound = false;
	/**
	 * Created eagerly, so every caller shares this one binding and its state.
	 */
	private static DownloadServiceFacade instance = new DownloadServiceFacade();
	private DownloadServiceConnection connection;

	private DownloadServiceFacade() {
	}

	public static DownloadServiceFacade getInstance() {
		return instance;
	}

	/**
	 * Binding completes asynchronously. bound stays false and downloadService stays null until
	 * onServiceConnected arrives.
	 */
	public void bindService(Context context) {
		if (connection == null) {
			// The application context is kept so this long-lived singleton does not hold on to an
			// Activity.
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
			connection = null;
			bound = false;
		}
	}

	public void startDownload(Five_ANObjectItem item, boolean isOpenFile) {
		// The queued task holds the clone, not the caller's item.
		final Five_ANObjectItem file = item.clone();
		Five_DownloadTaskData task = new Five_DownloadTaskData();
		task.objectItem = file;
		task.progress = 0;
		task.size = item.size;
		// Starts as "0KB / " followed by the formatted total size.
		task.sizeprogress = String.format("%s / %s", "0KB", Five_SdcardFileUtil.formatSize(task.size));
		task.status = 0;
		// The item's docid is the task key used for later lookups and database rows.
		task.taskId = item.docid;
		task.speed = "0KB/s";
		task.isOpenFile = isOpenFile;
		downloadService.addTask(task, isOpenFile);
	}

	public boolean hasTask(Five_ANObjectItem item) {
		if (downloadService != null) {
			return downloadService.isDownloading(item);
		}
		return false;
	}

	public ArrayList<String> getTaskPaths(String taskId) {
		return downloadService.getTaskIds(taskId);
	}

	public boolean removeTask(Five_ANObjectItem item) {
		return downloadService.hasTask(item.docid);
	}

	// 增加一个任务
	public void addTask(Five_DownloadTaskData task) {
		downloadService.addTask(task);
	}

	public void pauseAllTasks() {
		downloadService.startAll();
	}

	public void resumeTask(Five_DownloadTaskData task, boolean resume) {
		// Tasks with status 2 or 4 are left as they are.
		if (task.status != 4 && task.status != 2) {
			downloadService.removeTask(task, resume);
		}
	}

	public void deleteTask(Five_DownloadTaskData task) {
		downloadService.removeTask(task);
	}

	// 取消所有任务
	public void cancelAll() {
		downloadService.cancelAll();
	}

	//更新数据库中的水印类型
	public void updateWaterMarkType(String taskId, String waterMarkType) {
		downloadService.updateWaterMarkType(taskId, waterMarkType);
	}

	//删除该水印类型的缓存文件
	public void deleteCachedFile(String taskId, String waterMarkType) {
		downloadService.deleteCachedFile(taskId, waterMarkType);
	}

	// 批量增加任务
	public void addTasks(ArrayList<Five_DownloadTaskData> list) {
		downloadService.addTasks(list);
	}

	public void pauseItem(Five_ANObjectItem item) {
		if (downloadService != null) {
			downloadService.pauseItem(item);
		}
	}

	//批量删除任务
	public void deleteItems(final ArrayList<Five_ANObjectItem> selectItems) {
		downloadService.downloadItems(selectItems);
	}

	//删除一个任务
	public void deleteItem(Five_ANObjectItem item) {
		downloadService.addItem(item);
	}

	public void removeItem(Five_ANObjectItem item) {
		downloadService.removeItem(item);
	}

	public void clearFinished() {
		downloadService.start();
	}

	public ArrayList<Five_DownloadTaskData> getTasks() {
		// When not connected, a new empty list is returned, so callers never get null here.
		return bound ? downloadService.getTasks() : new ArrayList<>();
	}

	public ArrayList<Five_ANObjectItem> getItems() {
		return bound ? downloadService.getItems() : new ArrayList<>();
	}

	public Five_ANObjectItem findItem(final Five_ANObjectItem item) {
		return downloadService.getDownloadTask(item);
	}

	public Five_ANObjectItem findDownloadedItem(final Five_ANObjectItem item) {
		return downloadService.getItemStatus(item);
	}

	public class DownloadServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Assumes the binder is the service's in-process LocalBinder; any other binder fails
			// this cast.
			bound = true;
			downloadService = ((Five_DownloadService.LocalBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only bound is cleared; downloadService keeps the old reference.
			bound = false;
		}
	}
}
