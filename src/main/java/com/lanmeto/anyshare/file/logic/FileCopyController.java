/*
 * Copies or moves a batch of cloud items into a target folder, sending one server request at a
 * time, with folders before files. startCopy records the mode, shows the loading overlay and
 * checks permission on the target, then hands the lists to CopyTargetCallback. copyFolders and
 * copyFiles each send only the head of their list, and the callbacks they create get the same list
 * objects. The ondup modes, the eight dialog managers, the same-name menu and the busy,
 * networkFailed and needsReload flags are shared with those callbacks. resetDialogs restores them
 * after each phase, and finishOperation closes the overlay and refreshes the list view.
 */
package com.lanmeto.anyshare.file.logic;

import android.content.Context;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.file.presenter.CloudFileOperatePresenter;
import com.lanmeto.anyshare.file.presenter.FileDeleteNoAttrDialogManager;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;

/**
 * 移动文件工具类，用于移动文件，文件重名处理，锁定处理等。
 */
public class FileCopyController {

    /**
     * The view the results are shown in; finishOperation skips refreshing and finishLoading when
     * it is null.
     */
    FileListView fileView;
    Context context;
    SameNameMenuManager sameNameMenu;

    /**
     * Each dialog manager below has its show flag set back to true by resetDialogs whenever a
     * phase ends.
     */
    FileDeleteNoAttrDialogManager notFoundDialog;

    FileDeleteNoAttrDialogManager noPermissionDialog;

    FileDeleteNoAttrDialogManager classifiedDialog;

    FileDeleteNoAttrDialogManager sameTypeNoEditDialog;

    FileDeleteNoAttrDialogManager differentTypeDialog;

    FileDeleteNoAttrDialogManager lockedDialog;

    FileDeleteNoAttrDialogManager quotaDialog;

    FileDeleteNoAttrDialogManager replaceQuotaDialog;

    private DocApiClient client;
    boolean intoCurrentFolder = false;
    //复制时为2，移动时为1
    int folderOndup = 1;
    /**
     * Uses the same 1/2 mapping as folderOndup. resetDialogs sets it from intoCurrentFolder, and
     * copyFiles uses it for the second list.
     */
    int fileOndup = 1;
    //为true时丢弃剩余待处理的对象
    private boolean needClearList;
    /**
     * Set true by startCopy and false only in finishOperation; isBusy exposes it.
     */
    boolean busy = false;

    /**
     * Here these flags are read only by finishOperation, to choose between showing the item list
     * and reloading it.
     */
    boolean networkFailed = false;
    boolean needsReload = false;


    public FileCopyController(Context context, DocApiClient client, FileListView fileView) {
        this.context = context;
        this.client = client;
        this.fileView = fileView;
        notFoundDialog = new FileDeleteNoAttrDialogManager(this.context, this.fileView);
        noPermissionDialog = new FileDeleteNoAttrDialogManager(this.context, this.fileView);
        classifiedDialog = new FileDeleteNoAttrDialogManager(this.context, this.fileView);
        sameTypeNoEditDialog = new FileDeleteNoAttrDialogManager(this.context, this.fileView);
        differentTypeDialog = new FileDeleteNoAttrDialogManager(this.context, this.fileView);
        lockedDialog = new FileDeleteNoAttrDialogManager(this.context, this.fileView);
        quotaDialog = new FileDeleteNoAttrDialogManager(this.context, this.fileView);
        replaceQuotaDialog = new FileDeleteNoAttrDialogManager(this.context, this.fileView);
        sameNameMenu = new SameNameMenuManager(this.context, fileView);
        folderOndup = 1;
        fileOndup = 1;
        busy = false;
        networkFailed = false;
    }


    /**
     * 开始复制或移动
     *
     * @param intoCurrentFolder：是否复制到当前目录
     */

    public void startCopy(CloudFileOperatePresenter cloudFileOperatePresenter, ArrayList<ANObjectItem> items, ANObjectItem target, boolean intoCurrentFolder, ANObjectItem singleItem) {
        // intoCurrentFolder is kept so resetDialogs can restore both modes after each batch.
        this.intoCurrentFolder = intoCurrentFolder;
        if (intoCurrentFolder) {
            folderOndup = 2;
        } else {
            folderOndup = 1;
        }
        busy = true;
        ((BaseActivity) context).setLoadingText(ResourceUtils.getString(R.string.coping, context));
        ((BaseActivity) context).showLoading();

        // The target permission check runs before anything is copied; the callback receives the
        // lists, the target and singleItem.
        client.checkPermission(target.docid, 8, new CopyTargetCallback(this, singleItem, items, cloudFileOperatePresenter, target));
    }


    /**
     * Processes folders from the head, one request at a time. Once the list is empty, it
     * resets the dialog state and moves on to files using fileOndup.
     */
    public void copyFolders(ArrayList<ANObjectItem> originList, ArrayList<ANObjectItem> folders, ArrayList<ANObjectItem> files, int ondup, ANObjectItem target) {
        // A null or empty folder list ends the folder phase. resetDialogs runs first so fileOndup
        // matches intoCurrentFolder before copyFiles reads it; for example, true gives fileOndup
        // 2.
        if (CollectionUtil.isEmpty(folders)) {
            resetDialogs();
            copyFiles(originList, files, fileOndup, target);
        } else {
            // Only the head item is sent here, and the callback holds the same list, so what is
            // left in it decides what the next call sees.
            ANObjectItem item = folders.get(0);
            client.copyFile(item.docid, target.docid, ondup, new CopyFolderCallback(this, folders, item, originList, files, target, ondup));
        }
    }


    /**
     * 剩余文件移动的逻辑
     */
    public void copyFiles(ArrayList<ANObjectItem> originList, ArrayList<ANObjectItem> files, int ondup, ANObjectItem target) {
        // When set, the rest of files is dropped so the operation finishes at once.
        if (needClearList) {
            CollectionUtil.clear(files);
        }
        // An empty list, whether finished or cleared above, ends the whole operation with the
        // original list.
        if (CollectionUtil.isEmpty(files)) {

            finishOperation(originList);

        } else if (!CollectionUtil.isEmpty(files)) {
            ANObjectItem item = files.get(0);
            client.copyFile(item.docid, target.docid, ondup, new CopyFileCallback(this, files, item, originList, target, ondup));

        }
    }

    /**
     * Dialogs, modes, the overlay and busy are all reset before the null check, so the controller
     * is ready for the next startCopy even when items or fileView is null.
     */
    final void finishOperation(ArrayList<ANObjectItem> items) {
        resetDialogs();

        ((BaseActivity) context).cancelLoading();
        ((BaseActivity) context).setLoadingText(ResourceUtils.getString(R.string.loading_text, context));
        busy = false;
        if (items == null || fileView == null) {
            return;
        }
        // networkFailed takes priority over needsReload.
        if (networkFailed) {
            // The network-failure branch and the normal branch both show the original items; only
            // needsReload asks the view to reload.
            fileView.showItems(items);
        } else if (needsReload) {
            fileView.reloadList();
        } else {
            fileView.showItems(items);
        }
        fileView.finishLoading();
    }


    /**
     * Suppressed dialogs and a remembered same-name choice from one phase must not carry into the
     * next, so every show flag is turned back on and the menu is reset.
     */
    private void resetDialogs() {
        notFoundDialog.setShowDialog(true);
        noPermissionDialog.setShowDialog(true);
        classifiedDialog.setShowDialog(true);
        sameTypeNoEditDialog.setShowDialog(true);
        differentTypeDialog.setShowDialog(true);
        lockedDialog.setShowDialog(true);
        quotaDialog.setShowDialog(true);
        replaceQuotaDialog.setShowDialog(true);

        sameNameMenu.reset();
        folderOndup = intoCurrentFolder ? 2 : 1;
        // Same result as the line above, written as a negation: intoCurrentFolder true gives 2,
        // false gives 1.
        fileOndup = !intoCurrentFolder ? 1 : 2;
    }

    public boolean isBusy() {
        return this.busy;
    }
}
