/*
 * Checks the default download place setting: a "Saved" folder is created under the external path,
 * then the user goes from the settings tab to SettingActivity and on to the folder picker. The row
 * titled "Saved" is clicked, which renames the picker's title, and confirming stores the folder's
 * absolute path in AppPreferences.
 */
package com.lanmeto.anyshare.settings;

import android.app.Activity;
import android.widget.ListView;

import com.example.asacpubliclibrary.bean.placefile.PlaceFileInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.setting.ui.DefaultDownloadPlaceSetActivity;
import com.lanmeto.anyshare.setting.ui.SettingActivity;
import com.lanmeto.libcommon.util.PathUtil;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;

/** Default download place (only the current UI has this setting). */
public class DownloadPlaceTest extends SettingsTestBase {

    @Test
    public void folderChosenInThePickerBecomesTheDownloadPlace() {
        File target = new File(PathUtil.getExternalPath(app), "Saved");
        // The folder is made before the picker opens so that the picker's list includes it.
        target.mkdirs();
        Activity main = startMain("alice");
        showTab(main, R.id.rl_setting);
        // showTab brings the settings page in, and the entry is then looked up inside the view
        // pager.
        main.findViewById(R.id.vp_main).findViewById(R.id.rl_setting).performClick();
        next(SettingActivity.class).findViewById(R.id.rl_download_place_set).performClick();
        DefaultDownloadPlaceSetActivity picker = next(DefaultDownloadPlaceSetActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.download_place_set_listview);
        // at stays -1 if no row is titled "Saved"; with duplicates the last match wins.
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Saved".equals(((PlaceFileInfo) list.getAdapter().getItem(i)).mTitle)) {
                at = i;
            }
        }
        // No row view is passed; position and id are both the row index.
        list.performItemClick(null, at, at);
        // Clicking a folder moves the picker into it, so its title becomes the folder name before
        // confirming.
        assertEquals("Saved", text(picker.getWindow().getDecorView(), R.id.download_place_activity_title_tv));
        picker.findViewById(R.id.tv_operation_confirm).performClick();
        assertEquals(target.getAbsolutePath(), AppPreferences.getDefaultDownloadPlace(app));
    }
}
