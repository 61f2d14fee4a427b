/*
 * Performs the first step of a download from search. It fetches the document's metadata, copies it
 * onto the item, and then starts a permission check whose DownloadCallback reads this object's
 * presenter and item. Metadata errors map to toasts by code: 404006, 403065 and 403002 each get
 * their own message, and other errors get a generic failure toast only when the network check
 * passes. Errors are ignored once presenter.cancelled is set.
 */
package com.lanmeto.anyshare.search.action;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.DocumentDetail;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

class DownloadInfoCallback implements DocApiClient.MetadataCallback{
    final SearchActionPresenter presenter;
    final ANObjectItem item;

    DownloadInfoCallback(SearchActionPresenter presenter, ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess(DocumentDetail doc) {
        // These fields are overwritten before the permission check, so addToTransport later
        // receives the server's current name, size, modification time and revision.
        item.mModified = doc.modified;
        item.size = doc.size;
        // The item is marked as a file here, whatever flag it carried before.
        item.mIsDirectory = false;
        item.docname = doc.name;
        item.display = doc.name;
        item.otag = doc.rev;
        // This success path does not check presenter.cancelled. DownloadCallback checks it when
        // the permission result arrives.
        presenter.shareClient.checkPermission(item.docid, 4, new DownloadCallback(this));
    }

    @Override
    public void onError(TimedInfo error) {
        if(presenter.cancelled){
            return;
        }
        // A null error skips all three code branches and falls through to the generic failure
        // message.
        if (error != null && error.count == 404006) {
            String message = ResourceUtils.getString(R.string.dialog_download_object_requested_not_exists,
                    presenter.context);
            message = String.format(message, item.display);
            ToastHelper.showToastText(presenter.context, message);
        }else if (error != null && error.count == 403065) {
            String message = ResourceUtils.getString(R.string.dialog_download_file_level_is_lower_than_doc_classified_evel, presenter.context);
            message = String.format(message, item.display);
            ToastHelper.showToastText(presenter.context, message);
        }else if (error != null && error.count == 403002) {
            String message = ResourceUtils.getString(R.string.dialog_download_no_permission_do_operation, presenter.context);
            message = String.format(message, item.docname);
            ToastHelper.showToastText(presenter.context, message);
        }else {
            if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) {
                String message = ResourceUtils.getString(R.string.dialog_download_file_fail, presenter.context);
                message = String.format(message, item.display);
                ToastHelper.showToastText(presenter.context, message);
            }
        }
    }
}
