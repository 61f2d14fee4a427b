/*
 * Watches connectivity broadcasts, records a Wi‑Fi to mobile switch in preferences, and starts a
 * two-stage server ping whenever a network is up. onReceive resets retryCount and posts message
 * 1000 to ReconnectHandler, which counts the attempt and calls pingServer. PingRetryCallback
 * re-posts 1000 on failure until retryCount reaches 3, or on success calls pingOnReconnect, whose
 * PingStatusCallback sets the application's isConService. The receiver's context, retryCount and
 * handler, and the static pingUrlFormat, are shared with those helpers.
 */
package com.lanmeto.anyshare.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.lanmeto.libcommon.util.SystemUtil;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	
	Context context;
	/**
	 * Attempts since the last reset: a broadcast sets 0, each handled message adds 1, and retries
	 * stop at 3, so a server that keeps failing gets three eacp pings.
	 */
	int retryCount=0;
	Handler handler=new ReconnectHandler(this);
	private HttpUtils httpUtils;
    private boolean wifiMobileFlag=false;
	/**
	 * Static and rewritten by every pingServer call; pingOnReconnect reuses whichever scheme was
	 * set last.
	 */
	public static String pingUrlFormat="http://%s:%s/v1/ping";
	
	
	public ConnectionChangeReceiver(Context context){
		this.context=context;
		httpUtils=new HttpUtils(15000);
    	SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
    	httpUtils.configSSLSocketFactory(sslSocketFactory);
	}

	@Override
	public void onReceive(Context receiverContext, Intent intent) {
		ConnectivityManager connMgr = (ConnectivityManager) receiverContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (mobNetInfo != null) {
			// Wi‑Fi up with mobile down sets the flag; a later mobile-only state with the flag set
			// stores wifi_mobile_change once and clears the flag.
			if (!mobNetInfo.isConnected() && wifiNetInfo.isConnected()) {
				wifiMobileFlag=true;
			}else if(mobNetInfo.isConnected()&&!wifiNetInfo.isConnected()){
				if(wifiMobileFlag){
					wifiMobileFlag=false;
					AppPreferences.setBoolean("wifi_mobile_change", true, context);
				}
				
			}
		} else {
			if (wifiNetInfo.isConnected()) {
				wifiMobileFlag=false;
			} else if (!wifiNetInfo.isConnected()) {
				if(wifiMobileFlag){
					wifiMobileFlag=false;
					AppPreferences.setBoolean("wifi_mobile_change", true, context);
				}
			}
		}		
		if(SystemUtil.isNetworkConnected(context)){
			//do ping
			retryCount=0;
			// Dropping queued pings first means a burst of broadcasts starts one fresh ping
			// sequence, not several.
			handler.removeMessages(1000);
			handler.sendEmptyMessage(1000);
		}else{
			handler.removeMessages(1000);
		}

	}
	
	
    /**
     * reconnect ping
     */
    public void pingServer(final Context context){
    	String eacpPort=AppPreferences.getString("eacp", "",context);
        String efastPort=AppPreferences.getString("efast", "",context);
        
        // Only eacp 9998 with efast 9123 selects http; any other pair, including empty values,
        // selects https, e.g. 9998 with 9124.
        if(!TextUtils.isEmpty(eacpPort)&&eacpPort.equals("9998")&&!TextUtils.isEmpty(efastPort)&&efastPort.equals("9123")){
        	AppPreferences.setBoolean("https_support_old_ver", false, context);
        }else{
        	AppPreferences.setBoolean("https_support_old_ver", true, context);
        }
        boolean httpsProcess=AppPreferences.getBoolean("https_support_old_ver", true, context);
        if(httpsProcess){
        	pingUrlFormat="https://%s:%s/v1/ping";
        }else{
        	pingUrlFormat="http://%s:%s/v1/ping";
        }
        String pingUrl=String.format(pingUrlFormat,AppPreferences.getDomain(context),AppPreferences.getString("eacp", "",context));
        httpUtils.send(HttpRequest.HttpMethod.POST,pingUrl,
				new PingRetryCallback(this));
    }
    
    /**
     * ping the efast port and update the service availability
     */
    final void pingOnReconnect(final Context context){
    	String domain = AppPreferences.getDomain(this.context);
        String port = AppPreferences.getString("efast", "", context);
        String url = String.format(pingUrlFormat ,domain, port);
    	httpUtils.send(HttpRequest.HttpMethod.POST, url, new PingStatusCallback(this));
    }
}
