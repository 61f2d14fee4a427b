/*
 * Stands in for the media provider's images for the image pickers and the camera. Tests fill the
 * static list images; query turns those files into rows on the external images URI only. Inserts,
 * as the camera makes them, are recorded in the static map inserted. Both collections are static,
 * so their content carries over between instances until a test clears them.
 */
package com.lanmeto.anyshare.fileops;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The media provider as the image pickers and the camera use it: the image files put in the list, and the paths the camera inserts. */
public class FakeImages extends ContentProvider {
    static final List<File> images = new ArrayList<>();
    /**
     * Maps each URI returned by insert to the DATA path it was given.
     */
    static final Map<Uri, String> inserted = new HashMap<>();

    private static final String[] ALL = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Without a projection, all the columns in ALL are returned.
        String[] columns = projection != null ? projection : ALL;
        MatrixCursor c = new MatrixCursor(columns);
        // Any other URI gets an empty cursor that still has the requested columns.
        if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            return c;
        }
        // Ids are numbered from 1 in list order, so the first image is row 1.
        int id = 1;
        for (File f : images) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.Images.Media._ID: row[i] = id; break;
                    case MediaStore.Images.Media.DATA: row[i] = f.getPath(); break;
                    case MediaStore.Images.Media.DISPLAY_NAME: row[i] = f.getName(); break;
                    case MediaStore.Images.Media.SIZE: row[i] = f.length(); break;
                    // The bucket id is the hash of the parent path as a string, so files in one
                    // folder share a bucket.
                    case MediaStore.Images.Media.BUCKET_ID: row[i] = String.valueOf(f.getParent().hashCode()); break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = f.getParentFile().getName(); break;
                    // Dates are in seconds: lastModified is in milliseconds, so 1500000000000
                    // becomes 1500000000.
                    case MediaStore.Images.Media.DATE_ADDED: case MediaStore.Images.Media.DATE_MODIFIED: row[i] = f.lastModified() / 1000; break;
                    // Columns not listed here come back as null.
                    default: row[i] = null;
                }
            }
            id++;
            c.addRow(row);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Ids start at 100 and go up by the number of inserts so far: the first insert gets
        // .../100, the second .../101.
        Uri row = ContentUris.withAppendedId(uri, 100 + inserted.size());
        inserted.put(row, values.getAsString(MediaStore.Images.Media.DATA));
        return row;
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
