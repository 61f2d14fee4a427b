/*
 * Shows the signed-in user's account, display name, email, user type and department, all read from
 * saved preferences with empty defaults; only the back control reacts to taps, and it closes the
 * screen.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import android.content.res.Resources;
import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Five_PersonalActivity extends BaseActivity{
	
	@ViewInject(R.id.tv_username)
	private Five_ASTextView usernameView;
	@ViewInject(R.id.tv_displayname)
	private Five_ASTextView displayNameView;
	@ViewInject(R.id.tv_usertype)
	private Five_ASTextView userTypeView;
	@ViewInject(R.id.tv_department)
	private Five_ASTextView departmentView;
	@ViewInject(R.id.tv_email)
	private Five_ASTextView emailView;
	
	@OnClick(value = {R.id.ll_personal_back})
	public void onClickView(View view){
		switch (view.getId()) {
		case R.id.ll_personal_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
	@Override
	public View createContentView() {
		View root = View.inflate(context, R.layout.zfive_activity_personal, null);
		return root;
	}

	@Override
	public void initViews() {
		// The @ViewInject fields are null until this call, so it must come before the setText
		// calls below; the root inflated in createContentView is not injected directly here.
		ViewUtils.inject(this);
		
		String account = PreferenceUtil.getPreference("account", "", context);
		usernameView.setText(account);
		String displayName = PreferenceUtil.getPreference("username", "", context);
		displayNameView.setText(displayName);
		String email = PreferenceUtil.getPreference("useremail", "", context);
		emailView.setText(email);
		
		// A missing usertype defaults to 1, which shows the local label; any value other than 1, 2
		// or 3 clears the text.
		int type = PreferenceUtil.getIntPreference("usertype", 1, context);
		Resources res = context.getResources();
		switch (type) {
		case 1:
			userTypeView.setText(res.getString(R.string.personal_type_local));
			break;
		case 2:
			userTypeView.setText(res.getString(R.string.personal_type_domain));
			break;
		case 3:
			userTypeView.setText(res.getString(R.string.personal_type_three));
			break;

		default:
			userTypeView.setText("");
			break;
		}
		
		String department = PreferenceUtil.getPreference("departmentName", "", context);
		departmentView.setText(department);
		
	}
	
	@Override
	public void onBackPressed() {
		// finish and slidePrevious run before the base class handles the back press.
		finish();
		slidePrevious();
		super.onBackPressed();
	}
}
