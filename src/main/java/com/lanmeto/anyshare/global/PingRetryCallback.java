/*
 * Handles the eacp ping sent by pingServer. Failure marks the service unavailable and, if a
 * network is up and the handler has counted fewer than three attempts, posts message 1000 to
 * retry; success resets the count and starts the efast ping.
 */
package com.lanmeto.anyshare.global;

import com.lanmeto.anyshare.base.AnyShareApplication;
import com.lanmeto.libcommon.util.SystemUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class PingRetryCallback extends RequestCallBack<String> {
	final ConnectionChangeReceiver outer;
	
	PingRetryCallback(ConnectionChangeReceiver r){
		outer=r;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AnyShareApplication.getInstance().isConService=false;
		if(SystemUtil.isNetworkConnected(outer.context)){
			if(outer.retryCount<3){
				outer.handler.sendEmptyMessage(1000);
			}
		}
	}
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		outer.retryCount=0;
		outer.pingOnReconnect(outer.context);		
	}
}
