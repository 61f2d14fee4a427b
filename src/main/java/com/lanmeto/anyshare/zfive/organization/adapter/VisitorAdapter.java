/*
 * Binds a list of Five_Visitor entries (root organizations, departments and people) to rows of an
 * expandable-list adapter, where every entry is a group and no group has children. getGroupView
 * reuses row views through a tagged ViewHolder and calls bindItem, which sets the name text, icon,
 * arrow and checkbox from the visitor's flags. Ticking a row's checkbox, either directly or
 * through its container, reports the visitor and its new state to the SelectionListener. That
 * listener must be set with setListener before any row can change. In search mode the checkbox and
 * arrow are hidden, and the name carries the account or a department label.
 */
package com.lanmeto.anyshare.zfive.organization.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.file.ui.BaseFileListAdapter;
import com.lanmeto.anyshare.zfive.organization.bean.Five_Visitor;
import com.lanmeto.libcommon.util.ResourceUtils;

import java.util.ArrayList;

/**
 * 选择接收者、接收部门的列表适配器
 */
public class VisitorAdapter extends BaseFileListAdapter {

    /**
     * False unless the three-argument constructor is used; when true, bindItem lays the row out as
     * a search result.
     */
    private boolean searchMode;

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives every checked-state change of a row's checkbox, including changes that bindItem
     * itself makes when it restores visitor_selected.
     */
    public static interface SelectionListener {
        void onSelectionChanged(Five_Visitor visitor, boolean selected);
    }

    SelectionListener listener;
    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list show up after the adapter is
     * refreshed; group positions index directly into it.
     */
    private ArrayList<Five_Visitor> visitors;

    public VisitorAdapter(Context context, ArrayList<Five_Visitor> visitors) {
        this.context = context;
        this.visitors = visitors;
    }

    public VisitorAdapter(Context context, ArrayList<Five_Visitor> visitors, boolean searchMode) {
        this.context = context;
        this.visitors = visitors;
        this.searchMode = searchMode;
    }

    @Override
    public void bindItem(Object holder, int position) {
        final ViewHolder vh = (ViewHolder) holder;
        final Five_Visitor visitor = visitors.get(position);
        // 判断该字段是否存在，若存在则显示。
        boolean hasaccount;
        // hasaccount is true only when both name and account are non-empty; it decides whether the
        // account is appended in search mode.
        if (TextUtils.isEmpty(visitor.visitor_name) || TextUtils.isEmpty(visitor.visitor_account))
            hasaccount = false;
        else
            hasaccount = true;
        // 文件夹前的checkbox容器点击事件
        vh.checkboxContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggling the box here fires the change listener below, so clicks on the
                // container and on the box report through the same path.
                vh.checkBox.setChecked(!vh.checkBox.isChecked());
            }
        });
        // 文件夹前的checkbox状态改变事件
        vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean newCheckedState) {
                listener.onSelectionChanged(visitor, newCheckedState);
            }
        });

        String showname;
        // getCsflevel returns null when the level feature is off or the level has no name, and
        // either case leaves the plain name; for name A and level name L the result is A(L).
        if (TextUtils.isEmpty(visitor.getCsflevel(context)))
            showname = visitor.visitor_name;
        else
            showname = visitor.visitor_name + "(" + visitor.getCsflevel(context) + ")";
        String account = hasaccount ? "(" + visitor.visitor_account + ")" : "";

        // Outside search mode the row shows showname; in search mode a department shows its name
        // plus the department label, and anyone else shows showname plus the bracketed account,
        // for example A(L)(a1).
        vh.nameView.setText(!searchMode ? showname :
                visitor.visitor_isdep ? visitor.visitor_name.concat(ResourceUtils.getString(R.string.visitor_department, context)) : showname.concat(account));
        // Only configurable visitors can be toggled through the container; people built from
        // Five_Employee are always configurable.
        vh.checkboxContainer.setEnabled(visitor.visitor_isconfig);
        vh.checkBox.setChecked(visitor.visitor_selected);
        vh.checkBox.setVisibility(searchMode ? View.GONE : View.VISIBLE);
        vh.iconView.setImageResource(
                visitor.visitor_isorg ? R.drawable.icon_zzjg :
                        visitor.visitor_isdep ? R.drawable.icon_groups : R.drawable.icon_individual);
        // INVISIBLE rather than GONE keeps the arrow's space; the arrow is shown only on
        // departments outside search mode.
        vh.arrowView.setVisibility(!visitor.visitor_isdep || searchMode ? View.INVISIBLE : View.VISIBLE);
    }


    @Override
    public int getGroupCount() {
        return visitors.size();
    }

    /**
     * Always zero because the adapter is used as a flat list; the child methods only return
     * placeholder values.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return visitors.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // is stored in the tag for later reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.zfive_item_vistor_listview, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        bindItem(vh, groupPosition);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    static class ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public CheckBox checkBox;
        public ImageView arrowView;
        public View checkboxContainer;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_name);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            checkBox = (CheckBox) view.findViewById(R.id.cb_check);
            arrowView = (ImageView) view.findViewById(R.id.iv_right_arrow);
            checkboxContainer = view.findViewById(R.id.rl_checkbox);
        }
    }
}
