package com.lanmeto.anyshare.preview;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lanmeto.anyshare.imgbackup.service.BackupImgService;
import com.lanmeto.anyshare.transport.service.DownloadService;
import com.lanmeto.anyshare.transport.service.UploadService;
import com.lanmeto.anyshare.zfive.imgbackup.service.Five_BackupImgService;
import com.lanmeto.anyshare.zfive.transport.service.Five_DownloadService;
import com.lanmeto.anyshare.zfive.transport.service.Five_UploadService;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Setup and checks for the picture screen and the download-to-open screen. */
final class OpenFiles {

    /**
     * The process-wide transport clients keep the service bound in an earlier test, and the
     * database handle its files: each test starts with fresh ones, and with services made
     * bindable afresh over the fresh database (the harness made them over the old one).
     */
    static void freshServices(Context context) throws Exception {
        for (String name : new String[]{"com.lanmeto.anyshare.transport.logic.DownloadServiceClient",
                "com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade"}) {
            Class<?> type = Class.forName(name);
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == type) {
                    Constructor<?> c = type.getDeclaredConstructor();
                    c.setAccessible(true);
                    f.setAccessible(true);
                    f.set(null, c.newInstance());
                }
            }
        }
        Field db = Class.forName("com.lanmeto.libcommon.zfive.util.DatabaseManager").getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        // and its file, which lies in the first test's folder for the whole run
        new File(new com.example.asacpubliclibrary.utils.SdcardFileUtil(context).createFile("db/defualt/anyshare.db").getPath()).delete();
        for (Class<? extends Service> type : Arrays.asList(DownloadService.class, UploadService.class,
                BackupImgService.class, Five_DownloadService.class, Five_UploadService.class, Five_BackupImgService.class)) {
            Intent intent = new Intent(context, type);
            IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
            shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(context, type), binder);
        }
    }

    /**
     * Glide also opens a file as a ParcelFileDescriptor (for video stills); closing one makes
     * Robolectric reach into java.io.FileDescriptor, which Java 17 refuses without
     * --add-opens java.base/java.io, and the load fails. Pictures decode from the stream, so the
     * test leaves Glide without the descriptor loader.
     */
    static void noFileDescriptors(Context context) {
        Glide.get(context).register(Uri.class, ParcelFileDescriptor.class, new ModelLoaderFactory<Uri, ParcelFileDescriptor>() {
            @Override
            public ModelLoader<Uri, ParcelFileDescriptor> build(Context c, GenericLoaderFactory factories) {
                return (model, width, height) -> null;
            }

            @Override
            public void teardown() {
            }
        });
    }

    /** A PNG of the given size, made on the JVM (its bytes are what the server holds). */
    static byte[] png(int width, int height) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Width x height of the decoded bitmap a view shows; the placeholder is a plain resource drawable. */
    static String shown(Drawable d) {
        if (d instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) d).getBitmap().getWidth() + "x" + ((GlideBitmapDrawable) d).getBitmap().getHeight();
        }
        return d == null ? "nothing" : "placeholder " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight();
    }

    /** A finger drawn from the right of the view to its left, in small steps, and a second to settle. */
    static void swipeLeft(android.view.View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 280, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, 280 - 24 * i, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, 40, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** A finger down and up on the middle of the view, and the second that a tap takes to play out. */
    static void tap(android.view.View view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 160, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 160, view.getHeight() / 2f, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The platform knows the type of a pdf (Robolectric's type map starts empty). */
    static void knowPdf() {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
    }

    /** The local file behind a content address of the app's file provider (res/xml/file_paths.xml). */
    static File file(Context context, Uri uri) {
        String root = uri.getPathSegments().get(0);
        File dir = "files".equals(root) ? context.getFilesDir()
                : "cache".equals(root) ? context.getCacheDir()
                : "external_files".equals(root) ? context.getExternalFilesDir(null)
                : "external_cache".equals(root) ? context.getExternalCacheDir()
                : "external".equals(root) ? Environment.getExternalStorageDirectory() : new File("/");
        return new File(dir, uri.getPath().substring(root.length() + 2));
    }
}
