/*
 * Shows the external-link state of one file and lets the user open or close that link, edit its
 * settings, or pick a share target from a menu grid. The file, link info and external link info
 * arrive as intent extras; initViews turns them into a ShareInfo and sets the switch, and
 * onActivityResult does the same with what ShareSetActivity returns. Toggling the switch calls
 * FileShareClient to close the link or to fetch the link template, with ShareLinkCallback or
 * ShareExternalLinkCallback getting the reply. updateOpenState keeps the checkbox, the share panel
 * and the state text in step, and the link dialog listeners reach it through setOpenState.
 */
package com.lanmeto.anyshare.share.ui;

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
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.FileOperateDialogManager;
import com.lanmeto.anyshare.customview.LoadingProcessDialog;
import com.lanmeto.anyshare.customview.manager.ShareInfo;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.share.callback.ShareCallback;
import com.lanmeto.anyshare.share.presenter.ShareSender;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.share.ExternalLinkInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ShareActivity extends BaseActivity implements View.OnClickListener, ShareCallback {

    /**
     * Created in initViews from stored credentials; the open-link switch calls closeLink and
     * fetchExternalLinkTemplate on it.
     */
    public FileShareClient shareClient;
    private LoadingProcessDialog loadingDialog;

    //Bean
    LinkInfo linkInfo;
    /**
     * Passed to ShareSetActivity and replaced with the value it returns.
     */
    ExternalLinkInfo externalLinkInfo;
    /**
     * Comes from the "file" extra, or from onNewIntent while it is still null; closeLink uses its
     * docid.
     */
    ANObjectItem fileItem;

    //UI
    private LinearLayout backLayout, shareLayout;
    private ASTextView titleView, stateView;
    private CheckBox openCheckBox;
    private RelativeLayout shareSetLayout;
    private GridView menuGrid;


    ShareMenuAdapter menuAdapter;
    /**
     * Created in initViews from this activity and the file item.
     */
    ShareSender sharePresenter;
    private FileOperateDialogManager dialogManager;
    /**
     * Stays null until a linkInfo is known, either from the launch intent or from the
     * ShareSetActivity result.
     */
    ShareInfo shareInfo;
    /**
     * Set only when restoring from saved state; it makes initViews skip reading the intent.
     */
    private boolean isSaved;


    /**
     * Request code that onActivityResult matches before it reads the settings result.
     */
    private static final int SHARE_SET_RESULT = 6601;

    // Lets the link dialog listeners update the open state
    static void setOpenState(ShareActivity activity, boolean isOpen) {
        activity.updateOpenState(isOpen);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore, linkInfo and the saved flag are read back before initViews runs, so
        // initViews only reapplies the switch state.
        if (savedInstanceState != null) {
            Bundle savedMessage = savedInstanceState.getBundle("saveMessage");
            linkInfo = (LinkInfo) savedMessage.getSerializable("mLinkInfo");
            isSaved = savedMessage.getBoolean("isSave");
            initViews();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mLinkInfo", linkInfo);
        // Always true, so any restored instance takes the restored branch of initViews; only
        // linkInfo is kept, not the file or the external link info.
        bundle.putBoolean("isSave", true);
        outState.putBundle("saveMessage", bundle);
    }


    @Override
    public View createContentView() {
        // Keeps the soft keyboard hidden whenever this screen gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View view = View.inflate(mContext, R.layout.activity_share, null);

        backLayout = (LinearLayout) view.findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);
        titleView = (ASTextView) view.findViewById(R.id.tv_title);
        stateView = (ASTextView) view.findViewById(R.id.tv_share_state);

        openCheckBox = (CheckBox) view.findViewById(R.id.cb_open_link);
        openCheckBox.setOnClickListener(this);

        shareSetLayout = (RelativeLayout) view.findViewById(R.id.rl_share_set);
        shareSetLayout.setOnClickListener(this);
        shareLayout = (LinearLayout) view.findViewById(R.id.ll_share);

        menuGrid = (GridView) view.findViewById(R.id.share_menu_gv);
        menuAdapter = new ShareMenuAdapter(this);
        menuGrid.setAdapter(menuAdapter);
        // The item click listener receives this activity so a grid position can act on its state.
        menuGrid.setOnItemClickListener(new ShareActivityItemClickListener(this));

        loadingDialog = new LoadingProcessDialog(mContext);

        return view;
    }

    private void showFileTitle() {
        if (fileItem != null && fileItem.docname != null) {
            titleView.setText(fileItem.docname);
        }
    }


    @Override
    public void initViews() {
        // Fresh start: the screen is built from the launch intent extras.
        if (!isSaved) {
            Intent intent = getIntent();
            if (intent != null) {
                fileItem = (ANObjectItem) intent.getSerializableExtra("file");
                externalLinkInfo = (ExternalLinkInfo) intent.getSerializableExtra("externalLinkInfo");
                linkInfo = (LinkInfo) intent.getSerializableExtra("linkInfo");

                // ShareInfo is built only when a link exists. This path also dereferences
                // fileItem, so a linkInfo extra needs a file extra with it.
                if (linkInfo != null) {
                    shareInfo = new ShareInfo();
                    shareInfo.setImageUrl("");
                    shareInfo.setShareUrl(linkInfo.getLink());
                    shareInfo.setShareTitle(ResourceUtils.getString(R.string.app_name, mContext));
                    shareInfo.setShareName(fileItem.docname);
                    shareInfo.setSize(fileItem.size);
                    shareInfo.setEndtime(linkInfo.getEndtime());
                    shareInfo.setPassword(linkInfo.getPassword());
                }
                showFileTitle();
            }
            sharePresenter = new ShareSender(this, this, fileItem);
            dialogManager = new FileOperateDialogManager(this);

            shareClient = new FileShareClient(mContext, AppPreferences.getUserId(mContext), AppPreferences.getTokenId(mContext),
                    AppPreferences.getDomain(mContext), AppPreferences.getString("eacp", ServerConstants.httpPort,
                    mContext), AppPreferences.getString("efast", ServerConstants.httpsPort, mContext));
            // Without a linkInfo the switch keeps whatever state the layout gives it.
            if (linkInfo != null) {
                updateOpenState(linkInfo.getIsOpen());
            }
        } else {
            // Restored branch: only the switch state is reapplied, from the saved linkInfo.
            if (linkInfo != null) {
                updateOpenState(linkInfo.getIsOpen());
            }
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.cb_open_link:
                // The click has already flipped the checkbox, so isChecked is the state the user
                // asked for. Unchecked closes the link by docid, and checked fetches the external
                // link template; both show the loading dialog first.
                if (NetworkCheckUtils.checkNetworkAndService(mContext)) {
                    if (!openCheckBox.isChecked()) {
                        showLoading();
                        shareClient.closeLink(fileItem.docid, new ShareLinkCallback(this));
                    } else {
                        showLoading();
                        shareClient.fetchExternalLinkTemplate(new ShareExternalLinkCallback(this));
                    }
                } else {
                    // Offline, the switch is put back: a tap that left it unchecked sets it
                    // checked again, which also shows the share panel again.
                    if(!openCheckBox.isChecked()){
                        updateOpenState(true);
                    }else{
                        updateOpenState(false);
                    }
                }
                break;
            case R.id.rl_share_set:
                // Sends the current link data and file to ShareSetActivity; its answer returns
                // through onActivityResult under request code 6601.
                Intent intent = new Intent(mContext, ShareSetActivity.class);
                intent.putExtra("externalLinkInfo", externalLinkInfo);
                intent.putExtra("linkInfo", linkInfo);
                intent.putExtra("info", fileItem);
                startActivityForResult(intent, SHARE_SET_RESULT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code carrying data is taken. shareInfo is created here when the launch intent
        // brought no linkInfo.
        if (requestCode == SHARE_SET_RESULT && data != null) {
            externalLinkInfo = (ExternalLinkInfo) data.getSerializableExtra("externalLinkInfo");
            linkInfo = (LinkInfo) data.getSerializableExtra("linkInfo");
            if (shareInfo == null) {
                shareInfo = new ShareInfo();
            }
            shareInfo.setImageUrl("");
            // getLink is called on the returned linkInfo directly, so ShareSetActivity has to
            // include one whenever it returns data.
            shareInfo.setShareUrl(linkInfo.getLink());
            shareInfo.setShareTitle(ResourceUtils.getString(R.string.app_name, mContext));
            if (fileItem != null) {
                shareInfo.setShareName(fileItem.docname);
            }
            shareInfo.setEndtime(linkInfo.getEndtime());
            shareInfo.setPassword(linkInfo.getPassword());

            updateOpenState(linkInfo.getIsOpen());
        }
    }

    /**
     * 更新分享是否开启状态
     *
     * @param isOpen 是否开启
     */
    void updateOpenState(boolean isOpen) {
        // Open shows the share panel and the "on" text; closed hides the panel with GONE so it
        // takes no space, and shows the "off" text.
        if (isOpen) {
            openCheckBox.setChecked(true);
            shareLayout.setVisibility(View.VISIBLE);
            stateView.setText(ResourceUtils.getString(R.string.setting_gesture_on, mContext));
        } else {
            openCheckBox.setChecked(false);
            shareLayout.setVisibility(View.GONE);
            stateView.setText(ResourceUtils.getString(R.string.setting_gesture_off, mContext));
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // A file that is already set is kept; a new intent only fills one in when none exists.
        if (fileItem == null) {
            fileItem = (ANObjectItem) intent.getSerializableExtra("file");
        }
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, then finish closes this screen.
        super.onBackPressed();
        finish();
    }


    @Override
    public void setLoadingText(String string) {
        loadingDialog.setLoadingString(string);
    }

    @Override
    public void showLoading() {
        // loadingDialog is created in createContentView, and the null check covers any call made
        // before that.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void cancelLoading() {
        // Same null guard as showLoading.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }
}
