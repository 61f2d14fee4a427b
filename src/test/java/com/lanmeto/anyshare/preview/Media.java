/*
 * Helpers shared by the preview tests. They build the file item a folder list hands to the opener,
 * and the start intent that carries it under "file". They read a screen's private fields by
 * reflection and unwrap a player down to the address the platform player was given. They also read
 * an address fully as bytes or as UTF-8 text. dataSource returns null until an address is set, so
 * callers poll it with waitUntil.
 */
package com.lanmeto.anyshare.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import docserver.DocServer;

/** Items and intents as the opener chain builds them, and reading what a screen was handed. */
final class Media {

    /**
     * Defaults the account to alice, whose files most tests open.
     */
    static ANObjectItem item(DocServer server, String path) {
        return item(server, "alice", path);
    }

    /**
     * Same fields as LegacyPreviewTest.item, but for the current UI's item type: the name is the
     * last path segment, the size is read from the server (so the file must exist), and the parent
     * id is the docid up to its last '/'.
     */
    static ANObjectItem item(DocServer server, String account, String path) {
        ANObjectItem item = new ANObjectItem();
        item.docid = server.docid(account, path);
        item.docname = path.substring(path.lastIndexOf('/') + 1);
        item.display = item.docname;
        item.size = server.read(item.docid).length;
        item.mParentDocId = item.docid.substring(0, item.docid.lastIndexOf('/'));
        return item;
    }

    static Intent intent(Context context, Class<?> screen, ANObjectItem item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("file", item);
        return new Intent(context, screen).putExtras(bundle);
    }

    /** Reads a field of the program's object by name (the screens keep their players package-private). */
    static Object field(Object owner, String name) throws Exception {
        // Walks from the object's class up through its superclasses; the first class that declares
        // the name wins, and NoSuchFieldException is thrown only when no class does.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The address the player stand-in (io.vov.vitamio.MediaPlayer over the platform player) was handed. */
    static String dataSource(Object vitamioPlayer) throws Exception {
        // Null means no player yet, which callers treat as not ready.
        if (vitamioPlayer == null) return null;
        Object inner = field(vitamioPlayer, "player");
        // Unwraps one player layer per call through its player field until the platform
        // MediaPlayer is reached; a layer without that field throws.
        if (!(inner instanceof android.media.MediaPlayer)) return dataSource(inner);
        android.media.MediaPlayer player = (android.media.MediaPlayer) inner;
        Object source = org.robolectric.Shadows.shadowOf(player).getDataSource();
        if (source == null) return null;
        // Takes the first instance String field of the shadow's data source object and returns its
        // value as the address.
        for (java.lang.reflect.Field f : source.getClass().getDeclaredFields()) {
            if (f.getType() == String.class && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                return (String) f.get(source);
            }
        }
        return null;
    }

    /** The platform player's shadow plays any source for a second (it decodes nothing). */
    static void playableMedia() {
        // The MediaInfo gives every source a 1000 ms duration and no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Reads in 8 KB chunks until read returns -1 at the end of the stream.
     */
    static byte[] bytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * Same read loop as bytes, decoded as UTF-8 for text checks.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
