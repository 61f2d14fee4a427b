/*
 * Binds each share message to a recycled row: getView reuses a ViewHolder and bindView fills it
 * with name, type icon, read marks, times, the share sentence, permission lines and expiry. A
 * click on the read icon goes to a MessageAdapterClickListener holding that row's message.
 * Thumbnails load asynchronously through ImageUtil with a DocumentClient built from the stored
 * login, and the path tag on the icon ties a late bitmap to its row. getUnreadCount reads the
 * count kept in preferences, which MessageCallback lowers after a message is marked read.
 */
package com.lanmeto.anyshare.setting.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.inner.bean.OwnerAndPermInfo;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.ImageUtil;
import com.lanmeto.libcommon.util.DateUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.MessageInfo;
import com.example.asacpubliclibrary.client.DocumentClient;
import com.example.asacpubliclibrary.client.MessageClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Date;

/**
 * 共享消息列表适配器. The list is held by reference; setMessages swaps it and the caller then
 * calls notifyDataSetChanged.
 */
public class MessageAdapter extends BaseAdapter {
    Context context;
    ArrayList<MessageInfo> messages;
    MessageClient client;
    private DocumentClient fileLoader;
    private CacheUtil cacheUtil;

    public MessageAdapter(Context context, ArrayList<MessageInfo> messages, MessageClient client) {
        this.context = context;
        this.messages = messages;
        this.client = client;
        // Built once per adapter from the stored user id, token and domain, with the "efast" port
        // defaulting to ServerConstants.httpsPort.
        this.fileLoader = new DocumentClient(context, AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context), AppPreferences.getDomain(context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        this.cacheUtil = new CacheUtil(context);
    }

    public void setMessages(ArrayList<MessageInfo> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // messages must not be null, since the count is read directly from it.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when the list is swapped.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and looks its views up once; a recycled row reuses the
        // holder kept in its tag.
        if (view == null) {
            view = View.inflate(context, R.layout.message_adapter_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindView(holder, messages.get(position));
        return view;
    }

    private void bindView(final ViewHolder holder, MessageInfo info) {
        // The shown name is the text after the last '/'.
        String filename = info.getUrl().substring(info.getUrl().lastIndexOf('/') + 1);
        holder.fileName.setText(filename);
        // The type icon is set first and stays when no thumbnail arrives.
        holder.icon.setImageResource(info.getDrawable(filename, info.isIsdir()));
        // The red point and the read button show only while the message is unread.
        holder.redPoint.setVisibility(info.isIsread() ? View.GONE : View.VISIBLE);
        holder.readIcon.setVisibility(info.isIsread() ? View.GONE : View.VISIBLE);
        // Date takes milliseconds, so the stored time is divided by 1000: 1,500,000,000,000,000
        // becomes 1,500,000,000,000 ms.
        holder.fileTime.setText(DateUtils.formatDateTime(new Date(info.getTime() / 1000L)));
        // Reads a stored boolean under that key, false when absent.
        holder.highLevelFilter.setVisibility(AppPreferences.getBoolean("institute707", false, context) ? View.VISIBLE : View.GONE);

        // An even type cancels a share, an odd type shares; "user" names only the sender.
        String text;
        // The literal comes first, so a null accessor type counts as not "user".
        boolean toUser = "user".equals(info.getAccessortype());
        // Type 3 is odd and uses the share strings, type 4 the cancel strings; a negative odd type
        // gives -1 and also falls to the share branch.
        if (info.getType() % 2 == 0) {
            text = toUser ? String.format(ResourceUtils.getString(R.string.send_to_you_cancle_share, context), info.getSender())
                    : String.format(ResourceUtils.getString(R.string.send_to_access_cancle_share, context), info.getSender(), info.getAccessorname());
        } else {
            text = toUser ? String.format(ResourceUtils.getString(R.string.send_to_you_share_file, context), info.getSender())
                    : String.format(ResourceUtils.getString(R.string.send_to_access_share_file, context), info.getSender(), info.getAccessorname());
        }
        holder.fileSend.setText(text);

        String allowFormat = ResourceUtils.getString(R.string.message_perm_allow, context);
        // Types below 3 show each permission line only for a positive value; types 3 and 4 show a
        // fixed owner line; 5 and above hide both.
        if (info.getType() < 3) {
            if (info.getAllowvalue() > 0) {
                holder.allowPerm.setVisibility(View.VISIBLE);
                holder.allowPerm.setText(String.format(allowFormat, OwnerAndPermInfo.getAllowPermStr(info.getAllowvalue(), context)));
            } else {
                holder.allowPerm.setVisibility(View.GONE);
            }
            if (info.getDenyvalue() > 0) {
                holder.denyPerm.setVisibility(View.VISIBLE);
                holder.denyPerm.setText(String.format(ResourceUtils.getString(R.string.message_perm_refuse, context),
                        OwnerAndPermInfo.getRefusePermStr(info.getDenyvalue(), -1, context)));
            } else {
                holder.denyPerm.setVisibility(View.GONE);
            }
        } else if (info.getType() < 5) {
            holder.allowPerm.setVisibility(View.VISIBLE);
            holder.denyPerm.setVisibility(View.GONE);
            holder.allowPerm.setText(String.format(allowFormat, ResourceUtils.getString(R.string.inner_owner_perm, context)));
        } else {
            holder.allowPerm.setVisibility(View.GONE);
            holder.denyPerm.setVisibility(View.GONE);
        }
        // An end of -1 means no expiry date.
        if (info.getEnd() == -1) {
            holder.endTime.setText(String.format(ResourceUtils.getString(R.string.message_expiration_date, context),
                    ResourceUtils.getString(R.string.inner_perm_date_forever, context)));
        } else {
            // Same division as the sent time: the end value is scaled down by 1000 before it
            // becomes a Date.
            holder.endTime.setText(String.format(ResourceUtils.getString(R.string.message_expiration_date_to, context),
                    DateUtils.formatDate(new Date(info.getEnd() / 1000L))));
        }
        // A new listener each bind, so a recycled icon always acts on the message now bound to it.
        holder.readIcon.setOnClickListener(new MessageAdapterClickListener(this, info));

        // The expected thumbnail path is kept on the icon, so a late bitmap for a row rebound to
        // another message is dropped.
        final String path = cacheUtil.getMessageThumbnailPath(info.getId(), filename);
        holder.icon.setTag(path);
        // The loader gets only the item fields it needs: the message's gns id, the shown name and
        // whether it is a folder.
        ANObjectItem item = new ANObjectItem();
        item.docid = info.getGns();
        item.docname = filename;
        item.mIsDirectory = info.isIsdir();
        ImageUtil.loadImage(context, fileLoader, item, path, 50, 150, 150, new ImageUtil.LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // A null bitmap is ignored, and onError does nothing, leaving the type icon.
                if (bitmap != null && path.equals(holder.icon.getTag())) {
                    holder.icon.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * The unread count kept in preferences.
     */
    int getUnreadCount() {
        // 0 when the count was never stored.
        return AppPreferences.getInt("unread_message_num", 0, context);
    }

    static class ViewHolder {
        ImageView icon;
        ImageView readIcon;
        ImageView redPoint;
        ASTextView fileName;
        ASTextView endTime;
        ASTextView fileTime;
        ASTextView fileSend;
        ASTextView allowPerm;
        ASTextView denyPerm;
        ASTextView highLevelFilter;

        ViewHolder(View itemView) {
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            redPoint = (ImageView) itemView.findViewById(R.id.iv_message_red_point);
            fileName = (ASTextView) itemView.findViewById(R.id.tv_file_name);
            fileTime = (ASTextView) itemView.findViewById(R.id.tv_file_time);
            fileSend = (ASTextView) itemView.findViewById(R.id.tv_file_send);
            allowPerm = (ASTextView) itemView.findViewById(R.id.tv_file_allow_perm);
            denyPerm = (ASTextView) itemView.findViewById(R.id.tv_file_deny_perm);
            endTime = (ASTextView) itemView.findViewById(R.id.tv_file_end);
            readIcon = (ImageView) itemView.findViewById(R.id.iv_read_message);
            highLevelFilter = (ASTextView) itemView.findViewById(R.id.tv_filter_high_level_file);
        }
    }
}
