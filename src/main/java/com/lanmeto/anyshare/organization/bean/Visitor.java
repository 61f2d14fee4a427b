/*
 * Holds one entry of the organization tree, either a department or a user, in the flat form shared
 * by the adapter and the loaders. The Department and Employee constructors set visitor_isdep and
 * visitor_isconfig according to the type. The Parcel constructor and writeToParcel copy all ten
 * fields in one fixed order. getCsflevel turns the numeric level into a label using a map stored
 * in preferences.
 */
package com.lanmeto.anyshare.organization.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.example.asacpubliclibrary.utils.AppPreferences;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Visitor implements Parcelable, Serializable, Cloneable {
    /**
     * Android looks up this static field by name to rebuild visitors from a Parcel.
     */
    public static final Parcelable.Creator<Visitor> CREATOR = new VisitorCreator();
    public String visitor_account;
    public String visitor_depid;
    public String visitor_depname;
    public String visitor_id;
    public boolean visitor_isconfig;
    public boolean visitor_isdep;
    public boolean visitor_isorg;
    public String visitor_name;
    /**
     * Current checkbox state, read by the adapter when it binds a row. It travels through a Parcel
     * but equals ignores it.
     */
    public boolean visitor_selected;
    public int visitor_csflevel;

    public Visitor(String visitor_id, String visitor_name) {
        this.visitor_id = visitor_id;
        this.visitor_name = visitor_name;
    }

    /**
     * A department entry has no account, so the adapter never appends an account suffix to it.
     */
    public Visitor(Department department) {
        this.visitor_id = department.depid;
        this.visitor_name = department.name;
        this.visitor_isconfig = department.isconfigable;
        this.visitor_isdep = true;
    }

    public Visitor(Employee employee) {
        this.visitor_id = employee.userid;
        this.visitor_name = employee.name;
        this.visitor_account = employee.account;
        // Every employee is configurable; a department instead copies isconfigable from the
        // server.
        this.visitor_isconfig = true;
        this.visitor_isdep = false;
        this.visitor_depid = employee.depid;
        this.visitor_depname = employee.depname;
        this.visitor_csflevel = employee.csflevel;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with each boolean stored as a
     * byte where nonzero means true. A new field must go into both methods at the same position.
     */
    protected Visitor(Parcel parcel) {
        this.visitor_id = parcel.readString();
        this.visitor_name = parcel.readString();
        this.visitor_account = parcel.readString();
        boolean flag;
        if (parcel.readByte() != 0) {
            flag = true;
        } else {
            flag = false;
        }

        this.visitor_isdep = flag;
        if (parcel.readByte() != 0) {
            flag = true;
        } else {
            flag = false;
        }

        this.visitor_isconfig = flag;
        if (parcel.readByte() != 0) {
            flag = true;
        } else {
            flag = false;
        }

        this.visitor_selected = flag;
        this.visitor_isorg = parcel.readByte() != 0;
        this.visitor_depid = parcel.readString();
        this.visitor_depname = parcel.readString();
        this.visitor_csflevel = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.visitor_id);
        parcel.writeString(this.visitor_name);
        parcel.writeString(this.visitor_account);
        parcel.writeByte((byte)(this.visitor_isdep ? 1 : 0));
        parcel.writeByte((byte)(this.visitor_isconfig ? 1 : 0));
        parcel.writeByte((byte)(this.visitor_selected ? 1 : 0));
        parcel.writeByte((byte)(this.visitor_isorg ? 1 : 0));
        parcel.writeString(this.visitor_depid);
        parcel.writeString(this.visitor_depname);
        parcel.writeInt(this.visitor_csflevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only id and name are compared, so visitors that differ just in selection or flags are equal.
     * For anything that is not a Visitor it falls back to Object identity.
     */
    @Override
    public boolean equals(Object o) {
        boolean isVisitor = o instanceof Visitor;
        boolean result = true;
        if (isVisitor) {
            Visitor other = (Visitor)o;
            if (!this.visitor_id.equals(other.visitor_id) || !this.visitor_name.equals(other.visitor_name)) {
                result = false;
            }

            return result;
        } else {
            return super.equals(o);
        }
    }

    public Visitor() {
    }

    public String getCsflevel(Context context) {
        // While this flag is off, which is the default, no label is ever returned.
        boolean enabled = AppPreferences.getBoolean("institute707", false, context);
        String level = null;
        if (enabled) {
            // maps each classification level number to its label
            HashMap levels = new HashMap();
            JSONObject levelEnum;
            try {
                // The stored text maps labels to numbers; org.json accepts the unquoted keys in
                // the default.
                levelEnum = new JSONObject(AppPreferences.getString("csf_level_enum", "{内部: 6, 机密: 8, 秘密: 7, 绝密: 9, 非密: 5}", context));
            } catch (JSONException e) {
                e.printStackTrace();
                levelEnum = null;
            }

            Iterator keys = levelEnum.keys();

            // Turns the label-to-number map around into number-to-label. If two labels share a
            // number, the one iterated last wins, and an entry whose value is not an integer is
            // skipped.
            while(keys.hasNext()) {
                String key = (String)keys.next();

                try {
                    levels.put(levelEnum.getInt(key), key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // With the default text, level 7 returns the key paired with 7, while 0 is absent from
            // the map and returns null.
            if (levels.containsKey(this.visitor_csflevel)) {
                level = (String)levels.get(this.visitor_csflevel);
            } else {
                level = null;
            }

            return level;
        } else {
            return null;
        }
    }
}
