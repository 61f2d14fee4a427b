/*
 * Turns the shared list of Five_Comment objects into ListView rows. getView obtains a ViewHolder
 * for a row and passes it to bindItem, which fills in the time, the coloured author or reply-to
 * heading and the comment body. The adapter keeps the caller's list reference rather than a copy,
 * so callers change that list and then call notifyDataSetChanged.
 */
package com.lanmeto.anyshare.zfive.comment.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.comment.bean.Five_Comment;
import com.lanmeto.libcommon.zfive.base.ListItemAdapter;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Date;

public class CommentAdapter extends ListItemAdapter {

    private Context context;

    /**
     * This is the same list object the activity changes, and count, items and binding all read it
     * directly.
     */
    private ArrayList<Five_Comment> comments;

    public CommentAdapter(ArrayList<Five_Comment> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }


    @Override
    public void bindItem(Object holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        Five_Comment c = comments.get(position);
        // time is divided by 1000 before a Date is built, and Date takes milliseconds, so the
        // stored value is read as microseconds: 1500000000000000 becomes 1500000000000 ms.
        vh.timeView.setText(DateUtil.formatDateTime(new Date(c.time / 1000)));
        bindCommentText(vh.titleView, c);
        vh.textView.setText(c.comment);
    }


    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so a row's id changes when a comment above it is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled row is reused only when its tag holds a holder; otherwise a fresh row is
        // inflated from zfive_item_ll_comment.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.zfive_item_ll_comment, null);
            vh = new ViewHolder(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        bindItem(vh, position);
        return convertView;
    }


    private void bindCommentText(TextView tv, Five_Comment c) {
        String html;
        // An empty or null answerto gives "name :". Otherwise the heading is "name
        // <comment_person_reply text> target :", with both names wrapped in the same font colour
        // tag before Html.fromHtml renders it.
        if (TextUtils.isEmpty(c.answerto)) {
            html = "<font color = \"#007FFA\">" + c.commentator + "</font> :";
        } else {
            html = "<font color = \"#007FFA\">" + c.commentator + "</font> " + ResourceUtil.getString(R.string.comment_person_reply, context) + " <font color = \"#007FFA\">" + c.answerto + "</font> :";
        }
        tv.setText(Html.fromHtml(html));

    }

    static class ViewHolder {

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_comment_title);
            timeView = (TextView) view.findViewById(R.id.tv_comment_time);
            textView = (TextView) view.findViewById(R.id.tv_comment_text);
        }

        public TextView titleView;
        public TextView timeView;
        public TextView textView;
    }
}
