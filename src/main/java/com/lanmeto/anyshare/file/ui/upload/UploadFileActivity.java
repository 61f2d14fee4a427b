/*
 * Lets the user browse device storage, starting at its root path, and pick files for upload, then
 * returns the picks to the caller as a result. loadDirectory lists a folder in two steps:
 * categorizeFiles buckets the entries by extension, and getFilesByType merges the buckets back
 * into one list. It then puts folders before files in the shared files list that FileListAdapter
 * renders. Checks live in checkedMap, keyed by list position, so every directory change clears
 * them along with the button state and the select-all label. The next-step button copies the
 * checked entries into selectedFiles and hands them back in an Intent bundle before finishing.
 */
package com.lanmeto.anyshare.file.ui.upload;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.global.UploadListItem;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.StoragePathUtil;
import com.example.asacpubliclibrary.bean.upload.ANDocInfo;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 上传文件
 */
public class UploadFileActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

    private ListView listView;
    private Button nextButton;
    private TextView titleView;
    private RelativeLayout backLayout;
    private ASTextView selectAllView;
    /**
     * True when every plain file in the current listing is checked; it sets the select-all label
     * through onSendSuccess and the direction toggleSelectAll goes next.
     */
    private boolean allSelected;


    /**
     * Check state per position in files. Only non-directory rows ever get entries, an absent key
     * reads as unchecked, and positions only mean something for the listing currently loaded.
     */
    private Map<Integer, Boolean> checkedMap;
    private FileListAdapter fileAdapter;

    //当前的子目录
    private ANDocInfo currentDir;
    //文件夹中的所有文件
    private Map<String, List<UploadFileInfo>> folderMap;

    //当前子目录下的文件和子目录
    private List<UploadFileInfo> files;

    //选择的文件
    private List<UploadFileInfo> selectedFiles;

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.activity_upload, null);
        return view;
    }

    /**
     * bindViews must run first because every later line uses the views it looks up, and it has
     * already loaded the root listing; the next-step button starts disabled and grey since nothing
     * is checked yet.
     */
    @Override
    public void initViews() {
        bindViews();

        titleView.setText(R.string.upload_choose_file);
        listView.setOnItemClickListener(this);
        backLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        selectAllView.setOnClickListener(this);
        nextButton.setTextColor(getResources().getColor(R.color.gray_919191));
    }

    @SuppressLint("UseSparseArrays")
    private void bindViews() {
        // The map, adapter and selection list are created before loadDirectory runs below, because
        // it hands fileAdapter to the list view and the adapter reads checkedMap.
        checkedMap = new HashMap<Integer, Boolean>();
        fileAdapter = new FileListAdapter();
        selectedFiles = new ArrayList<UploadFileInfo>();
        nextButton = (Button) findViewById(R.id.upload_btn_nextstep);
        listView = (ListView) findViewById(R.id.upload_listview);
        titleView = (TextView) findViewById(R.id.upload_activity_title_tv);
        selectAllView = (ASTextView) findViewById(R.id.tv_upload_all_select);
        backLayout = (RelativeLayout) findViewById(R.id.upload_activity_title_back);

        // The root is modelled as a directory entry the same way categorizeFiles builds one:
        // fileName carries the absolute path and selected marks it as a directory.
        currentDir = new ANDocInfo();
        currentDir.fileName = StoragePathUtil.getRootPath(context);
        currentDir.selected = true;

        loadDirectory(currentDir.fileName);
    }

    /**
     * Replaces files with the listing of pathStr, folders first. If categorizing throws, it
     * returns early and leaves the previous listing and adapter as they were.
     */
    private void loadDirectory(String pathStr) {
        try {
            //按类型分离文件
            folderMap = categorizeFiles(pathStr);
        } catch (Exception e) {
            return;
        }
        // Merging the buckets loses on-disk order; entries come out bucket by bucket in the map's
        // iteration order.
        files = getFilesByType(folderMap, "all");
        List<UploadFileInfo> dirs = new ArrayList<UploadFileInfo>();
        List<UploadFileInfo> fs = new ArrayList<UploadFileInfo>();
        // Stable partition on the directory flag: for example [a.txt, Docs/, b.pdf] becomes
        // [Docs/, a.txt, b.pdf], and each group keeps its relative order.
        for (int i = 0; i < files.size(); i++) {
            ANDocInfo doc = (ANDocInfo) files.get(i);
            if (doc.selected) {
                dirs.add(doc);
            } else {
                fs.add(doc);
            }
        }
        files.clear();
        files.addAll(dirs);
        files.addAll(fs);

        // An empty or unreadable folder only shows a toast; the callers' notifyDataSetChanged then
        // shows the adapter's now-empty list if one was already set.
        if (files.size() > 0) {
            listView.setAdapter(fileAdapter);
        } else {
            ToastHelper.showFormattedText(this, getString(R.string.toast_dir_empty), 0);
        }
    }

    /**
     * 根据type返回list
     */
    private List<UploadFileInfo> getFilesByType(Map<String, List<UploadFileInfo>> map, String type) {
        // With type "all" it returns a new list that concatenates every bucket. Any other type
        // returns the map's own list for that key, so changing the result changes the map, and an
        // unknown key gives null.
        List<UploadFileInfo> files = new ArrayList<UploadFileInfo>();
        if (type.equals("all")) {
            Iterator<Entry<String, List<UploadFileInfo>>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, List<UploadFileInfo>> entry = iterator.next();
                if ("other".equals(entry.getKey())) {
                }
                files.addAll(entry.getValue());
            }
        } else {
            files = map.get(type);
        }
        return files;
    }

    /**
     * 按文件类型填充文件
     */
    private Map<String, List<UploadFileInfo>> categorizeFiles(String pathStr) {
        // Returns an empty map when listFiles gives null, which File does for a path that is not a
        // listable directory; otherwise all six buckets are present, even when empty.
        Map<String, List<UploadFileInfo>> fileMap = new HashMap<String, List<UploadFileInfo>>();
        List<UploadFileInfo> otherFileList = new ArrayList<UploadFileInfo>();
        List<UploadFileInfo> wordFileList = new ArrayList<UploadFileInfo>();
        List<UploadFileInfo> pptFileList = new ArrayList<UploadFileInfo>();
        List<UploadFileInfo> excelFileList = new ArrayList<UploadFileInfo>();
        List<UploadFileInfo> pdfFileList = new ArrayList<UploadFileInfo>();
        List<UploadFileInfo> txtFileList = new ArrayList<UploadFileInfo>();
        File dir = new File(pathStr);
        if (dir.listFiles() != null) {
            for (File file : dir.listFiles()) {
                String extension;
                ANDocInfo docInfo = new ANDocInfo();
                // The fields do not match their names: fileName gets the absolute path, filePath
                // the bare name, docCount the icon drawable id and selected the is-directory flag.
                // The adapter and the click handling read them that way.
                docInfo.fileName = file.getAbsolutePath();
                docInfo.filePath = file.getName();
                docInfo.fileSize = file.length();

                if (file.isDirectory()) {
                    docInfo.docCount = R.drawable.directory_normal;
                    docInfo.selected = true;
                } else {
                    docInfo.docCount = SdcardFileUtil.getFileIconRes(docInfo.filePath, false);
                    docInfo.selected = false;
                }
                // A folder is bucketed by its name in the same way as a file, so directories are
                // spread across the buckets too; the "all" merge brings them back together.
                extension = SdcardFileUtil.getExtension(docInfo.filePath);
                // Case-insensitive chain: "Plan.DOCX" matches docx and goes to word, "a.Pdf" goes
                // to pdf, "song.mp3" falls through to other, and a null extension goes straight to
                // other.
                if (extension == null) {
                    otherFileList.add(docInfo);
                } else if (extension.compareToIgnoreCase("doc") != 0
                        && extension.compareToIgnoreCase("docx") != 0) {
                    if (extension.compareToIgnoreCase("xls") != 0
                            && extension.compareToIgnoreCase("xlsx") != 0) {
                        if (extension.compareToIgnoreCase("ppt") != 0
                                && extension.compareToIgnoreCase("pptx") != 0) {
                            if (extension.compareToIgnoreCase("pdf") == 0) {
                                pdfFileList.add(docInfo);
                            } else if (extension.compareToIgnoreCase("txt") == 0) {
                                txtFileList.add(docInfo);
                            } else {
                                otherFileList.add(docInfo);
                            }
                        } else {
                            pptFileList.add(docInfo);
                        }
                    } else {
                        excelFileList.add(docInfo);
                    }
                } else {
                    wordFileList.add(docInfo);
                }
            }
            fileMap.put("word", wordFileList);
            fileMap.put("excel", excelFileList);
            fileMap.put("ppt", pptFileList);
            fileMap.put("pdf", pdfFileList);
            fileMap.put("txt", txtFileList);
            fileMap.put("other", otherFileList);
        }
        return fileMap;
    }

    /**
     * At the root it leaves the screen; below the root it climbs to the parent folder. Climbing
     * resets the checks, the button and the select-all label, because positions from the old
     * listing no longer apply. Any exception along the way closes the screen instead.
     */
    @Override
    public void onBackPressed() {
        try {
            if (currentDir.fileName.compareTo(StoragePathUtil.getRootPath(context)) == 0) {
                super.onBackPressed();
                finish();
                slidePrevious();
            } else {
                File file = new File(currentDir.fileName);
                String pathStr = file.getParent();
                // currentDir may be the entry object tapped earlier in onItemClick; its fileName
                // is overwritten in place with the parent path.
                currentDir.fileName = pathStr;
                checkedMap.clear();
                nextButton.setText(buildButtonText(0));
                nextButton.setEnabled(false);
                nextButton.setTextColor(getResources().getColor(R.color.gray_919191));
                allSelected = false;
                onSendSuccess();
                loadDirectory(currentDir.fileName);
                fileAdapter.notifyDataSetChanged();
            }
        } catch (Exception e1) {
            finish();
            slidePrevious();
        }
    }

    /**
     * Directory rows open that folder. File rows toggle their check, and the checked total,
     * recounted from checkedMap, then drives the button's enabled state, its colour, its label and
     * the select-all flag.
     */
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (files == null || files.size() == 0) {
            return;
        }

        ANDocInfo doc = (ANDocInfo) files.get(position);
        String fileName = doc.fileName;
        if ("".equals(fileName)) {
            return;
        }
        if (doc.selected) {
            // Entering a folder drops all checks, since checkedMap is keyed by positions in the
            // listing being replaced.
            currentDir = doc;
            nextButton.setText(buildButtonText(0));
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.gray_919191));
            checkedMap.clear();
            loadDirectory(doc.fileName);
            fileAdapter.notifyDataSetChanged();
            allSelected = false;
            onSendSuccess();
        } else {
            // A null entry counts as unchecked; unchecking any row clears the select-all flag at
            // once.
            if (checkedMap.get(position) != null && checkedMap.get(position)) {
                checkedMap.put(position, false);
                allSelected = false;
                onSendSuccess();
            } else {
                checkedMap.put(position, true);
            }
            // Counts true values rather than keys, because unchecked rows keep a false entry.
            int checkedCount = 0;
            Iterator<Boolean> iterator = checkedMap.values().iterator();
            while (iterator.hasNext()) {
                Boolean b = iterator.next();
                if (b) {
                    checkedCount++;
                }
            }
            if (checkedCount == 0) {
                nextButton.setEnabled(false);
                nextButton.setTextColor(getResources().getColor(
                        R.color.gray_919191));
            } else {
                nextButton.setEnabled(true);
                nextButton.setTextColor(getResources().getColor(R.color.white));
            }

            // Example: with 2 folders and 3 files, checking the third file gives checkedCount 3,
            // equal to fileCount 3, so the label flips to deselect-all.
            int fileCount = 0;
            for (UploadFileInfo info : files) {
                if (!((ANDocInfo) info).selected)
                    fileCount++;
            }
            if (checkedCount == fileCount) {
                allSelected = true;
                onSendSuccess();
            }
            nextButton.setText(buildButtonText(checkedCount));
            fileAdapter.notifyDataSetChanged();

        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.upload_activity_title_back:
                // Back from the title bar resets the label and the checks before delegating to
                // onBackPressed, then clears the select-all state.
                nextButton.setText(buildButtonText(0));
                if (!CollectionUtil.isEmpty(checkedMap)) {
                    checkedMap.clear();
                }
                onBackPressed();
                allSelected = false;
                onSendSuccess();
                break;
            case R.id.upload_btn_nextstep:
                // selectedFiles is rebuilt from scratch on each press, so repeated taps do not
                // duplicate entries.
                if (!CollectionUtil.isEmpty(selectedFiles)) {
                    selectedFiles.clear();
                }
                Iterator<Integer> iterator = checkedMap.keySet().iterator();
                while (iterator.hasNext()) {
                    int position = iterator.next();
                    boolean b = checkedMap.get(position);
                    if (b) {
                        // Positions are resolved through the adapter, which means against the
                        // current files list.
                        UploadFileInfo doc = (UploadFileInfo) fileAdapter.getItem(position);
                        selectedFiles.add(doc);
                    }
                }
                Intent intent = new Intent(this, MainActivity.class);
                Bundle bundle = new Bundle();
                // The list travels as a Serializable under "selectdata", inside a bundle stored
                // under "selectbundle"; the cast holds because bindViews creates selectedFiles as
                // an ArrayList.
                bundle.putSerializable("selectdata", (ArrayList<UploadFileInfo>) selectedFiles);
                intent.putExtra("selectbundle", bundle);
                setResult(2202, intent);
                finish();
                break;
            case R.id.tv_upload_all_select:
                toggleSelectAll();
                break;
        }

    }

    /**
     * Reads the activity's files list and checkedMap directly, so callers change those first and
     * then call notifyDataSetChanged.
     */
    class FileListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            UploadListItem convert;
            // Rows are recycled. A new UploadListItem is built only when no view is passed in, and
            // every field is set below so a reused row shows nothing from its previous binding.
            if (view == null) {
                convert = new UploadListItem(context);
                convert.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.MATCH_PARENT));
            } else {
                convert = (UploadListItem) view;
            }

            ANDocInfo doc = (ANDocInfo) files.get(position);

            convert.titleView.setText(doc.filePath);
            convert.setItemPath(doc.fileName);
            // Directory rows hide the checkbox and the size text; file rows show the formatted
            // size.
            convert.checkboxHidden = doc.selected;
            if (convert.checkboxHidden) {
                convert.infoView.setText("");
                convert.checkBox.setVisibility(View.GONE);
            } else {
                convert.infoView.setText(SdcardFileUtil.formatSize(doc.fileSize));
                convert.checkBox.setVisibility(View.VISIBLE);
            }
            convert.fileIcon.setImageResource(doc.docCount);
            convert.selectionMode = true;
            convert.checkBox.setFocusable(false);
            // The checkbox only displays state and is disabled; checking happens in onItemClick,
            // and a missing map entry shows as unchecked.
            convert.checkBox.setEnabled(false);
            convert.setChecked(checkedMap.get(position) == null ? false : checkedMap
                    .get(position));
            return convert;
        }

    }

    /**
     * A count of 0 gives the plain upload label; for example 3 fills the upload_nextstep_num
     * format with the text "3".
     */
    private String buildButtonText(int count) {
        return count == 0 ? getString(R.string.upload) : String.format(getString(R.string.upload_nextstep_num),
                count + "");
    }

    /**
     * Clears the image loader's memory cache and empties the collections before the base class
     * tears down.
     */
    @Override
    protected void onDestroy() {
        imageLoader.clearMemoryCache();
        if (checkedMap != null) {
            checkedMap.clear();
            checkedMap = null;
        }
        if (folderMap != null) {
            folderMap.clear();
            folderMap = null;
        }
        if (files != null) {
            files.clear();
            files = null;
        }
        super.onDestroy();
    }

    /**
     * 全选全不选
     */
    public void onSendSuccess() {
        // Only updates the label from allSelected; callers set the flag first.
        if (allSelected) {
            selectAllView.setText(R.string.file_all_deselect);
        } else {
            selectAllView.setText(R.string.file_all_select);
        }
    }

    /**
     * Flips allSelected and writes it into checkedMap for every file row, skipping directories, so
     * afterwards the count is either zero or the number of files. It then refreshes the button and
     * the list.
     */
    public void toggleSelectAll() {
        allSelected = !allSelected;
        onSendSuccess();
        for (int i = 0; i < files.size(); i++) {
            if (!((ANDocInfo) files.get(i)).selected) {
                checkedMap.put(i, allSelected);
            }

        }

        int checkedCount = 0;
        Iterator<Boolean> iterator = checkedMap.values().iterator();
        while (iterator.hasNext()) {
            Boolean b = iterator.next();
            if (b) {
                checkedCount++;
            }
        }
        if (checkedCount == 0) {
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(
                    R.color.gray_919191));
        } else {
            nextButton.setEnabled(true);
            nextButton.setTextColor(getResources().getColor(R.color.white));
        }
        nextButton.setText(buildButtonText(checkedCount));
        fileAdapter.notifyDataSetChanged();
    }
}
