/*
 * Moves selected cloud entries into a destination folder as a chain of asynchronous steps.
 * moveCloudFile shows progress and asks the client for a permission check on the destination. Its
 * callback splits the selection into a folder queue and a file queue, then calls moveFolders. Each
 * request works on the head folder, first a lock check and then a move, and files are moved only
 * after the folder queue is empty. The chain ends in onMoveFinished, which hides progress, shows
 * the remaining items and clears moving. The dialog and menu managers and the ondup values are
 * shared by all steps, and resetDialogs resets them.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import android.content.Context;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.popupmenu.Five_IgnoreSureCancleMenuManager;
import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;
import com.lanmeto.anyshare.zfive.file.presenter.Five_CloudFileOperatePresenter;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.util.ArrayList;

public class CloudFileMoveManager {

    /**
     * When set, moveFiles empties the file queue first, so the batch finishes without moving any
     * file.
     */
    private boolean cutMode;

    /**
     * 根据Name判断
     */
    boolean matchByName;


    /**
     * Sends the permission, lock and move requests; each answer arrives in a callback object that
     * calls back into this manager.
     */
    private FiveApiClient client;
    Context context;
    FileListView view;
    /**
     * Each dialog manager is built on the same context and view, and resetDialogs sets the show
     * flag of all nine back to true.
     */
    Five_FileDeleteNoAttrDialogManager notFoundDialog;
    Five_FileDeleteNoAttrDialogManager noPermissionDialog;
    Five_FileDeleteNoAttrDialogManager classifiedDialog;
    Five_FileDeleteNoAttrDialogManager sameTypeNoEditDialog;
    Five_FileDeleteNoAttrDialogManager differentTypeDialog;
    Five_FileDeleteNoAttrDialogManager networkOrLockedDialog;
    Five_FileDeleteNoAttrDialogManager quotaDialog;
    Five_FileDeleteNoAttrDialogManager lockedOrReplaceQuotaDialog;
    Five_FileDeleteNoAttrDialogManager mergeQuotaDialog;
    /**
     * MoveFolderLockCallback uses the ignore/sure/cancel menu for locked folders; resetDialogs
     * resets both menus.
     */
    Five_SameNameMenuManager sameNameMenu;
    Five_IgnoreSureCancleMenuManager ignoreSureCancelMenu;

    /**
     * Both start at 1, and resetDialogs returns them to 1.
     */
    int folderOndup = 1;
    int fileOndup = 1;

    /**
     * True from moveCloudFile until onMoveFinished or a failed permission check clears it; read
     * through isMoving.
     */
    boolean moving = false;
    /**
     * Set by MoveTargetCallback when exactly one folder is queued; decides whether the lock menu
     * shows its record option.
     */
    boolean singleMove = false;


    /**
     * Builds every dialog and menu up front, so the callbacks can reuse the same instances across
     * the whole chain.
     */
    public CloudFileMoveManager(Context context, FiveApiClient apiClient, FileListView fileListView) {
        this.context = context;
        this.client = apiClient;
        this.view = fileListView;
        notFoundDialog = new Five_FileDeleteNoAttrDialogManager(this.context,view);
        noPermissionDialog = new Five_FileDeleteNoAttrDialogManager(this.context,view);
        classifiedDialog = new Five_FileDeleteNoAttrDialogManager(this.context,view);
        sameTypeNoEditDialog = new Five_FileDeleteNoAttrDialogManager(this.context,view);
        differentTypeDialog = new Five_FileDeleteNoAttrDialogManager(this.context,view);
        networkOrLockedDialog = new Five_FileDeleteNoAttrDialogManager(this.context,view);
        quotaDialog = new Five_FileDeleteNoAttrDialogManager(this.context,view);
        lockedOrReplaceQuotaDialog = new Five_FileDeleteNoAttrDialogManager(this.context,view);
        mergeQuotaDialog = new Five_FileDeleteNoAttrDialogManager(this.context,view);
        sameNameMenu = new Five_SameNameMenuManager(this.context,view);
        ignoreSureCancelMenu = new Five_IgnoreSureCancleMenuManager(this.context,view);
        folderOndup = 1;
        fileOndup = 1;
        moving = false;
    }

    public void moveCloudFile(Five_CloudFileOperatePresenter presenterImpl, ArrayList<Five_ANObjectItem> moveFileList, Five_ANObjectItem moveToItem, Five_ANObjectItem singleItem) {
        this.view.setProgressMessage(ResourceUtil.getString(R.string.moving,context));
        this.view.showProgress();
        moving = true;
        // The list, the single item and the presenter travel inside the callback, which calls
        // moveFolders if the check succeeds.
        client.checkPermission(moveToItem.docid, 8,new MoveTargetCallback(this,singleItem,moveToItem,moveFileList,presenterImpl));
    }


    /**
     * Lock-check step. With no folders left it resets the dialogs and starts on the files with ondup
     * 1; otherwise it asks for the auto-lock info of the head folder.
     */
    public void moveFolders(ArrayList<Five_ANObjectItem> items, ArrayList<Five_ANObjectItem> folders,
                            ArrayList<Five_ANObjectItem> files, int ondup, Five_ANObjectItem destination) {
        if (ListUtil.isEmpty(folders)) {
            this.resetDialogs();
            this.moveFiles(items,files,1,destination);
        } else {
            Five_ANObjectItem folder = folders.get(0);
            client.getAutoLockInfo(folder.docid,new MoveFolderLockCallback(this,folder,items,folders,files,ondup,destination));
        }
    }

    /**
     * Move step for the head folder, reached from MoveFolderLockCallback once the lock check lets
     * it through; an empty queue moves on to the files, as in moveFolders.
     */
    final void moveFolderItems(ArrayList<Five_ANObjectItem> items, ArrayList<Five_ANObjectItem> folders,
                               ArrayList<Five_ANObjectItem> files, int ondup, Five_ANObjectItem destination) {
        if (ListUtil.isEmpty(folders)) {
            this.resetDialogs();
            this.moveFiles(items,files,1,destination);
        } else {
            Five_ANObjectItem folder = folders.get(0);
            client.moveEntry("dir", folder.docid, destination.docid,ondup,new MoveCallback(this,items,folder,folders,files,destination,ondup));
        }

    }

    /**
     * With no files left the batch finishes; otherwise the head file is moved with the given
     * ondup.
     */
    public void moveFiles(ArrayList<Five_ANObjectItem> items, ArrayList<Five_ANObjectItem> files, int ondup, Five_ANObjectItem destination) {
        if (cutMode) {
            ListUtil.clear(files);
        }
        // For example, when every chosen entry already lies in the destination, both queues are
        // empty and the batch finishes right here.
        if (ListUtil.isEmpty(files)) {
            this.onMoveFinished(items);
        } else if (!ListUtil.isEmpty(files)) {
            Five_ANObjectItem file = files.get(0);
            client.moveEntry("file", file.docid, destination.docid, ondup,new MoveResultCallback(this,items,file,files,destination,ondup));
        }
    }

    /**
     * Closing step: hideProgress and resetProgressMessage undo what moveCloudFile set, and
     * showItems gets the list after removeMovedItem has taken out any dropped entries.
     */
    final void onMoveFinished(ArrayList<Five_ANObjectItem> items) {
        this.resetDialogs();
        this.view.hideProgress();
        this.view.resetProgressMessage();
        this.view.showItems(items);
        this.view.finishLoading();
        moving = false;
    }

    /**
     * Returns every show flag to true and both ondup values to 1, so choices made in one phase are
     * not carried into the next.
     */
    private void resetDialogs() {
        notFoundDialog.setShowDialog(true);
        noPermissionDialog.setShowDialog(true);
        classifiedDialog.setShowDialog(true);
        sameTypeNoEditDialog.setShowDialog(true);
        differentTypeDialog.setShowDialog(true);
        networkOrLockedDialog.setShowDialog(true);
        quotaDialog.setShowDialog(true);
        lockedOrReplaceQuotaDialog.setShowDialog(true);
        mergeQuotaDialog.setShowDialog(true);
        sameNameMenu.reset();
        ignoreSureCancelMenu.reset();
        folderOndup = 1;
        fileOndup = 1;
    }

    public boolean isMoving() {
        return moving;
    }

    final void removeMovedItem(ArrayList<Five_ANObjectItem> items,Five_ANObjectItem item) {
        // Single-item moves match on docid plus docname and remove the first match; selection
        // moves use the list's own remove, which relies on the item's equals.
        if (matchByName) {
            for(int i = 0; i < items.size(); ++i) {
                Five_ANObjectItem temp = items.get(i);
                if (temp.docid.equals(item.docid) && temp.docname.equals(item.docname)) {
                    items.remove(temp);
                    break;
                }
            }
        } else {
            items.remove(item);
        }
    }
}
