/*
 * Connects a MessageView to two clients: the given MessageClient for listing and marking messages,
 * and a SearchClient built from stored preferences for document lookups. loadMessages and
 * handleListResult call view.onSendSuccess before their request, and every later completion path
 * ends in view.hideLoading. Opening a document chains asynchronous calls: getObjectInfo on the
 * path, sometimes getObjectInfo on its parent, then getDocType, and only then Five_MainActivity
 * starts with tag 1. Failures at any step go to showOpenError. lastOpenTime is shared across opens
 * to drop repeated taps.
 */
package com.lanmeto.anyshare.zfive.setting.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.UnreadUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.Five_MessageInfo;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.MessageClient;
import com.example.asacpubliclibrary.zfive.client.SearchClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 消息presenter: loads the share messages, marks them read and opens the shared document in the
 * main screen.
 */
public class MessagePresenter {

    private MessageClient client;
    MessageView view;
    SearchClient fileClient;
    Context context;
    /**
     * Millis of the last accepted openDocument call. The starting 0 lets the first tap through.
     */
    private long lastOpenTime = 0;

    public MessagePresenter(MessageView view, Context context, MessageClient client) {
        this.view = view;
        this.context = context;
        this.client = client;
        // Built once here from the user id, token and host in preferences, with the eacp and efast
        // entries defaulting to ServerCodes values.
        this.fileClient = new SearchClient(context, PreferenceUtil.getUserId(context),
                PreferenceUtil.getTokenId(context), PreferenceUtil.getHost(context),
                PreferenceUtil.getString("eacp", ServerCodes.normalCode, context),
                PreferenceUtil.getString("efast", ServerCodes.alternateCode, context));
    }

    /**
     * Loads the messages, newest first; only share messages (type below 5) are kept and counted.
     */
    public void loadMessages() {
        view.onSendSuccess();
        client.getMessages(new MessageClient.MessageListCallback() {
            @Override
            public void onSuccess(ArrayList<Five_MessageInfo> results) {
                view.hideLoading();
                // Reverses in place, so the list handed to onSuccess is itself reordered before
                // filtering.
                Collections.reverse(results);
                ArrayList<Five_MessageInfo> messages = new ArrayList<>();
                int unread = 0;
                for (Five_MessageInfo info : results) {
                    // The count uses the same filtered set. For example, types 1 unread, 3 read
                    // and 6 unread give a list of two and a count of 1.
                    if (info.getType() < 5) {
                        messages.add(info);
                        if (!info.isIsread()) {
                            unread++;
                        }
                    }
                }
                // The count is stored and put on the launcher badge before the list reaches the
                // view.
                PreferenceUtil.putInt("unread_message_num", unread, context);
                UnreadUtils.setBadgeCount(context, unread);
                view.showMessages(messages);
            }

            @Override
            public void onFailure(FileDetail fileDetail) {
                view.hideLoading();
                view.showError(fileDetail);
            }
        });
    }

    /**
     * A message (or, with position -1, all unread ones) was chosen: unread ones are marked read
     * first; a share (odd type) then opens its document.
     */
    public void handleListResult(boolean isRead, final int type, JSONArray msgIds, final int position,
                                 final String path, final boolean isDir) {
        // Offline, the call returns before onSendSuccess, so no loading state starts and nothing
        // is marked read.
        if (!NetworkCheckUtils.checkConnection(context)) {
            return;
        }
        view.onSendSuccess();
        if (!isRead) {
            client.markMessagesRead(msgIds, new MessageClient.MessageReadCallback() {
                @Override
                public void onSuccess() {
                    view.showUnreadCount(position);
                    // Unlike the already-read branch below, this one also needs a non-empty path
                    // before opening.
                    if (path.length() > 0 && type % 2 == 1) {
                        openDocument(path, isDir);
                    } else {
                        view.hideLoading();
                    }
                }

                @Override
                public void onFailure(FileDetail fileDetail) {
                    view.hideLoading();
                    // The failure text is the detail's fileName, and no document is opened.
                    ToastUtils.showToastText(context, fileDetail.fileName);
                }
            });
        } else if (type % 2 == 1) {
            openDocument(path, isDir);
        } else {
            view.hideLoading();
        }
    }

    /**
     * Opens the document at path: a file in its folder, a folder itself. Taps within two
     * seconds of the last one are ignored.
     */
    void openDocument(final String path, final boolean isDir) {
        long current = System.currentTimeMillis();
        // Math.abs also treats a time up to 2000 ms before the last open as a repeat. Example:
        // last open at 10000, a tap at 11500 gives 1500 and is dropped, while a tap at 12001
        // passes.
        if (Math.abs(current - lastOpenTime) <= 2000) {
            view.hideLoading();
            return;
        }
        // The time is recorded before the lookup, so taps during a slow request inside the window
        // are also dropped.
        lastOpenTime = current;
        // Last path segment: "/docs/report.doc" gives "report.doc". With no slash, lastIndexOf
        // gives -1 and the whole path is kept.
        final String name = path.substring(path.lastIndexOf('/') + 1);
        fileClient.getObjectInfo(path, new SearchClient.ObjectInfoCallback() {
            @Override
            public void onSuccess(final Five_ANObjectItem item) {
                // A size above -1 is handled as a file: its parent folder is opened and the file's
                // docid is passed along. A size of -1 or less opens the item itself as the folder,
                // with no file_docid.
                if (item.size > -1) {
                    // path must contain a slash here: "/docs/report.doc" gives "/docs".
                    final String parentPath = path.substring(0, path.lastIndexOf('/'));
                    fileClient.getObjectInfo(parentPath, new SearchClient.ObjectInfoCallback() {
                        @Override
                        public void onSuccess(Five_ANObjectItem folder) {
                            openInMain(folder, parentPath, item.docid, isDir, name);
                        }

                        @Override
                        public void onError(FileDetail error) {
                            if (error != null && error.fileType == 403002) {
                                // No access to the folder: the file's own docid leads to it.
                                item.isTrueFolder = false;
                                // Because item.docid is trimmed first, the fileDocid passed to
                                // openInMain below is the folder docid, not the file's. The item
                                // is reused as the folder object, with size -1.
                                item.docid = item.docid.substring(0, item.docid.lastIndexOf('/'));
                                item.docname = parentPath.substring(parentPath.lastIndexOf('/') + 1);
                                item.size = -1;
                                openInMain(item, parentPath, item.docid, isDir, name);
                            } else {
                                showOpenError(error, isDir, name);
                            }
                        }
                    });
                } else {
                    openInMain(item, path, null, isDir, name);
                }
            }

            @Override
            public void onError(FileDetail error) {
                showOpenError(error, isDir, name);
            }
        });
    }

    private void openInMain(final Five_ANObjectItem folder, final String parentPath, final String fileDocid,
                            final boolean isDir, final String name) {
        // The type is fetched for folder.docid and written onto the same object before it goes
        // into the intent.
        fileClient.getDocType(folder.docid, new SearchClient.DocTypeCallback() {
            @Override
            public void onSuccess(String docType) {
                view.hideLoading();
                folder.doctype = docType;
                Intent intent = new Intent(context, Five_MainActivity.class);
                intent.putExtra("tag", 1);
                intent.putExtra("parentPath", parentPath);
                // null means the path itself was opened as a folder, so no file_docid extra is
                // added.
                if (fileDocid != null) {
                    intent.putExtra("file_docid", fileDocid);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("anObjectItem", folder);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onError(FileDetail error) {
                showOpenError(error, isDir, name);
            }
        });
    }

    private void showOpenError(FileDetail error, boolean isDir, String name) {
        view.hideLoading();
        // A null error only ends loading, with no toast.
        if (error == null) {
            return;
        }
        int code = error.fileType;
        // These four codes give the formatted not-exist string with the item's name, using the
        // folder or file variant by isDir.
        if (code == 403024 || code == 404006 || code == 403002 || code == 403065) {
            ToastUtils.showToastResFormatted(context, isDir ? R.string.message_open_folder_fail_by_noexit
                    : R.string.message_open_file_fail_by_noexit, name);
        } else if (code == 400003 || code == 501002 || code == 400002) {
            ToastUtils.showToastRes(context, R.string.search_inner_service_no_support);
        } else if (NetworkCheckUtils.checkConnection(context)) {
            ToastUtils.showToastText(context, error.fileName);
        }
    }

    /**
     * Counts the unread share messages (type below 5) and hands the number to listener.
     */
    public static void getUnreadCount(Context context, MessageClient client, final UnreadCountListener listener) {
        // Reads the same list as loadMessages but neither reorders it nor stores the count. On
        // failure the listener is never called.
        client.getMessages(new MessageClient.MessageListCallback() {
            @Override
            public void onSuccess(ArrayList<Five_MessageInfo> results) {
                int unread = 0;
                for (Five_MessageInfo info : results) {
                    if (info.getType() < 5 && !info.isIsread()) {
                        unread++;
                    }
                }
                listener.onUnreadCount(unread);
            }

            @Override
            public void onFailure(FileDetail fileDetail) {
            }
        });
    }

    /**
     * Receives the count from getUnreadCount, and only when the request succeeds.
     */
    public interface UnreadCountListener {
        void onUnreadCount(int count);
    }
}
