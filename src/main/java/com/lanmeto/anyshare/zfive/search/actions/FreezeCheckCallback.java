/*
 * Decides, once the current user's info has been fetched, whether link sharing for an item may go
 * on to SearchPresenter.checkShareLink or must stop because the user is frozen.
 */
package com.lanmeto.anyshare.zfive.search.actions;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.login.Five_UserInfo;
import com.example.asacpubliclibrary.zfive.client.LoginClient;

class FreezeCheckCallback implements LoginClient.UserInfoCallback {
    final SearchPresenter presenter;
    final Five_ANObjectItem item;

    FreezeCheckCallback(SearchPresenter presenter,
                        Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onUserInfo(Five_UserInfo info) {
        // A null info is treated like an unfrozen user, so only an explicit frozen flag stops the
        // flow.
        if (info == null || !info.freezestatus) {
            presenter.checkShareLink(item);
        } else {
            // if freeze, refresh ui
            presenter.view.showErrorState();
            // The toast text is the two resource strings joined with no separator between them.
            String errMsg = ResourceUtil.getString(R.string.no_inner_operation, presenter.context) +
                    ResourceUtil.getString(R.string.the_user_has_been_frozen, presenter.context);
            ToastUtils.showToastText(presenter.context, errMsg);
        }
    }

    @Override
    public void onError(Exception e, String errMsg) {
        // if check failed, go on with the link check anyway
        presenter.checkShareLink(item);
    }
}
