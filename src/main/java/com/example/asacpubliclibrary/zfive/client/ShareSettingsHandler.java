/*
 * Loads four link-sharing switches from the server and stores them in preferences through
 * PreferenceUtil. The switches cover inner and outer links for group documents and for user
 * documents. A parsed 200 reply writes the four values, an unparsable 200 reply writes all four as
 * true, and a failure reports ErrorParser's FileDetail. When a callback is present, each 200 reply
 * and each failure ends with a call to it.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ShareSettingsHandler extends TextHttpResponseHandler {
    final LoginClient.ShareDocConfigCallback callback;
    final LoginClient client;
    /**
     * Used both for parsing errors and for writing preferences; it is passed in directly rather
     * than taken from the client.
     */
    final Context context;

    ShareSettingsHandler(LoginClient loginClient, LoginClient.ShareDocConfigCallback callback, Context context) {
        super();
        this.client = loginClient;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (this.callback != null) {
            FileDetail fileDetail = ErrorParser.getInstance().parseError(responseString, throwable, this.context);
            // The callback runs before the switches are changed, so code inside onError still sees
            // the previous values.
            this.callback.onError(fileDetail);
            // On error code 400003 all link sharing options fall back to enabled
            if (fileDetail != null && 400003 == fileDetail.fileType) {
                PreferenceUtil.setGroupDocInnerLinkShare(this.context, true);
                PreferenceUtil.setUserDocInnerLinkShare(this.context, true);
                PreferenceUtil.setGroupDocOutLinkShare(this.context, true);
                PreferenceUtil.setUserDocOutLinkShare(this.context, true);
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Nothing is stored or reported when the callback is null or the status is not 200.
        if (statusCode == 200 && this.callback != null) {
            try {
                JSONObject object = new JSONObject(responseString);
                // getBoolean throws if a key is missing or cannot be read as a boolean. A reply
                // missing any one of the four keys therefore goes to the catch branch:
                // {"enable_group_doc_inner_link_share":false} alone leaves all four true.
                boolean enableGroupDocInnerLinkShare = object.getBoolean("enable_group_doc_inner_link_share");
                boolean enableMyDocInnerLinkShare = object.getBoolean("enable_user_doc_inner_link_share");
                boolean enableGroupDocOutLinkShare = object.getBoolean("enable_group_doc_out_link_share");
                boolean enableMyDocOutLinkShare = object.getBoolean("enable_user_doc_out_link_share");
                // All four keys are read before anything is written, so a partial reply never
                // leaves a mix of new and old values.
                PreferenceUtil.setGroupDocInnerLinkShare(this.context, enableGroupDocInnerLinkShare);
                PreferenceUtil.setUserDocInnerLinkShare(this.context, enableMyDocInnerLinkShare);
                PreferenceUtil.setGroupDocOutLinkShare(this.context, enableGroupDocOutLinkShare);
                PreferenceUtil.setUserDocOutLinkShare(this.context, enableMyDocOutLinkShare);
                this.callback.onSuccess();
            } catch (JSONException e) {
                // An unparsable body still counts as success: every switch is enabled and
                // onSuccess is called.
                PreferenceUtil.setGroupDocInnerLinkShare(this.context, true);
                PreferenceUtil.setUserDocInnerLinkShare(this.context, true);
                PreferenceUtil.setGroupDocOutLinkShare(this.context, true);
                PreferenceUtil.setUserDocOutLinkShare(this.context, true);
                this.callback.onSuccess();
            }
        }
    }
}
