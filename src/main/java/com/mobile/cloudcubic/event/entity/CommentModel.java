/*
 * Holds one comment as plain fields. Only avatars, commentContent, createTime and showName have
 * getters, and these are the four that MunicationAdapter shows. id, commentObjId, mobile,
 * nickName, realName and commentId can be set but are never read back through this class.
 */
package com.mobile.cloudcubic.event.entity;

/**
 * 一条评论：评论人、头像、内容、时间
 */
public class CommentModel {
    private int id;
    private String avatars;
    private String commentContent;
    private int commentObjId;
    private String createTime;
    private String mobile;
    private String nickName;
    private String realName;
    /**
     * The name shown for the commenter. It is set on its own and is not built here from nickName
     * or realName.
     */
    private String showName;
    private int commentId;

    public void setid(int id) {
        this.id = id;
    }

    public String getavatars() {
        return avatars;
    }

    public void setavatars(String avatars) {
        this.avatars = avatars;
    }

    public String getcommentContent() {
        return commentContent;
    }

    public void setcommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setcommentObjId(int commentObjId) {
        this.commentObjId = commentObjId;
    }

    public String getcreateTime() {
        return createTime;
    }

    public void setcreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setmobile(String mobile) {
        this.mobile = mobile;
    }

    public void setnickName(String nickName) {
        this.nickName = nickName;
    }

    public void setrealName(String realName) {
        this.realName = realName;
    }

    public String getshowName() {
        return showName;
    }

    public void setshowName(String showName) {
        this.showName = showName;
    }

    public void setcommentId(int commentId) {
        this.commentId = commentId;
    }
}
