/*
 * Gate before the internal-link check. A frozen user stops with a combined message. Every other
 * outcome continues to presenter.checkInnerLink, including a null user and a failed fetch.
 */
package com.lanmeto.anyshare.search.action;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.login.UserInfo;
import com.example.asacpubliclibrary.client.LoginClient;

class UserInfoCallback implements LoginClient.UserInfoCallback {
    final SearchActionPresenter presenter;
    final ANObjectItem item;

    UserInfoCallback(SearchActionPresenter presenter, ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // A null userInfo counts as not frozen and continues the flow.
        if (userInfo != null && userInfo.freezestatus) {
            presenter.view.hideLoading();
            String noInnerOperation = ResourceUtils.getString(R.string.no_inner_operation, presenter.context);
            String userFrozen = ResourceUtils.getString(R.string.the_user_has_been_frozen, presenter.context);
            // The two strings are joined directly, with no separator between them.
            ToastHelper.showToastText(presenter.context, noInnerOperation + userFrozen);
        } else {
            presenter.checkInnerLink(item);
        }
    }

    @Override
    public void onUserInfoFailed(Exception exception, String reason) {
        //用户信息获取失败不影响正常获取内链信息
        presenter.checkInnerLink(item);
    }
}
