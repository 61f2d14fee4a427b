/*
 * Plain data holder for one comment, filled by LoadCallback from server JSON keys that share the
 * field names; the no-argument constructor leaves strings null and numbers zero.
 */
package com.lanmeto.anyshare.zfive.comment.bean;

import java.io.Serializable;

public class Five_Comment implements Serializable {
    public long id;
    public String commentatorid;
    public String commentator;
    public String comment;
    public String answerto;
    /**
     * CommentAdapter reads this as microseconds, dividing by 1000 before building a Date.
     */
    public long time;

    public Five_Comment(long id, String commentatorid, String commentator, String comment, String answerto, long time) {
        this.id = id;
        this.commentatorid = commentatorid;
        this.commentator = commentator;
        this.comment = comment;
        this.answerto = answerto;
        this.time = time;
    }

    public Five_Comment() {
        super();
    }
}
