/*
 * Checks that AdJsonParser maps server JSON onto the getters the views read. parseSingleAd fills
 * one AdEntity from the "ad" object. parsePushMap returns a map whose "config" entry is a
 * ConfigEntity. parseRetCode reads "ret" and falls back to fixed codes when the text is empty or
 * unusable.
 */
package cn.norralin.ztsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.entity.ConfigEntity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdJsonParserTest {

    @Test
    public void serverAdReachesTheGettersTheViewsRead() {
        // The JSON keys do not match the getters one to one: "name" feeds getTitle, "title" feeds
        // getIconUrl and "icon" feeds getAppIconUrl, as the assertions below pin down.
        AdEntity ad = AdJsonParser.parseSingleAd("{\"ret\":0,\"ad\":{\"ad_id\":7,\"name\":\"跑酷\","
                + "\"title\":\"push.png\",\"description\":\"简介\",\"click_url\":\"http://c\","
                + "\"download_url\":\"http://d/x.apk\",\"icon\":\"icon.png\",\"image\":\"banner.png\","
                + "\"package_name\":\"com.x\",\"app_hits\":\"1万次\",\"s_time\":5,\"e_time\":9,"
                + "\"action_name\":\"下载\",\"tag\":\"t\",\"package_size\":\"3MB\","
                + "\"app_image\":{\"0\":\"a.png\",\"1\":\"\",\"2\":\"b.png\"},\"award_score\":\"100\","
                + "\"fee_type\":\"cpa\",\"app_ver\":\"1.0\",\"app_star\":\"4\",\"extra\":\"e\",\"enable_signin\":\"N\"}}");
        assertEquals(7, ad.getAdId());
        assertEquals("跑酷", ad.getTitle());
        assertEquals("push.png", ad.getIconUrl());
        assertEquals("icon.png", ad.getAppIconUrl());
        assertEquals("banner.png", ad.getImageUrl());
        assertEquals("http://d/x.apk", ad.getDownloadUrl());
        assertEquals("3MB", ad.getPackageSize());
        assertEquals("1万次", ad.getAppHits());
        // app_image is an object keyed "0", "1" and "2". The empty "1" entry is dropped, so two
        // screenshots remain in key order.
        assertEquals(Arrays.asList("a.png", "b.png"), ad.getScreenshots());
        assertEquals("100", ad.getAwardScore());
        assertEquals("t", ad.getTag());
        assertEquals(5, ad.getStartTime());
        assertEquals(9, ad.getEndTime());
        assertEquals("下载", ad.getActionName());
    }

    @Test
    public void configFlagsReachTheirGetters() {
        // The map's values are cast by the caller. The cast holds only because "config" is parsed
        // into a ConfigEntity.
        ConfigEntity config = (ConfigEntity) AdJsonParser.parsePushMap("{\"ret\":0,\"config\":{"
                + "\"wifi_download_confirm\":true,\"3g_download_confirm\":false,\"report_records_limit\":4,"
                + "\"report_event_limit\":9,\"push_view\":true,\"offer_view\":false,\"banner_view\":true,"
                + "\"pop_view\":false}}").get("config");
        assertTrue(config.isConfirmOnWifi());
        assertFalse(config.isConfirmOnMobile());
        assertEquals(4, config.getReportRecordsLimit());
        assertEquals(9, config.getReportEventLimit());
        // push_view feeds getFloatEnabled, offer_view feeds isDetailPageEnabled, banner_view feeds
        // isShowDetail and pop_view feeds isGridDetailPageEnabled. The values alternate true and
        // false, so swapping any two of these mappings would fail an assertion.
        assertTrue(config.getFloatEnabled());
        assertFalse(config.isDetailPageEnabled());
        assertTrue(config.isShowDetail());
        assertFalse(config.isGridDetailPageEnabled());
    }

    @Test
    public void retCodeOfEmptyBadAndGoodText() {
        // Empty text gives 888. Text that is not JSON, or JSON without "ret", gives 999. Otherwise
        // the sent "ret" comes back, here 2.
        assertEquals(888, AdJsonParser.parseRetCode(""));
        assertEquals(999, AdJsonParser.parseRetCode("<html>"));
        assertEquals(999, AdJsonParser.parseRetCode("{\"msg\":\"x\"}"));
        assertEquals(2, AdJsonParser.parseRetCode("{\"ret\":2}"));
    }
}
