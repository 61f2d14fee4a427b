/*
 * Manages an app cache folder on external storage and offers helpers around it. They create, look
 * up, size and delete entries given as paths relative to that folder, query free space, format
 * sizes and map file extensions to icons. The folder path lives in the static cacheDir, set by the
 * constructor. The static Context is also replaced on each construction, so all instances and the
 * static helpers share the values of the latest constructor call. Relative paths are joined to
 * cacheDir by plain string concatenation, which works because both ways of building cacheDir end
 * in '/'.
 */
package com.example.asacpubliclibrary.zfive.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.example.asacpubliclibrary.R;

import java.io.File;
import java.io.IOException;

/**
 * 文件缓存操作
 */
@SuppressLint("DefaultLocale")
public class Five_SdcardFileUtil {
	/**
	 * Static, so each constructor call overwrites it for every instance.
	 */
	private static Context context;

	/** 当前app 目录下缓存文件夹 */
	public static String cacheDir = "";

	/**
	 * True only for a fully mounted, writable state; a read-only mount reports a different state
	 * and gives false.
	 */
	public static boolean isSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public Five_SdcardFileUtil(Context context) {
		Five_SdcardFileUtil.context = context;
		// Every construction reruns the setup, so making an instance also creates the cache folder
		// on storage when it is missing.
		initCacheDir(context);
	}

	/**
	 * 缓存的文件夹的路径
	 * 
	 * @param context
	 */
	private void initCacheDir(Context context) {
		// When storage is not mounted nothing is assigned, and cacheDir keeps whatever value it
		// held before.
		if (isSdcardMounted()) {
			// getExternalFilesDir may return null when the storage is not ready. In that case the
			// path is built by hand under the storage root, named after the package.
			if (context.getExternalFilesDir(null) != null)
				cacheDir = context.getExternalFilesDir(null) + "/cache/";
			else
				cacheDir = Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/files/cache/";

			File cacheFolder = new File(cacheDir);
			if (!cacheFolder.exists()) {
				// mkdirs also creates any missing parent folders along the path.
				cacheFolder.mkdirs();
			}
		}
	}

	/**
	 * 获取分享文件的 缓存根目录
	 */
	public String getCacheDir() {
		// Returns the shared static value, so it reflects whichever constructor set it last.
		return cacheDir;
	}

	/*----------------------- 文件创建、获取、引用、判断 -------------------------*/

	/**
	 * 创建分享文件
	 */
	public File createFile(String relativePath) throws IOException {
		// relativePath is relative to cacheDir. The parent directories are created inside the cache
		// before the file.
		if (new File(relativePath).getParent() != null)
			mkdirsInCache(new File(relativePath).getParent());
		// For example, with cacheDir ".../cache/" and relativePath "a/b.txt", the folder
		// ".../cache/a" is made first, then the empty file ".../cache/a/b.txt".
		File file = new File(cacheDir + relativePath);
		if (!file.exists()) {
			// An existing file is returned as it is, not emptied. createNewFile throws IOException
			// if the parent folder does not exist.
			file.createNewFile();
		}
		return file;
	}

	/**
	 * 获取指定路径下，如果父目录不存在则创建
	 */
	public File getFileCreateParent(String relativePath) {
		// Makes the parent folders as createFile does, but does not create the file, so the
		// returned File may not exist yet.
		if (new File(relativePath).getParent() != null)
			mkdirsInCache(new File(relativePath).getParent());
		return new File(cacheDir + relativePath);
	}

	/**
	 * 获取指定路径下文件
	 */
	public File getFileInCache(String relativePath) {
		// Only builds the path; no folders are made and existence is not checked.
		return new File(cacheDir + relativePath);
	}

	/**
	 * 当前路径是否为文件夹
	 * 
	 * @param relativePath
	 * @return
	 */
	public boolean isDirectoryInCache(String relativePath) {
		// Gives false for a missing path as well as for a plain file.
		return new File(cacheDir + relativePath).isDirectory();
	}

	/**
	 * 指定路径下的文件是否存在
	 */
	public boolean existsInCache(String relativePath) {
		return new File(cacheDir + relativePath).exists();
	}

	/**
	 * 判断文件是否存在
	 * 注意，不是缓存目录cacheDir下的文件
	 * @param filePath
	 * @return
	 */
	public boolean fileExists(String filePath) {
		return new File(filePath).exists();
	}

	/*----------------------- 文件创建、获取、引用、判断  end -------------------------*/

	/**
	 * 文件重命名<br>
	 * 这个重命名是讲文件名字进行修改，最大长度不能超过50
	 */
	public void renameFile(File file, String fileName) {
		if (file.exists()) {
			// Keeps the last 50 characters so the extension survives; for example, a 60-character
			// name loses its first 10.
			if (fileName.length() > 50)
				fileName = fileName.substring(fileName.length() - 50, fileName.length());
			// The parent is found by cutting at the last '/', then rejoined with File.separator,
			// so the file stays in the same folder under its new name.
			String newPath = joinPath(getParentPath(file.getAbsolutePath()), fileName);
			file.renameTo(new File(newPath));
		}
	}

	public String getParentPath(String filePath) {
		String path = "";
		// For example, "/a/b/c.txt" gives "/a/b". A path without '/' and a path like "/c.txt" both
		// give an empty string.
		int lastIndex = filePath.lastIndexOf('/');
		if (lastIndex != -1) {
			path = filePath.substring(0, lastIndex);
		}

		return path;
	}

	public String joinPath(String path1, String path2) {
		String joined = "";
		// Avoids a doubled separator: ("/a/", "b") and ("/a", "b") both give "/a/b".
		if (path1.endsWith(File.separator)) {
			joined = path1 + path2;
		} else {
			joined = path1 + File.separator + path2;
		}

		return joined;
	}

	/**
	 * 生成SDcard下的(目录路径)
	 */
	public File mkdirsInCache(String relativePath) {
		File file = new File(cacheDir + relativePath);
		// mkdirs returns false when the folder already exists; the File is returned either way.
		file.mkdirs();
		return file;
	}

	/**
	 * 获取文件夹大小
	 * 
	 * @param relativePath
	 *            传入文件夹名字
	 */
	public long getFolderSize(String relativePath) {
		File file = new File(cacheDir + relativePath);
		// Starts the running total at 0; a missing path or a plain file yields 0.
		return getSize(file, 0);
	}

	/**
	 * 删除此文件
	 */
	public boolean deleteInCache(String relativePath) {
		File file = new File(cacheDir + relativePath);
		// A missing entry counts as already deleted, so repeated calls keep returning true.
		if (!file.exists())
			return true;
		if (file.isDirectory()) {
			// Folders are refused rather than removed; deleteDirectory handles those.
			return false;
		}
		return file.delete();
	}

	/**
	 * 删除文件夹
	 */
	public boolean deleteDirectory(File dir) {
		boolean ret = false;
		// Null, missing or plain-file input returns false without deleting anything.
		if (dir == null || !dir.exists() || dir.isFile())
			return false;
		File files[] = dir.listFiles();
		// Contents are removed depth first before the folder itself, because File.delete can only
		// remove an empty folder.
		for (File file : files) {
			if (file.isFile())
				file.delete();
			else if (file.isDirectory())
				deleteDirectory(file);
		}
		dir.delete();
		ret = true;

		return ret;
	}

	/**
	 * 计算大小
	 * 
	 * @param dir
	 * @param size
	 */
	public long getSize(File dir, long size) {
		// size is a running total threaded through the recursion: each call adds its files to the
		// value it received and returns the new total, which the parent keeps.
		if (dir != null && dir.exists() && !dir.isFile()) {
			Exception error = null;
			try {
				File files[] = dir.listFiles();
				for (File file : files) {
					// Files named plist.xml are left out of the total at every depth.
					if (file.isFile() && !file.getName().equals("plist.xml"))
						size = size + file.length();
					else if (file.isDirectory())
						size = getSize(file, size);
				}
			} catch (Exception e) {
				// An exception ends this level's walk and is only printed; the total gathered up
				// to that point is still returned.
				error = e;
			}
			if (error != null)
				error.printStackTrace();
		} else {
			size = 0;
		}
		return size;
	}

	/*----------------------- 读写操作 -------------------------*/

	/**
	 * 获取SDcard中剩余空间
	 */
	@SuppressLint("NewApi")
	public static long getAvailableSpace() {
		File storageDir = Environment.getExternalStorageDirectory();
		StatFs statFs = new StatFs(storageDir.getAbsolutePath());
		long availableBytes = 0;
		// The long getters exist only from API 18. Older devices use the int getters, and the cast
		// to long comes before the multiply so the product cannot overflow int.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			availableBytes = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
		} else {
			availableBytes = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
		}
		return availableBytes;
	}

	public static String formatSize(long filesize) {
		String sizeText = "";
		// 1024 * 1024 * 1024 is 1073741824, which still fits in int before it is widened to long.
		long gb = 1024 * 1024 * 1024;
		long mb = 1024 * 1024;
		long kb = 1024;
		// Picks the largest unit that does not exceed the size, with two decimals: 1536 gives
		// 1.50KB and 1023 gives 1023B. The decimal mark follows the default locale.
		if (filesize >= gb) {
			sizeText = String.format("%.2fGB", (float) filesize / gb);
		} else if (filesize >= (mb)) {
			sizeText = String.format("%.2fMB", (float) filesize / mb);
		} else if (filesize >= kb) {
			sizeText = String.format("%.2fKB", (float) filesize / kb);
		} else
			sizeText = String.format("%dB", filesize);
		return sizeText;
	}

	public static String formatSizeWhole(long filesize) {
		String sizeText = "";
		long gb = 1024 * 1024 * 1024;
		long mb = 1024 * 1024;
		long kb = 1024;
		// Integer division truncates, so 1536 gives 1KB and 2047 MB worth of bytes shows as 1GB.
		if (filesize >= gb) {
			sizeText = String.format("%dGB", filesize / gb);
		} else if (filesize >= (mb)) {
			sizeText = String.format("%dMB", filesize / mb);
		} else if (filesize >= kb) {
			sizeText = String.format("%dKB", filesize / kb);
		} else
			sizeText = String.format("%dB", filesize);
		return sizeText;
	}

	/**
	 * 获取文件扩展名称
	 */
	public static String getExtension(String file) {

		String ext = file;
		// Null or empty input is returned unchanged. A name with no dot, or one ending in a dot,
		// gives null. For example, "a.tar.gz" gives "gz", ".bashrc" gives "bashrc" and "a." gives
		// null.
		if (!TextUtils.isEmpty(file)) {
			int i = file.lastIndexOf('.');
			if (i > -1 && i < file.length() - 1) {
				ext = file.substring(i + 1);
			} else {
				ext = null;
			}
		}
		return ext;
	}

	/**
	 * 获取文件图标
	 * 
	 * @param ext
	 * @param isDir
	 * @return
	 */
	public static int getFileIconRes(String ext, boolean isDir) {
		// ext arrives as a file name and is reduced to its extension here. isDir is consulted only
		// when there is no extension, so a folder whose name ends in ".pdf" still gets the pdf
		// icon. Matching ignores case, so "PDF" and "pdf" map alike.
		ext = getExtension(ext);
		if (ext == null) {
			return !isDir ? R.drawable.icon_file : R.drawable.directory_normal;
		}
		int img = 0;
		if (ext.compareToIgnoreCase("doc") == 0 || ext.compareToIgnoreCase("docx") == 0 || ext.compareToIgnoreCase("dot") == 0
				|| ext.compareToIgnoreCase("docm") == 0 || ext.compareToIgnoreCase("dotm") == 0 || ext.compareToIgnoreCase("dotx") == 0) {
			img = R.drawable.icon_word;
		} else if (ext.compareToIgnoreCase("xls") == 0 || ext.compareToIgnoreCase("xlsx") == 0 || ext.compareToIgnoreCase("xlsm") == 0
				|| ext.compareToIgnoreCase("xltm") == 0 || ext.compareToIgnoreCase("xltx") == 0 || ext.compareToIgnoreCase("xlt") == 0
				|| ext.compareToIgnoreCase("et") == 0) {
			img = R.drawable.icon_excel;
		} else if (ext.compareToIgnoreCase("jpg") == 0 || ext.compareToIgnoreCase("png") == 0 || ext.compareToIgnoreCase("jpeg") == 0
				|| ext.compareToIgnoreCase("gif") == 0 || ext.compareToIgnoreCase("bmp") == 0 || ext.compareToIgnoreCase("tiff") == 0) {
			img = R.drawable.icon_img;
		} else if (ext.compareToIgnoreCase("ppt") == 0 || ext.compareToIgnoreCase("pptx") == 0 || ext.compareToIgnoreCase("pps") == 0
				|| ext.compareToIgnoreCase("potx") == 0 || ext.compareToIgnoreCase("pot") == 0 || ext.compareToIgnoreCase("ppsx") == 0) {
			img = R.drawable.icon_ppt;
		} else if (ext.compareToIgnoreCase("pdf") == 0) {
			img = R.drawable.icon_pdf;
		} else if (ext.compareToIgnoreCase("mp3") == 0 || ext.compareToIgnoreCase("wav") == 0 || ext.compareToIgnoreCase("aac") == 0
				|| ext.compareToIgnoreCase("m4a") == 0 || ext.compareToIgnoreCase("flac") == 0 || ext.compareToIgnoreCase("wma") == 0
				|| ext.compareToIgnoreCase("ape") == 0 || ext.compareToIgnoreCase("ogg") == 0) {
			img = R.drawable.icon_audio;
		} else if (ext.compareToIgnoreCase("3gp") == 0 || ext.compareToIgnoreCase("rm") == 0 || ext.compareToIgnoreCase("mp4") == 0
				|| ext.compareToIgnoreCase("rmvb") == 0 || ext.compareToIgnoreCase("avi") == 0 || ext.compareToIgnoreCase("asf") == 0
				|| ext.compareToIgnoreCase("flv") == 0 || ext.compareToIgnoreCase("mkv") == 0 || ext.compareToIgnoreCase("wmv") == 0
				|| ext.compareToIgnoreCase("mov") == 0 || ext.compareToIgnoreCase("mpeg") == 0) {
			img = R.drawable.icon_video;
		} else if (ext.compareToIgnoreCase("txt") == 0) {
			img = R.drawable.icon_txt;
		} else if (ext.compareToIgnoreCase("rar") == 0 || ext.compareToIgnoreCase("zip") == 0 || ext.compareToIgnoreCase("7z") == 0) {
			img = R.drawable.icon_rar;
		} else if (ext.compareToIgnoreCase("exe") == 0 || ext.compareToIgnoreCase("ipa") == 0) {
			img = R.drawable.icon_exe;
		} else if (ext.compareToIgnoreCase("html") == 0 || ext.compareToIgnoreCase("htm") == 0 || ext.compareToIgnoreCase("jsp") == 0
				|| ext.compareToIgnoreCase("asp") == 0 || ext.compareToIgnoreCase("php") == 0) {
			img = R.drawable.icon_html;
		} else if (ext.compareToIgnoreCase("cad") == 0) {
			img = R.drawable.icon_cad;
		} else if (ext.compareToIgnoreCase("psd") == 0) {
			img = R.drawable.icon_psd;
		} else if (ext.compareToIgnoreCase("vcd") == 0) {
			img = R.drawable.icon_vcd;
		} else {
			img = R.drawable.icon_file;
		}
		return img;
	}

	/**
	 * 获取文件图标的存储位置
	 * 
	 * @param ext
	 * @param isDir
	 * @return
	 */
	public static String getFileIconPath(String ext, boolean isDir) {
		ext = getExtension(ext);
		if (ext == null) {
			// Same mapping as getFileIconRes, but to png paths under cacheDir's shareimg folder.
			// The two chains must list the same types to stay consistent. The files are not
			// checked for existence here.
			return !isDir ? cacheDir + "shareimg/icon_file.png" : cacheDir + "shareimg/directory_normal.png";
		}
		String path = "";
		if (ext.compareToIgnoreCase("doc") == 0 || ext.compareToIgnoreCase("docx") == 0 || ext.compareToIgnoreCase("dot") == 0
				|| ext.compareToIgnoreCase("docm") == 0 || ext.compareToIgnoreCase("dotm") == 0 || ext.compareToIgnoreCase("dotx") == 0) {
			path = cacheDir + "shareimg/icon_word.png";
		} else if (ext.compareToIgnoreCase("xls") == 0 || ext.compareToIgnoreCase("xlsx") == 0 || ext.compareToIgnoreCase("xlsm") == 0
				|| ext.compareToIgnoreCase("xltm") == 0 || ext.compareToIgnoreCase("xltx") == 0 || ext.compareToIgnoreCase("xlt") == 0
				|| ext.compareToIgnoreCase("et") == 0) {
			path = cacheDir + "shareimg/icon_excel.png";
		} else if (ext.compareToIgnoreCase("jpg") == 0 || ext.compareToIgnoreCase("png") == 0 || ext.compareToIgnoreCase("jpeg") == 0
				|| ext.compareToIgnoreCase("gif") == 0 || ext.compareToIgnoreCase("bmp") == 0 || ext.compareToIgnoreCase("tiff") == 0) {
			path = cacheDir + "shareimg/icon_img.png";
		} else if (ext.compareToIgnoreCase("ppt") == 0 || ext.compareToIgnoreCase("pptx") == 0 || ext.compareToIgnoreCase("pps") == 0
				|| ext.compareToIgnoreCase("potx") == 0 || ext.compareToIgnoreCase("pot") == 0 || ext.compareToIgnoreCase("ppsx") == 0) {
			path = cacheDir + "shareimg/icon_ppt.png";
		} else if (ext.compareToIgnoreCase("pdf") == 0) {
			path = cacheDir + "shareimg/icon_pdf.png";
		} else if (ext.compareToIgnoreCase("mp3") == 0 || ext.compareToIgnoreCase("wav") == 0 || ext.compareToIgnoreCase("aac") == 0
				|| ext.compareToIgnoreCase("m4a") == 0 || ext.compareToIgnoreCase("flac") == 0 || ext.compareToIgnoreCase("wma") == 0
				|| ext.compareToIgnoreCase("ape") == 0 || ext.compareToIgnoreCase("ogg") == 0) {
			path = cacheDir + "shareimg/icon_audio.png";
		} else if (ext.compareToIgnoreCase("3gp") == 0 || ext.compareToIgnoreCase("rm") == 0 || ext.compareToIgnoreCase("mp4") == 0
				|| ext.compareToIgnoreCase("rmvb") == 0 || ext.compareToIgnoreCase("avi") == 0 || ext.compareToIgnoreCase("asf") == 0
				|| ext.compareToIgnoreCase("flv") == 0 || ext.compareToIgnoreCase("mkv") == 0 || ext.compareToIgnoreCase("wmv") == 0
				|| ext.compareToIgnoreCase("mov") == 0 || ext.compareToIgnoreCase("mpeg") == 0) {
			path = cacheDir + "shareimg/icon_video.png";
		} else if (ext.compareToIgnoreCase("txt") == 0) {
			path = cacheDir + "shareimg/icon_txt.png";
		} else if (ext.compareToIgnoreCase("rar") == 0 || ext.compareToIgnoreCase("zip") == 0 || ext.compareToIgnoreCase("7z") == 0) {
			path = cacheDir + "shareimg/icon_rar.png";
		} else if (ext.compareToIgnoreCase("exe") == 0 || ext.compareToIgnoreCase("ipa") == 0) {
			path = cacheDir + "shareimg/icon_exe.png";
		} else if (ext.compareToIgnoreCase("html") == 0 || ext.compareToIgnoreCase("htm") == 0 || ext.compareToIgnoreCase("jsp") == 0
				|| ext.compareToIgnoreCase("asp") == 0 || ext.compareToIgnoreCase("php") == 0) {
			path = cacheDir + "shareimg/icon_html.png";
		} else if (ext.compareToIgnoreCase("cad") == 0) {
			path = cacheDir + "shareimg/icon_cad.png";
		} else if (ext.compareToIgnoreCase("psd") == 0) {
			path = cacheDir + "shareimg/icon_psd.png";
		} else if (ext.compareToIgnoreCase("vcd") == 0) {
			path = cacheDir + "shareimg/icon_vcd.png";
		} else {
			path = cacheDir + "shareimg/icon_file.png";
		}
		return path;
	}

	public static String toPdfName(String ext) {
		// getExtension yields the part after the last dot, or null when there is none; null leaves
		// the name unchanged.
		String fileName = getExtension(ext);
		String toPdf = ext;
		if (fileName != null) {
			if (fileName.compareToIgnoreCase("doc") == 0 || fileName.compareToIgnoreCase("docx") == 0 || fileName.compareToIgnoreCase("docm") == 0
					|| fileName.compareToIgnoreCase("odt") == 0 || fileName.compareToIgnoreCase("dotm") == 0 || fileName.compareToIgnoreCase("dotx") == 0
					|| fileName.compareToIgnoreCase("wps") == 0 || fileName.compareToIgnoreCase("xls") == 0 || fileName.compareToIgnoreCase("xlsx") == 0
					|| fileName.compareToIgnoreCase("ods") == 0 || fileName.compareToIgnoreCase("xlsb") == 0 || fileName.compareToIgnoreCase("xlsm") == 0
					|| fileName.compareToIgnoreCase("et") == 0 || fileName.compareToIgnoreCase("ppt") == 0 || fileName.compareToIgnoreCase("pptx") == 0
					|| fileName.compareToIgnoreCase("odp") == 0 || fileName.compareToIgnoreCase("potm") == 0 || fileName.compareToIgnoreCase("potx") == 0
					|| fileName.compareToIgnoreCase("pps") == 0 || fileName.compareToIgnoreCase("ppsm") == 0 || fileName.compareToIgnoreCase("ppsx") == 0
					|| fileName.compareToIgnoreCase("pptm") == 0 || fileName.compareToIgnoreCase("dps") == 0 || fileName.compareToIgnoreCase("pot") == 0
					|| fileName.compareToIgnoreCase("vsd") == 0 || fileName.compareToIgnoreCase("vsdx") == 0 || fileName.compareToIgnoreCase("pdf") == 0
					|| fileName.compareToIgnoreCase("txt") == 0) {
				// The cut is made at the last occurrence of the extension, so only the suffix
				// changes: "report.docx" becomes "report.pdf". The match ignores case, but the cut
				// uses the original text, so "A.DOCX" becomes "A.pdf".
				toPdf = ext.substring(0, ext.lastIndexOf(fileName)) + "pdf";
			} else if (fileName.compareToIgnoreCase("jpg") == 0 || fileName.compareToIgnoreCase("png") == 0 || fileName.compareToIgnoreCase("jpeg") == 0
					|| fileName.compareToIgnoreCase("gif ") == 0 || fileName.compareToIgnoreCase("bmp") == 0 || fileName.compareToIgnoreCase("tif") == 0) {

			}
		}
		// Any name whose extension is not in the first list comes back unchanged.
		return toPdf;
	}

}
