/*
 * Adds a remembered choice on top of IgnoreSureCancleMenu for a FileListView. Once the user
 * presses a button with the remember box ticked, later showMenu calls skip the popup and report
 * the stored sure or cancel choice straight to OnClickByRecord. While the popup is up, the view's
 * progress is hidden, and it is shown again when a choice is made. reset forgets the choice and
 * unticks the box.
 */
package com.lanmeto.anyshare.customview.popupmenu;

import android.content.Context;

import com.lanmeto.anyshare.file.logic.FileListView;

public class IgnoreSureCancleMenuManager {


    private Context mContext;
    private IgnoreSureCancleMenu mIgnoreSureCancleMenu;
    /**
     * The last button pressed, true for sure; it is reused only once isRecord is set.
     */
    boolean isSure;
    /**
     * Set after any press with the box ticked; only reset clears it.
     */
    boolean isRecord;
    FileListView view;
    public IgnoreSureCancleMenuManager (Context context, FileListView view) {
        mContext = context;
        this.view = view;
        mIgnoreSureCancleMenu = new IgnoreSureCancleMenu(mContext);
        isRecord = false;

    }

    public void showMenu(String message, String title) {
        // Remembered path: no popup and no progress calls, only the stored choice.
        if (isRecord) {
            if (mOnClick != null) {
                mOnClick.onClickByRecord(isSure);
            }
        } else {
            // hideProgress runs before the popup is shown. showProgress runs only after the user
            // picks either button.
            view.hideProgress();
            mIgnoreSureCancleMenu.setPopMessage(message, title);
            // The button listener is replaced on each call, so presses always update this
            // manager's fields.
            mIgnoreSureCancleMenu.setOnIgnoreSurePopItemClickListener(new IgnoreSureCancleMenu.OnIgnoreSurePopItemClickListener() {
                @Override
                public void onSure (boolean record) {
                    isSure = true;
                    // An unticked press leaves an earlier remembered state alone; it does not
                    // clear isRecord.
                    if (record) {
                        isRecord = true;
                    }
                    view.showProgress();
                    if (mOnClick != null) {
                        mOnClick.onClickByRecord(isSure);
                    }
                }

                @Override
                public void onCancle (boolean record) {
                    isSure = false;
                    if (record) {
                        isRecord = true;
                    }
                    view.showProgress();
                    if (mOnClick != null) {
                        mOnClick.onClickByRecord(isSure);
                    }
                }
            });
            mIgnoreSureCancleMenu.show();
        }
    }

    /**
     * Gets the result of both paths: a button press or a remembered choice.
     */
    OnClickByRecord mOnClick;

    public void setOnClickByRecord(OnClickByRecord listener) {
        mOnClick = listener;
    }

    public interface OnClickByRecord {
        public void onClickByRecord(boolean isClickSure);
    }

    /**
     * @param is checkbox是否隐藏
     */
    public void setCheckboxIsVisibility(boolean is) {
        mIgnoreSureCancleMenu.setCheckboxIsVisibility(is);
    }

    /**
     * Clears the remembered choice and the popup's checkbox, so the next showMenu shows the popup
     * again.
     */
    public void reset() {
        isRecord = false;
        isSure = false;
        mIgnoreSureCancleMenu.reset();
    }
}
