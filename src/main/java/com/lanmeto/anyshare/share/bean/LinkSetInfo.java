package com.lanmeto.anyshare.share.bean;

import java.io.Serializable;

/**
 * 名称:LinkSetInfo.java
 * 描述:分享设置，存储分享链接权限，链接生效时间,分享链接访问次数等信息
 */
public class LinkSetInfo implements Serializable {
    /** 链接是否打开 */
    private boolean open;
    /** 外链分享权限。默认为下载权限 */
    private int perm = 3;
    /** 链接有效时间 */
    private long endtime;
    /** 链接访问次数 */
    private int limittimes = -1;
    /** 是否限制外链访问次数 */
    private boolean isLimittimes;
    
    /**
     * 获取分享链接是否打开
     *
     * @return 分享链接是否打开
     */
    public boolean isOpen() {
        return open;
    }
    /**
     * 设置分享链接是否打开
     *
     * @param open 分享链接是否打开
     */
    public void setOpen(boolean open) {
        this.open = open;
    }
    /**
     * 获取外链分享权限。默认为下载权限
     *
     * @return 外链分享权限。默认为下载权限
     */
    public int getPerm() {
        // perm starts at 3. The permission dialog treats 0 specially and maps 1, 3, 4, 5 and 7 to
        // labels.
        return perm;
    }
    /**
     * 设置外链分享权限。默认为下载权限
     * @param perm 外链分享权限
     */
    public void setPerm(int perm) {
        this.perm = perm;
    }
    /**
     * 获取外链有效期
     *
     * @return long 外链有效期
     */
    public long getEndtime() {
        // endtime is 0 until the date dialog stores DateUtils.getDayEndMillis for the chosen day.
        return endtime;
    }
    /**
     * 设置外链有效期
     * @param endtime 外链有效期
     */
    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }
    /**
     * 获取外链访问次数
     *
     * @return int 外链访问次数
     */
    public int getLimittimes() {
        // limittimes is -1 until a count is entered. Too long or too large input is stored as
        // Integer.MAX_VALUE.
        return limittimes;
    }
    /**
     * 设置外链访问次数
     *
     * @param limittimes 外链访问次数
     */
    public void setLimittimes(int limittimes) {
        this.limittimes = limittimes;
    }
    /**
     * 是否限制外链访问次数
     *
     * @return boolean 是否限制外链访问次数
     */
    public boolean isLimittimes() {
        // This flag is kept apart from limittimes, and setLimittimes never changes it.
        return isLimittimes;
    }
    /**
     * 设置是否限制外链访问次数
     * @param isLimittimes 是否限制外链访问次数
     */
    public void setIsLimittimes(boolean isLimittimes) {
        this.isLimittimes = isLimittimes;
    }
}
