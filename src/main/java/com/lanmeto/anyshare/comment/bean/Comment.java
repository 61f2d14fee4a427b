/*
 * Plain serializable record of one comment: its numeric id, the commentator's id and display name,
 * the comment text, the answerto value and a long time.
 */
package com.lanmeto.anyshare.comment.bean;

import java.io.Serializable;

public class Comment implements Serializable {
	public String commentatorid;
	public String commentator;
	public String comment;
	public long id;
	public String answerto;
	public long time;

	public Comment(long id, String commentatorid, String commentator,
			String comment, String answerto, long time) {
		this.id = id;
		this.commentatorid = commentatorid;
		this.commentator = commentator;
		this.comment = comment;
		this.answerto = answerto;
		this.time = time;
	}

	public Comment() {

	}
}
