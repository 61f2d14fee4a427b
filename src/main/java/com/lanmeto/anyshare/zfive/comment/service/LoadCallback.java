/*
 * Turns the result of a comment fetch into view updates. onSuccess parses a JSON object. A mode of
 * 0 shows the comment_function_close message and ends loading; otherwise each entry of the
 * comments array becomes a Five_Comment, and the whole list replaces what the view shows.
 * onFailure maps server error codes to toasts and tells the view whether to close the page, using
 * the finishOnError flag given by CommentService.
 */
package com.lanmeto.anyshare.zfive.comment.service;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.comment.bean.Five_Comment;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadCallback implements FiveApiClient.GetCommentCallback {
    final CommentService owner;
    /**
     * When true, a mode-0 result and error 403142 close the page through finishLoading; every
     * other outcome passes false.
     */
    final boolean finishOnError;

     LoadCallback(CommentService owner, boolean finishOnError){
         this.owner = owner;
         this.finishOnError = finishOnError;
     }

    @Override
    public void onSuccess(String result) {
        owner.callback.hideLoading();
        ArrayList<Five_Comment> list = new ArrayList<Five_Comment>();
        try {
            JSONObject modeO = new JSONObject(result);
            // This is checked before comments are read, so a mode-0 result returns without calling
            // showComments and the view's current list stays as it was.
            if (modeO.getInt("mode") == 0) {
                String msg = String.format(ResourceUtil.getString(R.string.comment_load_failed, owner.context), ResourceUtil.getString(R.string.comment_function_close, owner.context));
                ToastUtils.showToastText(owner.context, msg);
                owner.callback.finishLoading(finishOnError);

                return;
            }
            JSONArray jarr = modeO.getJSONArray("comments");
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject json = jarr.getJSONObject(i);
                // Every key is required: getLong and getString throw on a missing key, so one
                // entry lacking answerto ends the loop.
                list.add(new Five_Comment(json.getLong("id"),
                        json.getString("commentatorid"),
                        json.getString("commentator"),
                        json.getString("comment"),
                        json.getString("answerto"),
                        json.getLong("time")));
            }
        } catch (JSONException e) {
            // Any parse error discards entries already read, so the view receives an empty list
            // and shows its empty state rather than a partial one. A missing mode key ends up here
            // too.
            list.clear();
        }
        owner.callback.showComments(list);
    }

    @Override
    public void onFailure(ErrorInfo detail) {
        owner.callback.hideLoading();
        // Offline failures skip the toast and only report finishLoading(false).
        if (NetworkCheckUtils.checkConnection(owner.context)) {
            String msg = ResourceUtil.getString(R.string.toast_request_time_out, owner.context);
            // Only 403142 honours finishOnError. 403002, 404006 and unknown codes always pass
            // false, so a refresh that hits them leaves the page open.
            switch (detail.fileType) {
                case 403002:
                    String noPermissionMsg = String.format(ResourceUtil.getString(R.string.comment_load_failed, owner.context), ResourceUtil.getString(R.string.comment_no_peimission, owner.context));
                    ToastUtils.showToastText(owner.context, noPermissionMsg);
                    owner.callback.finishLoading(false);
                    break;
                case 403142:
                    msg = String.format(ResourceUtil.getString(R.string.comment_load_failed, owner.context), ResourceUtil.getString(R.string.comment_function_close, owner.context));
                    ToastUtils.showToastText(owner.context, msg);
                    owner.callback.finishLoading(finishOnError);
                    break;
                case 404006: //文件不存在
                    String notExistMsg = String.format(ResourceUtil.getString(R.string.comment_load_failed, owner.context), ResourceUtil.getString(R.string.comment_file_not_exist, owner.context));
                    ToastUtils.showToastText(owner.context, notExistMsg);
                    owner.callback.finishLoading(false);
                    break;
                default:
                    ToastUtils.showToastText(owner.context, msg);
                    owner.callback.finishLoading(false);
                    break;
            }
        } else {
            owner.callback.finishLoading(false);
        }
    }

}
