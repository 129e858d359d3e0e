/*
 * Feed item model that serves both news items and ads in a multi-type list adapter. getItemType,
 * required by MultiItemEntity, combines the raw type and style_type into one of the INFO_* or AD_*
 * view-type constants. The fastjson @JSONField annotation binds the item_type key to type.
 * Thumbnails, ad content and the bottom-left mark are held in non-static inner classes, so each of
 * their instances belongs to an enclosing InfoEntity; the accessors expose snake_case fields under
 * camelCase names and only get or set.
 */
package com.evrebex.rekan.entities;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class InfoEntity implements MultiItemEntity {

    private String id;
    private String recoid;
    private String title;

    private List<NewsThumbnail> thumbnails;
    private String url;
    private String source_name;
    private String app_download_url;
    private String app_download_desc;
    private AdContent ad_content;
    private int style_type;
    /**
     * read and dot start false on every new instance until their setters change them.
     */
    private boolean read = false;
    /**
     * This is the only renamed field: the JSON key item_type fills type, which getItemType tests
     * against 8 to choose the ad branch.
     */
    @JSONField(name = "item_type")
    private int type;

    private String show_impression_url;
    private String summary;
    private NewsBottomLeftMark bottom_left_mark;
    /**
     * Typed as Object, so any value can be stored and callers must cast it when reading.
     */
    private Object adView;
    private boolean dot = false;

    public Object getAdView() {
        return adView;
    }

    public void setAdView(Object adView) {
        this.adView = adView;
    }

    public boolean isDot() {
        return dot;
    }

    public void setDot(boolean dot) {
        this.dot = dot;
    }

    // 标准资讯
    public final static int INFO_STANDARD = 0;
    // 右图资讯
    public final static int INFO_SINGLE_RIGHT_IMAGE = 1;
    // 左图资讯
    public final static int INFO_SINGLE_LEFT_IMAGE = 2;
    // 大图资讯
    public final static int INFO_SINGLE_LARGE_IMAGE = 3;
    // 纯文本资讯
    public final static int INFO_PURE_TEXT = 4;
    // 纯图资讯
    public final static int INFO_PURE_IMAGE = 5;

    // 标准广告
    public final static int AD_STANDARD = 6;
    // 右图广告
    public final static int AD_SINGLE_RIGHT_IMAGE = 7;
    // 信息流广告
    public final static int AD_TEXT_WITH_IMAGE = 8;
    // 通栏广告
    public final static int AD_TEXT_COVER_IMAGE = 9;
    // 头条广告
    public final static int AD_TT = 1001;
    // 广点通广告
    public final static int AD_GDT = 1002;

    @Override
    public int getItemType() {
        // The same style_type code maps differently in each branch: type 8 with style_type 3
        // yields AD_TEXT_WITH_IMAGE (8), while type 0 with style_type 3 yields
        // INFO_SINGLE_LARGE_IMAGE (3).
        if (type == 8) {
            //广告样式处理
            switch (style_type) {
                case 1:
                    return AD_SINGLE_RIGHT_IMAGE;
                case 3:
                    return AD_TEXT_WITH_IMAGE;
                case 5:
                    return AD_STANDARD;
                case 88:
                    return AD_TEXT_COVER_IMAGE;
                // AD_TT and AD_GDT pass through unchanged; for example, a style_type of 1001
                // returns 1001.
                case AD_TT:
                    return AD_TT;
                case AD_GDT:
                    return AD_GDT;
            }
        } else {
            //普通资讯样式处理
            switch (style_type) {
                case 1:
                    return INFO_SINGLE_RIGHT_IMAGE;
                case 2:
                    return INFO_SINGLE_LEFT_IMAGE;
                case 3:
                    return INFO_SINGLE_LARGE_IMAGE;
                case 4:
                    return INFO_PURE_TEXT;
                // Style 5 and any unlisted style both end at INFO_STANDARD.
                case 5:
                    return INFO_STANDARD;
                case 6:
                    return INFO_PURE_IMAGE;
            }
        }
        // Fallback for every unmatched case, ads included: type 8 with style_type 2 matches no ad
        // case and is returned as INFO_STANDARD (0), which is a news view type.
        return INFO_STANDARD;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public NewsBottomLeftMark getBottomLeftMark() {
        return bottom_left_mark;
    }

    public void setBottomLeftMark(NewsBottomLeftMark bottom_left_mark) {
        this.bottom_left_mark = bottom_left_mark;
    }

    public int getStyleType() {
        return style_type;
    }

    public void setStyleType(int style_type) {
        this.style_type = style_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShowImpressionUrl() {
        return show_impression_url;
    }

    public void setShowImpressionUrl(String show_impression_url) {
        this.show_impression_url = show_impression_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecoid() {
        return recoid;
    }

    public void setRecoid(String recoid) {
        this.recoid = recoid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list reference, not a copy.
     */
    public List<NewsThumbnail> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<NewsThumbnail> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSourceName() {
        return source_name;
    }

    public void setSourceName(String source_name) {
        this.source_name = source_name;
    }

    public String getAppDownloadUrl() {
        return app_download_url;
    }

    public void setAppDownloadUrl(String app_download_url) {
        this.app_download_url = app_download_url;
    }

    public String getAppDownloadDesc() {
        return app_download_desc;
    }

    public void setAppDownloadDesc(String app_download_desc) {
        this.app_download_desc = app_download_desc;
    }

    public AdContent getAdContent() {
        return ad_content;
    }

    public void setAdContent(AdContent ad_content) {
        this.ad_content = ad_content;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Non-static inner class, so creating an AdContent requires an InfoEntity instance, as in
     * info.new AdContent().
     */
    public class AdContent {

        private List<String> clickAdUrlArray;
        private List<String> showAdUrlArray;

        public List<String> getClickAdUrlArray() {
            return clickAdUrlArray;
        }

        public void setClickAdUrlArray(List<String> clickAdUrlArray) {
            this.clickAdUrlArray = clickAdUrlArray;
        }

        public List<String> getShowAdUrlArray() {
            return showAdUrlArray;
        }

        public void setShowAdUrlArray(List<String> showAdUrlArray) {
            this.showAdUrlArray = showAdUrlArray;
        }
    }

    /**
     * Inner class like AdContent; width and height default to 0 when unset.
     */
    public class NewsThumbnail {
        private int width;
        private int height;
        private String type;
        private String url;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Inner class like AdContent; markColor is a plain int and defaults to 0.
     */
    public class NewsBottomLeftMark {

        private int markColor;
        private String markIconUrl;
        private String mark;

        public int getMarkColor() {
            return markColor;
        }

        public void setMarkColor(int markColor) {
            this.markColor = markColor;
        }

        public String getMarkIconUrl() {
            return markIconUrl;
        }

        public void setMarkIconUrl(String markIconUrl) {
            this.markIconUrl = markIconUrl;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }
    }
}
