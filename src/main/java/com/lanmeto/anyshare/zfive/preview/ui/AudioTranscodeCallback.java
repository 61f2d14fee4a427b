/*
 * Receives the server's answer on playing a document's audio and, once it is playable, builds a
 * stream URL from stored login values and opens it on the activity's online player. play stores
 * that URL in previewPath before opening it, and the play button's animation listener starts
 * streaming only when previewPath is set.
 */
package com.lanmeto.anyshare.zfive.preview.ui;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 播放信息回调: once the server can play the audio, the stream address is built and the online
 * player opens it.
 */
class AudioTranscodeCallback implements DocumentHttpClient.PlayCallback {
    final Five_AudioPlayActivity activity;

    AudioTranscodeCallback(Five_AudioPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Playable on the document server itself.
     */
    @Override
    public void onPlayResult(boolean result) {
        if (result) {
            play(PreferenceUtil.getString("efast", ServerCodes.alternateCode, activity.context));
        }
    }

    /**
     * Playable after the host information, whose port serves the stream.
     */
    @Override
    public void onRedirect(String docId, String version, int sdStatus, String httpsPort) {
        // A null or empty port falls back to the stored efast port; docId, version and sdStatus
        // are not used.
        play(TextUtils.isEmpty(httpsPort) ? PreferenceUtil.getString("efast", ServerCodes.alternateCode, activity.context) : httpsPort);
    }

    @Override
    public void onFailure(Exception e, FileDetail fileDetail) {
        // Nothing is shown when the detail is null or the device is offline.
        if (fileDetail != null && NetworkCheckUtils.checkConnection(activity.context)) {
            ToastUtils.showToastText(activity.context, fileDetail.fileName);
        }
    }

    private void play(String port) {
        // Without a file or player, previewPath is left unchanged and nothing opens.
        if (activity.fileItem == null || activity.onlinePlayer == null) {
            return;
        }
        activity.previewPath = playUrl(activity.context, activity.fileItem.docid, port);
        activity.onlinePlayer.open(activity.previewPath);
    }

    /**
     * The stream of a document that the server can play, on the given port.
     */
    static String playUrl(Context context, String docid, String port) {
        // The scheme comes from a stored flag that defaults to https.
        String scheme = PreferenceUtil.getBoolean("https_support_old_ver", true, context) ? "https" : "http";
        String encoded;
        try {
            // Percent-encoding keeps the docid as one query value, for example a/b becomes a%2Fb;
            // the catch falls back to the raw docid.
            encoded = URLEncoder.encode(docid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = docid;
        }
        return scheme + "://" + PreferenceUtil.getServerIp(context) + ":" + port
                + "/v1/file?method=play&userid=" + PreferenceUtil.getUserId(context)
                + "&tokenid=" + PreferenceUtil.getTokenId(context) + "&docid=" + encoded;
    }
}
