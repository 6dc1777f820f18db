/*
 * Data bean for one news item: title, title image link, source name and link, news type, comment
 * count, video link, a display-type tag and an HTML body. Every field is a String, including the
 * comment count, so any numeric use needs parsing by the caller.
 */
package com.pellezo.yiku.bean;

import cn.bmob.v3.BmobObject;

public class News extends BmobObject {
    private static final long serialVersionUID = 1L;

    private String title;
    private String titleImgUrl;
    private String source;
    private String sourceUrl;
    private String newsType;

    /**
     * The count is kept as text, so a null or non-numeric value has to be handled before doing
     * arithmetic with it.
     */
    private String commentSum;

    private String videoUrl;

    /**
     * Display-type tag stored as a string; its values are not interpreted here.
     */
    private String newsShowType;

    /**
     * Raw HTML body of the item, stored and returned as given.
     */
    private String htmlData;

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleImgUrl() {
        return titleImgUrl;
    }

    public void setTitleImgUrl(String titleImgUrl) {
        this.titleImgUrl = titleImgUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getNewsShowType() {
        return newsShowType;
    }

    public void setNewsShowType(String newsShowType) {
        this.newsShowType = newsShowType;
    }

    public String getHtmlData() {
        return htmlData;
    }

    public void setHtmlData(String htmlData) {
        this.htmlData = htmlData;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCommentSum() {
        return commentSum;
    }

    public void setCommentSum(String commentSum) {
        this.commentSum = commentSum;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

}
