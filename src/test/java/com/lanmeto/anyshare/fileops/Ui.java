package com.lanmeto.anyshare.fileops;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.lang.reflect.Field;

/** Reaches the package-private views of the file screens, as a user sees them. */
final class Ui {
    private Ui() {
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + owner.getClass());
    }

    /** Lays out a shown popup's content as the window would, so its cells exist. */
    static void layOut(View content) {
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
    }

    /** Taps the entry at the position of a grid or list, as a finger does. */
    static void tapItem(AdapterView<?> list, int position) {
        Adapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        list.performItemClick(row, position, adapter.getItemId(position));
    }
}
