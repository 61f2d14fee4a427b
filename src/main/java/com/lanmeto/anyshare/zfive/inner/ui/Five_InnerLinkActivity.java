/*
 * Shows the internal link of a shared document together with its owners and access permissions,
 * and lets the user add visitors, edit or delete entries, and save. initViews merges the owner and
 * permission lists from the launching bundle into one ownerPermList that backs the
 * OwnerPermAdapter, and edits come back through onActivityResult. Saving runs as a chain of
 * callbacks: saveLink fetches the current template, TemplateInfoCallback then calls
 * submitPermList, and PermCheckCallback calls submitOwnerList when the check code is 0 or 1. When
 * the intent has no bundle, only the link and a no-owner-permission message are shown.
 */
package com.lanmeto.anyshare.zfive.inner.ui;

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
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.customview.Five_LoadingProcessDialog;
import com.lanmeto.anyshare.zfive.global.GlobalConfig;
import com.lanmeto.anyshare.zfive.inner.bean.Five_OwnerAndPermInfo;
import com.lanmeto.anyshare.zfive.organization.bean.Five_Visitor;
import com.lanmeto.anyshare.zfive.organization.ui.Five_AddVisitorsActivity;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_InnerTemplateInfo;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_Ownerinfo;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_Perminfo;
import com.example.asacpubliclibrary.zfive.client.DocApiClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Five_InnerLinkActivity extends BaseActivity {
    @ViewInject(R.id.tv_inner_save)
    Five_ASTextView saveButton;
    @ViewInject(R.id.et_inner_link)
    private EditText linkEdit;
    @ViewInject(R.id.lv_inner)
    private ListView listView;
    @ViewInject(R.id.ll_inner_layout)
    private LinearLayout innerLayout;
    @ViewInject(R.id.tv_no_owner)
    private Five_ASTextView noOwnerView;
    /**
     * Link that is shown and copied; mapInheritPath also splits it, taking the text after the
     * first ':' plus two more characters.
     */
    private String linkUrl;
    Five_ANObjectItem shareItem;
    Five_InnerTemplateInfo templateInfo;
    private ArrayList<Five_Ownerinfo> ownerInfos;
    private ArrayList<Five_Perminfo> permInfos;
    /**
     * Single list behind the adapter: owner entries first, then permission entries, with newly
     * added visitors inserted at the front. LinkItemListener and the callbacks read and change it
     * directly, and it stays null when the intent had no bundle.
     */
    ArrayList<Five_OwnerAndPermInfo> ownerPermList;
    OwnerPermAdapter adapter;
    private Five_LoadingProcessDialog loadingDialog;
    private DocApiClient apiClient;
    /**
     * Receives the check code (0 or 1) from PermCheckCallback once the permission check passes;
     * the shown code only writes it.
     */
    int checkResult = 0;

    @Override
    public View createContentView() {
        // Keeps the soft keyboard hidden on entry even though the link field is an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View view = View.inflate(context, R.layout.zfive_activity_inner, null);
        // Binds the @ViewInject fields and the @OnClick handler against the inflated view, so
        // those fields are null until this runs.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void initViews() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            Bundle bundle = mIntent.getBundleExtra("bundle");
            if (bundle != null) {
                linkUrl = bundle.getString("innerLink");
                shareItem = (Five_ANObjectItem) bundle.getSerializable("chooseShare");
                templateInfo = (Five_InnerTemplateInfo) bundle.getSerializable("innerTemplateInfo");
                ownerInfos = bundle.getParcelableArrayList("ownerInfoList");
                permInfos = bundle.getParcelableArrayList("permInfoList");

                // Bundle path shows the full editor. buildOwnerList has to run before the adapter
                // is built because it creates ownerPermList, and templateInfo must be non-null
                // here for getAllowperm.
                innerLayout.setVisibility(View.VISIBLE);
                noOwnerView.setVisibility(View.GONE);
                buildOwnerList();
                adapter = new OwnerPermAdapter(context, ownerPermList, templateInfo.getAllowperm());
                listView.setAdapter(adapter);
                adapter.setListener(new LinkItemListener(Five_InnerLinkActivity.this));

                loadingDialog = new Five_LoadingProcessDialog(context);
                // The loading dialog and API client are created only on this path, so saving
                // relies on the screen having been opened with a bundle.
                apiClient = new DocApiClient(context, PreferenceUtil.getUserId(context),
                        PreferenceUtil.getToken(context), PreferenceUtil.getHost(context),
                        PreferenceUtil.getConfig("eacp", GlobalConfig.DEFAULT_EACP, context),
                        PreferenceUtil.getConfig("efast", GlobalConfig.DEFAULT_EFAST, context));

            } else {
                // No-bundle path: the link and item come straight from the intent extras, and only
                // the message view is shown.
                linkUrl = mIntent.getStringExtra("innerLink");
                shareItem = (Five_ANObjectItem) mIntent.getSerializableExtra("chooseShare");
                innerLayout.setVisibility(View.GONE);
                noOwnerView.setVisibility(View.VISIBLE);
                // A size of -1 selects the folder message and any other size the file message;
                // PermCheckCallback tests the same size for its 403003 case.
                if (shareItem.size != -1) {
                    //对所有者权限的提示
                    noOwnerView.setText(R.string.inner_no_file_owner_permission);
                } else {
                    noOwnerView.setText(R.string.inner_no_folder_owner_permission);
                }

            }
            // Save starts disabled and is enabled again only by an edit, an added visitor or a
            // delete.
            linkEdit.setText(linkUrl);
            // 保存按钮为不可编辑状态
            saveButton.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从InnerSetActivity返回
        if (requestCode == 6611 && null != data) {
            // Result of the edit screen that LinkItemListener.onPermEdit starts with request code
            // 6611; index is the position the edited item had when that screen opened.
            Bundle bundle = data.getBundleExtra("bundle");
            if (bundle != null) {
                saveButton.setEnabled(true);
                Five_OwnerAndPermInfo info = (Five_OwnerAndPermInfo) bundle.getSerializable("info");
                int position = bundle.getInt("index");
                // The edited values are copied onto the existing item instead of replacing it, so
                // its ids, name and inherit path are kept.
                ownerPermList.get(position).setOwner(info.isOwner());
                ownerPermList.get(position).setAllowpermvalue(info.getAllowpermvalue());
                ownerPermList.get(position).setRefusepermvalue(info.getRefusepermvalue());
                ownerPermList.get(position).setEndtime(info.getEndtime());
                // A non-owner entry whose allow and refuse values are equal is removed; for
                // example, both 0 would leave nothing for buildPermJson to send.
                if (!info.isOwner()
                        && info.getAllowpermvalue() == info.getRefusepermvalue()) {
                    //删除此项
                    ownerPermList.remove(position);
                }
                adapter.notifyDataSetChanged();
            }
            //从添加访问者界面返回
        } else if (requestCode == 6612 && null != data) {
            // Visitors chosen on the add-visitors screen (request 6612). A visitor is skipped when
            // it is the signed-in user or already has a direct entry, one with an empty inherit
            // path; an inherited entry for the same id does not block adding.
            ArrayList<Five_Visitor> dataSelectors = data.getParcelableArrayListExtra("selectors");
            boolean found;
            // One timestamp for the whole batch, so every entry added in this pass gets the same
            // end time.
            long timestamp = System.currentTimeMillis();
            ArrayList<Five_OwnerAndPermInfo> addList = new ArrayList<>();
            for (Five_Visitor visitor : dataSelectors) {
                found = false;
                for (int i = 0; i < ownerPermList.size(); i++) {
                    Five_OwnerAndPermInfo ownerPerm = ownerPermList.get(i);
                    if (PreferenceUtil.getUserId(context).equals(visitor.visitor_id) ||
                            (ownerPerm.getUserid().equals(visitor.visitor_id) &&
                                    ownerPerm.getInheritpath().length() == 0)) {
                        //此用户为当前用户或已在列表中，跳过
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    //证明是一个新选择的用户
                    saveButton.setEnabled(true);
                    Five_OwnerAndPermInfo ownerPerm = new Five_OwnerAndPermInfo();
                    ownerPerm.setUserid(visitor.visitor_id);
                    ownerPerm.setName(visitor.visitor_name);
                    ownerPerm.setCsflevel(visitor.visitor_csflevel);
                    // Department is tested before organization, and any other visitor is typed as
                    // user.
                    if (visitor.visitor_isdep) {
                        ownerPerm.setAccessortype("department");
                    } else if (visitor.visitor_isorg) {
                        ownerPerm.setAccessortype("organization");
                    } else {
                        ownerPerm.setAccessortype("user");
                    }

                    // An empty inherit path marks a direct entry, which is what the duplicate test
                    // above looks for; a new entry starts with the template's default allow value
                    // and no refusal.
                    ownerPerm.setInheritpath("");
                    ownerPerm.setOwner(false);
                    ownerPerm.setAllowpermvalue(templateInfo.getDefaultperm());
                    ownerPerm.setRefusepermvalue(0);
                    // End time in milliseconds: with a limit, the template's days are capped at
                    // 30, so 45 days gives now + 30 × 86400000; without a limit, -1 days means no
                    // expiry (-1) and any other count adds that many days.
                    if (templateInfo.isLimitexpiredays()) {
                        if (templateInfo.getAllowexpiredays() > 30) {
                            ownerPerm.setEndtime(timestamp + 30 * 86400000L);
                        } else {
                            ownerPerm.setEndtime(timestamp + templateInfo.getAllowexpiredays() * 86400000L);
                        }
                    } else {
                        if (templateInfo.getAllowexpiredays() == -1) {
                            ownerPerm.setEndtime(-1);
                        } else {
                            ownerPerm.setEndtime(timestamp + templateInfo.getAllowexpiredays() * 86400000L);
                        }
                    }
                    // Converted to microseconds, e.g. now + 86400000 ms becomes that sum × 1000;
                    // the -1 no-expiry marker is left as it is.
                    if (ownerPerm.getEndtime() != -1) {
                        //毫秒换算为微秒
                        ownerPerm.setEndtime(ownerPerm.getEndtime() * 1000L);
                    }
                    ownerPerm.setLight(true);
                    addList.add(ownerPerm);
                }
            }
            // New entries go to the top in selection order, and the list scrolls there so they are
            // visible.
            ownerPermList.addAll(0, addList);
            adapter.notifyDataSetChanged();
            listView.setSelection(0);
        }
    }

    @OnClick({R.id.tv_inner_cancel, R.id.tv_inner_save, R.id.tv_inner_copy, R.id.rl_inner_visit})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_inner_cancel:
                // 关闭内链界面
                onBackPressed();
                break;
            case R.id.tv_inner_save:
                // 保存按钮
                saveLink();
                break;
            case R.id.tv_inner_copy:
                // 复制内链
                ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies linkUrl as it was received, not the current text of the edit field.
                mClipboardManager.setText(linkUrl);
                ToastUtils.showToastRes(context, R.string.toast_copy_to_internal_clipboard);
                break;
            case R.id.rl_inner_visit:
                // The chosen visitors come back in onActivityResult under request code 6612.
                startActivityForResult(new Intent(Five_InnerLinkActivity.this,
                        Five_AddVisitorsActivity.class), 6612);
                break;
            default:
                break;
        }
    }

    /**
     * Owners become entries typed user; permission records are merged by accessor id plus raw
     * inherit path, so an allow and a refuse record for the same accessor and path share one entry
     * holding both values and ids. ownerInfos and permInfos must be non-null.
     */
    public void buildOwnerList() {
        ownerPermList = new ArrayList<>();
        for (Five_Ownerinfo owner : ownerInfos) {
            Five_OwnerAndPermInfo info = new Five_OwnerAndPermInfo();
            info.setOwner(true);
            info.setUserid(owner.getUserid());
            info.setName(owner.getName());
            info.setInheritpath(mapInheritPath(owner.getInheritpath()));
            info.setAccount(owner.getAccount());
            info.setAccessortype("user");
            info.setCsflevel(owner.getCsflevel());

            ownerPermList.add(info);
        }
        HashMap<String, Five_OwnerAndPermInfo> tempMap = new HashMap<>();
        for (Five_Perminfo perm : permInfos) {
            // The key uses the unmapped inherit path, while the stored entry holds the mapped one,
            // so later records for the same key find the entry through this map.
            if (tempMap.containsKey(perm.getAccessorid() + perm.getInheritpath())) {
                // Looks up the entry's position in ownerPermList so the second record can be
                // written onto it in place.
                int position = ownerPermList.indexOf(tempMap.get(perm.getAccessorid() + perm.getInheritpath()));
                if (perm.isallowed()) {
                    ownerPermList.get(position).setAllowpermvalue(perm.getPermvalue());
                    ownerPermList.get(position).setAllowid(perm.getId());
                } else {
                    ownerPermList.get(position).setRefusepermvalue(perm.getPermvalue());
                    ownerPermList.get(position).setRefuseid(perm.getId());
                }
            } else {
                Five_OwnerAndPermInfo info = new Five_OwnerAndPermInfo();
                info.setOwner(false);
                info.setUserid(perm.getAccessorid());
                // Keeps only the text after the last '/', e.g. "dept/team/Ann" gives "Ann"; with
                // no '/', lastIndexOf returns -1 and the whole name is kept.
                int i = perm.getAccessorname().lastIndexOf('/');
                info.setName(perm.getAccessorname().substring(i + 1));
                info.setInheritpath(mapInheritPath(perm.getInheritpath()));
                if (perm.isallowed()) {
                    info.setAllowpermvalue(perm.getPermvalue());
                    info.setAllowid(perm.getId());
                } else {
                    info.setRefusepermvalue(perm.getPermvalue());
                    info.setRefuseid(perm.getId());
                }
                // End time, accessor type and classification level come from the first record seen
                // for a key; later records for that key only set allow or refuse fields.
                info.setEndtime(perm.getEndtime());
                info.setAccessortype(perm.getAccessortype());
                info.setCsflevel(perm.getCsflevel());
                tempMap.put(perm.getAccessorid() + perm.getInheritpath(), info);
                ownerPermList.add(info);
            }
        }
    }

    /**
     * 路径对应
     */
    public String mapInheritPath(String inheritPath) {
        // Empty input returns "". Otherwise both doc ids drop their first six characters and the
        // link drops everything up to ':' plus two; each is split on '/', and at every level where
        // the shared item's segment equals the source's, the link segment at that index is
        // appended. E.g. shared "A/B/C", source "A/B", link "L1/L2/L3" builds "/L1/L2".
        String path = "";
        if (inheritPath.length() > 0) {
            String[] shareObjPath = shareItem.docid.substring(6).split("/");
            String[] origPath = inheritPath.substring(6).split("/");
            String[] linkObjPath = linkUrl.substring(linkUrl.indexOf(":") + 3).split("/");
            for (int i = 0; i < origPath.length; i++) {
                if (shareObjPath[i].equals(origPath[i])) {
                    path += "/" + linkObjPath[i];
                }
            }
            // Only when at least one segment matched is the leading '/' dropped and the scheme
            // prefix added; with no match the result stays "".
            if (path.length() > 1) {
                path = "AnyShare://" + path.substring(1);
            }
        }
        return path;
    }

    /**
     * 设置内链
     */
    public void saveLink() {
        // Starts the save chain only when a connection is available; otherwise it returns without
        // showing the loading dialog.
        if (NetworkCheckUtils.checkConnection(context)) {
            setLoadingText(getString(R.string.share_is_saveing));
            showLoading();
            // With this preference set, a toast is shown once if any entry is not of type user;
            // the list itself is not changed here and the request still goes ahead.
            if (AppPreferences.getBoolean("institute707", false, context)) {
                for (Five_OwnerAndPermInfo owner : ownerPermList) {
                    if (!"user".equals(owner.getAccessortype())) {
                        ToastUtils.showToastRes(context, R.string.inner_auto_filter_high_level_file);
                        break;
                    }
                }
            }
            //获取主机实时的模板信息，重新判断假如有问题的话，不发送perm请求
            apiClient.getInnerTemplate(new TemplateInfoCallback(Five_InnerLinkActivity.this));
        }
    }

    /**
     * Second step of the save, called from TemplateInfoCallback after templateInfo has been
     * refreshed; PermCheckCallback decides whether the save continues.
     */
    public void submitPermList() {
        if (NetworkCheckUtils.checkConnection(context)) {
            apiClient.setPermConfigs(shareItem.docid, buildPermJson(),
                    new PermCheckCallback(Five_InnerLinkActivity.this));
        }
    }

    /**
     * Last step of the save, called from PermCheckCallback when the check code is 0 or 1; its
     * result goes to InnerLinkCallback.
     */
    public void submitOwnerList() {
        if (NetworkCheckUtils.checkConnection(context)) {
            apiClient.setUserConfigs(shareItem.docid, buildOwnerJson(),
                    new InnerLinkCallback(Five_InnerLinkActivity.this));
        }
    }

    /**
     * 生成增改删后的用户权限
     */
    public JSONArray buildPermJson() {
        // Each non-owner entry yields up to two objects: one for a non-zero allow value, with
        // allowid and isallowed true, and one for a non-zero refuse value. An entry with both
        // values 0 yields none, and owners are skipped because buildOwnerJson sends them.
        JSONArray array = new JSONArray();
        for (Five_OwnerAndPermInfo info : ownerPermList) {
            if (info.isOwner())
                continue;
            try {
                if (info.getAllowpermvalue() != 0) {
                    JSONObject obj = new JSONObject();
                    obj.put("accessorid", info.getUserid());
                    obj.put("accessortype", info.getAccessortype());
                    obj.put("endtime", info.getEndtime());
                    obj.put("inheritpath", info.getInheritpath());
                    obj.put("id", info.getAllowid());
                    obj.put("isallowed", true);
                    obj.put("permvalue", info.getAllowpermvalue());
                    array.put(obj);
                }
                if (info.getRefusepermvalue() != 0) {
                    JSONObject obj = new JSONObject();
                    obj.put("accessorid", info.getUserid());
                    obj.put("accessortype", info.getAccessortype());
                    obj.put("endtime", info.getEndtime());
                    obj.put("inheritpath", info.getInheritpath());
                    obj.put("id", info.getRefuseid());
                    obj.put("isallowed", false);
                    obj.put("permvalue", info.getRefusepermvalue());
                    array.put(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * 生成增改删后的所有者
     */
    public JSONArray buildOwnerJson() {
        // Each owner entry is sent as its userid plus its mapped inherit path only; a failing put
        // leaves that owner out of the array.
        JSONArray array = new JSONArray();
        for (Five_OwnerAndPermInfo info : ownerPermList) {
            if (info.isOwner()) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("userid", info.getUserid());
                    obj.put("inheritpath", info.getInheritpath());
                    array.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }

    /**
     * Prompt with one confirm button; Five_ResultDialogConfirmListener dismisses it and leaves the
     * screen only when finishOnConfirm is true. PermCheckCallback passes false, so the user stays
     * on the screen.
     */
    public void showConfirmDialog(String message, boolean finishOnConfirm) {
        Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(context, 0, null);
        builder.setTitle(context.getResources().getString(R.string.dialog_title_prompt))
                .setMessage(message);
        builder.setPositiveButton(context.getResources().getString(R.string.dialog_button_sure),
                new Five_ResultDialogConfirmListener(this, finishOnConfirm));
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * 设置加载中的提示文字内容
     *
     * @param s 提示文字
     */
    @Override
    public void setLoadingText(String s) {
        // Assumes loadingDialog exists; it is only created when the "bundle" extra was present.
        loadingDialog.setLoadingText(s);
    }

    /**
     * 显示加载动画
     */
    @Override
    public void showLoading() {
        // Does nothing when no dialog was created.
        if (loadingDialog != null)
            loadingDialog.show();
    }

    /**
     * 取消加载动画
     */
    @Override
    public void cancelLoading() {
        // Does nothing when no dialog was created.
        if (loadingDialog != null)
            loadingDialog.cancel();
    }
}
