/*
 * Lets the user browse the device storage one folder at a time and pick files to upload, starting
 * at the path from StoragePathUtil. loadDirectory lists a folder through scanDirectory and
 * collectFiles into displayList, with folders first, and the inner adapter draws that list. Taps
 * on folders or Back reload the list, while taps on files and the select-all toggle flip entries
 * in selectionMap, which is keyed by list position. The confirm button turns the checked positions
 * into a list of Five_UploadFileInfo and returns it to the caller as the activity result. Every
 * reload must clear selectionMap, because positions only mean something for the list currently
 * shown.
 */
package com.lanmeto.anyshare.zfive.file.ui.upload;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.global.Five_UploadListItem;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.libcommon.zfive.util.StoragePathUtil;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_ANDocInfo;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function：上传文件选择界面。
 */
public class Five_UploadFileActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Files of the last scanned folder grouped by type key ("word", "excel", "ppt", "pdf", "txt",
     * "other"), or empty if the folder could not be listed.
     */
    private Map<String, List<Five_UploadFileInfo>> fileMap;
    /**
     * Rows currently shown, folders before files; the adapter reads this field directly, so
     * swapping it changes what the list shows.
     */
    private List<Five_UploadFileInfo> displayList;
    private List<Five_UploadFileInfo> selectedFiles; // 已选择的文件列表
    private ListView listView = null;
    private Button confirmButton = null;
    private FolderClickListener adapter;
    private TextView titleText;
    private RelativeLayout backLayout;
    /**
     * Folder being shown; its selected field is true because it is a directory, following the
     * convention set in scanDirectory.
     */
    private Five_ANDocInfo currentDir;
    /**
     * List position to checked state for file rows only; a file that is unchecked keeps a false
     * entry rather than being removed.
     */
    private Map<Integer, Boolean> selectionMap;
    private Five_ASTextView selectAllView;
    /**
     * Mirrors whether every file row in the current folder is checked, and chooses the label of
     * the select-all view.
     */
    private boolean allSelected;

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.zfive_activity_upload, null);
    }

    @Override
    public void initViews() {
        // Must run first, because the listeners below are attached to the views it finds, and it
        // also loads the first folder.
        initViewReferences();

        titleText.setText(R.string.upload_choose_file);
        listView.setOnItemClickListener(this);
        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Nothing is checked yet, so confirm starts disabled and grey; onItemClick and
        // toggleSelectAll enable it once at least one file is checked.
        confirmButton.setEnabled(false);
        selectAllView.setOnClickListener(this);
        confirmButton.setTextColor(getResources().getColor(R.color.gray_919191));
    }

    @SuppressLint("UseSparseArrays")
    private void initViewReferences() {
        selectionMap = new HashMap<Integer, Boolean>();
        adapter = new FolderClickListener();
        selectedFiles = new ArrayList<Five_UploadFileInfo>();
        confirmButton = (Button) findViewById(R.id.upload_btn_nextstep);
        listView = (ListView) findViewById(R.id.upload_listview);
        titleText = (TextView) findViewById(R.id.upload_activity_title_tv);
        selectAllView = (Five_ASTextView) findViewById(R.id.tv_upload_all_select);
        backLayout = (RelativeLayout) findViewById(R.id.upload_activity_title_back);

        // The root is built as a directory entry so that onBackPressed can compare the current
        // path with the storage root.
        currentDir = new Five_ANDocInfo();
        // 获取存储路径
        currentDir.filePath = StoragePathUtil.getStoragePath(context);
        currentDir.selected = true; // true 表示目录
        loadDirectory(currentDir.filePath); // 加载目录
    }

    /**
     * 目录切换
     *
     * @param path
     */
    private void loadDirectory(String path) {
        // If scanning throws, the method returns before displayList is touched, so the previously
        // shown rows remain.
        try {
            fileMap = scanDirectory(path); // 遍历目录并分拣
        } catch (Exception e) {
            return;
        }
        //完整地收集文件
        displayList = collectFiles(fileMap, "all");
        // 把目录排在文件前面
        List<Five_UploadFileInfo> selectedList = new ArrayList<Five_UploadFileInfo>();
        List<Five_UploadFileInfo> unselectList = new ArrayList<Five_UploadFileInfo>();
        for (int i = 0; i < displayList.size(); i++) {
            Five_ANDocInfo docInfo = (Five_ANDocInfo) displayList.get(i);
            if (docInfo.selected) {
                selectedList.add(docInfo);
            } else {
                unselectList.add(docInfo);
            }
        }
        displayList.clear();
        displayList.addAll(selectedList);
        displayList.addAll(unselectList);
        // An empty folder, or one that listFiles cannot read, gives an empty list; only a toast is
        // shown, but the adapter still reads the new empty displayList after the next notify.
        if (displayList.size() > 0) {
            listView.setAdapter(adapter);
        } else {
            Toast toast = Toast.makeText(this, getString(R.string.toast_dir_empty),
                    Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }
    }

    /**
     * 收集文件
     *
     * @param fileMap
     * @param key
     * @return
     */
    private List<Five_UploadFileInfo> collectFiles(
            Map<String, List<Five_UploadFileInfo>> fileMap, String key) {
        // With key "all", all groups are joined in the map's own iteration order, so rows within a
        // group are not sorted by name or type; any other key returns that group's list itself,
        // not a copy.
        List<Five_UploadFileInfo> array = new ArrayList<Five_UploadFileInfo>();
        if (key.equals("all")) {
            for (Map.Entry<String, List<Five_UploadFileInfo>> pair : fileMap.entrySet()) {
                if ("other".equals(pair.getKey())) {
                }
                array.addAll(pair.getValue());
            }
        } else {
            array = fileMap.get(key);
        }
        return array;
    }

    /**
     * 遍历目录，获得所有文件，并分拣
     *
     * @param path
     * @return
     */
    private Map<String, List<Five_UploadFileInfo>> scanDirectory(String path) {
        // Each entry is put into exactly one bucket; directories go through the same suffix test
        // as files, so a folder with no extension lands in "other".
        Map<String, List<Five_UploadFileInfo>> map = new HashMap<String, List<Five_UploadFileInfo>>();

        List<Five_UploadFileInfo> wordArray = new ArrayList<Five_UploadFileInfo>();
        List<Five_UploadFileInfo> excelArray = new ArrayList<Five_UploadFileInfo>();
        List<Five_UploadFileInfo> pptArray = new ArrayList<Five_UploadFileInfo>();
        List<Five_UploadFileInfo> others = new ArrayList<Five_UploadFileInfo>();
        List<Five_UploadFileInfo> pdfArray = new ArrayList<Five_UploadFileInfo>();
        List<Five_UploadFileInfo> txtArray = new ArrayList<Five_UploadFileInfo>();

        File dir = new File(path);
        // listFiles returns null for a missing or unreadable path, which leaves the map empty and
        // makes loadDirectory show the empty-folder toast.
        if (dir.listFiles() != null) {
            for (File file : dir.listFiles()) {
                Five_ANDocInfo docInfo = new Five_ANDocInfo();
                docInfo.filePath = file.getAbsolutePath();
                docInfo.fileName = file.getName();
                docInfo.fileSize = file.length();
                // The count field holds a drawable resource id for the row icon, and selected
                // marks directories; getView and onItemClick rely on both.
                if (file.isDirectory()) {
                    docInfo.count = R.drawable.directory_normal;
                    docInfo.selected = true;
                } else {
                    docInfo.count = Five_SdcardFileUtil.getFileIconRes(docInfo.fileName, false);
                    docInfo.selected = false;
                }

                String suffix = Five_SdcardFileUtil.getExtension(docInfo.fileName);
                if (suffix == null) {
                    others.add(docInfo); // 无后缀的文件
                    continue;
                }
                // Matching ignores case, so "Report.DOCX" goes to the word bucket.
                if ((suffix.compareToIgnoreCase("doc") == 0) ||
                        (suffix.compareToIgnoreCase("docx") == 0)) {
                    wordArray.add(docInfo);
                    continue;
                }
                if ((suffix.compareToIgnoreCase("xls") == 0)
                        || (suffix.compareToIgnoreCase("xlsx") == 0)) {
                    excelArray.add(docInfo);
                    continue;
                }
                if ((suffix.compareToIgnoreCase("ppt") == 0)
                        || (suffix.compareToIgnoreCase("pptx") == 0)) {
                    pptArray.add(docInfo);
                    continue;
                }
                if (suffix.compareToIgnoreCase("pdf") == 0) {
                    pdfArray.add(docInfo);
                    continue;
                }
                if (suffix.compareToIgnoreCase("txt") == 0) {
                    txtArray.add(docInfo);
                    continue;
                }
                others.add(docInfo);
            }
            map.put("word", wordArray);
            map.put("excel", excelArray);
            map.put("ppt", pptArray);
            map.put("pdf", pdfArray);
            map.put("txt", txtArray);
            map.put("other", others);
        }
        return map;
    }

    @Override
    public void onBackPressed() {
        try {
            // At the storage root Back leaves the screen; anywhere else it moves to the parent
            // folder and resets all selection state before reloading.
            if (currentDir.filePath.compareTo(StoragePathUtil.getStoragePath(context)) == 0) {
                super.onBackPressed();
                finish();
                slidePrevious();
            } else {
                File file = new File(currentDir.filePath);
                currentDir.filePath = file.getParent();
                selectionMap.clear();
                confirmButton.setText(buttonText(0));
                confirmButton.setEnabled(false);
                confirmButton.setTextColor(getResources().getColor(R.color.gray_919191));
                allSelected = false;
                updateSelectAllText();
                loadDirectory(currentDir.filePath);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            finish();
            slidePrevious();
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        VdsAgent.onItemClick(this, parent, v, position, id);
        // Guards against taps that arrive while the list is empty or has been released in
        // onDestroy.
        if (displayList == null || displayList.size() == 0)
            return;
        Five_ANDocInfo docInfo = (Five_ANDocInfo) displayList.get(position);
        if ("".equals(docInfo.filePath)) {
            return;
        }

        // For a folder, currentDir is replaced and selectionMap is cleared before the reload, so
        // positions checked in the old folder cannot point at rows of the new one.
        if (docInfo.selected) {// true 的为目录
            currentDir = docInfo;
            confirmButton.setText(buttonText(0));
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(getResources().getColor(R.color.gray_919191));
            selectionMap.clear();
            loadDirectory(docInfo.filePath);
            adapter.notifyDataSetChanged();
            allSelected = false;
            updateSelectAllText();
        } else {
            // A missing entry counts as unchecked, so the first tap on a file checks it and the
            // second tap unchecks it.
            if (selectionMap.get(position) != null && selectionMap.get(position)) {
                selectionMap.put(position, false);
                allSelected = false;
                updateSelectAllText();
            } else {
                selectionMap.put(position, true);
            }
            // The count is rebuilt from the map on every tap rather than kept as a running total.
            int selectedCount = 0; //已经选择的文件
            for (Boolean selected : selectionMap.values()) {
                if (selected) {
                    selectedCount++;
                }
            }
            if (selectedCount == 0) {
                confirmButton.setEnabled(false);
                confirmButton.setTextColor(getResources().getColor(R.color.gray_919191));
            } else {
                confirmButton.setEnabled(true);
                confirmButton.setTextColor(getResources().getColor(R.color.white));
            }
            // Example: with two folders and three files, the files sit at positions 2 to 4; once
            // all three are checked, selectedCount 3 equals fileCount 3 and the toggle switches to
            // its deselect label.
            int fileCount = 0;
            for (Five_UploadFileInfo docInfo1 : displayList) { //所有的文件
                if (!((Five_ANDocInfo) docInfo1).selected) {
                    fileCount++;
                }
            }
            if (selectedCount == fileCount) {
                allSelected = true;
                updateSelectAllText();
            }
            confirmButton.setText(buttonText(selectedCount));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.upload_btn_nextstep:// 下一步
                // The list is rebuilt from selectionMap on each confirm, and adapter.getItem(k)
                // turns each checked position back into its entry in displayList.
                if (!ListUtil.isEmpty(selectedFiles)) {
                    selectedFiles.clear();
                }
                for (int k : selectionMap.keySet()) {
                    if (selectionMap.get(k)) {
                        selectedFiles.add((Five_UploadFileInfo) adapter.getItem(k));
                    }
                }
                Intent intent = new Intent(this, Five_MainActivity.class);
                Bundle bundle = new Bundle();
                // The cast holds because selectedFiles is created as an ArrayList; the caller
                // receives the files under "selectdata" inside the "selectbundle" bundle, with
                // result code 2202.
                bundle.putSerializable("selectdata", (ArrayList<Five_UploadFileInfo>) selectedFiles);
                intent.putExtra("selectbundle", bundle);
                setResult(2202, intent);
                finish();
                break;
            case R.id.upload_activity_title_back:
                // Selection is dropped before moving up, and the toggle is reset after
                // onBackPressed because that call may reload the list.
                confirmButton.setText(buttonText(0));
                if (!ListUtil.isEmpty(selectionMap)) {
                    selectionMap.clear();
                }
                onBackPressed();
                allSelected = false;
                updateSelectAllText();
                break;
            case R.id.tv_upload_all_select:
                toggleSelectAll();
                break;
            default:
                break;
        }
    }

    /**
     * 按钮文字
     *
     * @return
     */
    private String buttonText(int count) {
        // A count of 0 gives the plain upload label, and 3 gives the step label formatted with 3.
        return count == 0 ? getString(R.string.upload) : String
                .format(getString(R.string.upload_nextstep_num), count);
    }

    /**
     * Despite its name, this class is the list adapter; it reads displayList and selectionMap from
     * the activity instead of keeping its own copies.
     */
    class FolderClickListener extends BaseAdapter {

        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int position) {
            return displayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, which matches the position keys used in
            // selectionMap.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Five_UploadListItem item;
            // Recycled rows are reused and every field is reset below, so a reused row never keeps
            // the checkbox or size text of its earlier item.
            if (convertView == null) {
                item = new Five_UploadListItem(context);
                item.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
            } else {
                item = (Five_UploadListItem) convertView;
            }

            Five_ANDocInfo docInfo = (Five_ANDocInfo) displayList.get(position);
            item.titleView.setText(docInfo.fileName); //标题
            item.setItemPath(docInfo.filePath); //路径
            // Folder rows hide the checkbox and size text, since only files can be checked.
            item.hideCheckbox = docInfo.selected;  //目录不显示复选框
            if (item.hideCheckbox) {
                item.infoView.setText("");
                item.checkBox.setVisibility(View.GONE);
            } else {
                item.infoView.setText(Five_SdcardFileUtil.formatSize(docInfo.fileSize)); //文件大小
                item.checkBox.setVisibility(View.VISIBLE);
            }
            item.fileImage.setImageResource(docInfo.count); //图像
            item.selectMode = true;
            // The checkbox cannot take focus or input, so a tap on the row reaches onItemClick,
            // which owns the checked state.
            item.checkBox.setFocusable(false);
            item.checkBox.setEnabled(false);
            item.setChecked(selectionMap.get(position) == null ? false : selectionMap
                    .get(position));

            return item;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the cached images and empties the collections so their entries are freed with
        // the activity.
        imageLoader.clearMemoryCache();
        if (selectionMap != null) {
            selectionMap.clear();
            selectionMap = null;
        }
        if (fileMap != null) {
            fileMap.clear();
            fileMap = null;
        }
        if (displayList != null) {
            displayList.clear();
            displayList = null;
        }
        super.onDestroy();
    }

    public void updateSelectAllText() {
        if (allSelected) {
            selectAllView.setText(R.string.file_all_deselect);
        } else {
            selectAllView.setText(R.string.file_all_select);
        }
    }

    /**
     * Flipping the toggle writes the new state for every file position in the current list;
     * folders never get entries, so the count below only counts files.
     */
    public void toggleSelectAll() {
        allSelected = !allSelected;
        updateSelectAllText();
        for (int i = 0; i < displayList.size(); i++) {
            Five_ANDocInfo docInfo = (Five_ANDocInfo) displayList.get(i);
            if (!docInfo.selected) {
                selectionMap.put(i, allSelected);
            }
        }
        int cnt = 0; //已经选择的文件
        for (Boolean selected : selectionMap.values()) {
            if (selected) {
                cnt++;
            }
        }

        // After a select-all the count equals the number of files, and after a deselect it is 0,
        // which disables confirm again.
        if (cnt == 0) {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(getResources().getColor(R.color.gray_919191));
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(getResources().getColor(R.color.white));
        }
        confirmButton.setText(buttonText(cnt));
        adapter.notifyDataSetChanged();
    }

}
