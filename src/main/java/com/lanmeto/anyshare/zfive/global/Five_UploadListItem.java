/*
 * Row view for the upload list. The constructor inflates the row layout into itself and caches its
 * child views in public fields for callers to fill. setChecked shows or hides the checkbox
 * according to selectMode and hideCheckbox, then attaches a listener whose visible effect is
 * playScaleAnimation on the box.
 */
package com.lanmeto.anyshare.zfive.global;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;

/**
 * 上传列表列表项
 *
 */
public class Five_UploadListItem extends RelativeLayout {
    private Context context;
    /**
     * Only consulted while selectMode is true. It hides the box without touching its checked
     * state.
     */
    public boolean hideCheckbox = false;
    public boolean selectMode = false;
    public String itemPath;

    public CheckBox checkBox;
    public RelativeLayout contentLayout;
    public ImageView fileImage;
    public ImageView downloadedIcon;
    public TextView titleView;
    public TextView infoView;

    public Five_UploadListItem(Context context) {
        // Both shorter constructors chain to the three-argument one with defStyle 0.
        this(context, null, 0);
    }

    public Five_UploadListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Five_UploadListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflates with this as the root, so the ids looked up below are found among the row's own
        // children.
        LayoutInflater.from(this.context).inflate(R.layout.zfive_upload_list_item, this);
        this.checkBox = ((CheckBox) findViewById(R.id.checkbox));
        // Taps on the box itself do not toggle it, so its state changes through setChecked.
        this.checkBox.setClickable(false);
        this.checkBox.setChecked(false);

        this.contentLayout = ((RelativeLayout) findViewById(R.id.file_content));
        this.fileImage = ((ImageView) findViewById(R.id.file_img));
        this.downloadedIcon = ((ImageView) findViewById(R.id.img_is_downloaded));
        this.titleView = ((TextView) findViewById(R.id.file_title));
        this.infoView = ((TextView) findViewById(R.id.file_info));
    }

    /**
     * setChecked runs before the new listener is attached, so a listener left by an earlier call
     * is the one that fires and animates if the state changes.
     */
    public void setChecked(boolean isChecked) {
        if (this.selectMode) {
            if (this.hideCheckbox) {
                // INVISIBLE keeps the box's space so the row does not shift. The checked state and
                // listener stay as they were.
                this.checkBox.setVisibility(View.INVISIBLE);
            } else {
                this.checkBox.setVisibility(View.VISIBLE);
                this.checkBox.setChecked(isChecked);
                this.checkBox.setOnCheckedChangeListener(new ItemCheckListenerWhenSelectMode(this));
            }
        } else {
            this.checkBox.setVisibility(View.VISIBLE);
            this.checkBox.setChecked(isChecked);
            this.checkBox.setOnCheckedChangeListener(new ItemCheckListener(this));
        }
    }

    public void setItemPath(String path) {
        this.itemPath = path;
    }

    /**
     * The keyframes rise from 0.5 to 1.3 and settle at 1.0 within 150 ms. They apply to X and Y
     * together, so the view pops evenly and ends at normal size.
     */
    final void playScaleAnimation(View view) {
        float[] scaleRatios = {0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scaleRatios), ObjectAnimator.ofFloat(view, "scaleY", scaleRatios));
        scaleSet.setDuration(150);
        scaleSet.start();
    }
}
