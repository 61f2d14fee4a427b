/*
 * Screens the current user before the inner link step for one item. If the user info has
 * freezestatus set, it hides the progress and shows the no-inner-operation text plus the frozen
 * reason. Anything else, a null user info included, continues to presenter.loadInnerLink.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.login.Five_UserInfo;
import com.example.asacpubliclibrary.zfive.client.LoginClient;

class UserInfoCallback implements LoginClient.UserInfoCallback {
    final Five_CloudFileOperatePresenter presenter;
    final Five_ANObjectItem item;

    UserInfoCallback(Five_CloudFileOperatePresenter presenter, Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onUserInfo(Five_UserInfo userInfo) {
        if (null != userInfo && userInfo.freezestatus) {
            // 自己被冻结
            presenter.view.hideProgress();
            String errorMsg = ResourceUtil.getString(R.string.no_inner_operation, presenter.context) + ResourceUtil.getString(R.string.the_user_has_been_frozen, presenter.context);
            ToastUtils.showToastText(presenter.context, errorMsg);
        } else {
            presenter.loadInnerLink(item);
        }
    }

    @Override
    public void onError(Exception exception, String message) {
        // A failed lookup does not block the flow; it continues as if the user were not frozen.
        presenter.loadInnerLink(item);
    }
}
