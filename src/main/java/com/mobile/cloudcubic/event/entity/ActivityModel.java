package com.mobile.cloudcubic.event.entity;

/**
 * 活动详情
 */
public class ActivityModel {
    private int id;
    private String activeobj;
    private String createtime;
    private String endtime;
    private String hobbyperson;
    private String imagePath;
    private int isend;
    private String regulation;
    private String remarks;
    private String starttime;
    private String title;
    private String type;

    public void setid(int id) {
        this.id = id;
    }

    public String getactiveobj() {
        return activeobj;
    }

    public void setactiveobj(String activeobj) {
        this.activeobj = activeobj;
    }

    public void setcreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getendtime() {
        return endtime;
    }

    public void setendtime(String endtime) {
        this.endtime = endtime;
    }

    public String gethobbyperson() {
        return hobbyperson;
    }

    public void sethobbyperson(String hobbyperson) {
        this.hobbyperson = hobbyperson;
    }

    public String getimagePath() {
        return imagePath;
    }

    public void setimagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setisend(int isend) {
        this.isend = isend;
    }

    public String getregulation() {
        return regulation;
    }

    public void setregulation(String regulation) {
        this.regulation = regulation;
    }

    public String getremarks() {
        return remarks;
    }

    public void setremarks(String remarks) {
        this.remarks = remarks;
    }

    public String getstarttime() {
        return starttime;
    }

    public void setstarttime(String starttime) {
        this.starttime = starttime;
    }

    public String gettitle() {
        return title;
    }

    public void settitle(String title) {
        this.title = title;
    }

    public void settype(String type) {
        this.type = type;
    }
}
