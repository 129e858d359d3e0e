/*
 * Tests MainActivity, both signed out and signed in, against the test backend. tabs waits for Init
 * to build the four tabs, shown checks which fragment is visible, and tapMessage opens
 * MessagesActivity and taps the newest message after setting every message's clickType, which
 * decides where the tap leads. The tests cover tab titles and stored init values, double-tap
 * refresh and back navigation, a message that reopens MainActivity on another tab, the contacts
 * reward with and without contacts, and a WebView download that ends in an install intent.
 */
package com.evrebex.rekan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.MainActivity;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.info.MessagesActivity;
import com.evrebex.rekan.fragments.main.InfoFragment;
import com.evrebex.rekan.fragments.main.MineFragment;
import com.evrebex.rekan.server.Store;
import com.evrebex.rekan.utils.SpUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** MainActivity's tabs and the tab a new intent names; the contacts reward, also without a contacts cursor; the web page's download, with no storage permission asked. */
public class MainActivityTest extends AppTestCase {

    private static BottomNavigationView tabs(MainActivity main) {
        BottomNavigationView bnv = main.findViewById(R.id.bnv_menu);
        // The menu is filled after the Init answer arrives, so four items mean the tabs are built.
        await(() -> bnv.getMenu().size() == 4);
        return bnv;
    }

    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        // A fragment that was never added counts as not shown.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.isVisible();
        return false;
    }

    /** Taps the newest message of the signed-in seed user, set to redirect by this type. */
    private static void tapMessage(String clickType) {
        // Changing the backend's stored messages changes what the next message list call returns;
        // the seed user has two messages, as the await below expects.
        for (Store.Msg msg : backend.user(USER).msgs) msg.clickType = clickType;
        RecyclerView rv = start(MessagesActivity.class).findViewById(R.id.rv_content);
        // Both the adapter count and the laid-out children are awaited, because getChildAt(0)
        // needs a laid-out row.
        await(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2);
        rv.getChildAt(0).performClick();
        idle(100);
    }

    @Test
    public void buildsTabsFromInitRefreshesOnDoubleTapAndBacksOut() {
        MainActivity main = start(MainActivity.class);
        BottomNavigationView bnv = tabs(main);
        Menu menu = bnv.getMenu();
        assertEquals("资讯 视频 电影 我的", menu.getItem(0).getTitle() + " " + menu.getItem(1).getTitle() + " "
                + menu.getItem(2).getTitle() + " " + menu.getItem(3).getTitle());
        // The bottom navigation's first child holds the item views, and its second child is the
        // video tab.
        View videoTab = ((ViewGroup) bnv.getChildAt(0)).getChildAt(1);
        assertEquals("an unselected tab shows its title", View.VISIBLE, videoTab.findViewById(com.google.android.material.R.id.smallLabel).getVisibility());
        // Init's values are kept in SpUtils under these keys; the expected strings are the
        // backend's seed data.
        assertEquals("1.0.1", SpUtils.getString(main, "jsversion@evrebex", ""));
        assertEquals("945000001", SpUtils.getString(main, "ttadFeed@evrebex", ""));
        await(() -> main.findViewById(R.id.rv_content) != null
                && ((RecyclerView) main.findViewById(R.id.rv_content)).getAdapter().getItemCount() > 1);
        RecyclerView list = main.findViewById(R.id.rv_content);
        int rows = list.getAdapter().getItemCount();
        // Selecting the already selected tab twice is the double tap, and the test expects the
        // info list to end up with more rows than before.
        bnv.setSelectedItemId(0);
        bnv.setSelectedItemId(0);
        await(() -> list.getAdapter().getItemCount() > rows);
        // Id 4 selects the mine tab, which is the fourth of four items, so item ids here are not
        // the positions 0 to 3.
        bnv.setSelectedItemId(4);
        // The 2500 ms let the fragment switch settle before visibility is read.
        idle(2500);
        assertTrue(shown(main, MineFragment.class));
        assertFalse(shown(main, InfoFragment.class));
        // Back from another tab first returns to tab 0; a second back does not finish yet, and
        // only a third finishes the activity.
        main.onBackPressed();
        idle(100);
        assertEquals(0, bnv.getSelectedItemId());
        assertTrue(shown(main, InfoFragment.class));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void redirectFromAnotherScreenSelectsTheNamedTab() {
        signIn(USER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        BottomNavigationView bnv = tabs(controller.get());
        // clickType 2 makes the message redirect to MainActivity. The intent it starts is handed
        // to the existing activity with newIntent, and that activity's selected tab becomes id 1.
        tapMessage("2");
        Intent intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller.newIntent(intent);
        idle(100);
        assertEquals(1, bnv.getSelectedItemId());
    }

    @Test
    public void contactsRewardAsksPermissionThenClaims() {
        signIn(USER);
        MainActivity main = start(MainActivity.class);
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        contacts.setResults(new Object[][]{{"张三", "13900000000"}});
        shadowOf(main.getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
        tapMessage("18");
        // Tapping a message with clickType 18 makes the activity ask for READ_CONTACTS first.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_CONTACTS, asked[0]);
        shadowOf(main.getApplication()).grantPermissions(asked);
        // Robolectric answers no permission request, so the grant is made on the shadow
        // application and the result callback is called by hand, with request code 5 and 0,
        // PackageManager.PERMISSION_GRANTED.
        main.onRequestPermissionsResult(5, asked, new int[]{0});
        await(() -> "通讯录授权奖励+200金币".equals(lastToast()));
        // 1200 is the seed user's 1000 gold plus the 200 that the toast reports.
        assertEquals(1200, backend.user(USER).gold);
    }

    @Test
    public void noContactsClaimsNothing() {
        signIn(USER);
        MainActivity main = start(MainActivity.class);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        tapMessage("18");
        // With the permission granted and no cursor set, the contacts query has nothing to read,
        // and the test expects a dialog instead of a claim.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        int[] waited = {0};
        // The counter makes await run 41 rounds, about 2050 ms of looper time plus real waiting,
        // so a late claim would still have time to reach the backend before the check.
        await(() -> waited[0]++ > 40);
        assertFalse(backend.user(USER).rewards.contains("2"));
    }

    @Test
    public void webDownloadIsFetchedAndInstalled() {
        // Points Robolectric's external storage at the folder above Downloads, so the download
        // destination lies in that same tree.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        MainActivity main = start(MainActivity.class);
        AdActivity ad = start(AdActivity.class, new Intent(main, AdActivity.class).putExtra("url", "https://news.example/ad/901"));
        WebView web = ad.findViewById(R.id.wv_content);
        // The download listener is called by hand with an APK mime type; the test expects a toast
        // and one enqueued request.
        shadowOf(web).getDownloadListener().onDownloadStart("https://dl.example/app.apk", "", "", "application/vnd.android.package-archive", 1);
        assertEquals("正在下载...", lastToast());
        DownloadManager manager = main.getSystemService(DownloadManager.class);
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("https://dl.example/app.apk", shadowOf(request).getUri().toString());
        // Robolectric's DownloadManager never finishes on its own, so the test sets the status and
        // sends the completion broadcast itself.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle(100);
        Intent install = nextStarted();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install data is a content URI from the app's FileProvider authority.
        assertEquals("com.evrebex.rekan.fileProvider", install.getData().getAuthority());
    }
}
