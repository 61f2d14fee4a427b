/*
 * Acts on the owner check for an item. A true result continues into internal-link creation through
 * the template, owner and permission requests. A false result opens InnerLinkActivity at once,
 * with only the link name and the item as extras. Failures hide the loading view and show either
 * the not-exists message for code 404006 or, if the network check passes, the server's error text.
 */
package com.lanmeto.anyshare.search.action;

import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.inner.ui.InnerLinkActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.PermissionClient;

class LinkCheckCallback implements PermissionClient.OwnerCheckListener {
    final SearchActionPresenter presenter;
    final ANObjectItem item;

    LinkCheckCallback(SearchActionPresenter presenter, ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        // A null result returns at once, without touching the view or starting anything.
        if (aBoolean == null) return;
        if (aBoolean) {
            presenter.createInnerLink(item);
        } else {
            presenter.view.hideLoading();
            Intent it = new Intent(presenter.context, InnerLinkActivity.class);
            // The name comes from presenter.buildLinkName, which needs a colon in the item's
            // parent path.
            it.putExtra("innerLink", presenter.buildLinkName(item));
            it.putExtra("chooseShare", item);
            presenter.context.startActivity(it);
        }
    }

    @Override
    public void onFailure(TimedInfo timedInfo) {
        presenter.view.hideLoading();
        if (timedInfo != null) {
            if (timedInfo.count == 404006) {
                ToastHelper.showToast(presenter.context, R.string.share_file_or_folder_not_exists);
            } else if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) {
                ToastHelper.showToastText(presenter.context, timedInfo.name);
            }
        }
    }
}
