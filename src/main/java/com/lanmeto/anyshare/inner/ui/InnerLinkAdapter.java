/*
 * Supplies an AdapterView with one row per OwnerAndPermInfo entry, inflated from one layout whose
 * child views are cached in a ViewHolder kept in the row's tag. getView reuses or inflates a row,
 * then bindView fills in the name, permission, expiry and inheritance parts and wires click
 * handlers that report edits and deletions to an ItemActionListener. The expanded state of the
 * inheritance path lives in each entry's show flag rather than in the view, so a recycled row is
 * redrawn correctly.
 */
package com.lanmeto.anyshare.inner.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.inner.bean.OwnerAndPermInfo;
import com.lanmeto.libcommon.util.DateUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Date;

public class InnerLinkAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OwnerAndPermInfo> items;
    /**
     * Receives edit and delete clicks; it may be null, and both click handlers that use it check
     * for that first.
     */
    ItemActionListener itemListener;
    /**
     * Passed unchanged to getRefusePermStr when the refused permissions are formatted.
     */
    private int permMode;

    public interface ItemActionListener {
        void onEdit(OwnerAndPermInfo item);
        void onDelete(OwnerAndPermInfo item);
    }

    public void setItemListener(ItemActionListener listener) {
        this.itemListener = listener;
    }

    public InnerLinkAdapter(Context context, ArrayList<OwnerAndPermInfo> items, int permMode) {
        this.context = context;
        // Kept by reference, so changes made to this list elsewhere appear after
        // notifyDataSetChanged.
        this.items = items;
        this.permMode = permMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with an entry once earlier entries are
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle, so one is inflated and its
        // ViewHolder is stored as the tag; later reuse then skips the findViewById lookups.
        if (convertView == null) {
            v = View.inflate(context, R.layout.inner_adapter_item, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        bindView(holder, items.get(position));
        return v;

    }

    /**
     * Child views are looked up once per inflated row, and the casts throw ClassCastException
     * unless each id in the layout has the matching view type.
     */
    public static class ViewHolder {
        public ASTextView nameView;
        public ASTextView deleteView;
        public RelativeLayout ownerLayout;
        public RelativeLayout allowPermLayout;
        public ASTextView allowPermValue;
        public RelativeLayout refusePermLayout;
        public ASTextView refusePermValue;
        public ASTextView dateValue;
        public RelativeLayout setPermLayout;
        public RelativeLayout inheritFromLayout;
        public ImageView expandIcon;
        public ASTextView inheritText;
        public LinearLayout itemLayout;

        public ViewHolder(View v) {
            nameView = (ASTextView) v.findViewById(R.id.tv_inner_item_name);
            deleteView = (ASTextView) v.findViewById(R.id.tv_inner_item_delete);
            ownerLayout = (RelativeLayout) v.findViewById(R.id.rl_owner_visit);
            allowPermLayout = (RelativeLayout) v.findViewById(R.id.rl_allow_perm_visit);
            allowPermValue = (ASTextView) v.findViewById(R.id.tv_inner_allow_perm_value);
            refusePermLayout = (RelativeLayout) v.findViewById(R.id.rl_refuse_perm_visit);
            refusePermValue = (ASTextView) v.findViewById(R.id.tv_inner_refuse_perm_value);
            dateValue = (ASTextView) v.findViewById(R.id.tv_inner_date_value);
            setPermLayout = (RelativeLayout) v.findViewById(R.id.rl_inner_set_perm);
            inheritFromLayout = (RelativeLayout) v.findViewById(R.id.rl_inner_inherit_from);
            expandIcon = (ImageView) v.findViewById(R.id.iv_inner_down_or_up);
            inheritText = (ASTextView) v.findViewById(R.id.tv_inner_inherit);
            itemLayout = (LinearLayout) v.findViewById(R.id.ll_parent_item);
        }
    }

    /**
     * A recycled holder still shows the previous entry, so every part is set both ways here rather
     * than only changed when it differs.
     */
    public void bindView(final ViewHolder holder, final OwnerAndPermInfo data) {
        String nameStr = data.getName();
        String level = data.getCsflevel(context);
        // A non-empty level is appended in parentheses, so name N with level L shows as "N(L)".
        if (!TextUtils.isEmpty(level)) {
            nameStr+= "(" + level + ")";
        }
        holder.nameView.setText(nameStr);

        // Owners get only the owner row; other entries get an allow or a refuse row only when its
        // formatted text is non-empty.
        if (data.isOwner()) {
            holder.allowPermLayout.setVisibility(View.GONE);
            holder.refusePermLayout.setVisibility(View.GONE);
            holder.ownerLayout.setVisibility(View.VISIBLE);
        } else {
            holder.ownerLayout.setVisibility(View.GONE);
            holder.refusePermLayout.setVisibility(View.VISIBLE);
            String allowPermStr = OwnerAndPermInfo.getAllowPermStr(data.getAllowpermvalue(), context);
            String refusePermStr = OwnerAndPermInfo.getRefusePermStr(data.getRefusepermvalue(), permMode, context);
            if (allowPermStr == null || allowPermStr.length() == 0) {
                holder.allowPermLayout.setVisibility(View.GONE);
            } else {
                holder.allowPermLayout.setVisibility(View.VISIBLE);
                holder.allowPermValue.setText(allowPermStr);
            }
            if (refusePermStr == null || refusePermStr.length() == 0) {
                holder.refusePermLayout.setVisibility(View.GONE);
            } else {
                holder.refusePermLayout.setVisibility(View.VISIBLE);
                holder.refusePermValue.setText(refusePermStr);
            }
        }
        // Entries for the signed-in user, or with a non-empty inherit path, are read-only, so
        // delete and set-permission are hidden; length() is called on the path, so it must not be
        // null.
        if (AppPreferences.getUserId(context).equals(data.getUserid()) || data.getInheritpath().length() > 0) {
            holder.deleteView.setVisibility(View.GONE);
            holder.setPermLayout.setVisibility(View.GONE);
            // Only inherited entries get the inherit-from row; the user's own direct entry gets
            // none.
            if (data.getInheritpath().length() == 0) {
                holder.inheritFromLayout.setVisibility(View.GONE);
            } else {
                holder.inheritFromLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.setPermLayout.setVisibility(View.VISIBLE);
            holder.inheritFromLayout.setVisibility(View.GONE);
        }

        // An endtime of -1 shows the no-expiry text.
        if (data.getEndtime() == -1) {
            holder.dateValue.setText(ResourceUtils.getString(R.string.inner_perm_date_forever, context));
        } else {
            // endtime is divided by 1000 before Date, which takes milliseconds, so it is held a
            // thousand times finer: 1,700,000,000,000,000 becomes 1,700,000,000,000 ms.
            holder.dateValue.setText(ResourceUtils.getString(R.string.inner_perm_date_to, context) + DateUtils.formatDate(new Date(data.getEndtime() / 1000)));
        }
        // The expanded state is restored from the entry, not from the view.
        if (data.isShow()) {
            holder.expandIcon.setImageResource(R.drawable.file_item_click_up);
            holder.inheritText.setVisibility(View.VISIBLE);
        } else {
            holder.expandIcon.setImageResource(R.drawable.file_item_click_down);
            holder.inheritText.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind so they capture this entry, not whichever entry the
        // recycled row held before.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onDelete(data);
                }
            }
        });

        holder.setPermLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onEdit(data);
                }
            }
        });

        holder.inheritText.setText(data.getInheritpath());

        // Toggling flips the entry's flag and updates this row directly without
        // notifyDataSetChanged; because the flag is stored on the entry, it survives later
        // rebinding.
        holder.inheritFromLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShow = data.isShow();
                data.setShow(!isShow);
                if (isShow) {
                    holder.expandIcon.setImageResource(R.drawable.file_item_click_down);
                    holder.inheritText.setVisibility(View.GONE);
                } else {
                    holder.expandIcon.setImageResource(R.drawable.file_item_click_up);
                    holder.inheritText.setVisibility(View.VISIBLE);
                }
            }
        });

        // isLight selects the blue background for highlighted entries and the plain one otherwise.
        if (data.isLight()) {
            holder.itemLayout.setBackground(ResourceUtils.getDrawable(R.drawable.dialog_btn_blue_selector, context));
        } else {
            holder.itemLayout.setBackground(ResourceUtils.getDrawable(R.drawable.dialog_btn_selector, context));
        }
    }
}
