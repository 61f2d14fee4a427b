/*
 * Stands in for the media provider's audio and video for the upload pickers. Tests fill the static
 * lists audio and video; query picks the list by the external audio or video URI, and any other
 * URI gives an empty cursor. Inserts, deletes and updates change nothing.
 */
package com.lanmeto.anyshare.fileops;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The media provider as the upload pickers read it: the audio and video files put in the lists. */
public class FakeMedia extends ContentProvider {
    static final List<File> audio = new ArrayList<>();
    static final List<File> video = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Without a projection, only _ID and DATA are returned.
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        MatrixCursor c = new MatrixCursor(columns);
        List<File> files = uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) ? audio
                : uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? video : new ArrayList<File>();
        // Ids are numbered from 1 in list order.
        int id = 1;
        for (File f : files) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.MediaColumns._ID: row[i] = id; break;
                    case MediaStore.MediaColumns.DATA: row[i] = f.getPath(); break;
                    // The display name and the title are both the file name.
                    case MediaStore.MediaColumns.DISPLAY_NAME: case MediaStore.MediaColumns.TITLE: row[i] = f.getName(); break;
                    case MediaStore.MediaColumns.SIZE: row[i] = f.length(); break;
                    // The MIME type goes by the list and not by the file name: every audio row is
                    // audio/mpeg, every video row video/mp4.
                    case MediaStore.MediaColumns.MIME_TYPE: row[i] = files == audio ? "audio/mpeg" : "video/mp4"; break;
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
        // No row is created, so null is returned.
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
