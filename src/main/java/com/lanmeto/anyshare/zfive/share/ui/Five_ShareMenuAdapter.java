/*
 * Supplies the share grid with a fixed list of six targets, each an icon resource paired with a
 * label, built once in the constructor. getView inflates a cell or reuses a recycled one through a
 * ViewHolder tag, then fills in the icon and label for that position. A position is a direct index
 * into the list, so any code that acts by position depends on the order in buildMenuItems.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;

import java.util.ArrayList;

public class Five_ShareMenuAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Pair<Integer, String>> menuItems;

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    public Five_ShareMenuAdapter(Context context) {
        this.context = context;
        // context must be set first, because buildMenuItems reads its labels through it.
        menuItems = buildMenuItems();
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    public Pair<Integer, String> getMenuItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params on the item's root are not applied
            // against the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.zfive_share_menu_item, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.icon = convertView.findViewById(R.id.share_menu_img);
            viewHolder.label = convertView.findViewById(R.id.share_menu_text);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // The icon is set as the background, so it is stretched to the ImageView's bounds.
        viewHolder.icon.setBackgroundResource(menuItems.get(position).first);

        viewHolder.label.setText(menuItems.get(position).second);
        // The colour is set on every bind, so recycled cells also show black text.
        viewHolder.label.setTextColor(Color.BLACK);
        return convertView;
    }

    private ArrayList<Pair<Integer, String>> buildMenuItems() {
        ArrayList<Pair<Integer, String>> values = new ArrayList<>();
        values.add(new Pair<Integer, String>(R.drawable.ic_share_link, context.getString(R.string.copy_link)));
        values.add(new Pair<Integer, String>(R.drawable.ic_share_mes, context.getString(R.string.sms)));
        values.add(new Pair<Integer, String>(R.drawable.ic_share_friend, context.getString(R.string.weixin_friends)));
        values.add(new Pair<Integer, String>(R.drawable.ic_share_zone, context.getString(R.string.friends_circle)));
        // The QQ label is a literal rather than a string resource, so it is the same in every
        // locale.
        values.add(new Pair<Integer, String>(R.drawable.ic_share_qq, "QQ"));
        values.add(new Pair<Integer, String>(R.drawable.ic_share_mail, context.getString(R.string.email)));
        return values;
    }

    private final class ViewHolder {

        ImageView icon;
        TextView label;
    }
}
