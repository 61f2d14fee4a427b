/*
 * Shows an internal share link for a document with its owners and visitor permissions, and lets
 * the user add visitors, change or remove rows, and save. initViews reads the launch Bundle,
 * merges owner and permission data into ownerPermList through buildOwnerList, and hands that list
 * to InnerLinkAdapter. onActivityResult then updates the same list in place for edited rows
 * (request 6611) and picked visitors (request 6612). Saving starts with a template request through
 * PermissionClient, while submitPermissions and submitOwners send the list as JSON built by
 * buildPermJson and buildOwnerJson. The save button stays disabled until one of those results
 * changes the list.
 */
package com.lanmeto.anyshare.inner.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.LoadingProcessDialog;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.inner.bean.OwnerAndPermInfo;
import com.lanmeto.anyshare.organization.bean.Visitor;
import com.lanmeto.anyshare.organization.ui.AddVisitorsActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.inner.InnerTemplateInfo;
import com.example.asacpubliclibrary.bean.inner.Ownerinfo;
import com.example.asacpubliclibrary.bean.inner.Perminfo;
import com.example.asacpubliclibrary.client.PermissionClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InnerLinkActivity extends BaseActivity {
    @ViewInject(R.id.et_inner_link)
    private EditText linkEditText;
    @ViewInject(R.id.lv_inner)
    private ListView permListView;
    @ViewInject(R.id.ll_inner_layout)
    private LinearLayout contentLayout;
    @ViewInject(R.id.tv_no_owner)
    private ASTextView noOwnerView;
    @ViewInject(R.id.tv_inner_save)
    ASTextView saveButton;
    private String innerLink;
    ANObjectItem sharedItem;//选择分享的文档
    /**
     * Single list shared with the adapter; every change mutates it in place and is followed by
     * notifyDataSetChanged.
     */
    ArrayList<OwnerAndPermInfo> ownerPermList;
    InnerLinkAdapter adapter;
    InnerTemplateInfo templateInfo;
    private ArrayList<Ownerinfo> ownerInfoList;
    private ArrayList<Perminfo> permInfoList;
    private LoadingProcessDialog loadingDialog;
    private PermissionClient apiClient;
    int checkResult = 0;

    @Override
    public View createContentView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View v = View.inflate(context, R.layout.activity_inner, null);
        ViewUtils.inject(this, v);
        return v;
    }

    /**
     * With a "bundle" extra the full editor is shown. Without one, the caller supplies only the
     * link and the item, and the screen shows a no-owner-permission message, so the list, adapter,
     * loading dialog and client are never created on that path.
     */
    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                innerLink = bundle.getString("innerLink");
                sharedItem = (ANObjectItem) bundle.getSerializable("chooseShare");
                templateInfo = (InnerTemplateInfo) bundle.getSerializable("innerTemplateInfo");
                ownerInfoList = bundle.getParcelableArrayList("ownerInfoList");
                permInfoList = bundle.getParcelableArrayList("permInfoList");

                contentLayout.setVisibility(View.VISIBLE);
                noOwnerView.setVisibility(View.GONE);

                // buildOwnerList must run after innerLink and sharedItem are read, because
                // toAnyShareLink uses both to convert inherit paths.
                buildOwnerList();
                adapter = new InnerLinkAdapter(context, ownerPermList, templateInfo.getAllowperm());
                permListView.setAdapter(adapter);
                adapter.setItemListener(new InnerLinkItemListener(this));

                loadingDialog = new LoadingProcessDialog(context);
                apiClient = new PermissionClient(context, AppPreferences.getUserId(context), AppPreferences.getTokenId(context), AppPreferences.getDomain(context),
                        AppPreferences.getString("eacp", ServerConstants.httpPort, context), AppPreferences.getString("efast", ServerConstants.httpsPort, context));
            } else {
                innerLink = intent.getStringExtra("innerLink");
                sharedItem = (ANObjectItem) intent.getSerializableExtra("chooseShare");

                contentLayout.setVisibility(View.GONE);
                noOwnerView.setVisibility(View.VISIBLE);
                // A size of -1 marks a folder and selects the folder wording; any other size
                // selects the file wording.
                if (sharedItem.size != -1) {
                    noOwnerView.setText(R.string.inner_no_file_owner_permission);
                } else {
                    noOwnerView.setText(R.string.inner_no_folder_owner_permission);
                }
            }
            linkEditText.setText(innerLink);
            // Save starts disabled and is enabled only by the result handlers when the list
            // actually changes.
            saveButton.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of editing one row: the returned copy's owner flag, allow and refuse sums and end
        // time are written into the row at the returned index instead of replacing the object.
        if (requestCode == 6611 && data != null) {
            Bundle bundle = data.getBundleExtra("bundle");
            if (bundle != null) {
                saveButton.setEnabled(true);
                OwnerAndPermInfo info = (OwnerAndPermInfo) bundle.getSerializable("info");
                int index = bundle.getInt("index");
                ownerPermList.get(index).setOwner(info.isOwner());
                ownerPermList.get(index).setAllowpermvalue(info.getAllowpermvalue());
                ownerPermList.get(index).setRefusepermvalue(info.getRefusepermvalue());
                ownerPermList.get(index).setEndtime(info.getEndtime());
                if (!info.isOwner()) {
                    // A non-owner row whose allow and refuse sums are equal is the case
                    // getRefusePermStr shows as a full refusal; such a row is removed from the
                    // list here.
                    if (info.getAllowpermvalue() == info.getRefusepermvalue())
                        ownerPermList.remove(index);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 6612 && data != null) {
            ArrayList<Visitor> selectors = data.getParcelableArrayListExtra("selectors");
            long modifiedTime = System.currentTimeMillis();
            ArrayList<OwnerAndPermInfo> newOwnerPermList = new ArrayList<>();
            for (Visitor visitor : selectors) {
                boolean contains = false;
                for (int i = 0; i < ownerPermList.size(); i++) {
                    OwnerAndPermInfo infoTemp = ownerPermList.get(i);
                    // A visitor is skipped if it is the signed-in user, or if it already has a row
                    // with an empty inherit path, meaning an entry set directly on this document;
                    // rows inherited from a parent do not block adding the same visitor.
                    if (AppPreferences.getUserId(context).equals(visitor.visitor_id) || (infoTemp.getUserid().equals(visitor.visitor_id) && infoTemp.getInheritpath().length() == 0)) {
                        contains = true;
                        break;
                    }
                }
                // Save is enabled only when at least one visitor is actually added.
                if (contains == false) {
                    saveButton.setEnabled(true);
                    OwnerAndPermInfo info = new OwnerAndPermInfo();
                    info.setUserid(visitor.visitor_id);
                    info.setName(visitor.visitor_name);
                    if (visitor.visitor_isdep) {
                        info.setAccessortype("department");
                    } else if (visitor.visitor_isorg) {
                        info.setAccessortype("organization");
                    } else {
                        info.setAccessortype("user");
                    }
                    info.setInheritpath("");
                    info.setOwner(false);
                    // New rows start from the template's default permission, reduced for archive
                    // libraries by normalizePermValue, with nothing refused.
                    info.setAllowpermvalue(normalizePermValue(templateInfo.getDefaultperm(), templateInfo.doctype));
                    info.setRefusepermvalue(0);

                    // With a day limit, expiry is capped at 30 days from now, so allowexpiredays
                    // 45 gives now + 2,592,000,000 ms. Without a limit, -1 days means no end time.
                    // The 24L and 1000L literals keep the arithmetic in long, since 30 days in
                    // milliseconds already exceeds Integer.MAX_VALUE.
                    if (templateInfo.isLimitexpiredays()) {
                        if (templateInfo.getAllowexpiredays() > 30) {
                            info.setEndtime(modifiedTime + 30 * 24 * 60 * 60 * 1000L);
                        } else {
                            info.setEndtime(modifiedTime + templateInfo.getAllowexpiredays() * 24L * 60 * 60 * 1000);
                        }
                    } else if (templateInfo.getAllowexpiredays() == -1) {
                        info.setEndtime(-1);
                    } else {
                        info.setEndtime(modifiedTime + templateInfo.getAllowexpiredays() * 24L * 60 * 60 * 1000);
                    }

                    // Any real end time is then multiplied by 1000, turning the millisecond sum
                    // into a microsecond value; -1 stays as is.
                    if (info.getEndtime() != -1)
                        info.setEndtime(info.getEndtime() * 1000L);
                    info.setLight(true);
                    newOwnerPermList.add(info);
                }
            }
            // Added rows go to the top of the list, marked through isLight, and the list scrolls
            // so they are visible.
            ownerPermList.addAll(0, newOwnerPermList);
            adapter.notifyDataSetChanged();
            permListView.setSelection(0);
        }
    }

    @OnClick({R.id.tv_inner_cancel, R.id.tv_inner_save, R.id.tv_inner_copy, R.id.rl_inner_visit})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_inner_cancel:
                onBackPressed();
                break;
            case R.id.tv_inner_save:
                saveInnerLink();
                break;
            case R.id.tv_inner_copy:
                // Copies the innerLink string received at launch to the system clipboard as plain
                // text.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("innerLink", innerLink));
                ToastHelper.showToast(context, R.string.toast_copy_to_internal_clipboard);
                break;
            case R.id.rl_inner_visit:
                Intent intent = new Intent(InnerLinkActivity.this, AddVisitorsActivity.class);
                // The picked visitors come back through onActivityResult with request code 6612.
                startActivityForResult(intent, 6612);
                break;
        }
    }

    /**
     * Owner rows come first, in the received order, followed by permission rows. Permission
     * entries with the same accessor id and raw inherit path merge into one row: an allow entry
     * fills the allow sum and id, and a refuse entry fills the refuse sum and id, so one visitor
     * row can carry both.
     */
    public void buildOwnerList() {
        ownerPermList = new ArrayList<>();
        //所有者返回数据
        for (int i = 0; i < ownerInfoList.size(); i++) {
            OwnerAndPermInfo info = new OwnerAndPermInfo();
            info.setOwner(true);
            info.setUserid(ownerInfoList.get(i).getUserid());
            info.setName(ownerInfoList.get(i).getName());
            info.setInheritpath(toAnyShareLink(ownerInfoList.get(i).getInheritpath()));
            info.setAccount(ownerInfoList.get(i).getAccount());
            info.setAccessortype("user");
            info.setCsflevel(ownerInfoList.get(i).getCsflevel());
            ownerPermList.add(info);
        }

        //权限返回数据，同一访问者同一继承路径合并为一项
        HashMap<String, OwnerAndPermInfo> resultMap = new HashMap<>();
        for (int i = 0; i < permInfoList.size(); i++) {
            Perminfo perminfo = permInfoList.get(i);
            // The key joins the accessor id and the unconverted inherit path; indexOf finds the
            // stored row object in ownerPermList so it can be updated.
            if (resultMap.containsKey(perminfo.getAccessorid() + perminfo.getInheritpath())) {//已经存在，准备在原基础上更新
                int index = ownerPermList.indexOf(resultMap.get(perminfo.getAccessorid() + perminfo.getInheritpath()));
                if (perminfo.isallowed()) {//是允许
                    ownerPermList.get(index).setAllowpermvalue(perminfo.getPermvalue());
                    ownerPermList.get(index).setAllowid(perminfo.getId());
                } else {//拒绝
                    ownerPermList.get(index).setRefusepermvalue(perminfo.getPermvalue());
                    ownerPermList.get(index).setRefuseid(perminfo.getId());
                }
            } else {//不存在，添加
                OwnerAndPermInfo info = new OwnerAndPermInfo();
                info.setOwner(false);
                info.setUserid(perminfo.getAccessorid());
                // Only the text after the last '/' of the accessor name is kept, so a/b/c gives c;
                // a name without '/' stays whole because lastIndexOf returns -1.
                int index = perminfo.getAccessorname().lastIndexOf('/');
                info.setName(perminfo.getAccessorname().substring(index + 1));
                info.setInheritpath(toAnyShareLink(perminfo.getInheritpath()));
                if (perminfo.isallowed()) {//是允许
                    info.setAllowpermvalue(perminfo.getPermvalue());
                    info.setAllowid(perminfo.getId());
                } else {//拒绝
                    info.setRefusepermvalue(perminfo.getPermvalue());
                    info.setRefuseid(perminfo.getId());
                }
                // End time, accessor type and level come from the first entry seen for a key;
                // later merged entries set only their sum and id.
                info.setEndtime(perminfo.getEndtime());
                info.setAccessortype(perminfo.getAccessortype());
                info.setCsflevel(perminfo.getCsflevel());
                resultMap.put(perminfo.getAccessorid() + perminfo.getInheritpath(), info);
                //添加到列表中显示
                ownerPermList.add(info);
            }
        }
    }

    public String toAnyShareLink(String inheritPath) {
        String anyShareLink = "";
        if (inheritPath.length() > 0) {
            String[] sharedIdParts = sharedItem.docid.substring(6).split("/");
            String[] inheritIdParts = inheritPath.substring(6).split("/");
            String[] linkNameParts = innerLink.substring(innerLink.indexOf(":") + 3).split("/");
            for (int j = 0; j < inheritIdParts.length; j++) {
                if (sharedIdParts[j].equals(inheritIdParts[j])) {
                    anyShareLink += "/" + linkNameParts[j];
                }
            }
            if (anyShareLink.length() > 1)
                anyShareLink = "AnyShare://" + anyShareLink.substring(1);
        }
        return anyShareLink;
    }

    /**
     * Shows the loading dialog and sends a template request whose response goes to
     * InnerTemplateCallback; nothing is sent if the network check fails, and this method does not
     * cancel the dialog.
     */
    public void saveInnerLink() {
        if (NetworkCheckUtils.checkNetworkAndService(context)) {
            setLoadingText(context.getString(R.string.share_is_saveing));
            showLoading();
            // Under the "institute707" preference, one toast appears if any row is not a user; the
            // loop stops at the first match so the message shows once.
            if (AppPreferences.getBoolean("institute707", false, context)) {
                for (OwnerAndPermInfo info : ownerPermList) {
                    if (!"user".equals(info.getAccessortype())) {
                        ToastHelper.showToast(context, R.string.inner_auto_filter_high_level_file);
                        break;
                    }
                }
            }
            apiClient.getInternalLinkTemplate(new InnerTemplateCallback(InnerLinkActivity.this));
        }
    }

    /**
     * Sends the JSON from buildPermJson for the shared document's id; the response goes to
     * PermSetCallback.
     */
    public void submitPermissions() {
        if (NetworkCheckUtils.checkNetworkAndService(context)) {
            apiClient.setPerms(sharedItem.docid, buildPermJson(), new PermSetCallback(InnerLinkActivity.this));
        }
    }

    /**
     * Sends the JSON from buildOwnerJson for the shared document's id; the response goes to
     * OwnerSetCallback.
     */
    public void submitOwners() {
        if (NetworkCheckUtils.checkNetworkAndService(context)) {
            apiClient.setOwners(sharedItem.docid, buildOwnerJson(), new OwnerSetCallback(InnerLinkActivity.this));
        }
    }

    /**
     * Each non-owner row gives up to two entries, one allowed and one refused, sharing accessor,
     * type, end time and inherit path. A zero sum emits no entry, so a row with both sums at zero
     * is left out. Rows added in this session send id 0.
     */
    public JSONArray buildPermJson() {
        JSONArray result = new JSONArray();
        for (OwnerAndPermInfo info : ownerPermList) {
            if (!info.isOwner()) {
                try {
                    if (info.getAllowpermvalue() != 0) {
                        JSONObject json = new JSONObject();
                        json.put("accessorid", info.getUserid());
                        json.put("accessortype", info.getAccessortype());
                        json.put("endtime", info.getEndtime());
                        json.put("inheritpath", info.getInheritpath());
                        json.put("id", info.getAllowid());
                        json.put("isallowed", true);
                        json.put("permvalue", info.getAllowpermvalue());
                        result.put(json);
                    }
                    if (info.getRefusepermvalue() != 0) {
                        JSONObject json = new JSONObject();
                        json.put("accessorid", info.getUserid());
                        json.put("accessortype", info.getAccessortype());
                        json.put("endtime", info.getEndtime());
                        json.put("inheritpath", info.getInheritpath());
                        json.put("id", info.getRefuseid());
                        json.put("isallowed", false);
                        json.put("permvalue", info.getRefusepermvalue());
                        result.put(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Only owner rows are written, each as userid plus the row's stored inherit path, which holds
     * the display form produced by toAnyShareLink.
     */
    public JSONArray buildOwnerJson() {
        JSONArray result = new JSONArray();
        for (OwnerAndPermInfo info : ownerPermList) {
            if (info.isOwner()) {
                JSONObject json = new JSONObject();
                try {
                    json.put("userid", info.getUserid());
                    json.put("inheritpath", info.getInheritpath());
                    result.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * With finishOnConfirm true, pressing OK also leaves the screen.
     */
    public void showResultDialog(String result, boolean finishOnConfirm) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context, 0, null);
        builder.setTitle(context.getResources().getString(R.string.dialog_title_prompt)).setMessage(result);
        builder.setSingleButton(context.getResources().getString(R.string.dialog_button_sure),
                new ResultDialogConfirmListener(this, finishOnConfirm));
        builder.setCanceledOnTouchOutside(true);
        builder.create().show();
    }

    @Override
    public void setLoadingText(String loadingString) {
        loadingDialog.setLoadingString(loadingString);
    }

    @Override
    public void showLoading() {
        // loadingDialog is created only on the bundle path of initViews, hence the null checks
        // here and in cancelLoading.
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

    /**
     * For "archivedoc", it removes the 64, 32 and 16 bits and adds 64 back if it was set, so 127
     * becomes 79. Other document types are returned unchanged.
     */
    private int normalizePermValue(int permValue, String doctype) {
        //归档库去掉删除、修改权限，保留复制权限
        boolean hasModify = false;
        if ("archivedoc".equals(doctype)) {// 是归档
            if (permValue >= 64) {
                permValue = permValue - 64;
                hasModify = true;
            }
            if (permValue >= 32) {
                permValue = permValue - 32;
            }
            if (permValue >= 16) {
                permValue = permValue - 16;
            }
        }
        return hasModify ? (permValue + 64) : permValue;
    }
}
