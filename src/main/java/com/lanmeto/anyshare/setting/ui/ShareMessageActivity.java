/*
 * Message list screen that implements MessageView. It loads messages through a MessagePresenter
 * backed by a MessageClient, shows them in a swipe-refresh list, and lets the user mark one or all
 * unread messages read. The presenter reports back through showMessages, showError, setUnreadCount
 * and onSendSuccess. The messages field holds the shown list, and item clicks, the mark-all dialog
 * and error handling all read it. The unread count is kept in the preference key
 * unread_message_num and also sets the app badge.
 */
package com.lanmeto.anyshare.setting.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.NoDoubleItemClickListener;
import com.lanmeto.anyshare.customview.listview.XSwipeRefreshListView;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.setting.messages.MessagePresenter;
import com.lanmeto.anyshare.setting.messages.MessageView;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.BadgeUtil;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.MessageInfo;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.MessageClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class ShareMessageActivity extends BaseActivity implements MessageView {
    @ViewInject(R.id.tv_title)
    private ASTextView titleView;
    @ViewInject(R.id.tv_all_read)
    private ASTextView allReadView;
    @ViewInject(R.id.lv_message)
    XSwipeRefreshListView messageListView;
    @ViewInject(R.id.lv_tip)
    private LinearLayout emptyTipLayout;
    @ViewInject(R.id.iv_tip)
    private ImageView tipImageView;
    @ViewInject(R.id.tv_tip)
    private ASTextView tipTextView;

    private MessageClient messageClient;

    /**
     * Package-visible so ShareRefreshListener can reload messages through it.
     */
    MessagePresenter messageManager;
    /**
     * Starts empty in initViews and is replaced only by a non-empty list in showMessages; the
     * refresh callbacks read its size to choose between a toast and the empty state.
     */
    ArrayList<MessageInfo> messages;
    private MessageAdapter messageAdapter;

    @Override
    public View createContentView(){
        /** 注入布局并实例化控件 */
        View view = View.inflate(this.context, R.layout.activity_sharemessage, null);
        ViewUtils.inject(this, view);

        // The footer is disabled, and onLoadMore in ShareRefreshListener does nothing.
        messageListView.setFooterViewEnable(false);

        return view;
    }

    @Override
    public void initViews() {
        titleView.setText(ResourceUtils.getString(R.string.setting_my_message, context));
        // The port comes from the eacp preference and defaults to ServerConstants.httpPort.
        messageClient = new MessageClient(context, AppPreferences.getDomain(context), AppPreferences.getString("eacp", ServerConstants.httpPort, context));
        messageManager = new MessagePresenter(this, context, messageClient);
        // Set before the first load, so showError and the refresh callbacks can read its size even
        // if that load fails.
        messages = new ArrayList<>();
        //获取消息列表
        if (NetworkCheckUtils.checkNetworkAndConnect(context, new ShareMessageSelectCallback(this))) {
            messageManager.loadMessages();
        }
        messageListView.setOnRefreshAndLoadListener(new ShareRefreshListener(this));

        // Each click builds a one-id JSON array and passes it to the presenter with the row's read
        // flag, type, position, URL and isdir flag.
        messageListView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                JSONArray idJsonArray = new JSONArray();
                try {
                    MessageInfo messageInfo = messages.get(position);
                    idJsonArray.put(0, messageInfo.getId());
                    messageManager.handleItemClick(messageInfo.isIsread(),messageInfo.getType(),idJsonArray,position,messageInfo.getUrl(), messageInfo.isIsdir());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @OnClick({R.id.ll_back, R.id.tv_all_read})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.onBackPressed();
                break;
            case R.id.tv_all_read:
                showMarkAllReadDialog();
                break;
            default:
                break;
        }
    }

    //全部标记已读 消息处理
    public void showMarkAllReadDialog() {
        if (NetworkCheckUtils.checkNetworkAndService(this.context)) {
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(this.context, -1, -1, this.context.getResources().getColor(R.color.blue_047AFF), -1, null);
            customBuilder.setMessage(ResourceUtils.getString(R.string.message_dialog_message, this.context));
            customBuilder.setTitle(ResourceUtils.getString(R.string.my_message_isread, this.context));
            customBuilder.setNegativeButton(ResourceUtils.getString(R.string.cancel, this.context), new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                }
            });
            customBuilder.setPositiveButton(ResourceUtils.getString(R.string.ok, this.context), new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    try {
                        JSONArray idJsonArray = new JSONArray();
                        // j counts only unread ids so they fill the array from index 0 without
                        // gaps; for example, read flags false, true, false put two ids at indexes
                        // 0 and 1.
                        int j = 0;
                        for (MessageInfo info : messages) {
                            if(!info.isIsread()) {
                                idJsonArray.put(j,info.getId());
                                j++;
                            }
                        }
                        // When every message is already read, no request is made; position -1
                        // matches the mark-all branch of setUnreadCount.
                        if (idJsonArray.length() > 0) {
                            messageManager.handleItemClick(false,-1,idJsonArray, -1, "", true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
            customBuilder.create().show();
        }
    }

    /**
     * Reads the stored unread count, returning 0 when it was never set.
     */
    public int getUnreadCount() {
        return AppPreferences.getInt("unread_message_num", 0, context);
    }

    @Override
    public void showMessages(ArrayList<MessageInfo> messages) {
        // The refresh spinner is stopped first for every result.
        messageListView.onRefreshAndLoadComplete();
        // An empty result keeps the previous list and adapter and only shows the no-messages tip.
        if (messages.size() > 0) {
            this.messages = messages;
            emptyTipLayout.setVisibility(View.GONE);
            allReadView.setVisibility(View.VISIBLE);
            // A new adapter is built for each non-empty result.
            messageAdapter = new MessageAdapter(context,this.messages,messageClient);
            messageListView.setAdapter(messageAdapter);
        } else {
            showEmptyState(1);
        }
    }

    @Override
    public void setUnreadCount(int position) {
        // A real position marks one message read; -1 marks every message read.
        if (position != -1) {
            // The count is lowered only while it is positive, so it never goes below zero; for
            // example, a stored 3 becomes 2, and a stored 0 stays 0.
            if (getUnreadCount() > 0) {
                AppPreferences.setInt("unread_message_num", getUnreadCount() - 1, context);
            }
            BadgeUtil.setBadgeCount(context, getUnreadCount());
            messages.get(position).setIsread(true);
            // Relies on messageAdapter having been created by a non-empty showMessages.
            messageAdapter.setMessages(messages);
            messageAdapter.notifyDataSetChanged();
        } else {
            for (MessageInfo messageInfo : messages) {
                if (!messageInfo.isIsread()) {
                    messageInfo.setIsread(true);
                }
            }
            // Marking all read sets the stored count straight to 0 rather than subtracting.
            AppPreferences.setInt("unread_message_num", 0, context);
            BadgeUtil.setBadgeCount(context, getUnreadCount());
            messageAdapter.setMessages(messages);
            messageAdapter.notifyDataSetChanged();
        }
    }



    @Override
    public void showError(TimedInfo error) {
        messageListView.onRefreshAndLoadComplete();
        // error.count holds the code: -1001 uses the network-failure text, -10000 and 500001 the
        // server-not-valid text, and any other code toasts error.name. With messages on screen a
        // toast is shown; otherwise the matching empty state is shown.
        switch (error.count) {
            case -1001:
                if (messages.size() > 0) {
                    ToastHelper.showToast(context, R.string.network_connect_failure);
                } else {
                    showEmptyState(2);
                }
                break;
            case -10000:
            case 500001:
                if (messages.size() > 0) {
                    ToastHelper.showToast(context, R.string.login_config_server_notvalid);
                } else {
                    showEmptyState(3);
                }
                break;
            default:
                ToastHelper.showToastText(context, error.name);
                break;
        }
    }

    /**
     * State 1 shows the no-messages tip, 2 network failure and 3 server not valid; any other value
     * shows the tip layout unchanged and still hides mark-all.
     */
    public void showEmptyState(int state) {
        emptyTipLayout.setVisibility(View.VISIBLE);
        allReadView.setVisibility(View.GONE);
        switch (state) {
            case 1:
                tipImageView.setImageResource(R.drawable.img_no_comment);
                tipTextView.setText(R.string.message_no);
                break;
            case 2:
                tipImageView.setImageResource(R.drawable.direc_list_fragment_exception_network);
                tipTextView.setText(R.string.network_connect_failure);
                break;
            case 3:
                tipImageView.setImageResource(R.drawable.direc_list_fragment_exception_network);
                tipTextView.setText(R.string.login_config_server_notvalid);
                break;
        }
    }

    @Override
    public void onSendSuccess() {
        // Shows the loading overlay with the loading text when the presenter reports a send.
        this.setLoadingText(ResourceUtils.getString(R.string.loading,context));
        showLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Loading is hidden on pause, so the overlay does not remain after leaving the screen.
        hideLoading();
    }

    @Override
    public void hideLoading(){
       // Maps hiding to the base activity's cancelLoading.
       cancelLoading();
    }
}
