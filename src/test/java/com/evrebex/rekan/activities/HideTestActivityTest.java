/*
 * Checks a hidden entry: five clicks on UserInfoActivity's title start HideTestActivity, whose
 * info text lists the version, the channel, a device ID and the signed-in user's account.
 */
package com.evrebex.rekan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.mine.UserInfoActivity;
import com.evrebex.rekan.entities.UserEntity;

import org.junit.Test;

/** Five taps on UserInfoActivity's title open HideTestActivity with the tester's values. */
public class HideTestActivityTest extends AppTestCase {

    @Test
    public void fiveTapsOnTheProfileTitleOpenTheTestPage() {
        UserEntity user = signIn(USER);
        UserInfoActivity profile = start(UserInfoActivity.class);
        View title = profile.findViewById(R.id.tv_title);
        idle(5000);
        // Four taps leave the start queue empty; only the fifth starts HideTestActivity.
        for (int i = 0; i < 4; i++) {
            title.performClick();
        }
        assertNull(nextStarted());
        title.performClick();
        Intent next = nextStarted();
        assertEquals(HideTestActivity.class.getName(), next.getComponent().getClassName());

        HideTestActivity page = start(HideTestActivity.class, next);
        String info = text(page.getWindow().getDecorView(), R.id.tv_info);
        // Only the text before the device ID line is compared exactly, since that value depends on
        // the device; the text must end with the account of the user signed in above.
        assertEquals("版本：1.0.0\n渠道：official", info.substring(0, info.indexOf("\n设备ID：")));
        assertTrue(info, info.endsWith("\n用户ID：" + user.getAccount()));
    }
}
