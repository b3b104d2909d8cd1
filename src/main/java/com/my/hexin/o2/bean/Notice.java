/*
 * Immutable notice built in code from its content and id, in that constructor order.
 */
package com.my.hexin.o2.bean;

public class Notice {
    private String noticeContent;
    private String noticeId;

    public Notice(String noticeContent, String noticeId) {
        this.noticeContent = noticeContent;
        this.noticeId = noticeId;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeId() {
        return noticeId;
    }
}
