/*
 * Records the outcome of the efast ping sent by pingOnReconnect in the application-wide
 * isConService flag: true on success, false on failure. It sends no retry itself.
 */
package com.lanmeto.anyshare.global;

import com.lanmeto.anyshare.base.AnyShareApplication;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class PingStatusCallback extends RequestCallBack<String> {
	final ConnectionChangeReceiver outer;
	
	PingStatusCallback(ConnectionChangeReceiver r){
		outer=r;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AnyShareApplication.getInstance().isConService=false;
	}
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		AnyShareApplication.getInstance().isConService=true;
	}
}
