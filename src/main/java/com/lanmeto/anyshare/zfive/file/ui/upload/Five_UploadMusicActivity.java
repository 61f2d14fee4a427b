/*
 * Lets the user pick audio files to upload. findViews queries the device media store for external
 * audio, in the same call and on the calling thread, and shows each result as a checkable row. Row
 * taps and select-all both update selectedMap, then recount it to set the next-step button's
 * enabled state and text and the select-all label. The next-step button adds the checked items to
 * selectedList and returns them to the caller as result 2204.
 */
package com.lanmeto.anyshare.zfive.file.ui.upload;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.global.Five_UploadListItem;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_ANAudioInfo;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传音频显示文件夹界面
 */
public class Five_UploadMusicActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TextView titleView;
    private ListView listView;
    private Button nextStepButton;
    private RelativeLayout titleBackLayout;
    /**
     * Maps a row position in audioList to its checked state; a missing key counts as unchecked.
     */
    private Map<Integer, Boolean> selectedMap;
    private AudioAdapter audioAdapter;
    /**
     * Each entry must be a Five_ANAudioInfo, because AudioAdapter casts it back to that type.
     */
    private List<Five_UploadFileInfo> audioList;
    private List<Five_UploadFileInfo> selectedList;
    private Five_ASTextView selectAllView;
    /**
     * Select-all state; onSendSuccess shows it on the label.
     */
    private boolean allSelected;

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.zfive_activity_upload, null);
    }

    /**
     * 初始化UI和参数
     */
    @Override
    public void initViews(){
        // This also runs the media query, so the list is loaded before the listeners below are
        // set.
        findViews();
        titleView.setText(R.string.upload_choose_audio);
        nextStepButton.setOnClickListener(this);
        // Stays disabled until at least one row is checked.
        nextStepButton.setEnabled(false);  // 将按钮至为不可以点击的开始状态
        nextStepButton.setTextColor(getResources().getColor(R.color.gray_919191));
        listView.setOnItemClickListener(this);
        titleBackLayout.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
    }

    /**
     * 初始化控件对象并加载数据
     */
    @SuppressLint("UseSparseArrays")
    private void findViews() {
        // The adapter is created here, before loadAudioList needs it.
        selectedMap = new HashMap<>();  // 存储点击的Item位置
        audioAdapter = new AudioAdapter();  // 自定义的适配器

        selectedList = new ArrayList<>();  // 存储选中的音频信息

        listView = (ListView) findViewById(R.id.upload_listview);
        nextStepButton = (Button) findViewById(R.id.upload_btn_nextstep);
        titleView = (TextView) findViewById(R.id.upload_activity_title_tv);
        selectAllView = (Five_ASTextView) findViewById(R.id.tv_upload_all_select);
        titleBackLayout = (RelativeLayout) findViewById(R.id.upload_activity_title_back);
        //加载音频数据
        loadAudioList();
    }

    /**
     * 加载音频文件列表
     */
    private void loadAudioList() {
        try {
            // 查询媒体数据库, 获取内存卡里的音乐数据
            audioList = queryAudioFiles();
        } catch (Exception e) {
            // If the query fails, the list is empty and is handled like an empty result below.
            audioList = new ArrayList<Five_UploadFileInfo>();
        }
        //判断是否有数据，加载列表数据
        if (audioList.size() > 0) {
            // 展示数据
            listView.setAdapter(audioAdapter);
        } else {
            // When the list is empty the adapter is never attached, so the list stays blank and
            // only the toast appears.
            ToastUtils.showToastText(this, getString(R.string.toast_music_empty));
        }
    }

    /**
     * 查询媒体数据库, 获取内存卡里的音乐数据
     */
    private ArrayList<Five_UploadFileInfo> queryAudioFiles() {

        // Six columns are requested, but only DATA, TITLE, DISPLAY_NAME and SIZE are read into
        // each item.
        String[] filePathColumn = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.SIZE};
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, filePathColumn, null, null, null);

        ArrayList<Five_UploadFileInfo> list = new ArrayList<>();

        // An empty result skips the loop and returns an empty list; the cursor is closed in either
        // case.
        if (cursor.moveToFirst()) {
            do {
                // Each row becomes a Five_ANAudioInfo holding the path, title, display name and
                // size.
                Five_ANAudioInfo info = new Five_ANAudioInfo();
                info.filePath = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                info.title = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                info.fileName = cursor
                    .getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                // The byte size is narrowed from long to int, so values above Integer.MAX_VALUE
                // wrap around.
                info.fileSize = (int) (cursor
                    .getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
                list.add(info);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * 初始化完成后，使事件响应
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_upload_all_select:
                toggleSelectAll();
                break;
            case R.id.upload_activity_title_back:
                // Back closes the screen without returning a result.
                finish();
                slidePrevious();
                break;
            case R.id.upload_btn_nextstep:
                //获取选中的Item信息
                for (int index : selectedMap.keySet()) {
                    if (selectedMap.get(index)) {
                        Five_UploadFileInfo item = (Five_UploadFileInfo) audioAdapter.getItem(index);
                        selectedList.add(item);
                    }
                }

                Intent intent = new Intent(this, Five_MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectdata", (ArrayList<Five_UploadFileInfo>) selectedList);
                intent.putExtra("selectbundle", bundle);
                // The caller receives the list in the "selectbundle" bundle under "selectdata",
                // together with result code 2204.
                setResult(2204, intent);

                finish();
                slidePrevious();
                break;
        }
    }

    /**
     * 点击相应的item执行的回调函数
     */
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A missing or false entry becomes true. Unchecking an item turns select-all off and
        // refreshes the label.
        VdsAgent.onItemClick(this, parent, view, position, id);
        // 选中的变uncheck, 没选中的变check
        if (selectedMap.get(position) == null || !selectedMap.get(position)) {
            selectedMap.put(position, true);

        } else {
            selectedMap.put(position, false);
            allSelected = false;
            onSendSuccess();
        }

        // Counts every true value. For example, with 5 tracks and rows 1 and 4 checked, the count
        // is 2, so the button is enabled and labelled with 2.
        int selectedCount = 0;
        for (boolean selected : selectedMap.values()) {
            selectedCount = selected ? selectedCount + 1 : selectedCount;

        }
        if (selectedCount == 0) {
            nextStepButton.setEnabled(false);  //按钮更新为不可点击的状态。
            nextStepButton.setTextColor(getResources().getColor(R.color.gray_919191));
        } else {
            nextStepButton.setEnabled(true);
            nextStepButton.setTextColor(getResources().getColor(R.color.white));
        }

        // Once the count equals the list size, select-all turns on, so checking all 5 rows one by
        // one flips the label.
        if (selectedCount == audioList.size()) {
            allSelected = true;
            onSendSuccess();
        }

        nextStepButton.setText(nextStepText(selectedCount));
        // Redraws every row so its checkbox matches the map.
        audioAdapter.notifyDataSetChanged();

    }

    /**
     * Builds each row from audioList, using Five_UploadListItem as both the view and its own
     * holder.
     */
    class AudioAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return audioList.size();
        }

        @Override
        public Object getItem(int position) {
            return audioList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Five_UploadListItem uploadListItem;

            if (convertView == null) { // 缓存视图即为null时
                // A new row is created only when nothing can be recycled; a recycled row is cast
                // straight back, since this adapter creates all of them.
                uploadListItem = new Five_UploadListItem(context);
                uploadListItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.MATCH_PARENT));
            } else {
                uploadListItem = (Five_UploadListItem) convertView;
            }

            // The list holds the base type, so the cast relies on queryAudioFiles adding only
            // Five_ANAudioInfo objects.
            Five_ANAudioInfo audioInfo = (Five_ANAudioInfo) audioList.get(position);
            uploadListItem.titleView.setText(audioInfo.fileName); // 设置item的文件名称
            uploadListItem.infoView.setText(Five_SdcardFileUtil.formatSize(audioInfo.fileSize)); //设置item的音频大小
            uploadListItem.setItemPath(audioInfo.filePath); //设置音频item的路径

            uploadListItem.hideCheckbox = false;
            uploadListItem.fileImage.setImageResource(R.drawable.icon_audio); //设置icon图标类型

            // A focusable or clickable checkbox would consume the touch, so it is turned off here
            // to let the row click reach onItemClick.
            uploadListItem.checkBox.setFocusable(false);
            uploadListItem.checkBox.setClickable(false);
            // A position missing from the map is shown unchecked.
            uploadListItem.setChecked(selectedMap.get(position) == null ? false : selectedMap.get(position)); // 设置checkbox

            return uploadListItem;
        }
    }

    @Override
    protected void onDestroy() {
        // The list and map are cleared and set to null, so no handler may use them after this
        // point.
        imageLoader.clearMemoryCache();
        if (null != audioList) {
            audioList.clear();
            audioList = null;
        }
        if (null != selectedMap) {
            selectedMap.clear();
            selectedMap = null;
        }
        super.onDestroy();
    }


    /**
     * 点击按钮设置文本信息
     */
    private String nextStepText(int count) {
        // Zero gives the plain upload label. Otherwise the int count is passed to the
        // upload_nextstep_num format.
        return count == 0 ? getString(R.string.upload)
                : String.format(getString(R.string.upload_nextstep_num), count);

    }

    /**
     * 根据全选状态更新全选按钮文字
     */
    public void onSendSuccess() {

        // Shows deselect while everything is selected and select otherwise.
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
        // Writes the new flag to every position from 0 to size - 1, then counts the true values.
        // Turning it off gives 0, so the button goes back to disabled and the plain upload label.
        allSelected = !allSelected;
        onSendSuccess();
        for (int position = 0; position < audioList.size(); position++) {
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
        audioAdapter.notifyDataSetChanged();
    }
}
