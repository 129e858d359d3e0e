package com.evrebex.rekan.activities.mine;

import static com.evrebex.rekan.activities.mine.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;

import java.util.Map;

import org.junit.Test;

/** FeedbackActivity, opened from the settings screen, sends up to 4 images (user/upload) with me/Feedback. */
public class FeedbackActivityTest extends AppTestCase {

    @Test
    public void sendsFeedbackWithFourImages() throws Exception {
        signIn(USER);
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.ll_feedback).performClick();
        FeedbackActivity a = start(FeedbackActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent);
        View root = a.getWindow().getDecorView();
        UserInfoActivityTest.preparePicker();
        for (int i = 0; i < 4; i++) {
            a.findViewById(R.id.tv_add).performClick();
            UserInfoActivityTest.pickImage(a);
        }
        assertEquals("(4/4)", text(root, R.id.tv_img_num));
        a.findViewById(R.id.tv_add).performClick();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        type(a, R.id.et_desc, "图片打不开");
        type(a, R.id.et_contact, USER);
        assertEquals("5/150", text(root, R.id.tv_text_num));
        a.findViewById(R.id.tv_submit).performClick();
        await(a::isFinishing);
        assertEquals("感谢您的反馈，我们会尽快处理", lastToast());
        Map<String, Object> sent = backend.feedback().get(0);
        assertEquals("图片打不开", sent.get("adviseContent"));
        assertEquals(USER, sent.get("contact"));
        assertEquals(4, ((String) sent.get("img")).split(",").length);
    }
}
