/*
 * Serves image rows from the static images list to code that queries the media provider. Each row
 * has an id, name, path, size, modification time in seconds and folder name. Tests fill the list,
 * and each query copies it, so sorting never changes it. Writes are ignored and report that
 * nothing changed.
 */
package com.lanmeto.anyshare.transport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The media provider as the backup scanner reads it: the image files put in {@link #images}. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Static and shared by every query; rows added stay for later queries until the list is
     * cleared.
     */
    public static final List<File> images = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        List<File> rows = new ArrayList<>(images);
        // the provider sorts as asked: newest first for the backup scan, by path for the folder list
        if (order != null && order.startsWith(MediaStore.Images.Media.DATE_MODIFIED)) {
            // Sorts newest first at second precision. Two files modified in the same second keep
            // their list order, because List.sort is stable.
            rows.sort((a, b) -> Long.compare(b.lastModified() / 1000, a.lastModified() / 1000));
        } else if (order != null && order.startsWith(MediaStore.Images.Media.DATA)) {
            // Sorts in reverse path order, for example /a/2.jpg before /a/1.jpg.
            rows.sort((a, b) -> b.getPath().compareTo(a.getPath()));
        }
        // Ids start at 1 and follow the sorted order, so a file's id depends on the requested
        // order.
        int id = 1;
        for (File f : rows) {
            // getParentFile must not be null, so each listed file needs a parent directory.
            c.addRow(new Object[]{id++, f.getName(), f.getPath(), f.length(), f.lastModified() / 1000, f.getParentFile().getName()});
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
