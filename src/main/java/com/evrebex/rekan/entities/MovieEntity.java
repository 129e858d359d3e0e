package com.evrebex.rekan.entities;

import java.util.List;

/**
 * Movie list: the banner and the films.
 */
public class MovieEntity {

    private boolean result;
    private String banner;
    private String banner_url;
    private String banner_mid;
    private List<FilmVosBean> filmVos;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getBanner_mid() {
        return banner_mid;
    }

    public void setBanner_mid(String banner_mid) {
        this.banner_mid = banner_mid;
    }

    public List<FilmVosBean> getFilmVos() {
        return filmVos;
    }

    public void setFilmVos(List<FilmVosBean> filmVos) {
        this.filmVos = filmVos;
    }

    /**
     * One film row; id goes to MovieDetailActivity as the String extra mid.
     */
    public static class FilmVosBean {

        private String id;
        private String title;
        private String content;
        private String showTime;
        private String reward;
        private String img;
        private String reurl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getReurl() {
            return reurl;
        }

        public void setReurl(String reurl) {
            this.reurl = reurl;
        }
    }
}
