/*
 * Shows the user profile stored in AppPreferences under the keys account, username, useremail,
 * usertype and departmentName, with any missing string shown as empty text. The only action on
 * this screen is going back.
 */
package com.lanmeto.anyshare.setting.ui;

import android.content.res.Resources;
import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 个人信息设置页面
 */
public class PersonalActivity extends BaseActivity
{
    @ViewInject(R.id.tv_username)
    private ASTextView usernameTv;            //用户名称
    @ViewInject(R.id.tv_displayname)
    private ASTextView displayNameTv ;       //显示姓名
    @ViewInject(R.id.tv_usertype)
    private ASTextView userTypeTv;            //用户类型
    @ViewInject(R.id.tv_department)
    private ASTextView departmentTv;          //部门名称
    @ViewInject(R.id.tv_email)
    private ASTextView emailTv;               //邮箱账号


    /**
     * 返回键
     */
    @OnClick({R.id.ll_personal_back})
    public void onClickView(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_personal_back://返回键
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public View createContentView()
    {
        // The view is only inflated here, and fields are bound later in initViews by injecting
        // from the activity itself, so that step depends on this view already being the content
        // view.
        View contentView = View.inflate(this.context,R.layout.activity_personal, null);
        return contentView;
    }

    @Override
    public void initViews()
    {
        ViewUtils.inject(this);
        String account = AppPreferences.getString("account", "", this.context);
        usernameTv.setText(account);
        String useDisplayName = AppPreferences.getString("username", "", this.context);
        displayNameTv.setText(useDisplayName);
        String userEmail = AppPreferences.getString("useremail", "", this.context);
        emailTv.setText(userEmail);
        // A missing usertype reads as 1, the local type; 1, 2 and 3 map to the local, domain and
        // personal_type_three strings, and any other value leaves the field blank.
        int userType = AppPreferences.getInt("usertype", 1, this.context);
        Resources resources = context.getResources();
        if (userType == 1)
        {
            userTypeTv.setText(resources.getString(R.string.personal_type_local));
        }
        else if (userType == 2)
        {
            userTypeTv.setText(resources.getString(R.string.personal_type_domain));
        }
        else if (userType == 3)
        {
            userTypeTv.setText(resources.getString(R.string.personal_type_three));
        }
        else
        {
            userTypeTv.setText("");
        }
        String departmentName = AppPreferences.getString("departmentName", "", context);
        departmentTv.setText(departmentName);
    }

    @Override
    public void onBackPressed()
    {
        // Finishes and runs the slide transition before the superclass back handling.
        this.finish();
        this.slidePrevious();
        super.onBackPressed();
    }
}
