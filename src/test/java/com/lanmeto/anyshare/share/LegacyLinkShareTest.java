/*
 * Covers external link sharing in the legacy UI against a 5.0.0 server. askLink asks
 * legacyFileActions for the link to alice's welcome.txt as a given account. openLinkOnShareScreen
 * then ticks the open-link box and waits until the server holds a link and the share area is
 * visible. From there the tests open Five_ShareSetActivity and pass its result back by hand. They
 * also click grid positions 0, 2 and 4 for copy, WeChat and QQ, and drive the mail screen. The
 * checks read link records, sent mails and SDK requests captured in static fields. docid is set by
 * askLink and used by every server lookup.
 */
package com.lanmeto.anyshare.share;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.MailAddressLayout;
import com.lanmeto.anyshare.zfive.customview.manager.Five_ShareInfo;
import com.lanmeto.anyshare.zfive.share.presenter.SharePresenter;
import com.lanmeto.anyshare.zfive.share.ui.Five_EmailShareActivity;
import com.lanmeto.anyshare.zfive.share.ui.Five_ShareActivity;
import com.lanmeto.anyshare.zfive.share.ui.Five_ShareSetActivity;
import com.lanmeto.anyshare.share.ui.SinaWeiBoActivity;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApiImpl;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** External link, mail and social shares of a file in the legacy UI (server 5.x). */
public class LegacyLinkShareTest extends ShareTestBase {

    @Override
    protected String serverVersion() {
        // Pins the legacy UI, because legacy() is true for any version not starting with "6".
        return "5.0.0";
    }

    /**
     * Set by askLink and read by every later server.link lookup.
     */
    private String docid;

    /** The account asks for the link of alice's welcome.txt from the file actions of the main screen. */
    private void askLink(String account) {
        signIn(account);
        docid = server.docid("alice", "Alice/Documents/welcome.txt");
        Five_ANObjectItem item = new Five_ANObjectItem();
        item.docid = docid;
        item.docname = "welcome.txt";
        item.doctype = "userdoc";
        item.mParentPath = "root";
        // The size is the length of the bytes the server stores for the file.
        item.size = server.read(docid).length;
        // When the link is refused no screen starts, so the caller waits for a toast instead.
        legacyFileActions().shareExternalLink(item);
    }

    /** Alice asks for the file's link; the app loads the link policy and link, and opens its share screen with them. */
    private Five_ShareActivity openShareScreen() {
        askLink("alice");
        return open(Five_ShareActivity.class, waitForStart(Five_ShareActivity.class));
    }

    private Five_ShareActivity openLinkOnShareScreen() throws Exception {
        final Five_ShareActivity share = openShareScreen();
        final CheckBox box = (CheckBox) share.findViewById(R.id.cb_open_link);
        // A fresh document has no link, so the box starts unchecked.
        assertFalse(box.isChecked());
        click(box);
        // Both parts are polled, because the server link is created by a request and the share
        // area shows only once the answer is back.
        waitUntil(() -> server.link(docid) != null
                && share.findViewById(R.id.ll_share).getVisibility() == View.VISIBLE);
        return share;
    }

    /**
     * shareInfo is private in the activity; it is read by reflection to get the exact URL and to
     * pass it to the mail screen.
     */
    private static Five_ShareInfo shareInfo(Five_ShareActivity share) throws Exception {
        Field f = Five_ShareActivity.class.getDeclaredField("shareInfo");
        f.setAccessible(true);
        return (Five_ShareInfo) f.get(share);
    }

    private Five_ShareSetActivity openSettings(Five_ShareActivity share) {
        click(share.findViewById(R.id.rl_share_set));
        return open(Five_ShareSetActivity.class, waitForStart(Five_ShareSetActivity.class));
    }

    /** Leaves the settings screen's result with the share screen, as the system does. */
    private void returnTo(Five_ShareActivity share, Five_ShareSetActivity set) {
        // Robolectric does not pass results between activities: the share screen's pending request
        // gets the settings screen's result code and intent, then the looper runs.
        Intent request = shadowOf(share).getNextStartedActivityForResult().intent;
        shadowOf(share).receiveResult(request, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        idle();
    }

    @Test
    public void linkOpensWithAccessCodeAndLimitThenCloses() throws Exception {
        Five_ShareActivity share = openLinkOnShareScreen();
        assertEquals(View.VISIBLE, share.findViewById(R.id.ll_share).getVisibility());
        // Index 1 of the server's link record is the access code, which stays empty until a code
        // is asked for; index 0 is the part that appears in the URL.
        assertEquals("", server.link(docid)[1]);

        final Five_ShareSetActivity set = openSettings(share);
        // Turning on the access code and the access limit before saving makes the server produce a
        // code.
        click(set.findViewById(R.id.cb_share_visit_password));
        click(set.findViewById(R.id.cb_share_limit_link_time));
        click(set.findViewById(R.id.tv_share_set_save));
        // The settings screen finishes once the save is done, so isFinishing marks that the update
        // went through.
        waitUntil(set::isFinishing);
        final String code = server.link(docid)[1];
        assertFalse(code.isEmpty());
        returnTo(share, set);

        // The copied link carries the access code the server made.
        GridView grid = (GridView) share.findViewById(R.id.share_menu_gv);
        // Position 0 of the grid is the copy entry, as the clipboard check shows.
        grid.performItemClick(null, 0, 0);
        idle();
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied, copied.contains(server.link(docid)[0]) && copied.contains(code));

        // The settings show the code and the access limit of the server's policy (100 times).
        final Five_ShareSetActivity again = openSettings(share);
        assertEquals(code, ((TextView) again.findViewById(R.id.tv_share_show_password)).getText().toString());
        assertEquals("100 times", ((TextView) again.findViewById(R.id.tv_share_set_open_time)).getText().toString());
        // Unticking open-link and saving removes the link, so server.link then returns null.
        click(again.findViewById(R.id.cb_share_open_link));
        click(again.findViewById(R.id.tv_share_set_save));
        waitUntil(again::isFinishing);
        assertNull(server.link(docid));
        returnTo(share, again);
        // The returned result also unticks the share screen's own box.
        assertFalse(((CheckBox) share.findViewById(R.id.cb_open_link)).isChecked());
    }

    /** Without an expiry limit, a later end date once picked stays when the date is opened again. */
    @Test
    public void unlimitedExpiryKeepsALaterDate() throws Exception {
        Five_ShareSetActivity set = openSettings(openLinkOnShareScreen());
        Calendar later = Calendar.getInstance();
        // Sixty days from now; the test checks that this later date survives reopening the picker.
        later.add(Calendar.DAY_OF_MONTH, 60);
        click(set.findViewById(R.id.ll_expiration_date));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dp_Picker)).updateDate(later.get(Calendar.YEAR),
                later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        click(dialog.findViewById(com.lanmeto.libcommon.R.id.positiveButton));
        click(set.findViewById(R.id.ll_expiration_date));
        // Confirming the reopened picker without changes must keep the date picked before.
        click(ShadowDialog.getLatestDialog().findViewById(com.lanmeto.libcommon.R.id.positiveButton));
        String shown = ((TextView) set.findViewById(R.id.tv_expiration_date)).getText().toString();
        // startsWith allows for more text after the date.
        assertTrue(shown, shown.startsWith(new java.text.SimpleDateFormat("yyyy/MM/dd").format(later.getTime())));
    }

    /** A count typed in the access-count dialog is the limit the saved link gets. */
    @Test
    public void typedAccessCountIsSaved() throws Exception {
        Five_ShareSetActivity set = openSettings(openLinkOnShareScreen());
        // The limit is ticked first, so the count row's dialog sets the number.
        click(set.findViewById(R.id.cb_share_limit_link_time));
        click(set.findViewById(R.id.ll_share_set_open_time));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_create_file_name)).setText("5");
        click(dialog.findViewById(com.lanmeto.libcommon.R.id.positiveButton));
        click(set.findViewById(R.id.tv_share_set_save));
        waitUntil(set::isFinishing);
        // The server keeps links in a private map of its store, keyed by the URL part with its
        // first six characters removed; reflection reads the stored record.
        Object link = ((java.util.Map<?, ?>) field(field(server, "store"), "links")).get(server.link(docid)[0].substring(6));
        assertEquals(5, field(link, "limittimes"));
    }

    /** The admin allows preview and download; choosing preview only shows preview only. */
    @Test
    public void permissionRowShowsTheChosenPermission() throws Exception {
        // The allowed set is changed before the share screen opens, so the settings screen reads
        // the new value.
        server.settings().linkAllowPerm = 3;
        Five_ShareSetActivity set = openSettings(openLinkOnShareScreen());
        click(set.findViewById(R.id.ll_access_permission));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.rb_download));
        click(dialog.findViewById(com.lanmeto.libcommon.R.id.positiveButton));
        assertEquals(app.getString(R.string.share_access_permission_only_preview),
                ((TextView) set.findViewById(R.id.tv_access_permission)).getText().toString());
    }

    @Test
    public void linkClosesFromShareScreen() throws Exception {
        Five_ShareActivity share = openLinkOnShareScreen();
        // Unticking the box on the share screen itself closes the link without going through the
        // settings screen.
        click(share.findViewById(R.id.cb_open_link));
        // the screen hides the share area once the server's answer is back
        waitUntil(() -> share.findViewById(R.id.ll_share).getVisibility() == View.GONE);
        assertNull(server.link(docid));
    }

    @Test
    public void wechatQqAndWeiboGetTheLink() throws Exception {
        // The three client packages are installed before the screen opens; missingAppsAreReported
        // runs the same steps without them.
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        install("com.sina.weibo");
        Five_ShareActivity share = openLinkOnShareScreen();
        String url = shareInfo(share).getShareUrl();
        // The share URL ends with the server's link part.
        assertTrue(url, url.endsWith(server.link(docid)[0]));
        GridView grid = (GridView) share.findViewById(R.id.share_menu_gv);

        // Position 2 is WeChat; the SDK keeps the last request in a static field that the test
        // reads.
        grid.performItemClick(null, 2, 2);
        idle();
        SendMessageToWX.Req wx = (SendMessageToWX.Req) WXApiImpl.lastRequest;
        // The request must target a chat session.
        assertEquals(SendMessageToWX.Req.WXSceneSession, wx.scene);
        assertEquals(url, ((WXWebpageObject) wx.message.mediaObject).webpageUrl);
        assertTrue(wx.message.title, wx.message.title.contains("welcome.txt"));

        Thread.sleep(1100);
        grid.performItemClick(null, 4, 4);
        idle();
        Bundle qq = QQShare.lastRequest;
        assertEquals(url, qq.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertTrue(qq.getString(QQShare.SHARE_TO_QQ_TITLE).contains("welcome.txt"));

        // Weibo: the share sender hands the link to the Weibo screen, which sends it.
        new SharePresenter(share, share, null).share(R.drawable.ic_share_sina, shareInfo(share));
        open(SinaWeiBoActivity.class, waitForStart(SinaWeiBoActivity.class));
        SendMultiMessageToWeiboRequest wb = (SendMultiMessageToWeiboRequest) WeiboShareSDK.lastRequest;
        assertTrue(wb.multiMessage.textObject.text, wb.multiMessage.textObject.text.contains(url)
                && wb.multiMessage.textObject.text.contains("welcome.txt"));
    }

    /** Without WeChat or QQ on the device, their entries say so and send nothing. */
    @Test
    public void missingAppsAreReported() throws Exception {
        // The static captures are cleared first, because earlier tests in the run may have set
        // them.
        WXApiImpl.lastRequest = null;
        QQShare.lastRequest = null;
        Five_ShareActivity share = openLinkOnShareScreen();
        GridView grid = (GridView) share.findViewById(R.id.share_menu_gv);
        grid.performItemClick(null, 2, 2);
        // Each click with the app missing shows this toast, and no request is recorded.
        assertEquals(app.getString(R.string.share_app_not_install), lastToast());
        Thread.sleep(1100);
        grid.performItemClick(null, 4, 4);
        assertEquals(app.getString(R.string.share_app_not_install), lastToast());
        assertNull(WXApiImpl.lastRequest);
        assertNull(QQShare.lastRequest);
    }

    @Test
    public void mailCarriesTheLinkToTheAddresses() throws Exception {
        Five_ShareActivity share = openLinkOnShareScreen();
        Intent intent = new Intent(app, Five_EmailShareActivity.class);
        // The mail screen is started with the share info directly, not through the grid.
        intent.putExtra("shareObject", shareInfo(share));
        final Five_EmailShareActivity mail = open(Five_EmailShareActivity.class, intent);
        MailAddressLayout to = (MailAddressLayout) mail.findViewById(R.id.et_mail_consignee);
        // With no valid address nothing is sent.
        ((EditText) to.getChildAt(0)).setText("not-an-address");
        click(mail.findViewById(R.id.tv_mail_share_send));
        assertEquals(app.getString(R.string.share_mail_send_fail_illegal_address), lastToast());
        assertTrue(server.sentMails().isEmpty());
        ((EditText) to.getChildAt(0)).setText("bob@example.com; carol@example.com, not-an-address");
        click(mail.findViewById(R.id.tv_mail_share_send));
        waitUntil(() -> !server.sentMails().isEmpty());
        Object sent = server.sentMails().get(0);
        assertEquals(java.util.Arrays.asList("bob@example.com", "carol@example.com"), field(sent, "to"));
        String content = (String) field(sent, "content");
        assertTrue(content, content.contains(server.link(docid)[0]) && content.contains("welcome.txt"));
        // The link expires after the policy's 30 days, and the mail says when.
        String expires = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 30 * 86400000L));
        assertTrue(content, content.contains("Expires: " + expires));
        // The screen closes after the send, and only then is the toast text checked.
        waitUntil(mail::isFinishing);
        assertEquals("Email sent", lastToast());
    }

    /** The policy forbids links of personal documents; someone who is not the owner may not share. */
    @Test
    public void policyAndOwnershipRefuseTheLink() throws Exception {
        // Turning off links for personal documents refuses alice's request with its own toast.
        server.settings().userOutLink = false;
        askLink("alice");
        waitUntil(() -> app.getString(R.string.share_no_open_user_doc_permission).equals(lastToast()));
        // Links are allowed again before bob tries, so the refusal that follows comes from
        // ownership alone.
        server.settings().userOutLink = true;
        // docid still holds the value from alice's askLink call, and 7 shares the file with bob.
        server.share(docid, "bob", 7);
        askLink("bob");
        waitUntil(() -> app.getString(R.string.share_no_file_owner_permission).equals(lastToast()));
    }
}
