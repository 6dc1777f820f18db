package com.pellezo.yiku.bean;

import cn.bmob.v3.BmobObject;

/**
 * 收藏
 */
public class Collection extends BmobObject {
    private static final long serialVersionUID = 1L;

    private String userid;
    private News authorNews;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public News getAuthorNews() {
        return authorNews;
    }

    public void setAuthorNews(News authorNews) {
        this.authorNews = authorNews;
    }

}
