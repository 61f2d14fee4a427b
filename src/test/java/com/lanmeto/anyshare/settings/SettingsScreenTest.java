/*
 * Exercises the settings tab of the main screen against a test server, in either the current or
 * the legacy UI as `legacy()` decides. Each test signs an account in through `startMain`, reaches
 * the tab or the settings page, then waits for or asserts on text that the app built from server
 * data, stored preferences or files on disk. The `settingsPage` helper hides the one layout
 * difference between the two UIs. Tests that change state, such as the language flag or cache
 * files, do so through the app's own controls and then check both the screen and the storage.
 */
package com.lanmeto.anyshare.settings;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.lanmeto.anyshare.AppStartActivity;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.setting.ui.LanguageSetActivity;
import com.lanmeto.anyshare.setting.ui.SettingActivity;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;

import com.lanmeto.anyshare.R;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings tab of the main screen, current UI (server 6.x). */
public class SettingsScreenTest extends SettingsTestBase {

    @Test
    public void personalInfoQuotaAndVersionAreShown() throws Exception {
        // The team folder's docid is kept so it can be given a quota; home is the name of the
        // account's own root, used below to build paths under it.
        String team = server.docid("alice", "Team");
        String home = server.name(server.userDocId("alice"));
        // The personal root gets 3 MiB and the team folder 1 MiB, and the expected text shows 4
        // MiB, their sum.
        server.setQuota(server.userDocId("alice"), 3L * 1024 * 1024);
        server.setQuota(team, 1024 * 1024);
        server.putFile(server.userDocId("alice"), "big.bin", new byte[300 * 1024], "alice");
        // Used space is the 300 KiB upload plus the byte lengths of the two document files and the
        // team roadmap, all read back from the server.
        long used = 300 * 1024 + server.read(server.docid("alice", home + "/Documents/welcome.txt")).length
                + server.read(server.docid("alice", home + "/Documents/notes.txt")).length
                + server.read(server.docid("alice", "Team/roadmap.txt")).length;
        // Both sizes go through the app's own formatSize and string resource, so the expected text
        // matches the app's formatting character for character.
        final String expected = String.format(app.getString(R.string.fragment_personal_seting),
                SdcardFileUtil.formatSize(used), SdcardFileUtil.formatSize(4L * 1024 * 1024));

        final Activity main = startMain("alice");
        showTab(main, R.id.rl_setting);
        // The quota text is polled rather than asserted once, because it only appears after the
        // app's request returns.
        waitUntil(() -> expected.equals(text(main.findViewById(R.id.vp_main), R.id.tv_userquota)));
        assertEquals("Alice", text(main.findViewById(R.id.vp_main), R.id.tv_personal_name));
        assertEquals("alice", text(main.findViewById(R.id.vp_main), R.id.tv_personal_account));
        // the manifest's versionName in the current UI; the legacy tab shows the version its code names
        assertEquals(legacy() ? "5.0.23.1" : "6.0.0", text(main.findViewById(R.id.vp_main), R.id.tv_version_information));
    }

    /** The screen that holds language, cache and gesture entries: the settings page, or the tab itself in the legacy UI. */
    private View settingsPage(Activity main) {
        // The tab must be shown in both UIs: in the legacy UI it is the page itself, and in the
        // current UI it holds the row that opens the page.
        showTab(main, R.id.rl_setting);
        if (legacy()) {
            return main.findViewById(R.id.vp_main);
        }
        // The same id names both the bottom-bar tab and a row inside the pager; searching from
        // vp_main picks the row, whose click starts SettingActivity.
        main.findViewById(R.id.vp_main).findViewById(R.id.rl_setting).performClick();
        return next(SettingActivity.class).getWindow().getDecorView();
    }

    @Test
    public void chosenLanguageIsStoredAndAppliedAfterTheRestart() {
        Activity main = startMain("alice");
        // Saving a language restarts the app, so each pass waits for a fresh main activity of the
        // UI's own class.
        Class<? extends Activity> mainType = legacy() ? Five_MainActivity.class : MainActivity.class;
        // The arrays run in parallel: index i picks the radio button, the locale it should give
        // and the three labels expected afterwards.
        int[] radios = {R.id.rb_simplified_chinese, R.id.rb_traditional_chinese, R.id.rb_english};
        Locale[] locales = {Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.ENGLISH};
        // two tabs of the restarted main screen and the language row of the settings page
        String[][] texts = {{"常用", "传输", "语言"}, {"常用", "傳輸", "語言"}, {"Quick access", "Transfers", "Language"}};
        for (int i = 0; i < radios.length; i++) {
            settingsPage(main).findViewById(R.id.rl_language_set).performClick();
            LanguageSetActivity language = next(LanguageSetActivity.class);
            View save = language.findViewById(R.id.tv_language_set_save);
            // Save starts out disabled on every visit, so a language must be picked before it can
            // be pressed.
            assertFalse(save.isEnabled());
            language.findViewById(radios[i]).performClick();
            assertTrue(save.isEnabled());
            save.performClick();
            // The stored flag is i + 1, giving 1 for simplified Chinese, 2 for traditional Chinese
            // and 3 for English.
            assertEquals(i + 1, AppPreferences.getLanguageFlag(app));
            AppStartActivity restarted = open(AppStartActivity.class, waitForStart(AppStartActivity.class));
            assertEquals(locales[i], restarted.getResources().getConfiguration().getLocales().get(0));
            // main is replaced by the restarted screen, because the next pass opens the settings
            // from it.
            main = open(mainType, waitForStart(mainType));
            assertEquals(texts[i][0], text(main.findViewById(R.id.bottom_bar), R.id.tv_common));
            assertEquals(texts[i][1], text(main.findViewById(R.id.bottom_bar), R.id.tv_transport));
            // settingsPage is called again because the restarted screen has a new view tree; find
            // takes the first TextView inside the language row.
            assertEquals(texts[i][2], find(settingsPage(main).findViewById(R.id.rl_language_set), TextView.class).getText().toString());
        }
    }

    @Test
    public void cacheSizeIsShownAndClearEmptiesIt() throws Exception {
        Activity main = startMain("alice");
        // Each UI has its own cache directory helper, and the app measures the account's subfolder
        // under it.
        String dir = legacy() ? new Five_SdcardFileUtil(app).getCacheDir() : new SdcardFileUtil(app).getCacheDir();
        // Files the app cached in earlier tests of the run (same working directory) are dropped first.
        deleteAll(new File(dir + AppPreferences.getAccount(app)));
        // The test expects the 5000 bytes to be counted even though they sit in a nested history
        // folder.
        File cached = new File(dir + AppPreferences.getAccount(app) + "/history/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[5000]);
        }
        final View page = settingsPage(main);
        final String full = String.format(app.getString(R.string.system_current_cache), SdcardFileUtil.formatSize(5000));
        waitUntil(() -> full.equals(text(page, R.id.tv_cache_total)));
        page.findViewById(R.id.ll_clear_cache).performClick();
        confirmDialog();
        final String empty = String.format(app.getString(R.string.system_current_cache), SdcardFileUtil.formatSize(0));
        waitUntil(() -> empty.equals(text(page, R.id.tv_cache_total)));
        // The file itself must be gone, not only the total shown on screen.
        assertFalse(cached.exists());
    }

    /**
     * Deletes depth first, children before their folder, because File.delete does not remove a
     * non-empty directory. listFiles returns null for a plain file or a missing path, which ends
     * the recursion.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteAll(children[i]);
        }
        file.delete();
    }
}
