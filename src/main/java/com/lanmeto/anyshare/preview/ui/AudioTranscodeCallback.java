package com.lanmeto.anyshare.preview.ui;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocumentClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The play information of the audio: once the server can play it, the stream address is built
 * and the online player opens it.
 */
class AudioTranscodeCallback implements DocumentClient.PlayInfoListener {
    final AudioPlayActivity activity;

    AudioTranscodeCallback(AudioPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Playable on the document server itself.
     */
    @Override
    public void onSuccess(boolean hasRight) {
        if (hasRight) {
            play(AppPreferences.getString("efast", ServerConstants.httpsPort, activity.context));
        }
    }

    /**
     * Playable after the host information, whose port serves the stream.
     */
    @Override
    public void onSuccess(String result, String docid, int sdStatus, String httpsPort) {
        play(TextUtils.isEmpty(httpsPort) ? AppPreferences.getString("efast", ServerConstants.httpsPort, activity.context) : httpsPort);
    }

    @Override
    public void onFailure(Exception error, TimedInfo timedInfo) {
        if (timedInfo != null && NetworkCheckUtils.checkNetworkAndService(activity.context)) {
            ToastHelper.showToastText(activity.context, timedInfo.name);
        }
    }

    private void play(String port) {
        if (activity.item == null || activity.onlinePlayer == null) {
            return;
        }
        activity.mediaUrl = playUrl(activity.context, activity.item.docid, port);
        activity.onlinePlayer.play(activity.mediaUrl);
    }

    /**
     * The stream of a document that the server can play, on the given port.
     */
    static String playUrl(Context context, String docid, String port) {
        String scheme = AppPreferences.getBoolean("https_support_old_ver", true, context) ? "https" : "http";
        String encoded;
        try {
            encoded = URLEncoder.encode(docid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = docid;
        }
        return scheme + "://" + AppPreferences.getDomain(context) + ":" + port
                + "/v1/file?method=play&userid=" + AppPreferences.getUserId(context)
                + "&tokenid=" + AppPreferences.getTokenId(context) + "&docid=" + encoded;
    }
}
