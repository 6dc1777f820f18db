package com.pellezo.yiku.bean;

import cn.bmob.v3.BmobObject;

/**
 * 用户
 */
public class Muser extends BmobObject {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String name;
    private String head;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

}
