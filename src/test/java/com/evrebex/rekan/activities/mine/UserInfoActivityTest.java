/*
 * Tests UserInfoActivity's profile rows: head image from the gallery, age from a date picker, sex
 * from a number picker, nickname from an edit popup, and the wechat binding with its gold reward.
 * Each edit goes through the popup window returned by popup() and is confirmed there. The result
 * is then checked both on screen and on the backend user. pickImage and preparePicker are
 * package-visible statics that FeedbackActivityTest reuses.
 */
package com.evrebex.rekan.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;


import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.fragments.main.MineFragment;
import com.evrebex.rekan.fragments.main.MineFragmentTest;
import com.evrebex.rekan.server.Store;
import com.evrebex.rekan.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** UserInfoActivity shows the stored user, edits head image, age, sex and nickname, and binds WeChat. */
public class UserInfoActivityTest extends AppTestCase {

    /**
     * Returns the newest popup window shown in the application; each row's click is expected to
     * have opened one.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void pickImage(Activity screen) throws IOException {
        // System.nanoTime in the name keeps repeated picks within one test from overwriting each
        // other.
        File file = new File(screen.getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 bitmap written as PNG, so the file decodes as a real image, unlike
            // FeedbackActivityTest's zero-filled files.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker must already have been started for a result; the result is delivered to that
        // same intent with a file URI.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    static void preparePicker() {
        // Granting these up front lets image actions go straight to the picker without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void showsTheUserAndEditsHeadImageAgeAndSex() throws Exception {
        signIn(USER);
        UserInfoActivity a = start(UserInfoActivity.class);
        View root = a.getWindow().getDecorView();
        assertEquals("阿福", text(root, R.id.tv_nickName));
        assertEquals(USER, text(root, R.id.tv_phone));
        assertEquals("未绑定", text(root, R.id.tv_wechat));

        preparePicker();
        a.findViewById(R.id.ll_headImg).performClick();
        popup().findViewById(R.id.tv_gallery).performClick();
        pickImage(a);
        await(() -> !Constants.headImg.isEmpty());
        assertEquals(Constants.headImg, backend.user(USER).headImg);
        // The uploaded head image URL lives under the backend's files/ path.
        assertTrue(Constants.headImg.startsWith(backend.url() + "files/"));

        a.findViewById(R.id.ll_age).performClick();
        View age = popup();
        ((DatePicker) age.findViewById(R.id.date_picker)).updateDate(Calendar.getInstance().get(Calendar.YEAR) - 30, 0, 1);
        age.findViewById(R.id.tv_confirm).performClick();
        await(() -> text(root, R.id.tv_age).equals("30"));
        assertEquals("30", backend.user(USER).age);

        a.findViewById(R.id.ll_sex).performClick();
        View sex = popup();
        ((NumberPicker) sex.findViewById(R.id.wp_sex)).setValue(1);
        sex.findViewById(R.id.tv_confirm).performClick();
        await(() -> text(root, R.id.tv_sex).equals("女"));
        assertEquals("女", backend.user(USER).sex);
    }

    @Test
    public void newNicknameShowsHereAndOnTheMineTab() {
        signIn(USER);
        // The Mine tab is opened before the edit, so its name label can show that the change
        // reaches that tab as well.
        View mine = MineFragmentTest.openTab(4, MineFragment.class).getView();
        await(() -> text(mine, R.id.tv_name).equals("阿福"));
        UserInfoActivity a = start(UserInfoActivity.class);
        a.findViewById(R.id.ll_nickName).performClick();
        View pop = popup();
        assertEquals("阿福", text(pop, R.id.et_content));
        ((EditText) pop.findViewById(R.id.et_content)).setText("阿福二号");
        pop.findViewById(R.id.tv_confirm).performClick();
        await(() -> text(a.getWindow().getDecorView(), R.id.tv_nickName).equals("阿福二号"));
        assertEquals("阿福二号", backend.user(USER).nickName);
        await(() -> text(mine, R.id.tv_name).equals("阿福二号"));
    }

    @Test
    public void bindsWechatAndTakesItsReward() {
        signIn(USER);
        UserInfoActivity a = start(UserInfoActivity.class);
        a.findViewById(R.id.ll_wechat).performClick();
        Store.User u = backend.user(USER);
        // The wait ends only once the user's gold reaches 1100 and the label no longer reads 未绑定.
        await(() -> u.gold == 1100 && !text(a.getWindow().getDecorView(), R.id.tv_wechat).equals("未绑定"));
        assertTrue(u.openid.startsWith("o"));
        assertTrue(u.unionId.startsWith("u"));
        assertEquals(u.wechatNick, text(a.getWindow().getDecorView(), R.id.tv_wechat));
        assertTrue(u.wechatNick.startsWith("微信用户"));
        assertTrue(u.rewards.contains("1"));
        // Once bound, the row's arrow is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.iv_wechat_more).getVisibility());
    }
}
