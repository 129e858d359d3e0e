/*
 * Calls RedirectUtil.redirect on a started MainActivity with one fixed params map and checks what
 * each type string does. Tab types select a bottom navigation item id. Screen types start an
 * activity, and those that need an account start LoginActivity while signed out. After signIn a
 * table gives each type's activity and, for some rows, one extra to check. Type 18 requests
 * READ_CONTACTS, and type 19 ends with an openid stored on the backend.
 */
package com.evrebex.rekan.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.MainActivity;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.AdActivity;
import com.evrebex.rekan.activities.MovieActivity;
import com.evrebex.rekan.activities.MovieDetailActivity;
import com.evrebex.rekan.activities.VideoDetailActivity;
import com.evrebex.rekan.activities.info.InfoDetailActivity;
import com.evrebex.rekan.activities.info.MessageDetailActivity;
import com.evrebex.rekan.activities.info.MessagesActivity;
import com.evrebex.rekan.activities.mine.AccountActivity;
import com.evrebex.rekan.activities.mine.AccountDetailActivity;
import com.evrebex.rekan.activities.mine.ExchangeGoodsActivity;
import com.evrebex.rekan.activities.mine.FriendsActivity;
import com.evrebex.rekan.activities.mine.InviteActivity;
import com.evrebex.rekan.activities.mine.LoginActivity;
import com.evrebex.rekan.activities.mine.UserInfoActivity;
import com.evrebex.rekan.activities.mine.WithdrawRecordActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** RedirectUtil.redirect opens the tab or screen of each type, asking for login where the code does. */
public class RedirectUtilTest extends AppTestCase {

    private static final String URL = "https://news.example/a/101";

    /**
     * Every type gets the same map and reads only the keys it needs: mid "1" for type 10, and
     * pushId "m1" comes back as "id" for type 21.
     */
    private static void redirect(MainActivity main, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", URL);
        params.put("mid", "1");
        params.put("pushId", "m1");
        RedirectUtil.getInstance().redirect(main, type, params);
        // The tab change or activity start is posted, so 100 ms is idled before checking.
        idle(100);
    }

    @Test
    public void tabTypesSelectTheirTabAndTheMineTabIsNotTheTaskTab() {
        MainActivity main = start(MainActivity.class);
        BottomNavigationView bnv = main.findViewById(R.id.bnv_menu);
        await(() -> bnv.getMenu().size() == 4);
        // Rows are {type, expected item id}: types 5 and 15 both select item 4, and types 1 and 4
        // both select item 0.
        String[][] typeToTab = {{"2", "1"}, {"3", "2"}, {"5", "4"}, {"1", "0"}, {"4", "0"}, {"15", "4"}};
        for (String[] row : typeToTab) {
            redirect(main, row[0]);
            assertEquals("type " + row[0], Integer.parseInt(row[1]), bnv.getSelectedItemId());
        }
    }

    @Test
    public void screenTypesOpenTheirScreenAskingLoginWhereTheCodeDoes() {
        MainActivity main = start(MainActivity.class);
        // Each of these types starts LoginActivity while signed out, and one intent is consumed
        // per type.
        for (String type : "7 11 12 13 14 16 17 18 19 20 23".split(" ")) {
            redirect(main, type);
            assertEquals("type " + type, LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        signIn(USER);
        // Rows are {type, activity, extra key or null, expected value}; 13 and 14 differ only by a
        // type extra of "cash" or "gold", and 22 and 23 both pass the url on.
        Object[][] table = {
                {"6", AdActivity.class, "url", URL}, {"7", MessagesActivity.class, null, null},
                {"8", InfoDetailActivity.class, "source", "0"}, {"9", VideoDetailActivity.class, "type", "video"},
                {"10", MovieDetailActivity.class, "mid", "1"}, {"11", AccountActivity.class, null, null},
                {"12", WithdrawRecordActivity.class, null, null}, {"13", AccountDetailActivity.class, "type", "cash"},
                {"14", AccountDetailActivity.class, "type", "gold"}, {"16", InviteActivity.class, null, null},
                {"17", UserInfoActivity.class, null, null}, {"20", FriendsActivity.class, null, null},
                {"21", MessageDetailActivity.class, "id", "m1"}, {"22", ExchangeGoodsActivity.class, "url", URL},
                {"23", ExchangeGoodsActivity.class, "url", URL}, {"24", MovieActivity.class, null, null}};
        for (Object[] row : table) {
            redirect(main, (String) row[0]);
            Intent next = nextStarted();
            assertEquals("type " + row[0], ((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            // Only rows that name a key check an extra.
            if (row[2] != null) assertEquals("type " + row[0], row[3], next.getStringExtra((String) row[2]));
        }
        redirect(main, "18");
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        redirect(main, "19");
        // Type 19 finishes only when the backend has stored an openid for the user.
        await(() -> !backend.user(USER).openid.isEmpty());
    }
}
