/*
 * Lets the user pick images to upload in two stages: a grid of folders, then a grid of the images
 * in the chosen folder. initViews shows a progress dialog and starts ImageScanTask on a background
 * thread. Folder taps go to FolderClickListener. Each image tap flips its position in selectedMap,
 * recounts the selection and updates the next-step button and the select-all label. The next-step
 * button copies the checked entries of imageList into selectedList and returns them to the caller
 * as result 2203. Back from the image grid returns to the folder grid; back from the folder grid
 * closes the screen.
 */
package com.lanmeto.anyshare.zfive.file.ui.upload;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.AsyncBitmapLoader;
import com.lanmeto.anyshare.zfive.util.BitmapMemoryCache;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传图片显示文件夹界面
 */
public class Five_UploadImageActivity extends BaseActivity implements View.OnClickListener {

    TextView titleView;
    GridView imageGridView;
    Button nextStepButton;
    RelativeLayout imageGridLayout;
    GridView folderGridView;
    RelativeLayout folderGridLayout;

    /**
     * Maps a position in imageList to its checked state; a missing key counts as unchecked, and
     * the keys are only valid against the imageList that was current when they were set.
     */
    HashMap<Integer, Boolean> selectedMap;
    /**
     * Maps a folder key to the files in that folder; buildFolders reads it, and onDestroy clears
     * it and sets it to null.
     */
    HashMap<String, List<Five_UploadFileInfo>> folderMap;
    /**
     * Backs FolderAdapter; it must be non-null whenever the folder grid asks for its count.
     */
    List<FolderInfo> folderList;
    /**
     * Backs ImageAdapter, and the next-step handler indexes it with the selectedMap keys.
     */
    List<Five_UploadFileInfo> imageList;

    ImageAdapter imageAdapter;
    FolderAdapter folderAdapter;

    /**
     * Takes messages that arrive for this activity; onDestroy removes all of its pending callbacks
     * and messages.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new ImageLoadHandler(this);
    /**
     * Kept as a field so onDestroy can dismiss the dialog if it is still showing.
     */
    ProgressDialog loadingDialog;
    /**
     * Filled only when the next-step button is pressed, then sent to the caller; it is created as
     * an ArrayList, which makes the cast in onClick valid.
     */
    private List<Five_UploadFileInfo> selectedList;
    Five_ASTextView selectAllView;
    /**
     * Tracks whether select-all is on; onSendSuccess turns it into the text of the select-all
     * label.
     */
    boolean allSelected;
    private LayoutInflater inflater;
    private RelativeLayout titleBackLayout;



    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.zfive_activity_uploadimage, null);
    }


    /**
     * 初始化控件对象
     */
    @SuppressLint("UseSparseArrays")
    private void findViews() {
        // The collections are created here, before any load starts, so the scan and the click
        // handlers never see them as null.
        selectedList = new ArrayList<>();
        selectedMap = new HashMap<>();
        folderMap = new HashMap<>();

        imageGridView = (GridView) findViewById(R.id.upload_image_gridview);
        imageGridLayout = (RelativeLayout) findViewById(R.id.image_gridview_layout);


        titleView = (TextView) findViewById(R.id.upload_image_title_tv);
        titleBackLayout = (RelativeLayout) findViewById(R.id.upload_activity_title_back);
        folderGridView = (GridView) findViewById(R.id.upload_image_floder_gridview);
        folderGridLayout = (RelativeLayout) findViewById(R.id.image_floder_gridview_layout);
        nextStepButton = (Button) findViewById(R.id.upload_image_btn_nextstep);
        selectAllView = (Five_ASTextView) findViewById(R.id.tv_upload_all_select);
    }


    /**
     * 初始化控件内容及事件绑定
     */
    @Override
    public void initViews(){
        // Must run first, because every later line uses the views and maps that findViews creates.
        findViews();
        inflater = getLayoutInflater();
        titleView.setText(R.string.upload_choose_photo); // 设置标题
        titleBackLayout.setOnClickListener(this);

        // Stays disabled and grey until at least one image is checked.
        nextStepButton.setEnabled(false); //设置下一步按钮为不能点击状态
        nextStepButton.setTextColor(getResources().getColor(R.color.gray_919191));
        nextStepButton.setOnClickListener(this);
        selectAllView.setOnClickListener(this);

        // 加载文件列表
        try {
            // If starting the scan throws, the trace is printed and the rest of initViews still
            // runs, so the back and select-all controls stay wired.
            loadImageFolders();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 点击文件夹列表项的处理
        folderGridView.setOnItemClickListener(new FolderClickListener(this));
    }

    /**
     * 将文件夹信息添加到文件列表中
     */
    List<FolderInfo> buildFolders(HashMap<String, List<Five_UploadFileInfo>> folderMap) {
        // An empty map gives null, not an empty list, so callers must check for null. Otherwise
        // each entry becomes one FolderInfo, in HashMap iteration order, which is not sorted.
        if (folderMap.size() == 0) {
            return null;
        } else {
            List<FolderInfo> folderInfos = new ArrayList<>();
            FolderInfo folderInfo = null;
            for (Map.Entry<String, List<Five_UploadFileInfo>> entry : folderMap.entrySet()) {
                folderInfo = new FolderInfo();
                String name = entry.getKey();
                List<Five_UploadFileInfo> list = entry.getValue();
                folderInfo.setName(name);
                folderInfo.setCount(list.size());
                // The first file's path is the folder's cover image, so every list in the map must
                // hold at least one element.
                folderInfo.setPath(list.get(0).filePath);

                folderInfos.add(folderInfo);
            }
            return folderInfos;
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_upload_all_select:
                toggleSelectAll();
                break;
            case R.id.upload_activity_title_back:
                onBackPressed();
                break;
            case R.id.upload_image_btn_nextstep: // 点击下一步按钮
                //获取选中的图片列表
                selectedList.clear();
                // Only keys mapped to true are copied. For example, the map {0=true, 1=false,
                // 3=true} sends imageList items 0 and 3.
                for (int index : selectedMap.keySet()) {
                    if (selectedMap.get(index)) {
                        Five_UploadFileInfo item = imageList.get(index);
                        selectedList.add(item);
                    }
                }


                Intent intent = new Intent(this, Five_MainActivity.class);
                Bundle bundle = new Bundle();
                // The list is serialized into a Bundle under "selectdata", and the bundle is put
                // in the intent under "selectbundle".
                bundle.putSerializable("selectdata", (ArrayList<Five_UploadFileInfo>) selectedList);
                intent.putExtra("selectbundle", bundle);
                // The caller receives the selection together with result code 2203, and this
                // screen then closes.
                setResult(2203, intent);
                finish();
                break;
        }
    }

    /**
     * 加载图片文件夹列表
     */
    private void loadImageFolders() {
        // A modal dialog is shown before the scan thread starts, so the user can't act on a grid
        // that is still empty.
        loadingDialog = ProgressDialog.show(this, null, ResourceUtil.getString(R.string.loading,context));
        // The scan runs off the main thread; the task gets this activity so it can reach its
        // fields and handler.
        Thread thread = new Thread(new ImageScanTask(this));
        thread.start();
    }

    /**
     * 检测文件是否存在
     */
    boolean fileExists(String path) {
        // A path that doesn't exist on disk gives false.
        File file = new File(path);
        return file != null && file.exists();
    }


    /**
     * 点击back时的调用回调函数
     */
    @Override
    public void onBackPressed() {
        // 文件夹列表隐藏表示正在显示图片, 则Back只返回文件夹
        if (folderGridLayout.getVisibility() == View.GONE) {
            // A GONE folder layout means the image grid is showing. Back then clears the image
            // memory cache and switches to the folder grid, and hides the next-step button and
            // select-all label.
            imageLoader.clearMemoryCache();
            folderGridLayout.setVisibility(View.VISIBLE);
            imageGridLayout.setVisibility(View.GONE);
            nextStepButton.setVisibility(View.GONE);
            selectAllView.setVisibility(View.INVISIBLE);
            // Select-all is reset so the label reads select again; the onSendSuccess call below
            // applies the new text.
            allSelected = false;
            onSendSuccess();
            titleView.setText(R.string.upload_choose_photo);
        } else if (folderGridLayout.getVisibility() == View.VISIBLE) {
            // Only while the folder grid is showing does back close the screen. An INVISIBLE
            // folder layout matches neither branch, so back does nothing then.
            finish();
            slidePrevious();
        }
    }

    @Override
    protected void onDestroy() {
        // 退出释放内存
        AsyncBitmapLoader.clearCache();
        imageLoader.clearMemoryCache();
        if (null != folderMap) {
            folderMap.clear();
            folderMap = null;
        }
        if (null != folderList) {
            folderList.clear();
            folderList = null;
        }
        if (null != imageList) {
            imageList.clear();
            imageList = null;
        }
        // Passing null removes every pending callback and message, so none is delivered to this
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // A dialog that is still showing is dismissed before super.onDestroy so its window doesn't
        // outlive the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 文件夹列表展示使用的适配器
     */
    class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads folderList directly, so the adapter must not be attached until that list has
            // been built.
            return folderList.size();
        }

        @Override
        public Object getItem(int position) {
            return folderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FolderViewHolder holder = null;
            FolderInfo folderInfo = folderList.get(position); // 获取文件夹信息
            String imgPath = folderInfo.getPath(); // 文件夹首张图片路径
            if (convertView == null) {
                holder = new FolderViewHolder();
                convertView = inflater.inflate(R.layout.zfive_activity_upload_image_folder_gridview_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.upload_image_group_image);
                holder.titleView = (TextView) convertView.findViewById(R.id.upload_image_group_title);
                holder.countView = (TextView) convertView.findViewById(R.id.upload_image_group_count);
                convertView.setTag(holder);
            } else {
                holder = (FolderViewHolder) convertView.getTag();
            }
            holder.titleView.setText(folderInfo.getName()); // 设置文件夹名称
            holder.countView.setText(Integer.toString(folderInfo.getCount())); // 设置图片数目

            imgPath = "file://" + imgPath;
            holder.imageView.setTag(imgPath);
            // The holder and path go to ImageBitmapCallback, which is given them so it can set the
            // loaded bitmap on this row.
            BitmapMemoryCache.load(imgPath, new ImageBitmapCallback(this,imgPath,holder));
            return convertView;
        }


    }
    /**
     * 缩放弹跳动画
     */
    void pulseView(View animatorView) {
        // Scales the view from half size up to 1.3 and back down to its normal size, on both axes
        // at once. The 14 key frames are spread evenly across the animation.
        final float KEY_FRAME_1 = 0.5F;
        final float KEY_FRAME_2 = 0.6F;
        final float KEY_FRAME_3 = 0.7F;
        final float KEY_FRAME_4 = 0.8F;
        final float KEY_FRAME_5 = 0.9F;
        final float KEY_FRAME_6 = 1.0F;
        final float KEY_FRAME_7 = 1.1F;
        final float KEY_FRAME_8 = 1.2F;
        final float KEY_FRAME_9 = 1.3F;
        final float KEY_FRAME_10 = 1.25F;
        final float KEY_FRAME_11 = 1.2F;
        final float KEY_FRAME_12 = 1.15F;
        final float KEY_FRAME_13 = 1.1F;
        final float KEY_FRAME_14 = 1.0F;
        // The whole bounce, all 14 frames, lasts 150 ms.
        int animationDuration = 150;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(animatorView, "scaleX", KEY_FRAME_1, KEY_FRAME_2,
                KEY_FRAME_3, KEY_FRAME_4, KEY_FRAME_5, KEY_FRAME_6, KEY_FRAME_7, KEY_FRAME_8, KEY_FRAME_9,
                KEY_FRAME_10, KEY_FRAME_11, KEY_FRAME_12, KEY_FRAME_13, KEY_FRAME_14);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(animatorView, "scaleY", KEY_FRAME_1, KEY_FRAME_2,
                KEY_FRAME_3, KEY_FRAME_4, KEY_FRAME_5, KEY_FRAME_6, KEY_FRAME_7, KEY_FRAME_8, KEY_FRAME_9,
                KEY_FRAME_10, KEY_FRAME_11, KEY_FRAME_12, KEY_FRAME_13, KEY_FRAME_14);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(animationDuration);
        animatorSet.start();
    }



    /**
     * 图片展示使用的适配器
     */
    @SuppressLint("InflateParams")
    class ImageAdapter extends BaseAdapter {

        final Five_UploadImageActivity activity = Five_UploadImageActivity.this;

        private LayoutInflater inflater = android.view.LayoutInflater
                .from(Five_UploadImageActivity.this);


        public ImageAdapter() {

        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageItemHolder holder;
            // The path is read before the view is bound so that both the tag and the async load
            // use this position's file.
            String imgpath = imageList.get(position).filePath; // 图片路径

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.zfive_activity_upload_image_gridview_item, null);
                holder = new ImageItemHolder();

                holder.checkBox = (CheckBox) convertView.findViewById(R.id.upload_image_gv_item_checkbox);
                holder.imageView = (ImageView) convertView.findViewById(R.id.upload_image_gv_item_image);

                convertView.setTag(holder);
            } else {
                holder = (ImageItemHolder) convertView.getTag();
            }

            // The checkbox only shows state. Taps on the image change the selection, and the
            // checkbox follows selectedMap on the next redraw.
            holder.checkBox.setClickable(false);
            // A new listener is attached on every bind and captures this call's final position, so
            // a recycled view always toggles the position it now shows.
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A missing or false entry becomes true. Unchecking one item also turns
                    // select-all off, because the set can no longer be complete.
                    if (selectedMap.get(position) == null || !selectedMap.get(position)) {
                        selectedMap.put(position, true);
                    } else {
                        selectedMap.put(position, false);
                        allSelected = false;
                        onSendSuccess();
                    }

                    // Counts true values across all keys. For example, with 3 images and positions
                    // 0 and 2 checked, the count is 2: the button is enabled and its text is
                    // formatted with "2".
                    int selectedCount = 0;
                    for (int index : selectedMap.keySet()) {
                        selectedCount = selectedMap.get(index) ? selectedCount + 1 : selectedCount;
                    }

                    if (selectedCount == 0) {
                        nextStepButton.setEnabled(false);
                        nextStepButton.setTextColor(getResources().getColor(R.color.gray_919191));
                    } else {
                        nextStepButton.setEnabled(true);
                        nextStepButton.setTextColor(getResources().getColor(R.color.white));
                    }

                    // Checking the last unchecked item turns select-all on. In the 3-image
                    // example, also tapping position 1 gives a count of 3, which equals the size.
                    if (selectedCount == imageList.size()) {
                        allSelected = true;
                        onSendSuccess();
                    }

                    nextStepButton.setText(
                            nextStepText(selectedCount));
                    // Redraws every row so the checkboxes show the new map.
                    imageAdapter.notifyDataSetChanged();
                }
            });
            // The listener is attached before setChecked below, so it also runs for the state
            // restored here.
            holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

            // Recycled views must be reset from selectedMap, or a checkmark from an earlier
            // position would stay on this one.
            if (selectedMap.containsKey(position)) {
                holder.checkBox.setChecked(selectedMap.get(position));

            } else {
                holder.checkBox.setChecked(false);
            }

            // The tag records which path this reused view now shows, and the placeholder replaces
            // any earlier bitmap while the new one loads.
            holder.imageView.setTag(imgpath);

            //显示占位图
            holder.imageView.setImageResource(R.drawable.upload_pictures_no);

            try {
                // Decodes the image at a 150 x 150 target size. A thrown exception or
                // OutOfMemoryError leaves the placeholder in place.
                AsyncBitmapLoader.load(imgpath, 150, 150, new ImageLoadCallback(this,imgpath,holder));
            } catch (Exception | OutOfMemoryError le) {//捕获异常，使用占位图
                holder.imageView.setImageResource(R.drawable.upload_pictures_no);
            }

            return convertView;
        }

    }

    /**
     * Caches the two child views of an image cell, found once when the cell is inflated and read
     * back from the view's tag.
     */
    static class ImageItemHolder {
        public ImageView imageView;
        public CheckBox checkBox;

        private ImageItemHolder() {
        }
    }

    class FolderViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView countView;

        private FolderViewHolder() {
        }
    }

    /**
     * 上传图片文件夹包装对象
     */
    class FolderInfo {
        /**
         * Holds the number of images, the path of the first image (used as the cover) and the
         * folder key from folderMap.
         */
        private int count;
        private String path;
        private String name;

        private FolderInfo() {
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * 图片点击按钮显示文字
     */
    String nextStepText(int count) {
        // Zero gives the plain upload label. Any other count is passed as a String to the
        // upload_nextstep_num format.
        return count == 0 ? getString(R.string.upload)
                : String.format(getString(R.string.upload_nextstep_num), "" + count);
    }

    public void onSendSuccess() {
        // Only updates the label. It must be called after every change to allSelected, or the
        // label and the flag would disagree.
        if (allSelected) {
            selectAllView.setText(R.string.file_all_deselect);
        } else {
            selectAllView.setText(R.string.file_all_select);
        }
    }


    /**
     * 全选或取消全选
     */
    public void toggleSelectAll() {
        // Writes the new flag into every position from 0 to size - 1. The count then runs over all
        // values in the map, so turning select-all on with 4 images gives a count of 4, and
        // turning it off gives 0, which disables the button.
        allSelected = !allSelected;
        onSendSuccess();
        for (int position = 0; position < imageList.size(); position++) {
            selectedMap.put(position, allSelected);
        }
        int selectedCount = 0;
        for (boolean selected : selectedMap.values()) {
            selectedCount = selected ? selectedCount + 1 : selectedCount;
        }
        if (selectedCount == 0) {
            nextStepButton.setEnabled(false);
            nextStepButton.setTextColor(getResources().getColor(R.color.gray_919191));
        } else {
            nextStepButton.setEnabled(true);
            nextStepButton.setTextColor(getResources().getColor(R.color.white));
        }
        nextStepButton.setText(nextStepText(selectedCount));
        imageAdapter.notifyDataSetChanged();
    }
}
