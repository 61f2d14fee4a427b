/*
 * Inflates the more-operations layout, looks up its four text entries and makes itself their
 * shared click handler, so one onClick routes each tap by view id to the matching method of the
 * registered listener. The two colours are resolved once in the constructor and reused whenever
 * the rename entry is switched on or off.
 */
package com.lanmeto.anyshare.customview;

import android.content.Context;
import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Menu of copy, move, rename and delete entries; every click forwards to the listener.
 */
public class FileMoreOperateManager implements View.OnClickListener {
    /**
     * Looked up by id in the inflated layout; the casts assume the layout declares these four ids
     * as ASTextView.
     */
    private ASTextView btn_copy, btn_move, btn_rename, btn_del;
    private int enableColor;
    private int unenableColor;
    private IFileMoreOperateClickListner operateClickListner;

    public FileMoreOperateManager(Context context) {
        View popView = View.inflate(context, R.layout.ll_popwindow_moreoperate, null);
        btn_copy = (ASTextView) popView.findViewById(R.id.btn_copy);
        btn_move = (ASTextView) popView.findViewById(R.id.btn_move);
        btn_rename = (ASTextView) popView.findViewById(R.id.btn_rename);
        btn_del = (ASTextView) popView.findViewById(R.id.btn_del);
        btn_copy.setOnClickListener(this);
        btn_move.setOnClickListener(this);
        btn_rename.setOnClickListener(this);
        btn_del.setOnClickListener(this);
        enableColor = ResourceUtils.getColor(R.color.white, context);
        unenableColor = ResourceUtils.getColor(R.color.gray_767578, context);
    }

    public void setFileMoreOperateClickListner(IFileMoreOperateClickListner operateClickListner) {
        this.operateClickListner = operateClickListner;
    }

    /**
     * Disabling greys the rename entry and stops its clicks. For example, false sets gray_767578
     * and true restores white. The other three entries are never disabled here.
     */
    public void setRenameButtonEnable(boolean enable) {
        btn_rename.setEnabled(enable);
        btn_rename.setTextColor(enable ? enableColor : unenableColor);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Taps made before a listener is set, or after it is set to null, are dropped silently.
        if (operateClickListner == null) {
            return;
        }
        // Ids other than the four entries fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.btn_copy:
                operateClickListner.copyClick();
                break;
            case R.id.btn_move:
                operateClickListner.moveClick();
                break;
            case R.id.btn_rename:
                operateClickListner.renameClick();
                break;
            case R.id.btn_del:
                operateClickListner.deleteClick();
                break;
            default:
                break;
        }
    }

    public interface IFileMoreOperateClickListner {
        void copyClick();

        void moveClick();

        void renameClick();

        void deleteClick();
    }
}
