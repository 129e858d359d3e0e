/*
 * Carries the movie list screen's data: one banner described by three String fields and a list of
 * films. Every field has a getter only, and an unassigned filmVos reads as null.
 */
package com.evrebex.rekan.entities;

import java.util.List;

/**
 * Movie list: the banner and the films.
 */
public class MovieEntity {

    private boolean result;
    private String banner;
    /**
     * Read as-is through getBanner_url; nothing here checks that it holds a link.
     */
    private String banner_url;
    private String banner_mid;
    private List<FilmVosBean> filmVos;

    public boolean isResult() {
        return result;
    }

    public String getBanner() {
        return banner;
    }

    public String getBanner_url() {
        return banner_url;
    }

    /**
     * Read only through getBanner_mid, and kept as text like the banner image field.
     */
    public String getBanner_mid() {
        return banner_mid;
    }

    public List<FilmVosBean> getFilmVos() {
        return filmVos;
    }

    /**
     * One film row; id goes to MovieDetailActivity as the String extra mid.
     */
    public static class FilmVosBean {

        /**
         * A String rather than a number, matching the String extra that MovieDetailActivity
         * receives.
         */
        private String id;
        private String title;
        private String content;
        private String showTime;
        /**
         * Held as text, so any arithmetic on a film's reward needs parsing first.
         */
        private String reward;
        private String img;
        private String reurl;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getShowTime() {
            return showTime;
        }

        public String getReward() {
            return reward;
        }

        public String getImg() {
            return img;
        }

        public String getReurl() {
            return reurl;
        }
    }
}
