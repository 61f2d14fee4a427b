/*
 * Handles the reply to a delete request made from search results. Success, or error 404006 (the
 * requested resource does not exist), removes the document from the local database, from the file
 * cache when cached, and from presenter.results. It then redraws the list and posts an items
 * event. Other error codes toast a reason: no permission, a classification level too high, or a
 * lock whose owner is cut from the error detail. Both callbacks first close the delete progress
 * and loading indicators.
 */
package com.lanmeto.anyshare.zfive.search.actions;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.bean.search.Five_SearchResult;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 删除文档回调
 */
class DeleteDocCallback implements FiveApiClient.DeleteCallback {

    /**
     * The presenter supplies the view, document DAO, cache helper, result list and context that
     * both callbacks use; docInfo is the entry removed from presenter.results.
     */
    final SearchPresenter presenter;
    final Five_ANObjectItem item;
    final Five_SearchResult.SearchDocInfo docInfo;

    DeleteDocCallback(SearchPresenter presenter, Five_ANObjectItem item,
                      Five_SearchResult.SearchDocInfo docInfo) {
        this.presenter = presenter;
        this.item = item;
        this.docInfo = docInfo;
    }

    @Override
    public void onSuccess(boolean suc) {
        // Both indicators close before any branch runs, so even the last branch, which may show
        // nothing, leaves no indicator open.
        presenter.view.dismissDeleteProgress();
        presenter.view.cancelLoading();
        //删除文档缓存
        presenter.documentDao.delete(item);
        // 删除本地缓存
        if (presenter.cacheUtil.isCached(item)) {
            // 删除缓存文件
            presenter.cacheUtil.removeCache(item);
        }
        // The result list is changed before the redraw, so the view receives the list without this
        // entry.
        presenter.results.remove(docInfo);
        // The flag is true only when exactly 20 entries remain; for example, 21 entries before the
        // delete give true, and 20 give false.
        presenter.view.showResults(presenter.results, (presenter.results.size() == 20));
        // This is posted last, after the local database, cache and list already reflect the
        // removal.
        EventBus.getDefault().post(new TransportEvents.ItemsEvent(10, item));
    }

    @Override
    public void onFailure(ErrorInfo error) {
        presenter.view.dismissDeleteProgress();
        presenter.view.cancelLoading();
        // The no-permission message is formatted with docname in place of the single format
        // argument.
        if (error.fileType == 403002) {
            String text = ResourceUtil.getString(R.string.dialog_delete_file_no_permission_do_operation, presenter.context);
            // A size of -1 selects the folder wording instead of the file wording.
            if (item.size == -1) {
                text = ResourceUtil.getString(R.string.dialog_delete_folder_no_permission_do_operation, presenter.context);
            }
            String msg = String.format(text, item.docname);
            ToastUtils.showToastText(presenter.context, msg);
        } else if (error.fileType == 404006) {
            //删除文档缓存
            presenter.documentDao.delete(item);
            // 删除本地缓存
            if (presenter.cacheUtil.isCached(item)) {
                // 删除缓存文件
                presenter.cacheUtil.removeCache(item);
            }
            // The document is already absent on the server, so the same local cleanup as onSuccess
            // runs and no toast is shown.
            presenter.results.remove(docInfo);
            presenter.view.showResults(presenter.results, (presenter.results.size() == 20));
            EventBus.getDefault().post(new TransportEvents.ItemsEvent(10, item));
        } else if (error.fileType == 403065) {
            // 删除的目标文档的密级高于当前用户的密级
            String text = ResourceUtil.getString(R.string.dialog_delete_file_level_is_lower_than_doc_classified_evel, presenter.context);
            if (item.ismIsDirectory()) {
                text = ResourceUtil.getString(R.string.dialog_delete_folder_level_is_lower_than_doc_classified_evel, presenter.context);
            }
            String textFile = String.format(text, item.docname);
            ToastUtils.showToastText(presenter.context, textFile);
        } else if (error.fileType == 403031) {
            // 文件被锁定，从错误详情中截取锁定者信息
            String ownerOptions = "";
            if (error.fileId != null && error.fileId.length() > 0) {
                try {
                    // The owner text is taken from 10 characters after the start of "locked" up to
                    // one character before "错误提供者". If "locked" is absent, indexOf gives -1, so
                    // the start is -1. If the marker is absent, the end is -2, substring throws,
                    // and the owner text stays empty.
                    int lockedAt = error.fileId.indexOf("locked");
                    int lockIndex = lockedAt < 0 ? -1 : lockedAt + 10;
                    int errIndex = error.fileId.indexOf("错误提供者") - 1;
                    ownerOptions = error.fileId.substring(lockIndex, errIndex);
                } catch (Exception ex) {
                    ownerOptions = "";
                }
            }
            // The message takes two arguments, docname and the owner text, and the owner text may
            // be empty.
            String text = String.format(ResourceUtil.getString(R.string.toast_file_locked, presenter.context), item.docname, ownerOptions);
            // The no-delete text is prefixed to the lock message, so the toast reads as one
            // sentence.
            String textFile = ResourceUtil.getString(R.string.no_delete_operation, presenter.context) + text;
            ToastUtils.showToastText(presenter.context, textFile);
        } else if (NetworkCheckUtils.checkConnection(presenter.context)) {
            // Any other code gives a server-timeout toast only while a connection exists; offline,
            // only the indicators close.
            ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
        }
    }
}
