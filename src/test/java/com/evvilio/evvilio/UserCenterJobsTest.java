/*
 * Opens the user center pages through the game's bridge and works them as a user would. It types
 * into the change-password fields, clicks the customer-service grid and answers permission
 * requests, then checks toasts, dialogs, the clipboard and saved files. Server and image answers
 * are awaited by pumping in short steps. Tests that change TfzSDK parameters put them back in a
 * finally block, since those values outlive the test.
 */
package com.evvilio.evvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.ui.activity.changepwd.ChangePwdFragment;
import com.ralrirex.mobile.ui.activity.customer.CustomerServiceFragment;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterNavigator;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The user center's change-password and customer-service pages. */
public class UserCenterJobsTest extends AppHarness {

    /**
     * Both storage permissions. The WeChat save and the screenshot depend on them, and the denial
     * test hands them back to onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private Activity openChangePwd() throws Exception {
        bridge.openUserCenter("{}");
        return launchCenter();
    }

    private Activity openCustomerService() throws Exception {
        bridge.openCustomerService("{}");
        return launchCenter();
    }

    /**
     * The bridge starts the page asynchronously. So the looper is pumped before the started
     * activity is launched, and again after, so the page can build itself.
     */
    private Activity launchCenter() throws Exception {
        pump(200);
        Activity center = launchStarted(game);
        pump(200);
        return center;
    }

    /**
     * Looks the id up by name in the activity's package at run time, so layout ids are matched as
     * strings.
     */
    private static <T extends View> T view(Activity a, String name) {
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    /**
     * Fills the three fields and presses confirm. The names must match the layout's spelling,
     * "comfirm_btn" included.
     */
    private static void type(Activity center, String old, String pwd, String again) {
        ((TextView) view(center, "oldpwd_et")).setText(old);
        ((TextView) view(center, "newpwd_et")).setText(pwd);
        ((TextView) view(center, "newpwd_again_et")).setText(again);
        ((TextView) view(center, "comfirm_btn")).performClick();
    }

    private static boolean awaitToast(String text) throws Exception {
        // Polls up to 60 times, 100 ms apart, because server-side checks answer later than local
        // ones.
        for (int i = 0; i < 60 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            pump(100);
        }
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static void click(GridView grid, int position) throws Exception {
        // A null item view, with the position reused as the id, is all the grid's item listener
        // gets here.
        grid.performItemClick(null, position, position);
        pump(200);
    }

    @Test
    public void changePasswordChecksInputThenChangesItAtTheServer() throws Exception {
        login();
        Activity center = openChangePwd();
        // A fresh account has no password, so the old-password row stays hidden.
        assertFalse(view(center, "old_pwd_ll").getVisibility() == View.VISIBLE);
        // Empty and mismatched new passwords are rejected on the spot, so their toasts are read at
        // once. Only the accepted change waits for the server.
        type(center, "", "", "");
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        type(center, "", "pw1", "pw2");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(center, "", "pw1", "pw1");
        assertTrue(awaitToast("密码修改成功"));
        assertTrue(center.isFinishing());
    }

    @Test
    public void anAccountWithAPasswordMustGiveTheOldOne() throws Exception {
        login();
        type(openChangePwd(), "", "pw1", "pw1");
        assertTrue(awaitToast("密码修改成功"));
        // Signing in again lets the page see that the account now has a password, which shows the
        // old-password row.
        bridge.login();
        pump(1000);
        Activity center = openChangePwd();
        assertEquals(View.VISIBLE, view(center, "old_pwd_ll").getVisibility());
        type(center, "", "pw2", "pw2");
        assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
        // The server refuses a wrong old password and the page stays open. "next_time_tv" then
        // closes it without any change.
        type(center, "wrong", "pw2", "pw2");
        assertTrue(awaitToast("原密码错误"));
        assertFalse(center.isFinishing());
        ((TextView) view(center, "next_time_tv")).performClick();
        assertTrue(center.isFinishing());
    }

    /** The system recreates a page through its no-argument constructor, not newInstance. */
    private static View recreated(Activity center, Class<?> page) throws Exception {
        // The activity must implement UserCenterNavigator for the fragment to be added. The pump
        // lets the fragment create its view.
        android.support.v4.app.Fragment fragment = android.support.v4.app.Fragment.instantiate(center, page.getName());
        ((UserCenterNavigator) center).addFragment(fragment);
        pump(200);
        return fragment.getView();
    }

    @Test
    public void pagesTheSystemRecreatesStillWork() throws Exception {
        initSdk();
        Activity center = openChangePwd();
        View changePwd = recreated(center, ChangePwdFragment.class);
        changePwd.findViewById(center.getResources().getIdentifier("comfirm_btn", "id", center.getPackageName())).performClick();
        // Both recreated pages still react, so they work without anything newInstance would have
        // passed them.
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        View service = recreated(center, CustomerServiceFragment.class);
        click((GridView) service.findViewById(center.getResources().getIdentifier("gridview", "id", center.getPackageName())), 1);
        assertEquals("QQ号已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceRowsDoTheirActions() throws Exception {
        initSdk();
        Activity center = openCustomerService();
        GridView grid = view(center, "gridview");
        // There are six rows by default. The last row's item text holds both the QQ number and the
        // hotline.
        assertEquals(6, grid.getAdapter().getCount());
        String contact = (String) grid.getAdapter().getItem(5);
        assertTrue(contact.contains("3503500350") && contact.contains("400-035-0350"));

        // Row 0 opens a CommonFragmentDialog, found among the activity's support fragments.
        click(grid, 0);
        assertTrue(center instanceof android.support.v4.app.FragmentActivity);
        boolean web = false;
        for (Object f : ((android.support.v4.app.FragmentActivity) center).getSupportFragmentManager().getFragments()) {
            web |= f instanceof CommonFragmentDialog;
        }
        assertTrue(web);

        // Row 1 copies the QQ number to the clipboard; row 2 then shows a dialog with the hotline.
        click(grid, 1);
        ClipboardManager clipboard = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("3503500350", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("QQ号已复制", ShadowToast.getTextOfLatestToast());

        click(grid, 2);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("400-035-0350"));
    }

    @Test
    public void weChatPageLoadsTheQrImageAndSavesThePage() throws Exception {
        initSdk();
        shadowOf(game.getApplication()).grantPermissions(STORAGE);
        Activity center = openCustomerService();
        click(view(center, "gridview"), 3);
        ImageView qr = view(center, "wechat_iv");
        // Row 3 opens the WeChat page, whose QR image loads asynchronously. Up to 50 waits of 100
        // ms are allowed before "right_title_tv" saves the page.
        for (int i = 0; i < 50 && qr.getDrawable() == null; i++) {
            pump(100);
        }
        assertNotNull(qr.getDrawable());
        assertEquals("Evvilio游戏", ((TextView) view(center, "wechat_tv")).getText().toString());
        ((TextView) view(center, "right_title_tv")).performClick();
        assertTrue(awaitToast("图片已保存到相册"));
    }

    @Test
    public void screenshotWaitsForTheStoragePermission() throws Exception {
        initSdk();
        Activity center = openCustomerService();
        click(view(center, "gridview"), 4);
        // Row 4 asks for storage with request code 2. Denying both gives no toast and no save.
        // Once granted, the next click saves a screenshot into the public Pictures folder.
        assertEquals(2, shadowOf(center).getLastRequestedPermission().requestCode);
        center.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        pump(300);
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(game.getApplication()).grantPermissions(STORAGE);
        click(view(center, "gridview"), 4);
        assertTrue(awaitToast("截图已保存到相册"));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.list().length > 0);
    }

    @Test
    public void reducedListWhenOnlineAndWeChatAreHidden() throws Exception {
        initSdk();
        TfzSDK.getInstance().getSDKParams().setProperty("HIDECUSTOMERONLINE", "true");
        TfzSDK.getInstance().getSDKParams().setProperty("HIDECUSTOMERWX", "true");
        try {
            Activity center = openCustomerService();
            GridView grid = view(center, "gridview");
            // Hiding the online and WeChat rows leaves four rows and shifts positions: row 0
            // becomes the QQ copy and row 1 the phone dialog, whose message holds a "tel:" link.
            assertEquals(4, grid.getAdapter().getCount());
            click(grid, 0);
            assertEquals("QQ号已复制", ShadowToast.getTextOfLatestToast());
            click(grid, 1);
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("tel:"));
        } finally {
            TfzSDK.getInstance().getSDKParams().setProperty("HIDECUSTOMERONLINE", "false");
            TfzSDK.getInstance().getSDKParams().setProperty("HIDECUSTOMERWX", "false");
        }
    }
}
