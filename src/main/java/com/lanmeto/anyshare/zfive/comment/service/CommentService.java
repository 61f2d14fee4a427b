/*
 * Starts the three comment requests on FiveApiClient and routes their outcome back through
 * CommentView. Each method first shows a loading indicator of a given type (0 load, 1 send, 2
 * delete) and checks connectivity. It then either hands a LoadCallback, SendCallback or
 * DeleteCallback to the client, or hides the indicator itself. The callbacks read this object's
 * package-visible context and callback fields.
 */
package com.lanmeto.anyshare.zfive.comment.service;

import android.content.Context;

import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

public class CommentService {

    Context context;
    private FiveApiClient client;
    CommentView callback;

    public CommentService(Context context, CommentView callback) {
        this.context = context;
        this.callback = callback;
        // Credentials, host and the two service codes are read from preferences once, here, and
        // the client is given the values stored at construction time.
        client = new FiveApiClient(context, PreferenceUtil.getUserId(context), PreferenceUtil.getToken(context),
                PreferenceUtil.getHost(context), PreferenceUtil.getPreference("eacp", ServerCodes.normalCode, context),
                PreferenceUtil.getPreference("efast", ServerCodes.alternateCode, context));

    }

    /**
     * silent skips showing the indicator, but hideLoading is still called on every outcome.
     * finishOnError is carried to LoadCallback to decide whether some errors close the page.
     */
    public void loadComments(String docId, final boolean finishOnError,  final boolean silent) {
        if (!silent) {
            callback.showLoading(0);
        }
        if (NetworkCheckUtils.checkConnection(context)) {
            client.getComment(docId, new LoadCallback(this, finishOnError));
        } else {
            // An offline load ends without a toast but still reports finishLoading(false), so the
            // list and title are refreshed.
            callback.hideLoading();
            callback.finishLoading(false);
        }
    }

    public void deleteComment(String docId , final long time) {
        callback.showLoading(2);
        if (NetworkCheckUtils.checkConnection(context)) {
            client.deleteComment(docId, time, new DeleteCallback(this, docId, time));
        } else {
            callback.hideLoading();
        }
    }

    public void sendComment(String docId, String commentatorId, String content) {
        callback.showLoading(1);
        if (NetworkCheckUtils.checkConnection(context)) {
            client.submitComment(docId, commentatorId, content, new SendCallback(this));
        } else {
            callback.hideLoading();
        }
    }

}
