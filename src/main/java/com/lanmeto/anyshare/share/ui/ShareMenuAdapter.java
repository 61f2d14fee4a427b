/*
 * Supplies the share-target grid: six icon and label pairs built once from resources when the
 * adapter is created. getView inflates share_menu_item for a new row and reuses the ViewHolder
 * stored in the tag of a recycled row. It then binds the icon as the view background and the label
 * in black. Grid positions 0 to 5 follow the order in buildMenuItems.
 */
package com.lanmeto.anyshare.share.ui;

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

public class ShareMenuAdapter extends BaseAdapter {
	private Context context;
	
	/**
	 * Each pair holds a drawable resource id and its label text; the list is fixed after
	 * construction.
	 */
	private ArrayList<Pair<Integer, String>> menuItems;

	@Override
	public Object getItem(int position) {
		// Returns the raw pair at that position, the same value getMenuItem gives.
		return getMenuItem(position);
	}

	public ShareMenuAdapter(Context context) {
		this.context = context;
		// Labels are resolved with the context given here, so this must be set before
		// buildMenuItems runs.
		this.menuItems = buildMenuItems();
	}

	@Override
	public int getCount() {
		return this.menuItems.size();
	}

	public Pair getMenuItem(int position) {
		return this.menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, because the list never changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when none is recycled; its holder is stored in the tag so later
		// binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.share_menu_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.icon = ((ImageView)convertView.findViewById(R.id.share_menu_img));
			holder.label = ((TextView)convertView.findViewById(R.id.share_menu_text));
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Uses the icon as the background resource rather than the image source, so it fills the
		// view.
		holder.icon.setBackgroundResource(this.menuItems.get(position).first.intValue());
		holder.label.setText(this.menuItems.get(position).second);
		holder.label.setTextColor(Color.BLACK);
		return convertView;
	}

	private ArrayList<Pair<Integer, String>> buildMenuItems() {
		ArrayList<Pair<Integer, String>> items = new ArrayList<Pair<Integer, String>>();
		// Order matters: position 0 is copy link, then SMS, the two chat targets, a literal label,
		// and position 5 is email.
		items.add(new Pair(Integer.valueOf(R.drawable.ic_share_link), this.context.getString(R.string.copy_link)));
		items.add(new Pair(Integer.valueOf(R.drawable.ic_share_mes), this.context.getString(R.string.sms)));
		items.add(new Pair(Integer.valueOf(R.drawable.ic_share_friend), this.context.getString(R.string.weixin_friends)));
		items.add(new Pair(Integer.valueOf(R.drawable.ic_share_zone), this.context.getString(R.string.friends_circle)));
		items.add(new Pair(Integer.valueOf(R.drawable.ic_share_qq), "QQ"));
		items.add(new Pair(Integer.valueOf(R.drawable.ic_share_mail), this.context.getString(R.string.email)));
		return items;
	}

	private final class ViewHolder {
		ImageView icon;
		TextView label;

		private ViewHolder() {
		}
	}
}
