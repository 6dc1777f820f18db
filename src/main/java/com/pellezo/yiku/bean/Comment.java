/*
 * Data bean for a user comment, holding its text, the Muser who wrote it, and the id of the news
 * item it belongs to.
 */
package com.pellezo.yiku.bean;

import cn.bmob.v3.BmobObject;

public class Comment extends BmobObject {
    private static final long serialVersionUID = 1L;

    private String content;
    private Muser author;
    /**
     * Links to a news item by its id as a plain string, not by an object reference.
     */
    private String newsid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Muser getAuthor() {
        return author;
    }

    public void setAuthor(Muser author) {
        this.author = author;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

}
