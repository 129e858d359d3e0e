/*
 * Checks helpers that other code uses. md5 must give all 32 hex digits, including a leading zero.
 * Base64 must round-trip Chinese text and decode the backend's Init regexes into patterns that
 * tell article links from video links. biggerDate must compare yyyy-MM-dd days, and div must round
 * half up to a given scale.
 */
package com.evrebex.rekan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.apis.IndexApi;
import com.evrebex.rekan.entities.InitEntity;

import java.util.regex.Pattern;

import org.junit.Test;

/** Rules the jobs rest on: md5 digits, base64 of text and of the server's regexes, biggerDate, div. */
public class UtilsTest extends AppTestCase {

    @Test
    public void md5KeepsLeadingZeros() {
        // The digest of "a" begins with a zero, so the result must keep 32 lower-case hex digits.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", CryptUtil.md5("a"));
    }

    @Test
    public void base64RoundTripsChineseAndCarriesTheServersRegexes() {
        assertEquals("阅读赚金币 +50", Utils.base64Decode(Utils.base64Encode("阅读赚金币 +50")));
        // A real blocking Init call to the backend; the regexes arrive base64-encoded.
        InitEntity init = RetrofitManager.create(IndexApi.class).init("Init").blockingFirst().getPayload();
        Pattern news = Pattern.compile(Utils.base64Decode(init.getNewsDetailRegular()));
        Pattern video = Pattern.compile(Utils.base64Decode(init.getVideoDetailRegular()));
        assertTrue(news.matcher("https://news.example/a/101").find());
        // The news pattern must not match a video link, or video links would be routed as
        // articles.
        assertFalse(news.matcher("https://news.example/v/7").find());
        assertTrue(video.matcher("https://news.example/v/7").find());
    }

    @Test
    public void biggerDateComparesDays() {
        // Returns 0 for the same day, 1 when the first date is later, 2 when it is earlier (a leap
        // day against 1 March here), and -1 when the first text is not a date.
        assertEquals(0, Utils.biggerDate("2024-03-01", "2024-03-01"));
        assertEquals(1, Utils.biggerDate("2024-03-02", "2024-03-01"));
        assertEquals(2, Utils.biggerDate("2024-02-29", "2024-03-01"));
        assertEquals(-1, Utils.biggerDate("昨天", "2024-03-01"));
    }

    @Test
    public void divRoundsHalfUpToTheScale() {
        // a / b rounded half up to scale decimals: 270/1080 = 0.25; 2/3 = 0.6666… gives 0.667;
        // 1/2000 = 0.0005 rounds up to 0.001; 1079/1080 = 0.99907 gives 0.999.
        assertEquals(0.25f, Utils.div(270, 1080, 3), 0f);
        assertEquals(0.667f, Utils.div(2, 3, 3), 0f);
        assertEquals(0.001f, Utils.div(1, 2000, 3), 0f);
        assertEquals(0.999f, Utils.div(1079, 1080, 3), 0f);
    }
}
