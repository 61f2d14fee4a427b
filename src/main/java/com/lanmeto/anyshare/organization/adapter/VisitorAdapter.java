/*
 * Shows a list of Visitor records as rows of an expandable list in which each visitor is a group
 * and no group has children. getGroupView inflates a row or reuses one, keeps its child views in a
 * ViewHolder tag, then calls bindItem. bindItem sets the label, icon, checkbox and arrow from the
 * visitor and the pickMode flag. Checkbox changes pass through VisitorCheckListener to the
 * OnVisitorCheckedListener given to setListener. That listener should be set before rows bind,
 * because setChecked in bindItem can fire it.
 */
package com.lanmeto.anyshare.organization.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.file.ui.BaseTagAdapter;
import com.lanmeto.anyshare.organization.bean.Visitor;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class VisitorAdapter extends BaseTagAdapter {
    /**
     * Package-private so VisitorCheckListener can read it. It is read again on each change, so
     * replacing it also affects rows that are already bound.
     */
    OnVisitorCheckedListener listener;
    private Context context;
    /**
     * When true, rows hide the checkbox and the department arrow, and non-department names get the
     * account appended. It is false unless the three-argument constructor sets it.
     */
    private boolean pickMode;
    private ArrayList<Visitor> visitors;

    public void setListener(OnVisitorCheckedListener listener) {
        this.listener = listener;
    }

    public VisitorAdapter(Context context, ArrayList<Visitor> visitors) {
        this.context = context;
        this.visitors = visitors;
    }

    public VisitorAdapter(Context context, ArrayList<Visitor> visitors, boolean pickMode) {
        this.context = context;
        this.visitors = visitors;
        this.pickMode = pickMode;
    }

    @Override
    public void bindItem(Object tag, int position) {
        final ViewHolder holder = (VisitorAdapter.ViewHolder)tag;
        Visitor visitor = this.visitors.get(position);
        // True only when both the name and the account are non-empty. A visitor built from a
        // Department has no account, so it never gets a suffix.
        boolean hasAccount = !TextUtils.isEmpty(visitor.visitor_name) && !TextUtils.isEmpty(visitor.visitor_account);
        holder.checkboxContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }
        });
        // Attached before setChecked further down. A state change caused by reusing a row then
        // reports this row's visitor with its own stored selection, not the previous visitor.
        holder.checkBox.setOnCheckedChangeListener(new VisitorCheckListener(this, visitor));
        Object displayName;
        // getCsflevel gives null unless the level feature is on and the level has a label. For
        // example, name "Ann" with label "L" shows as "Ann(L)"; without a label it shows as "Ann".
        if (TextUtils.isEmpty(visitor.getCsflevel(this.context))) {
            displayName = visitor.visitor_name;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(visitor.visitor_name);
            builder.append("(");
            builder.append(visitor.getCsflevel(this.context));
            builder.append(")");
            displayName = builder.toString();
        }

        String accountSuffix = "";
        if (hasAccount) {
            StringBuilder builder = new StringBuilder();
            builder.append("(");
            builder.append(visitor.visitor_account);
            builder.append(")");
            accountSuffix = builder.toString();
        }

        TextView nameView;
        StringBuilder nameBuilder;
        // Outside pick mode the display name alone is shown. In pick mode a department shows its
        // name plus the department string, and anyone else shows the display name plus the
        // account, e.g. "Ann(L)(ann1)".
        if (!this.pickMode) {
            nameView = holder.nameView;
            nameView.setText((CharSequence)displayName);
        } else if (visitor.visitor_isdep) {
            nameView = holder.nameView;
            nameView.setText(visitor.visitor_name.concat(ResourceUtils.getString(R.string.visitor_department, this.context)));
        } else {
            nameBuilder = new StringBuilder();
            nameBuilder.append((String) displayName);
            nameBuilder.append(accountSuffix);
            nameView = holder.nameView;
            nameView.setText(nameBuilder.toString());
        }

        // Taps on the container are blocked for visitors whose isconfig is false; the checkbox
        // keeps its own enabled state.
        holder.checkboxContainer.setEnabled(visitor.visitor_isconfig);
        holder.checkBox.setChecked(visitor.visitor_selected);
        // 8 and 0 are View.GONE and View.VISIBLE, so pick mode removes the checkbox from the
        // layout.
        holder.checkBox.setVisibility(this.pickMode ? 8 : 0);
        ImageView iconView;
        int iconRes;
        // Org is tested first because root entries come from parseDepartments and so also have
        // visitor_isdep set.
        if (visitor.visitor_isorg) {
            iconView = holder.iconView;
            iconRes = R.drawable.icon_zzjg;
        } else if (visitor.visitor_isdep) {
            iconView = holder.iconView;
            iconRes = R.drawable.icon_groups;
        } else {
            iconView = holder.iconView;
            iconRes = R.drawable.icon_individual;
        }

        iconView.setImageResource(iconRes);
        ImageView arrowView = holder.arrowView;
        short arrowVisibility;
        // 4 is View.INVISIBLE, which keeps the arrow's space. The arrow shows only for departments
        // outside pick mode.
        if (!visitor.visitor_isdep || this.pickMode) {
            arrowVisibility = 4;
        } else {
            arrowVisibility = 0;
        }

        arrowView.setVisibility(arrowVisibility);
    }

    @Override
    public int getGroupCount() {
        return visitors.size();
    }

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
        // Ids are positions, so an id names whatever visitor currently sits at that index.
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
        VisitorAdapter.ViewHolder holder;
        // A row is inflated only when there is none to reuse. A reused row carries its ViewHolder
        // as its tag, so the findViewById lookups run once per row.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_vistor_listview, null);
            holder = new VisitorAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VisitorAdapter.ViewHolder)convertView.getTag();
        }

        bindItem(holder, groupPosition);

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

    public interface OnVisitorCheckedListener {
        void onVisitorChecked(Visitor visitor, boolean checked);
    }

    static class ViewHolder {
        public CheckBox checkBox;
        public View checkboxContainer;
        public ImageView iconView;
        public TextView nameView;
        public ImageView arrowView;

        public ViewHolder(View view) {
            this.nameView = (TextView)view.findViewById(R.id.tv_name);
            this.iconView = (ImageView)view.findViewById(R.id.iv_icon);
            this.checkBox = (CheckBox)view.findViewById(R.id.cb_check);
            this.arrowView = (ImageView)view.findViewById(R.id.iv_right_arrow);
            this.checkboxContainer = view.findViewById(R.id.rl_checkbox);
        }
    }

}
