/*
 * Backs a list of share messages. getView keeps each row's ViewHolder in the view tag, and
 * bindView fills the holder from one Five_MessageInfo. bindView builds the file name, time, sender
 * text, permission rows and expiry from the message. It then tags the icon with a thumbnail cache
 * path and starts an asynchronous load, and ImageCallback checks that tag before drawing. A tap on
 * the read icon goes to a MessageMarkClickListener given this adapter and the message. The unread
 * total is kept in preferences under "unread_message_num", not counted from the list.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.inner.bean.Five_OwnerAndPermInfo;
import com.lanmeto.anyshare.zfive.util.ThumbnailLoader;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.Five_MessageInfo;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;
import com.example.asacpubliclibrary.zfive.client.MessageClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 作用描述 ：共享消息列表适配器
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, reading resources and preferences, and by the read callback to
     * update the unread count.
     */
    public Context context;
    /**
     * getCount, getItem and getView all index into this list, so it must not be null while the
     * adapter is attached.
     */
    public ArrayList<Five_MessageInfo> messages;
    public MessageClient actionListener;
    /**
     * Built once per adapter from the user id, token, domain and a stored "efast" value that
     * defaults to ServerCodes.alternateCode. It is passed to every thumbnail load.
     */
    private DocumentHttpClient fileLoader;
    private Five_CacheUtil cacheUtil;
    
    public MessageAdapter(Context context, ArrayList<Five_MessageInfo> messages, MessageClient l) {
        this.context = context;
        this.messages = messages;
        this.actionListener = l;
        this.fileLoader = new DocumentHttpClient(context,
                PreferenceUtil.getUserId(context),
                PreferenceUtil.getTokenId(context),
                PreferenceUtil.getDomain(context),
                PreferenceUtil.getString(
                        "efast", ServerCodes.alternateCode,
                        context)
        );
        this.cacheUtil = new Five_CacheUtil(context);
    }

    /**
     * Swaps the list reference only and does not call notifyDataSetChanged, so the caller must
     * refresh the view afterwards.
     */
    public void setMessages(ArrayList<Five_MessageInfo> infos) {
        this.messages = infos;
    }

    @Override
    public int getCount() {
        return messages.size();
    }


    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Otherwise the holder stored in
        // the tag is reused, which saves the findViewById calls.
        if (view == null) {
            view = View.inflate(context, R.layout.zfive_message_adapter_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        bindView(holder, messages.get(position));
        return view;
    }

    /**
     * Holders are recycled, so every view state is set in both branches below. Otherwise a row
     * could keep the visibility or text of the message it showed before.
     */
    public void bindView(final ViewHolder holder, final Five_MessageInfo info) {
        String filename = info.getUrl();
        // The file name is the text after the last '/'. For example "/docs/a.pdf" gives "a.pdf", a
        // URL with no slash is used whole, and a trailing slash gives an empty name.
        if (info.getUrl().lastIndexOf("/") != -1) {
            filename = info.getUrl().substring(
                    info.getUrl().lastIndexOf("/") + 1);
        }
        holder.fileName.setText(filename);

        // A type icon is set first and stays if the thumbnail load fails or finishes after the row
        // is rebound.
        holder.icon.setImageResource(info.getDrawable(filename,
                info.isIsdir()));
        // The red point and the read icon are both shown only while the message is unread.
        holder.redPoint.setVisibility(info.isIsread() ? View.GONE
                : View.VISIBLE);
        holder.readIcon.setVisibility(info.isIsread() ? View.GONE
                : View.VISIBLE);

        //设置时间
        String formatedTime = DateUtil.formatDateTime(new Date(info.getTime() / 1000l));
        // The timestamp is divided by 1000 before it becomes a Date, which takes milliseconds. For
        // example 1,500,000,000,000,000 becomes 1,500,000,000,000 ms.
        holder.fileTime.setText(formatedTime);
        String text;
        // The high-level filter label follows the "institute707" preference and is hidden when
        // that preference is absent.
        holder.highLevelFilter.setVisibility(AppPreferences.getBoolean("institute707", false, context) ? View.VISIBLE : View.GONE);
        // Even types use the cancel-share strings and odd types the share strings. An accessor
        // type of "user" formats only the sender, and any other type adds the accessor name, so
        // type 2 with type "group" uses send_to_access_cancle_share.
        if (info.getType() % 2 == 0) {
            if ("user".equals(info.getAccessortype())) {
                text = String.format(ResourceUtil.getString(R.string.send_to_you_cancle_share, context), info.getSender());
            } else {
                text = String.format(ResourceUtil.getString(R.string.send_to_access_cancle_share, context), info.getSender(), info.getAccessorname());
            }
        } else {
            if ("user".equals(info.getAccessortype())) {
                text = String.format(ResourceUtil.getString(R.string.send_to_you_share_file, context), info.getSender());
            } else {
                text = String.format(ResourceUtil.getString(R.string.send_to_access_share_file, context), info.getSender(), info.getAccessorname());
            }
        }
        holder.fileSend.setText(text);
        String allowPrefix = ResourceUtil.getString(R.string.message_perm_allow, context);
        String refusePrefix = ResourceUtil.getString(R.string.message_perm_refuse, context);
        // Types 0 to 2 show the allow and deny rows from their values, and a value of 0 or less
        // hides that row. Types 3 and 4 show the owner permission, and higher types hide both
        // rows.
        if (info.getType() < 3) {
            if (info.getAllowvalue() > 0) {
                holder.allowPerm.setVisibility(View.VISIBLE);
                text = String.format(allowPrefix, Five_OwnerAndPermInfo.getAllowPermStr(info.getAllowvalue(), context));
                holder.allowPerm.setText(text);
            } else {
                holder.allowPerm.setVisibility(View.GONE);
            }

            if (info.getDenyvalue() > 0) {
                holder.denyPerm.setVisibility(View.VISIBLE);
                text = String.format(refusePrefix, Five_OwnerAndPermInfo.getRefusePermStr(info.getDenyvalue(), -1, context));
                holder.denyPerm.setText(text);
            } else {
                holder.denyPerm.setVisibility(View.GONE);
            }
        } else if (info.getType() < 5) {
            holder.allowPerm.setVisibility(View.VISIBLE);
            holder.denyPerm.setVisibility(View.GONE);
            text = String.format(allowPrefix, ResourceUtil.getString(R.string.inner_owner_perm, context));
            holder.allowPerm.setText(text);
        } else {
            holder.allowPerm.setVisibility(View.GONE);
            holder.denyPerm.setVisibility(View.GONE);
        }
        String dateText = ResourceUtil.getString(R.string.message_expiration_date, context);
        // An end of -1 means the share never expires. Any other value is divided by 1000 like the
        // send time.
        if (info.getEnd() == -1) {
            text = String.format(dateText, ResourceUtil.getString(R.string.inner_perm_date_forever, context));
            holder.endTime.setText(text);
        } else {
            text = String.format(ResourceUtil.getString(R.string.message_expiration_date_to, context), DateUtil.formatDate(new Date(info.getEnd() / 1000l)));
            holder.endTime.setText(text);
        }
        // A new listener is made on every bind, so it always refers to the message this row shows
        // now.
        holder.readIcon.setOnClickListener(new MessageMarkClickListener(this, info));

        // The path is derived from the message id and the file name. It is both where the
        // thumbnail is cached and the tag ImageCallback compares against.
        String path = cacheUtil.getMessageThumbnailPath(info.getId(), filename);
        // The tag is set before the load starts, so a callback from an earlier bind of this row
        // finds a different path.
        holder.icon.setTag(path);

        // The loader receives the message's gns as the document id, along with the same file name
        // and directory flag used for the icon.
        Five_ANObjectItem obj = new Five_ANObjectItem();
        obj.docid = info.getGns();
        obj.docname = filename;
        obj.mIsDirectory = info.isIsdir();
        //加载图片
        ThumbnailLoader.loadBitmap(context, fileLoader, obj, path, 50,
                150, 150,
                new ImageCallback(this, path, holder));
    }

    //获取未读的数量
    public int getUnreadCount() {
        // Reads the stored counter, defaulting to 0. It does not look at the messages list.
        return PreferenceUtil.getInt("unread_message_num", 0, context);
    }


    public class ViewHolder {
        public ImageView icon; // 图标
        public ImageView readIcon; // 读取图标
        public ImageView redPoint; // 未读图标
        public Five_ASTextView fileName; // 文件名称
        public Five_ASTextView endTime; // 过期时间
        public Five_ASTextView fileTime; // 共享文件时间
        public Five_ASTextView fileSend;// 共享文件发送方
        public Five_ASTextView allowPerm;//允许权限
        public Five_ASTextView denyPerm;//禁止权限
        public Five_ASTextView highLevelFilter;

        public ViewHolder(View itemView) {
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            redPoint = (ImageView) itemView.findViewById(R.id.iv_message_red_point);
            fileName = (Five_ASTextView) itemView.findViewById(R.id.tv_file_name);
            fileTime = (Five_ASTextView) itemView.findViewById(R.id.tv_file_time);
            fileSend = (Five_ASTextView) itemView.findViewById(R.id.tv_file_send);
            allowPerm = (Five_ASTextView) itemView.findViewById(R.id.tv_file_allow_perm);
            denyPerm = (Five_ASTextView) itemView.findViewById(R.id.tv_file_deny_perm);
            endTime = (Five_ASTextView) itemView.findViewById(R.id.tv_file_end);
            readIcon = (ImageView) itemView.findViewById(R.id.iv_read_message);
            highLevelFilter = (Five_ASTextView) itemView.findViewById(R.id.tv_filter_high_level_file);
        }
    }
}
