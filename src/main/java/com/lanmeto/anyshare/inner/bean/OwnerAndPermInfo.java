/*
 * Holds one row of the internal-link access list, either an owner or a visitor with summed allow
 * and refuse permission bits, and turns those sums into display text. InnerLinkActivity builds
 * these rows from owner and permission data, edits them, and writes them back out as JSON. Being
 * Serializable lets a row travel through Bundle extras, as the edited row returned under "info"
 * does. The two static methods read bits with the weights 64, 32, 16, 8, 4, 2 and 1, and
 * getCsflevel maps the numeric level to a name kept in preferences.
 */
package com.lanmeto.anyshare.inner.bean;

import android.content.Context;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerAndPermInfo implements Serializable {
    /**
     * True for rows built from owner data; buildOwnerJson sends only these rows and buildPermJson
     * skips them.
     */
    private boolean isOwner;
    private String userid;
    private String name;
    private String account;
    /**
     * Display form of the path an entry is inherited from, as produced by
     * InnerLinkActivity.toAnyShareLink; it is empty for entries set directly on the shared
     * document, which the visitor-picker duplicate check relies on.
     */
    private String inheritpath;
    /**
     * Sum of allowed permission bits; buildPermJson sends an allow entry only when this is
     * non-zero, and the same holds for refusepermvalue.
     */
    private int allowpermvalue;
    private int refusepermvalue;
    /**
     * Server ids of the allow and refuse entries merged into this row, sent back as "id"; rows
     * added from the visitor picker keep the default 0.
     */
    private int allowid;
    private int refuseid;
    /**
     * -1 means no end time; InnerLinkActivity leaves -1 unscaled when it multiplies other end
     * times by 1000.
     */
    private long endtime = -1;
    /**
     * Whether the inherit-path text of this row is expanded. InheritPathToggleListener flips it.
     */
    private boolean isShow = false;
    //密级数值，名称见 csf_level_enum
    private int csflevel;
    /**
     * Owner rows get "user", picker-added rows get "user", "department" or "organization", and
     * server rows keep the server's value.
     */
    private String accessortype;
    private boolean isLight = false; //是否是新增的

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
     * Peels bits from highest to lowest by subtracting each weight it reaches, then joins the
     * matched labels in a fixed display order: show, preview, download, copy, update, new, delete.
     * For 71 it finds copy (7 left), download (3 left), preview (1 left) and show, giving
     * show/preview/download/copy. Zero or negative input returns an empty string.
     */
    public static String getAllowPermStr(int Permvalue, Context context) {
        int permValue = Permvalue;
        String copyStr = "";
        String updateStr = "";
        String newCreateStr = "";
        String deleteStr = "";
        String downloadStr = "";
        String showStr = "";
        String previewStr = "";

        StringBuilder result = new StringBuilder();

        if (permValue > 0) {
            if (permValue >= 64) {
                copyStr = "/" + ResourceUtils.getString(R.string.inner_perm_copy, context);
                permValue = permValue - 64;
            }
            if (permValue >= 32) {
                deleteStr = "/" + ResourceUtils.getString(R.string.inner_perm_delete, context);
                permValue = permValue - 32;
            }
            if (permValue >= 16) {
                updateStr = "/" + ResourceUtils.getString(R.string.inner_perm_update, context);
                permValue = permValue - 16;
            }
            if (permValue >= 8) {
                newCreateStr = "/" + ResourceUtils.getString(R.string.inner_perm_newcreate, context);
                permValue = permValue - 8;
            }
            if (permValue >= 4) {
                downloadStr = "/" + ResourceUtils.getString(R.string.inner_perm_download, context);
                permValue = permValue - 4;
            }
            if (permValue >= 2) {
                previewStr = "/" + ResourceUtils.getString(R.string.inner_perm_preview, context);
                permValue = permValue - 2;
            }
            if (permValue >= 1) {
                showStr = ResourceUtils.getString(R.string.inner_perm_show, context);
            }
            // Every label except show carries a leading '/', so when show is absent the first
            // label starts with '/' and is trimmed; for 6 the buffer is /preview/download and
            // becomes preview/download.
            result.append(showStr).append(previewStr).append(downloadStr).append(copyStr).append(updateStr).append(newCreateStr).append(deleteStr);
            if (result.charAt(0) == '/') {
                result.deleteCharAt(0);
            }
        }
        return result.toString();
    }

    /**
     * When the refuse sum equals the allow sum, the row reads as a full refusal, and that single
     * message replaces the label list. Otherwise bits are peeled as in getAllowPermStr, except
     * that bit 1 gives no label, so the list runs preview, download, copy, update, new, delete.
     */
    public static String getRefusePermStr(int Permvalue, int allowpermvalue, Context context) {
        int permValue = Permvalue;
        String copyStr = "";
        String updateStr = "";
        String newCreateStr = "";
        String deleteStr = "";
        String downloadStr = "";
        String showStr = "";
        String previewStr = "";

        StringBuilder result = new StringBuilder();

        if (permValue == allowpermvalue) {
            result.append(ResourceUtils.getString(R.string.inner_visit_perm_refuse, context));
        } else if (permValue > 0) {
            if (permValue >= 64) {
                copyStr = "/" + ResourceUtils.getString(R.string.inner_perm_copy, context);
                permValue = permValue - 64;
            }
            if (permValue >= 32) {
                deleteStr = "/" + ResourceUtils.getString(R.string.inner_perm_delete, context);
                permValue = permValue - 32;
            }
            if (permValue >= 16) {
                updateStr = "/" + ResourceUtils.getString(R.string.inner_perm_update, context);
                permValue = permValue - 16;
            }
            if (permValue >= 8) {
                newCreateStr = "/" + ResourceUtils.getString(R.string.inner_perm_newcreate, context);
                permValue = permValue - 8;
            }
            if (permValue >= 4) {
                downloadStr = "/" + ResourceUtils.getString(R.string.inner_perm_download, context);
                permValue = permValue - 4;
            }
            // The remainder is not reduced here because no lower bit is read afterwards.
            if (permValue >= 2) {
                previewStr = "/" + ResourceUtils.getString(R.string.inner_perm_preview, context);
            }
            // showStr is never assigned in this method, so this branch runs whenever labels exist
            // and trims the '/' from the first non-empty label in output order; 36 gives /download
            // and /delete, shown as download/delete.
            if (showStr.length() == 0) {
                if (previewStr.length() > 0) {
                    previewStr = previewStr.substring(1);
                } else if (downloadStr.length() > 0) {
                    downloadStr = downloadStr.substring(1);
                } else if (copyStr.length() > 0) {
                    copyStr = copyStr.substring(1);
                } else if (updateStr.length() > 0) {
                    updateStr = updateStr.substring(1);
                } else if (newCreateStr.length() > 0) {
                    newCreateStr = newCreateStr.substring(1);
                } else if (deleteStr.length() > 0) {
                    deleteStr = deleteStr.substring(1);
                }
            }

            result.append(previewStr).append(downloadStr).append(copyStr).append(updateStr).append(newCreateStr).append(deleteStr);
        }
        return result.toString();
    }

    /**
     * Returns a name only when the "institute707" preference is on, and null otherwise. It reads a
     * JSON object of name-to-number pairs from the "csf_level_enum" preference, falling back to a
     * built-in default, inverts it into number-to-name, and looks up this row's csflevel,
     * returning null when no name has that number.
     */
    public String getCsflevel(Context context) {
        if (AppPreferences.getBoolean("institute707", false, context)) {
            Map<Integer, String> permMap = new HashMap<>();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(AppPreferences.getString("csf_level_enum", "{内部: 6, 机密: 8, 秘密: 7, 绝密: 9, 非密: 5}", context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                try {
                    String name = iterator.next();
                    int value = jsonObject.getInt(name);
                    // If two names share a number, the one iterated later overwrites the earlier
                    // one.
                    permMap.put(value, name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (permMap.containsKey(csflevel)) {
                return permMap.get(csflevel);
            }
            return null;
        }
        return null;
    }
}
