/*
 * Drives daily sign-in on the Mine tab of MainActivity against the test backend, checking both the
 * screen and the backend's user record. openMine signs in, selects tab 4 and waits for the
 * seven-item sign-in week; each test must call it first. The first test shows that sign-in without
 * a read today opens a dialog that leads to tab 0 and records nothing. Once a read is recorded,
 * sign-in pays the day's gold from the backend's signIn array, and the reward video pays it again.
 * The second test makes up a past day by video. Gold is checked against a starting balance of
 * 1000.
 */
package com.evrebex.rekan.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.MainActivity;
import com.evrebex.rekan.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in on MineFragment: SignIn and its dialog, "1002" to reading, make-up and doubling by the reward video. */
public class SignInTest extends AppTestCase {

    /**
     * Set by openMine; null until a test calls it.
     */
    private BottomNavigationView tabs;
    private View mine;

    private void openMine() {
        signIn(USER);
        MainActivity main = start(MainActivity.class);
        tabs = main.findViewById(R.id.bnv_menu);
        // Waits for all four menu items so that setSelectedItemId(4) has an item to select.
        await(() -> tabs.getMenu().size() == 4);
        tabs.setSelectedItemId(4);
        // Selecting the tab does not create the fragment's view at once, so this waits until a
        // MineFragment has one.
        await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment && f.getView() != null));
        mine = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get().getView();
        // Seven rows, one per day of the shown week; their click handlers and labels are used
        // below.
        await(() -> ((RecyclerView) mine.findViewById(R.id.rv_sign_in)).getChildCount() == 7);
    }

    /**
     * Matches on the title text, so a dialog that is still showing with another title does not
     * satisfy the wait; returns the dialog that matched.
     */
    private static Dialog awaitDialog(String title) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null
                && title.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title)));
        return ShadowDialog.getLatestDialog();
    }

    private static String today() {
        // Same yyyy-MM-dd form as the backend's dayReads and signDays keys, in the default time
        // zone, as LocalDate.now uses.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void signInAsksToReadFirstThenRewardsAndDoublesByVideo() {
        openMine();
        mine.findViewById(R.id.iv_sign_in).performClick();
        // This dialog is found by its tv_content body, not by a title.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog toRead = ShadowDialog.getLatestDialog();
        assertEquals("今天还没有阅读文章，先去阅读一篇再来签到吧", text(toRead.getWindow().getDecorView(), R.id.tv_content));
        toRead.findViewById(R.id.tv_confirm).performClick();
        // Confirm sends the user to tab 0 to read, and no sign-in day is stored.
        assertEquals(0, tabs.getSelectedItemId());
        assertTrue(backend.user(USER).signDays.isEmpty());

        // One read today lets the next sign-in pass; reselecting tab 4 and idling 600 ms lets the
        // Mine tab refresh before the click.
        backend.user(USER).dayReads.put(today(), 1);
        tabs.setSelectedItemId(4);
        idle(600);
        mine.findViewById(R.id.iv_sign_in).performClick();
        Dialog signed = awaitDialog("签到成功");
        // getValue runs Monday=1 to Sunday=7, so the index is 0 to 6; on a Wednesday it is 2.
        int gold = backend.data().getAsJsonArray("signIn").get(LocalDate.now().getDayOfWeek().getValue() - 1).getAsInt();
        assertEquals("+" + gold + "金币", text(signed.getWindow().getDecorView(), R.id.tv_gold));
        assertTrue(backend.user(USER).signDays.contains(today()));
        assertEquals(1000 + gold, backend.user(USER).gold);

        signed.findViewById(R.id.tv_double).performClick();
        // 5000 ms of simulated time lets the reward video run to its end before the doubled dialog
        // appears.
        idle(5000);
        Dialog doubled = awaitDialog("翻倍成功");
        // The doubled dialog shows the extra amount, the same as the first, so the balance becomes
        // 1000 + 2 * gold.
        assertEquals("+" + gold + "金币", text(doubled.getWindow().getDecorView(), R.id.tv_gold));
        await(() -> text(mine, R.id.tv_gold_num).equals(String.valueOf(1000 + 2 * gold)));
        assertEquals(1000 + 2 * gold, backend.user(USER).gold);
        // After sign-in the button's image is the btn_signed drawable.
        assertEquals(R.drawable.btn_signed, shadowOf(((ImageView) mine.findViewById(R.id.iv_sign_in)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pastDayIsMadeUpByVideo() {
        backend.data().addProperty("signWeeksBack", 1); // last week's Monday is past on any weekday
        openMine();
        // With the week one back, child 0 is last week's Monday, which is already past and shows
        // the make-up label 补签.
        RecyclerView week = mine.findViewById(R.id.rv_sign_in);
        assertEquals("补签", text(week.getChildAt(0), R.id.tv_date));
        week.getChildAt(0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("立即观看", text(ask.getWindow().getDecorView(), R.id.tv_confirm));
        // Confirming the ask dialog starts the reward video; the make-up is granted only after it
        // completes.
        ask.findViewById(R.id.tv_confirm).performClick();
        idle(5000);
        Dialog madeUp = awaitDialog("补签成功");
        // Index 0 is Monday's amount, matching the day made up.
        int gold = backend.data().getAsJsonArray("signIn").get(0).getAsInt();
        assertEquals("+" + gold + "金币", text(madeUp.getWindow().getDecorView(), R.id.tv_gold));
        // The label changes once the list reloads after the make-up.
        await(() -> !text(week.getChildAt(0), R.id.tv_date).equals("补签"));
        assertTrue(backend.user(USER).signDays.contains(LocalDate.now().minusWeeks(1).with(DayOfWeek.MONDAY).toString()));
        assertEquals(1000 + gold, backend.user(USER).gold);
    }
}
