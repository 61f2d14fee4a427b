/*
 * Share screen for one file or folder: it reads the item and its link objects from the starting
 * intent, shows whether the link is on and offers a grid of share targets. When online, toggling
 * the link box either closes the link or fetches a link template through FileShareClient, and
 * callback classes report back. The settings row opens Five_ShareSetActivity, whose result
 * replaces both link objects. updateOpenState keeps the box, the share area and the state text in
 * step, and package classes reach it through applyOpenState. Recreation restores only linkInfo and
 * a saved flag.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.customview.Five_FileOperateDialogManager;
import com.lanmeto.anyshare.zfive.customview.Five_LoadingProcessDialog;
import com.lanmeto.anyshare.zfive.customview.manager.Five_ShareInfo;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.share.callback.ShareCallback;
import com.lanmeto.anyshare.zfive.share.presenter.SharePresenter;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class Five_ShareActivity extends BaseActivity implements View.OnClickListener, ShareCallback {
    /**
     * Request code that onActivityResult matches to recognise the return from the settings screen.
     */
    private static final int OPEN_SHARE_SET = 6601;
    private LinearLayout backLayout, shareLayout;
    private RelativeLayout shareSetLayout;

    private Five_ASTextView titleText, stateText;
    private CheckBox openLinkCheckBox;

    SharePresenter sharePresenter;
    private Five_FileOperateDialogManager operateDialogManager; /*Dialog管理*/
    Five_ShareInfo shareInfo;

    private Five_LoadingProcessDialog loadingDialog;


    public FileShareClient apiClient;

    Five_LinkInfo linkInfo;
    Five_ExternalLinkInfo externalLinkInfo;

    Five_ANObjectItem fileItem;

    private GridView menuGrid;
    Five_ShareMenuAdapter menuAdapter;
    /**
     * True only after a restore from saved state. initViews then skips intent parsing and the
     * setup of presenter, dialog manager and client.
     */
    private boolean saved;

    // Lets other classes of the package update the link state
    static void applyOpenState(Five_ShareActivity activity, boolean isOpen) {
        activity.updateOpenState(isOpen);
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on recreation. It restores linkInfo and the flag so that initViews, called
        // here, takes its saved branch; fileItem, externalLinkInfo and apiClient stay unset in
        // this path.
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("saveMessage");
            linkInfo = (Five_LinkInfo) bundle.getSerializable("mLinkInfo");
            saved = bundle.getBoolean("isSave");
            initViews();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle mLinkBundle = new Bundle();
        mLinkBundle.putSerializable("mLinkInfo", linkInfo);
        // isSave is always stored as true, which is what sends the next onCreate into the restore
        // branch.
        mLinkBundle.putBoolean("isSave", true);
        outState.putBundle("saveMessage", mLinkBundle);
    }

    @Override
    public View createContentView() {
        // Keeps the soft keyboard hidden whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View rootView = View.inflate(context, R.layout.zfive_activity_share, null);
        backLayout = rootView.findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);
        titleText = rootView.findViewById(R.id.tv_title);
        stateText = rootView.findViewById(R.id.tv_share_state);
        openLinkCheckBox = rootView.findViewById(R.id.cb_open_link);
        openLinkCheckBox.setOnClickListener(this);
        shareSetLayout = rootView.findViewById(R.id.rl_share_set);
        shareSetLayout.setOnClickListener(this);

        shareLayout = rootView.findViewById(R.id.ll_share);

        menuGrid = rootView.findViewById(R.id.share_menu_gv); //表格布局
        menuAdapter = new Five_ShareMenuAdapter(this);
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setOnItemClickListener(new ItemClickListener(this));
        loadingDialog = new Five_LoadingProcessDialog(context);
        return rootView;

    }

    private void showFileTitle() {
        // With no item or no docname, the title keeps its layout text.
        if (fileItem != null && fileItem.docname != null) {
            titleText.setText(fileItem.docname);
        }
    }

    @Override
    public void initViews() {
        if (saved) {
            if (linkInfo != null) {
                updateOpenState(linkInfo.getIsOpen());
            }
        } else {

            Intent intent = getIntent();
            if (intent != null) {
                fileItem = (Five_ANObjectItem) intent.getSerializableExtra("file");  //文件（夹）信息实体
                externalLinkInfo = (Five_ExternalLinkInfo) intent.getSerializableExtra("externalLinkInfo");
                linkInfo = (Five_LinkInfo) intent.getSerializableExtra("linkInfo");  //linkInfo分享链接信息实体

                // shareInfo is built only when a link came with the intent. fileItem is read
                // without a check here, so a linkInfo extra needs a file extra too.
                if (linkInfo != null) {
                    shareInfo = new Five_ShareInfo();
                    shareInfo.setImageUrl("");
                    shareInfo.setShareUrl(linkInfo.getLink());
                    shareInfo.setShareTitle(ResourceUtil.getString(R.string.app_name, context));
                    shareInfo.setShareName(fileItem.docname);

                    // Size is copied here but not in onActivityResult, so a shareInfo first
                    // created there gets no size from the item.
                    shareInfo.setSize(fileItem.size);
                    shareInfo.setEndtime(linkInfo.getEndtime());
                    shareInfo.setPassword(linkInfo.getPassword());
                }
                showFileTitle();

            }

            // Presenter, dialog manager and client are created only in the non-restored path.
            sharePresenter = new SharePresenter(this, this, fileItem);
            operateDialogManager = new Five_FileOperateDialogManager(this);

            apiClient = new FileShareClient(context,
                    PreferenceUtil.getUserId(context),
                    PreferenceUtil.getTokenId(context),
                    PreferenceUtil.getServerHost(context),
                    PreferenceUtil.getPreference("eacp", ServerCodes.normalCode, context),
                    PreferenceUtil.getPreference("efast", ServerCodes.alternateCode, context));

            if (linkInfo != null) {
                updateOpenState(linkInfo.getIsOpen()); //更新开启分享链接状态
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.cb_open_link:
                if (NetworkCheckUtils.checkConnection(context)) {
                    // The checkbox has already toggled by the time onClick fires, so unchecked
                    // means the user just turned the link off.
                    if (!openLinkCheckBox.isChecked()) //没有开启
                    {
                        showLoading();
                        // The loading dialog is shown before each request. The callbacks receive
                        // this activity, and cancelLoading is its public way to hide the dialog.
                        apiClient.closeLink(fileItem.docid, new LinkLoadCallback(this));

                    } else {  //已经开启
                        showLoading();
                        // Turning the link on starts with a request for the external link
                        // template, answered through ShareCreateLinkCallback.
                        apiClient.getExternalLinkTemplate(new ShareCreateLinkCallback(Five_ShareActivity.this));
                    }

                } else {

                    // Offline, the toggle is undone: a box just unchecked is set back on and a box
                    // just checked is set off, so the screen keeps its previous state.
                    if (!openLinkCheckBox.isChecked()) //没有开启
                    {
                        updateOpenState(true);
                    } else  //已经开启
                    {
                        updateOpenState(false);
                    }

                }
                break;
            case R.id.rl_share_set://分享设置跳页
                Intent intent = new Intent(context, Five_ShareSetActivity.class);
                intent.putExtra("externalLinkInfo", externalLinkInfo);
                intent.putExtra("linkInfo", linkInfo);
                intent.putExtra("info", fileItem);
                // The reply comes back to onActivityResult under OPEN_SHARE_SET.
                startActivityForResult(intent, OPEN_SHARE_SET);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code with data replaces both link objects. shareInfo is created here when
        // the start intent carried no link.
        if (requestCode == OPEN_SHARE_SET && data != null) {

            externalLinkInfo = (Five_ExternalLinkInfo) data.getSerializableExtra("externalLinkInfo");
            linkInfo = (Five_LinkInfo) data.getSerializableExtra("linkInfo");
            if (shareInfo == null) {
                shareInfo = new Five_ShareInfo();
            }
            shareInfo.setImageUrl("");
            // The returned linkInfo is used without a check, so the settings screen must include a
            // linkInfo extra whenever it returns data.
            shareInfo.setShareUrl(linkInfo.getLink());
            shareInfo.setShareTitle(ResourceUtil.getString(R.string.app_name, context));
            if (fileItem != null) {
                shareInfo.setShareName(fileItem.docname);
            }
            shareInfo.setEndtime(linkInfo.getEndtime());
            shareInfo.setPassword(linkInfo.getPassword());

            // The checkbox, share area and state text follow the isOpen value that came back.
            updateOpenState(linkInfo.getIsOpen());
        }
    }

    /**
     * Example: false unchecks the box, hides the share area with GONE so it takes no space, and
     * shows the off text.
     */
    void updateOpenState(boolean isOpen) {
        if (isOpen) {
            openLinkCheckBox.setChecked(true);
            shareLayout.setVisibility(View.VISIBLE);
            stateText.setText(ResourceUtil.getString(R.string.setting_gesture_on, context));
        } else {

            openLinkCheckBox.setChecked(false);
            shareLayout.setVisibility(View.GONE);
            stateText.setText(ResourceUtil.getString(R.string.setting_gesture_off, context));
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // An existing item is kept; only a file extra arriving while none is set is taken.
        // setIntent is not called, so getIntent still returns the starting intent.
        if (fileItem == null) {
            fileItem = (Five_ANObjectItem) intent.getSerializableExtra("file");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void setLoadingText(String text) {
        // loadingDialog exists once createContentView has run; showLoading and cancelLoading also
        // tolerate it being null.
        loadingDialog.setLoadingText(text);
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

    }

    @Override
    public void cancelLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }
}
