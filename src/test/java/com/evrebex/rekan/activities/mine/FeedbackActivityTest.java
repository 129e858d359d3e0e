/*
 * Exercises FeedbackActivity's image picking and submit flow. The success test opens it from
 * SettingActivity and picks four images with UserInfoActivityTest's picker helpers. It then checks
 * the counters, checks that a fifth pick starts nothing, and reads back what the backend stored.
 * The three failure tests share submitFails, and each breaks the upload a different way: signed
 * out, a file that does not exist, and a cache path that blocks compression.
 */
package com.evrebex.rekan.activities.mine;

import static com.evrebex.rekan.activities.mine.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.utils.RetrofitManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

/** FeedbackActivity, opened from the settings screen, sends up to 4 images (user/upload) with me/Feedback. */
public class FeedbackActivityTest extends AppTestCase {

    @Test
    public void sendsFeedbackWithFourImages() throws Exception {
        signIn(USER);
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.ll_feedback).performClick();
        FeedbackActivity a = start(FeedbackActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent);
        View root = a.getWindow().getDecorView();
        // Granting storage and camera permissions first lets tv_add go straight to the picker
        // instead of asking for them.
        UserInfoActivityTest.preparePicker();
        for (int i = 0; i < 4; i++) {
            a.findViewById(R.id.tv_add).performClick();
            UserInfoActivityTest.pickImage(a);
        }
        assertEquals("(4/4)", text(root, R.id.tv_img_num));
        // With four images picked, the add button must not start another picker, so the for-result
        // queue stays empty.
        a.findViewById(R.id.tv_add).performClick();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        type(a, R.id.et_desc, "图片打不开");
        type(a, R.id.et_contact, USER);
        // The counter counts the description's characters: 图片打不开 has 5, against a limit of 150.
        assertEquals("5/150", text(root, R.id.tv_text_num));
        a.findViewById(R.id.tv_submit).performClick();
        await(a::isFinishing);
        assertEquals("感谢您的反馈，我们会尽快处理", lastToast());
        Map<String, Object> sent = backend.feedback().get(0);
        assertEquals("图片打不开", sent.get("adviseContent"));
        assertEquals(USER, sent.get("contact"));
        // Image URLs travel as one comma-joined string in img, so four uploads give four parts.
        assertEquals(4, ((String) sent.get("img")).split(",").length);
    }

    @Test
    public void anImageTheServerRefusesSaysSubmittingFailed() throws Exception {
        // Signed out: user/upload answers result false.
        submitFails(image(10));
    }

    @Test
    public void anImageThatCannotBeSentSaysSubmittingFailed() throws Exception {
        signIn(USER);
        // gone.png is never written, so the picked URI points at a missing file and the upload
        // body cannot be read.
        submitFails(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png"));
        // OkHttp 3 pools the connection whose request body failed to write; close it for the next tests.
        Field retrofit = RetrofitManager.class.getDeclaredField("ourInstance");
        retrofit.setAccessible(true);
        ((OkHttpClient) ((Retrofit) retrofit.get(null)).callFactory()).connectionPool().evictAll();
    }

    @Test
    public void anImageThatCannotBeCompressedSaysSubmittingFailed() throws Exception {
        signIn(USER);
        // Images over 100 KB are compressed into the cache's images folder, here a file in its way.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "images").toPath(), new byte[0]);
        // 200 * 1024 = 204800 bytes, twice the 100 KB threshold, so this image takes the
        // compression path.
        submitFails(image(200 * 1024));
    }

    private static File image(int size) throws IOException {
        // The contents are all zero bytes; only the size matters to these tests.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + size + ".png");
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** Picks the image, fills the form in and submits: the user is told it failed, nothing is sent. */
    private static void submitFails(File image) {
        FeedbackActivity a = start(FeedbackActivity.class);
        UserInfoActivityTest.preparePicker();
        a.findViewById(R.id.tv_add).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker result is delivered directly with the given file URI, skipping pickImage,
        // which would write a real bitmap.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        type(a, R.id.et_desc, "图片打不开");
        type(a, R.id.et_contact, USER);
        a.findViewById(R.id.tv_submit).performClick();
        await(() -> "提交失败".equals(lastToast()));
        assertTrue(backend.feedback().isEmpty());
    }
}
