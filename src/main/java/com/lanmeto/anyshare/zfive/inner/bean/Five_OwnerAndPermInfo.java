/*
 * Serializable record of one accessor's permission entry on a document, holding the fields named
 * in its comments plus display flags and a classification level. getCsflevel turns the stored
 * level into a label through a label-to-number JSON kept in AppPreferences, but only when the
 * "institute707" flag is set. Two static helpers turn a permission bit mask into "/"-joined
 * localized names. getAllowPermStr lists granted rights, and getRefusePermStr lists denied ones or
 * returns a single refused-access text.
 */
package com.lanmeto.anyshare.zfive.inner.bean;

import android.content.Context;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Five_OwnerAndPermInfo implements Serializable {
    private String userid;// 　访问者UserID
    private String name;// 　访问者名称
    private String account;// 　访问者账号
    private String accessortype;// 　访问者类型
    private String inheritpath;// 　许可继承路径
    private int allowid; // 　生效许可ID
    private int allowpermvalue; //　 生效许可值
    private int refuseid;// 　生效禁止ID
    private int refusepermvalue;// 　生效禁止值
    /**
     * Defaults to -1 until a value is set.
     */
    private long endtime = -1; // 　临时权限截止时间
    private boolean isShow = false;
    private boolean isLight = false;
    private boolean isOwner;  //是不是拥有者
    /**
     * Matched against the numbers in the csf_level_enum JSON; it is not a label itself.
     */
    private int csflevel;

    /**
     * Returns null when the flag is off or no label maps to csflevel. The JSON is reversed into
     * number-to-label, so {"A": 5, "B": 7} with csflevel 7 returns "B". When two labels share a
     * number, whichever the key iterator reaches last wins.
     */
    public String getCsflevel(Context context) {
        if (AppPreferences.getBoolean("institute707", false, context)) {
            Map<Integer, String> csf_level_enum = new HashMap<>();
            JSONObject jsonObject = null;
            try {
                // The fallback string is used when no csf_level_enum preference is stored.
                jsonObject = new JSONObject(AppPreferences.getString("csf_level_enum", "{内部: 6, 机密: 8, 秘密: 7, 绝密: 9, 非密: 5}", context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Iterator<String> iterator = jsonObject.keys();
            while(iterator.hasNext()){
                try {
                    String key = iterator.next();
                    // A key whose value getInt cannot read as an int is logged and skipped, and
                    // the loop goes on.
                    csf_level_enum.put(jsonObject.getInt(key), key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return csf_level_enum.containsKey(csflevel) ? csf_level_enum.get(csflevel): null;
        } else {
            return null;
        }
    }

    public void setCsflevel(int csflevel) {
        this.csflevel = csflevel;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInheritpath() {
        return inheritpath;
    }

    public void setInheritpath(String inheritpath) {
        this.inheritpath = inheritpath;
    }

    public int getAllowpermvalue() {
        return allowpermvalue;
    }

    public void setAllowpermvalue(int allowpermvalue) {
        this.allowpermvalue = allowpermvalue;
    }

    public int getRefusepermvalue() {
        return refusepermvalue;
    }

    public void setRefusepermvalue(int refusepermvalue) {
        this.refusepermvalue = refusepermvalue;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccessortype() {
        return accessortype;
    }

    public void setAccessortype(String accessortype) {
        this.accessortype = accessortype;
    }

    public int getAllowid() {
        return allowid;
    }

    public void setAllowid(int allowid) {
        this.allowid = allowid;
    }

    public int getRefuseid() {
        return refuseid;
    }

    public void setRefuseid(int refuseid) {
        this.refuseid = refuseid;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isLight() {
        return isLight;
    }

    public void setLight(boolean light) {
        isLight = light;
    }

    /**
     * 按权限位拼接权限名称：
     * 1 浏览, 2 预览, 4 下载, 8 创建, 16 修改, 32 删除, 64 复制
     */
    public static String getAllowPermStr(int allowInt, Context context) {
        // Returns "" for non-positive input. Bits are peeled from 64 down, so input is expected in
        // 0..127; a larger value would misname permissions. The leading "/" of the result is
        // dropped. For example, 7 gives show/preview/download, while 6 gives preview/download.
        String allowpermStr = "";
        if (allowInt > 0) {
            String deleteStr = "";
            // The copy bit is written into allowpermStr itself, which later serves as the copy
            // slot in the join.
            if(allowInt >= 64) {
                allowpermStr = allowpermStr + "/"+ResourceUtil.getString((R.string.inner_perm_copy), context);
                allowInt = allowInt - 64;
            }
            if (allowInt >= 32) {
                deleteStr = deleteStr + "/"+ResourceUtil.getString((R.string.inner_perm_delete), context);
                allowInt = allowInt - 32;
            }
            String updateStr = "";
            if (allowInt >= 16) {
                updateStr = updateStr + "/"+ResourceUtil.getString((R.string.inner_perm_update), context);
                allowInt = allowInt - 16;
            }

            String newcreateStr = "";
            if (allowInt >= 8) {
                newcreateStr = newcreateStr + "/"+ResourceUtil.getString((R.string.inner_perm_newcreate), context);
                allowInt = allowInt - 8;
            }

            String downloadStr = "";
            if (allowInt >= 4) {
                downloadStr = downloadStr + "/"+ResourceUtil.getString((R.string.inner_perm_download), context);
                allowInt = allowInt - 4;
            }

            String previewStr = "";
            if (allowInt >= 2) {
                previewStr = previewStr + "/"+ResourceUtil.getString((R.string.inner_perm_preview), context);
                allowInt = allowInt - 2;
            }

            String shwoStr = "";
            if (allowInt >= 1) {
                // Show gets no "/" prefix because it always comes first in the join.
                shwoStr = shwoStr + ResourceUtil.getString((R.string.inner_perm_show), context);
            }

            // Join order is show, preview, download, copy, update, newcreate, delete, which
            // differs from bit order. For example, 127 gives
            // show/preview/download/copy/update/newcreate/delete, and 80 gives copy/update once
            // the leading "/" is stripped.
            allowpermStr = shwoStr + previewStr + downloadStr + allowpermStr +
            updateStr + newcreateStr + deleteStr;
            if (allowpermStr.startsWith("/")) {
                allowpermStr = allowpermStr.substring(1);
            }
        }
        return allowpermStr;
    }


    /**
     * 按权限位拼接被禁止的权限名称（不含浏览）；
     * 两个参数相同时返回禁止访问
     */
    public static String getRefusePermStr(int allowInt, int refuseInt, Context context) {
        String allowpermStr = "";
        if (allowInt == refuseInt) {
            return ResourceUtil.getString((R.string.inner_visit_perm_refuse), context);
        }
        if (allowInt > 0) {
            String deleteStr = "";
            if(allowInt >= 64) {
                allowpermStr = allowpermStr + "/"+ResourceUtil.getString((R.string.inner_perm_copy), context);
                allowInt = allowInt - 64;
            }
            if (allowInt >= 32) {
                deleteStr = deleteStr + "/"+ResourceUtil.getString((R.string.inner_perm_delete), context);
                allowInt = allowInt - 32;
            }
            String updateStr = "";
            if (allowInt >= 16) {
                updateStr = updateStr + "/"+ResourceUtil.getString((R.string.inner_perm_update), context);
                allowInt = allowInt - 16;
            }

            String newcreateStr = "";
            if (allowInt >= 8) {
                newcreateStr = newcreateStr + "/"+ResourceUtil.getString((R.string.inner_perm_newcreate), context);
                allowInt = allowInt - 8;
            }

            String downloadStr = "";
            if (allowInt >= 4) {
                downloadStr = downloadStr + "/"+ResourceUtil.getString((R.string.inner_perm_download), context);
                allowInt = allowInt - 4;
            }

            String previewStr = "";
            if (allowInt >= 2) {
                previewStr = previewStr + "/"+ResourceUtil.getString((R.string.inner_perm_preview), context);
            }

            String shwoStr = "";

            // 去掉第一个权限名称前的分隔符
            if(shwoStr.length() == 0) {
                if(previewStr.length() > 0) {
                    previewStr = previewStr.substring(1);
                } else if(downloadStr.length() > 0) {
                    downloadStr = downloadStr.substring(1);
                } else if(allowpermStr.length() > 0) {
                    allowpermStr = allowpermStr.substring(1);
                } else if(updateStr.length() > 0) {
                    updateStr = updateStr.substring(1);
                } else if(newcreateStr.length() > 0) {
                    newcreateStr = newcreateStr.substring(1);
                } else if(deleteStr.length() > 0) {
                    deleteStr = deleteStr.substring(1);
                }
            }

            // For example, with allowInt 36 and refuseInt 0, the 32 and 4 bits fill deleteStr and
            // downloadStr. The download piece loses its "/", and the result is download/delete.
            allowpermStr = shwoStr + previewStr + downloadStr + allowpermStr +
                    updateStr + newcreateStr + deleteStr;
        }
        return allowpermStr;
    }
}
