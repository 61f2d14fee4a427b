/*
 * Serializable holder for the link settings being edited: whether the link is open, its permission
 * value, its end time, the access-count limit and whether that limit is set. Fields start at perm
 * 3, limittimes -1 and endtime 0, with open and isLimittimes false. The setters store values
 * without checks.
 */
package com.lanmeto.anyshare.zfive.share.bean;

import java.io.Serializable;

/**
 * 外链权限设置实体
 */
public class Five_LinkSetInfo implements Serializable {
    /**
     * 外链是否开启标识
     */
    private boolean open;

    /**
     * 访问权限
     * perm没设置：0
     * 默认：3
     */
    private int perm = 3;

    /**
     * 到期时间
     */
    private long endtime;

    /**
     * 访问次数
     */
    private int limittimes = -1;

    /**
     * 访问次数是否设置
     */
    private boolean isLimittimes = false;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getPerm() {
        return perm;
    }

    public void setPerm(int perm) {
        this.perm = perm;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getLimittimes() {
        return limittimes;
    }

    public void setLimittimes(int limittimes) {
        this.limittimes = limittimes;
    }

    public boolean isLimittimes() {
        return isLimittimes;
    }

    /**
     * The parameter is named limittimes, but this setter writes the boolean isLimittimes, not the
     * count.
     */
    public void setIsLimittimes(boolean limittimes) {
        isLimittimes = limittimes;
    }
}
