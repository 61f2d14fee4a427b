/*
 * Handles the server's answer to deleting a search result. On success, and also on error 404006,
 * it removes the item from the local document database, removes its cache entry if one exists, and
 * drops it from the presenter's result list. It then redraws the list and posts an ObjectEvent for
 * EventBus subscribers. Errors 403002, 403065 and 403031 only show a toast naming the item. Any
 * other error shows a timeout toast when the network check passes. Everything it touches lives on
 * the presenter, so the view, dao, cache and results must be set before the delete request
 * returns.
 */
package com.lanmeto.anyshare.search.action;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.search.SearchResult;
import com.example.asacpubliclibrary.client.DocApiClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 删除文件的回调
 */
class DeleteCallback implements DocApiClient.DeleteFileCallback{
    final SearchActionPresenter presenter;
    final ANObjectItem item;
    /**
     * info is the list entry removed from presenter.results, while item is the same document in
     * the form the dao, the cache and the event take.
     */
    final SearchResult.SearchDocInfo info;

    DeleteCallback(SearchActionPresenter presenter, ANObjectItem item, SearchResult.SearchDocInfo info) {
        this.presenter = presenter;
        this.item = item;
        this.info = info;
    }

    @Override
    public void onSuccess(boolean isDirExist) {
        presenter.view.showLoading();
        presenter.view.hideLoading();
        //删除成功后需要同步更新数据库和内存中数据
        presenter.documentDao.deleteItem(item);
        //删除缓存
        if(presenter.cacheUtil.isCached(item)){
            presenter.cacheUtil.deleteCache(item);
        }
        presenter.results.remove(info);
        // hasMore is true only when exactly 20 results remain. For example, 21 results before the
        // delete leaves 20 and keeps load-more on, while 20 before leaves 19 and turns it off.
        presenter.view.showResults(presenter.results,presenter.results.size() == 20);
        EventBus.getDefault().post(new TaskEvents.ObjectEvent(10, item));
    }

    @Override
    public void onError(TimedInfo error) {
        presenter.view.showLoading();
        presenter.view.hideLoading();
        if (error.count == 403002) {
            String message = ResourceUtils.getString(R.string.dialog_delete_file_no_permission_do_operation,presenter.context);
            // A size of -1 selects the folder wording of the no-permission message, and any other
            // size uses the file wording.
            if(item.size == -1){
                message = ResourceUtils.getString(R.string.dialog_delete_folder_no_permission_do_operation,presenter.context);
            }
            message = String.format(message, item.docname);
            ToastHelper.showToastText(presenter.context, message);
        }else if (error.count == 404006) {
            // 404006 is handled exactly like a successful delete: the local row, the cache and the
            // list entry are dropped and the event is posted.
            presenter.documentDao.deleteItem(item);
            //删除缓存
            if(presenter.cacheUtil.isCached(item)){
                presenter.cacheUtil.deleteCache(item);
            }
            presenter.results.remove(info);
            presenter.view.showResults(presenter.results,presenter.results.size() == 20);
            EventBus.getDefault().post(new TaskEvents.ObjectEvent(10, item));
        }else if (error.count == 403065) {
            String message = ResourceUtils.getString(R.string.dialog_delete_file_level_is_lower_than_doc_classified_evel,presenter.context);
            // Unlike the 403002 branch, this branch picks the folder wording from the directory
            // flag rather than from the size.
            if(item.ismIsDirectory()){
                message = ResourceUtils.getString(R.string.dialog_delete_folder_level_is_lower_than_doc_classified_evel,presenter.context);
            }
            message = String.format(message, item.docname);
            ToastHelper.showToastText(presenter.context, message);
        }else if (error.count == 403031) {
            String docTagFn = error.path;
            String docTag ="";
            if(docTagFn != null&&docTagFn.length()>0){
                //截取错误信息中 locked 之后的内容
                try {
                    // The tag text runs from ten characters after where "locked" begins to one
                    // character before the marker 错误提供者. If "locked" or the marker is absent, an
                    // index goes negative, substring throws, and the empty catch leaves docTag
                    // empty.
                    int lockedAt = docTagFn.indexOf("locked");
                    docTag = docTagFn.substring(lockedAt < 0 ? -1 : lockedAt+10,docTagFn.indexOf("错误提供者")-1);
                }catch (Exception e){}
            }
            String lockedMsg = ResourceUtils.getString(R.string.toast_file_locked,presenter.context);
            lockedMsg = String.format(lockedMsg,item.docname,docTag);
            // The toast is the no-delete text followed by the locked-file message, which is filled
            // with the item name and the extracted tag.
            String deleteMsg = ResourceUtils.getString(R.string.no_delete_operation,presenter.context)+lockedMsg;
            ToastHelper.showToastText(presenter.context, deleteMsg);
        }else {
            // Any other error code produces a toast only when the network-and-service check
            // returns true.
            if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) {
                ToastHelper.showToast(presenter.context, R.string.login_config_server_timeout);
            }
        }
    }
}
