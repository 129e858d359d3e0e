/*
 * Runs all of SettingActivity's rows in one test. It writes a 2048-byte cache file, checks the
 * size label, clears the cache, and waits for the QQ number from the backend before checking that
 * a tap copies it. It then checks that the feedback and both agreement rows start the right
 * screens with the agreement URLs.
 */
package com.evrebex.rekan.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.apis.Api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** SettingActivity: feedback, agreements, cache size and clearing, the QQ fan group (FansQQ). */
public class SettingActivityTest extends AppTestCase {

    @Test
    public void settingsOpenFeedbackAndAgreementsClearTheCacheAndCopyTheQqGroup() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        signIn(USER);
        SettingActivity screen = start(SettingActivity.class);
        View root = screen.getWindow().getDecorView();
        // 2048 / 1024 = 2, shown with two decimals as 2.00KB; this assumes the cache holds nothing
        // else.
        assertEquals("2.00KB", text(root, R.id.tv_cache_size));
        screen.findViewById(R.id.ll_cache).performClick();
        // An emptied cache shows 0K rather than 0.00KB, so zero is formatted differently.
        assertEquals("0K", text(root, R.id.tv_cache_size));
        assertFalse(cached.exists());

        String qq = backend.data().get("qq").getAsString();
        // The QQ number arrives asynchronously, so the test waits for the label before tapping to
        // copy.
        await(() -> text(root, R.id.tv_qq).equals(qq));
        screen.findViewById(R.id.ll_qq).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(qq, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.ll_feedback).performClick();
        // Each row's intent is read right after its click, so intents from different rows never
        // mix.
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.ll_user_agreement).performClick();
        Intent user = nextStarted();
        assertEquals(AgreementActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(Api.USER_AGREEMENT, user.getStringExtra("url"));
        screen.findViewById(R.id.ll_privacy_agreement).performClick();
        assertEquals(Api.PRIVACY_AGREEMENT, nextStarted().getStringExtra("url"));
    }
}
