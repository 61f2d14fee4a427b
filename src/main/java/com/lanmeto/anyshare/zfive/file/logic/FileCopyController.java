package com.lanmeto.anyshare.zfive.file.logic;

import android.content.Context;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;
import com.lanmeto.anyshare.zfive.file.presenter.Five_CloudFileOperatePresenter;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.util.ArrayList;

/**
 * FileCopyController
 * 拷贝流程控制：检查目标目录权限后，依次拷贝目录和文件，并提供拷贝状态查询
 */
public class FileCopyController {
    /**
     * One dialog manager per error kind, so each kind keeps its own show-again flag that
     * resetDialogs turns back on.
     */
    FileListView callbackView;
    Context context;
    private FiveApiClient cloudClient;
    private boolean needsCleanup;
    int replaceMode = 1;
    int conflictMode = 1;
    boolean intoCurrentFolder = false;
    boolean busy = false;
    boolean needsReload = false;
    boolean networkFailed = false;

    Five_FileDeleteNoAttrDialogManager objectNotFoundDialog;//文件被删或不存在
    Five_FileDeleteNoAttrDialogManager noPermissionDialog;//无权限操作
    Five_FileDeleteNoAttrDialogManager classifiedLevelDialog;//移动文件因为权限过低导致无法操作
    Five_FileDeleteNoAttrDialogManager sameTypeNoEditDialog;//无权限编辑文件
    Five_FileDeleteNoAttrDialogManager differentTypeDialog;//同名文件的类型和名称都不同
    Five_FileDeleteNoAttrDialogManager lockedDialog;//文件被锁定
    Five_FileDeleteNoAttrDialogManager quotaMoveDialog;//空间不足，移动文件失败
    Five_FileDeleteNoAttrDialogManager quotaReplaceDialog;//空间不足，替换文件失败

    Five_SameNameMenuManager sameNameMenuManager;
    /**
     * Both modes start at 1; startCopy then sets replaceMode from intoCurrentFolder.
     */
    public FileCopyController(Context context, FiveApiClient cloudClient, FileListView view) {
        this.context = context;
        this.cloudClient = cloudClient;
        this.callbackView = view;
        this.objectNotFoundDialog = new Five_FileDeleteNoAttrDialogManager(context, view);
        this.noPermissionDialog = new Five_FileDeleteNoAttrDialogManager(context, view);
        this.classifiedLevelDialog = new Five_FileDeleteNoAttrDialogManager(context, view);
        this.sameTypeNoEditDialog = new Five_FileDeleteNoAttrDialogManager(context, view);
        this.differentTypeDialog = new Five_FileDeleteNoAttrDialogManager(context, view);
        this.lockedDialog = new Five_FileDeleteNoAttrDialogManager(context, view);
        this.quotaMoveDialog = new Five_FileDeleteNoAttrDialogManager(context, view);
        this.quotaReplaceDialog = new Five_FileDeleteNoAttrDialogManager(context, view);

        this.sameNameMenuManager = new Five_SameNameMenuManager(context, view);
        this.replaceMode = 1;
        this.conflictMode = 1;
        this.busy = false;
        this.networkFailed = false;
    }



    /**
     * Sets replaceMode to 2 for a copy into the current folder and 1 otherwise, marks the
     * controller busy, then copies only if the permission check on the target entry passes. The
     * outcome arrives in CopyTargetCallback.
     */
    public void startCopy(Five_CloudFileOperatePresenter presenter,
                          ArrayList<Five_ANObjectItem> arrayList,
                          Five_ANObjectItem entry, boolean intoCurrentFolder, Five_ANObjectItem item) {
        this.intoCurrentFolder = intoCurrentFolder;
        if (this.intoCurrentFolder) {
            this.replaceMode = 2;
        } else {
            this.replaceMode = 1;
        }

        this.busy = true;
        this.callbackView.setProgressMessage(ResourceUtil.getString(R.string.coping, this.context));
        this.callbackView.showProgress();
        this.cloudClient.checkPermission(entry.docid, 8, new CopyTargetCallback(this,item, arrayList, presenter, entry));
    }

    /**
     * Directories go before files. Each call sends only the first entry of parentList, so the list
     * has to shrink between calls for this to move on to files.
     */
    public void copyNextDirectory(ArrayList<Five_ANObjectItem> arrayList,
                                  ArrayList<Five_ANObjectItem> parentList,
                                  ArrayList<Five_ANObjectItem> childList,
                                  int replaceMode,
                                  Five_ANObjectItem entry) {
        // Dialog flags and modes are reset before the file phase. This means conflictMode goes
        // back to 2 for a copy into the current folder or 1 otherwise, whatever was chosen for
        // the folders.
        if (ListUtil.isEmpty(parentList)) {
            // 清理所有弹窗状态
            this.resetDialogs();
            this.copyNextFile(arrayList, childList, this.conflictMode, entry);
            return;
        }

        Five_ANObjectItem nextItem = parentList.get(0);
        this.cloudClient.copyEntry(
                nextItem.docid,// 当前要拷贝的目录
                entry.docid,// 目标目录（父目录）
                replaceMode,
                new FolderCopyCallback(this, parentList, nextItem, arrayList, childList, entry, replaceMode)
        );
    }

    /**
     * Sends only the first entry of childList. An empty or cleared list ends the whole operation
     * through finishCopy.
     */
    public void copyNextFile(ArrayList<Five_ANObjectItem> arrayList, ArrayList<Five_ANObjectItem> childList,
                             int replaceMode, Five_ANObjectItem entry) {
        if (this.needsCleanup) {
            ListUtil.clear(childList);
        }

        if (ListUtil.isEmpty(childList)) {
            this.finishCopy(arrayList);
            return;
        }

        if (!ListUtil.isEmpty(childList)) {
            Five_ANObjectItem nextItem = childList.get(0);
            cloudClient.copyEntry(
                    nextItem.docid,// 当前文件id
                    entry.docid,// 目标目录（父目录）
                    replaceMode,
                    new FileCopyCallback(this,childList, nextItem, arrayList, entry, replaceMode));
        }
    }

    /**
     * networkFailed and the default case both show arrayList through showItems, while needsReload
     * calls reloadList instead. finishLoading runs and busy is cleared only when arrayList is
     * non-null.
     */
    final void finishCopy(ArrayList<Five_ANObjectItem> arrayList) {
        this.resetDialogs();
        this.callbackView.hideProgress();
        this.callbackView.resetProgressMessage();
        if (arrayList != null) {
            if (this.networkFailed) {
                this.callbackView.showItems(arrayList);
            } else if (this.needsReload) {
                this.callbackView.reloadList();
            } else {
                this.callbackView.showItems(arrayList);
            }
            this.callbackView.finishLoading();
            this.busy = false;
        }
    }

    /**
     * Turns every prompt back on and drops any remembered same-name choice, so the next batch asks
     * again. Both modes fall back to 2 for a copy into the current folder or 1 otherwise.
     */
    private void resetDialogs() {
        this.objectNotFoundDialog.setShowDialog(true);
        this.noPermissionDialog.setShowDialog(true);
        this.classifiedLevelDialog.setShowDialog(true);
        this.sameTypeNoEditDialog.setShowDialog(true);
        this.differentTypeDialog.setShowDialog(true);
        this.lockedDialog.setShowDialog(true);
        this.quotaMoveDialog.setShowDialog(true);
        this.quotaReplaceDialog.setShowDialog(true);
        this.sameNameMenuManager.reset();
        this.replaceMode = this.intoCurrentFolder ? 2 : 1;
        this.conflictMode = this.intoCurrentFolder ? 2 : 1;
    }

    public boolean isRunning() {
        return this.busy;
    }
}
