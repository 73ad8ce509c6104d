/*
 * One list row that takes one of two unrelated shapes: the eleven-argument constructor fills the
 * finance-record fields and the fifteen-argument one fills the question fields. The group that a
 * constructor does not fill stays at zero or null. Getters exist for both groups, but nothing on
 * the object records which shape it has, so the code that reads it must know which constructor
 * built it.
 */
package com.mobile.cloudcubic.information.entity;

/**
 * 列表的一行，两种用法：财务流水（项目、类型、金额、余额、公司、年月、时间），
 * 或知识问答（标题、图片、浏览/回复数、悬赏积分、是否结贴、标签、提问人）。
 */
public class FianFlowingWater {
    /**
     * ID in upper case belongs to the finance shape and id in lower case to the question shape;
     * getID and getId read different fields.
     */
    private int ID;
    private int sort;
    private String project;
    private String byTypeName;
    /**
     * Amounts and balances are kept as the strings they were given; nothing here parses or formats
     * them.
     */
    private String realPrice;
    private String ye;
    private String companyname;
    private String createTime;
    private String year;
    private String month;
    private String time;

    private int id;
    private String questiontitle;
    private String questionpic;
    private String fromnow;
    /**
     * View counts, reply counts, reward points and state are strings as received, so comparing
     * them as numbers needs parsing by the caller.
     */
    private String checkcount;
    private String replycount;
    private String point;
    private String state;
    private String createby;
    private String loginuserid;
    private String img_src;
    private String addtime;
    private String labels;
    private String nickname;
    private String Avatars;

    /** 财务流水 */
    public FianFlowingWater(int ID, int sort, String project, String byTypeName, String realPrice, String ye,
                            String companyname, String createTime, String year, String month, String time) {
        // In the finance shape, id stays zero and every question string stays null.
        this.ID = ID;
        this.sort = sort;
        this.project = project;
        this.byTypeName = byTypeName;
        this.realPrice = realPrice;
        this.ye = ye;
        this.companyname = companyname;
        this.createTime = createTime;
        this.year = year;
        this.month = month;
        this.time = time;
    }

    /** 知识问答 */
    public FianFlowingWater(int id, String questiontitle, String questionpic, String fromnow, String checkcount,
                            String replycount, String point, String state, String createby, String loginuserid,
                            String img_src, String addtime, String labels, String nickname, String Avatars) {
        // In the question shape, ID and sort stay zero and every finance string stays null.
        this.id = id;
        this.questiontitle = questiontitle;
        this.questionpic = questionpic;
        this.fromnow = fromnow;
        this.checkcount = checkcount;
        this.replycount = replycount;
        this.point = point;
        this.state = state;
        this.createby = createby;
        this.loginuserid = loginuserid;
        this.img_src = img_src;
        this.addtime = addtime;
        this.labels = labels;
        this.nickname = nickname;
        this.Avatars = Avatars;
    }

    /**
     * Returns zero for rows built with the question constructor.
     */
    public int getID() {
        return ID;
    }

    public String getProject() {
        return project;
    }

    public String getByTypeName() {
        return byTypeName;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public String getYe() {
        return ye;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns zero for rows built with the finance constructor.
     */
    public int getId() {
        return id;
    }

    public String getQuestiontitle() {
        return questiontitle;
    }

    public String getFromnow() {
        return fromnow;
    }

    public String getCheckcount() {
        return checkcount;
    }

    public String getReplycount() {
        return replycount;
    }

    public String getPoint() {
        return point;
    }

    public String getState() {
        return state;
    }

    public String getImg_src() {
        return img_src;
    }

    public String getLabels() {
        return labels;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatars() {
        return Avatars;
    }
}
