package com.lanmeto.anyshare.settings;

import android.app.Activity;

import com.lanmeto.anyshare.R;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The settings tab of the main screen, current UI (server 6.x). */
public class SettingsScreenTest extends SettingsTestBase {

    @Test
    public void personalInfoAndQuotaComeFromTheServer() throws Exception {
        String team = server.docid("alice", "Team");
        String home = server.name(server.userDocId("alice"));
        server.setQuota(server.userDocId("alice"), 3L * 1024 * 1024);
        server.setQuota(team, 1024 * 1024);
        server.putFile(server.userDocId("alice"), "big.bin", new byte[300 * 1024], "alice");
        long used = 300 * 1024 + server.read(server.docid("alice", home + "/Documents/welcome.txt")).length
                + server.read(server.docid("alice", home + "/Documents/notes.txt")).length
                + server.read(server.docid("alice", "Team/roadmap.txt")).length;
        final String expected = String.format(app.getString(R.string.fragment_personal_seting),
                SdcardFileUtil.formatSize(used), SdcardFileUtil.formatSize(4L * 1024 * 1024));

        final Activity main = startMain("alice");
        showTab(main, R.id.rl_setting);
        waitUntil(() -> expected.equals(text(main.findViewById(R.id.vp_main), R.id.tv_userquota)));
        assertEquals("Alice", text(main.findViewById(R.id.vp_main), R.id.tv_personal_name));
        assertEquals("alice", text(main.findViewById(R.id.vp_main), R.id.tv_personal_account));
    }
}
