package com.lanmeto.anyshare.customview.manager;

import java.io.Serializable;

/**
 * What a share sends out for one link: the file's name and size (-1 for a folder), the link's
 * address, end time (microseconds) and access password, and the title and image of the message.
 */
public class ShareInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String shareName;
    private String shareTitle;
    private String shareUrl;
    private String imageUrl;
    private String password;
    private long size;
    private long endtime;

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }
}
