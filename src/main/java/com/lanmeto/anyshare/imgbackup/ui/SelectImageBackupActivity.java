/*
 * Lets the user pick which image folders to back up. initViews binds the views, seeds the database
 * with "camera" for a new user and reads the folder names already saved, then loadImages queries
 * MediaStore on a worker thread. The worker groups existing image files by lower-cased parent
 * folder name and posts the map in message 126 to loadHandler. On the main thread, the handler
 * builds the group list with camera first, sets the adapter and pre-checks folders whose names
 * match saved ones, ignoring case. checkedStates, keyed by list position, is shared by the
 * handler, the adapter's tap handler and the OK button, which saves the checked names and closes
 * the screen.
 */
package com.lanmeto.anyshare.imgbackup.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.imgbackup.db.SelectBackupImgDBHelper;
import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.lanmeto.anyshare.util.AsyncBitmapLoader;
import com.lanmeto.anyshare.util.WeakBitmapLoader;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.upload.ANPictureInfo;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择备份图片所在文件夹
 */
public class SelectImageBackupActivity extends BaseActivity implements OnClickListener {

    private RelativeLayout backButton;
    GridView folderGridView;
    private TextView titleText, okButton;

    /**
     * Keyed by the lower-cased name of each image's parent folder. The worker thread in loadImages
     * fills its own map and hands it over with message 126, and the main thread stores it here.
     */
    HashMap<String, List<UploadFileInfo>> folderMap;
    /**
     * List positions here are the keys of checkedStates. Once built, index 0 is always the camera
     * group.
     */
    List<ImageGroup> imageGroups;
    ImageGroupAdapter adapter;
    ProgressDialog progressDialog;
    private LayoutInflater inflater;
    /**
     * 图片是否选中的状态
     */
    HashMap<Integer, Boolean> checkedStates;
    private SelectBackupImgDBHelper dbHelper;
    /**
     * Current user id; it scopes the database rows and the backup-start preference read on OK.
     */
    private String userKey;
    /**
     * Folder names already saved for this user, matched against group names ignoring case.
     */
    List<String> backedUpPaths;

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_select_imagebackup, null);
    }

    @Override
    public void initViews() {
        // Must run first because it creates the maps and the database helper and finds the views
        // used below.
        bindViews();
        inflater = getLayoutInflater();

        titleText.setText(R.string.backup_img_select_backup_photo_title);
        backButton.setOnClickListener(this);
        okButton.setEnabled(true);//设置“确定”按钮可用
        // Shown gray though enabled; refreshOkButton overwrites enabled state, colors and text
        // once grid cells are drawn.
        okButton.setTextColor(getResources().getColor(R.color.gray_919191));
        okButton.setOnClickListener(this);

        // The catch only covers showing the dialog and starting the thread; exceptions inside the
        // worker's run are not caught here.
        try {
            // 加载SD卡中的图片
            loadImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("UseSparseArrays")
    private void bindViews() {
        folderMap = new HashMap<String, List<UploadFileInfo>>();
        checkedStates = new HashMap<>();
        dbHelper = new SelectBackupImgDBHelper(context);

        userKey = AppPreferences.getUserId(context);//获取当前userKey
        // A user with no rows gets a "camera" row, so the camera folder starts checked the first
        // time.
        if (!dbHelper.hasUser(userKey)) {
            dbHelper.insertImage(userKey, "camera");//默认的相机图片
        }
        backedUpPaths = dbHelper.getImgNames();//获取当前user已经备份的文件夹

        titleText = (TextView) findViewById(R.id.upload_image_title_tv);
        backButton = (RelativeLayout) findViewById(R.id.upload_activity_title_back);
        folderGridView = (GridView) findViewById(R.id.upload_image_floder_gridview);
        okButton = (TextView) findViewById(R.id.select_img_backup_ok);
    }

    @SuppressLint("HandlerLeak")
    Handler loadHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // 加载完成
                case 126: {
                    // Runs on the main thread once the worker thread has finished filling
                    // the map it passes in the message.
                    if (folderMap == null) {
                        // folderMap is null only after onDestroy has cleared it, so a result
                        // arriving after the screen is gone is dropped.
                        break;
                    }
                    // Takes over the worker's map; the worker no longer touches it after posting.
                    folderMap = (HashMap<String, List<UploadFileInfo>>) msg.obj;
                    imageGroups = buildFolders(folderMap);
                    progressDialog.dismiss();
                    // buildFolders returns null only when no existing image was found; the
                    // fallback still shows one empty camera cell.
                    if (imageGroups == null
                            || (imageGroups != null && imageGroups.size() == 0)) {
                        ImageGroup g = new ImageGroup();
                        g.setName("camera");
                        g.setCount(0);
                        g.setPath(null);
                        imageGroups = new ArrayList<>();
                        imageGroups.add(0, g);
                    }
                    adapter = new ImageGroupAdapter();
                    folderGridView.setAdapter(adapter);

                    //设置每个item的初始状态
                    for (int i = 0; i < imageGroups.size(); i++) {
                        checkedStates.put(i, false);
                        for (String name : backedUpPaths) {
                            if (name.equalsIgnoreCase(imageGroups.get(i).getName())) {
                                checkedStates.put(i, true);
                                break;
                            }
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Caches a cell's child views in its tag, so recycled cells skip findViewById.
     */
    class ViewHolder {
        public ImageView thumbnail;
        public TextView title;
        public TextView countText;
        public CheckBox checkBox;

        private ViewHolder() {
        }
    }

    /**
     * One grid cell: name is the lower-cased folder name, count is its number of images, and path
     * is the first image, used as thumbnail, or null for an empty placeholder.
     */
    class ImageGroup {
        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        private String path;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        private String name;
    }

    class ImageGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return imageGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageGroup imageGroup = imageGroups.get(position);
            ViewHolder holder;
            final String path = imageGroup.getPath();
            final String uriPath;
            // Inflate and tag a new cell only when the grid has none to recycle.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_upload_image_folder_gridview_item, null);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.upload_image_group_image);
                holder.title = (TextView) convertView.findViewById(R.id.upload_image_group_title);
                holder.countText = (TextView) convertView.findViewById(R.id.upload_image_group_count);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.upload_image_gv_item_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(imageGroup.getName());
            holder.countText.setText(Integer.toString(imageGroup.getCount()));

            if (path == null) {
                holder.thumbnail.setImageResource(R.drawable.upload_pictures_no);
            } else {
                // The tag records which URI this cell now wants; a recycled cell gets a new tag,
                // so a late callback for an old folder is ignored by the check in onBitmapLoaded.
                uriPath = "file://".concat(path);
                holder.thumbnail.setTag(uriPath);

                // 加载缩略图
                WeakBitmapLoader.loadBitmap(uriPath,
                        new WeakBitmapLoader.OnBitmapLoadedListener() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                if (uriPath.equals(holder.thumbnail.getTag())) {
                                    holder.thumbnail.setImageBitmap(bitmap);
                                }
                            }
                        });
            }

            holder.checkBox.setVisibility(View.VISIBLE);
            // Taps reach the checkbox only through the thumbnail listener, which updates
            // checkedStates first, so the map stays the single source of the checked state.
            holder.checkBox.setClickable(false);//关闭对checkbox的点击处理

            //选中样式的处理
            holder.thumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing entry counts as unchecked, so the first tap checks it.
                    if (checkedStates.get(position) == null
                            || !checkedStates.get(position)) {
                        //如果当前的position的Check为null或false的时候，那么设置为true
                        checkedStates.put(position, true);
                    } else {
                        checkedStates.put(position, false);
                    }
                    // Redraws every cell so checkboxes and the OK button are recomputed from
                    // checkedStates.
                    adapter.notifyDataSetChanged();//通知系统对数据进行刷新，对checkbox的状态进行刷新
                }
            });

            //CheckBox监听及动画
            holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Also fires when getView below calls setChecked on a recycled cell whose
                    // state differs, because this listener is attached before that call.
                    pulseView(buttonView);
                }
            });

            //刷新“确定”按钮状态
            refreshOkButton();

            // Positions absent from the map show as unchecked.
            holder.checkBox.setChecked(checkedStates.containsKey(position) ? checkedStates.get(position) : false);//对该item状态进行修改

            return convertView;
        }

        //选择状态的切换刷新“确定”按钮的状态
        private void refreshOkButton() {
            // Counts checked entries; e.g. three checked folders give track 3, formatted into the
            // backup_img_select_ok string.
            int track = 0;
            for (int t : checkedStates.keySet()) {
                if (checkedStates.get(t)) {
                    track++;
                }
            }
            // With nothing checked, the button is disabled and grayed and shows the title text
            // again.
            if (track == 0) {//选择0个
                okButton.setEnabled(false);
                okButton.setBackgroundColor(getResources().getColor(R.color.gray_F6F6F6));
                okButton.setTextColor(getResources().getColor(R.color.gray_999999));
                okButton.setText(R.string.backup_img_select_backup_photo_title);
            } else {//选择多个
                okButton.setEnabled(true);
                okButton.setBackgroundColor(getResources().getColor(R.color.app_color));
                okButton.setTextColor(getResources().getColor(R.color.white));
                String str = String.format(ResourceUtils.getString(R.string.backup_img_select_ok, context), track);
                okButton.setText(str);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_activity_title_back:
                onBackPressed();
                break;

            case R.id.select_img_backup_ok:
                // Saves the checked folder names; the screen stays open when insertImages returns
                // false.
                if (dbHelper.insertImages(userKey, onSendSuccess())) {
                    // Backup is stopped only when the service manager reports it running and this
                    // user's backup-start preference is set.
                    if (BackupImgServiceManager.getInstance().isRunning() && AppPreferences.getBackupStart(context, userKey)) {
                        BackupImgServiceManager.getInstance().stopBackup();
                    }
                    onBackPressed();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Collects names of checked positions in list order; unboxing is safe because the handler puts
     * every index from 0 to size-1.
     */
    public List<String> onSendSuccess() {
        List<String> strings = new ArrayList<String>();
        for (int i = 0; i < imageGroups.size(); i++) {
            if (checkedStates.get(i)) {
                strings.add(imageGroups.get(i).getName());
            }
        }
        return strings;

    }

    /**
     * 根据图片文件夹构建分组列表，相机分组置于首位
     */
    private List<ImageGroup> buildFolders(HashMap<String, List<UploadFileInfo>> imageFolderMap) {
        // Each map entry becomes one group; the camera entry is moved to index 0, and the rest
        // follow in HashMap iteration order, which is unspecified. For example,
        // {"screenshots":[c], "camera":[a,b]} gives [camera(2,a), screenshots(1,c)]. With no
        // camera entry, a placeholder camera with count 0 and null path is inserted at index 0.
        boolean isCamera = false;
        if (imageFolderMap.size() == 0) {
            return null;
        } else {
            List<ImageGroup> imageGroups = new ArrayList<>();
            for (Map.Entry<String, List<UploadFileInfo>> entry : imageFolderMap.entrySet()) {
                ImageGroup parent = new ImageGroup();
                String path = entry.getKey();
                List<UploadFileInfo> paths = entry.getValue();
                parent.setName(path);
                parent.setCount(paths.size());
                // Lists are created holding their first file, so get(0) always exists.
                parent.setPath(paths.get(0).fileName);
                if ("camera".equalsIgnoreCase(path)) {
                    isCamera = true;
                    imageGroups.add(0, parent);
                    continue;
                }
                imageGroups.add(parent);
            }
            if (!isCamera) {
                ImageGroup g = new ImageGroup();
                g.setName("camera");
                g.setCount(0);
                g.setPath(null);
                imageGroups.add(0, g);
            }
            return imageGroups;
        }
    }

    private void loadImages() {
        // Shown on the main thread before the worker starts; dismissed by the handler when message
        // 126 arrives.
        progressDialog = ProgressDialog.show(this, null, ResourceUtils.getString(R.string.loading, context));
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentResolver cr = getContentResolver();
                HashMap<String, List<UploadFileInfo>> map = new HashMap<String, List<UploadFileInfo>>();
                String[] projection = {Media._ID, Media.DISPLAY_NAME, Media.DATA, Media.SIZE};
                // Sorted by file path descending, so each folder's first entry, its thumbnail, is
                // the path that sorts last, e.g. IMG_2.jpg before IMG_1.jpg.
                Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, projection, null, null, Media.DATA + "  desc");
                // 图片搜索返回结果不为空
                if (null != cur) {
                    while (cur.moveToNext()) {
                        ANPictureInfo info = new ANPictureInfo();
                        info.fileName = cur.getString(cur.getColumnIndex(Media.DATA));
                        info.displayName = cur.getString(cur.getColumnIndex(Media.DISPLAY_NAME));
                        info.fileSize = cur.getLong(cur.getColumnIndex(Media.SIZE));
                        // 以图片所在文件夹名（小写）分组
                        if (info.fileName == null) {
                            continue;
                        }
                        // getParentFile is null for a path with no directory part.
                        File parentDir = (new File(info.fileName)).getParentFile();
                        if (parentDir == null) {
                            continue;
                        }
                        // Lower-casing merges same-named folders anywhere on storage, e.g.
                        // /DCIM/Camera and /sdcard/camera form one "camera" group.
                        String folderName = parentDir.getName().toLowerCase();
                        if (!map.containsKey(folderName)) {
                            // Only files present on disk are counted, since MediaStore can list
                            // removed files; a key is added only with a file, so no list is empty.
                            if(fileExists(info.fileName)) {
                                List<UploadFileInfo> pictures = new ArrayList<>();
                                pictures.add(info);
                                map.put(folderName, pictures);
                            }
                        } else {
                            if(fileExists(info.fileName)) {
                                map.get(folderName).add(info);
                            }
                        }
                    }
                    // Handled on the main thread, where the group list is built from the now
                    // complete map.
                    loadHandler.obtainMessage(126, map).sendToTarget();
                    cur.close();
                }
            }
        }).start();
    }

    /**
     * Returns whether a file or directory exists at the given path.
     */
    final boolean fileExists(String path) {
        File file = new File(path);
        if (file == null || !file.exists()) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * CheckBox显示动画
     */
    private void pulseView(View v) {
        // Keyframes grow from half size to 1.3 and settle back at 1.0, played on both axes over
        // 150 ms.
        float scale = 0.5F;
        float timesOne = 0.6F;
        float timesTwo = 0.7F;
        float timesThree = 0.8F;
        float timesFour = 0.9F;
        float timesFive = 1.0F;
        float timesSix = 1.1F;
        float timesSeven = 1.2F;
        float timesEight = 1.3F;
        float timesNine = 1.25F;
        float timesTen = 1.2F;
        float timesEle = 1.15F;
        float timesTwe = 1.1F;
        float timesThir = 1.0F;
        AnimatorSet pulse = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(v, "scaleX", scale, timesOne, timesTwo, timesThree,
                timesFour, timesFive, timesSix, timesSeven, timesEight, timesNine, timesTen, timesEle, timesTwe, timesThir);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(v, "scaleY", scale, timesOne, timesTwo, timesThree,
                timesFour, timesFive, timesSix, timesSeven, timesEight, timesNine, timesTen, timesEle, timesTwe, timesThir);
        pulse.playTogether(scaleXAnim, scaleYAnim);
        int duration = 150;
        pulse.setDuration(duration);
        pulse.start();
    }

    @Override
    public void onBackPressed() {
        finish();
        slidePrevious();
    }

    @Override
    protected void onDestroy() {
        AsyncBitmapLoader.clearCache();
        imageLoader.clearMemoryCache();
        // Nulling folderMap makes the handler ignore any 126 message the worker posts later.
        if (folderMap != null) {
            folderMap.clear();
            folderMap = null;
        }
        if (imageGroups != null) {
            imageGroups.clear();
            imageGroups = null;
        }
        if (backedUpPaths != null) {
            backedUpPaths.clear();
            backedUpPaths = null;
        }
        // Drops any messages still queued for this handler.
        loadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }
}
