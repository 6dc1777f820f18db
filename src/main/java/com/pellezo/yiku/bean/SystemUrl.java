package com.pellezo.yiku.bean;

import cn.bmob.v3.BmobObject;

/**
 * 系统地址配置
 */
public class SystemUrl extends BmobObject {
    private static final long serialVersionUID = 1L;

    private String title;
    private String surl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSurl() {
        return surl;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

}
