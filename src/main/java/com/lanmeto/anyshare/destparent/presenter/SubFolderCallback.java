/*
 * Handles one folder's subfolder listing, requested by loadFolderRemote. On success it converts
 * the server records to folder items, collects targetName matches, and passes the list to
 * cacheItems, which saves it and posts it to the view. On error it falls back to loadLocal. Both
 * paths act only while the requested folder is still current.
 */
package com.lanmeto.anyshare.destparent.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.CustomToast;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.DocumentInfo;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;

class SubFolderCallback implements DocApiClient.DirListCallback {
    final FolderBrowser owner;
    final String docId;

    SubFolderCallback(FolderBrowser browser, String docId) {
        this.owner = browser;
        this.docId = docId;
    }

    @Override
    public void onSuccess(ArrayList<DocumentInfo> docs) {
        // Replies for a folder the user has left are ignored; a null top item also passes the
        // check.
        if (this.owner.getTopItem() == null || this.owner.getTopItem().docid.equals(this.docId)) {
            if (CollectionUtil.isEmpty(docs)) {
                this.owner.currentItems.clear();
                this.owner.view.showDirectory(this.owner.currentItems);
                this.owner.view.refresh();
            } else {
                ArrayList<ANObjectItem> items = new ArrayList();

                for (DocumentInfo doc : docs) {
                    ANObjectItem item = new ANObjectItem();
                    item.docid = doc.docid;
                    item.display = doc.name;
                    item.otag = doc.rev;
                    item.size = doc.size;
                    item.mModified = doc.modified;
                    item.doctype = this.owner.docType;
                    item.attr = doc.attr;
                    // The parent id is the requested folder, which goBack later uses to find where
                    // to return.
                    item.mParentPath = this.docId;
                    // Only directories (size -1) are kept; files are dropped.
                    if (doc.size == -1) {
                        item.mIsDirectory = true;
                        item.docname = doc.name;
                        items.add(item);
                        // A folder is collected only when the current folder is startDocId and its
                        // name equals targetName.
                        if (this.owner.getTopItem() != null && !TextUtils.isEmpty(this.owner.startDocId) && this.owner.startDocId.equals(this.owner.getTopItem().docid) && this.owner.targetName != null && this.owner.targetName.equals(item.docname)) {
                            this.owner.matchedItems.add(item);
                        }
                    }
                }

                if (this.owner.currentItems != null) {
                    this.owner.currentItems.clear();
                } else {
                    this.owner.currentItems = new ArrayList<>();
                }

                this.owner.currentItems.addAll(items);
                // The view is not updated here. The list reaches it after CacheSaveThread writes
                // it and posts message 9999, which also hides loading.
                this.owner.cacheItems(this.docId, items);
            }
        }

    }

    @Override
    public void onError(TimedInfo errorInfo) {
        this.owner.view.hideLoading();
        if (this.owner.getTopItem() == null || this.owner.getTopItem().docid.equals(this.docId)) {
            // A null info or a count of -1001 ends here, with only the loading indicator hidden.
            if (errorInfo != null && errorInfo.count != -1001) {
                if (errorInfo.count == 404006) {
                    String message = ResourceUtils.getString(R.string.get_file_list_not_exists, this.owner.context);
                    CustomToast.showToast(this.owner.context, message, Toast.LENGTH_SHORT);
                    // The folder's cached rows are removed before loadLocal, which shows the
                    // message if no folders remain.
                    this.owner.documentDao.deleteByParentPath(this.docId);
                    this.owner.loadLocal(this.docId, message);
                } else if (NetworkCheckUtils.checkNetworkAndService(this.owner.context)) {
                    this.owner.loadLocal(this.docId, this.owner.context.getResources().getString(R.string.login_config_server_timeout));
                }
            }
        }
    }
}
