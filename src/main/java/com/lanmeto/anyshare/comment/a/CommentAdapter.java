/*
 * Binds a list of comments to list rows for an item-click adapter base. getView supplies a row and
 * its ViewHolder, then onTagItem fills the holder from the comment at that position: a formatted
 * time, a colored header naming the commentator and any reply target, and the comment text.
 */
package com.lanmeto.anyshare.comment.a;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.comment.bean.Comment;
import com.lanmeto.libcommon.base.ItemClickAdapter;
import com.lanmeto.libcommon.util.DateUtils;
import com.lanmeto.libcommon.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Date;

public class CommentAdapter extends ItemClickAdapter {

	private ArrayList<Comment> comments;
	private Context context;
	
	public CommentAdapter(ArrayList<Comment> comments,Context context){
		this.comments=comments;
		this.context=context;
	}
	
	@Override
	public void onTagItem(Object tag, int position) {
		ViewHolder holder = (ViewHolder) tag;
		Comment comment=comments.get(position);

		// Divides time by 1000 before building the Date, which takes milliseconds, so the stored
		// value is read as microseconds; for example 1,600,000,000,000,000 becomes
		// 1,600,000,000,000 ms.
		holder.timeView.setText(DateUtils.formatDateTime(new Date(comment.time/1000)));
		setCommentText(holder.titleView,comment);
		holder.contentView.setText(comment.comment);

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A recycled row is reused only when it carries a tag; otherwise a fresh row is inflated
		// and a new holder is built from it.
		if (convertView == null||convertView.getTag()==null) {
			view=View.inflate(context,R.layout.item_ll_comment, null);
			holder=new ViewHolder(view);
		}else{
			view=convertView;
			holder=(ViewHolder) view.getTag();
		}
		onTagItem(holder, position);
		return view;
	}

	private void setCommentText(TextView content,Comment c) {
		// An empty or null answerto yields "name :"; otherwise the header reads "name reply-word
		// target :", with both names colored #007FFA through font tags.
		Spanned t = Html.fromHtml(TextUtils.isEmpty(c.answerto) ? "<font color = \"#007FFA\">" + c.commentator + "</font> :"
				: "<font color = \"#007FFA\">" + c.commentator + "</font> "
				        + ResourceUtils.getString(R.string.comment_person_reply,context) + " "
				        + "<font color = \"#007FFA\">" + c.answerto + "</font> :");
		content.setText(t);
	}

	/**
	 * Looks up the header, time and comment text views of one row once, when constructed.
	 */
	static class ViewHolder {
		public TextView titleView;
		public TextView timeView;
		public TextView contentView;

		public ViewHolder(View v){
			titleView = (TextView) v.findViewById(R.id.tv_comment_title);
			timeView = (TextView) v.findViewById(R.id.tv_comment_time);
			contentView = (TextView) v.findViewById(R.id.tv_comment_text);
		}
	}

}
