/*
 * Feeds a list of strings, either server addresses or account names, into rows inflated from
 * item_layout_pop_history. Each row shows the string and a delete button. A button click hands the
 * row's string to the registered OnDeleteListener, which decides what to delete and reloads the
 * items through setItems().
 */
package com.lanmeto.anyshare.login.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ASTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * 历史服务器地址
 */
public class ServerHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * setItems() replaces the whole list, and the caller must then call notifyDataSetChanged() for
     * the rows to redraw.
     */
    ArrayList<String> items;
    OnDeleteListener deleteListener;

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnDeleteListener {
        void onDelete(String item);
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public ServerHistoryAdapter(Context context) {
        this.context = context;
        items = new ArrayList<String>();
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
        // Row ids are positions, so they shift whenever the list is reloaded.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row is reused only when it carries a ViewHolder tag; otherwise a fresh row is
        // inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.item_layout_pop_history, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(items.get(position));
        // Each bind sets a new click listener, replacing the recycled row's old one. The position
        // is looked up in items at click time.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                deleteListener.onDelete(items.get(position));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public ASTextView textView;
        public ImageButton deleteButton;

        public ViewHolder(View view) {
            textView = (ASTextView) view.findViewById(R.id.tv_history);
            deleteButton = (ImageButton) view.findViewById(R.id.ib_delete);
        }
    }
}
