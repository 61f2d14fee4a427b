package com.lanmeto.anyshare;

import android.content.Intent;
import android.net.Uri;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.login.ui.LoginActivity;
import com.lanmeto.anyshare.main.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends ServerTestBase {

    @Test
    public void launchWithoutAccountRoutesToLogin() {
        launch(null);
        waitForStart(LoginActivity.class);
    }

    @Test
    public void savedTokenRoutesToMainScreen() {
        signIn("alice");
        launch(null);
        waitForStart(MainActivity.class);
    }

    @Test
    public void deepLinkWithTokenLogsIn() {
        String[] ids = server.signIn("bob");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.lanmeto.anyshare://" + HOST + "?eacpport="
                + server.eacpPort() + "&efspport=" + server.efastPort() + "&userid=" + ids[0] + "&tokenid=" + ids[1]));
        launch(link);
        waitForStart(MainActivity.class);
        assertEquals(ids[0], AppPreferences.getUserId(app));
    }
}
