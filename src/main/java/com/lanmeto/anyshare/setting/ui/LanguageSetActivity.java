/*
 * Lets the user choose the app language, stored as a flag in AppPreferences where 0 follows the
 * system, 1 is simplified Chinese, 2 traditional Chinese and 3 English. initViews checks the radio
 * button for the stored flag, or guesses one from the system locale when the flag is 0. Saving
 * writes the flag for the checked button, closes the screen and launches AppStartActivity.
 * applyLanguage turns the stored flag into a Locale for a context's resources.
 */
package com.lanmeto.anyshare.setting.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanmeto.anyshare.AppStartActivity;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.LoadingProcessDialog;
import com.lanmeto.anyshare.util.ActivityLauncher;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Locale;

/**
 * 语言设置页面
 */
public class LanguageSetActivity extends BaseActivity
{
    @ViewInject(R.id.tv_title)
    private ASTextView titleTv;                //标题
    @ViewInject(R.id.tv_language_set_save)
    ASTextView saveTv;
    @ViewInject(R.id.rg_language_set)
    private RadioGroup languageGroup;          //语言组
    @ViewInject(R.id.rb_simplified_chinese)
    private RadioButton simplifiedChineseRadio;   //简体中文
    @ViewInject(R.id.rb_traditional_chinese)
    private RadioButton traditionalChineseRadio;  //繁体中文
    @ViewInject(R.id.rb_english)
    private RadioButton englishRadio;          //英文
    /**
     * Created in createContentView, so it is null only if the loading methods run before that.
     */
    private LoadingProcessDialog loadingDialog;

    @Override
    public View createContentView()
    {
        View contentView = View.inflate(this.context,R.layout.activity_language_set, null);
        ViewUtils.inject(this,contentView);
        this.loadingDialog = new LoadingProcessDialog(this.context);
        return contentView;
    }

    @Override
    public void initViews()
    {
        titleTv.setText(ResourceUtils.getString(R.string.language_set,context));
        int languageIndex = AppPreferences.getLanguageFlag(this.context);
        // A flag outside 0 to 3 leaves every button unchecked.
        switch (languageIndex)
        {
            case 0:
                selectCurrentLanguage();
                break;
            case 1:
                simplifiedChineseRadio.setChecked(true);
                break;
            case 2:
                traditionalChineseRadio.setChecked(true);
                break;
            case 3:
                englishRadio.setChecked(true);
                break;
        }
        // Save starts disabled, and the checked-change listener is given the stored index.
        saveTv.setEnabled(false);
        languageGroup.setOnCheckedChangeListener(new LanguageCheckedListener(this,languageIndex));
    }


    /**
     * 取消和保存
     */
    @OnClick({R.id.tv_language_set_cancel, R.id.tv_language_set_save})
    public void onClickView(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_language_set_cancel://取消
                onBackPressed();
                break;
            case R.id.tv_language_set_save://保存
                // Disabled at once so further taps on save are ignored.
                saveTv.setEnabled(false);
                saveLanguage();
                onBackPressed();
                // Launched after this screen is closed, so screens are created again once the
                // language flag has changed.
                ActivityLauncher.start(this, AppStartActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 保存设置的语言
     */
    public void saveLanguage(){
        // Only the checked button decides the flag; with none checked the stored flag stays
        // unchanged, and flag 0 is never written here.
        if (simplifiedChineseRadio.isChecked()){
            AppPreferences.setLanguageFlag(this.context,1);
        }
        else if (traditionalChineseRadio.isChecked()){
            AppPreferences.setLanguageFlag(this.context,2);
        }
        else if (englishRadio.isChecked()){
            AppPreferences.setLanguageFlag(this.context,3);
        }
    }

    /**
     * 按系统语言预选当前语言
     */
    public void selectCurrentLanguage(){
        Configuration config = this.getResources().getConfiguration();
        Locale locale = config.locale;
        // Locale.toString joins language, country and script, so a Hong Kong locale in traditional
        // script becomes zh_hk_#hant after lowercasing.
        String language = locale.toString().toLowerCase();
        switch (language){
            // Any zh_cn form selects simplified, as do Hong Kong, Taiwan, Macau and Singapore
            // written in the Hans script.
            case "zh_cn":
            case "zh_cn_#hant":
            case "zh_cn_#hans":
            case "zh_hk_#hans":
            case "zh_tw_#hans":
            case "zh_mo_#hans":
            case "zh_sg_#hans":
                simplifiedChineseRadio.setChecked(true);
                break;
            // Hong Kong, Taiwan and Macau select traditional either with the Hant script or with
            // no script at all.
            case "zh_hk_#hant":
            case "zh_tw_#hant":
            case "zh_mo_#hant":
            case "zh_hk":
            case "zh_tw":
            case "zh_mo":
                traditionalChineseRadio.setChecked(true);
                break;
        }
        locale = config.locale;
        // Only the language code is checked here, so any English locale such as en_us or en_gb
        // selects English, while other languages leave nothing checked.
        language = locale.getLanguage().toLowerCase();
        switch (language){
            case "en":
                englishRadio.setChecked(true);
                break;
        }
    }
    @Override
    public void setLoadingText(String text){
        loadingDialog.setLoadingString(text);
    }
    @Override
    public void showLoading(){
        if(loadingDialog != null){
            loadingDialog.show();
        }
    }
    @Override
    public void cancelLoading(){
        if(loadingDialog != null){
            loadingDialog.cancel();
        }
    }

    /**
     * Applies the saved language (flags as in saveLanguage) to the resources of the context and
     * of the application; flag 0 keeps the system language.
     */
    public static void applyLanguage(Context context) {
        Locale locale;
        // Example: flag 2 selects Locale.TRADITIONAL_CHINESE, which is zh_TW, and flag 0 or any
        // unknown value returns before any resources are touched.
        switch (AppPreferences.getLanguageFlag(context)) {
            case 1:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case 3:
                locale = Locale.ENGLISH;
                break;
            default:
                return;
        }
        // The application's resources and the given context's resources are both updated, so
        // strings loaded through either one follow the new locale.
        for (Resources res : new Resources[]{context.getApplicationContext().getResources(), context.getResources()}) {
            Configuration config = res.getConfiguration();
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }
}
