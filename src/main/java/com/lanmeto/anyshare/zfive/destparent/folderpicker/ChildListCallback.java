/*
 * Receives the server's child listing for one folder (docId) requested by
 * DestPathPresenter.loadFolder and turns it into picker rows. A reply is ignored when the user has
 * since moved to another folder. On success only folders are kept. They replace the presenter's
 * currentList and go to saveListAsync, whose thread stores them and posts UPDATE_FILE so
 * DestHandler shows them; a non-empty list therefore reaches the view only after the database
 * write. On failure it falls back to the cached children through showCachedList.
 */
package com.lanmeto.anyshare.zfive.destparent.folderpicker;

import android.text.TextUtils;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.CustomToast;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.DocInfo;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.util.ArrayList;

class ChildListCallback implements FiveApiClient.DirListCallback {
    final DestPathPresenter presenter;
    final String docId;

    ChildListCallback(DestPathPresenter presenter, String docId) {
        this.presenter = presenter;
        this.docId = docId;
    }

    @Override
    public void onSuccess(ArrayList<DocInfo> infos) {
        // Drops a late reply: if the current folder's docid differs from the requested docId, the
        // user has navigated away and this list must not overwrite the shown one.
        if (presenter.getCurrentItem() != null && !presenter.getCurrentItem().docid.equals(docId)) {
            return;
        }

        // An empty listing is shown at once and nothing is saved, so the folder rows cached for
        // docId stay in documentDao.
        if (ListUtil.isEmpty(infos)) {
            presenter.currentList.clear();
            presenter.view.showFileList(presenter.currentList);
            presenter.view.refreshView();
        } else {
            ArrayList<Five_ANObjectItem> files = new ArrayList<>();
            for (DocInfo docInfo : infos) {
                Five_ANObjectItem item = new Five_ANObjectItem();
                item.docid = docInfo.docid;
                item.display = docInfo.docName;
                item.otag = docInfo.rev;
                item.size = docInfo.size;
                item.mModified = docInfo.modified;
                item.doctype = presenter.doctype;
                item.attr = docInfo.attr;
                item.mParentPath = docId;
                if (docInfo.size == -1) {   //判断是否为文件夹
                    item.mIsDirectory = true;
                    item.docname = docInfo.docName;
                    files.add(item);
                    // A folder joins matchedItems only when the open folder is the root doc and
                    // the folder's name equals targetName, which CreateFolderCallback sets from
                    // the created folder. For example, creating "Reports" under the root reloads
                    // it and the new "Reports" row is collected.
                    if (presenter.getCurrentItem() != null &&
                            !TextUtils.isEmpty(presenter.rootDocId) &&
                            presenter.rootDocId.equals(presenter.getCurrentItem().docid) &&
                            presenter.targetName != null &&
                            presenter.targetName.equals(item.docname))
                        presenter.matchedItems.add(item);
                }
            }
            if (presenter.currentList == null) {
                presenter.currentList = new ArrayList<>();
            } else {
                presenter.currentList.clear();
            }
            presenter.currentList.addAll(files);
            // The view is not updated here; DestHandler shows the list once SaveEntriesThread has
            // written the rows.
            presenter.saveListAsync(docId, files);
        }
    }

    @Override
    public void onFailure(ErrorInfo exception) {
        // The loading indicator is cleared before the stale check, so it is hidden even for a
        // folder the user has left.
        presenter.view.updateLoadingState();
        if (presenter.getCurrentItem() != null && !presenter.getCurrentItem().docid.equals(docId)) {
            return;
        }
        // A null error or a fileType of -1001 shows nothing.
        if (exception != null && exception.fileType != -1001) {
            if (exception.fileType == 404006) {
                String dirIsNotExist = ResourceUtil.getString(R.string.get_file_list_not_exists, presenter.context);

                CustomToast.showSelfToast(presenter.context, dirIsNotExist, Toast.LENGTH_SHORT);
                // The missing folder's cached children are deleted before showCachedList reads the
                // cache for it.
                presenter.documentDao.deleteByParentPath(docId);
                presenter.showCachedList(docId, dirIsNotExist);
            } else if (NetworkCheckUtils.checkConnection(presenter.context)) {
                String unAvailable = presenter.context.getResources().getString(R.string.login_config_server_timeout);
                presenter.showCachedList(docId, unAvailable);
            }
        }
    }
}
