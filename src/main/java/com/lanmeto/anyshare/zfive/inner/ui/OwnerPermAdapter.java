/*
 * Backs a list of permission entries, one row per Five_OwnerAndPermInfo in the list passed in.
 * getView inflates or reuses a row and hands it to bindView. bindView sets every visibility, text,
 * click handler and background from the entry, so nothing from a recycled row carries over. Edit
 * and delete taps go out through the OnItemActionListener given to setListener. The expand toggle
 * for the inherited path is stored on the entry itself through setShow and applied directly to the
 * row.
 */
package com.lanmeto.anyshare.zfive.inner.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.inner.bean.Five_OwnerAndPermInfo;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Date;

public class OwnerPermAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Five_OwnerAndPermInfo> permInfos;

    /**
     * Passed to getRefusePermStr so the refused-permission text is built for this mode.
     */
    private int permMode;

    public OwnerPermAdapter(Context context,
                            ArrayList<Five_OwnerAndPermInfo> permInfos, int permMode) {
        super();
        this.context = context;
        this.permInfos = permInfos;
        this.permMode = permMode;
    }

    /**
     * Must be set before any delete or edit tap, because the row click handlers call it directly.
     */
    OnItemActionListener listener;

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the entry bound to the tapped row, not a position.
     */
    public interface OnItemActionListener {
        void onPermEdit(Five_OwnerAndPermInfo info);

        void onPermDelete(Five_OwnerAndPermInfo info);
    }

    @Override
    public int getCount() {
        return permInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return permInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its ViewHolder
        // is stored as the tag. A reused row gets its holder back from the tag, with no new view
        // lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.zfive_inner_adapter_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, permInfos.get(position));
        return convertView;
    }

    public void bindView(final ViewHolder holder, final Five_OwnerAndPermInfo info) {
        // A non-empty classification level follows the name in parentheses. For example, name "A"
        // with level "L" shows "A(L)", and an empty level shows just "A".
        holder.itemName.setText(info.getName() + (TextUtils.isEmpty(info.getCsflevel(context)) ? "" : "(" + info.getCsflevel(context) + ")"));
        String allowPermStr = null;
        String refusePermStr = null;
        // Owner rows show only the owner layout. Other rows show the allow and refuse lines, and
        // each line is hidden when its text is null or empty.
        if (info.isOwner()) {
            holder.allowPermLayout.setVisibility(View.GONE);
            holder.refusePermLayout.setVisibility(View.GONE);
            holder.ownerLayout.setVisibility(View.VISIBLE);
        } else {
            holder.ownerLayout.setVisibility(View.GONE);
            holder.refusePermLayout.setVisibility(View.VISIBLE);
            allowPermStr = Five_OwnerAndPermInfo.getAllowPermStr(info.getAllowpermvalue(), context);
            refusePermStr = Five_OwnerAndPermInfo.getRefusePermStr(info.getRefusepermvalue(), permMode, context);
            if (allowPermStr != null && allowPermStr.length() != 0) {
                holder.allowPermLayout.setVisibility(View.VISIBLE);
                holder.allowPermValue.setText(allowPermStr);
            } else {
                holder.allowPermLayout.setVisibility(View.GONE);
            }

            if (refusePermStr != null && refusePermStr.length() != 0) {
                holder.refusePermLayout.setVisibility(View.VISIBLE);
                holder.refusePermValue.setText(refusePermStr);
            } else {
                holder.refusePermLayout.setVisibility(View.GONE);
            }
        }

        // The action buttons are hidden for the signed-in user's own entry and for any inherited
        // entry, meaning one with a non-empty inherit path. Of these, only inherited entries show
        // the inherit-from row. For example, the user's own non-inherited entry gets no delete
        // button, no edit button and no inherit row.
        if (PreferenceUtil.getUserId(context).equals(info.getUserid())
                || info.getInheritpath().length() > 0) {
            holder.deleteView.setVisibility(View.GONE);
            holder.setPermLayout.setVisibility(View.GONE);
            if (info.getInheritpath().length() == 0) {
                holder.inheritFromLayout.setVisibility(View.GONE);
            } else {
                holder.inheritFromLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.setPermLayout.setVisibility(View.VISIBLE);
            holder.inheritFromLayout.setVisibility(View.GONE);
        }

        // An end time of -1 means no expiry. Any other value is divided by 1000 before becoming a
        // Date, which takes milliseconds, so endtime is treated as microseconds. For example,
        // 5,000,000 gives a Date 5,000 ms after the epoch.
        if (info.getEndtime() == -1) {
            holder.dateValue.setText(ResourceUtil.getString(R.string.inner_perm_date_forever, context));
        } else {
            holder.dateValue.setText(ResourceUtil.getString(R.string.inner_perm_date_to, context) +
                    DateUtil.formatDate(new Date(info.getEndtime() / 1000)));
        }
        // The expanded state comes from the entry, so a recycled row shows the state of the entry
        // it now holds.
        if (info.isShow()) {
            holder.expandIcon.setImageResource(R.drawable.file_item_click_up);
            holder.inheritPathView.setVisibility(View.VISIBLE);
        } else {
            holder.expandIcon.setImageResource(R.drawable.file_item_click_down);
            holder.inheritPathView.setVisibility(View.GONE);
        }

        // The listeners are replaced on every bind so a reused row never reports the entry it
        // showed before.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPermDelete(info);
            }
        });
        holder.setPermLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPermEdit(info);
            }
        });
        holder.inheritPathView.setText(info.getInheritpath());
        holder.inheritFromLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle writes to the entry and updates this row directly, without notifying
                // the adapter. Only the visible row changes until the next bind.
                info.setShow(!info.isShow());
                if (info.isShow()) {
                    holder.expandIcon.setImageResource(R.drawable.file_item_click_up);
                    holder.inheritPathView.setVisibility(View.VISIBLE);
                } else {
                    holder.expandIcon.setImageResource(R.drawable.file_item_click_down);
                    holder.inheritPathView.setVisibility(View.GONE);
                }
            }
        });

        // Highlighted entries get the blue selector background. Both branches set a background so
        // a recycled row doesn't keep its old one.
        if (info.isLight()) {
            holder.parentLayout.setBackground(ResourceUtil.getDrawable(R.drawable.dialog_btn_blue_selector, context));
        } else {
            holder.parentLayout.setBackground(ResourceUtil.getDrawable(R.drawable.dialog_btn_selector, context));
        }
    }

    /**
     * Caches the row's child views, which are looked up once when the row is inflated.
     */
    public static class ViewHolder {
        public Five_ASTextView itemName;
        public Five_ASTextView deleteView;//删除当前记录视图

        public RelativeLayout ownerLayout;//所有者权限图层

        public RelativeLayout allowPermLayout;//拥有权限图层
        public Five_ASTextView allowPermValue;

        public RelativeLayout refusePermLayout;//拒绝权限图层
        public Five_ASTextView refusePermValue;

        public Five_ASTextView dateValue;

        public RelativeLayout inheritFromLayout; //继承来源视图
        public RelativeLayout setPermLayout;

        public ImageView expandIcon;
        public Five_ASTextView inheritPathView;

        public LinearLayout parentLayout;

        public ViewHolder(View view) {
            itemName = (Five_ASTextView) view.findViewById(R.id.tv_inner_item_name);
            deleteView = (Five_ASTextView) view.findViewById(R.id.tv_inner_item_delete);

            ownerLayout = (RelativeLayout) view.findViewById(R.id.rl_owner_visit);

            allowPermLayout = (RelativeLayout) view.findViewById(R.id.rl_allow_perm_visit);
            allowPermValue = (Five_ASTextView) view.findViewById(R.id.tv_inner_allow_perm_value);

            refusePermLayout = (RelativeLayout) view.findViewById(R.id.rl_refuse_perm_visit);
            refusePermValue = (Five_ASTextView) view.findViewById(R.id.tv_inner_refuse_perm_value);

            dateValue = (Five_ASTextView) view.findViewById(R.id.tv_inner_date_value);
            setPermLayout = (RelativeLayout) view.findViewById(R.id.rl_inner_set_perm);

            inheritFromLayout = (RelativeLayout) view.findViewById(R.id.rl_inner_inherit_from);
            expandIcon = (ImageView) view.findViewById(R.id.iv_inner_down_or_up);
            inheritPathView = (Five_ASTextView) view.findViewById(R.id.tv_inner_inherit);

            parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent_item);
        }
    }
}
