/*
 * Custom list row that inflates upload_list_item, caches its child views in public fields, and
 * manages a non-clickable checkbox whose check changes play a short scale pulse. setChecked picks
 * visibility and listener from selectionMode and checkboxHidden, so those flags need to be set
 * before it is called.
 */
package com.lanmeto.anyshare.global;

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

public class UploadListItem extends RelativeLayout {
    
    public boolean checkboxHidden = false;
    public boolean selectionMode = false;
    
    private Context context;
    
    public CheckBox checkBox;
    public RelativeLayout contentLayout;
    public ImageView fileIcon;
    public ImageView downloadedIcon;
    public TextView titleView;
    public TextView infoView;
    
    /**save the data of each item*/
    public String itemPath;

    public UploadListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.upload_list_item, this);
        
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        // Not clickable, so its state changes through setChecked or through code holding the
        // public field.
        checkBox.setClickable(false);
        checkBox.setChecked(false);
        contentLayout = (RelativeLayout) findViewById(R.id.file_content);
        fileIcon = (ImageView) findViewById(R.id.file_img);
        downloadedIcon = (ImageView) findViewById(R.id.img_is_downloaded);
        titleView = (TextView) findViewById(R.id.file_title);
        infoView = (TextView) findViewById(R.id.file_info);

    }

    public UploadListItem(Context context) {
        this(context, null, 0);
    }
    
    /**set checkbox checked or unchecked*/
    public void setChecked(boolean checked){
        // A hidden box becomes INVISIBLE, keeping its layout space, and its checked state and
        // listener are left as they were.
        if(selectionMode){
            if(checkboxHidden){
                checkBox.setVisibility(View.INVISIBLE);
            }else{
                checkBox.setVisibility(View.VISIBLE);
                // The listener from an earlier call is still attached here, so a real state change
                // fires it; the new listener replaces it afterwards, one new object per call.
                checkBox.setChecked(checked);
                checkBox.setOnCheckedChangeListener(new SelectModeListener(this));
            }
        }else{
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(checked);
            checkBox.setOnCheckedChangeListener(new CheckListener(this));
        }
    }

    public void setItemPath(String itemPath) {
        this.itemPath = itemPath;
    }
    
    final void startScaleAnimation(View target){
        // Fourteen keyframes rise from 0.5 to 1.3 and settle at 1.0, spread evenly over the
        // animation fraction; the 150 ms set duration applies to both axes.
        float[] vals = {0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", vals), ObjectAnimator.ofFloat(target, "scaleY", vals));
        animatorSet.setDuration(150);
        animatorSet.start();
        
    }
    
}
