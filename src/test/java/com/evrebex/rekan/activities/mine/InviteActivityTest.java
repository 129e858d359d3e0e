/*
 * Covers InviteActivity's invite page, its share sheet, and SMS invites to the phone's contacts.
 * The contacts come from the nested Contacts provider, registered under the contacts authority.
 * The invite code expected in URLs and SMS bodies is the user id written in base 36 and
 * upper-cased. A second test binds one ContactsAdapter row to two contacts in turn, checking that
 * the rebinding neither clears the earlier contact's check nor reports a change.
 */
package com.evrebex.rekan.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.adapters.ContactsAdapter;
import com.evrebex.rekan.apis.Api;
import com.evrebex.rekan.entities.ContactEntity;
import com.evrebex.rekan.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

/** InviteActivity: the invite page, face-to-face and SMS invites with the contacts, sharing with isF2F. */
public class InviteActivityTest extends AppTestCase {

    /** The phone's contacts: one entry. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever projection the caller asks for and fills its first two
            // columns with a name and a number. The query's projection must therefore list the
            // name column before the number.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"妈妈", "13900000009"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Idles briefly, taps tv_share, and returns the content of the newest popup window, which is
     * the share sheet.
     */
    private static View share(InviteActivity screen) {
        idle(100);
        screen.findViewById(R.id.tv_share).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void invitePageFaceToFaceSmsAndShare() {
        signIn(USER);
        // Example: an id of 100 gives "2S", since 100 = 2 * 36 + 28 and digit 28 is s.
        String code = Integer.toString(backend.user(USER).id, 36).toUpperCase();
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new Contacts());
        InviteActivity screen = start(InviteActivity.class);
        WebView page = screen.findViewById(R.id.wv_content);
        assertEquals(Api.INVITE, shadowOf(page).getLastLoadedUrl());

        View sheet = share(screen);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_share_f2f).getVisibility());
        // From this screen the sheet offers face-to-face sharing and hides the moments entry.
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_share_wechat_moments).getVisibility());
        sheet.findViewById(R.id.ll_share_f2f).performClick();
        // Face-to-face sharing loads the backend's inviteUrl, followed by ?code= and the invite
        // code, into the same WebView.
        String f2f = backend.data().get("inviteUrl").getAsString() + "?code=" + code;
        await(() -> f2f.equals(shadowOf(page).getLastLoadedUrl()));

        share(screen).findViewById(R.id.ll_share_sms).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        shadowOf(screen).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Granting in the shadow does not call the activity back, so the result is delivered by
        // hand with the request code the activity used.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView contacts = screen.findViewById(R.id.rv_contacts);
        await(() -> contacts.getChildCount() == 1);
        // Showing the contacts list hides the invite WebView.
        assertEquals(View.GONE, page.getVisibility());
        assertEquals("妈妈", text(contacts.getChildAt(0), R.id.tv_name));
        contacts.getChildAt(0).findViewById(R.id.tv_invite).performClick();
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS goes to the number in the provider's single row.
        assertEquals("smsto:13900000009", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(code));

        // With Constants.shareCount preset to 1, this share must not grant reward "3". The
        // half-second park below gives any late reward request time to reach the backend before
        // the check.
        Constants.shareCount = 1;
        share(screen).findViewById(R.id.ll_share_wechat).performClick();
        await(() -> "分享成功".equals(lastToast()));
        LockSupport.parkNanos(500_000_000L);
        assertFalse(backend.user(USER).rewards.contains("3"));
    }

    @Test
    public void reusedContactRowLeavesTheEarlierContactsCheck() {
        ContactEntity checked = new ContactEntity();
        checked.setCheck(true);
        ContactsAdapter contacts = new ContactsAdapter(R.layout.item_contact, Arrays.asList(checked, new ContactEntity()));
        List<Integer> reported = new ArrayList<>();
        contacts.setOnCheckListener((isChecked, position) -> reported.add(position));
        // One holder is bound to position 0 and then to position 1, as a recycled row would be.
        // The check listener must not fire for the rebind, and the first contact must stay
        // checked.
        BaseViewHolder row = contacts.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        contacts.bindViewHolder(row, 0);
        contacts.bindViewHolder(row, 1);
        assertTrue(checked.isCheck());
        assertTrue(reported.isEmpty());
    }
}
