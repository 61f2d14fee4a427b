/*
 * Adapter base that rebinds one changed item in place instead of refreshing the whole list.
 * refreshVisibleItem checks whether the position is on screen, finds its row among the list's
 * children and passes that row's tag to bindItem, which subclasses implement.
 */
package com.lanmeto.libcommon.zfive.base;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

public abstract class ListItemAdapter extends BaseAdapter {

    /**
     * Binds the item at the given position to the tag of its visible row view.
     */
    public abstract void bindItem(Object viewTag, int position);

    public void bindViewItem(View view, int position) {
        // Rows without a tag are skipped, so only rows whose tag a subclass has set can be
        // rebound.
        if (view != null && view.getTag() != null) {
            bindItem(view.getTag(), position);
        }
    }

    public void refreshVisibleItem(int changePosition, AbsListView listView) {
        if (listView instanceof ListView) {
            ListView view = (ListView) listView;
            // ListView positions include header views, so the header count is subtracted to get
            // adapter positions. Example: with one header and list positions 5 to 9 visible,
            // adapter positions 4 to 8 are on screen, and position 6 maps to child 2.
            int firstVisiblePosition = view.getFirstVisiblePosition()
                    - view.getHeaderViewsCount();
            int lastVisiblePosition = view.getLastVisiblePosition()
                    - view.getHeaderViewsCount();
            if (changePosition >= firstVisiblePosition
                    && changePosition <= lastVisiblePosition) {

                View changeView = view.getChildAt(changePosition
                        - firstVisiblePosition);
                bindViewItem(changeView, changePosition);
            }

        } else {
            // Any AbsListView that is not a ListView is cast to GridView, which has no headers to
            // subtract.
            GridView view = (GridView) listView;
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int lastVisiblePosition = view.getLastVisiblePosition();
            if (changePosition >= firstVisiblePosition
                    && changePosition <= lastVisiblePosition) {

                View changeView = view.getChildAt(changePosition
                        - firstVisiblePosition);
                bindViewItem(changeView, changePosition);
            }
        }
    }
}
