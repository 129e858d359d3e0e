/*
 * Serializable configuration holder with many string settings, an int readTime, a boolean result
 * and a list of GuideEntity start pages. Every accessor is a plain get or set except setReadTime,
 * which also copies a positive value into the static Constants.readTime, so filling this object
 * updates that global as a side effect. The show* switches are held as strings, not booleans, so
 * readers compare their text.
 */
package com.evrebex.rekan.entities;

import com.evrebex.rekan.utils.Constants;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and instances serialized earlier then fail to read back
 * with InvalidClassException.
 */
public class InitEntity implements Serializable {

    private String flag;
    /**
     * jsversion and the *Jscode and *Regular fields are plain strings; this class neither parses
     * nor checks them.
     */
    private String jsversion;
    private String message;
    private String movieDetailRegular;
    private String movieJscode;
    private String newsDetailJscode;
    private String newsDetailRegular;
    private String newsJscode;
    private String posterDetailUrl;
    private String posterImgUrl;
    /**
     * result defaults to false until setResult is called.
     */
    private boolean result;
    /**
     * showInformation through showVideo are strings, so an unset value is null rather than false.
     */
    private String showInformation;
    private String showMe;
    private String showMovie;
    private String showPoster;
    private String showTask;
    private String showVideo;
    private String videoDetailJscode;
    private String videoDetailRegular;
    private String videoJscode;
    private String video_url;
    private String adJscode;
    private String commentDetailJscode;
    /**
     * Defaults to 0 when never set; only setReadTime can push a value into Constants.readTime.
     */
    private int readTime;
    /**
     * The pangolin* and qqAds* identifiers are stored as given; empty or null values are not
     * rejected here.
     */
    private String pangolinmediaId;
    private String pangolinOpenScreen;
    private String pangolinInformation;
    private String pangolinIncentiveVideo;
    private String qqAdsmediaId;
    private String qqAdsOpenScreen;
    private String qqAdsInformation;
    private String chargingName;
    /**
     * Serializing this object also serializes the list, which succeeds only if the list and each
     * GuideEntity element are Serializable.
     */
    private List<GuideEntity> startPage;

    public String getChargingName() {
        return chargingName;
    }

    public void setChargingName(String chargingName) {
        this.chargingName = chargingName;
    }

    public String getPangolinmediaId() {
        return pangolinmediaId;
    }

    public void setPangolinmediaId(String pangolinmediaId) {
        this.pangolinmediaId = pangolinmediaId;
    }

    public String getPangolinOpenScreen() {
        return pangolinOpenScreen;
    }

    public void setPangolinOpenScreen(String pangolinOpenScreen) {
        this.pangolinOpenScreen = pangolinOpenScreen;
    }

    public String getPangolinInformation() {
        return pangolinInformation;
    }

    public void setPangolinInformation(String pangolinInformation) {
        this.pangolinInformation = pangolinInformation;
    }

    public String getPangolinIncentiveVideo() {
        return pangolinIncentiveVideo;
    }

    public void setPangolinIncentiveVideo(String pangolinIncentiveVideo) {
        this.pangolinIncentiveVideo = pangolinIncentiveVideo;
    }

    public String getQqAdsmediaId() {
        return qqAdsmediaId;
    }

    public void setQqAdsmediaId(String qqAdsmediaId) {
        this.qqAdsmediaId = qqAdsmediaId;
    }

    public String getQqAdsOpenScreen() {
        return qqAdsOpenScreen;
    }

    public void setQqAdsOpenScreen(String qqAdsOpenScreen) {
        this.qqAdsOpenScreen = qqAdsOpenScreen;
    }

    public String getQqAdsInformation() {
        return qqAdsInformation;
    }

    public void setQqAdsInformation(String qqAdsInformation) {
        this.qqAdsInformation = qqAdsInformation;
    }

    public String getCommentDetailJscode() {
        return commentDetailJscode;
    }

    public void setCommentDetailJscode(String commentDetailJscode) {
        this.commentDetailJscode = commentDetailJscode;
    }

    public int getReadTime() {
        return readTime;
    }

    public void setReadTime(int readTime) {
        // Zero and negative values are kept in the field but never reach the global.
        // setReadTime(30) sets both to 30, while a later setReadTime(0) stores 0 here and leaves
        // Constants.readTime at 30, so getReadTime and Constants.readTime can then disagree.
        if (readTime > 0) {
            Constants.readTime = readTime;
        }
        this.readTime = readTime;
    }

    public String getAdJscode() {
        return adJscode;
    }

    public void setAdJscode(String adJscode) {
        this.adJscode = adJscode;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getJsversion() {
        return jsversion;
    }

    public void setJsversion(String jsversion) {
        this.jsversion = jsversion;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMovieDetailRegular() {
        return movieDetailRegular;
    }

    public void setMovieDetailRegular(String movieDetailRegular) {
        this.movieDetailRegular = movieDetailRegular;
    }

    public String getMovieJscode() {
        return movieJscode;
    }

    public void setMovieJscode(String movieJscode) {
        this.movieJscode = movieJscode;
    }

    public String getNewsDetailJscode() {
        return newsDetailJscode;
    }

    public void setNewsDetailJscode(String newsDetailJscode) {
        this.newsDetailJscode = newsDetailJscode;
    }

    public String getNewsDetailRegular() {
        return newsDetailRegular;
    }

    public void setNewsDetailRegular(String newsDetailRegular) {
        this.newsDetailRegular = newsDetailRegular;
    }

    public String getNewsJscode() {
        return newsJscode;
    }

    public void setNewsJscode(String newsJscode) {
        this.newsJscode = newsJscode;
    }

    public String getPosterDetailUrl() {
        return posterDetailUrl;
    }

    public void setPosterDetailUrl(String posterDetailUrl) {
        this.posterDetailUrl = posterDetailUrl;
    }

    public String getPosterImgUrl() {
        return posterImgUrl;
    }

    public void setPosterImgUrl(String posterImgUrl) {
        this.posterImgUrl = posterImgUrl;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getShowInformation() {
        return showInformation;
    }

    public void setShowInformation(String showInformation) {
        this.showInformation = showInformation;
    }

    public String getShowMe() {
        return showMe;
    }

    public void setShowMe(String showMe) {
        this.showMe = showMe;
    }

    public String getShowMovie() {
        return showMovie;
    }

    public void setShowMovie(String showMovie) {
        this.showMovie = showMovie;
    }

    public String getShowPoster() {
        return showPoster;
    }

    public void setShowPoster(String showPoster) {
        this.showPoster = showPoster;
    }

    public String getShowTask() {
        return showTask;
    }

    public void setShowTask(String showTask) {
        this.showTask = showTask;
    }

    public String getShowVideo() {
        return showVideo;
    }

    public void setShowVideo(String showVideo) {
        this.showVideo = showVideo;
    }

    public String getVideoDetailJscode() {
        return videoDetailJscode;
    }

    public void setVideoDetailJscode(String videoDetailJscode) {
        this.videoDetailJscode = videoDetailJscode;
    }

    public String getVideoDetailRegular() {
        return videoDetailRegular;
    }

    public void setVideoDetailRegular(String videoDetailRegular) {
        this.videoDetailRegular = videoDetailRegular;
    }

    public String getVideoJscode() {
        return videoJscode;
    }

    public void setVideoJscode(String videoJscode) {
        this.videoJscode = videoJscode;
    }

    /**
     * Unlike the other accessors, these keep the field's underscore in their names (getVideo_url,
     * setVideo_url).
     */
    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in this entity and in any
     * later serialization.
     */
    public List<GuideEntity> getStartPage() {
        return startPage;
    }

    public void setStartPage(List<GuideEntity> startPage) {
        this.startPage = startPage;
    }
}
