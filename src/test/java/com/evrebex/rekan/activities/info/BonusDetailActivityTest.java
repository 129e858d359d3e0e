/*
 * Robolectric test of BonusDetailActivity reached from an article as a guest. A guest taps the
 * login hint in InfoDetailActivity, which opens the rules screen. The test then taps its login
 * button, signs in, and checks that the button is gone once the screen resumes.
 */
package com.evrebex.rekan.activities.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.mine.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** BonusDetailActivity (BonusNote), reached from an article's guest hint, with its login button. */
public class BonusDetailActivityTest extends AppTestCase {

    @Test
    public void aGuestReadsTheRulesAndCanLogIn() {
        InfoDetailActivity article = start(InfoDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                InfoDetailActivity.class).putExtra("url", "https://news.example/a/101").putExtra("source", "1"));
        // As a guest the article shows ll_login_hint, and tapping it starts the activity captured
        // by nextStarted.
        article.findViewById(R.id.ll_login_hint).performClick();
        // The screen is built through a controller, not start, so that it can be paused and
        // resumed after signing in below.
        ActivityController<BonusDetailActivity> controller = Robolectric.buildActivity(BonusDetailActivity.class, nextStarted()).setup();
        View root = controller.get().getWindow().getDecorView();
        // The rules text arrives asynchronously, so the title is awaited before the content is
        // checked.
        await(() -> text(root, R.id.tv_title).equals("阅读奖励规则"));
        assertTrue(text(root, R.id.tv_content).startsWith("1. 登录后阅读文章，进度条走满即得金币。\n2. "));

        root.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        signIn(USER);
        // The pause and resume cycle gives the screen an onResume after signIn; only after it is
        // the login button expected to be GONE.
        controller.pause().resume();
        assertEquals(View.GONE, root.findViewById(R.id.tv_login).getVisibility());
    }
}
