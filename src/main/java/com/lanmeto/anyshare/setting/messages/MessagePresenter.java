package com.lanmeto.anyshare.setting.messages;

import android.content.Context;

import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.client.ApiClient;
import com.example.asacpubliclibrary.client.MessageClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import org.json.JSONArray;

/**
 * 消息presenter
 */
public class MessagePresenter {

    private MessageClient client;
    MessageView view;
    ApiClient fileClient;

    Context context;
    private long lastOpenTime = 0;

    public MessagePresenter(MessageView view, Context context, MessageClient client) {
        this.view = view;
        this.context = context;
        this.client = client;
        this.fileClient = new ApiClient(context,
                AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context),
                AppPreferences.getDomain(context),
                AppPreferences.getString("eacp", ServerConstants.httpPort, context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, context));
    }

    public void loadMessages() {
        if (NetworkCheckUtils.checkNetworkAndService(context)) {
            view.onSendSuccess();
            client.getMessages(new MessageLoadListener(this));
        }
    }

    public void handleItemClick(boolean intentToFileManage, int code, JSONArray msgIds, int position, String path, boolean isFolder) {
        if (NetworkCheckUtils.checkNetworkAndService(context)) {
            view.onSendSuccess();
            if (!intentToFileManage) {
                client.markMessagesRead(msgIds, new OpenFileListener(this, path, position, code, isFolder));
            } else {
                if (code % 2 == 1) {
                    openDocument(path,isFolder);

                } else {
                    view.hideLoading();
                }
            }
        }
    }

    public void openDocument(String path,boolean isFolder) {
        long current = System.currentTimeMillis();
        if (Math.abs(current-lastOpenTime)>2000){
            lastOpenTime = current;
            String name = path.substring(path.lastIndexOf('/')+1);
            fileClient.getObjectInfo(path, new FileInfoListener(this, path,isFolder,name));
        } else {
            view.hideLoading();
        }

    }

    public static void registerUnreadListener(Context context, MessageClient client, UnreadCountCallback listener) {
        client.getMessages(new UnreadCountLoader(listener));
    }

    public interface UnreadCountCallback {
        void onUnreadCount(int count);
    }
}
