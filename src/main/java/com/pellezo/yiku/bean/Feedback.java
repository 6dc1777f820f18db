/*
 * Data bean for a feedback message, holding the text a user sent and a mailbox string supplied
 * with it.
 */
package com.pellezo.yiku.bean;

import cn.bmob.v3.BmobObject;

/**
 * 反馈意见
 */
public class Feedback extends BmobObject {
    private static final long serialVersionUID = 1L;

    private String content;
    private String mailbox;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

}
