/*
 * Represents one selectable entry, either a department or a person, built from Five_Department or
 * Five_Employee and carried between components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, and VisitorCreator calls that constructor for
 * CREATOR. equals treats two visitors as the same when both id and name match. getCsflevel turns
 * the numeric level into a display name using a JSON map held in preferences, but only when a
 * preference flag is on.
 */
package com.lanmeto.anyshare.zfive.organization.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.example.asacpubliclibrary.utils.AppPreferences;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客（接收者）实体
 */
public class Five_Visitor implements Parcelable, Serializable, Cloneable {

    /**
     * 访客id
     */
    public String visitor_id;

    /**
     * 访客名
     */
    public String visitor_name;

    /**
     * 账号
     */
    public String visitor_account;

    /**
     * 是否为部门
     */
    public boolean visitor_isdep;

    /**
     * 是否可配置
     */
    public boolean visitor_isconfig;

    /**
     * 是否选中
     */
    public boolean visitor_selected;

    /**
     * 所在部门id
     */
    public String visitor_depid;

    /**
     * 所在部门名称
     */
    public String visitor_depname;

    /**
     * 机密级别
     */
    public int visitor_csflevel;

    /**
     * Set only on root departments. It is written to the Parcel with the other flags.
     */
    public boolean visitor_isorg;

    public Five_Visitor(String visitor_id, String visitor_name) {
        this.visitor_id = visitor_id;
        this.visitor_name = visitor_name;
    }

    /**
     * Departments get isdep true and their configurable flag; account, parent department and level
     * stay unset, so their level is 0.
     */
    public Five_Visitor(Five_Department department) {
        visitor_id = department.depid;
        visitor_name = department.name;
        visitor_isconfig = department.isconfigable;
        visitor_isdep = true;
    }

    /**
     * People are always configurable and never departments; visitor_selected and visitor_isorg
     * stay false.
     */
    public Five_Visitor(Five_Employee employee) {
        visitor_id = employee.userid;
        visitor_name = employee.name;
        visitor_account = employee.account;
        visitor_isconfig = true;
        visitor_isdep = false;
        visitor_depid = employee.depid;
        visitor_depname = employee.depname;
        visitor_csflevel = employee.csflevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 重写equals方法，根据id和name判断是否是同一个人。
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Five_Visitor) {
            Five_Visitor c = (Five_Visitor) obj;
            // Both ids and both names must match; an object of any other type falls back to
            // identity comparison.
            return this.visitor_id.equals(c.visitor_id) &&
                    this.visitor_name.equals(c.visitor_name);
        }
        return super.equals(obj);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order id, name, account, the four flag bytes, department id,
        // department name, then level. The Parcel constructor reads them in exactly this order, so
        // a new field must be added at the same place in both.
        dest.writeString(this.visitor_id);
        dest.writeString(this.visitor_name);
        dest.writeString(this.visitor_account);
        dest.writeByte(this.visitor_isdep ? (byte) 1 : (byte) 0);
        dest.writeByte(this.visitor_isconfig ? (byte) 1 : (byte) 0);
        dest.writeByte(this.visitor_selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.visitor_isorg ? (byte) 1 : (byte) 0);
        dest.writeString(this.visitor_depid);
        dest.writeString(this.visitor_depname);
        dest.writeInt(this.visitor_csflevel);
    }

    protected Five_Visitor(Parcel in) {
        this.visitor_id = in.readString();
        this.visitor_name = in.readString();
        this.visitor_account = in.readString();
        this.visitor_isdep = in.readByte() != 0;
        this.visitor_isconfig = in.readByte() != 0;
        this.visitor_selected = in.readByte() != 0;
        this.visitor_isorg = in.readByte() != 0;
        this.visitor_depid = in.readString();
        visitor_depname = in.readString();
        this.visitor_csflevel = in.readInt();
    }

    /**
     * Delegates to VisitorCreator, which builds instances through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Five_Visitor> CREATOR = new VisitorCreator();

    public Five_Visitor() {
    }

    /**
     * 获取机密级别
     * @return csflevel
     */
    public String getCsflevel(Context context) {
        // With this flag off no level name is produced at all, whatever visitor_csflevel holds.
        if (AppPreferences.getBoolean("institute707", false,context)){
            String csf_level="";
            Map<Integer,String> smap = new HashMap();
            JSONObject jq = null;
            try {
                // The stored JSON maps level names to numbers; the built-in default is used when
                // the preference is absent.
                jq = new JSONObject(AppPreferences.getString("csf_level_enum", "{\u5185\u90e8: 6, \u673a\u5bc6: 8, \u79d8\u5bc6: 7, \u7edd\u5bc6: 9, \u975e\u5bc6: 5}",context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Iterator<String> keys = jq.keys();
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    // Inverts the map from number to name; if two names share a number, the one
                    // iterated later wins, and a value that cannot be read as an int skips only
                    // that key.
                    smap.put(jq.getInt(key),key);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // For a map holding {X: 6} and level 6 the result is X; a level with no name, such as
            // 0 on a department, gives null.
            if (smap.containsKey(visitor_csflevel))
                csf_level = smap.get(visitor_csflevel);
            else
                csf_level = null;
            return csf_level;
        }else
            return null;
    }
}
