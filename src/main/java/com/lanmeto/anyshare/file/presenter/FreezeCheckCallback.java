/*
 * Runs before creating an internal link: it checks the current user's freeze status and, unless
 * the user is frozen, continues with presenter.loadTemplate for the file. A frozen user gets
 * loading cancelled and a toast combining the no-operation and frozen-user texts.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.login.UserInfo;
import com.example.asacpubliclibrary.client.LoginClient;

class FreezeCheckCallback implements LoginClient.UserInfoCallback {

    final CloudFileOperatePresenter presenter;

    FreezeCheckCallback(CloudFileOperatePresenter presenter, ANObjectItem file) {
        this.presenter = presenter;
        this.file = file;
    }

    final ANObjectItem file;

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {//内部链接，查看用户是否被冻结
        // A null userInfo is treated as not frozen.
        if (userInfo != null && userInfo.freezestatus) {//内部链接，用户被冻结
            ((BaseActivity) this.presenter.context).cancelLoading();
            String message = ResourceUtils.getString(R.string.no_inner_operation, this.presenter.context);
            message += ResourceUtils.getString(R.string.the_user_has_been_frozen, this.presenter.context);
            ToastHelper.showToastText(this.presenter.context, message);
        } else {
            this.presenter.loadTemplate(this.file);
        }
    }

    @Override
    public void onUserInfoFailed(Exception e, String reason) {
        // A failed lookup does not block the flow; it goes on to loadTemplate just as for a user
        // who is not frozen.
        this.presenter.loadTemplate(this.file);
    }
}
