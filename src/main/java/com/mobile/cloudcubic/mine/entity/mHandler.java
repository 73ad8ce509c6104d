/*
 * Holds one message for the user, filled once through the constructor and read back through
 * getters; HandlerAdapter shows its logo, time, title and content.
 */
package com.mobile.cloudcubic.mine.entity;

/**
 * A message to the user: title, logo, content, whether it was received, and its time.
 */
public class mHandler {
    private int id;
    private String title;
    private String logo;
    private String content;
    private int isreceived;
    private String createTime;

    public mHandler(int id, String title, String logo, String content, int isreceived, String createTime) {
        this.id = id;
        this.title = title;
        this.logo = logo;
        this.content = content;
        // HandlerAdapter shows its marker only when this value is 0; any other value hides it.
        this.isreceived = isreceived;
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getContent() {
        return content;
    }

    public int getIsreceived() {
        return isreceived;
    }

    public String getCreateTime() {
        return createTime;
    }
}
