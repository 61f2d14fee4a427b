/*
 * Turns the comment list response into Comment objects for the view, or into a toast and a
 * finished state. The retryable flag from loadComments reaches setLoadFinished only when comments
 * are reported closed, by mode 0 in a successful reply or by error 403142; every other failure
 * passes false.
 */
package com.lanmeto.anyshare.comment.b;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.comment.bean.Comment;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadCommentsCallback implements DocApiClient.CommentListCallback {
    final CommentPresenter presenter;
    final boolean retryable;

    LoadCommentsCallback(final CommentPresenter presenter, final boolean isfailedretry) {
        this.presenter = presenter;
        this.retryable = isfailedretry;
    }
    @Override
    public void onSuccess(String json) {
        // Progress is hidden before parsing, so every path below leaves the indicator off.
        presenter.view.hideProgress();
        ArrayList<Comment> comments = new ArrayList<Comment>();
        long commentmode = 0;
        String name;
        long time;
        long id;
        String comment;
        String answerto;
        String commentatorid;
        try {
            JSONObject jsonObject = new JSONObject(json);
            commentmode = jsonObject.getInt("mode");
            // Mode 0 is reported with the function-closed message; the reply is not parsed further
            // and showComments is not called.
            if (commentmode == 0) {
                String errorstring = String.format(ResourceUtils.getString(R.string.comment_load_failed, presenter.context),
                        ResourceUtils.getString(R.string.comment_function_close, presenter.context));
                ToastHelper.showToastText(presenter.context, errorstring);
                presenter.view.setLoadFinished(retryable);
                return;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("comments");

            int length = jsonArray.length();

            // Every field is read with a getter that throws when the key is absent, so one
            // incomplete entry aborts the whole loop.
            for (int i = 0; i < length; i++) {
                JSONObject tmp = jsonArray.getJSONObject(i);
                id = tmp.getLong("id");
                name = tmp.getString("commentator");
                comment = tmp.getString("comment");
                answerto = tmp.getString("answerto");
                commentatorid = tmp.getString("commentatorid");
                time = tmp.getLong("time");
                comments.add(new Comment(id, commentatorid, name, comment, answerto, time));
            }
        } catch (JSONException e) {
            // Entries parsed before the failure are discarded, so a malformed reply shows as an
            // empty list rather than a partial one; a missing mode or comments key also lands
            // here.
            comments.clear();
        }
        // Reached with an empty list when the array is empty or parsing failed; the view gets no
        // load-failed signal in either case.
        presenter.view.showComments(comments);
    }

    @Override
    public void onError(TimedInfo tInfo) {
        presenter. view.hideProgress();
        // Without network or service, no toast is shown and the load is reported finished with
        // false.
        if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) {

            String errorstring = ResourceUtils.getString(R.string.toast_request_time_out, presenter.context);
            // 403142 is the only code that keeps the retry flag; 403002 and 404006 toast their
            // reasons and, like unknown codes, finish with false.
            switch (tInfo.count) {
                case 403002:
                    errorstring = String.format(ResourceUtils.getString(R.string.comment_load_failed, presenter.context),
                            ResourceUtils.getString(R.string.comment_no_peimission, presenter.context));
                    ToastHelper.showToastText(presenter.context, errorstring);
                    presenter.view.setLoadFinished(false);
                    break;
                case 403142:
                    errorstring = String.format(ResourceUtils.getString(R.string.comment_load_failed, presenter.context),
                            ResourceUtils.getString(R.string.comment_function_close, presenter.context));
                    ToastHelper.showToastText(presenter.context, errorstring);
                    presenter.view.setLoadFinished(retryable);
                    break;
                case 404006:
                    errorstring = String.format(ResourceUtils.getString(R.string.comment_load_failed, presenter.context),
                            ResourceUtils.getString(R.string.comment_file_not_exist, presenter.context));
                    ToastHelper.showToastText(presenter.context, errorstring);
                    presenter.view.setLoadFinished(false);
                    break;
                default:
                    ToastHelper.showToastText(presenter.context, errorstring);
                    presenter.view.setLoadFinished(false);
            }
        } else {
            presenter.view.setLoadFinished(false);
        }
    }
}
