/*
 * Manages an app cache directory on external storage and offers path, size and icon helpers around
 * it. Creating an instance resolves the cache directory into the static cacheDir field. The
 * instance and static methods that accept relative paths then build their paths by appending to
 * that field, so an instance should be built before those calls. The static size formatters,
 * extension lookup, icon mapping and PDF-name rewriting are pure string helpers, except that
 * getFileIconPath also reads cacheDir.
 */
package com.example.asacpubliclibrary.utils;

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
 * SdcardFileUtil
 * 类功能描述:这个类是提供SD卡的一些文件的工具类
 */
@SuppressLint("DefaultLocale")
public class SdcardFileUtil {
    /**
     * Static but assigned through the constructor, so each new instance replaces the context seen
     * by all of them.
     */
    private static Context context;

    // 缓存目录可以系统选择
    public static String cacheDir = "";

    /**
     * isExternalStorageMounted(判断是否存在外置存储) 方法
     **/
    public static boolean isExternalStorageMounted() {
        // Only the fully mounted state counts. Read-only or shared states return false.
        return (Environment.MEDIA_MOUNTED).equals(Environment.getExternalStorageState());
    }

    /**
     * 构造函数
     *
     * @param context
     **/
    public SdcardFileUtil(Context context) {
        this.context = context;
        // Runs on every construction, so a later instance can move cacheDir for every earlier one.
        initCacheDir(context);
    }

    /**
     * initCacheDir:(初始化缓存目录) void
     *
     * @param context
     */
    private void initCacheDir(Context context) {
        // When storage is not mounted, cacheDir keeps its previous value. On first use that is the
        // initial empty string.
        if (isExternalStorageMounted()) {
            // getExternalFilesDir can return null. The fallback builds the same
            // "<package>/files/cache/" layout by hand under the storage root.
            if (context.getExternalFilesDir(null) != null) {
                cacheDir = context.getExternalFilesDir(null) + "/cache/";
            } else {
                cacheDir = Environment.getExternalStorageDirectory() + "/" + context.getPackageName()
                        + "/files/cache/";
            }

            File cacheFolder = new File(cacheDir);
            if (!cacheFolder.exists()) {
                // The result of mkdirs is ignored, so a failure shows up only later, when files
                // are created inside the directory.
                cacheFolder.mkdirs();
            }

        }
    }

    /**
     * getCacheDir(获得缓存目录) 方法
     **/
    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * 在缓存目录创建新文件
     *
     * @param relativePath
     *            相对路径，相对于缓存目录
     * @return 创建的文件
     * @throws IOException
     */
    public File createFile(String relativePath) throws IOException {
        // Example: "docs/a/b.txt" has the parent "docs/a", which is created under cacheDir before
        // the file itself. A bare name has a null parent, so only cacheDir is ensured.
        String parentPath = new File(relativePath).getParent();
        createCacheDir(parentPath == null ? "" : parentPath);
        File file = new File(cacheDir + relativePath);
        if (!file.exists()) {
            // An existing file is returned untouched, not truncated.
            file.createNewFile();
        }
        return file;
    }

    /**
     * getFileEnsuringParent:(获取文件，并确保文件所在目录存在) File
     *
     * @param relativePath
     */
    public File getFileEnsuringParent(String relativePath) {
        // Same parent handling as createFile, but the file itself is not created.
        String parentPath = new File(relativePath).getParent();
        createCacheDir(parentPath == null ? "" : parentPath);
        return new File(cacheDir + relativePath);
    }

    /**
     * 获取缓存目录下的文件
     *
     * @param relativePath
     *            相对路径，相对于缓存目录
     * @return 文件
     */
    public File getFile(String relativePath) {
        // No directories are created. The file may not exist.
        return new File(cacheDir + relativePath);
    }

    /**
     * 判断缓存目录下的路径是否是目录
     *
     * @param relativePath
     *            路径，相对于缓存目录
     * @return 如果是目录则返回true，不是目录或者不存在则返回false
     */
    public boolean isDirInCache(String relativePath) {
        // False both for regular files and for missing paths.
        return new File(cacheDir + relativePath).isDirectory();
    }

    /**
     * existsInCache(判断文件或目录是否存在，在缓存目录里) 方法
     *
     * @param relativePath
     *            文件或目录的相对路径，相对于缓存目录
     **/
    public boolean existsInCache(String relativePath) {
        return new File(cacheDir + relativePath).exists();
    }

    /**
     * existsAbsolute(判断一个绝对路径上的文件或目录是否存在) 方法
     *
     * @param absolutePath
     *            绝对路径
     **/
    public boolean existsAbsolute(String absolutePath) {
        return new File(absolutePath).exists();
    }

    /**
     * 修改文件名（文件必须存在，否则不做修改）
     *
     * @param file
     *            需要修改名字的文件
     * @param newName
     *            修改的名字
     */
    public void renameFile(File file, String newName) {

        // A missing source file is silently ignored. The rename result is not checked either.
        if (file.exists()) {

            // 新名字最多保留最后50个字符
            File newFile = null;
            String shortName = "";
            // Keeps the tail, so the extension survives: a 60-character name loses its first 10
            // characters.
            if (newName.length() > 50) {
                shortName = newName.substring(newName.length() - 50, newName.length());
            } else {
                shortName = newName;
            }
            // The parent is found by splitting on '/', and joinPath then adds File.separator. Both
            // are "/" on Android.
            String destPath = getParentPath(file.getAbsolutePath());
            String newPath = joinPath(destPath, shortName);
            newFile = new File(newPath);
            file.renameTo(newFile);

        }
    }

    /**
     * getParentPath(获取路径的父目录) 方法
     *
     * @param path
     *            路径
     **/
    public String getParentPath(String path) {
        String parentPath = "";
        // Only '/' is recognized. With no slash the parent is "", and a trailing slash yields the
        // path minus that slash.
        int index = path.lastIndexOf('/');
        if (index != -1) {
            parentPath = path.substring(0, index);
        }

        return parentPath;
    }

    /**
     * joinPath(拼接路径) 方法
     *
     * @param prefix
     *            前一段路径
     * @param suffix
     *            后一段路径
     **/
    public String joinPath(String prefix, String suffix) {
        String newPath = "";
        // Prevents a doubled separator: "a/" + "b" gives "a/b", and so does "a" + "b".
        if (prefix.endsWith(File.separator)) {
            newPath = prefix + suffix;
        } else {
            newPath = prefix + File.separator + suffix;
        }
        return newPath;
    }

    /**
     * createCacheDir(创建一个目录，相对于缓存目录) 方法
     *
     * @param relativePath
     *            创建目录的相对路径,相对于缓存目录
     **/
    public File createCacheDir(String relativePath) {
        File cacheFile = new File(cacheDir + relativePath);
        // The result is ignored. The File is returned whether or not creation succeeded, so
        // callers must check exists or isDirectory themselves.
        cacheFile.mkdirs();
        return cacheFile;
    }

    /**
     * createDir(创建一个绝对路径的目录) 方法
     *
     * @param absolutePath
     *            绝对路径
     **/
    public File createDir(String absolutePath) {
        File file = new File(absolutePath);
        file.mkdirs();
        return file;
    }

    /**
     * 获取缓存目录下的目录占用磁盘空间的大小
     *
     * @param relativePath
     *            目录的相对路径，相对于缓存目录
     * 
     */
    public long getSizeInCache(String relativePath) {
        // Starts the accumulator at 0. A regular file or missing path also gives 0, so this
        // reports directory totals only.
        return computeSize(new File(cacheDir + relativePath), 0);
    }

    /**
     * 删除缓存目录下的文件
     *
     * @param relativePath
     *            文件相对路径，相对于缓存目录
     * 
     */
    public boolean deleteInCache(String relativePath) {
        // A path that is already missing counts as success.
        boolean isDone = true;
        File file = new File(cacheDir + relativePath);
        if (!file.exists()) {
            return isDone;
        }
        // Directories are never removed here. They return false, and deleteDirectory handles them
        // instead.
        if (file.isDirectory()) {
            isDone = false;
        } else {
            isDone = file.delete();
        }
        return isDone;
    }

    /**
     * 删除目录及其下的所有文件
     *
     * @param file
     *            待删除的目录
     * @return 是否处理了该目录
     */
    public boolean deleteDirectory(File file) {
        // Returns false for null, missing or regular-file input. Any existing directory ends with
        // true, whatever the individual deletes returned.
        boolean isDone = false;
        if (file == null) {
            return isDone;
        }
        if (!file.exists()) {
            return isDone;
        }
        if (file.isFile()) {
            return isDone;
        }
        File[] childFiles = file.listFiles();
        for (File child : childFiles) {
            if (child.isFile()) {
                isDone = child.delete();
            } else if (child.isDirectory()) {
                // Depth-first recursion empties each subdirectory first, because File.delete
                // cannot remove a non-empty directory.
                isDone = deleteDirectory(child);
            }
        }
        // Deletes the now-empty directory itself. The outcome is not reflected in the result.
        file.delete();
        isDone = true;
        return isDone;
    }

    /**
     * 递归计算目录实际的大小。如果是文件或者不存在，则返回0；如果是目录，返回目录下所有文件（plist.xml除外）的大小+size
     *
     * @param file
     *            需要计算的目录
     * @param size
     *            已累计的大小
     * 
     */
    public long computeSize(File file, long size) {
        // The running total is passed down and returned up. Example: size 0, a.txt of 100 bytes
        // and sub/b of 50 bytes gives 150, while plist.xml files add nothing at any depth.
        long length = size;
        if (file == null) {
            return 0l;
        }
        if (!file.exists()) {
            return 0l;
        }
        if (file.isFile()) {
            return 0l;
        }
        try {
            File[] childFiles = file.listFiles();
            for (File child : childFiles) {
                if (child.isFile() && !child.getName().equals("plist.xml")) {
                    length += child.length();
                } else if (child.isDirectory()) {
                    // Assignment rather than addition is correct here, because the recursive call
                    // already includes the current length in its return value.
                    length = computeSize(child, length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }

    /**
     * 获取内置sd卡的空闲容量
     * 
     * @return
     */
    @SuppressLint("NewApi")
    public static long getAvailableStorageBytes() {
        File pathFile = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(pathFile.getAbsolutePath());
        long blockSize;
        long availableBlocks;

        // The long getters exist from API 18 (JELLY_BEAN_MR2) on. Older releases fall back to the
        // int getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        }

        // Multiplying longs avoids int overflow: 4096-byte blocks × 1,000,000 free blocks =
        // 4,096,000,000 bytes.
        return availableBlocks * blockSize;

    }

    /**
     * 把一个非负的整数转换成合适的单位，KB，MB，GB，后面的单位隔1024递进
     * 
     * @param length
     *            非负的整数
     * @return
     */
    public static String formatSize(long length) {
        String result = null;
        // 1024 × 1024 fits in int before widening. The GB product is computed in long because
        // sumMb is long.
        long sumMb = 1024 * 1024;
        long sumGb = sumMb * 1024;
        // Tested from largest to smallest unit. For example, 1536 gives "1.50KB", 1048576 gives
        // "1.00MB" and 500 gives "500B".
        if (length >= sumGb) {
            // String.format uses the default locale here, as the class-level DefaultLocale
            // suppression allows, so some locales print a comma as the decimal mark.
            result = String.format("%.2fGB", (float) length / (float) sumGb);
        } else if (length >= sumMb) {
            result = String.format("%.2fMB", (float) length / (float) sumMb);
        } else if (length >= 1024) {
            result = String.format("%.2fKB", (float) length / (float) 1024);
        } else {
            result = String.format("%dB", length);
        }
        return result;
    }

    /**
     * 把一个非负的整数转换成合适的单位，KB，MB，GB，后面的单位隔1024递进
     * 这个方法，直接显示出相应单位级别的整数值。
     * 
     * @param length
     *            非负的整数
     * @return
     */
    public static String formatSizeWhole(long length) {
        String result = null;
        long sumMb = 1024 * 1024;
        long sumGb = sumMb * 1024;
        if (length >= sumGb) {
            // Integer division truncates, not rounds: 1.9 GB prints "1GB" and 1536 bytes prints
            // "1KB".
            result = String.format("%dGB", length / sumGb);
        } else if (length >= sumMb) {
            result = String.format("%dMB", length / sumMb);
        } else if (length >= 1024) {
            result = String.format("%dKB", length / 1024);
        } else {
            result = String.format("%dB", length);
        }
        return result;
    }

    /**
     * 获取文件拓展名
     */
    public static String getExtension(String filePath) {
        // Null and "" are returned as given, so callers can receive "" as well as null.
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }

        int index = filePath.lastIndexOf('.');
        // A name with no dot, or ending in a dot such as "file.", has no extension. For "a.tar.gz"
        // only "gz" is returned.
        if (index <= -1 || index >= filePath.length() - 1) {
            return null;
        } else {
            return filePath.substring(index + 1);
        }
    }
    /**
     * 获取缩略图名
     */
    public static int getFileIconRes(String filePath, boolean isDirectory) {

        String extension = getExtension(filePath);
        int iconId;

        // isDirectory is consulted only when no extension is found, so a directory named "x.pdf"
        // gets the PDF icon. An empty filePath yields "" and takes the final file-icon branch.
        if (extension == null) {
            if (!isDirectory) {
                iconId = R.drawable.icon_file;
            } else {
                iconId = R.drawable.directory_normal;
            }
        } else if (extension.compareToIgnoreCase("doc") == 0
                || extension.compareToIgnoreCase("docx") == 0
                || extension.compareToIgnoreCase("dot") == 0
                || extension.compareToIgnoreCase("docm") == 0
                || extension.compareToIgnoreCase("dotm") == 0
                || extension.compareToIgnoreCase("dotx") == 0) {
            iconId = R.drawable.icon_word;
        } else if (extension.compareToIgnoreCase("xls") == 0
                || extension.compareToIgnoreCase("xlsx") == 0
                || extension.compareToIgnoreCase("xlsm") == 0
                || extension.compareToIgnoreCase("xltm") == 0
                || extension.compareToIgnoreCase("xltx") == 0
                || extension.compareToIgnoreCase("xlt") == 0
                || extension.compareToIgnoreCase("et") == 0) {
            iconId = R.drawable.icon_excel;
        } else if (extension.compareToIgnoreCase("jpg") == 0
                || extension.compareToIgnoreCase("png") == 0
                || extension.compareToIgnoreCase("jpeg") == 0
                || extension.compareToIgnoreCase("gif") == 0
                || extension.compareToIgnoreCase("bmp") == 0
                || extension.compareToIgnoreCase("tiff") == 0) {
            iconId = R.drawable.icon_img;
        } else if (extension.compareToIgnoreCase("ppt") == 0
                || extension.compareToIgnoreCase("pptx") == 0
                || extension.compareToIgnoreCase("pps") == 0
                || extension.compareToIgnoreCase("potx") == 0
                || extension.compareToIgnoreCase("pot") == 0
                || extension.compareToIgnoreCase("ppsx") == 0) {
            iconId = R.drawable.icon_ppt;
        } else if (extension.compareToIgnoreCase("pdf") == 0) {
            iconId = R.drawable.icon_pdf;
        } else if (extension.compareToIgnoreCase("mp3") == 0
                || extension.compareToIgnoreCase("wav") == 0
                || extension.compareToIgnoreCase("aac") == 0
                || extension.compareToIgnoreCase("m4a") == 0
                || extension.compareToIgnoreCase("flac") == 0
                || extension.compareToIgnoreCase("wma") == 0
                || extension.compareToIgnoreCase("ape") == 0
                || extension.compareToIgnoreCase("ogg") == 0) {
            iconId = R.drawable.icon_audio;
        } else if (extension.compareToIgnoreCase("3gp") == 0
                || extension.compareToIgnoreCase("rm") == 0
                || extension.compareToIgnoreCase("mp4") == 0
                || extension.compareToIgnoreCase("rmvb") == 0
                || extension.compareToIgnoreCase("avi") == 0
                || extension.compareToIgnoreCase("asf") == 0
                || extension.compareToIgnoreCase("flv") == 0
                || extension.compareToIgnoreCase("mkv") == 0
                || extension.compareToIgnoreCase("wmv") == 0
                || extension.compareToIgnoreCase("mov") == 0
                || extension.compareToIgnoreCase("mpeg") == 0) {
            iconId = R.drawable.icon_video;
        } else if (extension.compareToIgnoreCase("txt") == 0) {
            iconId = R.drawable.icon_txt;
        } else if (extension.compareToIgnoreCase("rar") == 0
                || extension.compareToIgnoreCase("zip") == 0
                || extension.compareToIgnoreCase("7z") == 0) {
            iconId = R.drawable.icon_rar;
        } else if (extension.compareToIgnoreCase("exe") == 0
                || extension.compareToIgnoreCase("ipa") == 0) {
            iconId = R.drawable.icon_exe;
        } else if (extension.compareToIgnoreCase("html") == 0
                || extension.compareToIgnoreCase("htm") == 0
                || extension.compareToIgnoreCase("jsp") == 0
                || extension.compareToIgnoreCase("asp") == 0
                || extension.compareToIgnoreCase("php") == 0) {
            iconId = R.drawable.icon_html;
        } else if (extension.compareToIgnoreCase("cad") == 0) {
            iconId = R.drawable.icon_cad;
        } else if (extension.compareToIgnoreCase("psd") == 0) {
            iconId = R.drawable.icon_psd;
        } else if (extension.compareToIgnoreCase("vcd") == 0) {
            iconId = R.drawable.icon_vcd;
        } else {
            iconId = R.drawable.icon_file;
        }
        return iconId;

    }

    /**
     * 获取缩略图名
     */
    public static String getFileIconPath(String filePath, boolean isDirectory) {

        // Uses the same extension grouping as getFileIconRes, but returns a PNG path under
        // cacheDir + "shareimg/". The result therefore depends on cacheDir having been set by a
        // constructor.
        String extension = getExtension(filePath);
        String iconPath;

        if (extension == null) {
            if (!isDirectory) {
                iconPath = cacheDir + "shareimg/" + "icon_file.png";
            } else {
                iconPath = cacheDir + "shareimg/" + "directory_normal.png";
            }
        } else if (extension.compareToIgnoreCase("doc") == 0
                || extension.compareToIgnoreCase("docx") == 0
                || extension.compareToIgnoreCase("dot") == 0
                || extension.compareToIgnoreCase("docm") == 0
                || extension.compareToIgnoreCase("dotm") == 0
                || extension.compareToIgnoreCase("dotx") == 0) {
            iconPath = cacheDir + "shareimg/" + "icon_word.png";
        } else if (extension.compareToIgnoreCase("xls") == 0
                || extension.compareToIgnoreCase("xlsx") == 0
                || extension.compareToIgnoreCase("xlsm") == 0
                || extension.compareToIgnoreCase("xltm") == 0
                || extension.compareToIgnoreCase("xltx") == 0
                || extension.compareToIgnoreCase("xlt") == 0
                || extension.compareToIgnoreCase("et") == 0) {
            iconPath = cacheDir + "shareimg/" + "icon_excel.png";
        } else if (extension.compareToIgnoreCase("jpg") == 0
                || extension.compareToIgnoreCase("png") == 0
                || extension.compareToIgnoreCase("jpeg") == 0
                || extension.compareToIgnoreCase("gif") == 0
                || extension.compareToIgnoreCase("bmp") == 0
                || extension.compareToIgnoreCase("tiff") == 0) {
            iconPath = cacheDir + "shareimg/" + "icon_img.png";
        } else if (extension.compareToIgnoreCase("ppt") == 0
                || extension.compareToIgnoreCase("pptx") == 0
                || extension.compareToIgnoreCase("pps") == 0
                || extension.compareToIgnoreCase("potx") == 0
                || extension.compareToIgnoreCase("pot") == 0
                || extension.compareToIgnoreCase("ppsx") == 0) {
            iconPath = cacheDir + "shareimg/" + "icon_ppt.png";
        } else if (extension.compareToIgnoreCase("pdf") == 0) {
            iconPath = cacheDir + "shareimg/" + "icon_pdf.png";
        } else if (extension.compareToIgnoreCase("mp3") == 0
                || extension.compareToIgnoreCase("wav") == 0
                || extension.compareToIgnoreCase("aac") == 0
                || extension.compareToIgnoreCase("m4a") == 0
                || extension.compareToIgnoreCase("flac") == 0
                || extension.compareToIgnoreCase("wma") == 0
                || extension.compareToIgnoreCase("ape") == 0
                || extension.compareToIgnoreCase("ogg") == 0) {
            iconPath = cacheDir + "shareimg/" + "icon_audio.png";
        } else if (extension.compareToIgnoreCase("3gp") == 0
                || extension.compareToIgnoreCase("rm") == 0
                || extension.compareToIgnoreCase("mp4") == 0
                || extension.compareToIgnoreCase("rmvb") == 0
                || extension.compareToIgnoreCase("avi") == 0
                || extension.compareToIgnoreCase("asf") == 0
                || extension.compareToIgnoreCase("flv") == 0
                || extension.compareToIgnoreCase("mkv") == 0
                || extension.compareToIgnoreCase("wmv") == 0
                || extension.compareToIgnoreCase("mov") == 0
                || extension.compareToIgnoreCase("mpeg") == 0) {
            iconPath = cacheDir + "shareimg/" + "icon_video.png";
        } else if (extension.compareToIgnoreCase("txt") == 0) {
            iconPath = cacheDir + "shareimg/" + "icon_txt.png";
        } else if (extension.compareToIgnoreCase("rar") == 0
                || extension.compareToIgnoreCase("zip") == 0
                || extension.compareToIgnoreCase("7z") == 0) {
            iconPath = cacheDir + "shareimg/" + "icon_rar.png";
        } else if (extension.compareToIgnoreCase("exe") == 0
                || extension.compareToIgnoreCase("ipa") == 0) {
            iconPath = cacheDir + "shareimg/" + "icon_exe.png";
        } else if (extension.compareToIgnoreCase("html") == 0
                || extension.compareToIgnoreCase("htm") == 0
                || extension.compareToIgnoreCase("jsp") == 0
                || extension.compareToIgnoreCase("asp") == 0
                || extension.compareToIgnoreCase("php") == 0) {
            iconPath = cacheDir + "shareimg/" + "icon_html.png";
        } else if (extension.compareToIgnoreCase("cad") == 0) {
            iconPath = cacheDir + "shareimg/" + "icon_cad.png";
        } else if (extension.compareToIgnoreCase("psd") == 0) {
            iconPath = cacheDir + "shareimg/" + "icon_psd.png";
        } else if (extension.compareToIgnoreCase("vcd") == 0) {
            iconPath = cacheDir + "shareimg/" + "icon_vcd.png";
        } else {
            iconPath = cacheDir + "shareimg/" + "icon_file.png";
        }
        return iconPath;

    }

    /**
     * 把一个path或者文件名的后缀进行替换成pdf（图片等其他格式保持不变）
     * 
     * @return
     */
    public static String replaceWithPdfExtension(String filePath) {
        String extension = getExtension(filePath);
        String pdfPath;
        // Covers null, names without a usable extension and names ending in a dot. These are
        // returned as given, and an empty input comes back unchanged through the final else.
        if (null == extension) {
            pdfPath = filePath;
        } else if (extension.compareToIgnoreCase("doc") == 0
                || extension.compareToIgnoreCase("docx") == 0
                || extension.compareToIgnoreCase("docm") == 0
                || extension.compareToIgnoreCase("odt") == 0
                || extension.compareToIgnoreCase("dotm") == 0
                || extension.compareToIgnoreCase("dotx") == 0
                || extension.compareToIgnoreCase("wps") == 0) {
            // The extension is taken after the last dot, so its last occurrence is the suffix. For
            // example, "report.DOCX" becomes "report.pdf", and the original case of the dropped
            // extension doesn't matter.
            pdfPath = filePath.substring(0, filePath.lastIndexOf(extension)) + "pdf";
        } else if (extension.compareToIgnoreCase("xls") == 0
                || extension.compareToIgnoreCase("xlsx") == 0
                || extension.compareToIgnoreCase("ods") == 0
                || extension.compareToIgnoreCase("xlsb") == 0
                || extension.compareToIgnoreCase("xlsm") == 0
                || extension.compareToIgnoreCase("et") == 0
        ) {
            pdfPath = filePath.substring(0, filePath.lastIndexOf(extension)) + "pdf";
        } else if (extension.compareToIgnoreCase("ppt") == 0
                || extension.compareToIgnoreCase("pptx") == 0
                || extension.compareToIgnoreCase("odp") == 0
                || extension.compareToIgnoreCase("potm") == 0
                || extension.compareToIgnoreCase("potx") == 0
                || extension.compareToIgnoreCase("pps") == 0
                || extension.compareToIgnoreCase("ppsm") == 0
                || extension.compareToIgnoreCase("ppsx") == 0
                || extension.compareToIgnoreCase("pptm") == 0
                || extension.compareToIgnoreCase("dps") == 0
                || extension.compareToIgnoreCase("pot") == 0
        ) {
            pdfPath = filePath.substring(0, filePath.lastIndexOf(extension)) + "pdf";
        } else if (extension.compareToIgnoreCase("vsd") == 0
                || extension.compareToIgnoreCase("vsdx") == 0) {
            pdfPath = filePath.substring(0, filePath.lastIndexOf(extension)) + "pdf";
        } else if (extension.compareToIgnoreCase("pdf") == 0) {
            // A PDF is rebuilt the same way, so "a.PDF" comes back as "a.pdf".
            pdfPath = filePath.substring(0, filePath.lastIndexOf(extension)) + "pdf";
        } else if (extension.compareToIgnoreCase("txt") == 0) {
            pdfPath = filePath.substring(0, filePath.lastIndexOf(extension)) + "pdf";
        } else if (extension.compareToIgnoreCase("jpg") == 0
                || extension.compareToIgnoreCase("png") == 0
                || extension.compareToIgnoreCase("jpeg") == 0
                || extension.compareToIgnoreCase("gif ") == 0
                || extension.compareToIgnoreCase("bmp") == 0
                || extension.compareToIgnoreCase("tif") == 0) {
            // Images and every unlisted extension keep their original path.
            pdfPath = filePath;
        } else {
            pdfPath = filePath;
        }

        return pdfPath;

    }

    // 如果文件名超过50，只保留最后50个字符
    /*
     * @param fullName
     *            文件名
     */
    public static String shortenName(String fullName) {
        String result = "";
        // Same 50-character tail rule as renameFile. A 51-character name loses only its first
        // character.
        if (fullName.length() > 50) {
            result = fullName.substring(fullName.length() - 50, fullName.length());
        } else {
            result = fullName;
        }
        return result;
    }

}
