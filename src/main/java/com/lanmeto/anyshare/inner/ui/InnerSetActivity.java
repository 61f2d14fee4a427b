/*
 * Lets the user edit one accessor's sharing permissions and expiry, then hands the edited entry
 * back to the calling screen. initViews reads the template (mInnerTemplateInfo), the entry (info)
 * and its position (index) from the launching intent. fillPermissionViews then sets row visibility
 * and checkbox states from the permission strings, and only after that are the checkbox listeners
 * attached. onCheckedChanged keeps the allow, refuse, owner and date boxes consistent with each
 * other, and showTimeLimitDialog picks a concrete end time. On save, collectPermissions packs the
 * boxes into two bit values and an end time on the shared info object, and finishWithResult
 * returns it with result code 6611.
 */
package com.lanmeto.anyshare.inner.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.inner.bean.OwnerAndPermInfo;
import com.lanmeto.anyshare.share.ui.ShareActivity;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.DateUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.inner.InnerTemplateInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.Date;

public class InnerSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	@ViewInject(R.id.ll_inner_set_update)
	public LinearLayout ll_inner_set_update;
	@ViewInject(R.id.cb_inner_set_allow_update)
	public CheckBox cb_inner_set_allow_update;
	@ViewInject(R.id.cb_inner_set_refuse_update)
	public CheckBox cb_inner_set_refuse_update;
	@ViewInject(R.id.tv_inner_perm_update)
	public ASTextView tv_inner_perm_update;
	
	
	@ViewInject(R.id.ll_inner_set_newcreate)
	public LinearLayout ll_inner_set_newcreate;
	@ViewInject(R.id.cb_inner_set_allow_newcreate)
	public CheckBox cb_inner_set_allow_newcreate;
	@ViewInject(R.id.cb_inner_set_refuse_newcreate)
	public CheckBox cb_inner_set_refuse_newcreate;
	
	@ViewInject(R.id.ll_inner_set_delete)
	public LinearLayout ll_inner_set_delete;
	@ViewInject(R.id.cb_inner_set_allow_delete)
	public CheckBox cb_inner_set_allow_delete;
	@ViewInject(R.id.cb_inner_set_refuse_delete)
	public CheckBox cb_inner_set_refuse_delete;
	@ViewInject(R.id.tv_inner_perm_delete)
	public ASTextView tv_inner_perm_delete;

	@ViewInject(R.id.ll_inner_set_owner)
	public LinearLayout ll_inner_set_owner;
	@ViewInject(R.id.cb_inner_set_allow_owner)
	public CheckBox cb_inner_set_allow_owner;

	@ViewInject(R.id.rl_inner_perm_date_forever)
	public RelativeLayout rl_inner_perm_date_forever;
	@ViewInject(R.id.tv_inner_forever)
	public ASTextView tv_inner_forever;
	@ViewInject(R.id.cb_inner_set_forever)
	public CheckBox cb_inner_set_forever;

	@ViewInject(R.id.tv_inner_date_appoint)
	public ASTextView tv_inner_date_appoint;
	@ViewInject(R.id.tv_inner_date)
	public ASTextView tv_inner_date;

	@ViewInject(R.id.cb_inner_set_date)
	public CheckBox cb_inner_set_date;


	/**
	 * Template whose allowed permissions, doc type, owner rule and expiry limits decide which rows
	 * show and which dates may be picked.
	 */
	private InnerTemplateInfo mInnerTemplateInfo;
	/**
	 * Entry being edited; it is changed in place and sent back whole on save.
	 */
	OwnerAndPermInfo info;
	/**
	 * Position of the entry in the caller's list, returned unchanged so the caller knows which
	 * item to replace.
	 */
	private int index;

	@Override
	public View createContentView() {
		// The view must be inflated and injected here, before initViews runs, because every field
		// annotated with ViewInject is null until ViewUtils.inject fills it.
		View view = View.inflate(context, R.layout.activity_inner_set, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void initViews() {
		Intent intent = getIntent();
		if (intent != null) {
			// Input arrives under "bundle1", while the result is sent under "bundle". If the
			// bundle is missing, nothing is filled and no listener is attached.
			Bundle bundle = intent.getBundleExtra("bundle1");
			if (bundle != null) {
				mInnerTemplateInfo = (InnerTemplateInfo) bundle.getSerializable("mInnerTemplateInfo");
				info = (OwnerAndPermInfo) bundle.getSerializable("info");
				// -1 marks a permanent permission and is kept as is. Any other end time is divided
				// by 1000 here, and collectPermissions multiplies it back by 1000 unless the
				// forever box is checked.
				if (info.getEndtime() != -1){
					info.setEndtime(info.getEndtime()/1000);
				}
				index = bundle.getInt("index");
				// Save stays disabled until onCheckedChanged or the date dialog's OK enables it.
				saveText.setEnabled(false);
				// The rows are filled before the listeners below are attached. As a result, the
				// setChecked calls inside fillPermissionViews neither trigger the cascading rules
				// in onCheckedChanged nor enable save.
				fillPermissionViews();
				cb_inner_set_allow_show.setOnCheckedChangeListener(this);
				cb_inner_set_refuse_show.setOnCheckedChangeListener(this);
				cb_inner_set_allow_preview.setOnCheckedChangeListener(this);
				cb_inner_set_refuse_preview.setOnCheckedChangeListener(this);
				cb_inner_set_allow_download.setOnCheckedChangeListener(this);
				cb_inner_set_refuse_download.setOnCheckedChangeListener(this);
				cb_inner_set_allow_copy.setOnCheckedChangeListener(this);
				cb_inner_set_refuse_copy.setOnCheckedChangeListener(this);
				cb_inner_set_allow_update.setOnCheckedChangeListener(this);
				cb_inner_set_refuse_update.setOnCheckedChangeListener(this);
				cb_inner_set_allow_newcreate.setOnCheckedChangeListener(this);
				cb_inner_set_refuse_newcreate.setOnCheckedChangeListener(this);
				cb_inner_set_allow_delete.setOnCheckedChangeListener(this);
				cb_inner_set_refuse_delete.setOnCheckedChangeListener(this);
				cb_inner_set_allow_owner.setOnCheckedChangeListener(this);
				cb_inner_set_forever.setOnCheckedChangeListener(this);
				cb_inner_set_date.setOnCheckedChangeListener(this);
			}
		}
	}

	@OnClick({R.id.tv_inner_set_cancel,R.id.tv_inner_set_save,R.id.tv_inner_date})
	public void onClickView(View v){
		switch (v.getId()) {
			case R.id.tv_inner_set_cancel://取消触发onBackPressed，刷新
				// Leaves without calling setResult, so the caller receives no edited entry from
				// this screen.
				onBackPressed();
				break;
			case R.id.tv_inner_set_save://保存触发修改，刷新
				finishWithResult();
				break;
			case R.id.tv_inner_date://时间限制
				showTimeLimitDialog();
				break;
		}
	}

	// 点击提交字段设置后返回
	public void finishWithResult() {
		// collectPermissions must run first, so the bundle carries the updated info rather than
		// the values read at start.
		collectPermissions();
		Intent intent = new Intent(InnerSetActivity.this, ShareActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putSerializable("info", info);
		intent.putExtra("bundle", bundle);
		// The caller tells this result apart by code 6611. The intent's target class does not
		// launch anything; the caller reads only its extras.
		setResult(6611, intent);
		finish();
	}
	//收集权限参数
	public void collectPermissions() {
		// 所有者权限
		if (cb_inner_set_allow_owner.isChecked()) {
			info.setOwner(true);
		} else {
			info.setOwner(false);
			int allowpermvalue = 0;
			int refusepermvalue = 0;
			// Show is counted whether or not it is visible, because its row is never hidden here.
			// Every other bit counts only when its row is visible, so a checked box in a hidden
			// row adds nothing.
			if (cb_inner_set_allow_show.isChecked())
				allowpermvalue = allowpermvalue + 1;
			if (ll_inner_set_preview.getVisibility() == View.VISIBLE && cb_inner_set_allow_preview.isChecked())
				allowpermvalue = allowpermvalue + 2;
			if (ll_inner_set_download.getVisibility() == View.VISIBLE && cb_inner_set_allow_download.isChecked())
				allowpermvalue = allowpermvalue + 4;
			if (ll_inner_set_newcreate.getVisibility() == View.VISIBLE && cb_inner_set_allow_newcreate.isChecked())
				allowpermvalue = allowpermvalue + 8;
			if (ll_inner_set_update.getVisibility() == View.VISIBLE && cb_inner_set_allow_update.isChecked())
				allowpermvalue = allowpermvalue + 16;
			if (ll_inner_set_delete.getVisibility() == View.VISIBLE && cb_inner_set_allow_delete.isChecked())
				allowpermvalue = allowpermvalue + 32;
			if (ll_inner_set_copy.getVisibility() == View.VISIBLE && cb_inner_set_allow_copy.isChecked())
				allowpermvalue = allowpermvalue + 64;
			// Bits: show 1, preview 2, download 4, newcreate 8, update 16, delete 32, copy 64. For
			// example, show, preview and download allowed gives 1+2+4 = 7.
			info.setAllowpermvalue(allowpermvalue);// 允许
			
			if (cb_inner_set_refuse_show.isChecked())
				refusepermvalue = refusepermvalue + 1;
			if (ll_inner_set_preview.getVisibility() == View.VISIBLE && cb_inner_set_refuse_preview.isChecked())
				refusepermvalue = refusepermvalue + 2;
			if (ll_inner_set_download.getVisibility() == View.VISIBLE && cb_inner_set_refuse_download.isChecked())
				refusepermvalue = refusepermvalue + 4;
			if (ll_inner_set_newcreate.getVisibility() == View.VISIBLE && cb_inner_set_refuse_newcreate.isChecked())
				refusepermvalue = refusepermvalue + 8;
			if (ll_inner_set_update.getVisibility() == View.VISIBLE && cb_inner_set_refuse_update.isChecked())
				refusepermvalue = refusepermvalue + 16;
			if (ll_inner_set_delete.getVisibility() == View.VISIBLE && cb_inner_set_refuse_delete.isChecked())
				refusepermvalue = refusepermvalue + 32;
			if (ll_inner_set_copy.getVisibility() == View.VISIBLE && cb_inner_set_refuse_copy.isChecked())
				refusepermvalue = refusepermvalue + 64;
			// The refuse value uses the same bit layout; preview and copy refused alone gives 2+64
			// = 66.
			info.setRefusepermvalue(refusepermvalue);// 禁止
		}
		// Forever stores -1. Otherwise the end time on info, whether set by the dialog or
		// defaulted in fillPermissionViews, is multiplied by 1000.
		if (cb_inner_set_forever.isChecked()) {
			info.setEndtime(-1);
		} else {
			info.setEndtime(info.getEndtime() * 1000);
		}
	}
	//文数影权限动态显隐
	public void fillPermissionViews() {
		String name = info.getName();
		// Appends the level in parentheses only when it is non-empty; a name X with level L shows
		// as "X(L)", and an empty level shows just X.
		name = name+(TextUtils.isEmpty(info.getCsflevel(context))?"":("("+info.getCsflevel(context)+")"));
		titleText.setText(ResourceUtils.getString(R.string.inner_set_perm,context));
		visitorText.setText(name);
		// The three strings are built from bit values and searched by substring below. A row's
		// state therefore depends on whether the permission's localized label appears in them.
		String templateAllowPermStr = OwnerAndPermInfo.getAllowPermStr(mInnerTemplateInfo.getAllowperm(), context);
		String allowperm = OwnerAndPermInfo.getAllowPermStr(info.getAllowpermvalue(), context);
		String refuseperm = OwnerAndPermInfo.getRefusePermStr(info.getRefusepermvalue(), mInnerTemplateInfo.getAllowperm(), context);


		// Allow wins over refuse. Refuse is checked only when allow is absent and either the
		// permission's label or the general refuse label appears in the refuse string.
		if (allowperm.indexOf(ResourceUtils.getString(R.string.inner_perm_show, context)) != -1) {
			cb_inner_set_allow_show.setChecked(true);
		} else {
			if (refuseperm.indexOf(ResourceUtils.getString(R.string.inner_perm_show, context)) != -1
					|| refuseperm.indexOf(ResourceUtils.getString(R.string.inner_visit_perm_refuse, context)) != -1) {
				cb_inner_set_refuse_show.setChecked(true);
			}
		}

		// A permission row is hidden only when its label is absent from all three strings: the
		// template's allowed set, the entry's allowed set and the entry's refused set.
		if (templateAllowPermStr.indexOf(ResourceUtils.getString(R.string.inner_perm_preview, context)) == -1
				&& allowperm.indexOf(ResourceUtils.getString(R.string.inner_perm_preview, context)) == -1
				&& refuseperm.indexOf(ResourceUtils.getString(R.string.inner_perm_preview, context)) == -1) {
			ll_inner_set_preview.setVisibility(View.GONE);
		} else {
			ll_inner_set_preview.setVisibility(View.VISIBLE);
			if (allowperm.indexOf(ResourceUtils.getString(R.string.inner_perm_preview, context)) != -1) {
				cb_inner_set_allow_preview.setChecked(true);
			} else {
				if (refuseperm.indexOf(ResourceUtils.getString(R.string.inner_perm_preview, context)) != -1
						|| refuseperm.indexOf(ResourceUtils.getString(R.string.inner_visit_perm_refuse, context)) != -1) {
					cb_inner_set_refuse_preview.setChecked(true);
				}
			}
		}

		if (templateAllowPermStr.indexOf(ResourceUtils.getString(R.string.inner_perm_download, context)) == -1
				&& allowperm.indexOf(ResourceUtils.getString(R.string.inner_perm_download, context)) == -1
				&& refuseperm.indexOf(ResourceUtils.getString(R.string.inner_perm_download, context)) == -1) {
			ll_inner_set_download.setVisibility(View.GONE);
		} else {
			ll_inner_set_download.setVisibility(View.VISIBLE);
			if (allowperm.indexOf(ResourceUtils.getString(R.string.inner_perm_download, context)) != -1) {
				cb_inner_set_allow_download.setChecked(true);
			} else {
				if (refuseperm.indexOf(ResourceUtils.getString(R.string.inner_perm_download, context)) != -1
						|| refuseperm.indexOf(ResourceUtils.getString(R.string.inner_visit_perm_refuse, context)) != -1) {
					cb_inner_set_refuse_download.setChecked(true);
				}
			}
		}

		if (templateAllowPermStr.indexOf(ResourceUtils.getString(R.string.inner_perm_copy, context)) == -1
				&& allowperm.indexOf(ResourceUtils.getString(R.string.inner_perm_copy, context)) == -1
				&& refuseperm.indexOf(ResourceUtils.getString(R.string.inner_perm_copy, context)) == -1) {
			ll_inner_set_copy.setVisibility(View.GONE);
		} else {
			ll_inner_set_copy.setVisibility(View.VISIBLE);
			if (allowperm.indexOf(ResourceUtils.getString(R.string.inner_perm_copy, context)) != -1) {
				cb_inner_set_allow_copy.setChecked(true);
			} else {
				if (refuseperm.indexOf(ResourceUtils.getString(R.string.inner_perm_copy, context)) != -1
						|| refuseperm.indexOf(ResourceUtils.getString(R.string.inner_visit_perm_refuse, context)) != -1) {
					cb_inner_set_refuse_copy.setChecked(true);
				}
			}
		}

		if (templateAllowPermStr.indexOf(ResourceUtils.getString(R.string.inner_perm_update, context)) == -1
				&& allowperm.indexOf(ResourceUtils.getString(R.string.inner_perm_update, context)) == -1
				&& refuseperm.indexOf(ResourceUtils.getString(R.string.inner_perm_update, context)) == -1) {
			ll_inner_set_update.setVisibility(View.GONE);
		} else {
			ll_inner_set_update.setVisibility(View.VISIBLE);
			// For an archive doc type, the update boxes are disabled and greyed, and neither is
			// checked. The refuse cascades in onCheckedChanged also skip update for this type.
			if ("archivedoc".equals(mInnerTemplateInfo.doctype)){
				cb_inner_set_allow_update.setEnabled(false);
				cb_inner_set_allow_update.setTextColor(ResourceUtils.getColor(R.color.gray_E8E8E8,context));
				cb_inner_set_refuse_update.setEnabled(false);
				cb_inner_set_refuse_update.setTextColor(ResourceUtils.getColor(R.color.gray_E8E8E8,context));
				tv_inner_perm_update.setTextColor(ResourceUtils.getColor(R.color.gray_E8E8E8,context));
			}else {
				if (allowperm.indexOf(ResourceUtils.getString(R.string.inner_perm_update, context)) != -1) {
					cb_inner_set_allow_update.setChecked(true);
				} else {
					if (refuseperm.indexOf(ResourceUtils.getString(R.string.inner_perm_update, context)) != -1
							|| refuseperm.indexOf(ResourceUtils.getString(R.string.inner_visit_perm_refuse, context)) != -1) {
						cb_inner_set_refuse_update.setChecked(true);
					}
				}
			}
		}

		if (templateAllowPermStr.indexOf(ResourceUtils.getString(R.string.inner_perm_newcreate, context)) == -1
				&& allowperm.indexOf(ResourceUtils.getString(R.string.inner_perm_newcreate, context)) == -1
				&& refuseperm.indexOf(ResourceUtils.getString(R.string.inner_perm_newcreate, context)) == -1) {
			ll_inner_set_newcreate.setVisibility(View.GONE);
		} else {
			ll_inner_set_newcreate.setVisibility(View.VISIBLE);
			if (allowperm.indexOf(ResourceUtils.getString(R.string.inner_perm_newcreate, context)) != -1) {
				cb_inner_set_allow_newcreate.setChecked(true);
			} else {
				if (refuseperm.indexOf(ResourceUtils.getString(R.string.inner_perm_newcreate, context)) != -1
						|| refuseperm.indexOf(ResourceUtils.getString(R.string.inner_visit_perm_refuse, context)) != -1) {
					cb_inner_set_refuse_newcreate.setChecked(true);
				}
			}
		}

		if (templateAllowPermStr.indexOf(ResourceUtils.getString(R.string.inner_perm_delete, context)) == -1
				&& allowperm.indexOf(ResourceUtils.getString(R.string.inner_perm_delete, context)) == -1
				&& refuseperm.indexOf(ResourceUtils.getString(R.string.inner_perm_delete, context)) == -1) {
			ll_inner_set_delete.setVisibility(View.GONE);
		} else {
			ll_inner_set_delete.setVisibility(View.VISIBLE);
			// The delete row follows the same archive rule as update: disabled, greyed and left
			// unchecked.
			if ("archivedoc".equals(mInnerTemplateInfo.doctype)){
				cb_inner_set_allow_delete.setEnabled(false);
				cb_inner_set_allow_delete.setTextColor(ResourceUtils.getColor(R.color.gray_E8E8E8,context));
				cb_inner_set_refuse_delete.setEnabled(false);
				cb_inner_set_refuse_delete.setTextColor(ResourceUtils.getColor(R.color.gray_E8E8E8,context));
				tv_inner_perm_delete.setTextColor(ResourceUtils.getColor(R.color.gray_E8E8E8,context));
			}else {
				if (allowperm.indexOf(ResourceUtils.getString(R.string.inner_perm_delete, context)) != -1) {
					cb_inner_set_allow_delete.setChecked(true);
				} else {
					if (refuseperm.indexOf(ResourceUtils.getString(R.string.inner_perm_delete, context)) != -1
							|| refuseperm.indexOf(ResourceUtils.getString(R.string.inner_visit_perm_refuse, context)) != -1) {
						cb_inner_set_refuse_delete.setChecked(true);
					}
				}
			}
		}

		// The owner row shows for an existing owner. Otherwise it is hidden when the template
		// disallows owners, the doc type is a user doc, or the accessor type is a department.
		if (!info.isOwner() && (!mInnerTemplateInfo.isAllowowner()
				|| "userdoc".equals(mInnerTemplateInfo.doctype)
				|| ("department").equals(info.getAccessortype()))) {
			ll_inner_set_owner.setVisibility(View.GONE);
		} else {
			ll_inner_set_owner.setVisibility(View.VISIBLE);
			// An existing owner, or empty allow and refuse strings, are read as owner access, which
			// also locks the date choice.
			if (info.isOwner() || (allowperm.length() == 0 && refuseperm.length() == 0)) {
				cb_inner_set_allow_owner.setChecked(true);
				cb_inner_set_date.setEnabled(false);
				tv_inner_date_appoint.setEnabled(false);
			}
		}

		// 时间
		if (info.getEndtime() == -1) {
			cb_inner_set_forever.setChecked(true);
			tv_inner_date.setVisibility(View.INVISIBLE);

			// A permanent entry still gets a concrete default end time, so that switching to a
			// date later has a value to show. 2592000000 ms is 30 days of 86400000 ms.
			long millis = System.currentTimeMillis();
			if (mInnerTemplateInfo.isLimitexpiredays()) {
				// Under a limit, the default is capped at 30 days. For example, allowexpiredays 7
				// gives now + 7 × 86400000 = now + 604800000 ms. The int days times the long
				// constant is computed in long, so it does not overflow.
				if (mInnerTemplateInfo.getAllowexpiredays() > 30) {// 默认我会给他一个权限时长
					tv_inner_date.setText(DateUtils.formatDate(new Date(millis + 2592000000L)));
					info.setEndtime(millis + 2592000000L);

				} else {
					tv_inner_date.setText(
							DateUtils.formatDate(new Date(millis + mInnerTemplateInfo.getAllowexpiredays() * 86400000L)));
					info.setEndtime(millis + mInnerTemplateInfo.getAllowexpiredays() * 86400000L);

				}
			} else {
				// Without a limit, -1 days falls back to 30 days; any other day count is used
				// directly.
				if (mInnerTemplateInfo.getAllowexpiredays() == -1) {
					tv_inner_date.setText(DateUtils.formatDate(new Date(millis + 86400000L * 30)));
					info.setEndtime(millis + 2592000000L);

				} else {
					tv_inner_date.setText(
							DateUtils.formatDate(new Date(millis + mInnerTemplateInfo.getAllowexpiredays() * 86400000L)));
					info.setEndtime(millis + mInnerTemplateInfo.getAllowexpiredays() * 86400000L);
				}
			}
		} else {
			cb_inner_set_date.setChecked(true);
			tv_inner_date.setVisibility(View.VISIBLE);
			// Here the stored value, already divided by 1000 in initViews, is passed to Date as
			// milliseconds.
			tv_inner_date.setText(DateUtils.formatDate(new Date(info.getEndtime())));
			if (mInnerTemplateInfo.isLimitexpiredays()) {
				// With an expiry limit, the forever label is disabled so a dated entry cannot be
				// made permanent.
				tv_inner_forever.setEnabled(false);
			}
		}
		if (mInnerTemplateInfo.isLimitexpiredays()) {
			cb_inner_set_forever.setEnabled(false);
		}
		// Whichever of the date and forever boxes is checked gets disabled. The user switches by
		// checking the other one, so the pair acts like two radio buttons. A limit also disables
		// forever.
		if (cb_inner_set_date.isChecked()) {
			cb_inner_set_date.setEnabled(false);
		} else {
			cb_inner_set_forever.setEnabled(false);
		}
		//根据秘密模式来取消部分权限
		if (AppPreferences.getEnableSecretMode(context)) {
			ll_inner_set_delete.setVisibility(View.GONE);
			ll_inner_set_owner.setVisibility(View.GONE);
			rl_inner_perm_date_forever.setVisibility(View.GONE);
		}
	}

	@ViewInject(R.id.tv_title)
	public ASTextView titleText;
	@ViewInject(R.id.tv_inner_set_save)
	public ASTextView saveText;
	@ViewInject(R.id.tv_inner_visiter)
	public ASTextView visitorText;
	@ViewInject(R.id.cb_inner_set_allow_show)
	public CheckBox cb_inner_set_allow_show;
	@ViewInject(R.id.cb_inner_set_refuse_show)
	public CheckBox cb_inner_set_refuse_show;

	@ViewInject(R.id.ll_inner_set_preview)
	public LinearLayout ll_inner_set_preview;//预览

	@ViewInject(R.id.cb_inner_set_allow_preview)
	public CheckBox cb_inner_set_allow_preview;
	@ViewInject(R.id.cb_inner_set_refuse_preview)
	public CheckBox cb_inner_set_refuse_preview;

	@ViewInject(R.id.ll_inner_set_download)
	public LinearLayout ll_inner_set_download;//下载

	@ViewInject(R.id.cb_inner_set_allow_download)
	public CheckBox cb_inner_set_allow_download;
	@ViewInject(R.id.cb_inner_set_refuse_download)
	public CheckBox cb_inner_set_refuse_download;

	@ViewInject(R.id.ll_inner_set_copy)
	public LinearLayout ll_inner_set_copy;//复制

	@ViewInject(R.id.cb_inner_set_allow_copy)
	public CheckBox cb_inner_set_allow_copy;
	@ViewInject(R.id.cb_inner_set_refuse_copy)
	public CheckBox cb_inner_set_refuse_copy;
	@Override
	@Instrumented
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every change enables save, including changes made by the cascading setChecked calls
		// below. Those calls re-enter this method whenever they change a box's state.
		VdsAgent.onCheckedChanged(this, buttonView, isChecked);
		saveText.setEnabled(true);
		switch (buttonView.getId()) {
			case R.id.cb_inner_set_allow_show:
				// Checking allow show clears owner and refuse show. Unchecking it clears every
				// other allow box, since each of them depends on show.
				if (isChecked) {
					cb_inner_set_allow_owner.setChecked(false);
					cb_inner_set_refuse_show.setChecked(false);
				} else {
					cb_inner_set_allow_preview.setChecked(false);
					cb_inner_set_allow_download.setChecked(false);
					cb_inner_set_allow_copy.setChecked(false);
					cb_inner_set_allow_update.setChecked(false);
					cb_inner_set_allow_newcreate.setChecked(false);
					cb_inner_set_allow_delete.setChecked(false);
				}
				break;
			case R.id.cb_inner_set_refuse_show:
				// Refusing show cascades to refusing every other permission. Update and delete are
				// skipped for an archive doc type, whose boxes are disabled.
				if (isChecked) {
					cb_inner_set_allow_owner.setChecked(false);
					cb_inner_set_allow_show.setChecked(false);
					cb_inner_set_refuse_preview.setChecked(true);
					cb_inner_set_refuse_download.setChecked(true);
					cb_inner_set_refuse_copy.setChecked(true);
					cb_inner_set_refuse_newcreate.setChecked(true);
					if (!"archivedoc".equals(mInnerTemplateInfo.doctype)){
						cb_inner_set_refuse_update.setChecked(true);
						cb_inner_set_refuse_delete.setChecked(true);
					}
				}
				break;
			case R.id.cb_inner_set_allow_preview:
				// Allowing preview also allows show. Unchecking it clears the allows that depend
				// on preview: download, copy and update.
				if (isChecked) {
					cb_inner_set_allow_owner.setChecked(false);
					cb_inner_set_refuse_preview.setChecked(false);
					cb_inner_set_allow_show.setChecked(true);
				} else {
					cb_inner_set_allow_download.setChecked(false);
					cb_inner_set_allow_copy.setChecked(false);
					cb_inner_set_allow_update.setChecked(false);
				}
				break;
			case R.id.cb_inner_set_refuse_preview:
				// Refusing preview refuses download, copy and update (update not for an archive
				// doc). Unchecking it unchecks refuse show, since a full refusal no longer holds.
				if (isChecked) {
					cb_inner_set_allow_owner.setChecked(false);
					cb_inner_set_allow_preview.setChecked(false);
					cb_inner_set_refuse_download.setChecked(true);
					cb_inner_set_refuse_copy.setChecked(true);
					if (!"archivedoc".equals(mInnerTemplateInfo.doctype)){
						cb_inner_set_refuse_update.setChecked(true);
					}
				} else {
					cb_inner_set_refuse_show.setChecked(false);
				}
				break;
			case R.id.cb_inner_set_allow_download:
				// Allowing download pulls in show and preview. Unchecking it clears copy and
				// update, which both require download.
				if (isChecked) {
					cb_inner_set_allow_owner.setChecked(false);
					cb_inner_set_refuse_download.setChecked(false);
					cb_inner_set_allow_show.setChecked(true);
					cb_inner_set_allow_preview.setChecked(true);
				} else {
					cb_inner_set_allow_copy.setChecked(false);
					cb_inner_set_allow_update.setChecked(false);
				}
				break;
			case R.id.cb_inner_set_refuse_download:
				// Refusing download refuses copy and update (update not for an archive doc).
				// Unchecking it unchecks the wider refusals of show and preview.
				if (isChecked) {
					cb_inner_set_allow_owner.setChecked(false);
					cb_inner_set_allow_download.setChecked(false);
					cb_inner_set_refuse_copy.setChecked(true);
					if (!"archivedoc".equals(mInnerTemplateInfo.doctype)){
						cb_inner_set_refuse_update.setChecked(true);
					}
				} else {
					cb_inner_set_refuse_show.setChecked(false);
					cb_inner_set_refuse_preview.setChecked(false);
				}
				break;
			case R.id.cb_inner_set_allow_copy:
				// Allowing copy pulls in show, preview and download. Unchecking it cascades
				// nothing.
				if (isChecked) {
					cb_inner_set_allow_owner.setChecked(false);
					cb_inner_set_refuse_copy.setChecked(false);
					cb_inner_set_allow_show.setChecked(true);
					cb_inner_set_allow_preview.setChecked(true);
					cb_inner_set_allow_download.setChecked(true);
				}
				break;
			case R.id.cb_inner_set_refuse_copy:
				// Unchecking refuse copy unchecks the wider refusals of show, preview and
				// download. Checking it only clears owner and allow copy.
				if (isChecked) {
					cb_inner_set_allow_owner.setChecked(false);
					cb_inner_set_allow_copy.setChecked(false);
				} else {
					cb_inner_set_refuse_show.setChecked(false);
					cb_inner_set_refuse_preview.setChecked(false);
					cb_inner_set_refuse_download.setChecked(false);
				}
				break;
			case R.id.cb_inner_set_allow_newcreate:
				if (isChecked) {
					cb_inner_set_allow_owner.setChecked(false);
					cb_inner_set_refuse_newcreate.setChecked(false);
					cb_inner_set_allow_show.setChecked(true);
				}
				break;
			case R.id.cb_inner_set_refuse_newcreate:
				// Unchecking refuse newcreate unchecks refuse show, because show was only refused
				// along with every other permission.
				if (isChecked) {
					cb_inner_set_allow_owner.setChecked(false);
					cb_inner_set_allow_newcreate.setChecked(false);
				} else {
					cb_inner_set_refuse_show.setChecked(false);
				}
				break;
			case R.id.cb_inner_set_allow_update:
				// Update follows the same chain as copy: allowing it requires show, preview and
				// download, and unchecking its refusal unchecks the wider refusals.
				if (isChecked) {
					cb_inner_set_allow_owner.setChecked(false);
					cb_inner_set_refuse_update.setChecked(false);
					cb_inner_set_allow_show.setChecked(true);
					cb_inner_set_allow_preview.setChecked(true);
					cb_inner_set_allow_download.setChecked(true);
				}
				break;
			case R.id.cb_inner_set_refuse_update:
				if (isChecked) {
					cb_inner_set_allow_owner.setChecked(false);
					cb_inner_set_allow_update.setChecked(false);
				} else {
					cb_inner_set_refuse_show.setChecked(false);
					cb_inner_set_refuse_preview.setChecked(false);
					cb_inner_set_refuse_download.setChecked(false);
				}
				break;
			case R.id.cb_inner_set_allow_delete:
				if (isChecked) {
					cb_inner_set_allow_owner.setChecked(false);
					cb_inner_set_refuse_delete.setChecked(false);
					cb_inner_set_allow_show.setChecked(true);
				}
				break;
			case R.id.cb_inner_set_refuse_delete:
				// Unchecking refuse delete unchecks refuse show, the same rule as for newcreate.
				if (isChecked) {
					cb_inner_set_allow_owner.setChecked(false);
					cb_inner_set_allow_delete.setChecked(false);
				} else {
					cb_inner_set_refuse_show.setChecked(false);
				}
				break;
			case R.id.cb_inner_set_allow_owner:
				// Owner replaces every single permission, so all allow and refuse boxes are
				// cleared. The date box is disabled before forever is checked. When forever's own
				// branch then runs, owner is already checked, so it leaves the date box disabled.
				if (isChecked) {
					cb_inner_set_allow_show.setChecked(false);
					cb_inner_set_refuse_show.setChecked(false);
					cb_inner_set_allow_preview.setChecked(false);
					cb_inner_set_refuse_preview.setChecked(false);
					cb_inner_set_allow_download.setChecked(false);
					cb_inner_set_refuse_download.setChecked(false);
					cb_inner_set_allow_copy.setChecked(false);
					cb_inner_set_refuse_copy.setChecked(false);
					cb_inner_set_allow_update.setChecked(false);
					cb_inner_set_refuse_update.setChecked(false);
					cb_inner_set_allow_newcreate.setChecked(false);
					cb_inner_set_refuse_newcreate.setChecked(false);
					cb_inner_set_allow_delete.setChecked(false);
					cb_inner_set_refuse_delete.setChecked(false);
					cb_inner_set_date.setEnabled(false);
					tv_inner_date_appoint.setEnabled(false);
					cb_inner_set_forever.setChecked(true);
					tv_inner_forever.setEnabled(true);
				} else {
					// Leaving owner re-enables date choice. Under a limit, checking date here runs
					// the date branch, which disables forever.
					cb_inner_set_date.setEnabled(true);
					tv_inner_date_appoint.setEnabled(true);
					if (mInnerTemplateInfo.isLimitexpiredays()) {// 如果超出,禁止选择永久
						cb_inner_set_date.setChecked(true);
						tv_inner_forever.setEnabled(false);
					}
				}
				break;
			case R.id.cb_inner_set_forever:
				if (isChecked) {
					// Checking forever locks itself and clears date. It then re-enables the date
					// box so the user can switch back, except for an owner, whose date stays
					// locked.
					cb_inner_set_forever.setEnabled(false);
					cb_inner_set_date.setChecked(false);
					tv_inner_date.setVisibility(View.INVISIBLE);
					if (!cb_inner_set_allow_owner.isChecked()) {
						cb_inner_set_date.setEnabled(true);
					}
				}
				break;
			case R.id.cb_inner_set_date:
				if (isChecked) {
					// Checking date locks itself, clears forever and shows the date text. Forever
					// becomes selectable again only when the template sets no expiry limit.
					cb_inner_set_date.setEnabled(false);
					cb_inner_set_forever.setChecked(false);
					tv_inner_date.setVisibility(View.VISIBLE);
					if (mInnerTemplateInfo.isLimitexpiredays()) {
						cb_inner_set_forever.setEnabled(false);
						tv_inner_forever.setEnabled(false);
					} else {
						cb_inner_set_forever.setEnabled(true);
					}
				}
				break;
		}
	}
	/**
	 * 限时弹出时间控件
	 **/
	public void showTimeLimitDialog() {
		// A one-element array lets the anonymous OK handler read a slot that is also handed to
		// DateChangeListener. Cancel leaves info unchanged.
		final long[] end_time = {info.getEndtime()};
		View contentView = View.inflate(context, R.layout.time_limit, null);
		DatePicker dpPicker = (DatePicker) contentView.findViewById(R.id.dp_Picker);
		int year = DateUtils.getYear(new Date(info.getEndtime()));
		int month = DateUtils.getMonth(new Date(info.getEndtime()));
		int day = DateUtils.getDay(new Date(info.getEndtime()));


		// Upper bound is now plus the template's days. For example, 10 days gives now + 864000000
		// ms, and -1 days is replaced below by 30 days.
		long max = Calendar.getInstance().getTimeInMillis() + mInnerTemplateInfo.getAllowexpiredays() * 86400000L;

		if (mInnerTemplateInfo.getAllowexpiredays() == -1) {
			max = Calendar.getInstance().getTimeInMillis() + 86400000L * 30;
		}

		try {
			// The earliest pickable day is today. The maximum is applied only under a limit. If
			// setting a bound throws, the exception is printed and the picker opens without the
			// bounds not yet set.
			dpPicker.setMinDate(Calendar.getInstance().getTimeInMillis());
			if (mInnerTemplateInfo.isLimitexpiredays()) {
				dpPicker.setMaxDate(max);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		// Under an expiry limit, a stored end time beyond the bound opens the picker on the bound's
		// day and presets the result to the end of that day, so OK without touching the picker
		// stays within the limit.
		if (mInnerTemplateInfo.isLimitexpiredays() && info.getEndtime() > max) {
			year = DateUtils.getYear(new Date(max));
			month = DateUtils.getMonth(new Date(max));
			day = DateUtils.getDay(new Date(max));
			end_time[0] = DateUtils.getDayEndMillis(year,month,day);
		}
		// DatePicker.init takes a zero-based month, hence month - 1 on the value from
		// DateUtils.getMonth.
		dpPicker.init(year, month - 1, day, new DateChangeListener(this,end_time));

		CustomDialog.Builder builder = new CustomDialog.Builder(context, 1, -1,
				context.getResources().getColor(R.color.blue_047AFF), -1, contentView);
		builder.setMessage("");
		builder.setNegativeButton(ResourceUtils.getString(R.string.cancel, context),
				new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(ResourceUtils.getString(R.string.ok, context),
				new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						// OK writes the chosen time to both the label and info, and enables save.
						// The value is stored in milliseconds, and collectPermissions later
						// multiplies it by 1000 unless the entry is made permanent.
						tv_inner_date.setText(DateUtils.formatDate(new Date(end_time[0])));
						info.setEndtime(end_time[0]);
						saveText.setEnabled(true);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
