/*
 * Moves cloud entries into a target folder as a chain of asynchronous API calls. moveCloudFile
 * shows progress and checks permission on the target; MoveTargetCallback then splits the entries
 * into folder and file lists and calls startFolderMove. The first folder is lock-checked through
 * MoveCheckCallback before moveDirectory. moveDirectory and moveFileItems each send the head of
 * their list to moveEntry with a callback, and finishMove ends the run. The moving flag, the
 * prompt managers and the lists, passed by reference, are shared by the callbacks for the whole
 * move.
 */
package com.lanmeto.anyshare.file.logic;

import android.content.Context;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.popupmenu.IgnoreSureCancleMenuManager;
import com.lanmeto.anyshare.file.presenter.CloudFileOperatePresenter;
import com.lanmeto.anyshare.file.presenter.FileDeleteNoAttrDialogManager;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;

public class MoveManager {
    /**
     * When true, moveFileItems clears the queued files and ends the move at once.
     */
    private boolean isSelectionMode;
    /**
     * Set per move by MoveTargetCallback: true for a single-item move, which makes removeItem match
     * by docid and name.
     */
    boolean matchByName;
    /**
     * Overwrite modes; the constructor and resetDialogs both set them to 1.
     */
    int folderOndup = 1;
    int fileOndup = 1;
    /**
     * True from moveCloudFile until finishMove, or until a denied or failed permission check
     * clears it; read through isMoving.
     */
    boolean moving = false;
    /**
     * MoveTargetCallback sets this when exactly one folder is queued, and MoveCheckCallback uses
     * it for the checkbox on the locked-folder prompt.
     */
    boolean showCheckbox = false;
    Context context;
    private DocApiClient client;
    FileListView view;
    /**
     * Each prompt manager is built with the same context and view, and resetDialogs calls
     * setShowDialog(true) on every one.
     */
    FileDeleteNoAttrDialogManager notFoundDialog;
    FileDeleteNoAttrDialogManager noPermissionDialog;
    FileDeleteNoAttrDialogManager classifiedDialog;
    FileDeleteNoAttrDialogManager sameTypeNoEditDialog;
    FileDeleteNoAttrDialogManager differentTypeDialog;
    FileDeleteNoAttrDialogManager lockedOrReplaceQuotaDialog;
    FileDeleteNoAttrDialogManager quotaDialog;
    FileDeleteNoAttrDialogManager mergeQuotaDialog;
    FileDeleteNoAttrDialogManager networkOrLockedDialog;
    SameNameMenuManager sameNameMenu;
    /**
     * Shows the locked-folder prompt for MoveCheckCallback; resetDialogs resets it together with
     * sameNameMenu.
     */
    IgnoreSureCancleMenuManager ignoreMenu;

    /**
     * Builds all nine dialog managers and both menus up front, so callbacks can use them without
     * null checks.
     */
    public MoveManager(Context context, DocApiClient client, FileListView view) {
        this.context = context;
        this.client = client;
        this.view = view;
        this.notFoundDialog = new FileDeleteNoAttrDialogManager(this.context, view);
        this.noPermissionDialog = new FileDeleteNoAttrDialogManager(this.context, view);
        this.classifiedDialog = new FileDeleteNoAttrDialogManager(this.context, view);
        this.sameTypeNoEditDialog = new FileDeleteNoAttrDialogManager(this.context, view);
        this.differentTypeDialog = new FileDeleteNoAttrDialogManager(this.context, view);
        this.lockedOrReplaceQuotaDialog = new FileDeleteNoAttrDialogManager(this.context, view);
        this.quotaDialog = new FileDeleteNoAttrDialogManager(this.context, view);
        this.mergeQuotaDialog = new FileDeleteNoAttrDialogManager(this.context, view);
        this.networkOrLockedDialog = new FileDeleteNoAttrDialogManager(this.context, view);
        this.sameNameMenu = new SameNameMenuManager(this.context, view);
        this.ignoreMenu = new IgnoreSureCancleMenuManager(this.context, view);
        this.folderOndup = 1;
        this.fileOndup = 1;
        this.moving = false;
    }

    /**
     * single is the one entry to move, or null to move every entry in selectedItems whose
     * isChooseState is set. selectedItems is also the list shown again when the move ends.
     */
    public void moveCloudFile(CloudFileOperatePresenter presenter, ArrayList<ANObjectItem>
            selectedItems, ANObjectItem target, ANObjectItem single) {
        this.view.setProgressMessage(ResourceUtils.getString(R.string.moving, this.context));
        this.view.showProgress();
        // moving is set before the asynchronous call, so isMoving reports true for the whole
        // chain.
        this.moving = true;

        // Permission code 8 is checked on the target before anything moves. The result arrives in
        // MoveTargetCallback.
        client.checkPermission(target.docid, 8,
                new MoveTargetCallback(this, single, target, selectedItems, presenter));
    }

    /**
     * Only the head folder is lock-checked here. With no folders, the prompts reset and the file
     * phase begins at once.
     */
    public void startFolderMove(ArrayList<ANObjectItem> selectedItems, ArrayList<ANObjectItem> folders,
                                ArrayList<ANObjectItem> files, int overwrite, ANObjectItem target) {
        if (!CollectionUtil.isEmpty(folders)) {
            ANObjectItem folder = folders.get(0);
            this.client.getDirLockInfo(folder.docid, new MoveCheckCallback(this, folder, selectedItems,
                    folders, files, overwrite, target));
        } else {
            resetDialogs();
            // Files always start with overwrite 1 here, whatever overwrite holds; moveDirectory
            // does the same.
            moveFileItems(selectedItems, files, 1, target);
        }
    }

    /**
     * Uses the same empty-folders branch as startFolderMove, so whichever runs when no folders
     * remain hands over to the file phase. Otherwise folders.get(0) is moved as type "dir" into
     * target.docid, and MoveItemCallback receives both lists, the selection and the overwrite
     * mode.
     */
    final void moveDirectory(ArrayList<ANObjectItem> selectedItems, ArrayList<ANObjectItem> folders, ArrayList<ANObjectItem>
            files, int overwrite, ANObjectItem target) {
        if (CollectionUtil.isEmpty(folders)) {
            resetDialogs();
            moveFileItems(selectedItems, files, 1, target);
            return;
        }
        ANObjectItem folder = folders.get(0);
        client.moveEntry("dir", folder.docid, target.docid, overwrite,
                new MoveItemCallback(this, selectedItems, folder, folders, files, target, overwrite));
    }

    /**
     * An empty files list ends the move through finishMove. Otherwise the head file is moved as
     * type "file", and MoveResultCallback receives the lists and the overwrite mode.
     */
    public void moveFileItems(ArrayList<ANObjectItem> selectedItems, ArrayList<ANObjectItem> files,
                              int overwrite, ANObjectItem target) {
        if (this.isSelectionMode) {
            CollectionUtil.clear(files);
        }
        if (CollectionUtil.isEmpty(files)) {
            finishMove(selectedItems);
            return;
        }
        if (!CollectionUtil.isEmpty(files)) {
            ANObjectItem file = files.get(0);
            client.moveEntry("file", file.docid, target.docid, overwrite,
                    new MoveResultCallback(this, selectedItems, file, files, target, overwrite));
        }
    }

    /**
     * Ends a move: resets dialogs and both ondup modes, shows the remaining items and clears moving.
     */
    final void finishMove(ArrayList<ANObjectItem> items) {
        resetDialogs();
        this.view.hideProgress();
        this.view.resetProgressMessage();
        this.view.showItems(items);
        this.view.finishLoading();
        this.moving = false;
    }

    /**
     * Re-enables every prompt and resets both ondup modes so the next move starts fresh.
     */
    private void resetDialogs() {
        this.notFoundDialog.setShowDialog(true);
        this.noPermissionDialog.setShowDialog(true);
        this.classifiedDialog.setShowDialog(true);
        this.sameTypeNoEditDialog.setShowDialog(true);
        this.differentTypeDialog.setShowDialog(true);
        this.lockedOrReplaceQuotaDialog.setShowDialog(true);
        this.quotaDialog.setShowDialog(true);
        this.mergeQuotaDialog.setShowDialog(true);
        this.networkOrLockedDialog.setShowDialog(true);
        this.sameNameMenu.reset();
        this.ignoreMenu.reset();
        this.folderOndup = 1;
        this.fileOndup = 1;
    }

    public boolean isMoving() {
        return this.moving;
    }

    /**
     * With matchByName set, the first entry with equal docid and docname is removed, even if it is
     * a different instance, and no match leaves items unchanged. For example, moving a single
     * entry with docid d1 named a.txt removes the first list entry with docid d1 and docname
     * a.txt. Otherwise ArrayList.remove(Object) drops the first element equal to item.
     */
    final void removeItem(ArrayList<ANObjectItem> items, ANObjectItem item) {
        if (this.matchByName) {
            for (int i = 0; i < items.size(); i++) {
                ANObjectItem tmp = items.get(i);
                if (tmp.docid.equals(item.docid) && tmp.docname.equals(item.docname)) {
                    // Returning right after the removal stops the index loop from running over the
                    // shifted list.
                    items.remove(tmp);
                    return;
                }
            }
            return;
        }
        items.remove(item);
    }
}
