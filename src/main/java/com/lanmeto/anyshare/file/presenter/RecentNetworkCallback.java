/*
 * Turns a failed network check into a TimedInfo error for the recent view: name holds the
 * localized message, and count is -1001 when the service is not reachable or 500001 when there is
 * no connection. Both go to recentView.onItemMenuClicked, the same method that receives server
 * errors in CollectListCallback.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;

class RecentNetworkCallback implements NetworkCheckUtils.NetworkCallback {



    final CloudFileOperatePresenter presenter;
    RecentNetworkCallback(CloudFileOperatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onServiceNotConnected() {
        TimedInfo error = new TimedInfo();
        error.name = ResourceUtils.getString(R.string.login_config_server_notvalid,presenter.context);
        error.count = -1001;
        presenter.recentView.onItemMenuClicked(error);
    }

    @Override
    public void onConnectionUnavailable() {
        TimedInfo error = new TimedInfo();
        error.name = ResourceUtils.getString(R.string.login_config_nonetwork,presenter.context);
        error.count = 500001;
        presenter.recentView.onItemMenuClicked(error);
    }
}
