/*
 * Flat list adapter that draws a list of items with the same row layout as the destination
 * children. Rows are reused through a tagged ItemViewHolder and bound in onTagItem. Only entries
 * whose size is -1 show their content, with a folder icon and text greyed when
 * ischooseDirectoryState is set.
 */
package com.lanmeto.anyshare.destparent.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.libcommon.base.ItemClickAdapter;
import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.List;

public class ItemListAdapter extends ItemClickAdapter {
    private Context context;
    /**
     * Holds the caller's list reference; position i always maps to items.get(i).
     */
    private List<ANObjectItem> items = null;

    public ItemListAdapter(Context context, List<ANObjectItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        // An untagged or null convertView gets a freshly inflated row with a new holder.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ItemViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_destparent_listview, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Binding goes through onTagItem, which takes the holder and position.
        onTagItem(holder, position);
        return convertView;
    }

    static class ItemViewHolder {
        public ASTextView nameText;
        public ImageView icon;
        public ImageView arrowIcon;
        public LinearLayout contentLayout;

        public ItemViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            nameText = (ASTextView) convertView.findViewById(R.id.tv_file_name);
            arrowIcon = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
            contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
        }
    }

    @Override
    public void onTagItem(Object holder, int position) {
        ANObjectItem item = items.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Size -1 selects the shown case; any other size hides ll_content and leaves the row
        // empty.
        if (item.size == -1) {
            itemViewHolder.contentLayout.setVisibility(View.VISIBLE);
            itemViewHolder.nameText.setText(item.docname);
            itemViewHolder.icon.setImageResource(R.drawable.directory_normal);

            if (item.ischooseDirectoryState) {
                // 0x66333333, the same grey as unchosen text but with alpha 0x66, paired with the
                // grey folder icon.
                itemViewHolder.nameText.setTextColor(0x66 << 24 | 0x33 << 16 | 0x33 << 8
                        | 0x33);
                itemViewHolder.icon.setImageResource(R.drawable.directory_normal_gray);
            } else {
                itemViewHolder.nameText.setTextColor(0XFF << 24 | 0x33 << 16 | 0x33 << 8 | 0x33);
                // Reads as ((userdoc or sharedoc) and root) ? icon_grwd : directory_normal; e.g.
                // "sharedoc" at "root" gets icon_grwd, while "groupdoc" at "root" gets the plain
                // folder icon here, unlike in DestParentEntryAdapter.
                itemViewHolder.icon
                        .setImageResource(("userdoc".equals(item.doctype)
                                || "sharedoc"
                                .equals(item.doctype))
                                && "root".equals(item.mParentPath) ? R.drawable.icon_grwd
                                : R.drawable.directory_normal);
            }
        } else {
            // The row itself stays in the list; only its content layout is hidden.
            itemViewHolder.contentLayout.setVisibility(View.GONE);
        }
    }
}
