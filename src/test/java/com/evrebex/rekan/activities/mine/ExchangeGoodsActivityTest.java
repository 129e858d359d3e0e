/*
 * Checks that RedirectUtil's redirect code "22", given a url parameter, starts
 * ExchangeGoodsActivity. That activity sets its own title and loads the exact URL, query string
 * included, in its WebView.
 */
package com.evrebex.rekan.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.utils.RedirectUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** ExchangeGoodsActivity shows the shop page that redirect "22" names. */
public class ExchangeGoodsActivityTest extends AppTestCase {

    @Test
    public void redirectOpensTheShopPage() {
        // A bare Activity is built and set up so the redirect has a running context to start from;
        // the started intent is then read with nextStarted.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("url", "https://api.app.example/h5/shop.html?item=7");
        RedirectUtil.getInstance().redirect(from, "22", params);
        ExchangeGoodsActivity shop = start(ExchangeGoodsActivity.class, nextStarted());
        assertEquals("兑换商品", text(shop.getWindow().getDecorView(), R.id.tv_title));
        WebView page = shop.findViewById(R.id.wv_content);
        assertEquals("https://api.app.example/h5/shop.html?item=7", shadowOf(page).getLastLoadedUrl());
    }
}
