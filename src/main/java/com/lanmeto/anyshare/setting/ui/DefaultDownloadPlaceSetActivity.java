/*
 * Lets the user browse the folders of external storage and pick one as the default download place.
 * Browsing starts at the storage root, and loadFiles lists only the subdirectories of a path into
 * files, sorts them and refreshes the list while currentPlace tracks the shown folder. Going up is
 * handled by onBackPressed, and the bottom operation button either opens the new-folder dialog
 * through onSendSuccess or saves currentPlace as the default. The package-private fields are
 * shared with the helper listeners, which read and change them directly.
 */
package com.lanmeto.anyshare.setting.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.OperationButton;
import com.lanmeto.anyshare.util.FileSorter;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.PathUtil;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.placefile.PlaceFileInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DefaultDownloadPlaceSetActivity extends BaseActivity {
    @ViewInject(R.id.download_place_activity_title_tv)
    private TextView titleTv;
    @ViewInject(R.id.download_place_set_show_tv)
    private TextView showTv;
    @ViewInject(R.id.download_place_set_listview)
    private ListView listView;
    @ViewInject(R.id.tv_none)
    private ASTextView emptyView;
    @ViewInject(R.id.download_place_set_operation)
    private OperationButton operationButton;
    /**
     * Subdirectories of the current folder in display order; the adapter reads this field on every
     * call, so a list replaced in loadFiles is picked up.
     */
    List<PlaceFileInfo> files ;
    private PlaceListAdapter adapter;
    /**
     * Folder being shown: loadFiles picks the title from mFilePath and mTitle here rather than
     * from its argument, so both should be updated before it is called.
     */
    PlaceFileInfo currentPlace;
    SdcardFileUtil fileUtil;
    @Override
    public View createContentView()
    {
        View contentView = View.inflate(context, R.layout.activity_default_download_place_set, null);
        ViewUtils.inject(this,contentView);
        return contentView;
    }

    @Override
    public void initViews()
    {
        titleTv.setText(R.string.download_place_set);
        showTv.setText(String.format(ResourceUtils.getString(R.string.download_place_phone,context), AppPreferences.getDefaultDownloadPlace(context)));
        initData();
        listView.setOnItemClickListener(new PlaceItemClickListener(this));
        operationButton.setCopyOrCut(2);
        operationButton.setOperationNavigationClickListener(new OperationNavigationListener(this));
    }

    @SuppressLint("UseSparseArrays")
    private void initData()
    {
        // fileUtil, files and adapter must exist before loadFiles runs, since it uses all three.
        fileUtil = new SdcardFileUtil(context);
        currentPlace = new PlaceFileInfo();
        files = new ArrayList<>();
        adapter = new PlaceListAdapter();
        // Because currentPlace now equals the storage root, the first load shows the fixed screen
        // title.
        currentPlace.mFilePath = PathUtil.getExternalPath(context);
        loadFiles(currentPlace.mFilePath);
    }

    @OnClick({R.id.download_place_activity_title_back, R.id.download_place_activity_cancel })
    public void onClickView(View view)
    {
        switch (view.getId())
        {
            case R.id.download_place_activity_title_back:
                onBackPressed();
                break;
            case R.id.download_place_activity_cancel:
                // Cancel leaves from any depth by calling the superclass back handling, which
                // bypasses folder navigation.
                super.onBackPressed();
                finish();
                this.slidePrevious();
                break;
            default:
                break;
        }
    }

    /**
     * Only shows a toast when the path does not exist. Otherwise it rebuilds files from the path's
     * children, keeping directories only, then sorts, reattaches the adapter and updates the empty
     * view and title.
     */
    final void loadFiles(String path)
    {
        if(fileUtil.existsAbsolute(path))
        {
            // Both folders are requested on every load before listing, so they can show up when
            // the listed folder is their parent.
            fileUtil.createDir(PathUtil.getExternalPath(context) + "/"+"ExampleCloud");
            fileUtil.createDir(AppPreferences.getDefaultDownloadPlace(context));
            files.clear();
            File file = new File(path);
            File[] children = file.listFiles();
            // listFiles returns null when the path cannot be listed, so that case is handled as a
            // folder with no children.
            for(File ff : children == null ? new File[0] : children)
            {
                PlaceFileInfo f = new PlaceFileInfo();
                f.mFilePath = ff.getAbsolutePath();
                f.mTitle = ff.getName();
                if(ff.isDirectory())
                {
                    files.add(f);
                }
            }
            files = FileSorter.sortPlaceFiles(files);
            // Setting the adapter again makes the ListView rebuild its rows from the new list.
            listView.setAdapter(adapter);
            emptyView.setVisibility(files.size()==0?View.VISIBLE:View.GONE);
            // At the root the fixed screen title is used; elsewhere the folder's name from
            // currentPlace.mTitle.
            if(currentPlace.mFilePath.compareTo(PathUtil.getExternalPath(context)) != 0)
            {
                titleTv.setText(currentPlace.mTitle);
            }
            else
            {
                titleTv.setText(R.string.download_place_set);
            }
        }
        else
        {
            ToastHelper.showToast(context,R.string.backup_img_folder_no_exit);
        }
    }

    /**
     * Opens the new-folder dialog; the show, cancel and confirm listeners are all given the same
     * EditText, which holds the name typed by the user.
     */
    public void onSendSuccess()
    {
        View view = View.inflate(context,R.layout.create_file_view,null);
        EditText editText = (EditText) view.findViewById(R.id.et_create_file_name);
        editText.setSelection((editText.getText()+"").length());
        CustomDialog.Builder builder = new CustomDialog.Builder(context,-1,-1,context.getResources().getColor(R.color.blue_047AFF),-1, view);
        builder.setMessage("");
        builder.setTitle(ResourceUtils.getString(R.string.new_folder,context));
        builder.setOnShowListener(new PlaceDialogShowListener(this,editText));
        builder.setNegativeButton(ResourceUtils.getString(R.string.dialog_button_cancel,context), new CancelFolderListener(this,editText));
        builder.setPositiveButton(ResourceUtils.getString(R.string.dialog_button_sure,context), new ConfirmFolderListener(this,editText));
        builder.create().show();
    }

    @Override
    public void onBackPressed()
    {
        try
        {
            // At the storage root, back leaves the screen. Otherwise it moves to the parent, for
            // example from /storage/emulated/0/Download/A to /storage/emulated/0/Download with
            // title Download, and reloads.
            if (currentPlace.mFilePath.compareTo(PathUtil.getExternalPath(context)) == 0)
            {
                super.onBackPressed();
                finish();
                this.slidePrevious();
            }
            else
            {
                File currentFolder = new File(currentPlace.mFilePath);
                currentPlace.mFilePath = currentFolder.getParent();
                currentPlace.mTitle = new File(currentFolder.getParent()).getName();
                loadFiles(currentPlace.mFilePath);
            }
        }
        catch (Exception e)
        {
            // When the path has no parent, getParent returns null and building a File from it
            // throws, which lands here and closes the screen.
            finish();
            this.slidePrevious();
        }
    }

    class PlaceListAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return files.size();
        }

        @Override
        public Object getItem(int position)
        {
            return files.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return  position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            DirectoryViewHolder viewHolder;
            // A recycled row is reused only if it carries a DirectoryViewHolder tag; otherwise a
            // new row is inflated and tagged.
            if(convertView == null || convertView.getTag() == null)
            {
                convertView = View.inflate(context,R.layout.item_default_download_place_set, null);
                viewHolder = new DirectoryViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (DirectoryViewHolder) convertView.getTag();
            }
            PlaceFileInfo file = files.get(position);
            viewHolder.icon.setImageResource(R.drawable.directory_normal);
            viewHolder.title.setText(file.mTitle);
            // The app's own folder under Android/data, compared without regard to case, gets a
            // grey icon and text at alpha 0x66, about 40 percent, while every other folder is
            // drawn at full opacity.
            if ((PathUtil.getExternalPath(context) + "/Android/data/com.lanmeto.anyshare").equalsIgnoreCase(file.mFilePath))
            {
                viewHolder.title.setTextColor(0x66333333);
                viewHolder.icon.setImageResource( R.drawable.directory_normal_gray);
            }
            else {
                viewHolder.title.setTextColor(0xff333333);
                viewHolder.icon.setImageResource( R.drawable.directory_normal);
            }
            return  convertView;
        }
    }

   public class DirectoryViewHolder
    {
        private ImageView icon;
        private ASTextView title;
        public DirectoryViewHolder(View view)
        {
            icon =  (ImageView) view.findViewById(R.id.iv_directory);
            title = (ASTextView) view.findViewById(R.id.tv_directory_title);
        }
    }
}
